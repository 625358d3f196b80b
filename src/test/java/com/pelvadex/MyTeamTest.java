/*
 * Exercises the My Team screen: drag-and-drop substitutions, the priority spinners on the
 * right-hand panel, saving and reopening, player details, the side-menu rows, logout, and failures
 * to save or load. Before each test, countTasks reroutes AsyncTask work through a single-thread
 * executor and counts the tasks in flight in the static running counter. finishTasks waits for
 * that count to reach zero, so tests call it after every action that may start background work and
 * before reading the screen. endTasks shuts the executor down after each test, and helpers such as
 * drop, choose and reopen chain these steps for the tests.
 */
package com.pelvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordalor.MainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MyTeamTest extends Screens {
	/**
	 * Static so that the static helpers can read it; countTasks replaces it before every test.
	 */
	static AtomicInteger running;
	ExecutorService serial;

	/** The app's background tasks run one after another, as AsyncTask.execute runs them, and are counted. */
	@Before
	public void countTasks() {
		// The lambda captures these locals, so each test's tasks always use that test's own
		// counter and executor.
		AtomicInteger count = running = new AtomicInteger();
		ExecutorService serial = this.serial = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			// Counted before queueing, so finishTasks cannot see zero in the gap between a task's
			// submission and its start.
			count.incrementAndGet();
			serial.execute(() -> {
				try {
					task.run();
				} finally {
					count.decrementAndGet();
				}
			});
		});
	}

	@After
	public void endTasks() {
		// Queued tasks still run, but no new ones are accepted.
		serial.shutdown();
	}

	static void finishTasks() {
		settle(() -> running.get() == 0);
	}

	static MyTeamActivity myTeam(String email, String password) {
		return loaded(Screens.myTeam(email, password));
	}

	/**
	 * Waits first for the squad tiles and then for any background tasks they started, so later
	 * reads see a settled screen.
	 */
	static MyTeamActivity loaded(MyTeamActivity myTeam) {
		squadShown(myTeam);
		finishTasks();
		return myTeam;
	}

	/** The starting eleven and the bench as the tiles show them. */
	static String pitch(MyTeamActivity myTeam) {
		String shown = shown(myTeam);
		// Cuts off everything before the first tile label "1:", leaving tiles 1 to 15 with each
		// substitute's position line.
		return shown.substring(shown.indexOf("1:"));
	}

	/** Long-presses a starter's tile and drops it on a substitute's tile. */
	static void drop(MyTeamActivity myTeam, int starter, int sub) {
		View from = myTeam.findViewById(starter), root = myTeam.getWindow().getDecorView();
		// The long press starts the drag, and the events are then sent by hand: STARTED and ENDED
		// go through the decor view to every tile, DROP only to the substitute's tile, each
		// carrying the starter's view as its local state.
		from.performLongClick();
		root.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, from));
		myTeam.findViewById(sub).dispatchDragEvent(drag(DragEvent.ACTION_DROP, from));
		root.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, from));
		finishTasks();
	}

	static DragEvent drag(int action, View from) {
		return DragEventBuilder.newBuilder().setAction(action).setLocalState(from).build();
	}

	static void choose(MyTeamActivity myTeam, int spinner, String name) {
		Spinner s = myTeam.findViewById(spinner);
		// The last matching row wins; with no match the selection is left unchanged.
		for (int i = 0; i < s.getCount(); i++)
			if (name(s.getAdapter().getView(i, null, s)).equals(name))
				s.setSelection(i);
		// Idling the main looper runs the selection callback the spinner posts, so the choice
		// takes effect before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String chosen(MyTeamActivity myTeam, int spinner) {
		return name(((Spinner) myTeam.findViewById(spinner)).getSelectedView());
	}

	static String name(View row) {
		// Both the spinner rows and the side-menu rows keep their label under this same id.
		return ((TextView) row.findViewById(R.id.mainmenu_listmenu)).getText().toString();
	}

	/** Taps a row of the side menu, which the menu button has opened. */
	static void menuRow(MyTeamActivity myTeam, int row) {
		ListView list = myTeam.findViewById(R.id.myteam_menulist);
		// The row view is built fresh from the adapter, so the click reaches the row's own click
		// listener, not the list's item-click listener.
		list.getAdapter().getView(row, null, list).performClick();
	}

	static MyTeamActivity reopen(MyTeamActivity myTeam) {
		myTeam.findViewById(R.id.myteamlmenu).performClick();
		// Row 0 opens a new My Team instance, whose tiles and spinners come from the saved team
		// rather than from the old screen's state.
		menuRow(myTeam, 0);
		return loaded(follow(myTeam, MyTeamActivity.class));
	}

	@Test
	public void substitutionCaptainAndPrioritySavedAndShownAgain() {
		MyTeamActivity myTeam = myTeam("user@example.com", "secret");
		drop(myTeam, 2, 14); // the defender Omar Hamdan off, the midfielder Fares Qahtani on: 4-4-2 to 3-5-2
		myTeam.findViewById(R.id.myteamrmenu).performClick();
		choose(myTeam, R.id.spinner4, "Fares Qahtani");
		choose(myTeam, R.id.spinner5, "Fahad Mutairi");
		choose(myTeam, R.id.spinner1, "Saleh Shalhoub");
		// Save starts a background task; finishTasks waits for it before the screen is reopened.
		myTeam.findViewById(R.id.Savebutton).performClick();
		finishTasks();

		MyTeamActivity again = reopen(myTeam);
		// The reopened screen shows the saved swap: the dropped defender now sits on the bench at
		// tile 14, and the goalkeeper's bench slot 12 is unchanged.
		assertEquals("1:Khalid Saeed\n2:Ali Bishi\n3:Ziyad Kaabi\n4:Osama Hazmi\n5:Salem Dosari\n6:Majed Otaibi\n"
				+ "7:Ibrahim Faraj\n8:Yousef Kanno\n9:Fares Qahtani\n10:Fahad Mutairi\n11:Nasser Shamrani\n"
				+ "12:Waleed Anazi\n(GK)\n13:Saleh Shalhoub\n(FW)\n14:Omar Hamdan\n(DF)\n15:Hassan Zahrani\n(DF)\n", pitch(again));
		assertEquals("Fares Qahtani", chosen(again, R.id.spinner4));
		assertEquals("Fahad Mutairi", chosen(again, R.id.spinner5));
		// spinner1 to spinner3 hold the three outfield substitutes in priority order, here the
		// chosen one first and then the other two in tile order.
		assertEquals("Saleh Shalhoub Omar Hamdan Hassan Zahrani", chosen(again, R.id.spinner1) + " "
				+ chosen(again, R.id.spinner2) + " " + chosen(again, R.id.spinner3));
	}

	@Test
	public void refusedDropsChangeNothingAndADropKeepsTheCaptains() {
		MyTeamActivity myTeam = myTeam("omar@example.com", "omar123");
		drop(myTeam, 2, 14); // the defender Yasser Qadri off, the midfielder Majed Otaibi on: 4-4-2 to 3-5-2
		String pitch = pitch(myTeam);
		// The pitch text is the failure message, so a mismatch prints the whole layout.
		assertTrue(pitch, pitch.contains("9:Majed Otaibi\n") && pitch.contains("14:Yasser Qadri\n(DF)\n"));
		drop(myTeam, 2, 15); // a fourth defender may not go: three is the least
		drop(myTeam, 1, 13); // the goalkeeper only for the substitute goalkeeper
		// Neither refused drop changed the tiles.
		assertEquals(pitch, pitch(myTeam));

		MyTeamActivity again = reopen(myTeam);
		assertEquals(pitch, pitch(again));
		// The spinners still hold the values loaded at login, so the drop did not reset them.
		assertEquals("Samir Haddad", chosen(again, R.id.spinner4));
		assertEquals("Salem Dosari", chosen(again, R.id.spinner5));
	}

	@Test
	public void aTapOnAPlayerShowsHisDetails() {
		MyTeamActivity myTeam = myTeam("user@example.com", "secret");
		// Tile ids are plain numbers, so tile 10 is found by id 10.
		myTeam.findViewById(10).performClick();
		PlayerInfo info = follow(myTeam, PlayerInfo.class);
		settle(() -> text(info, R.id.value_tv).length() > 0); // the title shows "Player" until the reply
		assertEquals("Fahad Mutairi", text(info, R.id.playernametitle));
		assertEquals("Al Nujoom", text(info, R.id.teamname_tv));
		assertEquals("Forward", text(info, R.id.position_tv));
		assertEquals("6.0", text(info, R.id.value_tv));
		assertEquals("2", text(info, R.id.teamsselected_tv)); // his and Omar's squads
		// Two selections out of three squads is 66.7 percent, shown rounded as 67%.
		assertEquals("67%", text(info, R.id.selectedper_tv));
	}

	@Test
	public void rankingPanelMenuRowsAndLogout() {
		MyTeamActivity myTeam = myTeam("user@example.com", "secret");
		myTeam.findViewById(R.id.myteamlmenu).performClick();
		// Row 3 shows the ranking panel on this screen instead of starting an activity;
		// finishTasks waits for its figures.
		menuRow(myTeam, 3);
		finishTasks();
		assertEquals(View.VISIBLE, myTeam.findViewById(R.id.myteam_rankingupdatepanel).getVisibility());
		assertEquals("Sam Carter", text(myTeam, R.id.myteam_rankingupdate_labeltv));
		assertEquals("3", text(myTeam, R.id.myteam_rankingupdate_totalplayerstv));
		assertEquals("182 44", text(myTeam, R.id.myteam_rankingupdate_overall_points) + " " + text(myTeam, R.id.myteam_rankingupdate_gameweekpoints));
		assertEquals("1 2", text(myTeam, R.id.myteam_rankingupdate_overallrank) + " " + text(myTeam, R.id.myteam_rankingupdate_gameweekrank));
		myTeam.findViewById(R.id.myteam_rankingupdatelmenu).performClick();

		// One entry per side-menu row, in order; null at row 3 because that row opens the panel
		// rather than a screen, so the loop skips it.
		List<Class<? extends Activity>> screens = Arrays.asList(MyTeamActivity.class, ManageTransfer.class, LatestPoints.class, null,
				MainActivity.class, PlayerStats.class, LeagueTable.class, LeagueRanking.class, Notification.class);
		for (int row = 0; row < screens.size(); row++)
			if (screens.get(row) != null) {
				menuRow(myTeam, row);
				follow(myTeam, screens.get(row));
				finishTasks();
			}

		menuRow(myTeam, 9);
		LoginActivity login = follow(myTeam, LoginActivity.class);
		settle(() -> text(login, R.id.closeddate).length() > 0);
		SharedPreferences user = login.getSharedPreferences("user", 0);
		// "0||" shows app_open set to "0" and userid and squadid set to empty strings; removed
		// keys would have given "null" here.
		assertEquals("0||", user.getString("app_open", null) + "|" + user.getString("userid", null) + "|" + user.getString("squadid", null));
	}

	@Test
	public void aTeamThatCannotBeSavedOrReadIsToldOf() {
		MyTeamActivity myTeam = myTeam("layla@example.com", "layla123");
		// Inside serverDown both the save and the reload fail, and each must tell "No data
		// received from server".
		serverDown(() -> {
			myTeam.findViewById(R.id.myteamrmenu).performClick();
			myTeam.findViewById(R.id.Savebutton).performClick();
			finishTasks();
			AlertDialog saveFailed = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("No data received from server", LoginTest.dialogMessage());

			myTeam.findViewById(R.id.myteamlmenu).performClick();
			menuRow(myTeam, 0);
			MyTeamActivity again = follow(myTeam, MyTeamActivity.class);
			finishTasks();
			assertFalse(again.pDialog.isShowing());
			// A different dialog object with the same message proves the reload told its own
			// failure instead of leaving the save's alert on screen.
			assertNotSame(saveFailed, ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("No data received from server", LoginTest.dialogMessage());
		});
	}
}
