/*
 * Loads one fixed portal into a WebView with JavaScript and zoom enabled. The progress bar in fl
 * goes away when the first page finishes. Refresh reloads the page, and back or the up arrow walks
 * page history before leaving. A load error blanks the view and shows a network dialog that closes
 * or restarts the activity. The interstitial's close listener is what opens MainActivity once the
 * home item has shown the ad.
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

/**
 * Shows one remote site in a WebView. Leaving through the home item may first show an interstitial
 * ad, and then opens MainActivity.
 */
public class Pipdikdasmen extends ActionBarActivity
{

	private WebView web;
	private ProgressBar pb;
	private FrameLayout fl;

	/**
	 * Loaded once in onCreate and never reloaded, so after one show isLoaded stays false and the
	 * home item takes its direct branch.
	 */
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle stateBundle)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(stateBundle);
		// The layout must hold views with ids toolbar, web, pb and fl, since each is looked up
		// below and used without a null check.
		setContentView(R.layout.pipdikdasmen);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		getSupportActionBar().setTitle("PIP DIKDASMEN");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		mInterstitialAd = new InterstitialAd(Pipdikdasmen.this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest requestAd = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(requestAd);
		mInterstitialAd.setAdListener(new PipdikdasmenAdClosedListener());

		web = (WebView)findViewById(R.id.web);
		pb = (ProgressBar)findViewById(R.id.pb);
		fl = (FrameLayout)findViewById(R.id.fl);

		WebSettings settings = web.getSettings();
		web.getSettings().setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		web.loadUrl("https://pip.kemdikbud.go.id/");
		web.setWebViewClient(new PipdikdasmenWebViewClient());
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
			// R.id.home is the app's own item from menu_web, not android.R.id.home; the support
			// library routes the up arrow to onSupportNavigateUp instead.
			case R.id.home:
			// With no ad ready, MainActivity opens at once. Otherwise it opens from onAdClosed
			// after the ad is dismissed.
			if (mInterstitialAd.isLoaded())
			{
				mInterstitialAd.show();
			}
			else
			{
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
			}
			// Nothing here finishes this activity, so it stays in the back stack under the
			// MainActivity just started.
			result = super.onOptionsItemSelected(item);
			break;

			case R.id.refresh:
			// The progress bar is never added back, so a reload shows no spinner.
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
		// The toolbar up arrow walks page history first, the same as the back key.
		this.onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed()
	{
		// With history A, B, C, one back shows B, then A; with no entry left, the superclass
		// finishes the activity.
		if (web.canGoBack())
			web.goBack();
		else
			super.onBackPressed();
	}

	class PipdikdasmenWebViewClient extends WebViewClient
	{
		private final Pipdikdasmen activity = Pipdikdasmen.this;

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// Runs for every finished page, including the blank page loaded after an error; once
			// pb is gone it is no longer a child of fl and the call removes nothing.
			activity.fl.removeView(activity.pb);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			try
			{
				// A failure to stop is swallowed so the dialog below still appears.
				activity.web.stopLoading();
			}
			catch (Exception e)
			{
			}

			if (activity.web.canGoBack())
				activity.web.goBack();

			// Whatever goBack started is replaced by the blank page, so the view is empty behind
			// the dialog.
			activity.web.loadUrl("about:blank");
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			AlertDialog alertdialog = builder.create();
			alertdialog.setTitle("Koneksi Jaringan");
			alertdialog.setIcon(R.drawable.ic_swap_vertical);
			alertdialog.setMessage("Mohon aktifkan koneksi jaringan anda terlebih dulu.");
			alertdialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Kembali", new PipdikdasmenDialogBackListener());
			alertdialog.setButton(DialogInterface.BUTTON_POSITIVE, "Coba lagi", new PipdikdasmenDialogRetryListener());
			alertdialog.show();

			super.onReceivedError(activity.web, errorCode, description, failingUrl);
		}

		class PipdikdasmenDialogBackListener implements DialogInterface.OnClickListener
		{
			private final PipdikdasmenWebViewClient client = PipdikdasmenWebViewClient.this;

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				client.activity.finish();
			}
		}

		class PipdikdasmenDialogRetryListener implements DialogInterface.OnClickListener
		{
			private final PipdikdasmenWebViewClient client = PipdikdasmenWebViewClient.this;

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Retry restarts this activity with the same intent, so a fresh instance loads the
				// start page again.
				client.activity.finish();
				// finish only marks the activity for teardown, so starting the intent from it
				// afterwards still works.
				client.activity.startActivity(client.activity.getIntent());
			}
		}

	}

	class PipdikdasmenAdClosedListener extends AdListener
	{
		private final Pipdikdasmen activity = Pipdikdasmen.this;

		@Override
		public void onAdClosed()
		{
			// The application context only builds the intent; the start goes through the activity,
			// so no new-task flag is needed. Every close opens another MainActivity.
			Intent it = new Intent(activity.getApplicationContext(), MainActivity.class);
			activity.startActivity(it);
		}

	}
}
