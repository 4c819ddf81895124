/*
 * Shows a splash screen that fades out and then hands over to MainActivity. onCreate hides the
 * title bar and goes fullscreen before inflating the layout. It reads the screen density to build
 * a ChangePubClass for the layout03 background drawable, then starts a two-second alpha animation
 * on the layout02 container. When that animation ends, its listener starts MainActivity, drops the
 * handler and view references and finishes this activity. The Collector calls in onResume and
 * onPause come in a matching pair around each time the screen is shown.
 */
package com.oblevan.android.game.g20110726169;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.vellazo.sdk.statistics.Collector;

import org.pelvalix.manager.ChangePubClass;

public class LoadingActivity extends Activity implements Runnable {
	private static final String TAG = LoadingActivity.class.getSimpleName();
	private Animation animation;
	private View layout;
	/**
	 * Starts the fade on layout when a message arrives; run() posts one after 1500 ms.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			layout.startAnimation(animation);
		}
	};
	ChangePubClass cpc = null;
	float density = 0;

	
	LinearLayout ll;
	LinearLayout ll02;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏信息抬头
		hiddenInfoTitle(); // 全屏
		setContentView(R.layout.loading);
		final Intent intent = new Intent(LoadingActivity.this,MainActivity.class);
		//*****************************************
		//以下语句取得屏幕密度
		DisplayMetrics dMetrics = getApplicationContext().getResources().getDisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dMetrics);  
        density = dMetrics.density;
		//*****************************************  
        cpc = new ChangePubClass(this,density);
		
		layout = findViewById(R.id.layout02);

		// 渐隐动画
		animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(2000); // 设置时长
		// Fill-after keeps the view fully transparent once the fade ends, instead of snapping back
		// to opaque before the next activity appears.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				return;
			}

			public void onAnimationRepeat(Animation animation) {

				return;
			}
			public void onAnimationEnd(Animation animation) 
			{
				startActivity(intent);
				// Nulling these lets the finished activity's handler and view be garbage
				// collected.
				handler = null;
				layout = null;
				// 通知系统,进行垃圾回收 
				System.gc();
				finish();
			}
		});
		// ll and layout refer to the same layout02 view, so this is the view the handler would
		// also animate.
		ll = (LinearLayout)findViewById(R.id.layout02);
		ll02 = (LinearLayout)findViewById(R.id.layout03);
		ll02.setBackgroundDrawable(cpc.initDrawable(R.drawable.leku));
		ll.startAnimation(animation);
	}

	public void run() {

		try {
			handler.sendEmptyMessageDelayed(0, 1500);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}

	}

	protected void hiddenInfoTitle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏信息抬头
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		Collector.onResume(LoadingActivity.this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		Collector.onPause(LoadingActivity.this);
	}

}
