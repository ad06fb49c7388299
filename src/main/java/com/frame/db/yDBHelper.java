/*
 * Keeps push messages of several kinds (consumer orders, expiring points, feedback, trades, and
 * system and fuel messages), recently used provinces and cached image paths in one local SQLite
 * database, all through static state. init must run first, because it sets the context that
 * SqliteDB needs and the preferences from which the current cardid and province id are read. Each
 * public method is synchronized, opens both shared handles, runs its query or upsert, and closes
 * them before returning. New rows start with IS_READ_FLAG and STATE at 0, the mark methods set one
 * of them to 1, and most getters return only rows whose STATE is still 0.
 */
package com.frame.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welmenia.oilthankhd.bean.ConsumerInfoBean;
import com.welmenia.oilthankhd.bean.DeliveryBean;
import com.welmenia.oilthankhd.bean.ExpiredPointsInfoBean;
import com.welmenia.oilthankhd.bean.FeedbackInfoBean;
import com.welmenia.oilthankhd.bean.GetTradeInfoBean;
import com.welmenia.oilthankhd.bean.MessFavBean;
import com.frame.utils.LogUtils;
import com.frame.utils.PrefsHelper;

import java.util.ArrayList;

/**
 * @describe 数据库操作，用于维护推送消息的已读未读状态。
 */

public class yDBHelper 
{
	/**
	 * Set once by init and passed to every new SqliteDB; null until init gets a non-null context.
	 */
	private static Context appContext;
	/**
	 * Shared handles, reopened on demand by openDatabases and closed again at the end of every
	 * public method, so they are valid only inside one synchronized call.
	 */
	static SQLiteDatabase writableDb;
	static SQLiteDatabase readableDb;
	/**
	 * Starts true and is set false after the first qualifying saveExpiredPointsInfo call, so the
	 * preference write happens at most once while this class stays loaded.
	 */
	static boolean expiredPointsNotified = true;
	/**
	 * Holds the values read here ("cardid" and "c_province_id") and receives the expiring-points
	 * values; it is usable only after init has run.
	 */
	public static PrefsHelper prefs = new PrefsHelper();
	
	/**
	 * Only the first call with a non-null context has any effect; later calls keep the first
	 * context and do not re-init the preferences.
	 */
	public static void init(Context context)
	{
		if (appContext == null && context != null)
		{
			appContext = context; 
			prefs.init(context,"OilThank",Context.MODE_PRIVATE);
		}
	}
	
	
	/**
	 * 保存消费推送
	 */
	public static synchronized void saveConsumerInfo(ConsumerInfoBean info)
	{
		// Upsert keyed on ORDER_ID: a new order is inserted, an existing one is overwritten with
		// the new field values.
		openDatabases();
		// The current card id, or "" when none is stored, is stamped on the row so
		// getConsumerInfos can show only this card's messages.
		String cardid =  prefs.getString("cardid","");
		ContentValues values = new ContentValues();
		values.put("content", info.content);
		values.put("title", info.title);
		values.put("CARD_ID", info.CARD_ID);
		values.put("ORDER_DATE", info.ORDER_DATE);
		values.put("ORDER_ID", info.ORDER_ID);
		values.put("GOOD_NAME", info.GOOD_NAME);
		values.put("DISTRICT_ID", info.DISTRICT_ID);
		values.put("ADDRESS", info.ADDRESS);
		values.put("PROVINCE_ID", info.PROVINCE_ID);
		values.put("POINTS", info.POINTS);
		values.put("cardid", cardid);
		String[] args = {info.ORDER_ID};
		String sql = "select * from messageconsumer where ORDER_ID =? ";
		Cursor c =  writableDb.rawQuery(sql, args);
		// nowDate, IS_READ_FLAG and STATE are set only on insert, so an update keeps the first
		// arrival date and any read or processed mark the row already has. The integer 0 is stored
		// as the text '0' because these columns have text affinity, which is why the getters can
		// match it with the string argument "0".
		if(c.getCount() == 0)
		{
			values.put("nowDate", info.nowDate);
			values.put("IS_READ_FLAG", 0);
			values.put("STATE", 0);
			writableDb.insert("messageconsumer", null, values);
		}
		else
		{
			writableDb.update("messageconsumer", values, "ORDER_ID =?", args);
		}
		c.close();
		closeDatabases();
	}
	
	
	/**
	 * 保存快到期积分信息
	 * flag 为 0 时，首条有到期积分的记录会写入配置
	 * */
	public static synchronized void saveExpiredPointsInfo(ExpiredPointsInfoBean info, int flag)
	{
		// Same upsert pattern as saveConsumerInfo, keyed on date_id in messageexpiredpoints.
		openDatabases();
		String cardid =  prefs.getString("cardid","");
		ContentValues values = new ContentValues();
		values.put("content", info.content);
		values.put("title", info.title);
		values.put("expiredPoints", info.expiredPoints);
		values.put("month", info.month);
		values.put("year", info.year);
		values.put("cardid", cardid);
		values.put("date_id", info.date_id);
		String[] args = {info.date_id};
		// Three conditions must all hold: flag is 0, the points string is not empty, and nothing
		// has been written since the class loaded. After that, later calls skip this block
		// whatever flag they pass.
		if(flag == 0 && !"".equals(info.expiredPoints) && yDBHelper.expiredPointsNotified)
		{
			LogUtils.log("yDBHelper",info.date_id);
			LogUtils.log("yDBHelper",info.expiredPoints);
			prefs.putString("expiredDate", info.date_id);
			prefs.putString("expiredPoints", info.expiredPoints);
			yDBHelper.expiredPointsNotified = false;
		}
		String sql = "select * from messageexpiredpoints where date_id = ? ";
		Cursor c =  writableDb.rawQuery(sql, args);
		// An existing date_id keeps its nowDate, IS_READ_FLAG and STATE, because those fields are
		// added to values only on the insert path.
		if(c.getCount() == 0)
		{
			values.put("nowDate", info.nowDate);
			values.put("IS_READ_FLAG", 0);
			values.put("STATE", 0);
			writableDb.insert("messageexpiredpoints", null, values);
			
		}
		else
		{
			writableDb.update("messageexpiredpoints", values, "date_id =?", args);
		}
		c.close();
		closeDatabases();
	}
	
