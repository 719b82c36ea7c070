/*
 * Builds MainActivity under Robolectric and checks each overflow menu choice. It checks the intent
 * the choice starts, and whether the item is visible given the served settings. Each test calls
 * StandIns.start() first. StandIns.menu gives the activity's options menu, and StandIns.select
 * picks an item and returns the intent it started. Settings are varied by editing
 * leftpanel-a2.json through StandIns.edit before the activity is built.
 */
package com.draravio.myscn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * The six items that open an address from the settings in WebViewActivity; these are the ones
	 * hidden when their address is empty or absent.
	 */
	private static final int[] PAGES = { R.id.action_about_us, R.id.action_contact_us, R.id.action_subscribe, R.id.action_terms, R.id.action_provision1, R.id.action_provision2 };

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/**
	 * Pages opened from the overflow menu also carry "from" set to "more", unlike the article taps
	 * in MainScreenTest.
	 */
	private void assertOpens(Intent intent, String title, String url) {
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(title, intent.getStringExtra("titel"));
		assertEquals(url, intent.getStringExtra("url"));
		assertEquals("more", intent.getStringExtra("from"));
	}

	@Test
	public void overflowPagesOpenWithTheirTitlesAndAddresses() {
		main = StandIns.main().get();
		Menu menu = StandIns.menu(main);
		// The titles come from the served settings texts rather than from fixed labels.
		assertEquals("Privacy", menu.findItem(R.id.action_provision1).getTitle().toString());
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
		for (int id : PAGES) {
			assertTrue(menu.findItem(id).isVisible());
		}
		assertOpens(StandIns.select(main, menu, R.id.action_about_us), "About us", "http://newsfeed.example/pages/about.html");
		assertOpens(StandIns.select(main, menu, R.id.action_contact_us), "Contact Us", "http://newsfeed.example/pages/contact.html");
		assertOpens(StandIns.select(main, menu, R.id.action_subscribe), "Subscribe", "http://newsfeed.example/pages/subscribe.html");
		assertOpens(StandIns.select(main, menu, R.id.action_terms), "Terms of services", "http://newsfeed.example/pages/terms.html");
		assertOpens(StandIns.select(main, menu, R.id.action_provision1), "Privacy", "http://newsfeed.example/pages/privacy.html");
		assertOpens(StandIns.select(main, menu, R.id.action_provision2), "Cookies", "http://newsfeed.example/pages/cookies.html");
		// About-app and Settings open activities of their own rather than WebViewActivity.
		assertEquals(AboutApp.class.getName(), StandIns.select(main, menu, R.id.action_about_app).getComponent().getClassName());
		assertEquals(Settings.class.getName(), StandIns.select(main, menu, R.id.action_settings).getComponent().getClassName());
	}

	@Test
	public void overflowPagesWithoutAddressesAreHidden() throws Exception {
		// The regular expression blanks all six address values at once, and $1 writes each key
		// name back unchanged.
		StandIns.edit("leftpanel-a2.json", "\"(about_us|contact_us|subscribe_url|terms_of_service|provision_one_url|provision_two_url)\": \"[^\"]*\"", "\"$1\": \"\"");
		main = StandIns.main().get();
		Menu menu = StandIns.menu(main);
		for (int id : PAGES) {
			assertFalse(menu.findItem(id).isVisible());
		}
		assertTrue(menu.findItem(R.id.action_about_app).isVisible());

		StandIns.start();
		// This removes the contact_us entry together with its trailing comma, so the JSON stays
		// valid. A missing key hides the item just as an empty value does, and other pages stay
		// visible.
		StandIns.edit("leftpanel-a2.json", "\"contact_us\": \"[^\"]*\",", "");
		menu = StandIns.menu(StandIns.main().get());
		assertFalse(menu.findItem(R.id.action_contact_us).isVisible());
		assertTrue(menu.findItem(R.id.action_terms).isVisible());
	}

	@Test
	public void rateAppOpensTheMarketOrElseTheStorePage() {
		main = StandIns.main().get();
		// With activity checking on, Robolectric makes startActivity throw when no activity
		// resolves the intent. That lets the fallback be observed.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.draravio.myscn"));
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser("browser"));
		// Only the store's web page resolves at this point, so the market intent fails and rating
		// falls back to the web address.
		assertEquals(web.getData(), StandIns.select(main, StandIns.menu(main), R.id.action_rate_app).getData());

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.draravio.myscn"));
		// Once a market handler resolves, rating uses the market address first.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, browser("market"));
		assertEquals(market.getData(), StandIns.select(main, StandIns.menu(main), R.id.action_rate_app).getData());
	}

	/**
	 * A ResolveInfo with an ActivityInfo naming a package and class is enough for the shadow
	 * package manager to count the intent as resolvable.
	 */
	private static ResolveInfo browser(String name) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = name;
		info.activityInfo.name = name;
		return info;
	}

	@Test
	public void shareAppSharesTheTextAndBothLinks() {
		main = StandIns.main().get();
		Intent share = StandIns.select(main, StandIns.menu(main), R.id.action_share_app);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text is the settings' share text, then the Android link, then the iOS link,
		// with a blank line between each part.
		assertEquals("Read the news with this app.\n\nhttp://newsfeed.example/get/android\n\nhttp://newsfeed.example/get/ios", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareInAWebViewCategorySharesThePage() {
		ActivityController<MainActivity> controller = StandIns.main();
		StandIns.child(controller.get(), 2, 1);
		main = StandIns.recreate(controller);
		Menu menu = StandIns.menu(main);
		// In a web-view sub-category the share item wraps an ACTION_SEND intent in a chooser, and
		// the send intent is read from EXTRA_INTENT.
		Intent chooser = StandIns.select(main, menu, R.id.action_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("From News Reader\n\nwww.newsfeed.example/articles/live-scores.html", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
