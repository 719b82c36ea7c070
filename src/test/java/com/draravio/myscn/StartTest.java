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

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void startFetchesTheFeedsAndOpensTheDisclaimerThenMain() {
		SplashScreen splash = StandIns.splash().get();
		assertEquals("Top Stories", SplashScreen.leftPanelModel.Category.get(0).key);
		assertTrue(new File(splash.getFilesDir(), "general.json").length() > 0);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(DisclemerActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = StandIns.main().get();
		ListView list = (ListView) main.findViewById(R.id.list_news);
		TextView weather = (TextView) list.findViewById(R.id.tv_weather_header);
		assertEquals("New York | 25°C", weather.getText().toString());
	}
}
