/*
 * Walks the app from launch to the main screen under Robolectric and prints what each screen
 * shows. It starts FeedServer and WeatherServer from the stubs directory, runs AsyncTask work
 * inline, and launches whichever activity the package's launcher intent names. From there it
 * follows each started intent in turn: splash, then disclaimer, then MainActivity. It saves a PNG
 * of every screen reached and prints the title, weather line and headlines. When the splash starts
 * nothing, it prints the alert's message instead.
 */
package com.draravio.myscn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.FeedServer;
import stubs.WeatherServer;

/**
 * Starts the app as a user would, with Robolectric as its host: mvn test -Dtest=StartApp
 * (add -Dstubs.feed=off to start with the feed stand-in stopped). It starts the stand-ins in
 * stubs/, launches the launcher activity, lets the fetches finish, taps the disclaimer's button,
 * and saves a picture of each screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		if (!"off".equals(System.getProperty("stubs.feed"))) {
			FeedServer.start(Paths.get("stubs"), 80);
		}
		WeatherServer.start(Paths.get("stubs"), 443);
		// Running each AsyncTask body on the calling thread makes every fetch finish before the
		// next line, so no waiting is needed.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.draravio.myscn");
		// The activity class comes from the launcher intent's component, so the run follows
		// whatever the manifest marks as the launcher; setup() carries it through create, start,
		// resume and visible.
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// This runs work the activity posted to the main looper, such as the step that starts the
		// next screen.
		ShadowLooper.idleMainLooper();
		save(splash, "1-splash");
		Intent next = shadowOf(splash).getNextStartedActivity();
		// A null intent means the splash stopped, and its latest alert holds the reason.
		if (next == null) {
			System.out.println("Splash: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			return;
		}

		Activity disclaimer = Robolectric.buildActivity(DisclemerActivity.class, next).setup().get();
		save(disclaimer, "2-disclaimer");
		// The click starts MainActivity; that intent is taken from the disclaimer's shadow below.
		disclaimer.findViewById(R.id.btn_continue).performClick();

		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(disclaimer).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		save(main, "3-main");
		System.out.println("Title: " + ((TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.tv_titel)).getText());
		ListView list = (ListView) main.findViewById(R.id.list_news);
		// findViewById on the list returns the first matching view, which belongs to the list's
		// header rather than to a row.
		System.out.println("Weather: " + ((TextView) list.findViewById(R.id.tv_weather_header)).getText());
		System.out.println("Header article: " + ((TextView) list.findViewById(R.id.tv_titel)).getText());
		// Header views come first in the adapter, so row i sits at adapter position i plus the
		// header count; with one header and four entries, this prints three headlines.
		for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
			View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
			System.out.println("Headline: " + ((TextView) row.findViewById(R.id.tv_teacher_name)).getText());
		}
	}

	private static void save(Activity activity, String name) throws Exception {
		View screen = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so the decor view must already have been
		// laid out.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		Files.createDirectories(Paths.get("target/screens"));
		try (OutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screens/" + name + ".png");
	}
}
