/*
 * Base for the screen tests: keeps one league server up per test class, puts the phone on Wi-Fi
 * before each test, and after each test waits until no thread is left in the app's code. Tests
 * move between screens with follow, which takes the intent the current screen started and builds
 * the next activity from it, and wait for replies with settle, which runs the main looper and
 * polls a condition. serverDown and serverError replace the server for one block and always
 * restore it, since every test in the class shares the server field.
 */
package com.pelvadex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import league.LeagueServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * For the tests and the start: the league server's stand-in, and the steps that follow the app
 * from one screen to the next as a person would.
 */
public abstract class Screens {
	/**
	 * serverDown replaces this instance, so stopServer stops whichever one was started last.
	 */
	static LeagueServer server;

	@BeforeClass
	public static void startServer() {
		server = LeagueServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The phone is on Wi-Fi, its networks named as the screens' network check reads them. */
	@Before
	public void connectWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.DISCONNECTED));
	}

	/** The phone's Wi-Fi drops, leaving it with no network. */
	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Changes the state of the Wi-Fi info set by connectWifi, mobile being already
		// disconnected; since connectWifi runs before each test, this lasts to the end of the test
		// unless connectWifi is called again.
		shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
	}

	/** Runs steps with the stand-in stopped, so that each request fails, and starts it again after. */
	static void serverDown(Runnable steps) {
		server.stop();
		try {
			steps.run();
		} finally {
			// Restarted even when the steps fail, so the next test and stopServer find a running
			// server.
			server = LeagueServer.start();
		}
	}

	/** Runs steps with a server in the stand-in's place that answers every request with status 500. */
	static void serverError(Runnable steps) {
		serverDown(() -> {
			HttpServer down;
			try {
				// Binds the port the stopped server used, so the app's requests reach this one;
				// serverDown has stopped the other first, which frees the port.
				down = HttpServer.create(new InetSocketAddress(LeagueServer.PORT), 0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			down.createContext("/", ex -> {
				// A length of -1 sends status 500 with no body.
				ex.sendResponseHeaders(500, -1);
				ex.close();
			});
			down.start();
			try {
				steps.run();
			} finally {
				// Stopped before serverDown restarts the league server on the same port.
				down.stop(0);
			}
		});
	}

	/** How many alerts shown so far gave the message. */
	static long told(String message) {
		// Counts every dialog shown so far in the test, on any screen, so callers compare with a
		// running total such as 1 after the first failure and 2 after the second.
		return ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof AlertDialog && message.equals(shadowOf((AlertDialog) d).getMessage().toString())).count();
	}

	private static NetworkInfo network(int type, String name, NetworkInfo.State state) {
		// An available network of the given type and state with subtype 0; newInstance takes no
		// type name, so it is set by reflection.
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	/**
	 * The app's background work (requests, the player list's progress poll) ends and is shown within the test that began
	 * it, before the server stops or the next test sets up the phone, where a late reply would land. A reply shown may
	 * start more work, so the wait ends when three looks in a row find no thread in the app's code.
	 */
	@After
	public void endBackgroundWork() {
		int[] quiet = {0};
		// quiet counts looks in a row with no app thread and falls back to 0 on any; it is a
		// one-element array because a lambda cannot change a local. Looks come about 50 ms apart
		// from settle's sleep, so about 100 ms of quiet ends the wait, and 20 s without it fails
		// the test.
		settle(() -> (quiet[0] = appCodeRunning() ? 0 : quiet[0] + 1) == 3);
	}

	/** Whether a thread other than the test's is in the app's own code. */
	private static boolean appCodeRunning() {
		// Any thread but the caller counts if a frame of its stack belongs to a class under one of
		// the listed packages.
		return Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> t.getKey() != Thread.currentThread()
				&& Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().matches("com\\.(pelvadex|welroren|lordalor|jake)\\..*")));
	}

	/** Runs the main thread's work until done holds, while the app's requests go on in the background. */
	static void settle(BooleanSupplier done) {
		// The condition is tested only after the main looper has run its queued work, so even one
		// already true lets that work run first; polling every 50 ms gives background replies time
		// to post back.
		long end = System.currentTimeMillis() + 20000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("the screen did not settle");
	}

	/** Opens the screen that from started last, with the intent it was given. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// getNextStartedActivity takes the intent off the queue, so a later follow from the same
		// screen waits for a new start; the class is checked before the screen is built and set up
		// with that intent.
		settle(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Logs in from the launcher and opens My Team. */
	static MyTeamActivity myTeam(String email, String password) {
		LoginActivity login = LoginTest.loginScreen();
		LoginTest.logIn(login, email, password);
		return follow(login, MyTeamActivity.class);
	}

	/** Waits for My Team's squad: its last tile, built from the team reply, which is asked for once the ranking (bank included) is in. */
	static MyTeamActivity squadShown(MyTeamActivity myTeam) {
		// The tile with id 15 exists only once the squad is drawn.
		settle(() -> myTeam.findViewById(15) != null);
		return myTeam;
	}

	/** Opens a screen's side menu with its icon and taps the row at pos. */
	static void menuRow(Activity screen, int icon, int list, int pos) {
		screen.findViewById(icon).performClick();
		ListView menu = (ListView) screen.findViewById(list);
		// Clicks the row view the adapter builds, not the list's item click.
		menu.getAdapter().getView(pos, null, menu).performClick();
	}

	/** The text of the app's own toast (layout custom_toast). */
	static String toast() {
		// ShadowToast.getTextOfLatestToast reads a plain toast; this reads the text view inside
		// the custom layout instead.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvtoast)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The texts a person sees on the screen, one line each. */
	static String shown(Activity screen) {
		StringBuilder out = new StringBuilder();
		shown(screen.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void shown(View v, StringBuilder out) {
		// A view that is not visible hides its whole subtree; views are read depth first in child
		// order, empty texts are left out, and button labels count as texts.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				shown(((ViewGroup) v).getChildAt(i), out);
	}
}
