/*
 * Robolectric tests for the league screens reached from My Team's side menu. They cover the
 * ranking lists, the league table and a club's record, player statistics under a filter, and how
 * these screens behave offline, with the server down and when recreated while loading. The helpers
 * drive the UI as a user would and read back list contents as plain text, so each assertion
 * compares whole rows.
 */
package com.pelvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LeaguesTest extends Screens {
	/** Logs in and picks a row of My Team's side menu. */
	static <T extends Activity> T fromMenu(String email, String password, int row, Class<T> screen) {
		MyTeamActivity myTeam = myTeam(email, password);
		menuRow(myTeam, R.id.myteamlmenu, R.id.myteam_menulist, row);
		return follow(myTeam, screen);
	}

	/** Waits for a list to be filled, then gives the rows it shows, each row's texts joined by spaces. */
	static String rows(ListView list) {
		settle(() -> list.getAdapter() != null);
		StringBuilder out = new StringBuilder();
		// Rows come from the adapter rather than the ListView's children, so rows outside the
		// viewport are included. A null convertView makes getView inflate a fresh row each time.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			StringBuilder row = new StringBuilder();
			texts(list.getAdapter().getView(i, null, list), row);
			// The trailing space is trimmed and a newline added, so texts "Global" and "2" become
			// the line "Global 2\n".
			out.append(row.toString().trim()).append('\n');
		}
		return out.toString();
	}

	private static void texts(View v, StringBuilder out) {
		// Hidden or gone TextViews are skipped, so only what a user would see enters the
		// comparison.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
			out.append(((TextView) v).getText()).append(' ');
		// Children are visited depth first in child order, which fixes the order of the texts
		// within a row.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	/** Opens a screen as My Team's side menu opens it, for the manager logged in last. */
	static <T extends Activity> ActivityController<T> menuScreen(Class<T> screen) {
		// setup drives create, start and resume, so any loading the screen starts in those steps
		// is already under way when this returns.
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("language", "en")).setup();
	}

	/** The message of the dialog shown last while it is up; "" for the loading dialog or none. */
	static String alertShown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a showing AlertDialog counts. A progress dialog or a dismissed alert gives "", so
		// waiting on a message waits for the alert itself.
		return dialog instanceof AlertDialog && dialog.isShowing() ? shadowOf((AlertDialog) dialog).getMessage().toString() : "";
	}

	/** Opens PlayerStats' filter list and picks the row with that title. */
	static void pickFilter(PlayerStats stats, String title) {
		stats.findViewById(R.id.playerstats_rmenu).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The content view is QuickAction's ScrollView, whose child 0 is the LinearLayout holding
		// the rows.
		ViewGroup filters = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
		// Every row with that title is clicked; caption rows have no click listener, so clicking
		// one does nothing.
		for (int i = 0; i < filters.getChildCount(); i++)
			if (((TextView) filters.getChildAt(i)).getText().toString().equals(title))
				filters.getChildAt(i).performClick();
		settle(() -> text(stats, R.id.playerstats_title).equals(title));
	}

	@Test
	public void leagueRankingShowsTheManagersRanksAndOpensEachLeaguesTable() {
		LeagueRanking leagues = fromMenu("layla@example.com", "layla123", 7, LeagueRanking.class);
		ListView privateLeagues = (ListView) leagues.findViewById(R.id.privateleaguelist);
		ListView publicLeagues = (ListView) leagues.findViewById(R.id.publicleaguelist);
		assertEquals("Friends League 2\nOffice League 2\n", rows(privateLeagues));
		assertEquals("Global 2\nSaudi Arabia 2\nAl Hadaf 1\n", rows(publicLeagues));

		// A null view still reaches the list's item click listener; position 0 is Friends League.
		privateLeagues.performItemClick(null, 0, 0);
		GlobalRanking friends = follow(leagues, GlobalRanking.class);
		assertEquals("Private League", text(friends, R.id.globalrank_title));
		assertEquals("1 Carter Comets Sam Carter 44 182\n2 Layla Lions Layla Haddad 17 148\n3 Omar Eleven Omar Nasser 59 114\n",
				rows((ListView) friends.findViewById(R.id.globalranksdetails)));

		// Position 2 of the public list is Al Hadaf, the club league, hence the title "Club
		// Ranking".
		publicLeagues.performItemClick(null, 2, 0);
		GlobalRanking fans = follow(leagues, GlobalRanking.class);
		assertEquals("Club Ranking", text(fans, R.id.globalrank_title));
		assertEquals("1 Layla Lions Layla Haddad 17 148\n", rows((ListView) fans.findViewById(R.id.globalranksdetails)));
	}

	@Test
	public void leagueTableShowsTheResultsAndAClubsHomeAndAwayRecord() {
		LeagueTable table = fromMenu("user@example.com", "secret", 6, LeagueTable.class);
		ListView clubs = (ListView) table.findViewById(R.id.leaguetable);
		// team, played, won, lost, drawn, goal difference, points
		assertEquals("Al Hadaf 2 2 0 0 4 6\nAl Sahel 3 1 1 1 1 4\nAl Rimal 3 1 1 1 1 4\nAl Nujoom 3 1 1 1 0 4\n"
				+ "Nasr Al Wadi 3 1 1 1 0 4\nAl Fursan 2 1 1 0 -1 3\nAl Enma 2 1 1 0 -2 3\nAl Itqan 2 0 2 0 -3 0\n", rows(clubs));

		clubs.performItemClick(null, 2, 0);
		ClubDetails club = follow(table, ClubDetails.class);
		settle(() -> text(club, R.id.team_tv).length() > 0);
		assertEquals("Al Rimal 3", text(club, R.id.team_tv) + " " + text(club, R.id.rank_tv));
		int[] home = {R.id.played_tv, R.id.won_tv, R.id.draw_tv, R.id.loss_tv, R.id.goalfor_tv, R.id.goalagainst_tv};
		int[] away = {R.id.aplayed_tv, R.id.awon_tv, R.id.adraw_tv, R.id.aloss_tv, R.id.agoalfor_tv, R.id.agoalagainst_tv};
		StringBuilder record = new StringBuilder();
		for (int id : home) record.append(text(club, id)).append(' ');
		record.append("/ ");
		for (int id : away) record.append(text(club, id)).append(' ');
		// Order is played, won, draw, loss, goals for, goals against, home then away. Al Rimal's
		// totals are 3 played, 1-1-1 and 5-4 in goals, which gives the table's difference of 1 and
		// 4 points (3 + 1).
		assertEquals("1 1 0 0 2 0 / 2 0 1 1 3 4 ", record.toString());
	}

	@Test
	public void playerStatsListThePlayersByTheChosenFilter() {
		PlayerStats stats = fromMenu("user@example.com", "secret", 5, PlayerStats.class);
		ListView players = (ListView) stats.findViewById(R.id.playerstats);
		assertEquals("Top Scorers", text(stats, R.id.playerstats_title));
		assertTrue(rows(players).startsWith("Nasser Shamrani FW 4\nMishal Sharif FW 3\nZiyad Kaabi DF 3\n"));

		pickFilter(stats, "Top Saves (GK)");
		assertEquals("Fawaz Qarni GK 13\nMohammed Owais GK 10\nKhalid Saeed GK 9\nAbdullah Malki GK 7\nNawaf Harbi GK 7\n"
				+ "Waleed Anazi GK 7\nRami Nouri GK 6\nTariq Mahdi GK 2\n", rows(players));
	}

	@Test
	public void withNoNetworkOrNoServerTheTableAndTheStatsSaySoAndStayOpen() {
		squadShown(myTeam("user@example.com", "secret"));
		// no network: the table says so, and only so: no loading dialog, as nothing is asked of the server
		offline();
		// Counting shown dialogs before and after proves that exactly one dialog, the no-network
		// alert, appeared.
		int dialogs = ShadowDialog.getShownDialogs().size();
		menuScreen(LeagueTable.class);
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		assertTrue(alertShown(), alertShown().startsWith("You need a network connection"));
		// The network is restored first, so the failures below come from the server and not from
		// the connection check.
		connectWifi();

		// the server down: each screen tells of the failed request instead of crashing on the missing list
		serverDown(() -> {
			LeagueTable table = menuScreen(LeagueTable.class).get();
			settle(() -> alertShown().equals("No data received from server"));
			// A null adapter shows the list was never bound after the failed request.
			assertNull(((ListView) table.findViewById(R.id.leaguetable)).getAdapter());
			PlayerStats stats = menuScreen(PlayerStats.class).get();
			settle(() -> alertShown().equals("No data received from server"));
			assertNull(((ListView) stats.findViewById(R.id.playerstats)).getAdapter());
		});
	}

	@Test
	public void aScreenTurnedWhileLoadingClosesTheOldScreensLoadingDialog() {
		squadShown(myTeam("user@example.com", "secret"));
		for (Class<? extends Activity> screen : Arrays.asList(LeagueRanking.class, LeagueTable.class, PlayerStats.class))
			synchronized (server) { // the stand-in answers nothing before the screen has turned
				ActivityController<? extends Activity> turned = menuScreen(screen);
				Dialog loading = ShadowDialog.getLatestDialog();
				// Destroys the first instance while its request is still unanswered, so that
				// instance's loading dialog must already be closed.
				turned.recreate();
				assertFalse(screen.getSimpleName(), loading.isShowing());
			}
	}
}
