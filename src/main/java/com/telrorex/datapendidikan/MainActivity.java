/*
 * Builds the home screen: a toolbar with a navigation drawer, a banner ad, a share action in the
 * options menu, and a grid of image tiles that each open one screen of the app. Each tile gets its
 * own inner listener that starts its target activity. The NISN tile is the exception: it first
 * tries to show the interstitial ad loaded in onCreate, and the ad's listener starts the same
 * screen once the ad is closed, so both paths end in Ceknisn. Back presses and the drawer's about
 * entry raise dialogs whose buttons are also handled by inner classes.
 */
package com.telrorex.datapendidikan;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends ActionBarActivity implements NavigationView.OnNavigationItemSelectedListener
{
	/**
	 * Set in onCreateOptionsMenu and null until the menu has been created, so changeShareIntent
	 * must not run before then.
	 */
	private ShareActionProvider mShareActionProvider;
	ActionBarDrawerToggle ab;
	DrawerLayout dl;
	NavigationView nv;
	/**
	 * Requested once in onCreate; its listener is attached after loadAd, which is still in time
	 * because onAdClosed can only fire after show() has been called.
	 */
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		nv = (NavigationView)findViewById(R.id.nv);
		// The activity itself receives drawer item taps through onNavigationItemSelected.
		nv.setNavigationItemSelectedListener(this);

		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		// getSupportActionBar() returns the toolbar-backed bar only after setSupportActionBar has
		// run, so the title must be set after that call.
		getSupportActionBar().setTitle("DAPODIK ALL IN ONE");

		dl = (DrawerLayout) findViewById(R.id.drawerlayout);
		// The toggle puts the drawer icon on the toolbar and opens or closes dl; registering it as
		// a drawer listener lets the icon follow the drawer's movement.
		ab = new ActionBarDrawerToggle(this, dl, toolbar, R.string.drawer_open, R.string.drawer_close);
		dl.addDrawerListener(ab);

		// Brings the icon into line with the drawer's current open or closed state right after
		// setup.
		ab.syncState();

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Banner request with default settings; the ad loads in the background and does not hold
		// up onCreate.
		mAdView.loadAd(adRequest);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest1);
		// Only onAdClosed is overridden. If the load fails, isLoaded() stays false and the NISN
		// tile opens Ceknisn directly instead.
		mInterstitialAd.setAdListener(new OpenCeknisnAfterAdListener());

		ImageView  ceknisn = (ImageView) findViewById(R.id.ceknisn);
		ImageView  cekbos = (ImageView) findViewById(R.id.cekbos);
		ImageView  ceknuptk = (ImageView) findViewById(R.id.ceknuptk);

		ImageView  infonuptk = (ImageView) findViewById(R.id.infonuptk);
		ImageView  pmpdikdasmen = (ImageView) findViewById(R.id.pmpdikdasmen);
		ImageView  pipdikdasmen = (ImageView) findViewById(R.id.pipdikdasmen);
		ImageView  infoptk = (ImageView) findViewById(R.id.infoptk);
		ImageView  mutasiptk = (ImageView) findViewById(R.id.mutasiptk);

		ImageView  dapodikdasmen = (ImageView) findViewById(R.id.dapodikdasmen);
		ImageView  dapodikpaud = (ImageView) findViewById(R.id.dapodikpaud);
		ImageView  sdmkemdikbud = (ImageView) findViewById(R.id.sdmkemdikbud);
		ImageView  kemdikbud = (ImageView) findViewById(R.id.kemdikbud);


		// Each tile gets its own listener instance; only the NISN tile's listener involves the
		// interstitial.
		ceknisn.setOnClickListener(new CeknisnClickListener());
		cekbos.setOnClickListener(new CekbosClickListener());
		ceknuptk.setOnClickListener(new CeknuptkClickListener());
		
		infonuptk.setOnClickListener(new InfonuptkClickListener());
		pmpdikdasmen.setOnClickListener(new PmpdikdasmenClickListener());
		pipdikdasmen.setOnClickListener(new PipdikdasmenClickListener());
		infoptk.setOnClickListener(new InfoptkClickListener());
		mutasiptk.setOnClickListener(new MutasiptkClickListener());
		
		dapodikdasmen.setOnClickListener(new DapodikdasmenClickListener());
		dapodikpaud.setOnClickListener(new DapodikpaudClickListener());
		sdmkemdikbud.setOnClickListener(new SdmkemdikbudClickListener());
		kemdikbud.setOnClickListener(new KemdikbudClickListener());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.home, menu);
		MenuItem shareItem = menu.findItem(R.id.share);

		// The cast assumes the share item in R.menu.home declares the support library's
		// ShareActionProvider; any other provider type throws ClassCastException here.
		mShareActionProvider = (ShareActionProvider)MenuItemCompat.getActionProvider(shareItem);
		// The share text is fixed, so the intent is built once each time the menu is created.
		mShareActionProvider.setShareIntent(createShareIntent());
		return true;
	}

	/**
	 * Plain-text ACTION_SEND carrying a store link to the app, so any app that accepts text can
	 * receive it.
	 */
	private Intent createShareIntent()
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "Download Aplikasi DAPODIK ALL IN ONE on Google Play Store! https://play.google.com/store/apps/details?id=com.example.datapendidikan");
		return shareIntent;
	}

	/**
	 * Replaces what the share button sends; needs mShareActionProvider to have been set by
	 * onCreateOptionsMenu first.
	 */
	private void changeShareIntent(Intent intent)
	{
		mShareActionProvider.setShareIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item)
	{
		// Two separate switches on the same id: about only shows a dialog, and rate opens the
		// store page. Returning false in every case means the tapped entry is not shown as
		// selected in the drawer.
		int id = item.getItemId();
		switch (id)
		{
			case R.id.about:
				// Close only logs; Rate opens the same store page as the drawer's rate entry.
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("DAPODIK Online");
				alert.setMessage("DEVELOPED BY SAMPLE STUDIO");
				alert.setIcon(R.drawable.ic_launcher);
				alert.setNegativeButton ("Close", new AboutNoClickListener());
				alert.setPositiveButton ("Rate!", new AboutRateClickListener());
				alert.show();
		}
		switch (id)
		{
			case R.id.rate:
				startActivity(new Intent(Intent.ACTION_VIEW, 
									 Uri.parse("https://play.google.com/store/apps/details?id=com.example.datapendidikan")));
				return false;
		}
		return false;
	}
	
	/**
	 * AlertDialog buttons dismiss the dialog on their own after a click, so this listener only
	 * writes a log line.
	 */
	class AboutNoClickListener implements DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface dialog, int which)
		{	
			Log.e("info","NO");
		}
	}

	class AboutRateClickListener implements DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface dialog, int which)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, 
									 Uri.parse("https://play.google.com/store/apps/details?id=com.example.datapendidikan")));
		}
	}

	@Override
	public void onBackPressed()
	{
		// Ask for confirmation before leaving the app
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Keluar");
		alert.setMessage("Apakah anda yakin ingin keluar?");
		alert.setIcon(R.drawable.ic_exit_to_app);
		alert.setNegativeButton ("Tidak", new CancelExitDialogListener());
		alert.setPositiveButton ("Ya", new ConfirmExitDialogListener());
		// super.onBackPressed is never called, so Back never closes the activity directly; only
		// the Ya button leaves.
		final AlertDialog dialog = alert.create();
		dialog.show();
	}

	class CancelExitDialogListener implements DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface dialog, int which)
		{
			// Closes just the dialog and leaves the home screen running.
			dialog.cancel();
		}
	}

	class ConfirmExitDialogListener implements DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface dialog, int which)
		{
			// Finishes this activity and every activity below it in the task with the same
			// affinity, so confirming closes the whole stack and not just this screen.
			finishAffinity();
		}
	}
	
	/**
	 * Fires after the user dismisses a shown interstitial and then opens Ceknisn, completing the
	 * NISN tile's ad path.
	 */
	class OpenCeknisnAfterAdListener extends AdListener
	{
		/**
		 * Holds the outer activity so the listener can build and start intents; every tile
		 * listener below uses the same pattern.
		 */
		private final MainActivity activity = MainActivity.this;
		public void onAdClosed()
		{
			// The intent uses the application context only to name the component. Starting it
			// through the activity keeps the new screen in the current task without a NEW_TASK
			// flag.
			Intent intent = new Intent(activity.getApplicationContext(), Ceknisn.class);
			activity.startActivity(intent);
		}
	}
	
	class CeknisnClickListener implements OnClickListener
	{
		private final MainActivity activity = MainActivity.this;
		
		public void onClick(View view)
		{
			// The ad listener opens Ceknisn once the interstitial is closed
			if (mInterstitialAd.isLoaded())
			{
				mInterstitialAd.show();
			}
			else
			{
				// This branch runs when no ad is ready, for example while it is still loading or
				// after a failed load, so a tap always reaches Ceknisn. onCreate requests only one
				// interstitial, so once it has been shown, isLoaded() is false and later taps also
				// come here.
				Intent intent = new Intent(activity.getApplicationContext(), Ceknisn.class);
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * Starts one fixed activity class with no extras, like each remaining tile listener.
	 */
	class CekbosClickListener implements OnClickListener
	{
		private final MainActivity activity = MainActivity.this;

		public void onClick(View view)
		{
			Intent intent = new Intent(activity.getApplicationContext(), Cekbos.class);
			activity.startActivity(intent);
		}
	}

	class CeknuptkClickListener implements OnClickListener
	{
		private final MainActivity activity = MainActivity.this;

		public void onClick(View view)
		{
			Intent intent = new Intent(activity.getApplicationContext(), Ceknuptk.class);
			activity.startActivity(intent);
		}
	}

	class InfonuptkClickListener implements OnClickListener
	{
		private final MainActivity activity = MainActivity.this;

		public void onClick(View view)
		{
			Intent intent = new Intent(activity.getApplicationContext(), Infonuptk.class);
			activity.startActivity(intent);
		}
	}

	class PmpdikdasmenClickListener implements OnClickListener
	{
		private final MainActivity activity = MainActivity.this;

		public void onClick(View view)
		{
			Intent intent = new Intent(activity.getApplicationContext(), Pmpdikdasmen.class);
			activity.startActivity(intent);
		}
	}

	class PipdikdasmenClickListener implements OnClickListener
	{
		private final MainActivity activity = MainActivity.this;

		public void onClick(View view)
		{
			Intent intent = new Intent(activity.getApplicationContext(), Pipdikdasmen.class);
			activity.startActivity(intent);
		}
	}

	/**
	 * The target screen receives nothing but its class, so it must load its own content.
	 */
	class InfoptkClickListener implements OnClickListener
	{
		private final MainActivity activity = MainActivity.this;

		public void onClick(View view)
		{
			Intent intent = new Intent(activity.getApplicationContext(), Infoptk.class);
			activity.startActivity(intent);
		}
	}

	class MutasiptkClickListener implements OnClickListener
	{
		private final MainActivity activity = MainActivity.this;

		public void onClick(View view)
		{
			Intent intent = new Intent(activity.getApplicationContext(), Mutasiptk.class);
			activity.startActivity(intent);
		}
	}

	class DapodikdasmenClickListener implements OnClickListener
	{
		private final MainActivity activity = MainActivity.this;

		public void onClick(View view)
		{
			Intent intent = new Intent(activity.getApplicationContext(), Dapodikdasmen.class);
			activity.startActivity(intent);
		}
	}

	class DapodikpaudClickListener implements OnClickListener
	{
		private final MainActivity activity = MainActivity.this;

		public void onClick(View view)
		{
			Intent intent = new Intent(activity.getApplicationContext(), Dapodikpaud.class);
			activity.startActivity(intent);
		}
	}

	class SdmkemdikbudClickListener implements OnClickListener
	{
		private final MainActivity activity = MainActivity.this;

		public void onClick(View view)
		{
			Intent intent = new Intent(activity.getApplicationContext(), Sdmkemdikbud.class);
			activity.startActivity(intent);
		}
	}

	/**
	 * Last tile listener; each target is launched on top of the home screen, so Back from a target
	 * returns here.
	 */
	class KemdikbudClickListener implements OnClickListener
	{
		private final MainActivity activity = MainActivity.this;

		public void onClick(View view)
		{
			Intent intent = new Intent(activity.getApplicationContext(), Kemdikbud.class);
			activity.startActivity(intent);
		}
	}
	
}