	/**
	 * 保存意见反馈推送
	 */
	public static synchronized void  saveFeedbackInfo(FeedbackInfoBean info)
	{
		// Upsert keyed on FEEDBACK_ID, stamped with the current cardid like the other message
		// tables.
		openDatabases();
		String cardid =  prefs.getString("cardid","");
		ContentValues values = new ContentValues();
		values.put("content", info.content);
		values.put("title", info.title);
		values.put("CARD_ID", info.CARD_ID);
		values.put("FEED_CONTENT", info.FEED_CONTENT);
		values.put("FEED_DESC", info.FEED_DESC);
		values.put("CUSTOMER_ID", info.CUSTOMER_ID);
		values.put("FEEDBACK_ID", info.FEEDBACK_ID);
		values.put("cardid", cardid);
		String[] args = {info.FEEDBACK_ID};
		String sql = "select * from messagefeedback where FEEDBACK_ID =? ";
		Cursor c =  writableDb.rawQuery(sql, args);
		// On update, only the pushed fields change, so a feedback item already marked read or
		// processed stays that way.
		if(c.getCount() == 0)
		{
			values.put("nowDate", info.nowDate);
			values.put("IS_READ_FLAG", 0);
			values.put("STATE", 0);
			writableDb.insert("messagefeedback", null, values);
		}
		else
		{
			writableDb.update("messagefeedback", values, "FEEDBACK_ID =?", args);
		}
		c.close();
		closeDatabases();
	}
	
	
	/**
	 * 保存交易推送
	 */
	public static synchronized void  saveTradeInfo(GetTradeInfoBean info)
	{
		// Upsert keyed on the trade ID in MessageTrade, using the same insert-only status fields
		// as the other save methods.
		openDatabases();
		String cardid =  prefs.getString("cardid","");
		ContentValues values = new ContentValues();
		values.put("content", info.content);
		values.put("title", info.title);
		values.put("GAS_ALL", info.GAS_ALL);
		values.put("CREATE_BY", info.CREATE_BY);
		values.put("ID", info.ID);
		values.put("CUSTOMER_ID", info.CUSTOMER_ID);
		values.put("STATISTICS_MONTH", info.STATISTICS_MONTH);
		values.put("POINTS", info.POINTS);
		values.put("AMOUNT", info.AMOUNT);
		values.put("cardid", cardid);
		String[] args = {info.ID};
		String sql = "select * from MessageTrade where ID =? ";
		Cursor c =  writableDb.rawQuery(sql, args);
		if(c.getCount() == 0)
		{
			values.put("IS_READ_FLAG", 0);
			values.put("nowDate", info.nowDate);
			values.put("STATE", 0);
			writableDb.insert("MessageTrade", null, values);
		}
		else
		{
			writableDb.update("MessageTrade", values, "ID =?", args);
		}
		c.close();
		closeDatabases();
	}
	
