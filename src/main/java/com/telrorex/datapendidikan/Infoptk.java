/*
 * Shows a web portal inside a WebView under a toolbar, with a progress bar overlay and an
 * interstitial ad. onCreate sets up the toolbar, starts loading the ad and the page, then installs
 * PageViewClient. That client drops the progress bar when a page finishes, and on a load error it
 * blanks the view and offers a back or retry dialog. The home menu item and AdClosedListener share
 * one route to MainActivity: a loaded ad is shown first and MainActivity opens when it closes;
 * otherwise MainActivity opens at once. Back and Up walk the WebView history before leaving.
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

public class Infoptk extends ActionBarActivity {

	/**
	 * Sits inside fl and is removed rather than hidden, so only the first page load shows it.
	 */
	private ProgressBar pb;
	private WebView web;
	private FrameLayout fl;
	private InterstitialAd mInterstitialAd;

	/**
	 * Opens MainActivity only once the user dismisses the interstitial.
	 */
	class AdClosedListener extends AdListener {
		private final Infoptk activity = Infoptk.this;

		@Override
		public void onAdClosed() {
			Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
			activity.startActivity(intent);
		}
	}

	class PageViewClient extends WebViewClient {
		private final Infoptk activity = Infoptk.this;

		@Override
		public void onPageFinished(WebView web, String url) {
			// Runs for every finished page, including the about:blank load from the error path;
			// after the first call pb is no longer a child of fl.
			activity.fl.removeView(activity.pb);
		}

		@Override
		public void onReceivedError(WebView web, int errorCode,
				String description, String failingUrl) {
			// Any exception from stopLoading is ignored so the dialog below is still shown.
			try {
				activity.web.stopLoading();
			} catch (Exception e) {

			}

			if (activity.web.canGoBack()) {
				activity.web.goBack();
			}

			// Replaces whatever the WebView would show for the failed page with an empty one while
			// the dialog is up.
			activity.web.loadUrl("about:blank");
			AlertDialog dialog = new AlertDialog.Builder(
					activity).create();
			dialog.setTitle("Koneksi Jaringan");
			dialog.setIcon(R.drawable.ic_swap_vertical);
			dialog
					.setMessage("Mohon aktifkan koneksi jaringan anda terlebih dulu.");
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Kembali",
					new BackButtonListener());
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Coba lagi",
					new RetryButtonListener());
			dialog.show();
			super.onReceivedError(activity.web, errorCode, description,
					failingUrl);
		}

		/**
		 * "Kembali" leaves this screen entirely.
		 */
		class BackButtonListener implements DialogInterface.OnClickListener {
			private final PageViewClient client = PageViewClient.this;

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				client.activity.finish();
			}
		}

		class RetryButtonListener implements DialogInterface.OnClickListener {
			private final PageViewClient client = PageViewClient.this;

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Retry restarts the activity with its own intent, so the page, the toolbar and
				// the ad are all set up again from scratch.
				client.activity.finish();
				client.activity.startActivity(client.activity.getIntent());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoptk);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		getSupportActionBar().setTitle("INFO PTK");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		// The ad starts loading here so it may be ready by the time the home item is chosen; show
		// is called only after isLoaded returns true.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Create AdRequest
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start to load ad
		mInterstitialAd.loadAd(adRequest);

		mInterstitialAd.setAdListener(new AdClosedListener());

		web = (WebView) findViewById(R.id.web);
		pb = (ProgressBar) findViewById(R.id.pb);
		fl = (FrameLayout) findViewById(R.id.fl);
		WebSettings webSettings = web.getSettings();
		web.getSettings().setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		web.loadUrl("http://info.gtk.kemdikbud.go.id/");
		web.setWebViewClient(new PageViewClient());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_web, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.home:
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else {
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

		// Runs after the first switch for every item; any id other than refresh, the home item
		// included, falls through to the superclass.
		switch (item.getItemId()) {
		case R.id.refresh:
			web.reload();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Makes the Up arrow act like Back, stepping back through page history first.
		onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed() {
		if (web.canGoBack()) {
			web.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
