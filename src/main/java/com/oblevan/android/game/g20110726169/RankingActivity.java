/*
 * Shows a top-ten ranking from the t_paihang table as three text columns: name, guankashu and
 * time. onCreate goes fullscreen and inflates the layout, then calls three finder methods. Each
 * one opens its own DatabaseAdapter, runs one query, appends one line per row to a string field
 * and pads with dashes to ten lines.
 */
package com.oblevan.android.game.g20110726169;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.pelvalix.manager.ChangePubClass;

public class RankingActivity extends Activity
{
	/**
	 * name, bestscore and date are the three columns of the ranking layout.
	 */
	LinearLayout paihanglayout;
	LinearLayout rankingbacklayout;
	TextView name;
	TextView bestscore;
	TextView date;
	Button rankingback;
	TextView paihang;
	String namestr = "";
	String bestscoretext = "";
	String datestr = "";
	float density;
	ChangePubClass cpc;

	Cursor cursornames;
	Cursor cursorbestscore;
	Cursor cursordate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The no-title request must come before setContentView, which is why window setup precedes
		// inflating the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏信息抬头
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics dMetrics = getApplicationContext().getResources().getDisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		density = dMetrics.density; //屏幕密度
		setContentView(R.layout.ranking);
		paihanglayout = (LinearLayout) findViewById(R.id.paihanglayout);
		name = (TextView) findViewById(R.id.name);
		bestscore = (TextView) findViewById(R.id.bestscore);
		date = (TextView) findViewById(R.id.date);
      findName();
      findBestScore();
      findDate();
	}
	/**
	 * Rows come from a raw query ordered by guankashu descending and capped at ten, the same order
	 * the other two finders use, so line n of each column is meant to show the same ranking
	 * position.
	 */
	public void findName()
	{
		DatabaseAdapter da = new DatabaseAdapter(this);
		da.open();
		cursornames = da.goSQLReTabel("select name from t_paihang order by guankashu desc limit 0,10");
		if(cursornames!=null)
		{
			if (cursornames.getCount() > 0)
			{
				for (int i = 0; i < cursornames.getCount(); i++)
				{
					// A fresh cursor sits before the first row, so moving first makes pass i read
					// row i.
					cursornames.moveToNext();
					namestr += (cursornames.getString(0))+"\n";
				}
			}
		}
		 //填满
        for (int i = cursornames.getCount(); i < 10; i++)
        {
        	// Padding example: with 3 stored rows this loop adds 7 dashes, so the column shows ten
        	// lines.
        	namestr += "-"+"\n";
        }
		name.setText(namestr);
		name.setTextSize(15);
		// The cursor is closed before the adapter's helper closes the database it reads from.
		cursornames.close();
		da.close();
	}
	public void findBestScore()
	{
		DatabaseAdapter da = new DatabaseAdapter(this);
		da.open();
		cursorbestscore = da.goSQLReTabel("select guankashu from t_paihang order by guankashu desc limit 0,10");
		if(cursorbestscore!=null)
		{
			if (cursorbestscore.getCount() > 0)
			{
				for (int i = 0; i < cursorbestscore.getCount(); i++)
				{
					cursorbestscore.moveToNext();
					bestscoretext += (cursorbestscore.getInt(0))+"\n";
				}
			}
		}
		//填满
        for (int i = cursorbestscore.getCount(); i < 10; i++)
        {
        	bestscoretext += "-"+"\n";
        }
		bestscore.setText(bestscoretext);
		bestscore.setTextSize(15);
		cursorbestscore.close();
		da.close();
	}
	public void findDate()
	{
		DatabaseAdapter da = new DatabaseAdapter(this);
		da.open();
		cursordate = da.goSQLReTabel("select time from t_paihang order by guankashu desc limit 0,10");
		if(cursordate!=null)
		{
			if (cursordate.getCount() > 0)
			{
				for (int i = 0; i < cursordate.getCount(); i++)
				{
					cursordate.moveToNext();
					datestr += (cursordate.getString(0))+"\n";
				}
			}
		}
		 //填满
        for (int i = cursordate.getCount(); i < 10; i++)
        {
        	datestr += "-"+"\n";
        }
		date.setText(datestr);
		date.setTextSize(15);
		cursordate.close();
		da.close();
	}
}
