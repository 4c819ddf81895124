/*
 * Runs a countdown screen before the game starts. onCreate locks the screen to portrait fullscreen
 * and reads the picture preference to choose one of seven backgrounds. It then schedules updatesb,
 * which swaps the digit image once a second through the shared counter i. After the last digit,
 * updatesb launches game_activity, finishes this activity and kills the process.
 */
package com.oblevan.android.game.g20110726169;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import org.pelvalix.manager.ChangePubClass;

public class daojishi extends Activity 
{
	float density = 0;
	ImageView daojishi_image = null;
	ImageView daojishi_number = null;
	ChangePubClass cpc = null;
	public Handler handler = new Handler();
	//倒计时背景
	int[] daojishi_imageArray = {R.drawable.picture01,R.drawable.picture02,R.drawable.picture03,R.drawable.picture04,R.drawable.picture05,R.drawable.picture06,R.drawable.picture07};
	//倒计时数字
	int[] daojishi_numberArray = {R.drawable.daojishi_05,R.drawable.daojishi_05,R.drawable.daojishi_04,R.drawable.daojishi_03,R.drawable.daojishi_02,R.drawable.daojishi_01,R.drawable.daojishi_00};
	//接受选择的背景图
	int getPicture = 0;
	int i = 0;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DisplayMetrics dMetrics = getApplicationContext().getResources().getDisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dMetrics);  
        density = dMetrics.density; //屏幕密度
        // hiddenInfoTitle must run before setContentView because it requests a window feature.
        hiddenInfoTitle();// 设置屏幕全屏模式。
		setContentView(R.layout.daojishi);
		cpc = new ChangePubClass(this,density);
		daojishi_image = (ImageView)findViewById(R.id.daojishi_image);
		daojishi_number = (ImageView)findViewById(R.id.daojishi_number);
        
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(daojishi.this);
        //读取Preferences文件，关键字为picture默认为0
        getPicture = settings.getInt("picture", 0);
        // The stored picture value is used one-based, so values 1 to 7 select picture01 to
        // picture07.
        daojishi_image.setBackgroundDrawable(cpc.initDrawable(daojishi_imageArray[getPicture-1]));
        handler.postDelayed(updatesb, 10);
	}
	
	public Runnable updatesb = new Runnable() 
	{
		public void run() 
		{
			// Timeline: the first tick at 10 ms sets i to 1, ticks about a second apart raise it
			// to 6, and the seventh tick, near 6 s, leaves the countdown; index 0 of the number
			// array is never shown.
			if(i<6)
			{
				i++;
				daojishi_number.setBackgroundDrawable(cpc.initDrawable(daojishi_numberArray[i]));
			}
			else
			{
				System.gc();
				daojishi.this.startActivity(new Intent(daojishi.this,game_activity.class));
				daojishi.this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			handler.postDelayed(updatesb, 1000);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back ends the whole process; every key returns false, so no event is marked handled.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return false;
	}

	
	protected void hiddenInfoTitle()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏信息抬头
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏
	}
}
