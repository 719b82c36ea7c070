package com.draravio.myscn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import stubs.FeedServer;
import stubs.WeatherServer;

/**
 * Starts the stand-ins in stubs/ once per JVM and drives the app as its host does. The feed
 * stand-in serves a copy of stubs/ that a test may change; start() puts the copy back.
 */
public class StandIns {

	public static Path feed;

	public static void start() throws Exception {
		String root = System.getProperty("standins.feed");
		if (root == null) {
			feed = Files.createTempDirectory("feed");
			System.setProperty("standins.feed", feed.toString());
			FeedServer.start(feed, 80);
			WeatherServer.start(Paths.get("stubs"), 443);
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
	}

	/** Replaces text in a served feed file. */
	public static void edit(String feedFile, String from, String to) throws Exception {
		Path file = feed.resolve("clients/newsapp/" + feedFile);
		Files.write(file, new String(Files.readAllBytes(file), "UTF-8").replace(from, to).getBytes("UTF-8"));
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
}
