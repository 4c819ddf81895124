/*
 * Holds the main screen's button positions as static floats that any code can read and change.
 */
package com.oblevan.android.game.g20110726169;

import android.app.Activity;

public class coordinate extends Activity
{
	//主界面按钮坐标 
	public static float main_start_x = 113;
	public static float main_start_y = 400;
	
	public static float main_more_x = 113;
	public static float main_more_y = 500;
	
	public static float main_help_x = 10;
	public static float main_help_y = 710;
	
	
	public static float main_about_x = 390;
	public static float main_about_y = 710;
}
