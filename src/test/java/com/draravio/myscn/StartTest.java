/*
 * Robolectric tests for the app's start: SplashScreen fetches three feeds, stores them as files
 * and static models, and moves on to the disclaimer and then MainActivity. Other tests cover a
 * saved text size, clearing of the cache, no network, a missing or unparsable feed file, and a
 * feed version that differs from the app's. The feed is changed through StandIns.edit before
 * StandIns.splash or StandIns.main runs, since start-up reads it only then.
 */
package com.draravio.myscn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.draravio.myscn.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		// The splash is not launched here, because the tests change preferences, files or the
		// network before it starts.
		StandIns.start();
	}

	/**
	 * Returns the latest alert dialog after checking that it shows the given message and is open.
	 */
	private static AlertDialog dialog(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void startFetchesTheFeedsAndOpensTheDisclaimerThenMain() {
		SplashScreen splash = StandIns.splash().get();
		// With nothing saved, start-up stores "medium" and maps it to the Medium text appearance.
		assertEquals("medium", new AppPreferences(splash).getStringPreference("text_size"));
		assertEquals(android.R.style.TextAppearance_Medium, SplashScreen.TEXT_SIZE_VALUE);
		for (String name : new String[] { "left_panel.json", "detail.json", "general.json" }) {
			assertTrue(name, new File(splash.getFilesDir(), name).length() > 0);
		}
		assertEquals("Top Stories", SplashScreen.leftPanelModel.Category.get(0).key);
		assertEquals("Local", SplashScreen.newsDetailModel.Category.get(0).Category_Data.get(0).Sub_Category_Key);
		// The served general feed holds four stories.
		assertEquals(4, SplashScreen.generalNewsModel.general_news.size());
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(DisclemerActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = StandIns.main().get();
		ListView list = (ListView) main.findViewById(R.id.list_news);
		assertEquals("Follow today's matches live", ((TextView) list.findViewById(R.id.tv_titel)).getText().toString());
	}

	@Test
	public void startKeepsTheSavedTextSizeAndClearsTheCache() throws Exception {
		// Saved before the splash, so start-up has to keep "large" instead of writing the default.
		new AppPreferences(RuntimeEnvironment.getApplication()).setStringPreference("text_size", "large");
		// A file in a subfolder of the cache; start-up must remove it, nested folders included.
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old/page.html");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		StandIns.splash();
		assertEquals(android.R.style.TextAppearance_Large, SplashScreen.TEXT_SIZE_VALUE);
		assertFalse(cached.exists());
	}

	@Test
	public void offlineStartAsksToCloseTheApp() {
		StandIns.offline();
		SplashScreen splash = StandIns.splash().get();
		dialog("No Internet Connection Available.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(splash.isFinishing());
		// Null here means the app closed without going on to the disclaimer.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void unreachableOrBrokenFeedAsksToTryAgain() throws Exception {
		// Deleting the served file makes the feed server answer 404 for it.
		new File(StandIns.feed.toFile(), "clients/newsapp/leftpanel-a2.json").delete();
		SplashScreen splash = StandIns.splash().get();
		dialog("Unable to connect to server, please try again.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(splash.isFinishing());

		// start copies the files back, so the second case begins from an intact feed.
		StandIns.start();
		// Inserting an unknown key before "setting_info" must give the same dialog as an
		// unreachable server.
		StandIns.edit("leftpanel-a2.json", "\"setting_info\"", "\"unknown\": 1, \"setting_info\"");
		StandIns.splash();
		dialog("Unable to connect to server, please try again.");
	}

	@Test
	public void otherVersionOffersTheStorePage() throws Exception {
		// The served version 2.0 no longer matches the app's, so MainActivity must show the Update
		// dialog.
		StandIns.edit("leftpanel-a2.json", "\"android_app_version\": \"1.0\"", "\"android_app_version\": \"2.0\"");
		MainActivity main = StandIns.main().get();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Update", shadowOf(update).getTitle().toString());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ShadowLooper.idleMainLooper();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The positive button opens the Play Store page for this package.
		assertEquals("https://play.google.com/store/apps/details?id=com.draravio.myscn", store.getDataString());

		// start is not called again, so the edited 2.0 feed still applies and the dialog appears
		// again for the negative button.
		StandIns.main();
		update = ShadowAlertDialog.getLatestAlertDialog();
		update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(update.isShowing());
	}

	@Test
	public void sameVersionAsksNothing() {
		StandIns.main();
		// Null means no alert dialog was shown at any point during start-up.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
