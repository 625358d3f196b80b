package com.pelvadex;

import static org.junit.Assert.assertEquals;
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
	static LoginActivity loginScreen() {
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		LoginActivity login = follow(splash, LoginActivity.class);
		settle(() -> text(login, R.id.closeddate).length() > 0);
		return login;
	}

	static void logIn(LoginActivity login, String email, String password) {
		((EditText) login.findViewById(R.id.usernameedittext)).setText(email);
		((EditText) login.findViewById(R.id.passwordedittext)).setText(password);
		login.findViewById(R.id.loginbutton).performClick();
	}

	static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void loginStoresThePlayerListAndOpensMyTeam() {
		LoginActivity login = loginScreen();
		logIn(login, "user@example.com", "secret");
		MyTeamActivity myTeam = follow(login, MyTeamActivity.class);
		Cursor c = myTeam.getContentResolver().query(Uri.parse("content://com.pelvadex/Player"), null, null, null, null);
		assertTrue(c.getCount() > 30);
		c.close();
		assertEquals("1", myTeam.getSharedPreferences("user", 0).getString("app_open", ""));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		LoginActivity login = loginScreen();
		logIn(login, "", "secret");
		assertEquals("Incorrect UserID!", dialogMessage());
		logIn(login, "user@example.com", "");
		assertEquals("Incorrect Password!", dialogMessage());
		logIn(login, "user@example.com", "wrong");
		assertEquals("incorrect User ID or Password!", dialogMessage());
	}
}
