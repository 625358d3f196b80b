/*
 * Tests the transfer screen reached from My Team's side menu: a tile tap opens the replacement
 * list for that player, a row pick swaps him in and changes the money left, a double tap undoes
 * the swap, and save opens ConfirmTransfer, whose confirm or wildcard returns to My Team. The
 * tests rely on the accounts the league server holds, each with a known squad and money left, so
 * the asserted prices and totals follow from them. Gestures go in as raw touch events, and the
 * main looper is idled past the double-tap wait so single and double taps are told apart.
 */
package com.pelvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransferTest extends Screens {
	/** Logs in and opens the transfer screen from My Team's side menu (row 1), its squad loaded. */
	static ManageTransfer transferScreen(String email, String password) {
		MyTeamActivity myTeam = myTeam(email, password);
		menuRow(myTeam, R.id.myteamlmenu, R.id.myteam_menulist, 1);
		ManageTransfer transfer = follow(myTeam, ManageTransfer.class);
		// The squad and the money come in separate replies, so both the last tile and a non-empty
		// money text are awaited.
		settle(() -> tile(transfer, 15) != null && text(transfer, R.id.m_transfermoneyremaining).length() > 0);
		return transfer;
	}

	static View tile(ManageTransfer screen, int id) {
		// Searched only under the quilt, so a plain id such as 4 finds the tile there.
		return screen.findViewById(R.id.managetransferquilt).findViewById(id);
	}

	static String tileText(ManageTransfer screen, int id) {
		return ((TextView) ((ViewGroup) tile(screen, id)).getChildAt(1)).getText().toString();
	}

	private static void touch(View v, long down, long at, int action) {
		MotionEvent e = MotionEvent.obtain(down, at, action, 10, 10, 0);
		v.dispatchTouchEvent(e);
		// Each event is made fresh and recycled once dispatched.
		e.recycle();
	}

	/** A single tap, confirmed once the double-tap time has passed. */
	static void tap(ManageTransfer screen, int id) {
		long t = SystemClock.uptimeMillis();
		touch(tile(screen, id), t, t, MotionEvent.ACTION_DOWN);
		touch(tile(screen, id), t, t + 50, MotionEvent.ACTION_UP);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static void doubleTap(ManageTransfer screen, int id) {
		long t = SystemClock.uptimeMillis();
		touch(tile(screen, id), t, t, MotionEvent.ACTION_DOWN);
		touch(tile(screen, id), t, t + 50, MotionEvent.ACTION_UP);
		// The second tap starts 150 ms after the first, within the wait a single tap has to idle
		// past.
		touch(tile(screen, id), t + 150, t + 150, MotionEvent.ACTION_DOWN);
		touch(tile(screen, id), t + 150, t + 200, MotionEvent.ACTION_UP);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static void select(ManageTransfer screen, int spinner, int pos) {
		((Spinner) screen.findViewById(spinner)).setSelection(pos);
		// The spinner's selection is handled on the main looper, so 100 ms of its time run before
		// the list is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The replacement list's rows: name, club, price and the chosen stat. */
	static List<String> rows(ManageTransfer screen) {
		ListView list = (ListView) screen.findViewById(R.id.managetransferpointslistView);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Name, club code, price and stat are joined by single spaces, so pick can match on
			// the name followed by a space.
			rows.add(((TextView) row.findViewById(R.id.mt_listplayername)).getText() + " " + ((TextView) row.findViewById(R.id.mt_listteam)).getText()
					+ " " + ((TextView) row.findViewById(R.id.mt_listpoints)).getText() + " " + ((TextView) row.findViewById(R.id.mt_selectvalue)).getText());
		}
		return rows;
	}

	static void pick(ManageTransfer screen, String name) {
		ListView list = (ListView) screen.findViewById(R.id.managetransferpointslistView);
		int row = 0;
		while (!rows(screen).get(row).startsWith(name + " ")) row++;
		// The row's position also serves as its id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	static String money(ManageTransfer screen) {
		return text(screen, R.id.m_transfermoneyremaining);
	}

	/** Taps the tile, then the named player in the list it opens. */
	static void swap(ManageTransfer screen, int tile, String name) {
		tap(screen, tile);
		pick(screen, name);
	}

	@Test
	public void aSwapFoundWithTheFiltersIsConfirmedAndShownInMyTeam() {
		ManageTransfer transfer = transferScreen("user@example.com", "secret");
		assertEquals("9.0", money(transfer));
		assertEquals("Ali Bishi\n(5.0)", tileText(transfer, 4));

		tap(transfer, 4);
		// The out line gives the tapped tile's player with club code, price and position.
		assertEquals("Out : Ali Bishi    AH    5.0    DF", text(transfer, R.id.managetransfergoesoutplayer));
		select(transfer, R.id.managetransferpricerangespinner, 9); // 4.5 at most
		select(transfer, R.id.managetransferpointsspinner, 14); // minutes played
		assertEquals(List.of("Ziyad Kaabi AS 4.5 270", "Ayman Zaid AF 4.5 222", "Hassan Zahrani AI 4.5 180",
				"Mansour Hawsawi AE 4.5 157", "Saud Jaber AH 4.5 65"), rows(transfer));
		select(transfer, R.id.managetransferteamsspinner, 4); // Al Enma
		assertEquals(List.of("Mansour Hawsawi AE 4.5 157"), rows(transfer));
		// 9.0 left, plus 5.0 back for the player going out, less 4.5 for the one coming in, gives
		// 9.5.
		pick(transfer, "Mansour Hawsawi");
		assertEquals("Mansour Hawsawi\n(4.5)", tileText(transfer, 4));
		assertEquals("9.5", money(transfer));

		// Confirm's button shows once its data is in; confirming opens My Team, where the new
		// player appears and the bank holds the money left on the transfer screen.
		transfer.findViewById(R.id.m_transfersavebutton).performClick();
		ConfirmTransfer confirm = follow(transfer, ConfirmTransfer.class);
		settle(() -> confirm.findViewById(R.id.confirmtransfer_confirmbutton).getVisibility() == View.VISIBLE);
		assertTrue(shown(confirm).contains("Ali Bishi\n5.0\nMansour Hawsawi\n4.5\nYou are making 1 transfer(s)."));
		confirm.findViewById(R.id.confirmtransfer_confirmbutton).performClick();
		MyTeamActivity myTeam = follow(confirm, MyTeamActivity.class);
		squadShown(myTeam);
		assertTrue(shown(myTeam).contains(":Mansour Hawsawi"));
		assertFalse(shown(myTeam).contains("Ali Bishi"));
		assertEquals("9.5", text(myTeam, R.id.myteam_rankingupdate_inthebank_tv));
	}

	@Test
	public void swapsOverTheMoneyTheClubLimitOrOfAPlayerInTheTeamAreRefused() {
		ManageTransfer transfer = transferScreen("layla@example.com", "layla123");
		// With 0.5 left, a player is affordable only up to 0.5 + 6.0 = 6.5 for tile 13; a refused
		// swap leaves the tile and the money as they were.
		assertEquals("0.5", money(transfer));
		swap(transfer, 13, "Nasser Shamrani");
		assertEquals("You Do not have enough Money Remaining", toast());
		swap(transfer, 13, "Mishal Sharif");
		assertEquals("Player Already in Team", toast());
		assertEquals("Turki Shehri\n(6.0)", tileText(transfer, 13));
		assertEquals("0.5", money(transfer));

		swap(transfer, 8, "Yousef Kanno"); // a fourth player of Al Rimal
		assertEquals("Yousef Kanno\n(5.5)", tileText(transfer, 8));
		swap(transfer, 9, "Jamal Rashidi"); // a fifth
		assertEquals("Maximum 4 Players from a Team can be selected", toast());
		// The refused fifth leaves the tile's old player in place.
		assertEquals("Adel Tamimi\n(9.5)", tileText(transfer, 9));
	}

	@Test
	public void undoAndResetGiveBackSquadAndMoneyAndTheWildcardSavesTwoTransfers() {
		ManageTransfer transfer = transferScreen("omar@example.com", "omar123");
		// 8.5 + 4.5 - 5.0 = 8.0 after the first swap; the second takes it to 5.0, so that player
		// costs 8.0 + 7.5 - 5.0 = 10.5, and undoing only the second brings back 8.0, leaving one
		// transfer to confirm.
		assertEquals("8.5", money(transfer));
		swap(transfer, 4, "Bader Shahrani");
		swap(transfer, 13, "Nasser Shamrani");
		assertEquals("5.0", money(transfer));
		doubleTap(transfer, 13);
		assertEquals("Samir Haddad\n(7.5)", tileText(transfer, 13));
		assertEquals("8.0", money(transfer));
		transfer.findViewById(R.id.m_transfersavebutton).performClick();
		ConfirmTransfer confirm = follow(transfer, ConfirmTransfer.class);
		settle(() -> confirm.findViewById(R.id.confirmtransfer_confirmbutton).getVisibility() == View.VISIBLE);
		assertTrue(shown(confirm).contains("Ayman Zaid\n4.5\nBader Shahrani\n5.0\nYou are making 1 transfer(s)."));
		// Cancel returns to the same transfer screen, whose reset restores the loaded squad and
		// money and hides save.
		confirm.findViewById(R.id.confirmtransfer_cancelbutton).performClick();

		transfer.findViewById(R.id.m_transferResetbutton).performClick();
		assertEquals("Ayman Zaid\n(4.5)", tileText(transfer, 4));
		assertEquals("8.5", money(transfer));
		assertEquals(View.INVISIBLE, transfer.findViewById(R.id.m_transfersavebutton).getVisibility());

		swap(transfer, 4, "Bader Shahrani");
		swap(transfer, 13, "Nasser Shamrani");
		transfer.findViewById(R.id.m_transfersavebutton).performClick();
		ConfirmTransfer wildcard = follow(transfer, ConfirmTransfer.class);
		settle(() -> wildcard.findViewById(R.id.confirmtransfer_wildcardbutton).getVisibility() == View.VISIBLE);
		// The wildcard saves both swaps, and the bank shows the 5.0 they leave.
		wildcard.findViewById(R.id.confirmtransfer_wildcardbutton).performClick();
		MyTeamActivity myTeam = follow(wildcard, MyTeamActivity.class);
		squadShown(myTeam);
		assertTrue(shown(myTeam).contains(":Bader Shahrani"));
		assertTrue(shown(myTeam).contains(":Nasser Shamrani"));
		assertEquals("5.0", text(myTeam, R.id.myteam_rankingupdate_inthebank_tv));
	}

	@Test
	public void undosRefusedOrDoneLeaveTheClubCountsRight() {
		ManageTransfer transfer = transferScreen("layla@example.com", "layla123");
		swap(transfer, 9, "Jamal Rashidi"); // a fourth player of Al Rimal
		swap(transfer, 10, "Fares Qahtani"); // 2.5 left, too little to have Adel Tamimi back
		// Undoing slot 9 would need 9.5 for the old player, but only 2.5 + 6.5 = 9.0 would be
		// there, so the undo is refused and the club still counts four.
		doubleTap(transfer, 9);
		assertEquals("Reset Position Not Possible", toast());
		assertEquals("Jamal Rashidi\n(6.5)", tileText(transfer, 9));
		swap(transfer, 8, "Yousef Kanno"); // still a fifth
		assertEquals("Maximum 4 Players from a Team can be selected", toast());
		assertEquals("Hamad Yami\n(5.5)", tileText(transfer, 8));

		// The club counts must follow the undo and each swap after it, so every later pick here
		// goes through.
		swap(transfer, 8, "Rayan Asiri");
		doubleTap(transfer, 8); // Hamad Yami of Al Hadaf is back
		swap(transfer, 8, "Salem Dosari"); // and out again: two of Al Hadaf are left
		swap(transfer, 11, "Hamad Yami");
		swap(transfer, 5, "Ali Bishi"); // a fourth
		assertEquals("Ali Bishi\n(5.0)", tileText(transfer, 5));
		assertEquals("7.0", money(transfer));
	}

	@Test
	public void aConfirmThatFailsFreesTheScreenAndOneThatSucceedsOpensMyTeamOnce() {
		ManageTransfer transfer = transferScreen("layla@example.com", "layla123");
		swap(transfer, 8, "Yousef Kanno");
		transfer.findViewById(R.id.m_transfersavebutton).performClick();
		ConfirmTransfer confirm = follow(transfer, ConfirmTransfer.class);
		settle(() -> confirm.findViewById(R.id.confirmtransfer_confirmbutton).getVisibility() == View.VISIBLE);
		// A confirm sent with the server stopped must close its loading dialog and open nothing;
		// once the server is back the same screen confirms and opens My Team, and after its dialog
		// closes no second start is queued.
		serverDown(() -> {
			confirm.findViewById(R.id.confirmtransfer_confirmbutton).performClick();
			settle(() -> !confirm.pDialog.isShowing());
			assertNull(shadowOf(confirm).getNextStartedActivity());
		});

		confirm.findViewById(R.id.confirmtransfer_confirmbutton).performClick();
		squadShown(follow(confirm, MyTeamActivity.class));
		settle(() -> !confirm.pDialog.isShowing());
		assertNull(shadowOf(confirm).getNextStartedActivity());
	}

	@Test
	public void repliesOtherThan200AreToldAndFreeTheScreen() {
		// My Team is loaded before the 500 server goes up, so only the transfer screen's own
		// requests fail.
		MyTeamActivity myTeam = squadShown(myTeam("layla@example.com", "layla123"));
		serverError(() -> {
			menuRow(myTeam, R.id.myteamlmenu, R.id.myteam_menulist, 1);
			ManageTransfer transfer = follow(myTeam, ManageTransfer.class);
			settle(() -> !transfer.pDialog.isShowing());
			assertEquals(3, told("No data received from server")); // clubs, ranking, squad
		});
	}
}