	/**
	 * 保存系统及加油推送  id在系统和加油是不一样的
	 */
	public static synchronized void  saveMessFav(MessFavBean info)
	{
		// Unlike the other save methods, no cardid is stored, so MessFav rows are shared by every
		// card and filtered later by province only.
		openDatabases();
		ContentValues values = new ContentValues();
		values.put("MESS_TYPE", info.MESS_TYPE);
		values.put("PIC_DESC", info.PIC_DESC);
		values.put("CREATE_TIME", info.CREATE_TIME);
		values.put("EDIT_TIME", info.EDIT_TIME);
		values.put("REDIRECT_URL", info.REDIRECT_URL);
		values.put("PIC_URL", info.PIC_URL);
		values.put("MESS_CONTENT", info.MESS_CONTENT);
		values.put("CUSTOMER_ID", info.CUSTOMER_ID);
		values.put("PIC_NAME", info.PIC_NAME);
		values.put("ID", info.ID); 
		values.put("IS_NEW", info.IS_NEW);
		values.put("TITLE", info.TITLE);
		String provinceId =  info.PROVINCE_ID;
		// The empty-string test comes first, but "".equals(null) is false, so a null id reaches
		// the second test without error. Either case is stored as "-1", which hasUnreadMessFav and
		// getMessFavs treat as matching any province.
		if("".equals(provinceId) || provinceId == null)
		{
			provinceId = "-1" ;
		}
		values.put("PROVINCE_ID", provinceId);
		// The key is the pair (ID, MESS_TYPE) because system and fuel messages number their ids
		// separately; for example, ID 5 with type "0" and ID 5 with type "1" are two distinct
		// rows. MessFav has no primary key, so this check is the only thing that prevents
		// duplicates.
		String[] args = {info.ID,info.MESS_TYPE};
		String sql = "select * from MessFav where ID =? and MESS_TYPE = ?";
		Cursor c =  writableDb.rawQuery(sql, args);
		if(c.getCount() == 0)
		{
			// Written as the string "0" here, while the other tables receive the integer 0; both
			// end up matching the "0" arguments used by the queries.
			values.put("IS_READ_FLAG", "0");
			values.put("STATE", "0");
			writableDb.insert("MessFav", null, values);
		}
		else
		{
			writableDb.update("MessFav", values, "ID =? and MESS_TYPE = ?", args);
		}
		c.close();
		closeDatabases();
	}
	
	
	/**
	 * 标记交易为已处理
	 */
	public static synchronized void  markTradeState(String id)
	{
		// Sets STATE to 1 so getTradeInfos no longer returns this trade; an id that matches no row
		// changes nothing.
		openDatabases();
		ContentValues values = new ContentValues();
		values.put("STATE", 1);
		String[] args = {id};
		writableDb.update("MessageTrade", values, "ID =?", args);
		closeDatabases();
	}
	
	
	
	/**
	 * 标记系统及加油为已处理
	 */
	public static synchronized void  markMessFavState(String id,String messType)
	{
		// Both id and message type must match, for the same reason that saveMessFav keys on both.
		openDatabases();
		ContentValues values = new ContentValues();
		values.put("STATE", 1);
		String[] args = {id,messType};
		writableDb.update("MessFav", values, "ID =?  and MESS_TYPE = ?", args);
		closeDatabases();
	}
	
	/**
	 * 获取所有未处理消费信息
	 */
	public static synchronized ArrayList<ConsumerInfoBean>  getConsumerInfos()
	{
		// Returns only unprocessed rows of the current card. ORDER_ID is a text column, so the
		// descending order is by string: "9" comes before "10".
		openDatabases();
		String cardid =  prefs.getString("cardid","");
		String[] args = {"0",cardid};
		String sql = "select * from messageconsumer where STATE =?   and cardid= ?   ORDER BY  ORDER_ID  desc";
		ArrayList<ConsumerInfoBean> res_al = new ArrayList<ConsumerInfoBean>();
		// Read through the writable handle; both handles are open at this point, so either would
		// work for a select.
		Cursor c = writableDb.rawQuery(sql, args);
		while(c.moveToNext())
		{
			ConsumerInfoBean info = new ConsumerInfoBean();
			info.content = c.getString(c.getColumnIndex("content"));
			info.title = c.getString(c.getColumnIndex("title"));
			info.CARD_ID = c.getString(c.getColumnIndex("CARD_ID"));
			info.nowDate = c.getString(c.getColumnIndex("nowDate"));
			info.ORDER_DATE = c.getString(c.getColumnIndex("ORDER_DATE"));
			info.ORDER_ID = c.getString(c.getColumnIndex("ORDER_ID"));
			info.GOOD_NAME = c.getString(c.getColumnIndex("GOOD_NAME"));
			info.DISTRICT_ID = c.getString(c.getColumnIndex("DISTRICT_ID"));
			info.POINTS = c.getString(c.getColumnIndex("POINTS"));
			info.IS_READ_FLAG = c.getString(c.getColumnIndex("IS_READ_FLAG"));
			info.ADDRESS = c.getString(c.getColumnIndex("ADDRESS"));
			res_al.add(info);
		}
		c.close();
		closeDatabases();
		return res_al;
	}
	
