/*
 * Tests the Notification screen's club reminders and one-hour option, and the Edit Profile
 * screen's loading, updating, validation, failure handling and language change. Its own myTeam
 * waits only for the ranking label, because these tests open other screens from the side menu
 * instead of using the tiles. notification and editProfile wait until their screen has loaded and
 * no dialog is showing. updateAndReopen confirms the update dialog, goes back to My Team and opens
 * Edit Profile again, so the values checked afterwards come from a fresh load. clubBoxes reads
 * only the grid children that exist, which the landscape test relies on.
 */
package com.pelvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends Screens {
	static MyTeamActivity myTeam(String email, String password) {
		MyTeamActivity myTeam = Screens.myTeam(email, password);
		settle(() -> text(myTeam, R.id.myteam_rankingupdate_labeltv).length() > 0);
		return myTeam;
	}

	static Notification notification(Activity from) {
		Notification n = follow(from, Notification.class);
		// Ready once the grid has children and the loading dialog is no longer showing.
		settle(() -> ((GridView) n.findViewById(R.id.teamcheckboxgridview)).getChildCount() > 0 && !dialogShown());
		return n;
	}

	static boolean dialogShown() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the latest dialog is checked; an older one still showing would not count.
		return d != null && d.isShowing();
	}

	static List<CheckBox> clubBoxes(Notification n) {
		GridView grid = (GridView) n.findViewById(R.id.teamcheckboxgridview);
		List<CheckBox> boxes = new ArrayList<>();
		// A GridView only has children for the rows laid out, so off-screen clubs are not in this
		// list.
		for (int i = 0; i < grid.getChildCount(); i++)
			boxes.add((CheckBox) grid.getChildAt(i).findViewById(R.id.checkBox1));
		return boxes;
	}

	static List<String> ticked(Notification n) {
		List<String> names = new ArrayList<>();
		for (CheckBox cb : clubBoxes(n))
			if (cb.isChecked())
				names.add(cb.getText().toString());
		return names;
	}

	@Test
	public void remindersSavedAreTickedOnTheNextOpen() {
		MyTeamActivity myTeam = myTeam("user@example.com", "secret");
		menuRow(myTeam, R.id.myteamlmenu, R.id.myteam_menulist, 8);
		Notification n = notification(myTeam);
		assertEquals(8, clubBoxes(n).size());
		assertEquals(List.of("Al Nujoom", "Al Hadaf"), ticked(n));
		assertTrue(((CheckBox) n.findViewById(R.id.onehourbefore_cb)).isChecked());
		// Unticks Al Nujoom and ticks Al Fursan, so with Al Hadaf left as it was the saved ticks
		// become Al Hadaf and Al Fursan.
		for (CheckBox cb : clubBoxes(n))
			if (cb.getText().toString().equals("Al Nujoom") || cb.getText().toString().equals("Al Fursan"))
				cb.performClick();
		// The one-hour box starts ticked, so this click clears it.
		n.findViewById(R.id.onehourbefore_cb).performClick();
		n.findViewById(R.id.savebutton).performClick();
		settle(() -> !dialogShown());

		// Row 8 of Notification's own side menu opens a new instance, which reads the saved
		// choices back.
		menuRow(n, R.id.notificationlmenu, R.id.notification_menulist, 8);
		Notification again = notification(n);
		assertEquals(List.of("Al Hadaf", "Al Fursan"), ticked(again));
		assertFalse(((CheckBox) again.findViewById(R.id.onehourbefore_cb)).isChecked());
	}

	static EditProfile editProfile(MyTeamActivity myTeam) {
		menuRow(myTeam, R.id.myteamlmenu, R.id.myteam_menulist, 3);
		myTeam.findViewById(R.id.editprof).performClick();
		EditProfile e = follow(myTeam, EditProfile.class);
		// The city spinner is enabled only once the cities have loaded, so this waits for the
		// whole screen.
		settle(() -> e.findViewById(R.id.cityspinner).isEnabled() && !dialogShown());
		return e;
	}

	static String selected(Activity screen, int spinner) {
		return ((Spinner) screen.findViewById(spinner)).getSelectedItem().toString();
	}

	/** Updates the profile, then goes back to My Team and opens Edit Profile again. */
	static EditProfile updateAndReopen(EditProfile e) {
		e.findViewById(R.id.update).performClick();
		// The first dialog showing may be the progress dialog; waiting for an ok button waits for
		// the result dialog.
		settle(() -> dialogShown() && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
		assertEquals("Your profile has been updated", text(ShadowDialog.getLatestDialog(), R.id.message));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

		e.findViewById(R.id.newuserbackbutton).performClick();
		MyTeamActivity back = follow(e, MyTeamActivity.class);
		// My Team must load its ranking label before its edit-profile button is used again.
		settle(() -> text(back, R.id.myteam_rankingupdate_labeltv).length() > 0);
		back.findViewById(R.id.editprof).performClick();
		EditProfile again = follow(back, EditProfile.class);
		settle(() -> again.findViewById(R.id.cityspinner).isEnabled() && !dialogShown());
		return again;
	}

	@Test
	public void aProfileChangeIsStoredAndShownOnTheNextOpen() {
		EditProfile e = editProfile(myTeam("user@example.com", "secret"));
		assertEquals("Sam", text(e, R.id.fnameeditText));
		assertEquals("Riyadh", selected(e, R.id.cityspinner));
		assertEquals("STC", selected(e, R.id.spinnermobile));
		assertEquals("Al Nujoom", selected(e, R.id.favclub));
		((EditText) e.findViewById(R.id.fnameeditText)).setText("Samuel");
		((EditText) e.findViewById(R.id.teamname)).setText("Carter Comets");
		e.findViewById(R.id.toggleButton1).performClick();
		EditProfile again = updateAndReopen(e);
		assertEquals("Samuel", text(again, R.id.fnameeditText));
		assertTrue(((ToggleButton) again.findViewById(R.id.toggleButton1)).isChecked());
		// A field the test did not touch keeps its value through the update.
		assertEquals("STC", selected(again, R.id.spinnermobile));
	}

	@Test
	public void theCityOfTheSecondCountryIsSaved() {
		EditProfile e = editProfile(myTeam("omar@example.com", "omar123"));
		assertEquals("Kuwait City", selected(e, R.id.cityspinner));
		((EditText) e.findViewById(R.id.teamname)).setText("Omar Eleven");
		assertEquals("Kuwait City", selected(updateAndReopen(e), R.id.cityspinner));
	}

	@Test
	public void anUpdateWithoutNetworkOrServerIsNotSentNorCrashes() {
		EditProfile e = editProfile(myTeam("omar@example.com", "omar123"));
		((EditText) e.findViewById(R.id.teamname)).setText("Omar Eleven");
		// Keeps the current dialog, so the offline click can be shown to create none.
		Custom loaded = e.pDialog;
		offline();
		e.findViewById(R.id.update).performClick();
		assertEquals("Unable to connect", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertSame(loaded, e.pDialog);

		connectWifi();
		serverDown(() -> {
			e.findViewById(R.id.update).performClick();
			// A new, hidden pDialog means the request was tried and finished, and the screen
			// stayed open after the failure.
			settle(() -> e.pDialog != loaded && !e.pDialog.isShowing());
			assertFalse(e.isFinishing());
		});
	}

	@Test
	public void withTheServerStoppedTheScreenStaysOpen() {
		EditProfile e = editProfile(myTeam("omar@example.com", "omar123"));
		serverDown(() -> {
			Custom loaded = e.pDialog;
			((Spinner) e.findViewById(R.id.countryspinner)).setSelection(1);
			settle(() -> e.pDialog != loaded && !e.pDialog.isShowing());

			EditProfile reopened = Robolectric.buildActivity(EditProfile.class, e.getIntent()).setup().get();
			settle(() -> !dialogShown());
			// The reopened screen's details request fails, so the first name stays empty.
			assertEquals("", text(reopened, R.id.fnameeditText));
			assertFalse(reopened.isFinishing());
		});
	}

	@Test
	public void aCountryPickedAfterTheDetailsFailedStillLoadsItsCities() {
		EditProfile e = editProfile(myTeam("omar@example.com", "omar123"));
		// An unknown userid makes the details request fail while the server still answers.
		Intent unknown = new Intent(e.getIntent()).putExtra("userid", "999");
		EditProfile failed = Robolectric.buildActivity(EditProfile.class, unknown).setup().get();
		settle(() -> failed.pDialog != null && !dialogShown());
		Custom detailsTried = failed.pDialog;
		((Spinner) failed.findViewById(R.id.countryspinner)).setSelection(1);
		// The later country choice still brings a new dialog and enables the city spinner.
		settle(() -> failed.pDialog != detailsTried && failed.findViewById(R.id.cityspinner).isEnabled() && !dialogShown());
		assertEquals("", text(failed, R.id.fnameeditText));
		assertFalse(failed.isFinishing());
	}

	@Test
	public void anEmptyRequiredFieldIsRefused() {
		EditProfile e = editProfile(myTeam("omar@example.com", "omar123"));
		((EditText) e.findViewById(R.id.fnameeditText)).setText("");
		e.findViewById(R.id.update).performClick();
		assertEquals("Please enter your first name", ShadowToast.getTextOfLatestToast());
		((EditText) e.findViewById(R.id.fnameeditText)).setText("Omar");
		e.findViewById(R.id.update).performClick();
		assertEquals("Please enter a team name", ShadowToast.getTextOfLatestToast());
		assertFalse(dialogShown());
	}

	@Test
	public void aLanguageChangeRestartsTheScreenAndReloadsThePlayerList() {
		EditProfile e = editProfile(myTeam("layla@example.com", "layla123"));
		assertEquals("English", selected(e, R.id.language));
		((Spinner) e.findViewById(R.id.language)).setSelection(2);
		((EditText) e.findViewById(R.id.teamname)).setText("Layla Lions");
		e.findViewById(R.id.update).performClick();
		settle(() -> dialogShown() && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

		EditProfile again = follow(e, EditProfile.class);
		settle(() -> again.findViewById(R.id.cityspinner).isEnabled() && !dialogShown());
		// The restarted screen showed a CustomProgressBar while the player list reloaded.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CustomProgressBar));
		assertEquals("Arabic", selected(again, R.id.language));
		assertEquals("ar", again.getSharedPreferences("user", 0).getString("preflanguage", ""));
		Cursor c = again.getContentResolver().query(Uri.parse("content://com.pelvadex/Player"), null, null, null, null);
		// After the reload the provider holds 40 players.
		assertEquals(40, c.getCount());
		c.close();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void onASidewaysPhoneTheScrolledClubGridKeepsAndSavesEachClubsOwnTick() {
		MyTeamActivity myTeam = myTeam("omar@example.com", "omar123");
		// Landscape is set before Notification opens, so its grid shows fewer than the 8 clubs at
		// once.
		RuntimeEnvironment.setQualifiers("+land");
		menuRow(myTeam, R.id.myteamlmenu, R.id.myteam_menulist, 8);
		Notification n = notification(myTeam);
		GridView grid = (GridView) n.findViewById(R.id.teamcheckboxgridview);
		assertTrue(grid.getChildCount() < 8);
		assertEquals(List.of(), ticked(n));
		clubBoxes(n).get(0).performClick();
		assertEquals(List.of("Al Nujoom"), ticked(n));
		// Scrolling by two rows' height reuses the top rows' views for other clubs; none of them
		// shows a tick, so the first club's tick did not move with the recycled view.
		grid.scrollListBy(grid.getChildAt(0).getHeight() * 2);
		settle(() -> grid.getFirstVisiblePosition() > 0);
		assertEquals(List.of(), ticked(n));
		n.findViewById(R.id.savebutton).performClick();
		settle(() -> !dialogShown());

		menuRow(n, R.id.notificationlmenu, R.id.notification_menulist, 8);
		// After save and reopen only the first club is ticked, so each tick was kept per club
		// rather than per view.
		assertEquals(List.of("Al Nujoom"), ticked(notification(n)));
	}
}
