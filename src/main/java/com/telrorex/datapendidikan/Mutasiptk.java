/*
 * Shows one web page in a WebView under a toolbar with up navigation, a refresh item and a home
 * item. The page loads in onCreate. The WebViewClient removes the progress bar when a page
 * finishes; on a load error it blanks the view and offers a dialog to leave or restart the
 * activity. Back first steps through the WebView's history and leaves the screen only when there
 * is none left. The home item shows the interstitial when one is loaded, and its listener opens
 * the main screen after the ad closes; otherwise home opens the main screen directly.
 */
package com.telrorex.datapendidikan;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Mutasiptk extends ActionBarActivity
{
	private WebView web;
	private ProgressBar pb;
	private FrameLayout fl;
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mutasiptk);

		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		getSupportActionBar().setTitle("MUTASI PTK");
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		mInterstitialAd = new InterstitialAd(Mutasiptk.this);
		mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest1);
		// Setting the listener after loadAd is still in time, because onAdClosed can only follow a
		// show() from the home item.
		mInterstitialAd.setAdListener(new OpenHomeAfterAdListener());

		web = (WebView)findViewById(R.id.web);
		pb = (ProgressBar)findViewById(R.id.pb);
		fl = (FrameLayout)findViewById(R.id.fl);
		
		WebSettings ws = web.getSettings();
		// A second getSettings() call returns the same settings object as ws, so zoom and
		// JavaScript end up on one configuration.
		web.getSettings().setBuiltInZoomControls(true);

		// JavaScript is enabled before loadUrl, so the first page already runs with it.
		ws.setJavaScriptEnabled(true);
		web.loadUrl("https://data.dikdasmen.kemdikbud.go.id/usr/in/ops");
		web.setWebViewClient(new MutasiWebViewClient());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{	
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.menu_web, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Two switches on the same id: home is handled here and breaks out, then falls to default
		// in the second switch, which also passes it to the superclass.
		switch (item.getItemId())
		{
				
			case R.id.home:
				// The ad listener returns to the main screen once the interstitial is closed
				if (mInterstitialAd.isLoaded())
				{
					mInterstitialAd.show();
				}
				else
				{
					// Starts a fresh MainActivity on top of this screen rather than finishing back
					// to an earlier one.
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(intent);
				}
				break;
		}
		switch (item.getItemId())
		{
			case R.id.refresh:
				web.reload();
				return true;

			default:
				return super.onOptionsItemSelected(item);
				
		}
	}
	
	@Override
	public boolean onSupportNavigateUp()
	{	
		// The toolbar's up arrow acts exactly like Back, so it also walks the page history first.
		onBackPressed();
		return true;
	}

	
	@Override
	public void onBackPressed()
	{
		// Keeps the user on this screen while earlier pages remain, e.g. after two link taps, two
		// Backs return to the first page and a third leaves.
		if (web.canGoBack())
		{
			web.goBack();
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	class OpenHomeAfterAdListener extends AdListener
	{
		private final Mutasiptk activity = Mutasiptk.this;
		public void onAdClosed()
		{
			Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
			activity.startActivity(intent);
		}
	}

	class MutasiWebViewClient extends WebViewClient
	{
		private final Mutasiptk activity = Mutasiptk.this;



		public void onPageFinished(WebView view, String url)
		{
			// Removes the spinner from its parent after the first finished page; later calls, such
			// as for about:blank, find it gone and leave the layout unchanged.
			activity.fl.removeView(activity.pb);
		}




		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			try
			{
				// Wrapped so an exception here cannot stop the rest of the error handling.
				activity.web.stopLoading();
			}
			catch (Exception e)
			{}

			if (activity.web.canGoBack())
			{	
				activity.web.goBack();
			}

			// Blank the page and offer to leave or retry
			activity.web.loadUrl("about:blank");
			// Built with the activity rather than the application context, because showing a
			// dialog needs an activity window.
			AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
			alertDialog.setTitle("Koneksi Jaringan");
			alertDialog.setIcon(R.drawable.ic_swap_vertical);
			alertDialog.setMessage("Mohon aktifkan koneksi jaringan anda terlebih dulu.");
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Kembali", new BackButtonListener());
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Coba lagi", new RetryButtonListener());
			alertDialog.show();

			super.onReceivedError(activity.web, errorCode, description, failingUrl);
		}

		class BackButtonListener implements DialogInterface.OnClickListener
		{
			private final MutasiWebViewClient client = MutasiWebViewClient.this;
			public void onClick(DialogInterface alertDialog, int which)
			{
				// Closes only this screen and returns to the activity that started it.
				client.activity.finish();
			}
		}

		class RetryButtonListener implements DialogInterface.OnClickListener
		{
			private final MutasiWebViewClient client = MutasiWebViewClient.this;
			public void onClick(DialogInterface alertDialog, int which)
			{
				// finish runs first so the old instance does not stay on the back stack; the same
				// intent then reruns onCreate and reloads the page from scratch.
				client.activity.finish();
				client.activity.startActivity(client.activity.getIntent());
			}
		}
	}
}
