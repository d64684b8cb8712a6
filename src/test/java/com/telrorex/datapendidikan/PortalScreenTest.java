/*
 * Runs the same checks against all twelve portal screens, one Robolectric run per row of
 * screens(). Each row gives the activity class, its expected toolbar title and the URL it must
 * load first. open builds a fresh activity for every test and keeps its WebView and shadow, which
 * record the loaded URL, reload count, history and client. The tests call the client and menus
 * directly and read started intents and the latest dialog from shadows. The home test relies on
 * the InterstitialAd stub, which loads at once and closes on show.
 */
package com.telrorex.datapendidikan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class PortalScreenTest
{
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> screens()
	{
		// The {0} pattern labels each run by its class; each URL must match the screen's loadUrl
		// argument character for character, trailing slash included.
		return Arrays.asList(new Object[][] {
			{Cekbos.class, "CEK BOS", "https://bos.kemdikbud.go.id/index.php/login"},
			{Ceknisn.class, "CEK NISN", "https://nisn.data.kemdikbud.go.id/page/data"},
			{Ceknuptk.class, "CEK NUPTK", "https://gtk.data.kemdikbud.go.id/Data/Status"},
			{Dapodikdasmen.class, "MANAJEMEN DAPODIK", "https://data.dikdasmen.kemdikbud.go.id/"},
			{Dapodikpaud.class, "DAPODIK PAUD", "https://dapo.paud-dikmas.kemdikbud.go.id"},
			{Infonuptk.class, "INFO NUPTK", "https://simpatika.kemenag.go.id"},
			{Infoptk.class, "INFO PTK", "http://info.gtk.kemdikbud.go.id/"},
			{Kemdikbud.class, "KEMDIKBUD", "https://www.kemdikbud.go.id/"},
			{Mutasiptk.class, "MUTASI PTK", "https://data.dikdasmen.kemdikbud.go.id/usr/in/ops"},
			{Pmpdikdasmen.class, "PMP DIKDASMEN", "https://pmp.dikdasmen.kemdikbud.go.id/"},
			{Pipdikdasmen.class, "PIP DIKDASMEN", "https://pip.kemdikbud.go.id/"},
			{Sdmkemdikbud.class, "SDM KEMDIKBUD", "https://sdm.data.kemdikbud.go.id/"}});
	}

	private final Class<? extends ActionBarActivity> screen;
	private final String title;
	private final String url;
	private ActionBarActivity activity;
	private WebView web;
	private ShadowWebView shadowWeb;

	public PortalScreenTest(Class<? extends ActionBarActivity> screen, String title, String url)
	{
		this.screen = screen;
		this.title = title;
		this.url = url;
	}

	@Before
	public void open()
	{
		// setup takes the activity through create, start and resume, so onCreate has already
		// started the load and set the client.
		activity = Robolectric.buildActivity(screen).setup().get();
		web = (WebView) activity.findViewById(R.id.web);
		shadowWeb = shadowOf(web);
	}

	private void pickMenuItem(int id)
	{
		((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
	}

	@Test
	public void opensPortalWithProgressUntilFirstPage()
	{
		ActionBar bar = activity.getSupportActionBar();
		assertEquals(title, bar.getTitle());
		assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertEquals(url, shadowWeb.getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(web.getSettings().getBuiltInZoomControls());
		View pb = activity.findViewById(R.id.pb);
		assertSame(activity.findViewById(R.id.fl), pb.getParent());
		// The client is called by hand because ShadowWebView only records loads, so no page ever
		// finishes on its own.
		shadowWeb.getWebViewClient().onPageFinished(web, url);
		assertNull(pb.getParent());
	}

	@Test
	public void refreshReloads()
	{
		pickMenuItem(R.id.refresh);
		// Counts reload calls only; no page is fetched.
		assertEquals(1, shadowWeb.getReloadInvocations());
	}

	@Test
	public void homeGoesThroughInterstitialOnceThenDirectly()
	{
		InterstitialAd ad = ReflectionHelpers.getField(activity, "mInterstitialAd");
		assertTrue(ad.isLoaded());
		pickMenuItem(R.id.home);
		assertFalse(ad.isLoaded());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		pickMenuItem(R.id.home);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Exactly two starts are queued, one through the ad close and one direct, so a third read
		// finds the queue empty.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backAndUpStepThroughHistoryThenClose()
	{
		// Three entries leave the current page at url#3: back moves to #2, one up moves to the
		// first entry, and the second up finds no history and finishes.
		shadowWeb.pushEntryToHistory(url);
		shadowWeb.pushEntryToHistory(url + "#2");
		shadowWeb.pushEntryToHistory(url + "#3");
		activity.onBackPressed();
		assertEquals(url + "#2", web.getUrl());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(url, web.getUrl());
		assertFalse(activity.isFinishing());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loadErrorShowsNetworkDialog()
	{
		WebViewClient client = shadowWeb.getWebViewClient();
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
		// The blank page is the last load because the error handler loads it after stopLoading and
		// goBack.
		assertEquals("about:blank", shadowWeb.getLastLoadedUrl());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Koneksi Jaringan", shadowOf(dialog).getTitle().toString());
		MainActivityTest.click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// Retry restarts with the same intent; filterEquals compares action, data, type, class and
		// categories, not extras.
		assertTrue(activity.getIntent().filterEquals(shadowOf(activity).getNextStartedActivity()));

		// Called again to get a fresh activity, since the first one is finishing.
		open();
		shadowWeb.getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
		MainActivityTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		// Back finishes without starting anything.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
