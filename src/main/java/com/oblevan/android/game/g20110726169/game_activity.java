/*
 * Runs a timed 4-by-4 picture puzzle: the chosen picture is cut into sixteen pieces, which are
 * shuffled into sixteen image views, and the player drags a piece onto another slot to swap the
 * two. Each touch listener passes its drop point to changeBackground, which finds the target slot.
 * changeImg then swaps both the drawables in set_background and the piece numbers in
 * get_random_coordinate, and isSuccess checks whether every piece is home. A Handler-posted
 * Runnable counts timer down once a second, draws it with setTimeNumber and shows the lost dialog
 * when it runs out, while the shared timepause flag halts that chain whenever a dialog is open. On
 * a solved puzzle the code either shows the success dialog and stores the next level, or asks for
 * a payment and handles the payment result in onActivityResult.
 */
package com.oblevan.android.game.g20110726169;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vellazo.sdk.payment.PaymentInfo;
import com.vellazo.sdk.payment.PaymentsActivity;
import com.vellazo.sdk.statistics.Collector;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;

import org.pelvalix.manager.ChangePubClass;
import org.pelvalix.manager.RandomUtil;

/**
 * Keeps all puzzle state in fields shared by the sixteen touch listeners, the countdown Runnable
 * and the dialogs; the Handler is created with the activity on the main thread, so every posted
 * tick runs on the same thread as the touch code and needs no locking.
 */
public class game_activity extends Activity {

	Cursor cursor, cursornames;
	ViewGroup.LayoutParams params1;
	float density = 0.0f;
	ChangePubClass cpc = null;
	/**
	 * The selected picture scaled so that it splits evenly into a 4-by-4 grid; it is the source of
	 * cut_game_picture.
	 */
	Bitmap get_game_background = null;
	/**
	 * Piece number p (0 to 15) is found at cut_game_picture[p / 4][p % 4], the same formula
	 * startgame uses.
	 */
	Drawable[][] cut_game_picture = null;

	AlertDialog success_dialog = null, lost_dialog = null, pause_dialog = null,
			backtomenu_dialog = null, chongZhi_dialog = null;

	/**
	 * These two views show the remaining seconds as two digit images, first digit and last digit.
	 */
	ImageView shiweishu_imageview = null, geweishu_imageview = null;
	/**
	 * While true, updatesb neither draws nor reposts itself, so the countdown chain ends and timer
	 * keeps its value; every path that clears it must also post updatesb again.
	 */
	boolean timepause = false;
	ImageView game_imageview01 = null, game_imageview02 = null,
			game_imageview03 = null, game_imageview04 = null,
			game_imageview05 = null, game_imageview06 = null,
			game_imageview07 = null, game_imageview08 = null,
			game_imageview09 = null, game_imageview10 = null,
			game_imageview11 = null, game_imageview12 = null,
			game_imageview13 = null, game_imageview14 = null,
			game_imageview15 = null, game_imageview16 = null;
	LinearLayout game_padding01 = null, timerbar = null;

	RelativeLayout game_padding02 = null, game_padding03 = null,
			game_padding04 = null, game_padding05 = null,
			game_padding06 = null, game_padding07 = null,
			game_padding08 = null, game_padding09 = null,
			game_padding10 = null, game_padding11 = null,
			game_padding12 = null, game_padding13 = null,
			game_padding14 = null, game_padding15 = null,
			game_padding16 = null;

	Button pause_btn = null, backtomenu = null;
	ImageView[] image_array = null;
	Drawable no_image = null;
	/**
	 * Last raw touch position during a drag; all sixteen listeners share these fields and only use
	 * them within one MOVE event.
	 */
	int x = 0, y = 0, width = 0;
	/**
	 * Scaled offsets of the four grid lines; only entries 0 to 3 are read, and each is used both
	 * as a column offset (left padding) and as a row offset (top padding).
	 */
	int imageview_x[] = null;
	Integer[] get_random = null;
	/**
	 * For each slot, the number of the piece now shown in it; the puzzle is solved when slot i
	 * holds piece i.
	 */
	int get_random_coordinate[] = new int[16];
	/**
	 * change_score is only a temporary used by changeImg while swapping two slots.
	 */
	int mochu = 0, zhengchu = 0, change_score = 0;
	/**
	 * Ten digit bitmaps cut from one strip, indexed by the digit they show.
	 */
	Bitmap cut_timenumber[] = null;

	public Handler handler = new Handler();
	/**
	 * timer counts seconds left and is drawn before it is decremented, so 40 down to 0 are all
	 * shown; get_game_image is the 1-based picture number read from preferences.
	 */
	int timer = 40, get_game_image = 0;
	/**
	 * get_game_image indexes this array minus one, so only values 1 to 7 select a picture; any
	 * other stored value throws an ArrayIndexOutOfBoundsException in onCreate.
	 */
	int game_imageArray[] = { R.drawable.picture01, R.drawable.picture02,
			R.drawable.picture03, R.drawable.picture04, R.drawable.picture05,
			R.drawable.picture06, R.drawable.picture07 };
	/**
	 * Drawable shown in each slot, kept in step with get_random_coordinate so that every swap
	 * changes both arrays together.
	 */
	Drawable set_background[] = new Drawable[16];

