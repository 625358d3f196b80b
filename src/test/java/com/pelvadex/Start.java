/*
 * Runs the launcher and follows it to the login screen, waits for the closed-gameweek date to fill
 * in, then prints every visible text of that screen, one per line.
 */
package com.pelvadex;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the launcher with Robolectric as the phone and the league server's stand-in
 * up, follows it to the login screen and prints what that screen shows.
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends Screens {
	@Test
	public void start() {
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		LoginActivity login = follow(splash, LoginActivity.class);
		settle(() -> text(login, R.id.closeddate).length() > 0);
		System.out.println(shown(login));
	}
}
