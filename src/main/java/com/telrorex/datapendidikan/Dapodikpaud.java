/*
 * Shows a second web portal in an embedded WebView, set up the same way as its sibling screens.
 * onCreate builds the toolbar, starts loading an interstitial ad, and then loads the page through
 * DapodikpaudWebViewClient. That client removes the loading spinner when a page finishes and, on a
 * load error, shows a dialog to close or restart the screen. The home menu item opens
 * MainActivity, either at once or after the ad is closed, through DapodikpaudAdClosedListener.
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

public class Dapodikpaud extends ActionBarActivity
{

	private WebView web;
	/**
	 * The client removes pb from fl when a page finishes, which works only while the progress bar
	 * is a direct child of fl in this layout.
	 */
	private ProgressBar pb;
	private FrameLayout fl;

	/**
	 * The ad is loaded once per activity instance and shown only from the home item; closing it
	 * leads to MainActivity.
	 */
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle stateBundle)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(stateBundle);
		setContentView(R.layout.dapodikpaud);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		getSupportActionBar().setTitle("DAPODIK PAUD");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		mInterstitialAd = new InterstitialAd(Dapodikpaud.this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest requestAd = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(requestAd);
		// Only the close event is handled, so a failed or slow ad load just leaves the home item
		// on its direct path.
		mInterstitialAd.setAdListener(new DapodikpaudAdClosedListener());

		web = (WebView)findViewById(R.id.web);
		pb = (ProgressBar)findViewById(R.id.pb);
		fl = (FrameLayout)findViewById(R.id.fl);

		WebSettings settings = web.getSettings();
		web.getSettings().setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		// The page load starts here, and the client set on the next line receives its finish and
		// error callbacks.
		web.loadUrl("https://dapo.paud-dikmas.kemdikbud.go.id");
		web.setWebViewClient(new DapodikpaudWebViewClient());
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
			// A ready ad is shown and MainActivity waits for its close callback; with no ad ready,
			// MainActivity starts right away. The superclass still gets the event, and its return
			// value is the result.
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

			// Reloads the current page and consumes the event.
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
		// The toolbar's up arrow reuses the back logic, so it moves back through page history
		// first.
		this.onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed()
	{
		// Back moves through page history and falls through to the default only when there is no
		// earlier page.
		if (web.canGoBack())
			web.goBack();
		else
			super.onBackPressed();
	}

	class DapodikpaudWebViewClient extends WebViewClient
	{
		private final Dapodikpaud activity = Dapodikpaud.this;

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// Removing the spinner from its parent means it is gone for the rest of this
			// activity's life, including later reloads.
			activity.fl.removeView(activity.pb);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			// Errors from stopping the load are swallowed so that the blank page and the dialog
			// are still shown.
			try
			{
				activity.web.stopLoading();
			}
			catch (Exception e)
			{
			}

			// Goes back a page when possible, then replaces the view with a blank page behind the
			// dialog.
			if (activity.web.canGoBack())
				activity.web.goBack();

			activity.web.loadUrl("about:blank");
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			AlertDialog alertdialog = builder.create();
			alertdialog.setTitle("Koneksi Jaringan");
			alertdialog.setIcon(R.drawable.ic_swap_vertical);
			alertdialog.setMessage("Mohon aktifkan koneksi jaringan anda terlebih dulu.");
			// The negative button finishes the activity, and the positive button finishes it and
			// starts it again.
			alertdialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Kembali", new DapodikpaudDialogBackListener());
			alertdialog.setButton(DialogInterface.BUTTON_POSITIVE, "Coba lagi", new DapodikpaudDialogRetryListener());
			alertdialog.show();

			super.onReceivedError(activity.web, errorCode, description, failingUrl);
		}

		class DapodikpaudDialogBackListener implements DialogInterface.OnClickListener
		{
			private final DapodikpaudWebViewClient client = DapodikpaudWebViewClient.this;

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Closes this screen, returning the user to the activity beneath it.
				client.activity.finish();
			}
		}

		class DapodikpaudDialogRetryListener implements DialogInterface.OnClickListener
		{
			private final DapodikpaudWebViewClient client = DapodikpaudWebViewClient.this;

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Relaunching with this activity's own intent repeats onCreate, so the ad request
				// and the page load happen again.
				client.activity.finish();
				client.activity.startActivity(client.activity.getIntent());
			}
		}

	}

	class DapodikpaudAdClosedListener extends AdListener
	{
		private final Dapodikpaud activity = Dapodikpaud.this;

		@Override
		public void onAdClosed()
		{
			// Opens MainActivity once the user dismisses the interstitial shown from the home
			// item.
			Intent it = new Intent(activity.getApplicationContext(), MainActivity.class);
			activity.startActivity(it);
		}

	}
}
