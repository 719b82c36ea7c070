package com.draravio.myscn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.draravio.myscn.adapter.NewAdapter;

import com.sun.net.httpserver.HttpsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

import stubs.FeedServer;
import stubs.WeatherServer;

/**
 * Starts the stand-ins in stubs/ once per JVM and drives the app as its host does. The feed
 * stand-in serves a copy of stubs/ that a test may change; start() puts the copy back.
 */
public class StandIns {

	public static Path feed;

	/** The weather stand-in, for a test that takes it down. */
	public static HttpsServer weather;

	public static void start() throws Exception {
		String root = System.getProperty("standins.feed");
		if (root == null) {
			feed = Files.createTempDirectory("feed");
			System.setProperty("standins.feed", feed.toString());
			FeedServer.start(feed, 80);
			weather = WeatherServer.start(Paths.get("stubs"), 443);
		} else {
			feed = Paths.get(root);
		}
		try (Stream<Path> files = Files.walk(Paths.get("stubs"))) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path copy = feed.resolve(Paths.get("stubs").relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(copy);
				} else {
					Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		NewAdapter.highlightedHeaderPosition = 0;
		NewAdapter.highlightedChildPosition = 0;
	}

	/** Replaces each match of a pattern in a served feed file. */
	public static void edit(String feedFile, String regex, String to) throws Exception {
		Path file = feed.resolve("clients/newsapp/" + feedFile);
		Files.write(file, new String(Files.readAllBytes(file), "UTF-8").replaceAll(regex, to).getBytes("UTF-8"));
	}

	/** Launches SplashScreen and lets its three fetches finish. */
	public static ActivityController<SplashScreen> splash() {
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		ShadowLooper.idleMainLooper();
		return splash;
	}

	/** Start, the disclaimer's button, then MainActivity on the general news. */
	public static ActivityController<MainActivity> main() {
		Intent disclaimer = shadowOf(splash().get()).getNextStartedActivity();
		DisclemerActivity step = Robolectric.buildActivity(DisclemerActivity.class, disclaimer).setup().get();
		step.findViewById(R.id.btn_continue).performClick();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(step).getNextStartedActivity()).setup();
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** Recreates MainActivity, as a rotation does, and lets the rebuilt screen settle. */
	public static MainActivity recreate(ActivityController<MainActivity> main) {
		MainActivity recreated = main.recreate().get();
		ShadowLooper.idleMainLooper();
		return recreated;
	}

	/** A drawer header's view, as the drawer binds it. */
	public static View group(MainActivity main, int group) {
		ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.navList);
		return drawer.getExpandableListAdapter().getGroupView(group, false, null, drawer);
	}

	/** Taps a drawer sub-category and lets the screen settle. */
	public static void child(MainActivity main, int group, int child) {
		ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.navList);
		drawer.getExpandableListAdapter().getChildView(group, child, false, null, drawer).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The options menu as the activity and its list fragment build it. */
	public static Menu menu(MainActivity main) {
		Menu menu = new MenuBuilder(main);
		main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	/** Selects a menu item as the action bar does, and returns the activity it starts. */
	public static Intent select(MainActivity main, Menu menu, int id) {
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
		ShadowLooper.idleMainLooper();
		return shadowOf(main).getNextStartedActivity();
	}

	/** Takes the device off the network. */
	public static void offline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Lets the drawer's slide run its frames (the draw pass that would drive it does not run here). */
	public static void settle(MainActivity main) {
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			drawer.computeScroll();
		}
	}

	/** The text of a view found under parent. */
	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
