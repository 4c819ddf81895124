package com.oblevan.android.game.g20110726169;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Thin wrapper over one SQLite file; every query method reopens the shared handle first, so
 * callers need not call open().
 */
public class DatabaseAdapter {

	private static final String DATABASE_NAME = "xiaozhugonggong.db";

	private static final int DATABASE_VERSION = 1;

	private Context mCtx = null;
	
	private DatabaseHelper dbHelper;

	public SQLiteDatabase db = null;

	Cursor myCursor = null;

	// ///////////////////////////////////构造方法Start//////////////////////////////////////////////////////////
	public DatabaseAdapter(Context ctx) {
		this.mCtx = ctx;
		dbHelper = new DatabaseHelper(mCtx);
	}
	/**
	 * Returns every row of the named table, or null on a query error.
	 */
	public Cursor retTabel(String table)
	{
		myCursor = null;
		openDB();
		try
		{
			myCursor = db.query(table, null, null, null, null, null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return myCursor;
	}
	/**
	 * @param table 表名
	 * @param selection 查询条件
	 * @param orderBy 排序
	 * @return 查询结果，出错时为null
	 */
	public Cursor retTabel(String table, String selection, String orderBy)
	{
		// Cleared first so a failed query returns null, not a stale cursor.
		myCursor = null;
		openDB();
		try
		{
			myCursor = db.query(table, null, selection, null, null, null, orderBy);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return myCursor;
	}
	public void insertSql(ContentValues cv)
	{
		openDB();
		// Always writes to t_paihang, whatever table the caller has in mind.
		db.insert("t_paihang", null, cv);
	}
	/**
	 * @param sqls 只用与删除
	 */
	public void deleteSql(String sqls)
	{
		openDB();
		// Runs any statement through execSQL, which returns no rows; a failure is thrown to the
		// caller, not caught.
		db.execSQL(sqls);
	}
	public Cursor goSQLReTabel(String sql)
	{
		myCursor = null;
		openDB();
		try
		{
			myCursor = db.rawQuery(sql, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return myCursor;
	}

	// /////////////////////////////重写类DatabaseHelper/
	/**
	 * This class offers an ease way of managing versions
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		// /////////////////////////初始化构造/
		public DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * If the table cannot be created, the error is logged.
		 * 
		 * @param dbl
		 *            The database
		 */
		@Override
		public void onCreate(SQLiteDatabase dbl)
		{
			try
			{
				// The id 1 row is seeded right after creation, so later updates without a WHERE
				// clause touch exactly that row.
				dbl.execSQL("CREATE TABLE `infos` ('id' integer primary key,'chongzhi' integer, 'number' integer);");
				dbl.execSQL("INSERT INTO infos VALUES('1','0','123456')");
				dbl.execSQL("CREATE TABLE `t_paihang` ('id' integer primary key,'name' text,'guankashu' integer,'time' text);");
			}
			catch (Exception e)
			{
				Log.e("error","not insert");
			}
		}

		/**
		 * Called when a higher DATABASE_VERSION is detected: drops the table
		 * and recreates it, losing all data
		 * 
		 * @param db
		 *            The database
		 * @param oldVersion
		 *            The old database version
		 * @param newVersion
		 *            The new database version
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Only infos is dropped; other tables in the file are left as they were.
			db.execSQL("DROP TABLE IF EXISTS infos");
			onCreate(db);
		}

	}
	/**
	 * Not called by the helper; only the nested DatabaseHelper version runs on upgrade.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	public DatabaseAdapter open() throws SQLException 
	{
			db = dbHelper.getWritableDatabase();
		return this;
	}
	/**
	 * 关闭句柄
	 */
	public void close() 
	{
		// Closes through the helper, which also closes the handle stored in db.
		dbHelper.close();
	}
	/**
	 * 关闭句柄
	 */
	public void closeDB()
	{
		if (db != null && db.isOpen())
		{
			db.close();
		}
	}
	/**
	 * 打开句柄
	 */
	public void openDB()
	{
		// Reopens after closeDB() or close(), so a handle closed elsewhere is renewed before use.
		if (db == null || !db.isOpen())
		{
			db = dbHelper.getWritableDatabase();
		}
		
	}
	/**
	 * Uses db as it is without calling openDB(), so it needs an earlier open() or query.
	 */
	public void upDate() {
		// 不设限定条件，全表更新
		ContentValues cv = new ContentValues(); 
		                    cv.put("chongzhi", 1 ); 
		                    db.update("infos", cv, null, null); 
	}


}
