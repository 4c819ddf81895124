/*
 * Runs a top-up screen where a user adds to an in-app balance through one of three charge types,
 * "phonecard", "alipay" or "g", and builds every view in code. The screen is either a list of
 * charge types or a form for the type in mType, and mViewStacks records the moves between them so
 * that Back can rebuild the previous screen. Each network call goes through Api with this activity
 * as the handler. onPreHandle turns the response body into a result object for each task id, and
 * onSuccess and onError then act on that id, mostly by showing numbered dialogs. Phone card and
 * alipay results are polled every 3 seconds until a final status arrives or TIMEOUT passes,
 * counted from mLastTime.
 */
package com.vellazo.sdk.charge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.vellazo.sdk.account.LoginActivity;
import com.vellazo.sdk.charge.alipay.MobileSecurePayHelper;
import com.vellazo.sdk.charge.alipay.MobileSecurePayer;
import com.vellazo.sdk.charge.phonecard.CardInfo;
import com.vellazo.sdk.charge.phonecard.CardsVerification;
import com.vellazo.sdk.charge.phonecard.CardsVerifications;
import com.vellazo.sdk.commons.ui.CustomAdapter;
import com.vellazo.sdk.commons.ui.TitleSpinner;
import com.vellazo.sdk.model.IType;
import com.vellazo.sdk.model.TypeFactory;
import com.vellazo.sdk.network.Api;
import com.vellazo.sdk.network.ApiTask;
import com.vellazo.sdk.network.JSONParser;
import com.vellazo.sdk.network.XMLParser;
import com.vellazo.sdk.network.chain.Handler;
import com.vellazo.sdk.network.chain.HandlerProxy;
import com.vellazo.sdk.payment.PaymentInfo;
import com.vellazo.sdk.util.Constants;
import com.vellazo.sdk.util.DialogUtil;
import com.vellazo.sdk.util.PrefUtil;
import com.vellazo.sdk.util.Utils;

import java.util.ArrayList;
import java.util.Stack;

import org.apache.http.HttpResponse;

/**
 * One instance serves as the view click, checkbox, spinner pick, warning dialog, API task, list
 * item and handler-chain listener, so each callback tells its sources apart by view id, dialog id
 * or task id.
 */
