/*
 * Drives ChargeActivity against the local server ApiTaskTest starts. Each test opens
 * PaymentsActivity with a payment of 20 and builds the ChargeActivity it starts. The screen keeps
 * one content child, swapped between the type list and the forms, whose views are found by numeric
 * ids. Dialogs are read through ShadowAlertDialog's latest dialog, and network answers are awaited
 * with Touch.until.
 */
package com.vellazo.sdk.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblevan.android.game.g20110726169.Touch;
import com.vellazo.sdk.account.LoginActivity;
import com.vellazo.sdk.model.IType;
import com.vellazo.sdk.model.TypeFactory;
import com.vellazo.sdk.network.ApiTaskTest;
import com.vellazo.sdk.payment.PaymentInfo;
import com.vellazo.sdk.payment.PaymentsActivity;
import com.vellazo.sdk.util.Constants;
import com.vellazo.sdk.util.PrefUtil;
import com.vellazo.sdk.util.Utils;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The SDK's charge screen against the billing server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

	/** ChargeActivity's progress dialog id; Robolectric's removeDialog forgets a dialog without hiding it. */
	private static final int PROGRESS = 6;

	private ChargeActivity charge;

	@Before
	public void open() throws Exception {
		ApiTaskTest.startServer();
		// Utils keeps this value statically, so it is reset before every test.
		Utils.setCardsVerifications(null);
		Intent payment = new Intent().putExtra("com.mappn.sdk.paymentinfo",
				new PaymentInfo("三国美少女", "游戏通行证", 20, "overage", "o1", "tester"));
		PaymentsActivity payments = Robolectric.buildActivity(PaymentsActivity.class, payment).setup().get();
		charge = Robolectric.buildActivity(ChargeActivity.class,
				shadowOf(payments).getNextStartedActivityForResult().intent).setup().get();
	}

	private ListView list() {
		// The current page is the first child of the content frame, and that child changes as the
		// user moves between the list and the forms.
		return (ListView) ((ViewGroup) charge.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void pick(String type) {
		ListView list = list();
		// Positions 0 and count - 1 are skipped because the types sit between them. An absent type
		// fails the test with its id.
		for (int i = 1; i < list.getCount() - 1; i++) {
			if (((IType) list.getItemAtPosition(i)).getId().equals(type)) {
				list.performItemClick(null, i, i);
				Touch.idle(0);
				return;
			}
		}
		throw new AssertionError(type);
	}

	private void back() {
		// Both halves of the key press are sent, then the looper runs whatever they post.
		charge.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		charge.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Touch.idle(0);
	}

	/** Signs in through the sign-in stand-in the charge screen opened. */
	private void signIn() {
		Intent login = shadowOf(charge).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		// The sign-in activity's own result code and intent are handed back to the charge screen,
		// as if it had returned.
		shadowOf(charge).receiveResult(login, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		Touch.idle(0);
	}

	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Touch.idle(0);
	}

	@Test
	public void theListOffersEachTypeWithItsRow() {
		ListView list = list();
		// There are five positions: one before the types, the three types, and one after. Each
		// type row shows its description with the HTML removed, and a click on the last position
		// leaves the same list on screen.
		assertEquals(5, list.getCount());
		String[] ids = { "alipay", "g", "phonecard" };
		for (int i = 0; i < 3; i++) {
			IType type = (IType) list.getItemAtPosition(i + 1);
			assertEquals(ids[i], type.getId());
			TextView row = (TextView) list.getAdapter().getView(i + 1, null, list);
			assertEquals(android.text.Html.fromHtml(type.getDesc()).toString(), row.getText().toString());
		}
		list.performItemClick(null, 4, 4);
		assertSame(list, list());
	}

	@Test
	public void phoneCardChecksInOrderThenTheChargeFailsBackToTheList() throws Exception {
		pick("phonecard");
		Touch.until(() -> charge.findViewById(100) != null && charge.findViewById(100).isShown());
		ViewGroup form = (ViewGroup) charge.findViewById(100).getParent();
		Button type = (Button) form.getChildAt(0), value = (Button) form.getChildAt(1);
		EditText number = (EditText) form.getChildAt(2), password = (EditText) form.getChildAt(3);
		View submit = charge.findViewById(100);

		// Each submit reports the first missing or wrong field, checking in the order type, value,
		// number, password.
		submit.performClick();
		assertEquals("请选择电话卡类型", message());
		type.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("移动充值卡", type.getText().toString());
		submit.performClick();
		assertEquals("面额不能为空", message());
		// a face value of another card type is no choice for this one
		value.performClick();
		// Item 6 is picked under type 0 and the type is then switched to 2, after which the submit
		// still finds no value.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		type.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		submit.performClick();
		assertEquals("面额不能为空", message());
		type.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		value.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("20元", value.getText().toString());
		submit.performClick();
		assertEquals("卡号不能为空", message());
		number.setText("123");
		submit.performClick();
		assertEquals("您输入的卡号位数不对，请检查。", message());
		// 17 digits pass the number check for type 0, and 18 pass the password check.
		number.setText("12345678901234567");
		submit.performClick();
		assertEquals("密码不能为空", message());
		password.setText("12");
		submit.performClick();
		assertEquals("您输入的密码位数有误，移动充值卡的密码应为18位", message());
		password.setText("123456789012345678");
		submit.performClick();

		// A valid form first asks for sign-in, then for confirmation. OK shows the progress
		// dialog, the server answers with code 221, and after that message the list returns with a
		// notice in view 2.
		signIn();
		assertTrue(message().startsWith("您将使用一张20元面额的移动充值卡充值"));
		ok();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Touch.until(() -> shadowOf(charge).getDialogById(PROGRESS) == null);
		assertEquals(String.format("充值失败，代码：%d。请稍后登录pay.example查询充值记录，或致电机锋网客服400-000-0000", 221), message());
		ok();
		assertEquals("提示：您的话费充值卡充值方式失败了，请更换充值方式。", ((TextView) list().findViewById(2)).getText().toString());

		// a second card is confirmed with its own face value and name
		pick("phonecard");
		form = (ViewGroup) charge.findViewById(100).getParent();
		form.getChildAt(0).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		form.getChildAt(1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((EditText) form.getChildAt(2)).setText("1234567890123456789");
		((EditText) form.getChildAt(3)).setText("123456789012345678");
		// Type 2 takes a 19-digit number with the same 18-digit password.
		charge.findViewById(100).performClick();
		assertTrue(message().startsWith("您将使用一张50元面额的电信充值卡充值"));
	}

	@Test
	public void noConnectionShowsTheErrorViewAndRetryLoadsTheCards() throws Exception {
		String url = Constants.API_URLS[11];
		// Port 1 on localhost gives no connection for the phone-card request. API_URLS is static,
		// so the URL is restored in finally.
		Constants.API_URLS[11] = "http://localhost:1/api/11";
		try {
			pick("phonecard");
			Touch.until(() -> findText("话费充值卡服务连接失败，请确认已联网。") != null);
		} finally {
			Constants.API_URLS[11] = url;
		}
		TextView retry = findText("重新连接");
		assertTrue(retry.isShown());
		// Retry runs after the URL is restored, so the form loads, and the help line then opens a
		// dialog.
		retry.performClick();
		Touch.until(() -> charge.findViewById(100) != null && charge.findViewById(100).isShown());
		findText("请仔细确认以上信息后再进行下一步操作。如需帮助请点击这里。").performClick();
		assertTrue(message().startsWith("用户可购买以下各种充值卡进行充值"));
	}

	private TextView findText(String text) {
		ArrayList<View> found = new ArrayList<View>();
		// Collects views whose text contains the string, ignoring case, and returns the first one
		// or null.
		charge.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : (TextView) found.get(0);
	}

	@Test
	public void gAboveTheBalanceIsRefusedAndTheViewStackUnwinds() throws Exception {
		pick("g");
		// G asks for sign-in at once. The amount then loads as 0 with OK disabled, and 5, above
		// the balance, shows the error and keeps OK disabled.
		signIn();
		TextView error = (TextView) charge.findViewById(2);
		EditText amount = (EditText) charge.findViewById(3);
		Button ok = (Button) charge.findViewById(7);
		Touch.until(() -> "0".equals(amount.getText().toString()));
		assertFalse(ok.isEnabled());
		amount.setText("5");
		assertTrue(error.isShown());
		assertEquals("兑换失败!\n您的G币金额不足，请重新输入机锋券数额。", error.getText().toString());
		assertFalse(ok.isEnabled());

		((CheckBox) charge.findViewById(6)).setChecked(true);
		assertEquals("g", PrefUtil.getDefaultChargeType(charge));
		charge.findViewById(1).performClick();
		assertEquals("g", ((IType) list().getItemAtPosition(1)).getId());
		// Back walks the view stack: first to the G form, then to the list, and from the list it
		// finishes the activity.
		back();
		assertTrue(charge.findViewById(7).isShown());
		back();
		assertSame(ListView.class, list().getClass());
		back();
		assertTrue(charge.isFinishing());
	}

	@Test
	public void alipayPrefillsTheShortfallAndEndsUnpaid() throws Exception {
		// With login already saved, no sign-in screen opens and the amount arrives as 2.
		PrefUtil.setLogin(RuntimeEnvironment.getApplication(), true);
		pick("alipay");
		EditText amount = (EditText) charge.findViewById(3);
		Button ok = (Button) charge.findViewById(7);
		Touch.until(() -> amount.length() > 0);
		assertEquals("2", amount.getText().toString());
		assertTrue(ok.isEnabled());
		// An amount of 0 turns OK off, and 2 turns it back on.
		amount.setText("0");
		assertFalse(ok.isEnabled());
		amount.setText("2");
		ok.performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Touch.until(() -> shadowOf(charge).getDialogById(PROGRESS) == null);
		// When the progress dialog goes away no later dialog has appeared, the activity stays open
		// and its result is still RESULT_CANCELED.
		assertSame(progress, ShadowDialog.getLatestDialog());
		assertFalse(charge.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(charge).getResultCode());
	}

	@Test
	public void typeFactoryCachesTypesAndRefusesUnknownIds() {
		// The factory hands out one cached instance per id and throws IllegalArgumentException for
		// an id it does not know.
		IType alipay = TypeFactory.factory("alipay");
		assertSame(alipay, TypeFactory.factory("alipay"));
		assertEquals("支付宝充值", alipay.getName());
		try {
			TypeFactory.factory("bitcoin");
			throw new AssertionError("accepted an unknown type");
		} catch (IllegalArgumentException expected) {
		}
	}
}
