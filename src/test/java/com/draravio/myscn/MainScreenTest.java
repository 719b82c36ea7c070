/*
 * Builds MainActivity under Robolectric and checks what the user sees and what each tap, touch or
 * menu choice starts. Each test calls StandIns.start() first and then builds the activity with
 * StandIns.main(). The helpers here read the news list, the action bar title and the next started
 * intent from whichever activity the main field holds. To get a different feed, a test rewrites a
 * served file, through Files.write under StandIns.feed or through StandIns.edit. It then builds a
 * fresh activity or picks refresh, so that the new contents are fetched.
 */
package com.draravio.myscn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draravio.myscn.adapter.NewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import stubs.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Reassigned whenever a test builds or recreates the activity, and every helper reads from its
	 * current value.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	private ListView list() {
		return (ListView) main.findViewById(R.id.list_news);
	}

	/**
	 * Adapter position 0 holds the list's header, which is the first article or the sub-header, so
	 * headline(0) reads position 1 and headline(1) reads position 2.
	 */
	private String headline(int row) {
		return StandIns.text(list().getAdapter().getView(row + 1, null, list()), R.id.tv_teacher_name);
	}

	/**
	 * This assumes exactly one header view. With an empty feed the count is 0 and this would give
	 * -1, which is why that case checks getCount() directly.
	 */
	private int rows() {
		return list().getAdapter().getCount() - 1;
	}

	private String title() {
		return StandIns.text(main.getSupportActionBar().getCustomView(), R.id.tv_titel);
	}

	/**
	 * Robolectric's getNextStartedActivity takes the intent off its queue, so each call returns
	 * the next start and null when none is left.
	 */
	private Intent started() {
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * This consumes one started intent, so consecutive calls check consecutive starts.
	 */
	private void assertOpens(String title, String url) {
		Intent intent = started();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(title, intent.getStringExtra("titel"));
		assertEquals(url, intent.getStringExtra("url"));
	}

	/**
	 * An offline tap must show the connection alert and start no activity at all.
	 */
	private void assertNoInternetDialog() {
		assertEquals("Please check your internet connection.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(started());
	}

	private int textColour(View view) {
		return ((TextView) view).getCurrentTextColor();
	}

	@Test
	public void lookComesFromTheSettings() {
		main = StandIns.main().get();
		DisplayMetrics metrics = main.getResources().getDisplayMetrics();
		// Multiplying before dividing keeps integer precision: on a 480-pixel-wide screen this
		// expects 480 * 80 / 100 = 384.
		assertEquals(metrics.widthPixels * 80 / 100, main.findViewById(R.id.navList).getLayoutParams().width);
		WebView ad = (WebView) main.findViewById(R.id.web_ad);
		assertEquals(metrics.heightPixels * 10 / 100, ad.getLayoutParams().height);
		assertEquals("http://newsfeed.example/ads/banner.html", shadowOf(ad).getLastLoadedUrl());
		View bar = main.getSupportActionBar().getCustomView();
		assertEquals(Color.parseColor("#ffffff"), textColour(bar.findViewById(R.id.tv_titel)));
		assertEquals("Top Stories", title());
		// A SRC_ATOP colour filter paints the colour over the icon's opaque pixels and keeps its
		// transparent ones.
		assertEquals(new PorterDuffColorFilter(Color.parseColor("#ffd54f"), PorterDuff.Mode.SRC_ATOP),
				((ImageButton) bar.findViewById(R.id.ibtn_menu)).getDrawable().getColorFilter());
	}

	@Test
	public void generalNewsShowsTheFirstArticleAboveTheRest() throws Exception {
		main = StandIns.main().get();
		// detail_bg belongs to the header row, which shows the first general article. That article
		// is therefore not counted among the 3 rows.
		View header = list().findViewById(R.id.detail_bg);
		assertEquals("Follow today's matches live", StandIns.text(header, R.id.tv_titel));
		assertEquals("Dec 17, 2026", StandIns.text(header, R.id.tv_date));
		assertEquals("| Live Scores", StandIns.text(header, R.id.tv_subcat_type));
		assertEquals(3, rows());
		assertEquals("Climate talks close with a new agreement", headline(1));
		// Adapter position 2 is the second row, whose category label is shown with a leading "| ".
		assertEquals("| World", StandIns.text(list().getAdapter().getView(2, null, list()), R.id.tv_subcat_type));
		assertEquals(View.GONE, main.findViewById(R.id.tv_no_data).getVisibility());

		// With a single article, that article goes into the header and leaves zero rows, so the
		// no-data message is shown.
		Files.write(StandIns.feed.resolve("clients/newsapp/generalnews-a2.json"),
				"{\"general_news\":[{\"data\":{\"title\":\"Only one\",\"category_name\":\"Local\",\"pubDate\":\"Today\",\"detail_description_url\":\"\",\"image_url\":\"\"}}]}".getBytes());
		main = StandIns.main().get();
		assertEquals(0, rows());
		TextView noData = (TextView) main.findViewById(R.id.tv_no_data);
		assertEquals(View.VISIBLE, noData.getVisibility());
		assertEquals("No more articles in this section.", noData.getText().toString());

		// An empty array leaves no header either, so the adapter count itself is 0.
		Files.write(StandIns.feed.resolve("clients/newsapp/generalnews-a2.json"), "{\"general_news\":[]}".getBytes());
		main = StandIns.main().get();
		assertEquals(0, list().getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_data).getVisibility());
	}

	@Test
	public void weatherHeaderShowsCelsiusOrFahrenheit() throws Exception {
		main = StandIns.main().get();
		assertEquals("New York | 25°C", StandIns.text(list(), R.id.tv_weather_header));
		assertNotNull(((ImageView) list().findViewById(R.id.img_weather)).getDrawable());

		StandIns.start();
		StandIns.edit("leftpanel-a2.json", "\"weather_format\": \"c\"", "\"weather_format\": \"f\"");
		ActivityController<MainActivity> controller = StandIns.main();
		main = controller.get();
		// Switching weather_format from c to f turns 25°C into 25 × 9 / 5 + 32 = 77°F.
		assertEquals("New York | 77°F", StandIns.text(list(), R.id.tv_weather_header));

		// A failed fetch on a real worker thread reports its error in a toast.
		ExecutorService worker = Executors.newSingleThreadExecutor();
		// A real thread, instead of the inline executor, sends the failure through the AsyncTask
		// path that hands results back to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(worker);
		// Stopping the weather server without delay makes the next connection fail with a refusal.
		StandIns.weather.stop(0);
		try {
			// The pause and resume cycle is what this test uses to start a fresh weather fetch.
			controller.pause().resume();
			// Shutting down and then awaiting termination waits, for at most 30 seconds, until the
			// queued fetch has run. Idling the main looper then delivers its result, where the
			// toast is shown.
			worker.shutdown();
			assertTrue(worker.awaitTermination(30, TimeUnit.SECONDS));
			ShadowLooper.idleMainLooper();
			assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
		} finally {
			// The server is restarted in finally and stored back, so the weather is served again
			// even when an assertion above failed.
			StandIns.weather = WeatherServer.start(Paths.get("stubs"), 443);
		}
	}

	@Test
	public void drawerOpensFromTheBarAndExpandsOneHeaderAtATime() {
		main = StandIns.main().get();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		ExpandableListView navList = (ExpandableListView) main.findViewById(R.id.navList);
		View bar = main.getSupportActionBar().getCustomView();
		// Each of the three bar views toggles the drawer, so it is open after the first click,
		// closed after the second and open again after the third; i % 2 == 0 encodes that.
		int[] toggles = { R.id.ibtn_menu, R.id.tv_titel, R.id.header_image };
		for (int i = 0; i < toggles.length; i++) {
			bar.findViewById(toggles[i]).performClick();
			// settle lets the drawer finish moving before its open state is read.
			StandIns.settle(main);
			assertEquals(i % 2 == 0, drawer.isDrawerOpen(navList));
		}

		// Expanding header 2 collapses header 1, and a second click on an expanded header
		// collapses it, so at most one header is open.
		StandIns.group(main, 1).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(navList.isGroupExpanded(1));
		StandIns.group(main, 2).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(navList.isGroupExpanded(1));
		assertTrue(navList.isGroupExpanded(2));
		StandIns.group(main, 2).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(navList.isGroupExpanded(2));
	}

	@Test
	public void drawerSelectionTakesTheSelectionColoursAndTheGeneralHeaderActsDirectly() {
		main = StandIns.main().get();
		// This selects the first child of header 1. The next lines check that only that header and
		// that child take the selection colours, while their siblings keep the normal colours.
		StandIns.child(main, 1, 0);
		assertEquals(Color.parseColor("#c62828"), textColour(StandIns.group(main, 1)));
		assertEquals(Color.parseColor("#263238"), textColour(StandIns.group(main, 2)));
		ExpandableListView navList = (ExpandableListView) main.findViewById(R.id.navList);
		assertEquals(Color.parseColor("#1565c0"), textColour(navList.getExpandableListAdapter().getChildView(1, 0, false, null, navList)));
		assertEquals(Color.parseColor("#455a64"), textColour(navList.getExpandableListAdapter().getChildView(1, 1, false, null, navList)));
		// The bar title follows the selected header's name.
		assertEquals("News", title());

		// The general header, at index 0, acts on click without expanding: it restores the
		// top-stories list and resets the highlight to header 0.
		StandIns.group(main, 0).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Top Stories", title());
		assertEquals(0, NewAdapter.highlightedHeaderPosition);
		assertEquals(3, rows());
		assertFalse(navList.isGroupExpanded(0));
	}

	@Test
	public void subCategoryListShowsOrHidesTheAd() {
		main = StandIns.main().get();
		StandIns.child(main, 1, 0);
		assertEquals("Local", StandIns.text(list(), R.id.tv_sub_header));
		assertEquals("Harbour bridge reopens after repairs", StandIns.text(list(), R.id.tv_titel));
		assertEquals(2, rows());
		assertEquals("City library extends its opening hours", headline(0));
		assertEquals(View.VISIBLE, main.findViewById(R.id.web_ad).getVisibility());
		// Position 2 is the second row, because the header takes position 0, so the second
		// sub-category article opens.
		list().performItemClick(null, 2, 2);
		assertOpens("Winter market returns to the square", "http://newsfeed.example/articles/market-returns.html");

		StandIns.child(main, 1, 1);
		assertEquals("World", StandIns.text(list(), R.id.tv_sub_header));
		assertEquals(1, rows());
		// The ad shows for some sub-categories and is hidden for others: Local keeps it visible
		// and World hides it.
		assertEquals(View.GONE, main.findViewById(R.id.web_ad).getVisibility());
	}

	@Test
	public void webViewSubCategoryFromTheDrawerOpensItsFirstArticle() {
		main = StandIns.main().get();
		// Child 1 of header 2 is a web-view sub-category, so choosing it opens its first article's
		// page instead of filling the list.
		StandIns.child(main, 2, 1);
		assertOpens("Live Scores", "http://newsfeed.example/articles/live-scores.html");

		// Once offline, the same choice must only show the connection alert.
		StandIns.offline();
		StandIns.child(main, 2, 1);
		assertNoInternetDialog();
	}

	@Test
	public void articleTapsOpenTheArticleOnlineOnly() {
		main = StandIns.main().get();
		((View) list().findViewById(R.id.detail_bg).getParent()).performClick();
		assertOpens("Follow today's matches live", "http://newsfeed.example/articles/live-scores.html");
		// Position 1 is the first row below the header.
		list().performItemClick(null, 1, 1);
		assertOpens("Harbour bridge reopens after repairs", "http://newsfeed.example/articles/bridge-reopens.html");
		// The row's image opens its article as well; position 3 is the third row.
		list().getAdapter().getView(3, null, list()).findViewById(R.id.img_profile).performClick();
		assertOpens("Late goal settles the cup final", "http://newsfeed.example/articles/cup-final.html");

		StandIns.offline();
		list().performItemClick(null, 1, 1);
		assertNoInternetDialog();
	}

	@Test
	public void generalListLinkToWebViewSubCategoryOpensItsPage() {
		main = StandIns.main().get();
		// The header's sub-category label points at the web-view sub-category, so it opens that
		// page and moves the drawer highlight to header 2, child 1, the same entry chosen in the
		// drawer test above.
		list().findViewById(R.id.tv_subcat_type).performClick();
		assertOpens("Live Scores", "http://newsfeed.example/articles/live-scores.html");
		assertEquals(2, NewAdapter.highlightedHeaderPosition);
		assertEquals(1, NewAdapter.highlightedChildPosition);

		main = StandIns.main().get();
		// A fresh activity is built so the row link starts from the default state; the row at
		// position 3 also belongs to Live Scores.
		list().getAdapter().getView(3, null, list()).findViewById(R.id.tv_subcat_type).performClick();
		assertOpens("Live Scores", "http://newsfeed.example/articles/live-scores.html");
	}

	@Test
	public void generalRowLinkOpensItsSubCategory() {
		main = StandIns.main().get();
		// Position 2 is the World article. World is an ordinary sub-category, so its link switches
		// the list inside the app and starts nothing.
		list().getAdapter().getView(2, null, list()).findViewById(R.id.tv_subcat_type).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("News", title());
		assertEquals("World", StandIns.text(list(), R.id.tv_sub_header));
		assertEquals(1, NewAdapter.highlightedHeaderPosition);
		assertEquals(1, NewAdapter.highlightedChildPosition);
	}

	@Test
	public void refreshShowsTheFeedsNewHeadlines() throws Exception {
		main = StandIns.main().get();
		assertEquals("Harbour bridge reopens after repairs", headline(0));
		// Only the served file changes, and the refresh menu item refetches it on the same
		// activity.
		StandIns.edit("generalnews-a2.json", "Harbour bridge reopens after repairs", "Ferry service resumes");
		StandIns.select(main, StandIns.menu(main), R.id.action_refresh);
		assertEquals("Ferry service resumes", headline(0));
	}

	@Test
	public void adTouchOpensTheClickAddress() {
		main = StandIns.main().get();
		long now = SystemClock.uptimeMillis();
		View ad = main.findViewById(R.id.web_ad);
		// All three events share one down time and the point (5, 5), forming a single tap.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			ad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
		}
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://newsfeed.example/ads/offer.html", intent.getDataString());
		// The full down, move and up sequence must start exactly one activity.
		assertNull(started());
	}

	@Test
	public void backClosesTheDrawerThenAsksBeforeExit() {
		main = StandIns.main().get();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		drawer.openDrawer(main.findViewById(R.id.navList));
		StandIns.settle(main);
		// While the drawer is open, back only closes it and raises no exit alert.
		main.onBackPressed();
		StandIns.settle(main);
		assertFalse(drawer.isDrawerVisible(main.findViewById(R.id.navList)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// After a sub-category is chosen, with the drawer closed, back asks for confirmation; the
		// negative button keeps the activity and the positive one finishes it.
		StandIns.child(main, 1, 0);
		main.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure wants to exit?", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}

	@Test
	public void recreateComesBackOnTheSameSubCategory() {
		ActivityController<MainActivity> controller = StandIns.main();
		// Recreating straight after launch keeps the default top-stories state.
		main = StandIns.recreate(controller);
		assertEquals("Top Stories", title());
		StandIns.child(main, 1, 1);
		// The chosen sub-category survives recreation, including its list contents.
		main = StandIns.recreate(controller);
		assertEquals("News", title());
		assertEquals("World", StandIns.text(list(), R.id.tv_sub_header));
		assertEquals(1, rows());

		StandIns.group(main, 0).performClick();
		ShadowLooper.idleMainLooper();
		// Choosing the general header again is also what recreation restores.
		main = StandIns.recreate(controller);
		assertEquals("Top Stories", title());
		assertEquals("Follow today's matches live", StandIns.text(list(), R.id.tv_titel));
		assertEquals(3, rows());
	}
}