public class ChargeActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, DialogUtil.WarningDialogListener,
		DialogInterface.OnClickListener, ApiTask.TaskHandler,
		AdapterView.OnItemClickListener, Handler.OnFinishListener {
	/**
	 * Marker pushed on mViewStacks to stand for the type list screen; it is compared with equals
	 * against type ids, so it must not equal any charge type id.
	 */
	private static final String TYPE_CHARGE_TYPE_LIST = "null";
	// ERROR
	private static final int CODE_CHARGE_CARD_NO_ENOUGH_BALANCE = 220;
	/**
	 * Status codes from the phone card result query, matched in onError for task 12.
	 */
	private static final int CODE_FAILED = 221;
	private static final int CODE_CHARGE_SUCCESS_BUT_ADD_JIFENGQUAN_FAILED = 222;
	private static final int CODE_CARD_OR_PWD_FAILED = 223;
	private static final int CODE_CHARGEING = 224;
	/**
	 * Polling limit of 174000 ms, measured from mLastTime by isOutTime.
	 */
	private static final long TIMEOUT = 174 * 1000;
	// DIALOG
	private static final int DIALOG_CHECKBOX_IS_EMPTY = 0;
	/**
	 * Dialog ids go to showDialog, are built once in onCreateDialog and come back in
	 * onWarningDialogOK; a dialog whose text depends on current state is removed first so that it
	 * is rebuilt.
	 */
	private static final int DIALOG_CARD_NUMBER_IS_EMPTY = 1;
	private static final int DIALOG_PASSWORD_IS_EMPTY = 2;
	private static final int DIALOG_ACCOUNT_NUM_WRONG = 3;
	private static final int DIALOG_PSD_NUM_WRONG = 4;
	private static final int DIALOG_CONFIRM = 5;
	private static final int DIALOG_PROGRESS_BAR = 6;
	private static final int DIALOG_OUT_TIME = 7;
	private static final int DIALOG_CHARGE_SUCCESS = 8;
	private static final int DIALOG_CHARGE_FAILED = 9;
	private static final int DIALOG_CHARGE_CONNECT_FAILED = 10;
	private static final int DIALOG_CHARGE_CARD_NO_ENOUGH_BALANCE_ERROR = 11;
	private static final int DIALOG_CHARGE_NETWORK_ERROR = 12;
	private static final int DIALOG_CHARGE_CARD_OR_PWD_FAILED = 13;
	private static final int DIALOG_CHARGE_SUCCESS_BUT_ADD_JIFENGQUAN_FAILED = 14;
	private static final int DIALOG_PAY_DES = 15;
	private static final int DIALOG_NO_CARD_CHOOSE = 16;
	private static final int DIALOG_LOADING_G = 17;
	private static final int DIALOG_NOT_ENOUGH_G = 18;
	private static final int DIALOG_G_NUM_WRONG = 19;
	// ALIPAY RESULT
	private static final int ERROR_CANCEL = 6001;
	/**
	 * Status values parsed from the payer result in mHandler; these, together with 6000, end the
	 * flow without polling.
	 */
	private static final int ERROR_UNFORMAT = 4000;
	// ID
	private static final int ID_CHANGE_CHARGE_TYPE = 1;
	/**
	 * ID_CHANGE_CHARGE_TYPE is given to both the list title and the change-type link; onClick
	 * switches on these ids.
	 */
	private static final int ID_CHARGE_ALIPAY_AND_G = 7;
	private static final int ID_CHARGE_PHONECARD = 100;
	
	/**
	 * Request code for LoginActivity, checked in onActivityResult.
	 */
	private static final int RESULT_LOGIN_ACTIVITY = 1;

	private TitleSpinner mCardsSpinner;
	private TitleSpinner mPayNumSpinner;
	private EditText mEtCardNum;
	private EditText mEtCardPsd;
	private CheckBox mCbDefault;
	private TextView mTvInfoTitle;
	private TextView mTvInfo;
	private TextView mTvContent;
	private EditText mEtContent;
	private Button mBtnOk;
	/**
	 * Digit-only key listener shared by the card number and password fields; it is created in
	 * onCreate before any form can use it.
	 */
	private NumberKeyListener mNumericListener;

	/**
	 * Child 0 is the loading and error container, and child 1 is the card form, added once by
	 * showPhoneCardView.
	 */
	private ViewAnimator mVaContent;
	// content
	private LinearLayout mLlContainer;
	private ProgressBar mPbProgress;
	private TextView mTvErrorHint;
	private Button mBtnRetry;

	private CardsVerification mCardVerification;
	private CardInfo mCard;

	private String mType;
	/**
	 * Index into mCardMoney of the chosen face value; -1 means none is picked yet.
	 */
	private int mCheckedId;
	/**
	 * Last error status, written into the failure dialog texts.
	 */
	private int mErrorStatus;

	private ListView mListView;
	private IType[] mTypes;

	private PaymentInfo mPaymentInfo;
	private String mOrderID;
	private ArrayList<CardsVerification> mCards;
	/**
	 * Face values in yuan parsed from the chosen card type's credit list; the face value index in
	 * mCheckedId points into this array.
	 */
	private int[] mCardMoney;
	/**
	 * Back stack of screens: each entry is either a type id, meaning that type's form, or
	 * TYPE_CHARGE_TYPE_LIST.
	 */
	private Stack<String> mViewStacks;
	private TextView mTvInputErrorInfo;
	/**
	 * Start time of the current result polling; isOutTime compares against it.
	 */
	private long mLastTime;
	/**
	 * G balance taken from an intent extra or a balance query; the text watcher checks the
	 * requested cost against it.
	 */
	private int mGBalance;

	/**
	 * Starts the alipay flow only when detectMobile_sp returns true, and otherwise does nothing
	 * here. The amount is parsed as an int from the numeric field, and the order reply arrives as
	 * task 15 in onSuccess.
	 */
	private void alipay(String num) {
		MobileSecurePayHelper mobileSecurePayHelper = new MobileSecurePayHelper(
				this);
		if (mobileSecurePayHelper.detectMobile_sp()) {
			showDialog(DIALOG_PROGRESS_BAR);
			Api.getAliPayOrder(getApplicationContext(), this,
					Integer.parseInt(num), "机锋券充值", "充值机锋券",
					mPaymentInfo.getAppkey(), mPaymentInfo.getCpID());
		}
	}

	/**
	 * A list marker on top of the stack is popped, so showing the list does not leave an entry
	 * that would lead Back to the same list. With isError set, the info line under the title says
	 * why the user came back.
	 */
	private void buildChargeTypeListView(boolean isError) {
		if (!mViewStacks.empty() && TYPE_CHARGE_TYPE_LIST.equals(mViewStacks.peek())) {
			mViewStacks.pop();
		}
		Utils.initTitleBar(this);
		TextView tvTitle = Utils.initSubTitle(getApplicationContext(),
				"选择充值方式");
		tvTitle.setId(ID_CHANGE_CHARGE_TYPE);
		tvTitle.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mTvInfoTitle = new TextView(getApplicationContext());
		mTvInfoTitle.setId(2);
		mTvInfoTitle.setPadding(10, 10, 10, 10);
		mTvInfoTitle.setTextColor(0xff323232);
		mTvInfoTitle.setBackgroundColor(0xff94c8e4);
		mTvInfoTitle.setTextSize(12);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, ID_CHANGE_CHARGE_TYPE);
		mTvInfoTitle.setLayoutParams(params);
		// This must run after mTvInfoTitle exists, and it reads mType to name the type that
		// failed.
		checkErrorInfo(isError);

		RelativeLayout rlTitle = new RelativeLayout(getApplicationContext());
		rlTitle.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rlTitle.addView(tvTitle);
		rlTitle.addView(mTvInfoTitle);
		mListView = new ListView(getApplicationContext());
		// The header takes list position 0, which is why onItemClick indexes mTypes from position
		// - 1.
		mListView.addHeaderView(rlTitle, null, true);
		mListView.addFooterView(Utils.generateFooterView(this), null, true);
		mListView.setBackgroundColor(0xffffffff);
		mListView.setCacheColorHint(0xffffffff);
		mListView.setOnItemClickListener(this);
		// Only the types PrefUtil reports as available are listed, and the same array later
		// resolves clicks.
		mTypes = PrefUtil
				.getAvailableChargeType(getApplicationContext(), true);
		mListView.setAdapter(new CustomAdapter(getApplicationContext(), mTypes));
		setContentView(mListView);
	}

	/**
	 * Builds the form for mType. "phonecard" gets a ViewAnimator that shows loading first and the
	 * card form later. An unsupported type falls back to the list with an error and returns before
	 * setContentView. Other types get a RelativeLayout whose numeric ids (1 to 11) anchor the
	 * BELOW and RIGHT_OF rules.
	 */
	private void buildChargeView() {
		setTitle("机锋支付");
		// This creates mLlContainer and the views used by showLoadingView and showErrorHintView,
		// so it has to come before mVaContent.addView(mLlContainer).
		buildErrorHintView();
		TextView tvIcon = new TextView(getApplicationContext());
		tvIcon.setGravity(Gravity.CENTER_VERTICAL);
		tvIcon.setTextSize(23);
		tvIcon.setPadding(0, 10, 0, 10);
		String title = TypeFactory.factory(mType).getName();
		// The type name is cut to at most 7 characters; a 10-character name shows its first 7, and
		// a shorter name shows whole.
		tvIcon.setText(title.subSequence(0,
				Math.min(7, title.length())));
		tvIcon.setCompoundDrawablePadding(10);
		tvIcon.setCompoundDrawablesWithIntrinsicBounds(TypeFactory
				.factory(mType).getIcon(), null, null, null);

		TextView tvManageCard = new TextView(getApplicationContext());
		tvManageCard.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		tvManageCard.setSingleLine();
		tvManageCard.setId(ID_CHANGE_CHARGE_TYPE);
		tvManageCard.setFocusable(true);
		tvManageCard.setClickable(true);
		tvManageCard.setLinkTextColor(0xff6bbb01);
		tvManageCard.setText(Html.fromHtml("<u><a href='http://a'>更改充值方式</a></u>"));
		tvManageCard.setOnClickListener(this);

		LayoutParams lp1 = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.leftMargin = 10;
		LinearLayout llTitle = new LinearLayout(getApplicationContext());
		llTitle.setBackgroundColor(0xffe4f6ff);
		tvIcon.setTextColor(0xff323232);
		llTitle.setGravity(Gravity.CENTER_VERTICAL);
		llTitle.addView(tvIcon, lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp2.rightMargin = 10;
		llTitle.addView(tvManageCard, lp2);
		LinearLayout llLayout = new LinearLayout(getApplicationContext());
		llLayout.setOrientation(LinearLayout.VERTICAL);
		llLayout.addView(llTitle, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		llLayout.setBackgroundColor(Color.WHITE);
		// check default
		mCbDefault = new CheckBox(getApplicationContext());
		mCbDefault.setText("将此方式设为默认方式");
		mCbDefault.setTextColor(0xff323232);
		// The checked state is set before the listener is attached, so showing the stored default
		// does not write the preference again.
		mCbDefault.setChecked(mType.equals(PrefUtil
				.getDefaultChargeType(getApplicationContext())));
		mCbDefault.setOnCheckedChangeListener(this);
		if ("phonecard".equals(mType)) {
			// A new card form starts with no face value chosen.
			mCheckedId = -1;
			mVaContent = new ViewAnimator(getApplicationContext());
			mVaContent.addView(mLlContainer, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			llLayout.addView(mVaContent, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
			showLoadingView();
			// Card verifications cached by an earlier sync are reused. Otherwise the sync runs as
			// task 11, whose success caches the result, and onFinish then shows the form.
			if (Utils.getCardsVerifications() == null) {
				Api.syncCardInfo(getApplicationContext(), this);
			} else {
				showPhoneCardView(Utils.getCardsVerifications());
			}
		} else {
			// Alipay and G forms are built only for types PrefUtil still supports.
			if (!PrefUtil
					.supportChargeType(getApplicationContext(), mType)) {
				buildChargeTypeListView(true);
				return;
			}
			RelativeLayout container = new RelativeLayout(getApplicationContext());
			container.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			mTvContent = new TextView(getApplicationContext());
			mTvContent.setId(1);
			mTvContent.setTextSize(16);
			mTvContent.setPadding(20, 20, 20, 20);
			mTvContent.setTextColor(Color.rgb(50, 50, 50));
			mTvContent.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView border1 = Utils.generateBorderView(getApplication());
			border1.setId(11);
			RelativeLayout.LayoutParams borderParam = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1);
			borderParam.addRule(RelativeLayout.BELOW, 1);
			border1.setLayoutParams(borderParam);
			TextView tvSelect = new TextView(getApplicationContext());
			tvSelect.setId(5);
			tvSelect.setTextSize(16);
			tvSelect.setTextColor(Color.rgb(50, 50, 50));
			if ("alipay".equals(mType)) {
				tvSelect.setText(Html
						.fromHtml("请输入充值金额。<br/><small>1元等于10机锋券</small>"));
				tvSelect.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						Utils.getDrawableFromFile(Utils.isHdpi() ? "alipay_hdpi.png" : "alipay.png"),
						null);
				tvSelect.setCompoundDrawablePadding(10);
			} else if ("g".equals(mType)) {
				tvSelect.setText(Html
						.fromHtml("请输入充值金额。<br/><small>60G币兑换1机锋券</small>"));
			}
			RelativeLayout.LayoutParams lpSelect = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lpSelect.setMargins(20, 0, 20, 10);
			tvSelect.setLayoutParams(lpSelect);
			// input error info
			mTvInputErrorInfo = new TextView(getApplicationContext());
			mTvInputErrorInfo.setId(2);
			mTvInputErrorInfo.setTextSize(16);
			mTvInputErrorInfo.setPadding(20, 0, 20, 0);
			mTvInputErrorInfo.setVisibility(View.GONE);
			mTvInputErrorInfo.setTextColor(0xffffa000);
			RelativeLayout.LayoutParams paramsError = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The amount field sits below this error line (id 2), so showing the error pushes the
			// field down.
			paramsError.addRule(RelativeLayout.BELOW, 5);
			paramsError.setMargins(20, 0, 10, 10);
			mTvInputErrorInfo.setLayoutParams(paramsError);
			mEtContent = new EditText(getApplicationContext());
			mEtContent.setId(3);
			mEtContent.setSingleLine();
			mEtContent.setMaxWidth(100);
			mEtContent.setInputType(InputType.TYPE_CLASS_NUMBER);
			RelativeLayout.LayoutParams lpEt = new RelativeLayout.LayoutParams(
					100, ViewGroup.LayoutParams.WRAP_CONTENT);
			lpEt.addRule(RelativeLayout.BELOW, 2);
			lpEt.setMargins(20, 0, 10, 10);
			mEtContent.setLayoutParams(lpEt);
			mTvInfo = new TextView(getApplicationContext());
			mTvInfo.setId(4);
			mTvInfo.setTextSize(16);
			mTvInfo.setTextColor(Color.rgb(50, 50, 50));
			RelativeLayout.LayoutParams lpInfo = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lpInfo.addRule(RelativeLayout.BELOW, 2);
			lpInfo.addRule(RelativeLayout.RIGHT_OF, 3);
			lpInfo.setMargins(0, 10, 0, 0);
			mTvInfo.setLayoutParams(lpInfo);

			mCbDefault.setId(6);
			RelativeLayout.LayoutParams lpCb = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lpCb.addRule(RelativeLayout.BELOW, 3);
			lpCb.setMargins(20, 0, 20, 10);
			mCbDefault.setLayoutParams(lpCb);

			mBtnOk = new Button(getApplicationContext());
			mBtnOk.setId(ID_CHARGE_ALIPAY_AND_G);
			mBtnOk.setOnClickListener(this);
			// The button starts disabled; the text watcher and the balance logic decide when to
			// enable it.
			mBtnOk.setEnabled(false);
			RelativeLayout.LayoutParams lpBtn = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lpBtn.setMargins(20, 0, 20, 10);
			lpBtn.addRule(RelativeLayout.BELOW, 6);
			lpBtn.addRule(RelativeLayout.ALIGN_LEFT);
			mBtnOk.setLayoutParams(lpBtn);
			container.addView(mTvContent);
			container.addView(border1);
			RelativeLayout rlInput = new RelativeLayout(getApplicationContext());
			rlInput.setId(8);
			rlInput.setBackgroundColor(0xfff0fafa);
			rlInput.setPadding(0, 10, 0, 10);
			RelativeLayout.LayoutParams layoutParamsInput = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParamsInput.addRule(RelativeLayout.BELOW, 11);
			rlInput.setLayoutParams(layoutParamsInput);
			rlInput.addView(tvSelect);
			rlInput.addView(mTvInputErrorInfo);
			rlInput.addView(mEtContent);
			rlInput.addView(mTvInfo);
			rlInput.addView(mCbDefault);
			rlInput.addView(mBtnOk);
			container.addView(rlInput);

			TextView border2 = Utils.generateBorderView(getApplication());
			RelativeLayout.LayoutParams borderParam2 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1);
			borderParam2.addRule(RelativeLayout.BELOW, rlInput.getId());
			border2.setLayoutParams(borderParam2);
			container.addView(border2);

			ScrollView sv = new ScrollView(getApplicationContext());
			sv.addView(container);

			llLayout.addView(sv);
			// The form needs a logged-in user, because the balances and charges belong to an
			// account. Without login, LoginActivity runs, and onActivityResult either fills the
			// form from its result or finishes.
			if (PrefUtil.isLogin(getApplicationContext())) {
				initGAndAlipayView(getIntent());
			} else {
				goLoginActivity();
			}
		}
		// Reached for "phonecard" and for supported alipay and G types, but not for the
		// unsupported branch, which returned earlier.
		setContentView(llLayout);
	}

	/**
	 * Built fresh on each buildChargeView call, so the retry button and hint always belong to the
	 * current form.
	 */
	private void buildErrorHintView() {
		mPbProgress = new ProgressBar(getApplicationContext());
		mPbProgress.setIndeterminate(true);
		mTvErrorHint = new TextView(getApplicationContext());
		mTvErrorHint.setTextColor(0xff323232);
		LinearLayout llSub = new LinearLayout(getApplicationContext());
		llSub.setGravity(Gravity.CENTER);
		// A small 18x18 spinner next to the hint text.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(18, 18);
		lp1.rightMargin = 3;
		llSub.addView(mPbProgress, lp1);
		llSub.addView(mTvErrorHint, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mBtnRetry = new Button(getApplicationContext());
		mBtnRetry.setText("重新连接");
		mBtnRetry.setOnClickListener(this);

		mLlContainer = new LinearLayout(getApplicationContext());
		mLlContainer.setOrientation(LinearLayout.VERTICAL);
		mLlContainer.setGravity(Gravity.CENTER);
		mLlContainer
				.addView(
						llSub,
						new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT));
		mLlContainer.addView(mBtnRetry, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Keeps the card type list in mCards and lists its names in the type spinner. That spinner
	 * reports picks to onClick(DialogInterface, int), which uses the index on mCards. The face
	 * value spinner stays empty until a type is picked. mCbDefault is placed in this form as well.
	 */
	private View buildPhoneCardView(CardsVerifications cardsVerifications) {
		mCards = cardsVerifications.cards;
		ScrollView sv = new ScrollView(getApplicationContext());
		LinearLayout llContainer = new LinearLayout(getApplicationContext());
		llContainer.setOrientation(LinearLayout.VERTICAL);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), android.R.layout.simple_spinner_item,
				cardsVerifications.getCardNames());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mCardsSpinner = new TitleSpinner(this);
		mCardsSpinner.setText("选择电话卡类型");
		mCardsSpinner.setPrompt("选择电话卡类型");
		mCardsSpinner.setAdapter(adapter);
		mCardsSpinner.setTag(cardsVerifications);
		// The cast picks the DialogInterface.OnClickListener side of this class, because it also
		// implements View.OnClickListener.
		mCardsSpinner.setOnClickListener((DialogInterface.OnClickListener) this);

		mPayNumSpinner = new TitleSpinner(this);
		mPayNumSpinner.setText("选择充值金额");
		mPayNumSpinner.setPrompt("选择充值金额");
		mEtCardNum = new EditText(getApplicationContext());
		mEtCardNum.setHint("输入卡号");
		mEtCardNum.setSingleLine(true);
		mEtCardNum.setKeyListener(mNumericListener);
		mEtCardPsd = new EditText(getApplicationContext());
		mEtCardPsd.setHint("输入密码");
		mEtCardPsd.setSingleLine(true);
		mEtCardPsd.setKeyListener(mNumericListener);
		TextView tvHelp = new TextView(getApplicationContext());
		tvHelp.setText("请仔细确认以上信息后再进行下一步操作。如需帮助请点击这里。");
		tvHelp.setTextColor(0xff323232);
		tvHelp.setFocusable(true);
		tvHelp.setClickable(true);
		// The help text has no id, so a click on it falls to the default branch of onClick and
		// shows the card description dialog.
		tvHelp.setOnClickListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		Button btOK = new Button(getApplicationContext());
		btOK.setId(ID_CHARGE_PHONECARD);
		btOK.setText("开始充值");
		btOK.setOnClickListener(this);
		lp.topMargin = 10;
		lp.leftMargin = 10;
		lp.rightMargin = 10;
		llContainer.addView(mCardsSpinner, lp);
		llContainer.addView(mPayNumSpinner, lp);
		llContainer.addView(mEtCardNum, lp);
		llContainer.addView(mEtCardPsd, lp);
		llContainer.addView(tvHelp, lp);
		llContainer.addView(mCbDefault, lp);
		llContainer.addView(btOK, lp);
		sv.addView(llContainer);
		return sv;
	}

	/**
	 * With an error, the message depends on whether the type is still supported: "failed" if it
	 * is, "unavailable" if it is not.
	 */
	private void checkErrorInfo(boolean isError) {
		if (isError) {
			String type = TypeFactory.factory(mType).getName();
			if (PrefUtil.supportChargeType(
					getApplicationContext(), mType)) {
				mTvInfoTitle
						.setText(String
								.format("提示：您的%s方式失败了，请更换充值方式。",
										type));
			} else {
				mTvInfoTitle.setText(String.format("提示：您的%s方式不可用了，请更换充值方式。",
						type));
			}
			mTvInfoTitle.setVisibility(View.VISIBLE);
		} else {
			mTvInfoTitle.setVisibility(View.GONE);
		}
	}

	private void goLoginActivity() {
		// Passes the current type so LoginActivity knows which flow sent it; the answer comes back
		// through onActivityResult.
		startActivityForResult(new Intent(getApplicationContext(), LoginActivity.class).
				putExtra("type", mType), RESULT_LOGIN_ACTIVITY);
	}

	/**
	 * num counts target balance units; the G cost is num * 60, as the success dialog shows. The
	 * reply comes back as task 13.
	 */
	private void gpay(String num) {
		showDialog(DIALOG_PROGRESS_BAR);
		Api.chargeG(getApplicationContext(), this, Integer.parseInt(num),
				mPaymentInfo.getAppkey(), mPaymentInfo.getCpID());
	}

	/**
	 * Suggests a yuan amount that covers the shortfall between the price and the current balance,
	 * at 10 units per yuan, rounding up. For example, a price of 25 and a balance of 3 give a
	 * shortfall of 22, and since 22 % 10 is not 0 the field gets 2 + 1 = 3. With no shortfall it
	 * suggests 10. Without a balance extra the balance counts as 0, and the task 14 reply rewrites
	 * the text later.
	 */
	private void initAlipayView(Intent intent) {
		mBtnOk.setText("去支付宝付款");
		int currentJifengquan = 0;
		if (intent.hasExtra("jifengquan_balance")) {
			currentJifengquan = intent.getIntExtra("jifengquan_balance", 0);
			mTvContent.setText(String.format("您好，%s，您有%d机锋券。",
					mPaymentInfo.getUsername(), currentJifengquan));
		} else {
			mTvContent.setText(String.format("您好，%s。", mPaymentInfo.getUsername()));
			showDialog(DIALOG_LOADING_G);
			Api.queryJifengquanAndGBalance(getApplicationContext(), this);
		}

		mEtContent
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						Constants.CHARGE_ALIPAY_INPUT_LENGTH_MAX) });
		mTvInfo.setText("元");
		// The watcher is attached before setText, so the suggested value runs through
		// afterTextChanged, which enables the button and sets the value text.
		mEtContent.addTextChangedListener(mTextWatcher);
		int noAddedJifengquan = mPaymentInfo.getMoney() - currentJifengquan;
		if (noAddedJifengquan > 0) {
			if (noAddedJifengquan % 10 == 0) {
				mEtContent.setText(noAddedJifengquan / 10 + "");
			} else {
				mEtContent.setText((noAddedJifengquan / 10 + 1) + "");
			}
		} else {
			mEtContent.setText("10");
		}
		// Moves the cursor to the end so the user can edit the suggested number.
		Selection.setSelection(mEtContent.getText(), mEtContent.length());
	}

	/**
	 * Types other than "g" and "alipay" are left as they are.
	 */
	private void initGAndAlipayView(Intent intent) {
		if ("g".equals(mType)) {
			initGView(intent);
		} else if ("alipay".equals(mType)) {
			initAlipayView(intent);
		}
	}

	/**
	 * With balance extras present, the suggestion is G / 60 minus the price, if that is positive,
	 * and otherwise the full G / 60. For example, G 600 and price 4 give 10 - 4 = 6. G 120 and
	 * price 5 give -3, so the field gets 2 and the button is enabled. G 50 gives 0 and leaves the
	 * button disabled. Without extras, the balance is queried as task 14.
	 */
	private void initGView(Intent intent) {
		mBtnOk.setText("确定兑换");
		mTvContent.setText(String.format("您好，%s。", mPaymentInfo.getUsername()));
		mEtContent
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						Constants.CHARGE_G_INPUT_LENGTH_MAX) });
		mTvInfo.setText("机锋券");
		mEtContent.addTextChangedListener(mTextWatcher);
		if (intent.hasExtra("g_balance")) {
			// mGBalance is set before setText, so the watcher that fires from setText compares
			// against the new balance.
			mGBalance = intent.getIntExtra("g_balance", 0);
			int currentJfqBalance = intent.getIntExtra("jifengquan_balance", 0);
			mTvContent.setText(String.format("您好，%s。\n您有%dG币和%d机锋券。",
					mPaymentInfo.getUsername(), mGBalance, currentJfqBalance));
			int noAddedJifengquan = mGBalance / 60 - mPaymentInfo.getMoney();
			if (noAddedJifengquan > 0) {
				mEtContent.setText(noAddedJifengquan + "");
				mBtnOk.setEnabled(true);
			} else {
				int number = mGBalance / 60;
				if (number <= 0) {
					mBtnOk.setEnabled(false);
				} else {
					mBtnOk.setEnabled(true);
				}
				mEtContent.setText(number + "");
			}
			Selection.setSelection(mEtContent.getText(), mEtContent.length());
		} else {
			showDialog(DIALOG_LOADING_G);
			Api.queryJifengquanAndGBalance(getApplicationContext(), this);
		}
	}

	/**
	 * True once more than TIMEOUT has passed since mLastTime; for example, 175 s after mLastTime
	 * it returns true.
	 */
	private boolean isOutTime() {
		return System.currentTimeMillis() - mLastTime > TIMEOUT;
	}

	private void showErrorHintView() {
		mVaContent.setDisplayedChild(0);
		mPbProgress.setVisibility(View.GONE);
		mTvErrorHint.setText("话费充值卡服务连接失败，请确认已联网。");
		mBtnRetry.setVisibility(View.VISIBLE);
	}

	private void showLoadingView() {
		mVaContent.setDisplayedChild(0);
		mPbProgress.setVisibility(View.VISIBLE);
		mTvErrorHint.setText("正在连接，请稍等。");
		mBtnRetry.setVisibility(View.GONE);
	}

	/**
	 * A child count of 1 means only the loading container exists, so the form is built once, and
	 * later calls only switch to it.
	 */
	private void showPhoneCardView(CardsVerifications cardsVerifications) {
		if (1 == mVaContent.getChildCount()) {
			mVaContent.addView(buildPhoneCardView(cardsVerifications),
					new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
		}
		mVaContent.setDisplayedChild(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After login, "phonecard" reopens the confirm dialog for card data already checked in
		// onClick. Other types fill their form from the returned intent.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case RESULT_LOGIN_ACTIVITY:
				if ("phonecard".equals(mType)) {
					removeDialog(DIALOG_CONFIRM);
					showDialog(DIALOG_CONFIRM);
				} else {
					initGAndAlipayView(data);
				}
				break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			switch (requestCode) {
			case RESULT_LOGIN_ACTIVITY:
				// If login is cancelled, alipay and G close the screen since their form cannot
				// work without an account; phone card stays on its form.
				if ("alipay".equals(mType)
						|| "g".equals(mType)) {
					finish();
				}
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// Unchecking clears the stored default instead of leaving the old type set.
		if (isChecked) {
			PrefUtil.setDefaultChargeType(getApplicationContext(), mType);
		} else {
			PrefUtil.setDefaultChargeType(getApplicationContext(), null);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the position picked in the card type spinner. credit is a comma-separated list
		// of yuan values; for example, "10,20,50" gives mCardMoney {10, 20, 50} and the items
		// "10元", "20元", "50元".
		mCardVerification = mCards.get(which);
		String[] creditsStr = mCardVerification.credit.split(",");
		int size = creditsStr.length;
		mCardMoney = new int[size];
		String[] items = new String[size];
		for (int i = 0; i < size; i++) {
			mCardMoney[i] = Integer.parseInt(creditsStr[i]);
			items[i] = mCardMoney[i] + "元";
		}
		// A fresh CardInfo is created per pick, and the face value is chosen again from this
		// type's own values.
		mCard = new CardInfo();
		mCard.payType = mCardVerification.pay_type;
		mCheckedId = -1;
		mPayNumSpinner.setText("选择充值金额");
		ArrayAdapter<String> adapterNum = new ArrayAdapter<String>(
				getApplicationContext(), android.R.layout.simple_spinner_item,
				items);
		adapterNum.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mPayNumSpinner.setAdapter(adapterNum);
		mPayNumSpinner.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Records the face value index that onClick and the dialogs read from mCardMoney.
				mCheckedId = which;
			}
		});
		String textEtCardNum = mCardVerification != null ? String.format("(%d位)",
				mCardVerification.accountNum) : "";
		mEtCardNum.setHint("输入卡号" + textEtCardNum);
		// The length filters cap input at the type's digit counts, so the length checks in onClick
		// only catch input that is too short.
		mEtCardNum.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				mCardVerification.accountNum) });
		String textEtCardPsd = mCardVerification != null ? String.format("(%d位)",
				mCardVerification.passwordNum) : "";
		mEtCardPsd.setHint("密码" + textEtCardPsd);
		mEtCardPsd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				mCardVerification.passwordNum) });
	}

	/**
	 * The retry button has no id, so it is matched by reference before the id switch; it repeats
	 * the card sync (task 11).
	 */
	@Override
	public void onClick(View view) {
		if (view == mBtnRetry) {
			Api.syncCardInfo(getApplicationContext(), this);
		} else {
			switch (view.getId()) {
			case ID_CHARGE_PHONECARD: {
				// Checks run in this order: card type chosen, face value chosen, number given,
				// number length, password given, password length. Only the first failure is shown.
				String cardNum = mEtCardNum.getText().toString();
				String cardPsd = mEtCardPsd.getText().toString();
				if (mCard == null) {
					showDialog(DIALOG_NO_CARD_CHOOSE);
					return;
				}
				if (mCheckedId == -1) {
					showDialog(DIALOG_CHECKBOX_IS_EMPTY);
				} else if (TextUtils.isEmpty(cardNum)) {
					showDialog(DIALOG_CARD_NUMBER_IS_EMPTY);
				} else if (cardNum.length() != mCardVerification.accountNum) {
					showDialog(DIALOG_ACCOUNT_NUM_WRONG);
				} else if (TextUtils.isEmpty(cardPsd)) {
					showDialog(DIALOG_PASSWORD_IS_EMPTY);
				} else if (cardPsd.length() != mCardVerification.passwordNum) {
					// Removed first so the message is rebuilt with the current type's name and
					// password length.
					removeDialog(DIALOG_PSD_NUM_WRONG);
					showDialog(DIALOG_PSD_NUM_WRONG);
				} else {
					mCard.cardAccount = cardNum;
					mCard.cardPassword = cardPsd;
					// The face value is stored times 100; for example, a 50 yuan card gives 5000.
					mCard.cardCredit = mCardMoney[mCheckedId] * 100;
					if (PrefUtil.isLogin(getApplicationContext())) {
						// Removed first so the confirm text shows the current face value and card
						// name.
						removeDialog(DIALOG_CONFIRM);
						showDialog(DIALOG_CONFIRM);
					} else {
						goLoginActivity();
					}
				}
			}
				break;
			case ID_CHANGE_CHARGE_TYPE:
				// Pushes the current type so Back from the list returns to this form.
				mViewStacks.push(mType);
				buildChargeTypeListView(false);
				break;
			case ID_CHARGE_ALIPAY_AND_G:
				// The button is enabled only for a positive amount (alipay) or for an affordable,
				// non-empty amount (G), both set by the text watcher.
				String num = mEtContent.getText().toString();
				if ("alipay".equals(mType)) {
					alipay(num);
				} else {
					gpay(num);
				}
				break;
			default:
				showDialog(DIALOG_PAY_DES);
				break;
			}
		}
	}

	/**
	 * The key listener must exist before any form uses it. Without payment info the screen closes
	 * at once. A "type" extra opens that type's form directly; otherwise the type list comes
	 * first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init number keyboard
		mNumericListener = new NumberKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_NUMBER;
			}

			@Override
			protected char[] getAcceptedChars() {
				return new char[] { '1', '2', '3', '4', '5', '6', '7', '8', '9',
						'0' };
			}
		};
		mPaymentInfo = Utils.getPaymentInfo();
		if (mPaymentInfo == null) {
			finish();
			return;
		}
		Utils.initTitleBar(this);
		// Reset so that failure dialog texts do not show a status left from an earlier error.
		mErrorStatus = 0;
		mViewStacks = new Stack<String>();
		if (getIntent().hasExtra("type")) {
			mType = getIntent().getStringExtra("type");
			buildChargeView();
		} else {
			buildChargeTypeListView(false);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_CHECKBOX_IS_EMPTY:
			dialog = DialogUtil.createOKWarningDialog(this, id, "面额不能为空", null);
			break;
		case DIALOG_CARD_NUMBER_IS_EMPTY:
			dialog = DialogUtil.createOKWarningDialog(this, id, "卡号不能为空", this);
			break;
		case DIALOG_PASSWORD_IS_EMPTY:
			dialog = DialogUtil.createOKWarningDialog(this, id, "密码不能为空", this);
			break;
		case DIALOG_ACCOUNT_NUM_WRONG:
			dialog = DialogUtil.createOKWarningDialog(this, id, "您输入的卡号位数不对，请检查。", this);
			break;
		case DIALOG_PSD_NUM_WRONG:
			// Reads the chosen card type's name and password length; onClick removes this dialog
			// before showing it, so these values are current.
			dialog = DialogUtil.createOKWarningDialog(this, id, String.format(
					"您输入的密码位数有误，%s的密码应为%d位",
					mCardVerification.name, mCardVerification.passwordNum), this);
			break;
		case DIALOG_CONFIRM:
			dialog = DialogUtil.createYesNoDialog(
					this,
					id,
					Html.fromHtml(String.format(
							"您将使用一张%d元面额的%s充值，请确认。<br /><font color='red'>"
									+ "如果您选择的面值与充值卡不一致，将导致充值失败。</font>",
							mCardMoney[mCheckedId], mCardVerification.name)), this);
			break;
		case DIALOG_PROGRESS_BAR:
			dialog = DialogUtil.createIndeterminateProgressDialog(this, id,
					"充值可能持续2-3分钟，请耐心等待。", false, null);
			break;
		case DIALOG_OUT_TIME:
			dialog = DialogUtil.createOKWarningDialog(this, id,
					"充值操作已超时，但可能已经充值成功，请点击确定查看机锋券是否已增加。",
					this);
			break;
		case DIALOG_CHARGE_SUCCESS:
			// For "phonecard", a 50 yuan card reads "50元" and "500" units. For "g", an input of 3
			// reads 180 G and 3 units. Other types show the plain text.
			String message = "充值成功";
			if ("phonecard".equals(mType)) {
				message = String.format("成功充值%d元，兑换%d机锋券",
						mCardMoney[mCheckedId], mCardMoney[mCheckedId] * 10);
			} else if ("g".equals(mType)) {
				final int num = Integer.parseInt(mEtContent.getText().toString());
				message = String.format("兑换成功！\n您使用了%dG币兑换了%d机锋券。", num * 60,
						num);
			}
			dialog = DialogUtil.createOKWarningDialog(this, id, "注意",
					Html.fromHtml(message), this);
			break;
		case DIALOG_CHARGE_FAILED:
			dialog = DialogUtil.createOKWarningDialog(this, id,
					String.format("充值失败，代码：%d。请稍后登录pay.example查询充值记录，或致电机锋网客服" + "400-000-0000",
							mErrorStatus), this);
			break;
		case DIALOG_CHARGE_CONNECT_FAILED:
			dialog = DialogUtil.createOKWarningDialog(this, id,
					String.format("充值失败，代码：%d。请稍后登录pay.example查询充值记录，或致电机锋网客服" + "400-000-0000",
							mErrorStatus), this);
			break;
		case DIALOG_CHARGE_CARD_NO_ENOUGH_BALANCE_ERROR:
			dialog = DialogUtil.createOKWarningDialog(this, id,
					String.format("该卡余额已不足，请更换充值卡后再试", mErrorStatus), null);
			break;
		case DIALOG_CHARGE_NETWORK_ERROR:
			dialog = DialogUtil.createOKWarningDialog(this, id,
					String.format("网络连接错误，请检查网络后再试。", mErrorStatus), this);
			break;
		case DIALOG_CHARGE_CARD_OR_PWD_FAILED:
			dialog = DialogUtil.createOKWarningDialog(
					this,
					id,
					String.format("十分抱歉，卡号或者密码错误，请更换充值卡后再试",
							mErrorStatus), null);
			break;
		case DIALOG_CHARGE_SUCCESS_BUT_ADD_JIFENGQUAN_FAILED:
			dialog = DialogUtil.createOKWarningDialog(this, id,
					String.format("充值失败，代码：%d。请稍后登录pay.example查询充值记录，或致电机锋网客服" + "400-000-0000",
							mErrorStatus), this);
			break;
		case DIALOG_PAY_DES:
			dialog = DialogUtil.createOKWarningDialog(this, id, "注意",
					"用户可购买以下各种充值卡进行充值：\n"
							+ "中国移动充值卡：全国通用的神州行等移动品牌的话费充值卡（17位序列号），及广东、辽宁、江苏、浙江、福建充值卡。各地报刊亭及移动特约销售点有售。\n"
							+ "中国联通一卡充：全国通用的联通品牌话费充值卡，各地报刊亭及联通特约销售点有售。\n"
							+ "中国电信充值卡：全国通用的电信品牌话费充值卡，各地报刊亭及电信特约销售点有售。\n"
							+ "用户在充值后，对应的金额将存放在用户的帐号中，可用于兑换购买机锋市场中各种应用和服务，1元面值可兑换10机锋券，并同样适用机锋论坛所有商品兑换。",
					null);
			break;
		case DIALOG_NO_CARD_CHOOSE:
			dialog = DialogUtil.createOKWarningDialog(this, id,
					String.format("请选择电话卡类型", mErrorStatus), null);
			break;
		case DIALOG_LOADING_G:
			dialog = DialogUtil.createIndeterminateProgressDialog(this, id,
					"连接服务器，请稍等...", false, null);
			break;
		case DIALOG_NOT_ENOUGH_G:
			dialog = DialogUtil.createOKWarningDialog(this, id,
					String.format("您的G币余额不足", mErrorStatus), this);
			break;
		case DIALOG_G_NUM_WRONG:
			dialog = DialogUtil.createOKWarningDialog(this, id,
					String.format("您输入的机锋券数量有误，请重新输入", mErrorStatus), null);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mEtContent exists only for alipay and G views, so this guard covers phone-card sessions.
		if (mEtContent != null) {
			mEtContent.removeTextChangedListener(mTextWatcher);
		}
	}

	/**
	 * The status is stored first, so any dialog built afterwards can put it in its text.
	 */
	@Override
	public void onError(int taskId, int errorStatus) {
		mErrorStatus = errorStatus;
		switch (taskId) {
		// Status -1 means a network error and status 1 a timeout; every other status shows a
		// connect failure.
		case 10: // charge phone card
			removeDialog(DIALOG_PROGRESS_BAR);
			switch (errorStatus) {
			case -1:
				showDialog(DIALOG_CHARGE_NETWORK_ERROR);
				break;
			case 1:
				showDialog(DIALOG_OUT_TIME);
				break;
			default:
				showDialog(DIALOG_CHARGE_CONNECT_FAILED);
				break;
			}
			break;
		// Shows the retry view; its button calls the sync again.
		case 11: // sync card info
			showErrorHintView();
			break;
		case 12: // query phone card charge result
			switch (errorStatus) {
			case -1:
				removeDialog(DIALOG_PROGRESS_BAR);
				showDialog(DIALOG_CHARGE_NETWORK_ERROR);
				break;
			case CODE_CHARGE_CARD_NO_ENOUGH_BALANCE:
				removeDialog(DIALOG_PROGRESS_BAR);
				showDialog(DIALOG_CHARGE_CARD_NO_ENOUGH_BALANCE_ERROR);
				break;
			case CODE_FAILED:
				removeDialog(DIALOG_PROGRESS_BAR);
				showDialog(DIALOG_CHARGE_FAILED);
				break;
			case CODE_CHARGE_SUCCESS_BUT_ADD_JIFENGQUAN_FAILED:
				removeDialog(DIALOG_PROGRESS_BAR);
				showDialog(DIALOG_CHARGE_SUCCESS_BUT_ADD_JIFENGQUAN_FAILED);
				break;
			case CODE_CARD_OR_PWD_FAILED:
				removeDialog(DIALOG_PROGRESS_BAR);
				showDialog(DIALOG_CHARGE_CARD_OR_PWD_FAILED);
				break;
			// Still charging, so a new thread waits 3 s and queries again, and the next reply
			// comes back here or in onSuccess. With TIMEOUT at 174 s this gives about 58 rounds at
			// most, fewer because each request takes its own time.
			case CODE_CHARGEING:
				if (!isOutTime()) {
					// still charging, poll again later
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
							}
							Api.queryPhoneCardChargeResult(
									getApplicationContext(),
									ChargeActivity.this, mOrderID);
						}
					}).start();
				} else {
					removeDialog(DIALOG_PROGRESS_BAR);
					showDialog(DIALOG_OUT_TIME);
				}
				break;
			default:
				removeDialog(DIALOG_PROGRESS_BAR);
				showDialog(DIALOG_CHARGE_FAILED);
				break;
			}
			break;
		case 13: // charge G
			removeDialog(DIALOG_PROGRESS_BAR);
			switch (errorStatus) {
			case -1:
				showDialog(DIALOG_CHARGE_NETWORK_ERROR);
				break;
			// -7 and -4 are the G charge statuses for too little G and a wrong amount.
			case -7:
				showDialog(DIALOG_NOT_ENOUGH_G);
				break;
			case -4:
				showDialog(DIALOG_G_NUM_WRONG);
				break;
			default:
				mErrorStatus = errorStatus;
				showDialog(DIALOG_CHARGE_FAILED);
				break;
			}
			break;
		case 14: // query jifengquan and G balance
			// Removed at once because every branch here ends the balance query.
			removeDialog(DIALOG_LOADING_G);
			mErrorStatus = errorStatus;
			switch (errorStatus) {
			case -1:
				showDialog(DIALOG_CHARGE_NETWORK_ERROR);
				break;
			case 1:
				// nothing is charged yet, so a timed-out balance query is no charge timeout
				showDialog(DIALOG_CHARGE_NETWORK_ERROR);
				break;
			default:
				showDialog(DIALOG_CHARGE_FAILED);
				break;
			}
			break;
		case 15: // get alipay order
			removeDialog(DIALOG_PROGRESS_BAR);
			if (-1 == errorStatus) {
				showDialog(DIALOG_CHARGE_NETWORK_ERROR);
			} else {
				showDialog(DIALOG_CHARGE_FAILED);
			}
			break;
		case 16: // query alipay result
			switch (errorStatus) {
			case -1:
				removeDialog(DIALOG_PROGRESS_BAR);
				showDialog(DIALOG_CHARGE_NETWORK_ERROR);
				break;
			// Status 2 keeps polling like CODE_CHARGEING does for phone cards, and shows the
			// timeout dialog once isOutTime becomes true.
			case 2:
				if (isOutTime()) {
					removeDialog(DIALOG_PROGRESS_BAR);
					showDialog(DIALOG_OUT_TIME);
				} else {
					// not finished yet, poll again later
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
							}

							Api.queryAliPayResult(getApplicationContext(),
									ChargeActivity.this, mOrderID);
						}
					}).start();
				}
				break;
			default:
				mErrorStatus = errorStatus;
				removeDialog(DIALOG_PROGRESS_BAR);
				showDialog(DIALOG_CHARGE_FAILED);
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish() {
		if (!PrefUtil.supportChargeType(
				getApplicationContext(), mType)) {
			buildChargeTypeListView(true);
		} else {
			showPhoneCardView(Utils.getCardsVerifications());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the title header and the last one the footer added in
		// buildChargeTypeListView, so mTypes is indexed from position - 1.
		if (position != 0 && position <= mTypes.length) {
			// A marker is pushed only when the top is not already one, so repeated picks from the
			// same list do not stack several markers; mType is null when the screen opened without
			// a type.
			if (mType == null
					|| mViewStacks.empty() || (!mViewStacks.empty() && !mViewStacks
							.peek().equals(TYPE_CHARGE_TYPE_LIST))) {
				mViewStacks.push(TYPE_CHARGE_TYPE_LIST);
			}
			mType = mTypes[position - 1].getId();
			// The error line belongs to the list header that is about to be replaced.
			mTvInfoTitle.setVisibility(View.GONE);
			buildChargeView();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pops mViewStacks and rebuilds that screen, returning true to consume the key; with
		// an empty stack the default handling runs. For example, picking alipay from the list
		// gives [L], the change link gives [L, "alipay"], and picking g gives [L, "alipay", L].
		// Three Backs then show the list, the alipay form and the list again.
		boolean isDispatch = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!mViewStacks.empty()) {
				isDispatch = true;
				String type = mViewStacks.pop();
				if (TYPE_CHARGE_TYPE_LIST.equals(type)) {
					buildChargeTypeListView(false);
				} else {
					mType = type;
					buildChargeView();
				}
			}
			break;
		default:
			break;
		}
		return isDispatch ? true : super.onKeyDown(keyCode, event);
	}

	@Override
	public Object onPreHandle(int taskId, HttpResponse response) {
		// An empty body, a parse exception or an unknown task id returns null.
		Object object = null;
		String result = Utils.getBodyString(taskId, response);
		if (TextUtils.isEmpty(result)) {
			return object;
		}
		switch (taskId) {
		case 15: // get alipay order
			try {
				object = JSONParser.parseAlipayOrder(result);
			} catch (Exception e) {
			}
			break;
		case 16: // query alipay result
			try {
				int ret = JSONParser.parseAlipayResult(result);
				// 1 becomes true, and any other value is returned as an Integer status; task 12
				// does the same with 200 and task 13 with 1.
				object = (1 == ret ? true : ret);
			} catch (Exception e) {
			}
			break;
		case 11: // sync card info
			try {
				object = XMLParser.parseSyncCardInfoResult(result);
			} catch (Exception e) {
			}
			break;
		case 10: // charge phone card
			try {
				object = XMLParser.parseChargePhoneCard(result);
			} catch (Exception e) {
			}
			break;
		case 12: // query phone card charge result
			try {
				int status = XMLParser.parsePhoneCardChargeResult(result);
				object = (status == 200 ? true : status);
			} catch (Exception e) {
			}
			break;
		case 14: // query jifengquan and G balance
			try {
				object = JSONParser.parseJifengquanAndGBalance(result);
			} catch (Exception e) {
			}
			break;
		case 13: // charge G
			try {
				int status = JSONParser.parseChargeG(result);
				object = (status == 1 ? true : status);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
		return object;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onSuccess(int taskId, Object result) {
		switch (taskId) {
		case 11: // sync card info
			CardsVerifications cardsVerifications = (CardsVerifications) result;
			// Cached so that a later phone card form skips the sync; the HandlerProxy chain then
			// leads to onFinish.
			Utils.setCardsVerifications(cardsVerifications);
			new HandlerProxy(getApplicationContext(), this).handleRequest();
			PrefUtil.confirmEnterPaymentPoint(getApplicationContext());
			break;
		case 10: // charge phone card
			// The order id feeds the polling, and mLastTime starts the TIMEOUT window before the
			// first query.
			mOrderID = (String) result;
			mLastTime = System.currentTimeMillis();
			Api.queryPhoneCardChargeResult(getApplicationContext(), this,
					mOrderID);
			break;
		case 15: // get alipay order
			ArrayList<?> arrayList = (ArrayList<?>) result;
			// The list holds the order info string at 0 and the order id at 1. The payer reports
			// back to mHandler with what 1, and a false return from pay ends the flow as a
			// failure.
			String orderInfo = (String) arrayList.get(0);
			mOrderID = (String) arrayList.get(1);
			MobileSecurePayer msp = new MobileSecurePayer();
			boolean bRet = msp.pay(orderInfo, mHandler,
					1, this);
			if (!bRet) {
				removeDialog(DIALOG_PROGRESS_BAR);
				showDialog(DIALOG_CHARGE_FAILED);
			}

			break;
		case 12: // query phone card charge result
		// These three tasks reach here only on their success status, so all of them show the
		// success dialog.
		case 16: // query alipay result
		case 13: // charge G
			removeDialog(DIALOG_PROGRESS_BAR);
			showDialog(DIALOG_CHARGE_SUCCESS);
			break;
		case 14: // query jifengquan and G balance
			removeDialog(DIALOG_LOADING_G);
			ArrayList<?> list = (ArrayList<?>) result;
			int jifengquanBalance = (Integer) list.get(0);
			mGBalance = (Integer) list.get(1);
			// Storing both balances on the activity's intent lets a form rebuilt from getIntent(),
			// for example after Back, use them without querying again.
			getIntent().putExtra("jifengquan_balance", jifengquanBalance).
					putExtra("g_balance", mGBalance);
			if ("g".equals(mType)) {
				mTvContent.setText(String.format("您好，%s。\n您有%dG币和%d机锋券。",
						mPaymentInfo.getUsername(), mGBalance, jifengquanBalance));
				if (mGBalance <= 0) {
					// A balance of 0 or less fills "0"; the text watcher does nothing for 0.
					mEtContent.setText(0 + "");
				} else {
					int noAddedJifengquan = mGBalance / 60
							- mPaymentInfo.getMoney();
					if (noAddedJifengquan > 0) {
						mEtContent.setText(noAddedJifengquan + "");
						mBtnOk.setEnabled(true);
					} else {
						int number = mGBalance / 60;
						if (number <= 0) {
							mBtnOk.setEnabled(false);
						} else {
							mBtnOk.setEnabled(true);
						}
						mEtContent.setText(number + "");
					}
				}
			} else {
				mTvContent.setText(String.format("您好，%s，您有%d机锋券。",
						mPaymentInfo.getUsername(), jifengquanBalance));
				// Same rounding-up suggestion as initAlipayView, now with the queried balance.
				int noAddedJifengquan = mPaymentInfo.getMoney() - jifengquanBalance;
				if (noAddedJifengquan > 0) {
					if (noAddedJifengquan % 10 == 0) {
						mEtContent.setText(noAddedJifengquan / 10 + "");
					} else {
						mEtContent.setText(noAddedJifengquan / 10 + 1 + "");
					}
				} else {
					mEtContent.setText("" + 10);
				}
			}
			Selection.setSelection(mEtContent.getText(),
					mEtContent.length());
			break;
		default:
			break;
		}
	}

	@Override
	public void onWarningDialogCancel(int id) {
	}

	@Override
	public void onWarningDialogOK(int id) {
		switch (id) {
		case DIALOG_CONFIRM:
			showDialog(DIALOG_PROGRESS_BAR);
			Api.chargePhoneCard(getApplicationContext(), this, mCard,
					mPaymentInfo.getAppkey(), mPaymentInfo.getCpID());
			break;
		case DIALOG_CHARGE_SUCCESS:
		case DIALOG_OUT_TIME:
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case DIALOG_CHARGE_CONNECT_FAILED:
			buildChargeTypeListView(true);
			break;
		case DIALOG_CHARGE_FAILED:
			buildChargeTypeListView(true);
			break;
		case DIALOG_CHARGE_NETWORK_ERROR:
			buildChargeTypeListView(true);
			break;
		case DIALOG_CHARGE_SUCCESS_BUT_ADD_JIFENGQUAN_FAILED:
			mErrorStatus = 0;
			buildChargeTypeListView(true);
			break;
		case DIALOG_CARD_NUMBER_IS_EMPTY:
			mEtCardNum.requestFocus();
			break;
		case DIALOG_PASSWORD_IS_EMPTY:
			mEtCardPsd.requestFocus();
			break;
		case DIALOG_ACCOUNT_NUM_WRONG:
			mEtCardNum.requestFocus();
			break;
		case DIALOG_PSD_NUM_WRONG:
			mEtCardPsd.requestFocus();
			break;
		case DIALOG_NOT_ENOUGH_G:
			showDialog(DIALOG_LOADING_G);
			Api.queryJifengquanAndGBalance(getApplicationContext(), this);
			break;
		default:
			break;
		}
	}

	/**
	 * Turns a cancel of the dialog it is attached to into a Back key press on the given activity,
	 * so mViewStacks handles it like Back.
	 */
	public static class AlixOnCancelListener implements
			DialogInterface.OnCancelListener {
		Activity mcontext;

		public AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}

	/**
	 * the handler use to receive the pay result. reveive the result from
	 * MobileSecurePayer
	 * 
	 */
	@SuppressLint("HandlerLeak")
	private android.os.Handler mHandler = new android.os.Handler() {
		// Only what 1 is handled, the value passed to pay in onSuccess. The status is the part
		// after the first '=' in the first ';'-separated field, without braces; for example,
		// "resultStatus={9000};memo=" gives 9000. A status outside the stop list starts the
		// TIMEOUT window and queries the result (task 16). A stop status only closes the progress
		// dialog and leaves the form open, and a parse failure shows the failure dialog.
		public void handleMessage(Message msg) {
			String strRet = (String) msg.obj;
			switch (msg.what) {
			case 1: {
				try {
					int status = Integer.valueOf(strRet.split(";")[0]
							.split("=")[1].replace("{", "").replace("}", ""));
					if (ERROR_CANCEL == status || ERROR_UNFORMAT == status
							|| 6000 == status) {
						removeDialog(DIALOG_PROGRESS_BAR);
					} else {
						mLastTime = System.currentTimeMillis();
						Api.queryAliPayResult(getApplicationContext(),
								ChargeActivity.this, mOrderID);
					}
				} catch (Exception e) {
					removeDialog(DIALOG_PROGRESS_BAR);
					showDialog(DIALOG_CHARGE_FAILED);
				}
			}
				break;
			}

			super.handleMessage(msg);
		};
	};

	/**
	 * Keeps the OK button and the value text in step with the amount field for both form types.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Alipay: a positive amount enables the button and shows its value at 10 units per
			// yuan, so 3 shows 30. An empty field or a non-positive value disables it.
			if ("alipay".equals(mType)) {
				if (s.length() > 0) {
					String input = s.toString();
					int number = Integer.parseInt(input);
					if (number > 0) {
						mBtnOk.setEnabled(true);
						mTvInfo.setText(String.format("元  价值%s机锋券", number * 10));
						return;
					}
				}
				mBtnOk.setEnabled(false);
				mTvInfo.setText("元");
			} else {
				// G: the cost is the amount times 60 G, checked against mGBalance. For example, 5
				// costs 300, so a balance of 250 shows the error and disables the button, while
				// 300 or more enables it. A value of 0 changes nothing, and an empty field
				// disables the button.
				if (s.length() > 0) {
					String input = s.toString();
					int number = Integer.parseInt(input);
					if (number != 0) {
						int price = number * 60;
						mTvInfo.setText(String.format("机锋券 价值%dG币", price));
						if (price > mGBalance) {
							mTvInputErrorInfo
									.setText("兑换失败!\n您的G币金额不足，请重新输入机锋券数额。");
							mTvInputErrorInfo.setVisibility(View.VISIBLE);
							mBtnOk.setEnabled(false);
						} else {
							mTvInputErrorInfo.setVisibility(View.GONE);
							mTvInputErrorInfo.setText("");
							mBtnOk.setEnabled(true);
						}
					}
				} else {
					mBtnOk.setEnabled(false);
					mTvInfo.setText("机锋券");
				}
			}
		}
	};
}
