/*
 * Drives the login screen under Robolectric, starting from the splash screen, and checks what each
 * path leaves behind: a stored player list and an app_open flag on success, alert messages for
 * refused input, a network prompt when offline, and a told error when the server is stopped or
 * answers with another status. Each test calls loginScreen first, because it waits until the
 * startup request has filled the closed date and hidden the progress dialog. logIn then only fills
 * the fields and clicks, so each test waits for any reply itself with settle or follow.
 */
package com.pelvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Screens {
	/**
	 * Reaches LoginActivity through the intent the splash screen fires rather than by building it
	 * directly; waiting for both the closed-date text and the hidden dialog keeps later clicks
	 * from racing the startup request.
	 */
	static LoginActivity loginScreen() {
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		LoginActivity login = follow(splash, LoginActivity.class);
		settle(() -> text(login, R.id.closeddate).length() > 0 && !login.pDialog.isShowing());
		return login;
	}

	static void logIn(LoginActivity login, String email, String password) {
		((EditText) login.findViewById(R.id.usernameedittext)).setText(email);
		((EditText) login.findViewById(R.id.passwordedittext)).setText(password);
		login.findViewById(R.id.loginbutton).performClick();
	}

	/**
	 * Throws if no alert dialog has been shown yet, which is why the download-failure test first
	 * settles on a non-null latest dialog.
	 */
	static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void loginStoresThePlayerListAndOpensMyTeam() {
		LoginActivity login = loginScreen();
		logIn(login, "user@example.com", "secret");
		MyTeamActivity myTeam = follow(login, MyTeamActivity.class);
		Cursor c = myTeam.getContentResolver().query(Uri.parse("content://com.pelvadex/Player"), null, null, null, null);
		// More than 30 rows shows that the downloaded list was written through the content
		// provider, not just that the screen changed.
		assertTrue(c.getCount() > 30);
		c.close();
		// "1" here is the logged-in value; the logout test in MyTeamTest expects "0" in the same
		// key afterwards.
		assertEquals("1", myTeam.getSharedPreferences("user", 0).getString("app_open", ""));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		LoginActivity login = loginScreen();
		// An empty email and then an empty password are refused on the main thread before any
		// request, so each message can be read straight after the click.
		logIn(login, "", "secret");
		assertEquals("Incorrect UserID!", dialogMessage());
		logIn(login, "user@example.com", "");
		assertEquals("Incorrect Password!", dialogMessage());
		logIn(login, "user@example.com", "wrong");
		assertEquals("Incorrect Password!", dialogMessage()); // the button does not wait for the reply on the main thread
		// Waits for the server's reply to the wrong password; only then does the latest dialog
		// carry the server's wording.
		settle(() -> !login.pDialog.isShowing());
		assertEquals("incorrect User ID or Password!", dialogMessage());
	}

	@Test
	public void offlineTheLoginButtonOnlyAsksForANetwork() {
		LoginActivity login = loginScreen();
		// Offline, the click shows only the "Unable to connect" dialog and never shows the
		// progress dialog.
		offline();
		logIn(login, "user@example.com", "secret");
		assertEquals("Unable to connect", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(login.pDialog.isShowing());
	}

	@Test
	public void withTheServerStoppedTheLoginScreenStillOpens() {
		serverDown(() -> {
			Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
			LoginActivity login = follow(splash, LoginActivity.class);
			settle(() -> !login.pDialog.isShowing());
			// After the failed startup request the closed date stays empty, yet the screen opened
			// and its dialog closed.
			assertEquals("", text(login, R.id.closeddate));
		});
	}

	@Test
	public void aFailedPlayerListDownloadStaysOnTheLoginScreen() throws InterruptedException {
		LoginActivity login = loginScreen();
		logIn(login, "user@example.com", "secret");
		// the login's reply is in; the main thread has not yet taken it and asked for the player list
		for (long end = System.currentTimeMillis() + 20000; login.SquadCreated == null && System.currentTimeMillis() < end;)
			Thread.sleep(50);
		// The server is stopped only once SquadCreated is set, so it is the player-list request
		// that fails and not the login; if 20 seconds pass first, the test goes on anyway.
		serverDown(() -> {
			settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("No data received from server", dialogMessage());
			// No started activity means My Team was never opened after the failure.
			assertNull(shadowOf(login).getNextStartedActivity());
		});
	}

	@Test
	public void repliesOtherThan200AreToldOnTheLoginAndNewUserScreens() {
		// The new-user screen is opened before serverError, so its first loads succeed and only
		// the later requests meet the error replies.
		NewUser newUser = RegistrationTest.newUserScreen(loginScreen());
		serverError(() -> {
			RegistrationTest.spinner(newUser, R.id.countryspinner).setSelection(2);
			// Each wait needs the count of told errors to rise by exactly one, so every screen
			// tells its own failed request once, in order: cities, open gameweek, clubs.
			settle(() -> told("No data received from server") == 1); // the cities
			Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
			LoginActivity login = follow(splash, LoginActivity.class);
			settle(() -> told("No data received from server") == 2); // the open gameweek
			login.findViewById(R.id.newuserbutton).performClick();
			follow(login, NewUser.class);
			settle(() -> told("No data received from server") == 3); // the clubs
		});
	}
}
