/*
 * Main menu of a portrait, full-screen game. onCreate hides the title, inflates the menu, places
 * four buttons by offsets passed through cpc, and builds three dialogs whose touch handlers swap
 * each button between its pressed and released images. Releasing start shows the level dialog,
 * which reads the saved "guanqia" number and has selectImage colour and enable the level buttons
 * up to that number. Releasing an enabled level button stores its number under "picture", launches
 * daojishi and closes the dialog. Help and about open their own dialogs, more opens a web page,
 * back ends the process, and resume and pause are forwarded to Collector.
 */
package com.oblevan.android.game.g20110726169;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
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
import android.widget.ScrollView;

import com.vellazo.sdk.statistics.Collector;

import org.pelvalix.manager.ChangePubClass;

public class MainActivity extends Activity {
       /**
        * Menu buttons. Each listener sets the _hover image on press and the _link image on
        * release, and initBackground sets the _link image first.
        */
       Button start_btn=null;
       Button more_btn=null;
       Button help_btn=null;
       Button about_btn=null;
       ImageView main_touming=null;
       /**
        * Screen density, filled in onCreate before cpc is built because cpc's constructor takes
        * it; it is 0 until then.
        */
       float density=0;
       /**
        * Built once in onCreate and used for every drawable and offset in this activity and its
        * dialogs, so nothing may touch it before that line.
        */
       ChangePubClass cpc=null;
       /**
        * Created in onCreate as anonymous subclasses. Each dialog inflates its layout only when it
        * is first shown.
        */
       AlertDialog select_map=null;
       AlertDialog about_dialog=null;
       AlertDialog help_dialog=null;
       AlertDialog setting_dialog=null;
       /**
        * Level buttons 1 to 7 plus an eighth extra button. They stay null until select_map is
        * first shown, so selectImage must not run before that.
        */
       Button select_btn01=null;
       Button select_btn02=null;
       Button select_btn03=null;
       Button select_btn04=null;
       Button select_btn05=null;
       Button select_btn06=null;
       Button select_btn07=null;
       Button select_btn08=null;
       ImageView select_touming01=null;
       ImageView select_touming02=null;
       ImageView select_touming03=null;
       /**
        * Highest unlocked level, read from the "guanqia" preference (default 1) each time the
        * level dialog is created or started; selectImage switches on it.
        */
       int guanqia=0;
       /**
        * Wrappers whose left and top padding position each menu button on the screen.
        */
       RelativeLayout start_padding=null;
       RelativeLayout more_padding=null;
       RelativeLayout help_padding=null;
       RelativeLayout about_padding=null;
   	/** Called when the activity is first created. */
       @Override
       public void onCreate(Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);
           
