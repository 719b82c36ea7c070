package com.draravio.myscn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	private ListView list() {
		return (ListView) main.findViewById(R.id.list_news);
	}

	private String headline(int row) {
		return ((TextView) list().getAdapter().getView(row + 1, null, list()).findViewById(R.id.tv_teacher_name)).getText().toString();
	}

	@Test
	public void webViewSubCategoryFromTheDrawerOpensItsFirstArticle() {
		main = StandIns.main().get();
		StandIns.child(main, 2, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Live Scores", intent.getStringExtra("titel"));
		assertEquals("http://newsfeed.example/articles/live-scores.html", intent.getStringExtra("url"));
	}

	@Test
	public void generalListLinkToWebViewSubCategoryOpensItsPage() {
		main = StandIns.main().get();
		list().findViewById(R.id.tv_subcat_type).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("Live Scores", intent.getStringExtra("titel"));
		assertEquals("http://newsfeed.example/articles/live-scores.html", intent.getStringExtra("url"));
	}

	@Test
	public void refreshShowsTheFeedsNewHeadlines() throws Exception {
		main = StandIns.main().get();
		assertEquals("Harbour bridge reopens after repairs", headline(0));
		StandIns.edit("generalnews-a2.json", "Harbour bridge reopens after repairs", "Ferry service resumes");
		StandIns.select(main, StandIns.menu(main), R.id.action_refresh);
		assertEquals("Ferry service resumes", headline(0));
	}
}
