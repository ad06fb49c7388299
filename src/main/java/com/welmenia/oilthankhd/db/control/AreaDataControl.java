/*
 * Builds a three-level tree of province, city and county beans from the copied area database. Each
 * area_province row triggers a query on area_city by pid, and each city triggers a query on
 * area_county by cid. That makes 1 + provinces + cities queries in all, for example 1 + 34 + 300 =
 * 335. The database is opened for each call through AdressDbManager and closed in finally, so the
 * copy must already exist.
 */
package com.welmenia.oilthankhd.db.control;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welmenia.oilthankhd.bean.CityBean;
import com.welmenia.oilthankhd.bean.CountyBean;
import com.welmenia.oilthankhd.bean.ProvinceBean;
import com.welmenia.oilthankhd.db.AdressDbManager;
import com.frame.utils.LogUtils;

import java.util.ArrayList;

public class AreaDataControl {

	SQLiteDatabase database;

	AdressDbManager dbManager;
	
	/**
	 * 加载地区
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList<ProvinceBean> loadAreas(Context context) {
		
		
		dbManager = new AdressDbManager(context);
		// Each call opens a new connection, and this method closes it.
		database = dbManager.openDatabase();
		ArrayList<ProvinceBean> provinceBeans = new ArrayList<ProvinceBean>();

		String selectSql = "SELECT * FROM area_province";
		Cursor cursor = null;
		try{
		cursor = database.rawQuery(selectSql, null);
		LogUtils.info("", "数据库大小"+cursor.getCount());
		while (cursor.moveToNext()) {
			ProvinceBean pBean = new ProvinceBean();
			pBean.setName(cursor.getString(cursor.getColumnIndex("pname")));
			String id = cursor.getString(cursor.getColumnIndex("pid"));
			pBean.setId(id);
			// The province id is bound as a parameter rather than concatenated into the SQL.
			String selectCity = "SELECT * FROM area_city WHERE pid =  ?";
			String[] pargs = { id };
			Cursor subCursor = database.rawQuery(selectCity, pargs);

			ArrayList<CityBean> citys = new ArrayList<CityBean>();

			while (subCursor.moveToNext()) {
				CityBean city = new CityBean();

				city.setName(subCursor.getString(subCursor
						.getColumnIndex("cname")));
				
				String cid  = subCursor.getString(subCursor.getColumnIndex("cid"));
				city.setId(cid);

				// 三级了
				// 拼接区级查询的Sql
				String selectCounty = "SELECT * FROM area_county WHERE cid = ?";
				String[] cargs = {cid };

				// 查询区级的数据
				Cursor countyCursor = database.rawQuery(selectCounty, cargs);

				ArrayList<CountyBean> countyBeans = new ArrayList<CountyBean>();
				// 循环并且加入集合、
				while (countyCursor.moveToNext()) {
					CountyBean cBean = new CountyBean();

					cBean.setName(countyCursor.getString(countyCursor
							.getColumnIndex("xname")));
					cBean.setId(countyCursor.getString(countyCursor
                            .getColumnIndex("xid")));
					countyBeans.add(cBean);
				}
			// The per-row cursors are closed inside the loops; only the outer cursor is left to
			// finally.
			countyCursor.close();
           city.setCountyBeans(countyBeans);
				citys.add(city);

			}

			 subCursor.close();

			pBean.setCityBeans(citys);
	provinceBeans.add(pBean);

		}	LogUtils.info("", "数据库大小end");
			}catch(Exception e){
	}finally{
		if(cursor != null){
			cursor.close();
		}
		if(database != null){
			database.close();
		}
	}

		// Exceptions are swallowed, so the list may be partial. A province is added only after all
		// its cities are built, so a failure drops the province in progress.
		return provinceBeans;
	}

}
