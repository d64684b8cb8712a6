/*
 * Wraps a remote login page in a WebView screen with a toolbar, a refresh item and an interstitial
 * ad. onCreate requests the ad and starts the page load. NetworkWebViewClient then hides the
 * spinner once a page finishes. On a load error it blanks the view and offers to close or restart
 * the screen. Back and the up arrow step back through the WebView history before leaving, while
 * the home item opens MainActivity either directly or after the ad closes.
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

public class Cekbos extends ActionBarActivity {

	/**
	 * Loaded once in onCreate; onOptionsItemSelected shows it only when isLoaded reports true, and
	 * AdClosedListener takes over after it is dismissed.
	 */
	private InterstitialAd mInterstitialAd;
	private WebView web;
	private ProgressBar progressBar;
	/**
	 * Parent of progressBar; onPageFinished removes the bar from it and nothing adds it back, so a
	 * refresh runs without the spinner.
	 */
	private FrameLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cekbos);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		getSupportActionBar().setTitle("CEK BOS");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		// The listener decides where the user lands after the ad: closing it opens MainActivity
		// rather than returning here.
		mInterstitialAd.setAdListener(new AdClosedListener());

		web = (WebView) findViewById(R.id.web);
		progressBar = (ProgressBar)findViewById(R.id.pb);
		container = (FrameLayout)findViewById(R.id.fl);

		WebSettings set = web.getSettings();
		web.getSettings().setBuiltInZoomControls(true);
		set.setJavaScriptEnabled(true);

		web.loadUrl("https://bos.kemdikbud.go.id/index.php/login");
		// loadUrl only starts an asynchronous load, so the client attached here is already in
		// place when the page reports finished or failed.
		web.setWebViewClient(new NetworkWebViewClient());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.menu_web, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home shows the interstitial if ready, otherwise goes straight to the main screen

		switch (item.getItemId()) {
            // This case has no return, so after showing the ad or starting MainActivity control
            // falls into the second switch, which does not match, and the method ends in
            // super.onOptionsItemSelected.
            case R.id.home:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {

                    startActivity(new Intent(this, MainActivity.class));

                }
        }
		switch(item.getItemId()){
			// Reload reruns the current URL; after an error that is the blank page loaded by
			// onReceivedError.
			case R.id.refresh:
				web.reload();
				return true;
		}

		return super.onOptionsItemSelected(item);

	}

	@Override
	public boolean onSupportNavigateUp() {
		// Sends the toolbar up arrow through the same history-aware back handling, returning true
		// to report it handled.
		onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed() {

		// Example: after following two links, two presses step back through those pages and only
		// the third leaves the activity.
		if(web.canGoBack()){
			web.goBack();
		}else{
			super.onBackPressed();
		}

	}

	class AdClosedListener extends AdListener {
		/**
		 * Alias for the enclosing activity, used by the callback.
		 */
		private final Cekbos activity = Cekbos.this;

		@Override
			public void onAdClosed(){

			Intent intent = new Intent(activity, MainActivity.class);
			// This activity is not finished, so it stays on the back stack beneath the new
			// MainActivity.
			activity.startActivity(intent);

		}

	}

	class NetworkWebViewClient extends WebViewClient{
		private final Cekbos activity = Cekbos.this;

		@Override
			public void onPageFinished(WebView view, String url) {

			// Runs for every finished page, including the blank page after an error; after the
			// first call the bar is no longer a child, so later calls have nothing to remove.
			activity.container.removeView(activity.progressBar);

		}

		@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){


			try{
				// Any exception from stopLoading is swallowed so the error handling below still
				// runs.
				activity.web.stopLoading();
			} catch (Exception e){}

			if (activity.web.canGoBack()){
				activity.web.goBack();
			}

			// The blank page replaces the WebView's own error page and runs after goBack, so the
			// dialog appears over an empty view.
			activity.web.loadUrl("about:blank");

			AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

			alertDialog.setTitle("Koneksi Jaringan");
			alertDialog.setIcon(R.drawable.ic_swap_vertical);
			alertDialog.setMessage("Mohon aktifkan koneksi jaringan anda terlebih dulu.");
			// Kembali closes this screen and Coba lagi restarts it; neither path retries the load
			// inside the current WebView.
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Kembali", new BackClickListener());
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Coba lagi", new RetryClickListener());
			alertDialog.show();

			super.onReceivedError(activity.web, errorCode, description, failingUrl);

		}

		class BackClickListener implements DialogInterface.OnClickListener{
			private final NetworkWebViewClient client = NetworkWebViewClient.this;

			@Override
				public void onClick(DialogInterface dialogInterface, int i) {
				// finish returns to whatever activity sits below on the back stack.
				client.activity.finish();
			}

		}

		class RetryClickListener implements DialogInterface.OnClickListener{
			private final NetworkWebViewClient client = NetworkWebViewClient.this;

			@Override
				public void onClick(DialogInterface dialogInterface, int i) {

				// Finishing and then relaunching with the same Intent builds a fresh instance
				// whose onCreate reloads the start URL, requests a new ad and restores the
				// progress bar from the layout.
				client.activity.finish();
				client.activity.startActivity(client.activity.getIntent());

			}

		}

	}

}
