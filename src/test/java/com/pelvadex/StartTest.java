/*
 * Checks the launch: the splash screen stores a registration id and passes it with the language to
 * the login screen in the intent extras, and the login screen then shows the gameweek texts from
 * the server.
 */
package com.pelvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {
	@Test
	public void launcherRegistersAndOpensLoginWithOpenAndClosedGameweek() {
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		LoginActivity login = follow(splash, LoginActivity.class);
		// Read back from the splash screen's own preferences, so the extra must carry exactly the
		// stored value.
		String regid = splash.getSharedPreferences("SplashScreen", Context.MODE_PRIVATE).getString("registration_id", "");
		Bundle extras = login.getIntent().getExtras();
		assertTrue(regid.length() > 0);
		assertEquals(regid, extras.getString("gcmdevicekey"));
		assertEquals("en", extras.getString("language"));

		// closeddate filling in marks the reply as shown, so the other gameweek texts are read
		// after it.
		settle(() -> text(login, R.id.closeddate).length() > 0);
		assertTrue(text(login, R.id.gameweek).startsWith("Gameweek "));
		assertTrue(text(login, R.id.closedgameweek).endsWith("|Closed"));
		assertTrue(text(login, R.id.timeremaining).startsWith("Time remaining (GAMEWEEK "));
	}
}
