/*
 * SQLite helper for askq.db at version 2. It holds a one-column askq table of names and a
 * table_account table. hasAskQ and insertAskQ each open the writable database for a single
 * statement and then close it. An upgrade drops only askq before onCreate runs again;
 * table_account survives because its create uses "if not exists".
 */
package com.welmenia.oilthankhd.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.frame.utils.LogUtils;

public class AskQDbHelper extends SQLiteOpenHelper {
	private SQLiteDatabase db;
	
	public AskQDbHelper(Context context) {
		super(context, "askq.db", null, 2);
	}

	public boolean hasAskQ(String name) {
		db = this.getWritableDatabase();
		Cursor c = null;
		try {
			c = db.query("askq", new String[] { "name" }, "name=?",
					new String[] { name }, null, null, null, null);
			// True when at least one row has this exact name. Because the column has no unique
			// constraint, repeated inserts leave duplicates.
			return c.moveToFirst();
		} catch (Exception e) {

		} finally {
			c.close();
			db.close();
		}
		// Reached only when the query throws.
		return false;
	}

	public void insertAskQ(String name) {
		db = this.getWritableDatabase();
		StringBuffer sql = new StringBuffer();
		sql.append("insert into ").append("askq").append(" (name) values(?);");
		db.execSQL(sql.toString(), new Object[] { name });
		db.close();
	}
	


	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + "askq" + " (name text);");
		
		db.execSQL("create table if not exists "+"table_account"+"(_id integer primary key autoincrement, userName varchar, cardId varchar,password varchar,provinceId varchar)");
		LogUtils.verbose("15433", "table created in helper");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + "askq");
		onCreate(db);
	}
}