	/**
	 * 标记交易为已读
	*/
	public static synchronized void  markTradeRead(String id)
	{
		// Read and processed are separate flags: this changes only IS_READ_FLAG, so the trade
		// still appears in getTradeInfos until markTradeState is called.
		openDatabases();
		ContentValues values = new ContentValues();
		values.put("IS_READ_FLAG", 1);
		String[] args = {id};
		writableDb.update("MessageTrade", values, "ID =?", args);
		closeDatabases();
	}
	
	/**
	 * 标记系统及加油为已读
	 */
	public static synchronized void  markMessFavRead(String id,String messType)
	{
		openDatabases();
		ContentValues values = new ContentValues();
		values.put("IS_READ_FLAG", 1);
		String[] args = {id,messType};
		writableDb.update("MessFav", values, "ID =? and MESS_TYPE = ?", args);
		closeDatabases();
	}
	
	/**
	 * 获取所有快到期积分信息
	 */
	public static synchronized ArrayList<ExpiredPointsInfoBean> getExpiredPointsInfos()
	{
		// nowDate is text, so the newest-first order holds only if the stored date strings sort
		// the same way as the dates they represent.
		openDatabases();
		String cardid =  prefs.getString("cardid","");
		String[] args = {"0",cardid};
		String sql = "select * from messageexpiredpoints where STATE =?   and cardid= ?    ORDER BY  nowDate  desc";
		ArrayList<ExpiredPointsInfoBean> res_al = new ArrayList<ExpiredPointsInfoBean>();
		Cursor c = writableDb.rawQuery(sql, args);
		while(c.moveToNext())
		{
			ExpiredPointsInfoBean info = new ExpiredPointsInfoBean();
			info.content = c.getString(c.getColumnIndex("content"));
			info.title = c.getString(c.getColumnIndex("title"));
			info.expiredPoints = c.getString(c.getColumnIndex("expiredPoints"));
			info.month = c.getString(c.getColumnIndex("month"));
			info.year = c.getString(c.getColumnIndex("year"));
			info.IS_READ_FLAG = c.getString(c.getColumnIndex("IS_READ_FLAG"));
			info.nowDate =  c.getString(c.getColumnIndex("nowDate"));
			info.date_id =  c.getString(c.getColumnIndex("date_id"));
			res_al.add(info);
		}
		c.close();
		closeDatabases();
		return res_al;
	}
	
	/**
	 * 标记消费信息为已处理
	 */
	public static synchronized void  markConsumerState(String id)
	{
		// Matches by ORDER_ID, the same key that saveConsumerInfo uses for its upsert.
		openDatabases();
		ContentValues values = new ContentValues();
		values.put("STATE", 1);
		String[] args = {id};
		writableDb.update("messageconsumer", values, "ORDER_ID =?", args);
		closeDatabases();
	}
	
	/**
	 * 保存最近使用的省份，已存在的先删除再插入
	 */
	public static synchronized void  saveRecentProvince(String name,String id)
	{
		// Re-saving a province deletes its old row and inserts a new one, so it gets a fresh
		// autoincrement ID and moves to the top of getRecentProvinces.
		openDatabases();
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("PROVINCEID", id);
		String[] args = {id};
		String sql = "select * from RecentProvince where PROVINCEID =? ";
		Cursor c =  writableDb.rawQuery(sql, args);
		if(c.getCount() == 0)
		{
			writableDb.insert("RecentProvince", null, values);
		}
		else
		{
			// Example: with A stored as ID 1 and B as ID 2, saving A again deletes row 1 and
			// inserts A as ID 3, so the list reads A, B.
			writableDb.delete("RecentProvince", "PROVINCEID =?", args);
			writableDb.insert("RecentProvince", null, values);
		}
		c.close();
		closeDatabases();
	}
	
