/*
 * Drives registration and team creation through the screens as a person would, against the league
 * server the base class starts. The helpers chain from the login screen into NewUser, hand its
 * result back to the login screen and land on CreateNewTeam, where a squad slot is filled by
 * tapping its tile and then a row in the player list. Each test starts from a fresh login screen
 * and waits with settle for the app's background replies rather than sleeping for a fixed time.
 * Tests that stop the server or answer with errors wrap only the steps that must fail, so the
 * server is back for the next test.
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends Screens {
	/**
	 * Indexed by slot minus one, so pick(team, slot, SQUAD[slot - 1]) fills slot n with the n-th
	 * name, and the order must match the positions the slots take; 2.0 left after all fifteen
	 * means a starting budget of 98.0 + 2.0 = 100.0.
	 */
	static final String[] SQUAD = {"Khalid Saeed", "Waleed Anazi", "Omar Hamdan", "Yasser Qadri", "Ali Bishi", "Ziyad Kaabi",
			"Osama Hazmi", "Salem Dosari", "Majed Otaibi", "Ibrahim Faraj", "Adel Tamimi", "Fares Qahtani", "Nasser Shamrani",
			"Saleh Shalhoub", "Samir Haddad"}; // slots 1-15: 2 GK, 5 DF, 5 MF, 3 FW; 98.0 in all, 4 from Al Nujoom

	/**
	 * Sends the form from a fresh login screen and returns without waiting for the reply, so each
	 * caller chooses what to wait for and can reuse the returned screen for another send.
	 */
	static ForgotPassword forgotPassword(String email) {
		LoginActivity login = LoginTest.loginScreen();
		login.findViewById(R.id.forgotpassbutton).performClick();
		ForgotPassword forgot = follow(login, ForgotPassword.class);
		((EditText) forgot.findViewById(R.id.forgotemail)).setText(email);
		forgot.findViewById(R.id.forgotsend).performClick();
		return forgot;
	}

	/**
	 * Waits until any alert dialog exists, then reads its message through LoginTest, so it suits
	 * the first alert a test raises.
	 */
	static String dialogAnswer() {
		settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return LoginTest.dialogMessage();
	}

	static Spinner spinner(Activity screen, int id) {
		return (Spinner) screen.findViewById(id);
	}

	/**
	 * Joins every entry, the prompt row at position 0 included, with "|", giving strings such as
	 * "Select city|Riyadh|Jeddah|Dammam".
	 */
	static String items(Spinner s) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < s.getCount(); i++)
			out.append(i > 0 ? "|" : "").append(s.getItemAtPosition(i));
		return out.toString();
	}

	/**
	 * The club list counts more than its prompt row once loaded; picking the first real country,
	 * position 1, starts the city request, whose result is awaited the same way.
	 */
	static NewUser newUserScreen(LoginActivity login) {
		login.findViewById(R.id.newuserbutton).performClick();
		NewUser newUser = follow(login, NewUser.class);
		settle(() -> spinner(newUser, R.id.favclub).getCount() > 1);
		spinner(newUser, R.id.countryspinner).setSelection(1);
		settle(() -> spinner(newUser, R.id.cityspinner).getCount() > 1);
		return newUser;
	}

	/** Fills the form, the last name left as given, and proceeds. */
	static void proceed(NewUser newUser, String email, String lastName) {
		// Position 0 of each list is its prompt, so 2 and 3 are real entries; lastName is the one
		// field callers vary, so an empty string trips the form's field check.
		spinner(newUser, R.id.cityspinner).setSelection(2);
		spinner(newUser, R.id.favclub).setSelection(3);
		((EditText) newUser.findViewById(R.id.emailideditText)).setText(email);
		((EditText) newUser.findViewById(R.id.passeditText)).setText("nadia1");
		((EditText) newUser.findViewById(R.id.fnameeditText)).setText("Nadia");
		((EditText) newUser.findViewById(R.id.lnameeditText)).setText(lastName);
		((EditText) newUser.findViewById(R.id.squadname)).setText("Nadia Nine");
		newUser.findViewById(R.id.newuserproceed).performClick();
	}

	/** NewUser hands the new account back to the login screen, which opens the next screen. */
	static CreateNewTeam createNewTeam(LoginActivity login, NewUser newUser) {
		// Robolectric does not deliver a finished activity's result on its own, so once NewUser
		// finishes, its result code and intent are handed to the login screen by hand.
		settle(newUser::isFinishing);
		shadowOf(login).receiveResult(newUser.getIntent(), shadowOf(newUser).getResultCode(), shadowOf(newUser).getResultIntent());
		return follow(login, CreateNewTeam.class);
	}

	static CreateNewTeam register(String email) {
		LoginActivity login = LoginTest.loginScreen();
		NewUser newUser = newUserScreen(login);
		proceed(newUser, email, "Saleh");
		return createNewTeam(login, newUser);
	}

	/** Taps a squad slot, then the row of the named player in the list the slot opens. */
	static void pick(CreateNewTeam team, int slot, String name) {
		View tile = team.findViewById(slot);
		long t = SystemClock.uptimeMillis();
		// A tap is a down and an up 50 ms apart at (5, 5) inside the tile.
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // past the double-tap wait
		ListView list = (ListView) team.findViewById(R.id.managetransferpointslistView);
		// Each row is built fresh from the adapter with no recycled view, so rows off screen are
		// found too; the click passes the row's position and an id of 0.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.mt_listplayername)).getText().toString().equals(name)) {
				list.performItemClick(row, i, 0);
				return;
			}
		}
		// Reached when no row's name text equals name exactly.
		throw new AssertionError(name + " is not listed for slot " + slot);
	}

	/** Two taps on a slot, which empty it. */
	static void doubleTap(CreateNewTeam team, int slot) {
		View tile = team.findViewById(slot);
		long t = SystemClock.uptimeMillis();
		// The second tap starts 150 ms after the first, well inside the 500 ms that pick idles so
		// a single tap is counted.
		for (long at : new long[] {t, t + 150}) {
			tile.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5, 5, 0));
			tile.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static String slotText(CreateNewTeam team, int slot) {
		// A slot is a group whose second child holds "name\n(price)"; an empty slot reads
		// "\n(0.0)".
		return ((TextView) ((ViewGroup) team.findViewById(slot)).getChildAt(1)).getText().toString();
	}

	@Test
	public void forgotPasswordShowsTheServersMessage() {
		forgotPassword("layla@example.com");
		assertEquals("Your password has been sent to layla@example.com", dialogAnswer());
	}

	@Test
	public void forgotPasswordRefusesAnUnknownOrEmptyAddress() {
		// An unknown address gets the server's refusal in a dialog, while the empty one is checked
		// right after the click with no settle, so its toast is raised by the click itself.
		ForgotPassword forgot = forgotPassword("nobody@example.com");
		assertEquals("No account is registered with the e-mail address nobody@example.com", dialogAnswer());
		((EditText) forgot.findViewById(R.id.forgotemail)).setText("");
		forgot.findViewById(R.id.forgotsend).performClick();
		assertEquals("Please enter your e-mail", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registrationFillsTheListsAndOpensCreateNewTeamWithThePlayerList() {
		LoginActivity login = LoginTest.loginScreen();
		NewUser newUser = newUserScreen(login);
		// Countries come whole, the cities are those of country position 1, and the club list is
		// checked only for its first entries.
		assertEquals("Select country|Saudi Arabia|Kuwait|United Arab Emirates", items(spinner(newUser, R.id.countryspinner)));
		assertEquals("Select city|Riyadh|Jeddah|Dammam", items(spinner(newUser, R.id.cityspinner)));
		assertTrue(items(spinner(newUser, R.id.favclub)).startsWith("Select favourite club|Al Nujoom|Al Itqan|Al Hadaf|"));
		proceed(newUser, "nadia@example.com", "Saleh");
		CreateNewTeam team = createNewTeam(login, newUser);
		// The players are read through the app's content provider, so this checks the rows stored
		// once CreateNewTeam is open, not what its screen draws.
		assertEquals("nadia@example.com", login.getSharedPreferences("user", 0).getString("username", ""));
		Cursor c = team.getContentResolver().query(Uri.parse("content://com.pelvadex/Player"), null, null, null, null);
		assertEquals(40, c.getCount());
		c.close();
	}

	@Test
	public void registrationRefusesAnEmptyFieldAndATakenAddress() {
		NewUser newUser = newUserScreen(LoginTest.loginScreen());
		// The same NewUser is sent twice: first refused on the screen for the empty last name,
		// then with an address the server already holds, refused in a custom dialog whose message
		// view is awaited, after which NewUser must still be open.
		proceed(newUser, "omar@example.com", "");
		assertEquals("Please enter your last name", ShadowToast.getTextOfLatestToast());
		proceed(newUser, "omar@example.com", "Nasser");
		settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
		assertEquals("The e-mail address omar@example.com is already registered",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		assertFalse(newUser.isFinishing());
	}

	@Test
	public void withTheServerStoppedTheFormStaysUsable() {
		LoginActivity login = LoginTest.loginScreen();
		NewUser newUser = newUserScreen(login);
		serverDown(() -> {
			// pDialog is the dialog of the latest request; picking another country replaces it, so
			// waiting for a different object that is no longer showing proves the failed city
			// request closed its own dialog.
			Custom citiesLoaded = newUser.pDialog;
			spinner(newUser, R.id.countryspinner).setSelection(2);
			settle(() -> newUser.pDialog != citiesLoaded && !newUser.pDialog.isShowing());

			// A second NewUser opened while the server is down gets no lists; with every text
			// filled but no country picked, the country toast must still come.
			login.findViewById(R.id.newuserbutton).performClick();
			NewUser empty = follow(login, NewUser.class);
			settle(() -> !ProfileTest.dialogShown());
			((EditText) empty.findViewById(R.id.emailideditText)).setText("nadia@example.com");
			((EditText) empty.findViewById(R.id.passeditText)).setText("nadia1");
			((EditText) empty.findViewById(R.id.fnameeditText)).setText("Nadia");
			((EditText) empty.findViewById(R.id.lnameeditText)).setText("Saleh");
			empty.findViewById(R.id.newuserproceed).performClick();
			assertEquals("Please select your country", ShadowToast.getTextOfLatestToast());
		});
	}

	@Test
	public void fifteenPicksAreSavedAndShownInMyTeam() {
		CreateNewTeam team = register("hana@example.com");
		for (int slot = 1; slot <= 15; slot++)
			pick(team, slot, SQUAD[slot - 1]);
		assertEquals("2.0", text(team, R.id.cnt_transfermoneyremaining));
		team.findViewById(R.id.applybutton).performClick();
		// Apply opens My Team, whose text is awaited until the last pick shows before every name
		// is checked.
		MyTeamActivity myTeam = follow(team, MyTeamActivity.class);
		settle(() -> shown(myTeam).contains("Samir Haddad"));
		for (String name : SQUAD)
			assertTrue(name, shown(myTeam).contains(name));
	}

	@Test
	public void picksOverTheBudgetOrTheClubLimitAreRefused() {
		CreateNewTeam team = register("rana@example.com");
		for (int slot = 1; slot <= 14; slot++)
			pick(team, slot, SQUAD[slot - 1]);
		pick(team, 15, "Hattan Bahri"); // 10.5 with 9.5 left
		assertEquals("You Do not have enough Money Remaining", toast());
		pick(team, 15, "Fahad Mutairi"); // a fifth from Al Nujoom
		assertEquals("Maximum 4 Players from a Team can be selected", toast());
		// Refused picks cost nothing: 100.0 less the first fourteen's 90.5 is still 9.5, and with
		// slot 15 empty the apply button stays hidden.
		assertEquals("9.5", text(team, R.id.cnt_transfermoneyremaining));
		assertEquals(View.INVISIBLE, team.findViewById(R.id.applybutton).getVisibility());
	}

	@Test
	public void aPlayerTakenOutOrAResetFreesHisClub() {
		CreateNewTeam team = register("dana@example.com");
		for (int slot = 1; slot <= 14; slot++)
			pick(team, slot, SQUAD[slot - 1]);
		doubleTap(team, 3); // Omar Hamdan, one of the four from Al Nujoom
		// The emptied slot shows no name and a zero price, and its club drops to three, so the
		// same club's pick for slot 15 now goes through.
		assertEquals("\n(0.0)", slotText(team, 3));
		pick(team, 15, "Fahad Mutairi");
		assertEquals("Fahad Mutairi\n(6.0)", slotText(team, 15));

		// The create-team button resets the squad; the fourteen picks count four from the club
		// again, so the same pick is refused and slot 15 stays empty.
		team.findViewById(R.id.createteambutton).performClick();
		for (int slot = 1; slot <= 14; slot++)
			pick(team, slot, SQUAD[slot - 1]);
		pick(team, 15, "Fahad Mutairi"); // a fifth from Al Nujoom again
		assertEquals("Maximum 4 Players from a Team can be selected", toast());
		assertEquals("\n(0.0)", slotText(team, 15));
	}

	@Test
	public void applyOfflineOrFailingLeavesNoLoadingDialog() {
		CreateNewTeam team = register("lina@example.com");
		for (int slot = 1; slot <= 15; slot++)
			pick(team, slot, SQUAD[slot - 1]);
		// offline changes only the Wi-Fi state, so the network check stops the apply before any
		// request and no loading dialog is made; connectWifi is called by hand to undo it for the
		// rest of this test.
		offline();
		team.findViewById(R.id.applybutton).performClick();
		assertEquals("Unable to connect", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(team.pDialog); // no request, so no loading dialog over the one above
		connectWifi();

		// With the network back but the server stopped, the request is made and fails, and its
		// loading dialog must close.
		serverDown(() -> {
			team.findViewById(R.id.applybutton).performClick();
			settle(() -> !team.pDialog.isShowing());
		});
	}

	@Test
	public void repliesOtherThan200AreToldAndFreeTheScreen() {
		LoginActivity login = LoginTest.loginScreen();
		// Registration is done step by step, not with register, so the 500 server goes up after
		// the login screen has started CreateNewTeam but before that screen is built and makes its
		// first request.
		NewUser newUser = newUserScreen(login);
		proceed(newUser, "rima@example.com", "Saleh");
		settle(newUser::isFinishing);
		shadowOf(login).receiveResult(newUser.getIntent(), shadowOf(newUser).getResultCode(), shadowOf(newUser).getResultIntent());
		settle(() -> shadowOf(login).peekNextStartedActivity() != null);
		serverError(() -> {
			CreateNewTeam team = follow(login, CreateNewTeam.class);
			settle(() -> told("No data received from server") == 1); // the clubs
			for (int slot = 1; slot <= 15; slot++)
				pick(team, slot, SQUAD[slot - 1]);
			team.findViewById(R.id.applybutton).performClick();
			// The apply reply is the second such alert, and the loading dialog must close after
			// it.
			settle(() -> told("No data received from server") == 2 && !team.pDialog.isShowing());
		});
	}
}
