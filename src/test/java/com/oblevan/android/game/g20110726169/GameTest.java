/*
 * Drives the puzzle activity through Robolectric: play stores the level and builds the game, drag
 * and solve move pieces by touch, and clockShows and chongzhi read the timer digits and the paid
 * flag. Tests cover the shuffle and swaps, the 40-second clock with pause and loss, and the
 * back-key question. They also cover the win on level 1 and the payment asked for after a level 2
 * win, both refused and paid.
 */
package com.oblevan.android.game.g20110726169;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.vellazo.sdk.charge.ChargeActivity;
import com.vellazo.sdk.payment.PaymentInfo;
import com.vellazo.sdk.payment.PaymentsActivity;
import com.vellazo.sdk.util.Utils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The puzzle, its clock and dialogs, the win and the purchase gate from level 2. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	private SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/**
	 * The level is stored under "picture" before the activity is built, because the game reads it
	 * during setup. The 10 ms of idling lets the first posted work run.
	 */
	private game_activity play(int level) {
		prefs.edit().putInt("picture", level).commit();
		game_activity game = Robolectric.buildActivity(game_activity.class).setup().get();
		Touch.idle(10);
		return game;
	}

	/** Drags piece view "from" and drops it on the cell of view "to". */
	private static void drag(game_activity game, int from, int to) {
		// Piece view i is at column i / 4 and row i % 4, and both axes use the same imageview_x
		// offsets. Half of imageview_x[1] is added to each offset, so view 6 is pressed at
		// imageview_x[1] + half, imageview_x[2] + half.
		int half = game.imageview_x[1] / 2;
		ImageView piece = game.image_array[from];
		Touch.at(piece, MotionEvent.ACTION_DOWN, game.imageview_x[from / 4] + half, game.imageview_x[from % 4] + half);
		Touch.at(piece, MotionEvent.ACTION_MOVE, 200, 200);
		Touch.at(piece, MotionEvent.ACTION_UP, game.imageview_x[to / 4] + half, game.imageview_x[to % 4] + half);
	}

	/** Puts every piece in place but two, then drags one of them onto the other. */
	private static void solve(game_activity game) {
		// Only the shuffle array is rewritten, to 1, 0, 2, 3 and so on up to 15. Dragging view 0
		// onto view 1 swaps the first two back, so every entry equals its index, which the tests
		// expect to count as a win.
		for (int i = 0; i < 16; i++) {
			game.get_random_coordinate[i] = i;
		}
		game.get_random_coordinate[0] = 1;
		game.get_random_coordinate[1] = 0;
		drag(game, 0, 1);
	}

	private static boolean clockShows(game_activity game, int tens, int units) {
		// Compares the pixels of the tens and units digit backgrounds with the cut_timenumber
		// tiles, so clockShows(game, 3, 9) means 39 seconds.
		return ((BitmapDrawable) game.shiweishu_imageview.getBackground()).getBitmap().sameAs(game.cut_timenumber[tens])
				&& ((BitmapDrawable) game.geweishu_imageview.getBackground()).getBitmap().sameAs(game.cut_timenumber[units]);
	}

	private static int chongzhi(Activity activity) {
		// Reads the chongzhi column of the first infos row: 0 before payment and 1 after a paid
		// result.
		Cursor cursor = new DatabaseAdapter(activity).goSQLReTabel("select chongzhi from infos");
		cursor.moveToNext();
		return cursor.getInt(0);
	}

	@Test
	public void piecesAreTheShuffledPictureAndADropSwapsTwo() {
		game_activity game = play(3);
		Integer[] order = new Integer[16];
		// Each view must show the tile its shuffle entry names. Sorting the entries afterwards
		// proves they are 0 to 15 with none repeated.
		for (int i = 0; i < 16; i++) {
			int p = game.get_random_coordinate[i];
			order[i] = p;
			assertSame(game.cut_game_picture[p / 4][p % 4], game.image_array[i].getBackground());
		}
		Arrays.sort(order);
		for (int i = 0; i < 16; i++) {
			assertEquals(i, (int) order[i]);
		}

		int first = game.get_random_coordinate[0], sixth = game.get_random_coordinate[5];
		// A drop swaps the two shuffle entries and also the tile shown by the target view.
		drag(game, 0, 5);
		assertEquals(sixth, game.get_random_coordinate[0]);
		assertEquals(first, game.get_random_coordinate[5]);
		assertSame(game.cut_game_picture[first / 4][first % 4], game.image_array[5].getBackground());
	}

	@Test
	public void theClockPausesGoesOnAndRunsOutIntoTheLostDialog() {
		game_activity game = play(1);
		assertTrue(clockShows(game, 4, 0));
		Touch.idle(1000);
		assertTrue(clockShows(game, 3, 9));

		Touch.tap(game.pause_btn);
		assertTrue(game.pause_dialog.isShowing());
		Touch.idle(5000);
		assertTrue(clockShows(game, 3, 9));
		Touch.tap(game.pause_dialog.findViewById(R.id.pause_goon));
		assertFalse(game.pause_dialog.isShowing());
		Touch.idle(10);
		assertTrue(clockShows(game, 3, 8));
		// a pause and go-on within the second leaves one clock running
		Touch.tap(game.pause_btn);
		Touch.tap(game.pause_dialog.findViewById(R.id.pause_goon));
		Touch.idle(1010);
		// The clock is at 38 before this pause. Going on again counts a second at once, giving 37,
		// and the 1010 ms add one more, giving 36.
		assertTrue(clockShows(game, 3, 6));

		// Another 40 seconds run the clock from 36 to zero and show the lost dialog. Playing again
		// restarts it at 40, and after a second run-out, back-to-menu finishes the activity.
		Touch.idle(40000);
		assertTrue(game.lost_dialog.isShowing());
		Touch.tap(game.lost_dialog.findViewById(R.id.lost_againgame));
		assertFalse(game.lost_dialog.isShowing());
		Touch.idle(1000);
		assertTrue(clockShows(game, 4, 0));
		Touch.idle(42000);
		Touch.tap(game.lost_dialog.findViewById(R.id.lost_backtomenu));
		assertTrue(game.isFinishing());
	}

	@Test
	public void theBackKeyAsksBeforeLeaving() {
		game_activity game = play(1);
		// The back key pauses the clock and asks first. "No" resumes the clock, the backtomenu
		// button opens the same question again, and "yes" finishes the game.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.backtomenu_dialog.isShowing());
		assertTrue(game.timepause);
		Touch.tap(game.backtomenu_dialog.findViewById(R.id.backtomenu_no));
		assertFalse(game.timepause);
		Touch.tap(game.backtomenu);
		Touch.tap(game.backtomenu_dialog.findViewById(R.id.backtomenu_yes));
		assertTrue(game.isFinishing());
	}

	@Test
	public void winningLevelOneUnlocksLevelTwo() {
		game_activity game = play(1);
		// Winning level 1 saves guanqia 2 at once. Playing again closes the dialog and leaves
		// timer at something other than -1.
		solve(game);
		assertTrue(game.success_dialog.isShowing());
		assertEquals(2, prefs.getInt("guanqia", 1));
		Touch.tap(game.success_dialog.findViewById(R.id.againgame_btn));
		assertFalse(game.success_dialog.isShowing());
		assertNotEquals(-1, game.timer);
	}

	@Test
	public void winningLevelTwoUnpaidAsksForPaymentAndUnlocksNothing() {
		// Level 2 is already unlocked here, yet the win shows a payment question instead of the
		// success dialog and saves no new guanqia.
		prefs.edit().putInt("guanqia", 2).commit();
		game_activity game = play(2);
		solve(game);
		assertFalse(game.success_dialog.isShowing());
		AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定充值吗？费用2元。", shadowOf(pay).getMessage().toString());
		assertEquals(2, prefs.getInt("guanqia", 1));

		pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Touch.idle(0);
		assertFalse(game.isFinishing());
		// Confirming keeps the game open and starts PaymentsActivity for a result, with a
		// PaymentInfo extra whose money is 20.
		Intent payment = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(PaymentsActivity.class.getName(), payment.getComponent().getClassName());
		assertEquals(20, ((PaymentInfo) payment.getSerializableExtra("com.mappn.sdk.paymentinfo")).getMoney());

		// Built from the same intent, PaymentsActivity starts ChargeActivity, and even an OK
		// result from that charge ends it with RESULT_CANCELED.
		PaymentsActivity payments = Robolectric.buildActivity(PaymentsActivity.class, payment).setup().get();
		assertEquals(20, Utils.getPaymentInfo().getMoney());
		Intent charge = shadowOf(payments).getNextStartedActivityForResult().intent;
		assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
		shadowOf(payments).receiveResult(charge, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(payments).getResultCode());

		// A cancelled payment shows the failure message, whose OK opens MainActivity; guanqia and
		// the paid flag stay unchanged.
		shadowOf(game).receiveResult(payment, Activity.RESULT_CANCELED, null);
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("很遗憾，支付失败，点击确定返回主菜单。", shadowOf(failed).getMessage().toString());
		failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Touch.idle(0);
		assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, prefs.getInt("guanqia", 1));
		assertEquals(0, chongzhi(game));
	}

	@Test
	public void aPaidResultRecordsThePaymentAndUnlocksTheNextLevel() {
		game_activity game = play(2);
		solve(game);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Touch.idle(0);
		Intent payment = shadowOf(game).getNextStartedActivityForResult().intent;
		// An OK result shows the success message, unlocks level 3 and sets the paid flag, after
		// which winning level 3 shows the plain success dialog.
		shadowOf(game).receiveResult(payment, Activity.RESULT_OK, new Intent());
		assertEquals("恭喜，充值成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(3, prefs.getInt("guanqia", 1));
		assertEquals(1, chongzhi(game));

		game_activity next = play(3);
		solve(next);
		assertTrue(next.success_dialog.isShowing());
		assertEquals(4, prefs.getInt("guanqia", 1));
	}
}
