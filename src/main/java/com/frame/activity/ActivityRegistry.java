/*
 * Keeps app-wide static navigation state: two parallel stacks of page ids and names, a stack of
 * live activities, and a cache of activity entries read from the asset activity.xml.
 * getActivityClass answers from the cache and, on a miss, rebuilds it through parseActivityXml
 * before trying once more. pushPage and popPage must be called in pairs so the two page stacks
 * stay aligned.
 */
package com.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import com.frame.model.UrlInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *  Activity管理
 *  
 */
public class ActivityRegistry {
	public static Stack<String> pageNames = new Stack<String>();
	public static Stack<String> pageTags = new Stack<String>();
	public static HashMap<String, UrlInfo> activityInfos = new HashMap<String, UrlInfo>();

	/**
	 * Returns null when the target is still absent after reparsing, when the asset can't be read,
	 * or when the class name can't be loaded; these failures are only printed.
	 */
	public static Class getActivityClass(Context context, String target) {
		try {
			// 如果缓存中包含该页面
			if (activityInfos.containsKey(target)
					&& activityInfos.get(target) != null) {
				return Class.forName(activityInfos.get(target).path);
			} else {
				try {
					// A miss drops every cached entry before reparsing, so the cache always holds
					// the result of one full read of the file.
					activityInfos.clear();
					parseActivityXml(context, "activity.xml");
					// 解析后的数据中没有class参数，说明没有解析出来
					if (activityInfos.containsKey(target)
							&& activityInfos.get(target) != null) {
						return Class.forName(activityInfos.get(target).path);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
 
		return null;
	}

	/**
	 * Both stacks must be non-empty, since popping an empty Stack throws EmptyStackException.
	 */
	public static void popPage() {
		pageNames.pop();
		pageTags.pop();
	}

	public static void pushPage(String id, String name) {
		pageNames.push(id);
		pageTags.push(name);

	}

	public static Stack<Activity> activities = new Stack<Activity>();

	public static void clearAll() {
		pageNames.clear();
		pageTags.clear();
		activityInfos.clear();
		activities.clear();
	}

	public static void parseActivityXml(Context context, String fileName)
			throws IOException {
		XmlPullParser pullParser = Xml.newPullParser();
		InputStream inputStream = context.getAssets().open(fileName);
		try {
			pullParser.setInput(inputStream, "UTF-8");
			int eventType = pullParser.getEventType();
			UrlInfo tempUrlInfo;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("activity".equals(pullParser.getName())) {
						tempUrlInfo = new UrlInfo();
						tempUrlInfo.url = pullParser.getAttributeValue(null,
								"id");
						tempUrlInfo.name = pullParser.getAttributeValue(null,
								"name");
						tempUrlInfo.path = pullParser.getAttributeValue(null,
								"classname");
						tempUrlInfo.extra = pullParser.getAttributeValue(null,
								"isinGroup");
						tempUrlInfo.key = pullParser.getAttributeValue(null,
								"desc");
						// Entries are keyed by the name attribute, which is what getActivityClass
						// looks up; a later element with the same name replaces the earlier one.
						activityInfos.put(tempUrlInfo.name, tempUrlInfo);
					}
					break;
				}
				eventType = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			// The stream is opened before the try, so a failed open propagates as IOException,
			// while any parse failure still reaches this close.
			inputStream.close();
		}
	}
}
