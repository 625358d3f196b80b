/*
 * Tests Latest Points, its gameweek popup and per-player breakdown, and the gameweek and transfer
 * history screens it leads to. latestPoints logs in, opens Latest Points from My Team's side menu
 * and waits for tile 15, which exists only once the points have arrived. rows waits for a list's
 * adapter and makes Robolectric create its row views, so that shown and clicks can see them.
 * rankingPanel and gameweekList open the side menu and the gameweek popup that later steps read or
 * tap.
 */
package com.pelvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PointsHistoryTest extends Screens {
	/** Logs in and opens Latest Points from My Team's side menu. */
	static LatestPoints latestPoints(String email, String password) {
		MyTeamActivity myTeam = myTeam(email, password);
		// Row 2 of My Team's side menu opens Latest Points.
		menuRow(myTeam, R.id.myteamlmenu, R.id.myteam_menulist, 2);
		LatestPoints points = follow(myTeam, LatestPoints.class);
		settle(() -> points.findViewById(15) != null); // the quilt's last tile, built when the points are in
		return points;
	}

	/** Opens the ranking panel from Latest Points' side menu. */
	static void rankingPanel(LatestPoints points) {
		points.findViewById(R.id.latestpointslmenu).performClick();
		// Unlike the menuRow helper, this clicks a real child of the populated list.
		rows(points.findViewById(R.id.latestpoints_menulist)).getChildAt(3).performClick();
	}

	/** Opens Latest Points' gameweek list and returns its rows. */
	static ViewGroup gameweekList(LatestPoints points) {
		points.findViewById(R.id.latestpointsrmenu1).performClick();
		// The popup's first child holds one view per row of the gameweek list.
		return (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
	}

	static ListView rows(View list) {
		settle(() -> ((ListView) list).getAdapter() != null);
		// Robolectric does not lay out lists by itself; populateItems creates the child views that
		// getChildAt and shown read.
		shadowOf((ListView) list).populateItems();
		return (ListView) list;
	}

	@Test
	public void latestPointsShowTheClosedGameweekAnotherPickedAndAPlayersBreakdown() {
		LatestPoints points = latestPoints("user@example.com", "secret");
		String shown = shown(points);
		assertTrue(shown, shown.contains("Gameweek 3\nTotal :44\nAverage :40\nHighest :59\nPoints deducted :0\n"));
		// the captain's 6 points doubled; Fares Qahtani came off the bench for Omar Hamdan, who did not play
		assertTrue(shown, shown.contains("Fahad Mutairi\n(12)\n"));
		points.findViewById(10).performClick();
		rows(points.findViewById(R.id.lp_playerdetaillistview));
		// The rows add up to 2 + 4 - 2 + 2 = 6, and the total of 12 is that figure doubled for the
		// captain.
		assertTrue(shown(points).contains("Fahad Mutairi\nClub\nAl Nujoom\nTotal points\n12\nMinutes played\n(90)\n2\nGoals scored\n(1)\n4\nPenalties missed\n(1)\n-2\nBonus\n(2)\n2\n"));
		points.findViewById(10).performClick();

		ViewGroup popup = gameweekList(points);
		// Rows after the first run newest first: with gameweeks 3, 2 and 1 closed, child 3 is
		// Gameweek 1, while a manager who joined in gameweek 2 gets three children ending at
		// Gameweek 2.
		assertEquals("Gameweek 1", ((TextView) popup.getChildAt(3)).getText().toString());
		popup.getChildAt(3).performClick();
		settle(() -> points.findViewById(15) != null);
		assertEquals("Gameweek 1", text(points, R.id.latestpointstitle));
		shown = shown(points);
		assertTrue(shown, shown.contains("Total :57\nAverage :63\nHighest :69\n"));
		assertTrue(shown, shown.contains("Fahad Mutairi\n(2)\n"));
	}

	@Test
	public void aManagerWhoJoinedLaterCanPickOnlyTheGameweeksSince() {
		ViewGroup popup = gameweekList(latestPoints("omar@example.com", "omar123"));
		assertEquals(3, popup.getChildCount());
		assertEquals("Gameweek 2", ((TextView) popup.getChildAt(2)).getText().toString());
	}

	@Test
	public void latestPointsWhoseRequestFailsBuildNoTilesToTap() {
		// The squad and menu are reached before serverDown, so only Latest Points' own request
		// fails.
		MyTeamActivity myTeam = squadShown(myTeam("user@example.com", "secret"));
		menuRow(myTeam, R.id.myteamlmenu, R.id.myteam_menulist, 2);
		serverDown(() -> {
			LatestPoints points = follow(myTeam, LatestPoints.class);
			// This is the loading dialog the new screen shows at once, captured before it closes.
			Dialog loading = ShadowDialog.getLatestDialog();
			settle(() -> !loading.isShowing());
			assertNull(points.findViewById(10)); // a tile would open the player's details, which never came
		});
	}

	@Test
	public void gameweekHistoryTurnedWhileLoadingClosesTheOldScreensLoadingDialog() {
		LatestPoints points = latestPoints("user@example.com", "secret");
		rankingPanel(points);
		points.findViewById(R.id.textView1).performClick();
		Intent open = shadowOf(points).getNextStartedActivity();
		ActivityController<GameweekHistory> history;
		// Holding the server object's lock keeps the reply from arriving until the screen has been
		// recreated.
		synchronized (server) { // the stand-in answers nothing before the screen has turned
			history = Robolectric.buildActivity(GameweekHistory.class, open).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			history.recreate();
			assertFalse(loading.isShowing()); // its window goes with the old screen; the late dismiss must not find it
		}
		rows(history.get().findViewById(R.id.gameweeksdetails));
		// The recreated instance still loads its list; the last row reads gameweek 3, 44 points,
		// rank 2.
		assertTrue(shown(history.get()).endsWith("Gameweek 3\n44\n2\n"));
	}

	@Test
	public void gameweekHistoryListsEachClosedGameweekAndOpensOne() {
		LatestPoints points = latestPoints("user@example.com", "secret");
		rankingPanel(points);
		points.findViewById(R.id.textView1).performClick();
		GameweekHistory history = follow(points, GameweekHistory.class);
		ListView list = rows(history.findViewById(R.id.gameweeksdetails));
		// Each gameweek shows its number, points and rank; gameweek 2's rank of 1 goes with its 81
		// points.
		assertTrue(shown(history).endsWith("Gameweek 1\n57\n2\nGameweek 2\n81\n1\nGameweek 3\n44\n2\n"));

		// Position 1 is Gameweek 2.
		shadowOf(list).performItemClick(1);
		DetailedGameweekHistory detail = follow(history, DetailedGameweekHistory.class);
		settle(() -> text(detail, R.id.gwpoints_tv).length() > 0);
		// The total of 138 is 57 from gameweek 1 plus 81 from gameweek 2.
		assertEquals("Gameweek 2\nSquad Name :   Carter Comets\nGameweek points\n81\nGameweek rank\n1\nTransfers\n0\n"
				+ "Transfer cost\n0\nTotal points\n138\nTeam value\n91.0\nOverall rank\n1\n", shown(detail));
	}

	@Test
	public void transferHistoryListsTheTransfersMade() throws Exception {
		LatestPoints points = latestPoints("user@example.com", "secret");
		// Mishal Sharif in for Nasser Shamrani, posted as ConfirmTransfer posts it
		SharedPreferences user = points.getSharedPreferences("user", 0);
		HttpPost post = new HttpPost(points.getString(R.string.saveConfirmTransfer));
		// The user and squad ids come from the preferences the login stored; the reply is ignored,
		// and the later screen shows whether the transfer was stored.
		post.setEntity(new StringEntity(new JSONObject().put("User_ID", Integer.parseInt(user.getString("userid", "")))
				.put("Squad_ID", Integer.parseInt(user.getString("squadid", ""))).put("Tournament_ID", 1)
				.put("InOutPlayer", "130_115").put("Vender_ID", 1).put("Language", "en").toString()));
		new DefaultHttpClient().execute(post);

		rankingPanel(points);
		points.findViewById(R.id.lt_rankingupdate_history2).performClick();
		TransferHistory history = follow(points, TransferHistory.class);
		rows(history.findViewById(R.id.gameweeksdetails));
		// The transfer shows under Gameweek 4, the gameweek after the last closed one.
		assertEquals("Transfer History\nGameweek\nOut\nIn\nGameweek 4\nNasser Shamrani\nMishal Sharif\n", shown(history));
	}
}