	/**
	 * 获取最近使用的省份，最多6条
	 */
	public static synchronized ArrayList<DeliveryBean>  getRecentProvinces()
	{
		// Older rows are never deleted; LIMIT 6 only caps what this method returns. SQLite column
		// names are case-insensitive, so "id" in the ORDER BY refers to the ID primary key.
		openDatabases();
		ArrayList<DeliveryBean> res_al = new ArrayList<DeliveryBean>();
		String select = "SELECT * FROM  RecentProvince ORDER BY id     desc   LIMIT 6";
		Cursor c = readableDb.rawQuery(select,null);
		while(c.moveToNext())
		{
			DeliveryBean info = new DeliveryBean();
			info.setName(c.getString(c.getColumnIndex("NAME")));
			info.setId(c.getString(c.getColumnIndex("PROVINCEID")));
			res_al.add(info);
		}
		c.close();
		closeDatabases();
		return res_al;
	}


	/**
	 * 获取所有反馈信息
	 */
	public static synchronized ArrayList<FeedbackInfoBean>  getFeedbackInfos()
	{
		openDatabases();
		String cardid =  prefs.getString("cardid","");
		String[] args = {"0",cardid};
		// FEEDBACK_ID is declared integer, so the descending order here is numeric, unlike the
		// text ORDER_ID used for consumer messages.
		String sql = "select * from messagefeedback where STATE =?   and cardid= ?    ORDER BY  FEEDBACK_ID  desc ";
		ArrayList<FeedbackInfoBean> res_al = new ArrayList<FeedbackInfoBean>();
		Cursor c = writableDb.rawQuery(sql, args);
		while(c.moveToNext())
		{
			FeedbackInfoBean info = new FeedbackInfoBean();
			info.content = c.getString(c.getColumnIndex("content"));
			info.title = c.getString(c.getColumnIndex("title"));
			info.CARD_ID = c.getString(c.getColumnIndex("CARD_ID"));
			info.nowDate =  c.getString(c.getColumnIndex("nowDate"));
			info.FEED_CONTENT = c.getString(c.getColumnIndex("FEED_CONTENT"));
			info.FEED_DESC = c.getString(c.getColumnIndex("FEED_DESC"));
			info.CUSTOMER_ID = c.getString(c.getColumnIndex("CUSTOMER_ID"));
			info.FEEDBACK_ID = c.getString(c.getColumnIndex("FEEDBACK_ID"));
			info.IS_READ_FLAG = c.getString(c.getColumnIndex("IS_READ_FLAG"));
			res_al.add(info);
		}
		c.close();
		closeDatabases();
		return res_al;
	}
	

	/**
	 * 获取所有未处理交易信息
	 */
	public static synchronized ArrayList<GetTradeInfoBean>  getTradeInfos()
	{
		// Returns the current card's unprocessed trades, highest numeric ID first, copying every
		// stored column including STATE and cardid.
		openDatabases();
		String cardid =  prefs.getString("cardid","");
		String[] args = {"0",cardid};
		String sql = "select * from MessageTrade where STATE =?   and cardid= ?    ORDER BY  ID  desc ";
		ArrayList<GetTradeInfoBean> res_al = new ArrayList<GetTradeInfoBean>();
		Cursor c = writableDb.rawQuery(sql, args);
		while(c.moveToNext())
		{
			GetTradeInfoBean info = new GetTradeInfoBean();
			info.content = c.getString(c.getColumnIndex("content"));
			info.title = c.getString(c.getColumnIndex("title"));
			info.GAS_ALL = c.getString(c.getColumnIndex("GAS_ALL"));
			info.nowDate = c.getString(c.getColumnIndex("nowDate"));
			info.IS_READ_FLAG = c.getString(c.getColumnIndex("IS_READ_FLAG"));
			info.ID = c.getString(c.getColumnIndex("ID"));
			info.CREATE_BY = c.getString(c.getColumnIndex("CREATE_BY"));
			info.STATISTICS_MONTH = c.getString(c.getColumnIndex("STATISTICS_MONTH"));
			info.CUSTOMER_ID = c.getString(c.getColumnIndex("CUSTOMER_ID"));
			info.POINTS = c.getString(c.getColumnIndex("POINTS"));
			info.AMOUNT = c.getString(c.getColumnIndex("AMOUNT"));
			info.STATE = c.getString(c.getColumnIndex("STATE"));
			info.cardid = c.getString(c.getColumnIndex("cardid"));
			res_al.add(info);
		}
		c.close();
		closeDatabases();
		return res_al;
	}

