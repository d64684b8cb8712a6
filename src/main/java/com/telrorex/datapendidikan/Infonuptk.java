/*
 * Wraps a third web portal in an embedded WebView with the same toolbar, menu, back handling and
 * ad flow as its sibling screens. onCreate starts loading the ad and the page, and it attaches
 * InfonuptkWebViewClient to handle page events. That client removes the spinner when a page
 * finishes and, on a load error, blanks the view and offers to close or restart the screen. The
 * home menu item reaches MainActivity, either directly or after the ad closes, through
 * InfonuptkAdClosedListener.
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

public class Infonuptk extends ActionBarActivity
{

	private WebView web;
	/**
	 * The web client removes pb from fl, so the progress bar needs to be a direct child of fl in
	 * the layout.
	 */
	private ProgressBar pb;
	private FrameLayout fl;

	/**
	 * The ad is loaded in onCreate and shown only from the home item; the close listener performs
	 * the move to MainActivity.
	 */
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle stateBundle)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(stateBundle);
		setContentView(R.layout.infonuptk);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		getSupportActionBar().setTitle("INFO NUPTK");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		mInterstitialAd = new InterstitialAd(Infonuptk.this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest requestAd = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(requestAd);
		// The listener reacts only to the ad closing; if loading fails, the home item simply takes
		// its direct path.
		mInterstitialAd.setAdListener(new InfonuptkAdClosedListener());

		web = (WebView)findViewById(R.id.web);
		pb = (ProgressBar)findViewById(R.id.pb);
		fl = (FrameLayout)findViewById(R.id.fl);

		WebSettings settings = web.getSettings();
		web.getSettings().setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		// Loading starts before the client is attached; the client handles this page's finish and
		// error callbacks.
		web.loadUrl("https://simpatika.kemenag.go.id");
		web.setWebViewClient(new InfonuptkWebViewClient());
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
			// With a loaded ad, MainActivity opens only after the ad is closed; without one,
			// MainActivity opens immediately. The superclass also handles the event, and its
			// return value is what this method returns.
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

			// Reloads the shown page and marks the event handled.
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
		// Up navigation is routed through onBackPressed, so it walks page history before it closes
		// the screen.
		this.onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed()
	{
		// Back moves through the WebView's history first and exits only from the first page.
		if (web.canGoBack())
			web.goBack();
		else
			super.onBackPressed();
	}

	class InfonuptkWebViewClient extends WebViewClient
	{
		private final Infonuptk activity = Infonuptk.this;

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// The spinner is removed permanently instead of hidden, so later page loads show no
			// spinner.
			activity.fl.removeView(activity.pb);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			try
			{
				// Any exception here is ignored so that the rest of the error handling still runs.
				activity.web.stopLoading();
			}
			catch (Exception e)
			{
			}

			// Goes back a page if possible, then shows a blank page while the dialog is up.
			if (activity.web.canGoBack())
				activity.web.goBack();

			activity.web.loadUrl("about:blank");
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			AlertDialog alertdialog = builder.create();
			alertdialog.setTitle("Koneksi Jaringan");
			alertdialog.setIcon(R.drawable.ic_swap_vertical);
			alertdialog.setMessage("Mohon aktifkan koneksi jaringan anda terlebih dulu.");
			// The negative button closes the screen; the positive button restarts it.
			alertdialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Kembali", new InfonuptkDialogBackListener());
			alertdialog.setButton(DialogInterface.BUTTON_POSITIVE, "Coba lagi", new InfonuptkDialogRetryListener());
			alertdialog.show();

			super.onReceivedError(activity.web, errorCode, description, failingUrl);
		}

		class InfonuptkDialogBackListener implements DialogInterface.OnClickListener
		{
			private final InfonuptkWebViewClient client = InfonuptkWebViewClient.this;

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Ends the activity and goes back to whatever screen lies below it.
				client.activity.finish();
			}
		}

		class InfonuptkDialogRetryListener implements DialogInterface.OnClickListener
		{
			private final InfonuptkWebViewClient client = InfonuptkWebViewClient.this;

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Restarting with the same intent reruns onCreate, which requests a new ad and
				// reloads the page.
				client.activity.finish();
				client.activity.startActivity(client.activity.getIntent());
			}
		}

	}

	class InfonuptkAdClosedListener extends AdListener
	{
		private final Infonuptk activity = Infonuptk.this;

		@Override
		public void onAdClosed()
		{
			// Opens MainActivity after the interstitial shown from the home item is dismissed.
			Intent it = new Intent(activity.getApplicationContext(), MainActivity.class);
			activity.startActivity(it);
		}

	}
}
