/*
 * Robolectric tests for live scores: the match list, a match's commentary and fantasy points, push
 * messages that become notifications opening the right screen, and a match screen's periodic
 * refresh. push drives the delivery path through GcmBroadcastReceiver and then GcmIntentService,
 * and returns the posted notification; tap reads the intent that notification would fire.
 */
package com.pelvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import com.lordalor.MainActivity;
import com.welroren.ScoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveScoreTest extends Screens {
	/** A push message as the GCM stand-in delivers it: a broadcast to the app's receiver, which starts the service. */
	static Notification push(String message) {
		Context app = RuntimeEnvironment.getApplication();
		// Carries the GCM receive action with the app package as category, and the notification's
		// ticker, title and message as extras.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.pelvadex")
				.putExtra("tickerText", "Goal!").putExtra("contentTitle", "Live score").putExtra("message", message));
		// Idling the main looper delivers the broadcast, so the receiver has already run when the
		// started service is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent handed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), handed.getComponent().getClassName());
		// The service is created and onHandleIntent is called directly with the intent the
		// receiver handed on, so the notification is posted before this returns.
		Robolectric.buildService(GcmIntentService.class, handed).create().get().onHandleIntent(handed);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id read is the stored "notificationid" minus one; the default of 1 gives id 0.
		int id = app.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("notificationid", 1) - 1;
		return shadowOf(nm).getNotification(id);
	}

	static Intent tap(Notification n) {
		// Gives the intent the PendingIntent wraps, without sending it.
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void liveScoresListTheGameweeksMatchesAndAMatchShowsCommentaryFantasyPointsAndAPlayer() {
		MyTeamActivity myTeam = myTeam("user@example.com", "secret");
		menuRow(myTeam, R.id.myteamlmenu, R.id.myteam_menulist, 4);
		MainActivity live = follow(myTeam, MainActivity.class);
		settle(() -> ((ListView) live.findViewById(R.id.livescore_list)).getChildCount() == 4);
		String list = shown(live);
		// A row reads home team, home score, ":", away score, away team, status; "-" in place of a
		// score marks a match not yet played.
		assertTrue(list, list.contains("Al Nujoom\n2\n:\n2\nAl Rimal\nFull time\n"));
		assertTrue(list, list.contains("Al Fursan\n1\n:\n1\nAl Enma\nLive (67')\n"));
		assertTrue(list, list.contains("Al Itqan\n-\n:\n-\nAl Hadaf\nScheduled\n"));

		ListView matches = (ListView) live.findViewById(R.id.livescore_list);
		// The click goes to the status text of row 0, Al Nujoom against Al Rimal, not to the row
		// itself.
		matches.getChildAt(0).findViewById(R.id.livescorematchstatus).performClick();
		ScoreActivity score = follow(live, ScoreActivity.class);
		ListView home = (ListView) score.findViewById(R.id.listViewleft);
		settle(() -> home.getChildCount() > 0);
		String match = shown(score);
		// Club names appear upper-cased on the match screen.
		assertTrue(match, match.contains("AL NUJOOM\n2\n:\n2\nAL RIMAL\nFull time\n"));
		assertTrue(match, match.contains("23'\nGoal! Fahad Mutairi (Al Nujoom), assisted by Yasser Qadri\n"));
		assertTrue(match, match.contains("Salem Dosari (MF)\n9\n"));
		assertTrue(match, match.contains("Mishal Sharif (FW)"));

		// Position 2 of the home list is Salem Dosari, whose name and total then fill the player
		// views.
		home.performItemClick(home.getChildAt(2), 2, 0);
		assertEquals("Salem Dosari", text(score, R.id.playername_tv));
		assertEquals("9", text(score, R.id.totalpoints_tv));
		assertTrue(((ListView) score.findViewById(R.id.pointdetails)).getAdapter().getCount() > 0);
	}

	@Test
	public void aGoalMessageBecomesANotificationThatOpensTheLiveMatch() {
		myTeam("user@example.com", "secret");
		// The text is used unchanged in the notification, and the number after the dash, 311,
		// later arrives as the matchid extra.
		Notification n = push("Goal #abcd 1-311]");
		assertEquals("Live score", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Goal #abcd 1-311]", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The tapped intent starts a fresh MainActivity, which moves on to ScoreActivity for match
		// 311, Al Fursan against Al Enma.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tap(n)).setup().get();
		ScoreActivity score = follow(main, ScoreActivity.class);
		settle(() -> text(score, R.id.home_clb).length() > 0);
		assertEquals("AL FURSAN", text(score, R.id.home_clb));
		assertEquals("AL ENMA", text(score, R.id.away_clb));
	}

	@Test
	public void appcodeZeroOpensMyTeamAndAfterLogoutAMessageOpensTheSplashScreen() {
		MyTeamActivity myTeam = squadShown(myTeam("user@example.com", "secret")); // asked for with the ids the logout below clears
		// While a user is logged in, a message with 0 before the dash opens My Team.
		Intent toTeam = tap(push("Deadline #abcd 0-0]"));
		assertEquals(MyTeamActivity.class.getName(), toTeam.getComponent().getClassName());

		// Menu row 9 logs out and leads to LoginActivity; afterwards a goal message opens
		// SplashScreen, marked with notificationclicked "1".
		menuRow(myTeam, R.id.myteamlmenu, R.id.myteam_menulist, 9);
		follow(myTeam, LoginActivity.class);
		Intent toSplash = tap(push("Goal #abcd 1-311]"));
		assertEquals(SplashScreen.class.getName(), toSplash.getComponent().getClassName());
		assertEquals("1", toSplash.getStringExtra("notificationclicked"));
	}

	@Test
	public void aMessageOutOfTheDashFormatStillBecomesANotification() {
		myTeam("user@example.com", "secret");
		Notification n = push("Kick-off at Al Nujoom Park soon");
		assertEquals("Kick-off at Al Nujoom Park soon", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// A message without the dash format still opens SplashScreen.
		assertEquals(SplashScreen.class.getName(), tap(n).getComponent().getClassName());
	}

	@Test
	public void eachGoalMessageOpensItsOwnMatch() {
		myTeam("user@example.com", "secret");
		Notification first = push("Goal #abcd 1-311]");
		Notification second = push("Goal #abcd 1-312]");
		// Two messages posted in turn keep their own matchid, so their pending intents are not
		// merged.
		assertEquals("311", tap(first).getStringExtra("matchid"));
		assertEquals("312", tap(second).getStringExtra("matchid"));
	}

	/** The live score list, its four rows shown. */
	static MainActivity liveScores() {
		MyTeamActivity myTeam = myTeam("user@example.com", "secret");
		menuRow(myTeam, R.id.myteamlmenu, R.id.myteam_menulist, 4);
		MainActivity live = follow(myTeam, MainActivity.class);
		ListView matches = (ListView) live.findViewById(R.id.livescore_list);
		settle(() -> matches.getAdapter() != null && matches.getChildCount() > 0);
		return live;
	}

	@Test
	public void aScheduledMatchBoundIntoAFinishedMatchsRowOpensNothing() {
		MainActivity live = liveScores();
		ListView matches = (ListView) live.findViewById(R.id.livescore_list);
		// As the list hands a row scrolled out of sight to the one scrolled in: the first (full time) to the last.
		View row = matches.getAdapter().getView(3, matches.getChildAt(0), matches);
		assertEquals("Scheduled", ((TextView) row.findViewById(R.id.livescorematchstatus)).getText().toString());
		row.findViewById(R.id.livescorematchstatus).performClick();
		assertNull(shadowOf(live).getNextStartedActivity());
	}

	/** Opens the live match of the list (fantasy "2", refreshed every 30 s) as the screen's controller. */
	static ActivityController<ScoreActivity> liveMatch(MainActivity live) {
		((ListView) live.findViewById(R.id.livescore_list)).getChildAt(2).findViewById(R.id.livescorematchstatus).performClick();
		// Position 2 is the live Al Fursan match, and its intent carries fantasy "2".
		Intent opened = shadowOf(live).getNextStartedActivity();
		assertEquals("2", opened.getStringExtra("fantasy"));
		return Robolectric.buildActivity(ScoreActivity.class, opened);
	}

	/** Whether a dialog of the screen (a loading or no-network one) is showing. */
	static boolean dialogShown(Activity screen) {
		// Dialogs are tied to the screen through their context's base context, so dialogs of other
		// screens don't count.
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == screen);
	}

	@Test
	public void aLiveMatchLeftByItsBackButtonNoLongerRefreshes() {
		ActivityController<ScoreActivity> match = liveMatch(liveScores()).setup();
		ListView home = (ListView) match.get().findViewById(R.id.listViewleft);
		// Waiting for the loading dialog to close ensures the first load has finished before going
		// back.
		settle(() -> home.getChildCount() > 0 && !dialogShown(match.get()));
		match.get().findViewById(R.id.backbtn).performClick();
		assertTrue(match.get().isFinishing());
		// Taking the lifecycle through to destroy means any refresh that still fires afterwards
		// belongs to a screen that is gone.
		match.pause().stop().destroy();

		// Offline, a refresh would show the no-network dialog.
		offline();
		// Advancing 30 s of main looper time covers one full refresh period.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertFalse(dialogShown(match.get()));
	}

	@Test
	public void aRefreshDueWhileTheFirstLoadIsSlowLeavesNoLoadingDialogBehind() {
		ActivityController<ScoreActivity> match = liveMatch(liveScores());
		synchronized (server) { // the stand-in answers nothing until the next refresh is due
			match.setup();
			// The first reply is held past the 30 s mark, so a refresh starts while the first load
			// is still pending.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		}
		ListView home = (ListView) match.get().findViewById(R.id.listViewleft);
		settle(() -> home.getChildCount() > 0 && text(match.get(), R.id.home_clb).length() > 0);
		// Both loads' dialogs must be gone once the data is shown.
		settle(() -> !dialogShown(match.get()));
		assertEquals("AL FURSAN", text(match.get(), R.id.home_clb));
	}
}
