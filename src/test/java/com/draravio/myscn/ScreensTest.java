/*
 * Robolectric tests for the about, settings and web page screens, and for screens rebuilt from
 * saved state after the process died. Each test builds its activity with Robolectric and works it
 * through its views, its action bar's custom view, its dialogs or its menu items. Results are
 * checked against saved preferences, the SplashScreen static fields and the shadows' records of
 * started activities and loaded URLs. setUp runs the whole start-up first, so each screen opens
 * with the feed data already loaded.
 */
package com.draravio.myscn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.draravio.myscn.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() throws Exception {
		// start must come before splash: it copies the served files back and makes AsyncTasks run
		// inline, so the fetches complete within splash().
		StandIns.start();
		// Running the splash fills the SplashScreen static models, so the screens built below open
		// as they would after a normal start.
		StandIns.splash();
	}

	@Test
	public void aboutAppShowsTheDescriptionAndItsBackButtonClosesIt() {
		AboutApp about = Robolectric.buildActivity(AboutApp.class).setup().get();
		assertEquals("A reader for the day's news, sorted by section.", StandIns.text(about.getWindow().getDecorView(), R.id.tv_about_app));
		View bar = about.getSupportActionBar().getCustomView();
		assertEquals("About App", StandIns.text(bar, R.id.tv_titel));
		bar.findViewById(R.id.ibtn_menu).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void settingsTextSizeDialogSavesAndAppliesEachChoice() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		View screen = settings.getWindow().getDecorView();
		TextView size = (TextView) screen.findViewById(R.id.tv_text_size);
		assertEquals("Medium", size.getText().toString());
		AppPreferences preferences = new AppPreferences(settings);
		// Parallel arrays indexed by i; the order ends on Medium, the default, so the label is
		// back at its start value for the Cancel check after the loop.
		int[] choices = { R.id.tv_small, R.id.tv_large, R.id.tv_medium };
		String[] names = { "Small", "Large", "Medium" };
		int[] styles = { android.R.style.TextAppearance_Small, android.R.style.TextAppearance_Large, android.R.style.TextAppearance_Medium };
		for (int i = 0; i < choices.length; i++) {
			screen.findViewById(R.id.lay_text_size).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(choices[i]).performClick();
			assertFalse(dialog.isShowing());
			// The preference stores the lowercased name, e.g. "Large" becomes "large".
			assertEquals(names[i].toLowerCase(), preferences.getStringPreference("text_size"));
			assertEquals(names[i], size.getText().toString());
			assertEquals(styles[i], SplashScreen.TEXT_SIZE_VALUE);
			// A fresh TextView with the same appearance gives the expected size in pixels; the
			// 0.01 tolerance covers the float comparison.
			TextView probe = new TextView(settings);
			probe.setTextAppearance(settings, styles[i]);
			assertEquals(probe.getTextSize(), size.getTextSize(), 0.01);
		}
		screen.findViewById(R.id.lay_text_size).performClick();
		// Cancel must leave both the stored "medium" and the label untouched.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_Cancel).performClick();
		assertEquals("medium", preferences.getStringPreference("text_size"));
		assertEquals("Medium", size.getText().toString());
	}

	@Test
	public void screensRestoredAfterTheProcessDiedStartOverFromTheSplash() {
		Bundle settings = new Bundle();
		Robolectric.buildActivity(Settings.class).setup().saveInstanceState(settings);
		Bundle main = new Bundle();
		StandIns.main().saveInstanceState(main);
		// Clearing this static model imitates a process death, where statics are lost but the
		// saved Bundles survive.
		SplashScreen.leftPanelModel = null;
		// Passing the saved Bundle to create is what makes each activity treat the start as a
		// restore; each is expected to finish and start SplashScreen.
		Activity[] restored = { Robolectric.buildActivity(Settings.class).create(settings).get(), Robolectric.buildActivity(MainActivity.class).create(main).get() };
		for (Activity screen : restored) {
			assertTrue(screen.isFinishing());
			assertEquals(SplashScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void webViewActivityShowsThePageAndClosesFromUpOrTitle() {
		Intent intent = new Intent().putExtra("titel", "Harbour bridge").putExtra("url", "http://newsfeed.example/articles/bridge-reopens.html").putExtra("from", "");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		// Lets the posted work from setup run, so the page load has been issued before it is
		// checked.
		ShadowLooper.idleMainLooper();
		View bar = page.getSupportActionBar().getCustomView();
		assertEquals("Harbour bridge", StandIns.text(bar, R.id.tv_titel));
		WebView web = (WebView) page.findViewById(R.id.web_view);
		assertEquals("http://newsfeed.example/articles/bridge-reopens.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		View progress = page.findViewById(R.id.progress);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// The shadow WebView loads nothing, so the page-finished callback is called by hand; it
		// must hide the progress view.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, progress.getVisibility());
		shadowOf(page).clickMenuItem(android.R.id.home);
		assertTrue(page.isFinishing());

		// A new activity is needed because the first one is already finishing; this checks the
		// other way out, a tap on the title.
		page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		page.getSupportActionBar().getCustomView().findViewById(R.id.tv_titel).performClick();
		assertTrue(page.isFinishing());
	}
}
