/*
 * Reads delivery stations from the same copied area database. queryDeliveryByName searches level-1
 * stations by partial name, and queryProvinces lists the Province table. Each call opens the
 * database through a fresh AdressDbManager and closes it in finally. Errors are swallowed, which
 * yields an empty bean or an empty or partial list.
 */
package com.welmenia.oilthankhd.db.control;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welmenia.oilthankhd.bean.DeliveryBean;
import com.welmenia.oilthankhd.db.AdressDbManager;

import java.util.ArrayList;

public class DeliveryDataControl {

	SQLiteDatabase database;

	AdressDbManager dbManager;

	private Context context;

	public DeliveryDataControl(Context context) {
		this.context = context;

	}

	/**
	 * 根据名字查询站点 ，返回ID
	 */
	public DeliveryBean queryDeliveryByName(String name) {
		dbManager = new AdressDbManager(context);
		database = dbManager.openDatabase();
		DeliveryBean delivery = new DeliveryBean();

		String selectDelivery = "SELECT * FROM delivery WHERE delivery_name  LIKE  ?  and   delivery_level=1";
		// Wrapping the name in % gives a substring match: "京" matches any station name that
		// contains it. Any % or _ inside the name also acts as a wildcard.
		String[] args = { "%" + name + "%" };

		Cursor cursor = null;
		try {
			cursor = database.rawQuery(selectDelivery, args);
			// Each row overwrites the same bean, so the last match wins. With no match, the bean
			// keeps its default fields.
			while (cursor.moveToNext()) {

				delivery.setId(cursor.getString(cursor
						.getColumnIndex("delivery_id")));
				delivery.setName(cursor.getString(cursor
						.getColumnIndex("delivery_name")));
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}

		return delivery;
	}

	/**
	 * 加载站点,一级
	 */
	public ArrayList<DeliveryBean> queryProvinces() {

		dbManager = new AdressDbManager(context);
		database = dbManager.openDatabase();
		ArrayList<DeliveryBean> deliveryBeans = new ArrayList<DeliveryBean>();


		String selectDelivery = "SELECT * FROM Province";

		Cursor cursor = null;
		try {
			cursor = database.rawQuery(selectDelivery, null);
			while (cursor.moveToNext()) {
				DeliveryBean pBean = new DeliveryBean();

				pBean.setName(cursor.getString(cursor.getColumnIndex("pname")));
				pBean.setId(cursor.getString(cursor.getColumnIndex("pid")));
				deliveryBeans.add(pBean);

			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return deliveryBeans;
	}
}