	// 每秒倒计时一次，超时则显示失败对话框
	public Runnable updatesb = new Runnable() {

		// With timer at 40 the first tick draws 40 and leaves 39; forty ticks later 0 is drawn and
		// timer becomes -1, and on the tick after that the lost dialog appears.
		public void run() {
			// This branch posts nothing, so the chain stops here until the lost dialog's retry
			// button posts updatesb again.
			if (timer < 0) {
				lost_dialog.show();
			} else if (!timepause) { // 暂停
				setTimeNumber(timer);
				timer--;
				// Each tick schedules exactly one next tick, so a single post starts one chain;
				// the resume paths remove pending callbacks first so that a leftover post cannot
				// start a second, faster chain.
				handler.postDelayed(updatesb, 1000);
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		// 分辨率占比相关
		super.onCreate(savedInstanceState);

		// Density is taken from the application resources and then refreshed from the default
		// display; it scales every design-size value through ChangePubClass.
		DisplayMetrics displaymetrics = getApplicationContext().getResources().getDisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		density = displaymetrics.density;

		// Must run before setContentView, because requestWindowFeature is only allowed before
		// content is added to the window.
		hiddenInfoTitle();
		setContentView(R.layout.game_activity);

		// cpc turns fixed design sizes (for example 120 for one tile) into pixels for this screen;
		// every layout size in this class goes through it.
		cpc = new ChangePubClass(this, density);
		width = (int) cpc.changeOneDimensionForX(120);

		game_imageview01 = (ImageView) findViewById(R.id.game_imageview01);
		game_imageview02 = (ImageView) findViewById(R.id.game_imageview02);
		game_imageview03 = (ImageView) findViewById(R.id.game_imageview03);
		game_imageview04 = (ImageView) findViewById(R.id.game_imageview04);
		game_imageview05 = (ImageView) findViewById(R.id.game_imageview05);
		game_imageview06 = (ImageView) findViewById(R.id.game_imageview06);
		game_imageview07 = (ImageView) findViewById(R.id.game_imageview07);
		game_imageview08 = (ImageView) findViewById(R.id.game_imageview08);
		game_imageview09 = (ImageView) findViewById(R.id.game_imageview09);
		game_imageview10 = (ImageView) findViewById(R.id.game_imageview10);
		game_imageview11 = (ImageView) findViewById(R.id.game_imageview11);
		game_imageview12 = (ImageView) findViewById(R.id.game_imageview12);
		game_imageview13 = (ImageView) findViewById(R.id.game_imageview13);
		game_imageview14 = (ImageView) findViewById(R.id.game_imageview14);
		game_imageview15 = (ImageView) findViewById(R.id.game_imageview15);
		game_imageview16 = (ImageView) findViewById(R.id.game_imageview16);

		shiweishu_imageview = (ImageView) findViewById(R.id.shiweishu_imageview);
		geweishu_imageview = (ImageView) findViewById(R.id.geweishu_imageview);

		// The time-digit strip is loaded as 10 columns by 1 row and cut into ten bitmaps, so
		// cut_timenumber[d] draws digit d.
		cut_timenumber = cpc.cutLineBitmap(10,
				cpc.autoInitBitmap(R.drawable.timenumber, 10, 1));

		image_array = new ImageView[] { game_imageview01, game_imageview02,
				game_imageview03, game_imageview04, game_imageview05,
				game_imageview06, game_imageview07, game_imageview08,
				game_imageview09, game_imageview10, game_imageview11,
				game_imageview12, game_imageview13, game_imageview14,
				game_imageview15, game_imageview16, };

		// The picture number chosen elsewhere is stored under "picture"; a missing entry defaults
		// to the first picture.
		get_game_image = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt("picture", 1);
		// 分割背景图
		get_game_background = cpc.autoInitBitmapForTheSameScale(
				game_imageArray[get_game_image - 1], 4, 4);
		// The pieces must exist before startgame runs, because startgame fills set_background from
		// cut_game_picture.
		cut_game_picture = cpc.cutToBitmap2ToNumToDrawable(4, 4,
				get_game_background);

		// startgame has to come before the padding calls below: it assigns imageview_x and all
		// sixteen game_padding fields, which are still null until then.
		startgame();

		// Slot i sits at left imageview_x[i / 4] and top imageview_x[i % 4], so slots run down a
		// column first; slot 6, for example, is at left imageview_x[1], top imageview_x[2].
		game_padding01.setPadding(imageview_x[0], imageview_x[0], 0, 0);
		game_padding02.setPadding(imageview_x[0], imageview_x[1], 0, 0);
		game_padding03.setPadding(imageview_x[0], imageview_x[2], 0, 0);
		game_padding04.setPadding(imageview_x[0], imageview_x[3], 0, 0);

		game_padding05.setPadding(imageview_x[1], imageview_x[0], 0, 0);
		game_padding06.setPadding(imageview_x[1], imageview_x[1], 0, 0);
		game_padding07.setPadding(imageview_x[1], imageview_x[2], 0, 0);
		game_padding08.setPadding(imageview_x[1], imageview_x[3], 0, 0);

		game_padding09.setPadding(imageview_x[2], imageview_x[0], 0, 0);
		game_padding10.setPadding(imageview_x[2], imageview_x[1], 0, 0);
		game_padding11.setPadding(imageview_x[2], imageview_x[2], 0, 0);
		game_padding12.setPadding(imageview_x[2], imageview_x[3], 0, 0);

		game_padding13.setPadding(imageview_x[3], imageview_x[0], 0, 0);
		game_padding14.setPadding(imageview_x[3], imageview_x[1], 0, 0);
		game_padding15.setPadding(imageview_x[3], imageview_x[2], 0, 0);
		game_padding16.setPadding(imageview_x[3], imageview_x[3], 0, 0);

		timerbar = (LinearLayout) findViewById(R.id.timerbar);
		timerbar.setBackgroundDrawable(cpc.initDrawable(R.drawable.timerbar));
		// Pushes the timer bar contents down by a scaled 45 so they sit below the top of the bar's
		// background image.
		timerbar.setPadding(0, (int) cpc.changeOneDimensionForX(45), 0, 0);

		LinearLayout layout = (LinearLayout) findViewById(R.id.linear);
		// A banner ad view is added at the end of the layout with the id linear and loaded with a
		// non-test request.
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		layout.addView(adView);
		AdRequest request = new AdRequest();

		request.setTesting(false);
		adView.loadAd(request);

		// ************************************巨型的触控面板
		game_imageview01.setOnTouchListener(new OnTouchListener() {

			// Every tile listener follows the same pattern: DOWN raises the tile's container, MOVE
			// drags it with the finger, and UP swaps pieces at the drop point and puts the
			// container back in its home slot.
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Raising the container makes the dragged tile draw above its neighbours while
					// it moves.
					game_padding01.bringToFront();
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					// Subtracting a scaled 60, half of a 120 tile, keeps the finger near the
					// tile's centre rather than its top-left corner.
					game_padding01.setPadding(
							(int) (x - cpc.changeOneDimensionForX(60)),
							(int) (y - cpc.changeOneDimensionForY(60)), 0, 0);
					break;
				case MotionEvent.ACTION_UP:
					// Raw screen coordinates are compared directly with the grid offsets, and the
					// last argument is this tile's own slot index.
					changeBackground(game_imageview01, (int) event.getRawX(),
							(int) event.getRawY(), 0);
					// The container always returns home; the swap itself shows only through the
					// new background drawables.
					game_padding01.setPadding(imageview_x[0], imageview_x[0], 0, 0);
					break;

				default:
					break;
				}
				// Returning true keeps this view as the target for the MOVE and UP events of the
				// same gesture.
				return true;
			}

		});

		game_imageview02.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					game_padding02.bringToFront();
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					game_padding02.setPadding(
							(int) (x - cpc.changeOneDimensionForX(60)),
							(int) (y - cpc.changeOneDimensionForY(60)), 0, 0);
					break;
				case MotionEvent.ACTION_UP:

					// Slot 1 is the second tile of the first column, so it returns to left
					// imageview_x[0], top imageview_x[1].
					changeBackground(game_imageview02, (int) event.getRawX(),
							(int) event.getRawY(), 1);

					game_padding02.setPadding(imageview_x[0], imageview_x[1], 0, 0);

					break;

				default:
					break;
				}
				return true;
			}

		});

		game_imageview03.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					game_padding03.bringToFront();
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					game_padding03
							.setPadding(
									(int) (x - cpc
											.changeOneDimensionForX(60)),
									(int) (y - cpc
											.changeOneDimensionForY(60)), 0, 0);
					break;
				case MotionEvent.ACTION_UP:
					changeBackground(game_imageview03, (int) event.getRawX(),
							(int) event.getRawY(), 2);
					game_padding03
							.setPadding(imageview_x[0], imageview_x[2], 0, 0);
					break;

				default:
					break;
				}
				return true;
			}

		});

		game_imageview04.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					game_padding04.bringToFront();
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					game_padding04
							.setPadding(
									(int) (x - cpc
											.changeOneDimensionForX(60)),
									(int) (y - cpc
											.changeOneDimensionForY(60)), 0, 0);
					break;
				case MotionEvent.ACTION_UP:
					changeBackground(game_imageview04, (int) event.getRawX(),
							(int) event.getRawY(), 3);
					game_padding04
							.setPadding(imageview_x[0], imageview_x[3], 0, 0);
					break;

				default:
					break;
				}
				return true;
			}

		});

		game_imageview05.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					game_padding05.bringToFront();
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					game_padding05
							.setPadding(
									(int) (x - cpc
											.changeOneDimensionForX(60)),
									(int) (y - cpc
											.changeOneDimensionForY(60)), 0, 0);
					break;
				case MotionEvent.ACTION_UP:
					// Slot 4 starts the second column, so its home uses imageview_x[1] for the
					// left offset.
					changeBackground(game_imageview05, (int) event.getRawX(),
							(int) event.getRawY(), 4);
					game_padding05
							.setPadding(imageview_x[1], imageview_x[0], 0, 0);
					break;

				default:
					break;
				}
				return true;
			}

		});

		game_imageview06.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					game_padding06.bringToFront();
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					game_padding06
							.setPadding(
									(int) (x - cpc
											.changeOneDimensionForX(60)),
									(int) (y - cpc
											.changeOneDimensionForY(60)), 0, 0);
					break;
				case MotionEvent.ACTION_UP:
					changeBackground(game_imageview06, (int) event.getRawX(),
							(int) event.getRawY(), 5);
					game_padding06
							.setPadding(imageview_x[1], imageview_x[1], 0, 0);
					break;

				default:
					break;
				}
				return true;
			}

		});

		game_imageview07.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					game_padding07.bringToFront();
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					game_padding07
							.setPadding(
									(int) (x - cpc
											.changeOneDimensionForX(60)),
									(int) (y - cpc
											.changeOneDimensionForY(60)), 0, 0);
					break;
				case MotionEvent.ACTION_UP:
					changeBackground(game_imageview07, (int) event.getRawX(),
							(int) event.getRawY(), 6);
					game_padding07
							.setPadding(imageview_x[1], imageview_x[2], 0, 0);
					break;

				default:
					break;
				}
				return true;
			}

		});

		game_imageview08.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					game_padding08.bringToFront();
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					game_padding08
							.setPadding(
									(int) (x - cpc
											.changeOneDimensionForX(60)),
									(int) (y - cpc
											.changeOneDimensionForY(60)), 0, 0);
					break;
				case MotionEvent.ACTION_UP:
					changeBackground(game_imageview08, (int) event.getRawX(),
							(int) event.getRawY(), 7);
					game_padding08
							.setPadding(imageview_x[1], imageview_x[3], 0, 0);
					break;

				default:
					break;
				}
				return true;
			}

		});

		game_imageview09.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					game_padding09.bringToFront();
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					game_padding09
							.setPadding(
									(int) (x - cpc
											.changeOneDimensionForX(60)),
									(int) (y - cpc
											.changeOneDimensionForY(60)), 0, 0);
					break;
				case MotionEvent.ACTION_UP:
					changeBackground(game_imageview09, (int) event.getRawX(),
							(int) event.getRawY(), 8);
					game_padding09
							.setPadding(imageview_x[2], imageview_x[0], 0, 0);
					break;

				default:
					break;
				}
				return true;
			}

		});

		game_imageview10.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					game_padding10.bringToFront();
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					game_padding10
							.setPadding(
									(int) (x - cpc
											.changeOneDimensionForX(60)),
									(int) (y - cpc
											.changeOneDimensionForY(60)), 0, 0);
					break;
				case MotionEvent.ACTION_UP:
					changeBackground(game_imageview10, (int) event.getRawX(),
							(int) event.getRawY(), 9);
					game_padding10
							.setPadding(imageview_x[2], imageview_x[1], 0, 0);
					break;

				default:
					break;
				}
				return true;
			}

		});

		game_imageview11.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					game_padding11.bringToFront();
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					game_padding11
							.setPadding(
									(int) (x - cpc
											.changeOneDimensionForX(60)),
									(int) (y - cpc
											.changeOneDimensionForY(60)), 0, 0);
					break;
				case MotionEvent.ACTION_UP:
					changeBackground(game_imageview11, (int) event.getRawX(),
							(int) event.getRawY(), 10);
					game_padding11
							.setPadding(imageview_x[2], imageview_x[2], 0, 0);
					break;

				default:
					break;
				}
				return true;
			}

		});

		game_imageview12.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					game_padding12.bringToFront();
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					game_padding12
							.setPadding(
									(int) (x - cpc
											.changeOneDimensionForX(60)),
									(int) (y - cpc
											.changeOneDimensionForY(60)), 0, 0);
					break;
				case MotionEvent.ACTION_UP:
					changeBackground(game_imageview12, (int) event.getRawX(),
							(int) event.getRawY(), 11);
					game_padding12
							.setPadding(imageview_x[2], imageview_x[3], 0, 0);
					break;

				default:
					break;
				}
				return true;
			}

		});

		game_imageview13.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					game_padding13.bringToFront();
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					game_padding13
							.setPadding(
									(int) (x - cpc
											.changeOneDimensionForX(60)),
									(int) (y - cpc
											.changeOneDimensionForY(60)), 0, 0);
					break;
				case MotionEvent.ACTION_UP:
					changeBackground(game_imageview13, (int) event.getRawX(),
							(int) event.getRawY(), 12);
					game_padding13
							.setPadding(imageview_x[3], imageview_x[0], 0, 0);
					break;

				default:
					break;
				}
				return true;
			}

		});

		game_imageview14.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					game_padding14.bringToFront();
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					game_padding14
							.setPadding(
									(int) (x - cpc
											.changeOneDimensionForX(60)),
									(int) (y - cpc
											.changeOneDimensionForY(60)), 0, 0);
					break;
				case MotionEvent.ACTION_UP:
					changeBackground(game_imageview14, (int) event.getRawX(),
							(int) event.getRawY(), 13);
					game_padding14
							.setPadding(imageview_x[3], imageview_x[1], 0, 0);
					break;

				default:
					break;
				}
				return true;
			}

		});

		game_imageview15.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					game_padding15.bringToFront();
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					game_padding15
							.setPadding(
									(int) (x - cpc
											.changeOneDimensionForX(60)),
									(int) (y - cpc
											.changeOneDimensionForY(60)), 0, 0);
					break;
				case MotionEvent.ACTION_UP:
					changeBackground(game_imageview15, (int) event.getRawX(),
							(int) event.getRawY(), 14);
					game_padding15
							.setPadding(imageview_x[3], imageview_x[2], 0, 0);
					break;

				default:
					break;
				}
				return true;
			}

		});

		game_imageview16.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					game_padding16.bringToFront();
					break;
				case MotionEvent.ACTION_MOVE:
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					game_padding16
							.setPadding(
									(int) (x - cpc
											.changeOneDimensionForX(60)),
									(int) (y - cpc
											.changeOneDimensionForY(60)), 0, 0);
					break;
				case MotionEvent.ACTION_UP:
					changeBackground(game_imageview16, (int) event.getRawX(),
							(int) event.getRawY(), 15);
					// The last slot, 15, sits in the fourth column and fourth row, at
					// imageview_x[3] on both axes.
					game_padding16
							.setPadding(imageview_x[3], imageview_x[3], 0, 0);
					break;

				default:
					break;
				}
				return true;
			}

		});
		// ************************************巨型的触控面板

		success_dialog = new AlertDialog(this) {
			// Runs on the dialog's first show, so the layout and buttons are built then and reused
			// each later time the dialog is shown.
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// 初始化自身属性
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setContentView(R.layout.success_dialog);

				LinearLayout success_padding = (LinearLayout) findViewById(R.id.success_padding);
				Button againgame_btn = (Button) findViewById(R.id.againgame_btn);
				Button backmenu_btn = (Button) findViewById(R.id.backmenu_btn);
				ImageView success_touming = (ImageView) findViewById(R.id.success_touming);
				// 自适应大小 可点击
				againgame_btn.setBackgroundDrawable(cpc
						.initDrawable(R.drawable.again_link));
				backmenu_btn.setBackgroundDrawable(cpc
						.initDrawable(R.drawable.backmenu_link));
				// 提示类背景
				success_padding
						.setBackgroundDrawable(cpc
								.initDrawable(R.drawable.success_background));
				success_padding.setPadding(0,
						(int) cpc.changeOneDimensionForY(55), 0, 0);
				// Hover and link images swap on DOWN and UP to show a pressed state; the action
				// runs only on UP.
				againgame_btn.setOnTouchListener(new OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {

							againgame_btn
									.setBackgroundDrawable(cpc
											.initDrawable(R.drawable.again_hover));

						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							againgame_btn.setBackgroundDrawable(cpc
									.initDrawable(R.drawable.again_link));
							// The dialog closes, any pending tick is removed, one new tick is
							// posted a second later, and then startgame reshuffles the same
							// picture and clears timepause before that tick can run.
							cancel();
							handler.removeCallbacks(updatesb);
							handler.postDelayed(updatesb, 1000);
							startgame();
						}
						// Returning false leaves the button's own touch handling in place after
						// this listener runs.
						return false;
					}

				});
				backmenu_btn.setOnTouchListener(new OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							backmenu_btn
									.setBackgroundDrawable(cpc
											.initDrawable(R.drawable.backmenu_hover));

						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							backmenu_btn
									.setBackgroundDrawable(cpc
											.initDrawable(R.drawable.backmenu_link));
							// finish alone would only close this activity; killing the process
							// also ends every other activity of the app.
							finish();
							android.os.Process.killProcess(android.os.Process
									.myPid());
						}
						return false;

					}

				});

				// 背景（覆盖全屏的图片）
				success_touming.setBackgroundDrawable(cpc
						.initDrawable(R.drawable.touming));
			}

			public boolean onTouchEvent(MotionEvent event) {
				// 响应触屏事件
				return super.onTouchEvent(event);
			}

			// Back returns false without calling super, so the default handling that would dismiss
			// the dialog is skipped and the dialog stays open.
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					return false;
				}
				return super.onKeyDown(keyCode, event);
			}

		}; // success_dialog

		lost_dialog = new AlertDialog(this) {
			protected void onCreate(Bundle savedInstanceState) {

				super.onCreate(savedInstanceState);
				// 初始化自身属性
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setContentView(R.layout.lost_dialog);

				LinearLayout lost_background = (LinearLayout) findViewById(R.id.lost_background);
				Button lost_againgame = (Button) findViewById(R.id.lost_againgame);
				Button lost_backtomenu = (Button) findViewById(R.id.lost_backtomenu);
				ImageView lost_imageview = (ImageView) findViewById(R.id.lost_imageview);
				// 自适应大小 可点击
				lost_againgame.setBackgroundDrawable(cpc
						.initDrawable(R.drawable.lost_againgame_link));
				lost_backtomenu.setBackgroundDrawable(cpc
						.initDrawable(R.drawable.lost_backtomenu_link));
				// 提示类背景
				lost_background.setBackgroundDrawable(cpc
						.initDrawable(R.drawable.lost_background));
				lost_background.setPadding(0,
						(int) cpc.changeOneDimensionForY(55), 0, 0);

				// Retry after a timeout posts updatesb without removing callbacks: the chain
				// already ended when timer went below zero, so this starts the only chain.
				lost_againgame.setOnTouchListener(new OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							lost_againgame
									.setBackgroundDrawable(cpc
											.initDrawable(R.drawable.lost_againgame_hover));
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							lost_againgame.setBackgroundDrawable(cpc
									.initDrawable(R.drawable.lost_againgame_link));
							cancel();
							handler.postDelayed(updatesb, 1000);
							startgame();
						}
						return false;

					}

				});
				lost_backtomenu.setOnTouchListener(new OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							lost_backtomenu.setBackgroundDrawable(cpc
									.initDrawable(R.drawable.lost_backtomenu_hover));
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							lost_backtomenu.setBackgroundDrawable(cpc
									.initDrawable(R.drawable.lost_backtomenu_link));
							finish();
							android.os.Process.killProcess(android.os.Process
									.myPid());
						}
						return false;

					}

				});

				// 背景（覆盖全屏的图片）
				lost_imageview.setBackgroundDrawable(cpc
						.initDrawable(R.drawable.touming));
			}

			public boolean onTouchEvent(MotionEvent event) {
				// 响应触屏事件
				return super.onTouchEvent(event);
			}

			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					return false;
				}
				return super.onKeyDown(keyCode, event);
			}

		}; // lost_dialog

		pause_dialog = new AlertDialog(this) {
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// 初始化自身属性
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setContentView(R.layout.pause_dialog);

				LinearLayout pause_background = (LinearLayout) findViewById(R.id.pause_background);
				Button pause_goon = (Button) findViewById(R.id.pause_goon);
				Button pause_backtomenu = (Button) findViewById(R.id.pause_backtomenu);
				ImageView touming03 = (ImageView) findViewById(R.id.pause_touming);

				pause_goon.setBackgroundDrawable(cpc
						.initDrawable(R.drawable.pause_goon_link));
				pause_backtomenu.setBackgroundDrawable(cpc
						.initDrawable(R.drawable.pause_backtomenu_link));
				pause_background.setBackgroundDrawable(cpc
						.initDrawable(R.drawable.pause_background));
				// Side padding of a scaled 20 and a top padding of a scaled 45 place the buttons
				// inside the pause background image.
				pause_background.setPadding(
						(int) cpc.changeOneDimensionForX(20),
						(int) cpc.changeOneDimensionForY(45),
						(int) cpc.changeOneDimensionForX(20), 0);

				pause_goon.setOnTouchListener(new OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							pause_goon.setBackgroundDrawable(cpc
									.initDrawable(R.drawable.pause_goon_hover));
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							pause_goon.setBackgroundDrawable(cpc
									.initDrawable(R.drawable.pause_goon_link));
							// Removing before posting drops the tick still queued from before the
							// pause, and the 10 ms delay redraws the digits almost at once;
							// timepause is cleared before that tick runs because both happen on
							// the main thread.
							cancel();
							handler.removeCallbacks(updatesb);
							handler.postDelayed(updatesb, 10);
							timepause = false;
						}

						return false;
					}

				});

				pause_backtomenu.setOnTouchListener(new OnTouchListener() {

							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									pause_backtomenu
											.setBackgroundDrawable(cpc
													.initDrawable(R.drawable.pause_backtomenu_hover));
								} else if (event.getAction() == MotionEvent.ACTION_UP) {
									pause_backtomenu
											.setBackgroundDrawable(cpc
													.initDrawable(R.drawable.pause_backtomenu_link));
									finish();
									android.os.Process
											.killProcess(android.os.Process
													.myPid());
								}
								return false;

							}

						});

				touming03.setBackgroundDrawable(cpc
						.initDrawable(R.drawable.touming03));

			}

			public boolean onTouchEvent(MotionEvent event) {

				return super.onTouchEvent(event);
			}

			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					return false;
				}
				return super.onKeyDown(keyCode, event);
			}

		}; // pause_dialog

		backtomenu_dialog = new AlertDialog(this) {
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// 初始化自身属性
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setContentView(R.layout.backtomenu_dialog);

				LinearLayout backtomenu_background = (LinearLayout) findViewById(R.id.backtomenu_background);
				Button backtomenu_yes = (Button) findViewById(R.id.backtomenu_yes);
				Button backtomenu_no = (Button) findViewById(R.id.backtomenu_no);
				ImageView touming03 = (ImageView) findViewById(R.id.backtomenu_touming);

				backtomenu_yes.setBackgroundDrawable(cpc
						.initDrawable(R.drawable.backtomenu_yes_link));
				backtomenu_no.setBackgroundDrawable(cpc
						.initDrawable(R.drawable.backtomenu_no_link));
				backtomenu_background.setBackgroundDrawable(cpc
						.initDrawable(R.drawable.backtomenu_background));
				backtomenu_background.setPadding(
						(int) cpc.changeOneDimensionForX(20),
						(int) cpc.changeOneDimensionForY(45),
						(int) cpc.changeOneDimensionForX(20), 0);

				backtomenu_yes.setOnTouchListener(new OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							backtomenu_yes
									.setBackgroundDrawable(cpc
											.initDrawable(R.drawable.backtomenu_yes_hover));
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							backtomenu_yes.setBackgroundDrawable(cpc
									.initDrawable(R.drawable.backtomenu_yes_link));
							finish();
							android.os.Process.killProcess(android.os.Process
									.myPid());
						}
						return false;

					}

				});
				backtomenu_no.setOnTouchListener(new OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							backtomenu_no
									.setBackgroundDrawable(cpc
											.initDrawable(R.drawable.backtomenu_no_hover));

						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							backtomenu_no
									.setBackgroundDrawable(cpc
											.initDrawable(R.drawable.backtomenu_no_link));
							// "No" resumes the game exactly as the pause dialog's continue button
							// does.
							cancel();
							handler.removeCallbacks(updatesb);
							handler.postDelayed(updatesb, 10);
							timepause = false;
						}

						return false;

					}

				});

				touming03.setBackgroundDrawable(cpc
						.initDrawable(R.drawable.touming03));
			}

			public boolean onTouchEvent(MotionEvent event) {

				return super.onTouchEvent(event);
			}

			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					return false;
				}
				return super.onKeyDown(keyCode, event);
			}

		};// backtomenu_dialog

		pause_btn = (Button) findViewById(R.id.pause_btn);
		backtomenu = (Button) findViewById(R.id.backtomenu_btn);
		pause_btn.setBackgroundDrawable(cpc.initDrawable(R.drawable.pause_link));
		backtomenu.setBackgroundDrawable(cpc.initDrawable(R.drawable.back_link));

		pause_btn.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					pause_btn.setBackgroundDrawable(cpc
							.initDrawable(R.drawable.pause_hover));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					pause_btn.setBackgroundDrawable(cpc
							.initDrawable(R.drawable.pause_link));
					// timepause is set before the dialog shows, so the next pending tick neither
					// decrements timer nor reposts.
					timepause = true;
					pause_dialog.show();

				}
				return false;
			}

		});

		backtomenu.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					backtomenu.setBackgroundDrawable(cpc
							.initDrawable(R.drawable.back_hover));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					backtomenu.setBackgroundDrawable(cpc
							.initDrawable(R.drawable.back_link));
					// Leaving through the on-screen button pauses the countdown the same way, and
					// resumes it if the player declines.
					timepause = true;
					backtomenu_dialog.show();
				}
				return false;
			}

		});

		// The first tick, 10 ms after creation, draws 40 and starts the once-a-second chain.
		handler.postDelayed(updatesb, 10);

	}

	// 如果按了返回键则提示退出否
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pauses the countdown and asks for confirmation instead of leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			timepause = true;
			backtomenu_dialog.show(); // 结束对话框

		}
		// super.onKeyDown is never called, so Activity's default key handling is skipped for every
		// key, not only for back.
		return false;
	}

	// 窗口的三大函数
	protected void hiddenInfoTitle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Finds the slot under the drop point (x, y) and swaps the dragged slot imgId with it. Column
	 * bounds come from imageview_x[n / 4] and row bounds from imageview_x[n % 4], each shrunk by
	 * fanwei on both sides. A drop inside none of the sixteen shrunk boxes changes nothing.
	 */
	public void changeBackground(ImageView img, int x, int y, int imgId) {
		// A scaled 20 margin is cut from each side of every slot, so a drop near a grid line
		// matches no slot and the tile simply returns home.
		int fanwei = (int) cpc.changeOneDimensionForX(20);
		// Worked example in unscaled units: a drop at (300, 170) lies in 240+20 < x < 360-20 and
		// 120+20 < y < 240-20, so it matches slot 2 * 4 + 1 = 9.
		if (x > imageview_x[0] + fanwei
				&& y > imageview_x[0] + fanwei
				&& x < imageview_x[1] - fanwei
				&& y < imageview_x[1] - fanwei) {

			int change_int = 0;
			changeImg(change_int, imgId);
			// changeImg has already swapped the arrays, so the target view gets the dragged piece
			// and the dragged view gets the target's old piece.
			game_imageview01.setBackgroundDrawable(set_background[change_int]);
			img.setBackgroundDrawable(set_background[imgId]);

		} else if (x > imageview_x[0] + fanwei
				&& y > imageview_x[1] + fanwei
				&& x < imageview_x[1] - fanwei
				&& y < imageview_x[2] - fanwei) {

			int change_int = 1;
			changeImg(change_int, imgId);
			game_imageview02.setBackgroundDrawable(set_background[change_int]);
			img.setBackgroundDrawable(set_background[imgId]);

		} else if (x > imageview_x[0] + fanwei
				&& y > imageview_x[2] + fanwei
				&& x < imageview_x[1] - fanwei
				&& y < imageview_x[3] - fanwei) {

			int change_int = 2;
			changeImg(change_int, imgId);
			game_imageview03.setBackgroundDrawable(set_background[change_int]);
			img.setBackgroundDrawable(set_background[imgId]);

		} else if (x > imageview_x[0] + fanwei
				&& y > imageview_x[3] + fanwei
				&& x < imageview_x[1] - fanwei
				&& y < imageview_x[3] + imageview_x[1] - fanwei) {

			// There is no fifth grid line, so the far edge of the last row is built as
			// imageview_x[3] + imageview_x[1], which is 360 + 120 before scaling.
			int change_int = 3;
			changeImg(change_int, imgId);
			game_imageview04.setBackgroundDrawable(set_background[change_int]);
			img.setBackgroundDrawable(set_background[imgId]);

		} else if (x > imageview_x[1] + fanwei
				&& y > imageview_x[0] + fanwei
				&& x < imageview_x[2] - fanwei
				&& y < imageview_x[1] - fanwei) {

			int change_int = 4;
			changeImg(change_int, imgId);
			game_imageview05.setBackgroundDrawable(set_background[change_int]);
			img.setBackgroundDrawable(set_background[imgId]);

		} else if (x > imageview_x[1] + fanwei
				&& y > imageview_x[1] + fanwei
				&& x < imageview_x[2] - fanwei
				&& y < imageview_x[2] - fanwei) {

			int change_int = 5;
			changeImg(change_int, imgId);
			game_imageview06.setBackgroundDrawable(set_background[change_int]);
			img.setBackgroundDrawable(set_background[imgId]);

		} else if (x > imageview_x[1] + fanwei
				&& y > imageview_x[2] + fanwei
				&& x < imageview_x[2] - fanwei
				&& y < imageview_x[3] - fanwei) {

			int change_int = 6;
			changeImg(change_int, imgId);
			game_imageview07.setBackgroundDrawable(set_background[change_int]);
			img.setBackgroundDrawable(set_background[imgId]);

		} else if (x > imageview_x[1] + fanwei
				&& y > imageview_x[3] + fanwei
				&& x < imageview_x[2] - fanwei
				&& y < imageview_x[3] + imageview_x[1] - fanwei) {

			int change_int = 7;
			changeImg(change_int, imgId);
			game_imageview08.setBackgroundDrawable(set_background[change_int]);
			img.setBackgroundDrawable(set_background[imgId]);

		} else if (x > imageview_x[2] + fanwei
				&& y > imageview_x[0] + fanwei
				&& x < imageview_x[3] - fanwei
				&& y < imageview_x[1] - fanwei) {

			int change_int = 8;
			changeImg(change_int, imgId);
			game_imageview09.setBackgroundDrawable(set_background[change_int]);
			img.setBackgroundDrawable(set_background[imgId]);

		} else if (x > imageview_x[2] + fanwei
				&& y > imageview_x[1] + fanwei
				&& x < imageview_x[3] - fanwei
				&& y < imageview_x[2] - fanwei) {

			int change_int = 9;
			changeImg(change_int, imgId);
			game_imageview10.setBackgroundDrawable(set_background[change_int]);
			img.setBackgroundDrawable(set_background[imgId]);

		} else if (x > imageview_x[2] + fanwei
				&& y > imageview_x[2] + fanwei
				&& x < imageview_x[3] - fanwei
				&& y < imageview_x[3] - fanwei) {

			int change_int = 10;
			changeImg(change_int, imgId);
			game_imageview11.setBackgroundDrawable(set_background[change_int]);
			img.setBackgroundDrawable(set_background[imgId]);

		} else if (x > imageview_x[2] + fanwei
				&& y > imageview_x[3] + fanwei
				&& x < imageview_x[3] - fanwei
				&& y < imageview_x[3] + imageview_x[1] - fanwei) {

			int change_int = 11;
			changeImg(change_int, imgId);
			game_imageview12.setBackgroundDrawable(set_background[change_int]);
			img.setBackgroundDrawable(set_background[imgId]);

		} else if (x > imageview_x[3] + fanwei
				&& y > imageview_x[0] + fanwei
				&& x < imageview_x[3] + imageview_x[1] - fanwei
				&& y < imageview_x[1] - fanwei) {

			// The fourth column uses the same sum for its far x edge, so slots 12 to 15 are
			// bounded on the right by one tile width past imageview_x[3].
			int change_int = 12;
			changeImg(change_int, imgId);
			game_imageview13.setBackgroundDrawable(set_background[change_int]);
			img.setBackgroundDrawable(set_background[imgId]);

		} else if (x > imageview_x[3] + fanwei
				&& y > imageview_x[1] + fanwei
				&& x < imageview_x[3] + imageview_x[1] - fanwei
				&& y < imageview_x[2] - fanwei) {

			int change_int = 13;
			changeImg(change_int, imgId);
			game_imageview14.setBackgroundDrawable(set_background[change_int]);
			img.setBackgroundDrawable(set_background[imgId]);

		} else if (x > imageview_x[3] + fanwei
				&& y > imageview_x[2] + fanwei
				&& x < imageview_x[3] + imageview_x[1] - fanwei
				&& y < imageview_x[3] - fanwei) {

			int change_int = 14;
			changeImg(change_int, imgId);
			game_imageview15.setBackgroundDrawable(set_background[change_int]);
			img.setBackgroundDrawable(set_background[imgId]);

		} else if (x > imageview_x[3] + fanwei
				&& y > imageview_x[3] + fanwei
				&& x < imageview_x[3] + imageview_x[1] - fanwei
				&& y < imageview_x[3] + imageview_x[1] - fanwei) {

			int change_int = 15;
			changeImg(change_int, imgId);
			game_imageview16.setBackgroundDrawable(set_background[change_int]);
			img.setBackgroundDrawable(set_background[imgId]);

		}

	}

	/**
	 * Swaps slots imgId and change_int in both set_background and get_random_coordinate, using the
	 * fields no_image and change_score as temporaries. A drop on the tile's own slot swaps a slot
	 * with itself and changes nothing, but still runs the check.
	 */
	public void changeImg(int change_int, int imgId) {
		no_image = set_background[imgId];
		set_background[imgId] = set_background[change_int];
		set_background[change_int] = no_image;
		change_score = get_random_coordinate[imgId];
		get_random_coordinate[imgId] = get_random_coordinate[change_int];
		get_random_coordinate[change_int] = change_score;
		// The win check runs after every swap, so the puzzle can end on the drop that places the
		// last piece.
		isSuccess();
	}// changeImg

	// 测试正确率
	public void isSuccess() {

		// Counts the slots 0 to 14 that hold their own piece; slot 15 is not counted, and the
		// puzzle counts as solved at 15.
		int getScore = 0;
		for (int i = 0; i < 15; i++) {
			if (get_random_coordinate[i] == i) {
				getScore++;
			}
		}

		if (getScore == 15) {
			// The database file is looked up by name; when it does not exist yet, a
			// DatabaseAdapter is created and openDB is tried once, with any exception ignored and
			// the adapter closed in every case.
			File file = getDatabasePath("aidemofazhaobutong.db");
			if (file.exists()) {
				Log.e("", "sssssssssssssssssssssssss");
			} else {
				Log.e("", "nnnnnnnnnnnnnnnnnnnnnnnnnn");
				DatabaseAdapter da = new DatabaseAdapter(this);
				try {
					da.openDB();
				} catch (Exception e) {
				} finally {
					da.close();
				}
			}

			DatabaseAdapter da = new DatabaseAdapter(this);
			da.open();

			// Only the first row of the infos table is read.
			cursor = da.goSQLReTabel("select * from infos");
			cursor.moveToNext();

			// The payment prompt appears only when the second column of that row is not 1 and the
			// picture is the second or a later one; the first picture always takes the success
			// path.
			if (cursor.getInt(1) != 1 && get_game_image >= 2) {
				// Pausing here stops the countdown while the prompt is open.
				timepause = true;
				// 初始化消费管理类
				PaymentsActivity.init(this);

				// The current picture number, not the next one, is stored at this point; the next
				// level is stored only after a successful payment in onActivityResult.
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("guanqia", get_game_image).commit();

				AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("确定充值吗？费用2元。")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialogInterface,
											int which) {
										// Request code 0 is the code onActivityResult checks to
										// handle the payment outcome.
										Intent intent = new Intent(
												game_activity.this,
												PaymentsActivity.class);
										String orderId = "sgmsn1877612442";
										String userName = "";
										PaymentInfo info = new PaymentInfo(
												"三国美少女", "游戏通行证", 20,
												"overage", orderId,
												userName);
										intent.putExtra(
												"com.mappn.sdk.paymentinfo",
												info);
										startActivityForResult(intent, 0);
										System.gc();
									}
								})
						.setNeutralButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// Cancel returns to MainActivity and closes this activity
										// without storing progress beyond the value saved above.
										startActivity(new Intent(
												game_activity.this,
												MainActivity.class));
										finish();
										System.gc();
									}
								}).create();
				dialog.show();

			} else {

				Log.e("", "--------------------------------------------------");
				// Solved without payment: the countdown stops and the next picture number is
				// stored under "guanqia".
				success_dialog.show();
				timepause = true;
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("guanqia", get_game_image + 1).commit();
			}
		}

	}

	/**
	 * Starts a fresh round on the current picture: clears the pause flag, resets timer to 40,
	 * reshuffles the sixteen pieces and redraws every slot. It also builds imageview_x and looks
	 * up the padding containers, which onCreate needs before it can place them. It does not post
	 * updatesb; each caller posts the tick itself.
	 */
	public void startgame() {
		timepause = false;
		timer = 40;
		// The sixteen values become piece numbers and are split with / 4 and % 4 below, so each
		// must be in 0 to 15 for the lookups in cut_game_picture to succeed.
		get_random = RandomUtil.getNextIntByCount(16, 16);
		for (int i = 0; i < 16; i++) {
			get_random_coordinate[i] = get_random[i];
		}
		for (int i = 0; i < 16; i++) {
			// A slot holding piece 6 shows cut_game_picture[1][2], since 6 / 4 = 1 and 6 % 4 = 2.
			set_background[i] = cut_game_picture[get_random_coordinate[i] / 4][get_random_coordinate[i] % 4];
		}

		game_imageview01.setBackgroundDrawable(set_background[0]);
		game_imageview02.setBackgroundDrawable(set_background[1]);
		game_imageview03.setBackgroundDrawable(set_background[2]);
		game_imageview04.setBackgroundDrawable(set_background[3]);
		game_imageview05.setBackgroundDrawable(set_background[4]);
		game_imageview06.setBackgroundDrawable(set_background[5]);
		game_imageview07.setBackgroundDrawable(set_background[6]);
		game_imageview08.setBackgroundDrawable(set_background[7]);
		game_imageview09.setBackgroundDrawable(set_background[8]);
		game_imageview10.setBackgroundDrawable(set_background[9]);
		game_imageview11.setBackgroundDrawable(set_background[10]);
		game_imageview12.setBackgroundDrawable(set_background[11]);
		game_imageview13.setBackgroundDrawable(set_background[12]);
		game_imageview14.setBackgroundDrawable(set_background[13]);
		game_imageview15.setBackgroundDrawable(set_background[14]);
		game_imageview16.setBackgroundDrawable(set_background[15]);

		// Design-size offsets of 0, 120, 240 and 360 for a 120-wide tile; only entries 0 to 3 are
		// read after scaling.
		int imageview_x02[] = new int[16];
		imageview_x02[1] = 120;
		imageview_x02[2] = 240;
		imageview_x02[3] = 360;
		imageview_x02[5] = 120;
		imageview_x02[6] = 240;
		imageview_x02[7] = 360;
		imageview_x02[9] = 120;
		imageview_x02[10] = 240;
		imageview_x02[11] = 360;
		imageview_x02[13] = 120;
		imageview_x02[14] = 240;
		imageview_x02[15] = 360;

		// The scaled copy replaces imageview_x on every call, so the grid positions follow the
		// current screen density.
		imageview_x = cpc.changeArrayDimensionForX(imageview_x02);

		// Looked up again on each call; onCreate relies on these fields being set by its own first
		// call to startgame.
		game_padding01 = (LinearLayout) findViewById(R.id.game_padding01);

		game_padding02 = (RelativeLayout) findViewById(R.id.game_padding02);
		game_padding03 = (RelativeLayout) findViewById(R.id.game_padding03);
		game_padding04 = (RelativeLayout) findViewById(R.id.game_padding04);

		game_padding05 = (RelativeLayout) findViewById(R.id.game_padding05);
		game_padding06 = (RelativeLayout) findViewById(R.id.game_padding06);
		game_padding07 = (RelativeLayout) findViewById(R.id.game_padding07);
		game_padding08 = (RelativeLayout) findViewById(R.id.game_padding08);

		game_padding09 = (RelativeLayout) findViewById(R.id.game_padding09);
		game_padding10 = (RelativeLayout) findViewById(R.id.game_padding10);
		game_padding11 = (RelativeLayout) findViewById(R.id.game_padding11);
		game_padding12 = (RelativeLayout) findViewById(R.id.game_padding12);

		game_padding13 = (RelativeLayout) findViewById(R.id.game_padding13);
		game_padding14 = (RelativeLayout) findViewById(R.id.game_padding14);
		game_padding15 = (RelativeLayout) findViewById(R.id.game_padding15);
		game_padding16 = (RelativeLayout) findViewById(R.id.game_padding16);

	}// startgame

	// 时间数字设定
	public void setTimeNumber(int seconds) {
		// Draws two digit images for a value from 0 to 40. Two-digit values are split into their
		// characters, so 37 shows images 3 and 7. Single-digit values show image 0 first, so 5
		// reads as 05. A negative value is never passed, because updatesb checks timer < 0 first.
		String getNumber = seconds + "";
		if (seconds >= 10) {
			// 将String转换为char数组
			char[] numberArray = getNumber.toCharArray();
			int shiweishu = Integer.valueOf(numberArray[0] + "");
			int geweishu = Integer.valueOf(numberArray[1] + "");
			shiweishu_imageview.setBackgroundDrawable(new BitmapDrawable(
					cut_timenumber[shiweishu]));
			geweishu_imageview.setBackgroundDrawable(new BitmapDrawable(
					cut_timenumber[geweishu]));
		} else {
			shiweishu_imageview.setBackgroundDrawable(new BitmapDrawable(
					cut_timenumber[0]));
			geweishu_imageview.setBackgroundDrawable(new BitmapDrawable(
					cut_timenumber[seconds]));
		}

	}// setTimeNumber

	/**
	 * The statistics Collector is told about every resume and pause so that its two calls stay
	 * paired with the activity lifecycle.
	 */
	protected void onResume() {
		super.onResume();
		Collector.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		Collector.onPause(this);
	}

	/**
	 * Handles the result of the payment activity started with request code 0 in isSuccess. Both
	 * the success and the failure path end in showAlert, whose only button returns to
	 * MainActivity.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (RESULT_OK == resultCode) {
				data.getStringExtra("number");
				data.getStringExtra("orderId");
				// On success the countdown stays stopped and the next picture number is stored,
				// the same as a normal win.
				timepause = true;
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("guanqia", get_game_image + 1).commit();
				showAlert("恭喜，充值成功！");

				DatabaseAdapter da = new DatabaseAdapter(this);
				da.open();

				// The adapter is opened, updated and closed within this call.
				da.upDate(); // 获得权限

				da.close();

			} else {
				showAlert("很遗憾，支付失败，点击确定返回主菜单。");
			}
		}
	}

	// 弹出对话框的动作
	public void showAlert(String msg) {
		// Builds a one-button notice; pressing the button always opens MainActivity and finishes
		// this activity, whatever msg says.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage(msg).setPositiveButton("确定",

				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface,
							int which) {
						startActivity(new Intent(game_activity.this,
								MainActivity.class));
						finish();
						System.gc();
					}
				})
				.create();

		dialog.show();

	}

}
