/*
 * Runs Robolectric tests on MainActivity, which each test gets fresh from startFromLauncher
 * through the app's launcher intent, so the launcher entry must be MainActivity. The tests drive
 * the screen only through views, menus, the drawer and the back key. They read results from
 * Robolectric shadows: the next started intent, the latest alert dialog, and private fields read
 * by reflection. The ad test leans on the InterstitialAd stub, where a load succeeds at once and
 * showing closes the ad immediately.
 */
package com.telrorex.datapendidikan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Share, rate and the about dialog must all carry this store link; assertStoreOpened compares
	 * the whole string, while the share test only checks that it is contained.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.datapendidikan";
	/**
	 * Same order as SCREENS: the tile at index i must open the screen at index i, so a new tile
	 * needs its activity at the same index there.
	 */
	private static final int[] TILES = {R.id.ceknisn, R.id.cekbos, R.id.ceknuptk, R.id.infonuptk, R.id.pmpdikdasmen,
		R.id.pipdikdasmen, R.id.infoptk, R.id.mutasiptk, R.id.dapodikdasmen, R.id.dapodikpaud, R.id.sdmkemdikbud, R.id.kemdikbud};
	private static final Class<?>[] SCREENS = {Ceknisn.class, Cekbos.class, Ceknuptk.class, Infonuptk.class, Pmpdikdasmen.class,
		Pipdikdasmen.class, Infoptk.class, Mutasiptk.class, Dapodikdasmen.class, Dapodikpaud.class, Sdmkemdikbud.class, Kemdikbud.class};

	private MainActivity activity;

	@Before
	public void startFromLauncher() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<?> launcher = Class.forName(launch.getComponent().getClassName());
		// The cast fails with ClassCastException if the launcher activity is not MainActivity;
		// setup runs create, start, resume and visible, so the views are attached and can report
		// isShown.
		activity = (MainActivity) Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup().get();
	}

	@Test
	public void startShowsHomeScreen()
	{
		assertEquals("DAPODIK ALL IN ONE", activity.getSupportActionBar().getTitle());
		// Toolbar has no public getter for its title view, so the private support-library field
		// mTitleTextView is read by reflection.
		TextView title = ReflectionHelpers.getField(activity.findViewById(R.id.toolbar), "mTitleTextView");
		assertEquals(Color.WHITE, title.getCurrentTextColor());
		for (int tile : TILES)
			assertTrue(activity.findViewById(tile).isShown());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void eachTileOpensItsScreenAndShowsAWord()
	{
		for (int i = 0; i < TILES.length; i++)
		{
			View tile = activity.findViewById(TILES[i]);
			// Assumes each tile's parent holds a label TextView as its second child, at index 1.
			assertFalse(((TextView) ((ViewGroup) tile.getParent()).getChildAt(1)).getText().toString().isEmpty());
			tile.performClick();
			// getNextStartedActivity pops the intent from the queue, so each iteration sees only
			// the start caused by its own click.
			assertEquals(SCREENS[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void ceknisnGoesThroughInterstitialOnceThenDirectly()
	{
		InterstitialAd ad = ReflectionHelpers.getField(activity, "mInterstitialAd");
		// True right after setup because the stub's loadAd marks the ad loaded at once.
		assertTrue(ad.isLoaded());
		View ceknisn = activity.findViewById(R.id.ceknisn);
		ceknisn.performClick();
		// The first click used up the ad, yet Ceknisn is still started through the close path; the
		// second click finds no ad ready and starts it directly.
		assertFalse(ad.isLoaded());
		assertEquals(Ceknisn.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		ceknisn.performClick();
		assertEquals(Ceknisn.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareItemSharesStoreLink() throws Exception
	{
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		assertTrue(MenuItemCompat.getActionProvider(toolbar.getMenu().findItem(R.id.share)) instanceof ShareActionProvider);
		// ShareActionProvider keeps its intent in the non-public ActivityChooserModel, one per
		// history file, so the model for the default history file is fetched by reflection.
		Object model = ReflectionHelpers.callStaticMethod(Class.forName("android.support.v7.widget.ActivityChooserModel"), "get",
			ClassParameter.from(Context.class, activity), ClassParameter.from(String.class, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
		Intent share = ReflectionHelpers.callInstanceMethod(model, "getIntent");
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
	}

	static void click(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		// Idling the main looper lets the click handler and dialog dismissal, which the dialog
		// posts to it, run before anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pickDrawerItem(int id)
	{
		((DrawerLayout) activity.findViewById(R.id.drawerlayout)).openDrawer(GravityCompat.START, false);
		((NavigationView) activity.findViewById(R.id.nv)).getMenu().performIdentifierAction(id, 0);
	}

	private void assertStoreOpened()
	{
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(STORE, view.getDataString());
	}

	@Test
	public void aboutDialogClosesOrRates()
	{
		pickDrawerItem(R.id.about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Close", about.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		click(about, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(about.isShowing());
		// Close must start nothing; null here means no intent was queued.
		assertNull(shadowOf(activity).getNextStartedActivity());

		pickDrawerItem(R.id.about);
		about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate!", about.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(about, DialogInterface.BUTTON_POSITIVE);
		assertStoreOpened();
	}

	@Test
	public void rateOpensStoreLink()
	{
		pickDrawerItem(R.id.rate);
		assertStoreOpened();
	}

	@Test
	public void backAsksBeforeLeaving()
	{
		activity.onBackPressed();
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Keluar", shadowOf(leave).getTitle().toString());
		click(leave, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(leave.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
