/*
 * Copies the bundled raw resource chinaarea into the app's databases folder and opens it as
 * SQLite. copyDatabase must run before openDatabase, or openOrCreateDatabase creates an empty file
 * at that path instead. The context constructor resolves the path with getDatabasePath.
 * copyDatabase needs that constructor, because it reads the resource through the context.
 */
package com.welmenia.oilthankhd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welmenia.oilthankhd.R;
import com.frame.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拷贝数据库
 */
public class AdressDbManager {
	// 数据库
	SQLiteDatabase database;

	// 文件路径
	String dbPath = "/data/data/com.welmenia.oilthankhd/databases/chinaarea.db";
	/**
	 * Default paths; a manager made with a context uses the app's own databases folder.
	 */
	String dbDir = "/data/data/com.welmenia.oilthankhd/databases/";
	
	Context context ;
	
	public AdressDbManager(){
		
	}
	public AdressDbManager(Context context){
		this.context = context.getApplicationContext();
		dbPath = this.context.getDatabasePath("chinaarea.db").getPath();
		dbDir = new File(dbPath).getParent();
	}

	/**
	 * 导入
	 */
	public void copyDatabase() {

		InputStream inputStream = null ;
		FileOutputStream outputStream = null ;
		try {

			File file = new File(dbDir);
			if (!file.exists()) {
				LogUtils.info("", "判断数据库是不是存在");
				// mkdir creates only the last folder level.
				file.mkdir();
			}


			inputStream = context.getResources().openRawResource(R.raw.chinaarea);
			

			// Opening without append overwrites any earlier copy, so every call replaces the
			// database file.
			outputStream = new FileOutputStream(dbPath);
			byte[] buffer = new byte[8192];

			int count = 0;
			while ((count = inputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, count);
			}
			outputStream.close();
			inputStream.close();

		} catch (Exception e) {
			// Any failure is only printed, so callers cannot tell that a copy failed.
			System.out.println("WORLDbad");
		}
	}
	public SQLiteDatabase openDatabase(){
		// 打开导入的数据库
		database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		// 返回 导入数据库
		return database;
	}

}