    		// The metrics object is filled from the default display, and density is then read from
    		// it.
    		DisplayMetrics metric =getApplicationContext().getResources().getDisplayMetrics();
    		getWindowManager().getDefaultDisplay().getMetrics(metric);
    		density = metric.density;// 获取屏幕密度
    		// Must come before setContentView, because requesting the no-title feature after
    		// content is set throws.
    		hiddenInfoTitle();    		
           setContentView(R.layout.main);
           // Needs density, so it sits after the metrics read and before any drawable or offset
           // work below.
           cpc=new ChangePubClass(MainActivity.this,density);
           start_btn=(Button)findViewById(R.id.start_btn);
           more_btn=(Button)findViewById(R.id.more_btn);
           help_btn=(Button)findViewById(R.id.help_btn);
           about_btn=(Button)findViewById(R.id.about_btn);
           start_padding=(RelativeLayout) findViewById(R.id.start_padding);
           more_padding=(RelativeLayout) findViewById(R.id.more_padding);
           help_padding=(RelativeLayout) findViewById(R.id.help_padding);
           about_padding=(RelativeLayout) findViewById(R.id.about_padding);
           // Left and top padding come from coordinate constants passed through cpc, with right
           // and bottom 0. For example, the start wrapper uses coordinate.main_start_x and
           // main_start_y.
           start_padding.setPadding((int)cpc.changeOneDimensionForX(coordinate.main_start_x), (int)cpc.changeOneDimensionForY(coordinate.main_start_y), 0, 0);
           more_padding.setPadding((int)cpc.changeOneDimensionForX(coordinate.main_more_x), (int)cpc.changeOneDimensionForY(coordinate.main_more_y), 0, 0);
           help_padding.setPadding((int)cpc.changeOneDimensionForX(coordinate.main_help_x), (int)cpc.changeOneDimensionForY(coordinate.main_help_y), 0, 0);
           about_padding.setPadding((int)cpc.changeOneDimensionForX(coordinate.main_about_x), (int)cpc.changeOneDimensionForY(coordinate.main_about_y), 0, 0);
           // Uses the four buttons looked up above, so it has to stay after those findViewById
           // calls.
           initBackground();
           // These listeners use select_map and the other dialogs assigned further down. That
           // works because touch events only arrive after onCreate has returned.
           start_btn.setOnTouchListener(new OnTouchListener()
		    {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					start_btn.setBackgroundDrawable(cpc.initDrawable(R.drawable.start_hover));		
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{				
						start_btn.setBackgroundDrawable(cpc.initDrawable(R.drawable.start_link));	
						// The dialog's own onCreate builds the level list on this first show;
						// later calls to show only run its onStart.
						select_map.show();					
				}
				// Returning false leaves the event to the button's own handling, so these
				// listeners only swap images and open things.
				return false;
			}
	    });
           more_btn.setOnTouchListener(new OnTouchListener()
		    {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					more_btn.setBackgroundDrawable(cpc.initDrawable(R.drawable.more_hover));		
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{				
						more_btn.setBackgroundDrawable(cpc.initDrawable(R.drawable.more_link));					
					    // ACTION_VIEW with an http Uri lets the system choose an app to show the
					    // page. startActivity throws ActivityNotFoundException if no app can
					    // handle it.
					    Uri uri = Uri.parse("http://games.example");  
					    Intent intentMore = new Intent(Intent.ACTION_VIEW, uri);
					    startActivity(intentMore);					
				}
				return false;
			}
	    });
           help_btn.setOnTouchListener(new OnTouchListener()
		    {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					help_btn.setBackgroundDrawable(cpc.initDrawable(R.drawable.help_hover));		
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{				
						help_btn.setBackgroundDrawable(cpc.initDrawable(R.drawable.help_link));	
				        help_dialog.show();					
				}
				return false;
			}
	    });
           about_btn.setOnTouchListener(new OnTouchListener()
		    {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					about_btn.setBackgroundDrawable(cpc.initDrawable(R.drawable.about_hover));		
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{				
						about_btn.setBackgroundDrawable(cpc.initDrawable(R.drawable.about_link));	
						about_dialog.show();					
				}
				return false;
			}
	    });
           //选择对话框处理函数
           select_map=new AlertDialog(this){
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				
				super.onCreate(savedInstanceState);
				// The full-screen flag is set on the dialog's own window, so the dialog also
				// covers the status bar.
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setContentView(R.layout.select_maplayout);
				Button select_backbtn=(Button) findViewById(R.id.select_backbtn);
				ScrollView select_scrollview=(ScrollView) findViewById(R.id.select_scrollview);
				RelativeLayout select_relativelayout=(RelativeLayout) findViewById(R.id.select_relativelayout);
				LinearLayout select_linearlayout=(LinearLayout) findViewById(R.id.select_linearlayout);				
				// Clears the wrapper's padding, so only the scroll view's padding offsets the
				// list.
				select_relativelayout.setPadding(0, 0, 0, 0);
				
				
				// The scroll area is sized to 350 by 650 design units through cpc. The params
				// object is changed in place before the dialog is first laid out.
				ViewGroup.LayoutParams ll = select_scrollview.getLayoutParams(); 
				ll.width=(int)cpc.changeOneDimensionForX(350);
				ll.height=(int)cpc.changeOneDimensionForY(650);
				
				select_scrollview.setVerticalScrollBarEnabled(false);
				// Top padding 80 and right padding 50, both passed through the X conversion of
				// cpc.
				select_scrollview.setPadding(0, (int)cpc.changeOneDimensionForX(80), (int)cpc.changeOneDimensionForX(50), 0);
				
				select_btn01=(Button) findViewById(R.id.select_btn01);
				select_btn02=(Button) findViewById(R.id.select_btn02);
				select_btn03=(Button) findViewById(R.id.select_btn03);
				select_btn04=(Button) findViewById(R.id.select_btn04);
				select_btn05=(Button) findViewById(R.id.select_btn05);
				select_btn06=(Button) findViewById(R.id.select_btn06);
				select_btn07=(Button) findViewById(R.id.select_btn07);
				select_btn08=(Button) findViewById(R.id.select_btn08);
				select_touming01=(ImageView) findViewById(R.id.select_touming01);
				select_touming02=(ImageView) findViewById(R.id.select_touming02);
				select_touming03=(ImageView) findViewById(R.id.select_touming03);
				// Button 8 is never locked by selectImage, and its listener only toggles between
				// two images.
				select_btn08.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_more_link));
				
				// This is the same default preferences file that the level buttons write "picture"
				// to.
				SharedPreferences select = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
			    // With the default of 1, a fresh install unlocks only level 1.
			    guanqia=select.getInt("guanqia", 1);
			    Log.e(guanqia+"BBBBBBBBB", guanqia+"CCCCCCCCCCCC");
			    
				// Must run after all eight buttons are looked up, because selectImage dereferences
				// each of them.
				selectImage();
				select_linearlayout.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_background));
				select_backbtn.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_backbtn_link));
			    // Level 1 has no isClickable check because selectImage never locks it.
			    select_btn01.setOnTouchListener(new OnTouchListener()
			    {
				@Override
				public boolean onTouch(View v, MotionEvent event) {					
					if (event.getAction() == MotionEvent.ACTION_DOWN) 
					{	
						
					  select_btn01.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_hover01));
					  
					} else if (event.getAction() == MotionEvent.ACTION_UP)
					{				
                        select_btn01.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn01));			
						
							// Starts daojishi, records level number 1 under "picture" with a
							// synchronous commit, then closes the dialog. Buttons 2 to 7 repeat
							// this with their own number.
							Intent main =new Intent(MainActivity.this,daojishi.class);
							startActivity(main);
							PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putInt("picture", 1).commit();	
							cancel();
							// Only a request to the runtime to collect garbage, made after the
							// dialog is cancelled; the runtime may ignore it.
							System.gc();
          
					}
					return false;
				}
		    });
		    select_btn02.setOnTouchListener(new OnTouchListener()
		    {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// An OnTouchListener still fires on a view made non-clickable, so this check
					// is what stops a locked level from highlighting.
					if(select_btn02.isClickable())
					select_btn02.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_hover02));						
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{				
					// The same lock check on release, so a locked level neither starts daojishi
					// nor writes "picture".
					if(select_btn02.isClickable())
					{
                        select_btn02.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn02));					
					
							Intent main =new Intent(MainActivity.this,daojishi.class);
							startActivity(main);
							PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putInt("picture", 2).commit();	
							cancel();
							System.gc();
					}
				}
				return false;
			}
	    });
		    select_btn03.setOnTouchListener(new OnTouchListener()
		    {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(select_btn03.isClickable())						
					select_btn03.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_hover03));						
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					
					if(select_btn03.isClickable())
					{
                        select_btn03.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn03));	
							Intent main =new Intent(MainActivity.this,daojishi.class);
							startActivity(main);
							PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putInt("picture", 3).commit();	
							cancel();
                            System.gc();
	     			}
				}
				return false;
			}
	    });
		    select_btn04.setOnTouchListener(new OnTouchListener()
		    {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				if (event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					if(select_btn04.isClickable())
					select_btn04.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_hover04));						
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{				
					if(select_btn04.isClickable())
					{
                        select_btn04.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn04));	
							Intent main =new Intent(MainActivity.this,daojishi.class);
							startActivity(main);							
							PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putInt("picture", 4).commit();
							cancel();
                            System.gc();
					}	
				}
				return false;
			}
	    });
		    select_btn05.setOnTouchListener(new OnTouchListener()
		    {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(select_btn05.isClickable())
					select_btn05.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_hover05));						
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{						
					if(select_btn05.isClickable())
					{
                        select_btn05.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn05));	
							Intent main =new Intent(MainActivity.this,daojishi.class);
							startActivity(main);
							PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putInt("picture", 5).commit();
                            cancel();
                            System.gc();


					}
				}
				return false;
			}
	    });
		    select_btn06.setOnTouchListener(new OnTouchListener()
		    {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(select_btn06.isClickable())					
					select_btn06.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_hover06));						
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{				
					if(select_btn06.isClickable())
					{
                        select_btn06.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn06));	
						   
								Intent main =new Intent(MainActivity.this,daojishi.class);
								startActivity(main);
								PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putInt("picture", 6).commit();
                                cancel();
                                System.gc();
		     			
					}
				}
				return false;
			}
	    });
		    select_btn07.setOnTouchListener(new OnTouchListener()
		    {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					if(select_btn07.isClickable())
					select_btn07.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_hover07));						
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{				
					if(select_btn07.isClickable())
					{
                        select_btn07.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn07));	
							Intent main =new Intent(MainActivity.this,daojishi.class);
							startActivity(main);
							PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putInt("picture", 7).commit();
                        cancel();
						System.gc();		
	     			}
				}
				return false;
			}
	    });		    
		    select_btn08.setOnTouchListener(new OnTouchListener()
		    {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					select_btn08.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_more_hover));					
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					select_btn08.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_more_link));
				}
				return false;
			}
	    });
		    // The back button closes the level dialog without writing any preference.
		    select_backbtn.setOnTouchListener(new OnTouchListener()
		    {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					select_backbtn.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_backbtn_hover));					
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					select_backbtn.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_backbtn_link));
 					cancel();
					System.gc();
				}
				return false;
			}
	    });
				
			}
			@Override
			protected void onStart() {
				super.onStart();
				// onCreate runs only on the first showing; progress saved since then is read again.
				guanqia=PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getInt("guanqia", 1);
				// selectImage runs again here, so returning from a level with higher saved
				// progress unlocks the new buttons on the next show.
				selectImage();
			}
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				// Unlike the about and help dialogs, touches that no view consumes do not close
				// this dialog.
				return super.onTouchEvent(event);
			}
			//返回键退出当前对话框
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {   
	            // Back cancels the dialog here, and the default key handling still runs
	            // afterwards.
	            if  (KeyEvent.KEYCODE_BACK  == keyCode) {       
	              this.cancel();
	            }		            
				return super.onKeyDown(keyCode, event);
			}
       };
     
       // About dialog: one image and a cancel button. A tap that no view consumes, or the back
       // key, also closes it.
       about_dialog=new AlertDialog(this){
    		
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);

				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);				
				setContentView(R.layout.about_dialog);
				Button cancel_btn=(Button) findViewById(R.id.cancel_btn);
				ImageView image_view=(ImageView) findViewById(R.id.image_view);
				// Initial released image; the listener switches to cancel_hover on press and back
				// on release.
				cancel_btn.setBackgroundDrawable(cpc.initDrawable(R.drawable.cancel_link));
				cancel_btn.setOnTouchListener(new OnTouchListener() {
					 
				    public boolean onTouch(View v, MotionEvent event) {
					   if(event.getAction() == MotionEvent.ACTION_DOWN)
						   cancel_btn.setBackgroundDrawable(cpc.initDrawable(R.drawable.cancel_hover));
				       else if(event.getAction() == MotionEvent.ACTION_UP)
				       {
				    	   cancel_btn.setBackgroundDrawable(cpc.initDrawable(R.drawable.cancel_link));
				    	   cancel();
				       }
				       return false;
				    }
				 });
				image_view.setBackgroundDrawable(cpc.initDrawable(R.drawable.about_background));

			}
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				// Dialog calls this only for touches that no view inside consumed, so tapping the
				// image area closes the dialog.
				cancel();
				return super.onTouchEvent(event);
			}
			//返回键退出当前对话框
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {   
	            if  (KeyEvent.KEYCODE_BACK  == keyCode) {       
	              this.cancel();
	            }		            
				return super.onKeyDown(keyCode, event);
			}
      };
      // Help dialog, with the same closing rules as the about dialog: the back-to-menu button, an
      // unconsumed tap, or the back key.
      help_dialog=new AlertDialog(this){
	    		
				@Override
				protected void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);

					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                          WindowManager.LayoutParams.FLAG_FULLSCREEN);				
					setContentView(R.layout.help_dialog);
					Button help_backtomenu=(Button) findViewById(R.id.help_backtomenu);
					ImageView image_view=(ImageView) findViewById(R.id.help_neirong);
					help_backtomenu.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_backbtn_link));
					// Looked up inside this dialog's layout, and it shadows the activity field of
					// the same name used on the menu.
					RelativeLayout help_padding=(RelativeLayout)findViewById(R.id.help_padding);
					help_padding.setBackgroundDrawable(cpc.initDrawable(R.drawable.help_background));
					// Offsets the help content by 30 design units across and 140 down, both passed
					// through cpc.
					help_padding.setPadding((int)cpc.changeOneDimensionForX(30), (int)cpc.changeOneDimensionForY(140), 0, 0);
					help_backtomenu.setOnTouchListener(new OnTouchListener() {
						 
					    public boolean onTouch(View v, MotionEvent event) {
						   if(event.getAction() == MotionEvent.ACTION_DOWN)
						   {
							   help_backtomenu.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_backbtn_hover));
						   }
					       else if(event.getAction() == MotionEvent.ACTION_UP)
					       {
					    	   help_backtomenu.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_backbtn_link));
					    	   cancel();
					       }
					       return false;
					    }
					 });
					image_view.setBackgroundDrawable(cpc.initDrawable(R.drawable.help_neirong));

				}
				@Override
				public boolean onTouchEvent(MotionEvent event) {
					cancel();
					return super.onTouchEvent(event);
				}
				//返回键退出当前对话框
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {   
		            if  (KeyEvent.KEYCODE_BACK  == keyCode) {       
		              this.cancel();
		            }		            
					return super.onKeyDown(keyCode, event);
				}
         };
   }
     /**
      * Back ends the whole process at once instead of finishing the activity, so no further
      * lifecycle callbacks run. Every key returns false and super is never called, so no key gets
      * the default handling.
      */
     public boolean onKeyDown(int keyCode,KeyEvent event){
   		if(keyCode==KeyEvent.KEYCODE_BACK){
   			Process.killProcess(Process.myPid());
   		}
   		return false;
   	}

	protected void hiddenInfoTitle(){
		// Window features and flags must be set before any content is set. Portrait orientation is
		// fixed here too.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	//加载主界面背景
	public void initBackground(){
		// Released-state images for the four menu buttons, the same ones each listener restores on
		// ACTION_UP.
		start_btn.setBackgroundDrawable(cpc.initDrawable(R.drawable.start_link));
		more_btn.setBackgroundDrawable(cpc.initDrawable(R.drawable.more_link));
		help_btn.setBackgroundDrawable(cpc.initDrawable(R.drawable.help_link));
		about_btn.setBackgroundDrawable(cpc.initDrawable(R.drawable.about_link));
	}
	//给选择关卡对话框加底图
    public void selectImage(){
   	 // For guanqia n from 1 to 7, buttons 1 to n get their normal image and are clickable, while
   	 // the rest get _grey images and are locked. For example, 3 enables buttons 1 to 3 and greys 4
   	 // to 7. Any value with no case leaves images and clickable flags as they were.
   	 switch(guanqia){
    	case 1:select_btn01.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn01));		
		select_btn02.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn02_grey));				
		select_btn03.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn03_grey));					
		select_btn04.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn04_grey));	
		select_btn05.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn05_grey));				
		select_btn06.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn06_grey));				
		select_btn07.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn07_grey));
		// Button 1 is left out of every setClickable call in this switch.
		select_btn02.setClickable(false);
		select_btn03.setClickable(false);
		select_btn04.setClickable(false);
		select_btn05.setClickable(false);
		select_btn06.setClickable(false);
		select_btn07.setClickable(false);
    	
		break;
    	case 2:
    		select_btn01.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn01));			
    		select_btn02.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn02));				
    		select_btn03.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn03_grey));					
    		select_btn04.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn04_grey));	
    		select_btn05.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn05_grey));				
    		select_btn06.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn06_grey));				
    		select_btn07.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn07_grey));
    		select_btn02.setClickable(true);
    		select_btn03.setClickable(false);
    		select_btn04.setClickable(false);
    		select_btn05.setClickable(false);
    		select_btn06.setClickable(false);
    		select_btn07.setClickable(false);
    		break;
    	case 3:select_btn01.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn01));			
		   select_btn02.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn02));				
		   select_btn03.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn03));					
		   select_btn04.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn04_grey));	
		   select_btn05.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn05_grey));				
		   select_btn06.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn06_grey));				
		   select_btn07.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn07_grey));
	       select_btn02.setClickable(true);
	       select_btn03.setClickable(true);
	       select_btn04.setClickable(false);
	       select_btn05.setClickable(false);
	       select_btn06.setClickable(false);
	       select_btn07.setClickable(false);
	       
		
		break;
    	case 4:select_btn01.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn01));			
	    select_btn02.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn02));				
	    select_btn03.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn03));					
	    select_btn04.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn04));	
	    select_btn05.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn05_grey));				
	    select_btn06.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn06_grey));				
	    select_btn07.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn07_grey));
        select_btn02.setClickable(true);
        select_btn03.setClickable(true);
        select_btn04.setClickable(true);
        select_btn05.setClickable(false);
        select_btn06.setClickable(false);
        select_btn07.setClickable(false);
		break;
    	case 5:select_btn01.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn01));			
	    select_btn02.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn02));				
	    select_btn03.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn03));					
	    select_btn04.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn04));	
	    select_btn05.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn05));				
	    select_btn06.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn06_grey));				
	    select_btn07.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn07_grey));
	    select_btn02.setClickable(true);
	    select_btn03.setClickable(true);
	    select_btn04.setClickable(true);
	    select_btn05.setClickable(true);
	    select_btn06.setClickable(false);
	    select_btn07.setClickable(false);
		break;
    	case 6:select_btn01.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn01));			
	    select_btn02.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn02));				
	    select_btn03.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn03));					
	    select_btn04.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn04));	
	    select_btn05.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn05));				
	    select_btn06.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn06));				
	    select_btn07.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn07_grey));
	    select_btn02.setClickable(true);
	    select_btn03.setClickable(true);
	    select_btn04.setClickable(true);
	    select_btn05.setClickable(true);
	    select_btn06.setClickable(true);
	    select_btn07.setClickable(false);
		break;
    	case 7:select_btn01.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn01));			
	    select_btn02.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn02));				
	    select_btn03.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn03));					
	    select_btn04.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn04));	
	    select_btn05.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn05));				
	    select_btn06.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn06));				
	    select_btn07.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn07));
	    select_btn02.setClickable(true);
	    select_btn03.setClickable(true);
	    select_btn04.setClickable(true);
	    select_btn05.setClickable(true);
	    select_btn06.setClickable(true);
	    select_btn07.setClickable(true);
		break;
    	// Gives the same result as case 7: all seven levels are open.
    	case 8:
    		select_btn01.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn01));			
    	    select_btn02.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn02));				
    	    select_btn03.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn03));					
    	    select_btn04.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn04));	
    	    select_btn05.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn05));				
    	    select_btn06.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn06));				
    	    select_btn07.setBackgroundDrawable(cpc.initDrawable(R.drawable.select_btn07));
    	    select_btn02.setClickable(true);
    	    select_btn03.setClickable(true);
    	    select_btn04.setClickable(true);
    	    select_btn05.setClickable(true);
    	    select_btn06.setClickable(true);
    	    select_btn07.setClickable(true);
    		break;
   	 }
    }
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the Collector.onPause call below, so each resume reported is matched by a
		// pause.
		Collector.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Runs after super.onPause, mirroring the order used in onResume.
		Collector.onPause(this);
    }
    
	   
}
