/*
 * Shows a web portal inside this screen's WebView and adds a menu, back handling and an
 * interstitial ad around it. onCreate sets up the toolbar, starts loading the ad, and then starts
 * loading the page. The page load runs through DapodikdasmenWebViewClient, which removes the
 * spinner when a page finishes. On a load error, that client blanks the view and shows a dialog
 * whose buttons either close the activity or restart it. The home menu item goes to MainActivity,
 * right away if no ad is ready, or after the user closes the ad through
 * DapodikdasmenAdClosedListener.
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
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Dapodikdasmen extends ActionBarActivity
{

	private WebView web;
	/**
	 * pb is removed from fl by the web client, so the progress bar must be a direct child of fl in
	 * the layout for the removal to have any effect.
	 */
	private ProgressBar pb;
	private FrameLayout fl;

	/**
	 * The ad is requested once in onCreate and is shown only from the home menu item; its close
	 * listener is what then opens MainActivity.
	 */
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle stateBundle)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(stateBundle);
		setContentView(R.layout.dapodikdasmen);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		getSupportActionBar().setTitle("MANAJEMEN DAPODIK");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		mInterstitialAd = new InterstitialAd(Dapodikdasmen.this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest requestAd = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(requestAd);
		// This listener handles only the close event, so the ad's load result never reaches any
		// code here.
		mInterstitialAd.setAdListener(new DapodikdasmenAdClosedListener());

		web = (WebView)findViewById(R.id.web);
		pb = (ProgressBar)findViewById(R.id.pb);
		fl = (FrameLayout)findViewById(R.id.fl);

		WebSettings settings = web.getSettings();
		web.getSettings().setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		// The page is requested before the client is attached; the client then receives the finish
		// and error callbacks for the view.
		web.loadUrl("https://data.dikdasmen.kemdikbud.go.id/");
		web.setWebViewClient(new DapodikdasmenWebViewClient());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_web, menu);

		return(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result;
		switch (item.getItemId())
		{
			// When the ad is ready, showing it delays going to MainActivity until the ad is
			// closed; otherwise MainActivity starts at once. In both cases the event is also
			// passed to the superclass, and its return value becomes the result.
			case R.id.home:
			if (mInterstitialAd.isLoaded())
			{
				mInterstitialAd.show();
			}
			else
			{
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
			}
			result = super.onOptionsItemSelected(item);
			break;

			// Reloads the current page in place and reports the event as handled.
			case R.id.refresh:
			web.reload();
			result = true;
			break;
			default:
			result = super.onOptionsItemSelected(item);
		}

		return(result);
	}

	@Override
	public boolean onSupportNavigateUp()
	{
		// Sends the toolbar's up arrow through onBackPressed, so it steps back through page
		// history before it leaves the screen.
		this.onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed()
	{
		// Goes back one page while the WebView has history, and leaves the activity only when no
		// earlier page remains.
		if (web.canGoBack())
			web.goBack();
		else
			super.onBackPressed();
	}

	class DapodikdasmenWebViewClient extends WebViewClient
	{
		private final Dapodikdasmen activity = Dapodikdasmen.this;

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// The spinner is removed rather than hidden, and nothing adds it back, so it does not
			// appear again on refresh or on later pages.
			activity.fl.removeView(activity.pb);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			// Any exception from stopping the load is ignored, so the recovery steps below still
			// run.
			try
			{
				activity.web.stopLoading();
			}
			catch (Exception e)
			{
			}

			// Goes back a page if one exists, then loads a blank page so the failed content is no
			// longer shown under the dialog.
			if (activity.web.canGoBack())
				activity.web.goBack();

			activity.web.loadUrl("about:blank");
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			AlertDialog alertdialog = builder.create();
			alertdialog.setTitle("Koneksi Jaringan");
			alertdialog.setIcon(R.drawable.ic_swap_vertical);
			alertdialog.setMessage("Mohon aktifkan koneksi jaringan anda terlebih dulu.");
			// The negative button closes this screen; the positive button restarts it.
			alertdialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Kembali", new DapodikdasmenDialogBackListener());
			alertdialog.setButton(DialogInterface.BUTTON_POSITIVE, "Coba lagi", new DapodikdasmenDialogRetryListener());
			alertdialog.show();

			super.onReceivedError(activity.web, errorCode, description, failingUrl);
		}

		class DapodikdasmenDialogBackListener implements DialogInterface.OnClickListener
		{
			private final DapodikdasmenWebViewClient client = DapodikdasmenWebViewClient.this;

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Finishing returns the user to whatever activity lies below this one.
				client.activity.finish();
			}
		}

		class DapodikdasmenDialogRetryListener implements DialogInterface.OnClickListener
		{
			private final DapodikdasmenWebViewClient client = DapodikdasmenWebViewClient.this;

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Finishing and then starting the same intent runs onCreate again, so the ad and
				// the page are both requested again from scratch.
				client.activity.finish();
				client.activity.startActivity(client.activity.getIntent());
			}
		}

	}

	class DapodikdasmenAdClosedListener extends AdListener
	{
		private final Dapodikdasmen activity = Dapodikdasmen.this;

		@Override
		public void onAdClosed()
		{
			// Runs only after the user dismisses a shown interstitial, and completes the
			// navigation that the home item put off.
			Intent it = new Intent(activity.getApplicationContext(), MainActivity.class);
			activity.startActivity(it);
		}

	}
}
