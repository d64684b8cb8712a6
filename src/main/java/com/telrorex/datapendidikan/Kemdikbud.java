/*
 * Shows a web portal in a WebView with a toolbar, a progress bar overlay and an interstitial ad.
 * onCreate builds the toolbar, begins loading both the ad and the page, and attaches
 * PageViewClient, which clears the progress bar on page finish and on a load error shows a blank
 * page plus a dialog offering to go back or retry. Choosing the home menu item shows the ad if it
 * has loaded, with AdClosedListener opening MainActivity after it closes; if not loaded,
 * MainActivity opens directly. Back presses first consume WebView history.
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

public class Kemdikbud extends ActionBarActivity {

	/**
	 * Held in fl and removed from it after the first finished page, so later reloads show no
	 * indicator.
	 */
	private ProgressBar pb;
	private WebView web;
	private FrameLayout fl;
	private InterstitialAd mInterstitialAd;

	/**
	 * Navigates to MainActivity after the ad is dismissed, continuing the home-item path.
	 */
	class AdClosedListener extends AdListener {
		private final Kemdikbud activity = Kemdikbud.this;

		@Override
		public void onAdClosed() {
			Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
			activity.startActivity(intent);
		}
	}

	class PageViewClient extends WebViewClient {
		private final Kemdikbud activity = Kemdikbud.this;

		@Override
		public void onPageFinished(WebView web, String url) {
			// Also fires for the blank page loaded on error; once pb has been removed, later calls
			// leave fl with nothing further to remove.
			activity.fl.removeView(activity.pb);
		}

		@Override
		public void onReceivedError(WebView web, int errorCode,
				String description, String failingUrl) {
			// A failure while stopping is swallowed so the error dialog still appears.
			try {
				activity.web.stopLoading();
			} catch (Exception e) {

			}

			if (activity.web.canGoBack()) {
				activity.web.goBack();
			}

			// Leaves an empty page behind the dialog instead of the failed content.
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
		 * Closes this activity.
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
				// Retries by finishing and relaunching this activity with the intent that started
				// it, reloading everything.
				client.activity.finish();
				client.activity.startActivity(client.activity.getIntent());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kemdikbud);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		getSupportActionBar().setTitle("KEMDIKBUD");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		// Loading begins at creation so the ad can be ready later; the listener is set before any
		// show can happen.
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
		web.loadUrl("https://www.kemdikbud.go.id/");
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

		// Every item also passes through here; refresh reloads the current page and every other id
		// goes to the superclass.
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
		onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed() {
		// Goes back within the site while there is history; only an empty history leaves the
		// activity.
		if (web.canGoBack()) {
			web.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