	/**
	 * 标记反馈为已读
	 */
	public static synchronized void  markFeedbackRead(String id)
	{
		openDatabases();
		ContentValues values = new ContentValues();
		values.put("IS_READ_FLAG", 1);
		String[] args = {id};
		writableDb.update("messagefeedback", values, "FEEDBACK_ID =?", args);
		closeDatabases();
	}

	/**
	 * 标记反馈为已处理
	 */
	public static synchronized void  markFeedbackState(String id)
	{
		openDatabases();
		ContentValues values = new ContentValues();
		values.put("STATE", 1);
		String[] args = {id};
		writableDb.update("messagefeedback", values, "FEEDBACK_ID =?", args);
		closeDatabases();
	}

	/**
	 * 标记消费信息为已读
	 */
	public static synchronized void  markConsumerRead(String id)
	{
		openDatabases();
		ContentValues values = new ContentValues();
		values.put("IS_READ_FLAG", 1);
		String[] args = {id};
		writableDb.update("messageconsumer", values, "ORDER_ID =? ", args);
		closeDatabases();
	}
	
	/**
	 * 获取最大的系统及加油的ID
	 */
	public static synchronized int getMaxMessFavId()
	{
		// Stays 0 when the table is empty, because max over no rows gives one row whose value is
		// NULL, and the null check then skips parseInt.
		int id = 0;
		openDatabases();
		// Covers every MESS_TYPE, so the result is the highest id across system and fuel messages
		// together.
		String select = "select max(ID) from MessFav ";
		Cursor c = writableDb.rawQuery(select,null);
		for(int i = 0; i <c.getCount() ; i++)
		{
			c.moveToPosition(i);
			// The column name of an aggregate is the expression text, so this lookup must match
			// the select exactly, spacing included.
			String ids = c.getString(c.getColumnIndex("max(ID)"));
			if(!"".equals(ids) && ids != null  )
			{
				id = Integer.parseInt(ids);
			}
		}
		c.close();
		closeDatabases();
		return id;
	}
	
	/**
	 * 标记快到期为已处理
	 */
	public static synchronized void  markExpiredState(String id)
	{
		// date_id is the key used by saveExpiredPointsInfo, so an id passed here must be that
		// value.
		openDatabases();
		ContentValues values = new ContentValues();
		values.put("STATE", 1);
		String[] args = {id};
		writableDb.update("messageexpiredpoints", values, "date_id =?", args);
		closeDatabases();
	}
	
	/**
	 * 标记快到期为已读
	 */
	public static synchronized void  markExpiredRead(String id)
	{
		openDatabases();
		ContentValues values = new ContentValues();
		values.put("IS_READ_FLAG", 1);
		String[] args = {id};
		writableDb.update("messageexpiredpoints", values, "date_id =?", args);
		closeDatabases();
	}
	
	/**
	 * 获取是否有未读的系统及加油消息
	 */
	public static synchronized boolean hasUnreadMessFav()
	{
		// True as soon as one row is unprocessed and unread, belongs to the stored province or to
		// all provinces ("-1"), and has MESS_TYPE '0', '1' or '2'.
		boolean flag = false;
		openDatabases();
		// Falls back to the fixed default id "101101" when no province has been stored in the
		// preferences.
		String province_id = prefs.getString("c_province_id", "101101");
		String sql = "select * from MessFav where STATE =? and IS_READ_FLAG=? and  (PROVINCE_ID = ?  or   PROVINCE_ID  = '-1' ) and (MESS_TYPE='0' or MESS_TYPE='1' or MESS_TYPE='2') ";
		String[] args = { "0" , "0", province_id };
		Cursor c =writableDb.rawQuery(sql, args);
		if(c.getCount() > 0 )
		{
			flag = true;
		}
		c.close();
		closeDatabases();
		return flag;
	}
	
	/**
	 *  获取未处理的系统及加油信息，按当前省份过滤
	 */
	public static synchronized ArrayList<MessFavBean>  getMessFavs(String types)
	{
		// Unlike hasUnreadMessFav, no read or type filter is applied here: every unprocessed row
		// for the province or for "-1" is returned, highest ID first.
		openDatabases();
		String province_id = prefs.getString("c_province_id", "101101");
		String[] args = { "0" , province_id};
		String sql = "select * from MessFav where STATE =?  and  (PROVINCE_ID = ?  or   PROVINCE_ID ='-1') ORDER BY  ID  desc  ";
		Cursor c =writableDb.rawQuery(sql, args);
		ArrayList<MessFavBean> res_al = new ArrayList<MessFavBean>();
		for(int i = 0; i <c.getCount() ; i++)
		{
			c.moveToPosition(i);
			MessFavBean info = new MessFavBean();
			info.MESS_TYPE =  c.getString(c.getColumnIndex("MESS_TYPE"));
			info.PIC_DESC =  c.getString(c.getColumnIndex("PIC_DESC"));
			info.CREATE_TIME =  c.getString(c.getColumnIndex("CREATE_TIME"));
			info.EDIT_TIME =  c.getString(c.getColumnIndex("EDIT_TIME"));
			info.REDIRECT_URL =  c.getString(c.getColumnIndex("REDIRECT_URL"));
			info.PIC_URL = c.getString(c.getColumnIndex("PIC_URL"));
			info.MESS_CONTENT =  c.getString(c.getColumnIndex("MESS_CONTENT"));
			info.CUSTOMER_ID =  c.getString(c.getColumnIndex("CUSTOMER_ID"));
			info.PIC_NAME =  c.getString(c.getColumnIndex("PIC_NAME"));
			info.CREATER =  c.getString(c.getColumnIndex("CREATER"));
			info.IS_READ_FLAG =  c.getString(c.getColumnIndex("IS_READ_FLAG"));
			info.ID =  c.getString(c.getColumnIndex("ID"));
			info.IS_NEW =  c.getString(c.getColumnIndex("IS_NEW")); 
			info.TITLE =  c.getString(c.getColumnIndex("TITLE"));
			res_al.add(info);
		}
		c.close();
		closeDatabases();
		return res_al;
	}
	
	
	/**
	 * A new helper is created only when the handle is missing or was closed by closeDatabases. Any
	 * exception is printed and swallowed, leaving the field with its previous value.
	 */
	private static void openWritableDb()
	{
		try
		{
			if(writableDb == null ||( writableDb != null && !writableDb.isOpen()))
			{
				writableDb = new SqliteDB(appContext).getWritableDatabase();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Same logic as openWritableDb, but uses a separate helper instance to fill readableDb.
	 */
	private static void openReadableDb()
	{
		try
		{
			if(readableDb == null ||( readableDb != null && !readableDb.isOpen()))
			{
				readableDb = new SqliteDB(appContext).getReadableDatabase();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Each public method calls this first, because closeDatabases at the end of the previous call
	 * left both handles closed.
	 */
	private static void openDatabases()
	{
		openWritableDb();
		openReadableDb();
	}
	
	/**
	 * Closes both handles but keeps the references; the isOpen checks above then treat the closed
	 * objects as needing to be reopened.
	 */
	private static void closeDatabases()
	{
		if(writableDb != null)
		{
			writableDb.close();
		}
		if(readableDb != null)
		{
			readableDb.close();
		}
	}
	
	/**
	 * If several rows share the URL, the last row wins; no match gives "". String.valueOf turns a
	 * null url into the text "null", which is then bound as the argument.
	 */
	public static synchronized  String getImagePath(String url)
	{
		String res = null; 
		openDatabases();
		String sql = "SELECT  *  FROM IMAGE_TABLE WHERE IMAGE_URL= ?";
		Cursor c = writableDb.rawQuery(sql,new String[]{String.valueOf(url)});
		for(int i = 0; i <c.getCount() ; i++)
		{
			c.moveToPosition(i);
			// The column name is spelled IMAGE_PTAH in IMAGE_TABLE as well, so the two must stay
			// the same if either one is changed.
			res = c.getString(c.getColumnIndex("IMAGE_PTAH"));
		}
		c.close();
		closeDatabases();
		if(res == null)
			return "";
		return res;
	}
	
	/**
	 * Opens the "yekframe" database at schema version 4; SQLiteOpenHelper calls onCreate for a new
	 * file and onUpgrade when the stored version is lower.
	 */
	private static class SqliteDB extends SQLiteOpenHelper
	{
		
		public SqliteDB(Context context)
		{
		    super(context, "yekframe", null, 4); 
		}
		
		
		/**
		 * Creates every table at once. The message tables have no primary key, so the save methods
		 * above enforce one row per id by checking before they insert.
		 */
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			String sql = new String();
			
			sql = "create table fileinfo(_id integer primary key AUTOINCREMENT,"
			+"startposition integer,endposition integer,filesize integer,completesize integer,savepath text,url text)";
			db.execSQL(sql);
			
			sql = new String();
			sql = "create table cachefile(_id integer primary key AUTOINCREMENT," + "cachepath text,cachetime text)";
			db.execSQL(sql);
			
			// PROVINCE_ID holds either a real province id or "-1" for all provinces. STATE and
			// IS_READ_FLAG are text columns, so they store the values as '0' and '1'.
			sql = "create table MessFav(ID                   integer,   MESS_TYPE            varchar(2) ,   PIC_DESC             text,   CREATE_TIME          text,   EDIT_TIME            text,   REDIRECT_URL         text,   PIC_URL              text,   MESS_CONTENT         blob,   CUSTOMER_ID          text,   PROVINCE_ID          text,   CREATER              text,   IS_READ_FLAG         varchar(2),   IS_NEW               varchar(2),   TITLE                text,   PIC_NAME             PIC_NAME,    STATE               text" +
					" );";
			
			db.execSQL(sql);
			
			sql = "create table MessageTrade (" +
					  "content              blob, " +
					  " title                text, " +
					  " GAS_ALL              text, " +
					  " nowDate              text, " +
					  " IS_READ_FLAG         text, " +
					  " ID                   integer, " +
					  " CREATE_BY            text, " +
					  " STATISTICS_MONTH     text, " +
					  " CUSTOMER_ID          text, " +
					  " POINTS               text, " +  //积分
					  " cardid         text," +  
					  " AMOUNT               text,"+
					  " STATE                text"+ 
					  ");";
			
			db.execSQL(sql);
			
			sql = "create table messagefeedback(" +
			    " content              blob,  "+  
				" title                text,  "+ 
				" CARD_ID              text,  "+ 
				" nowDate              text,  "+ 
				" FEED_CONTENT         blob,  "+ 
				" FEED_DESC            text, "+ 
				" CUSTOMER_ID          integer, "+ 
				" FEEDBACK_ID          integer, "+   
				" IS_READ_FLAG         text, "+  
				" cardid         text, " +
				" STATE                text"+  
				");"; 
				
			db.execSQL(sql);
			
			sql = "create table messageconsumer(" +
				" content              blob,  " +
				" title                text, "+
				" ORDER_DATE           text, " +
				" CARD_ID              text, " +
				" ORDER_ID             text, " +
				" GOOD_NAME            text, "+
				" DISTRICT_ID          text, " +
				" nowDate              text,"+ 
				" ADDRESS              text,"+ 
				" PROVINCE_ID          text,"+ 
				" POINTS               text, "+ 
				" cardid         text,"	+
				" IS_READ_FLAG         text,"+  
				" STATE                text"+ 
				");";
			db.execSQL(sql);
			
			sql = "create table messageexpiredpoints(" + 
				" content              blob,  "+ 
				" title                text, " + 
				" expiredPoints        text, " + 
				" month                text, " + 
				" year                 text, " +
				" nowDate              text , " +
				" date_id              text , " +
				" IS_READ_FLAG         text, "+  
				" cardid         text,  " +  
				" STATE                text"+ 
				");";
			db.execSQL(sql);
			
			sql = "create table noticeTab(" + 
				"clickread            text, " + 
				"date                 text, " + 
				"goodname             integer, " + 
				"id                   text, " + 
				"issuedate            text," + 
				"labels             text, " + 
				"noticedetail         text, " + 
				"type                 text, " + 
				"IS_READ_FLAG         text, " + 
				"STATE                text" +
				");";
			db.execSQL(sql);
			
			// The AUTOINCREMENT ID gives the recency order that saveRecentProvince and
			// getRecentProvinces rely on.
			sql = "create table RecentProvince("
					+ "ID                   integer primary key AUTOINCREMENT,"
					+" PROVINCEID         text,"
					+"NAME                 text"
					+");";
			db.execSQL(sql);
			
			sql = "create table IMAGE_TABLE("
					+ "ID                     integer primary key AUTOINCREMENT," +
					" IMAGE_URL            text," + 
					" IMAGE_PTAH           text," + 
					" GOTO_URL           text," + /*跳转URL*/
					" IMAGE_GROUP           text," +
					" title           text," +
					" context           blob," + /*正文*/
					" time           text," + 
					" IMAGE_TYPE           text" + 
					");";
			db.execSQL(sql);
			
		}
		 
		/**
		 * Drops only fileinfo and cachefile before running onCreate again.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			db.execSQL("drop table if exists fileinfo");
			db.execSQL("drop table if exists cachefile");
			onCreate(db);
		}
	}
	
}
