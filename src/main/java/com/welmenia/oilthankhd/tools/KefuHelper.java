/*
 * Opens a customer-service chat through the Ntalker SDK by initialising it, building a login id
 * and display name from values kept in PrefsHelper, logging in and then starting the chat for a
 * reception group id. A device id is generated and saved under "uuid" on first use, and it becomes
 * the login id when no "xnuid_data" is stored. generateRandomNum supplies an eight-digit nickname
 * when no "cardid" is stored. Any exception in this sequence is caught and printed, so the chat
 * screen just does not open.
 */
package com.welmenia.oilthankhd.tools;

import android.content.Context;
import android.text.TextUtils;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import com.frame.utils.LogUtils;
import com.frame.utils.PrefsHelper;

import java.util.Random;

public class KefuHelper {
    /* 8位纯数字 */
    public static String generateRandomNum() {
        // Each of the eight passes appends one digit from 0 to 9, so the result always has eight
        // characters and may start with zero, e.g. "04719382".
        StringBuilder s = new StringBuilder();
        Random rand = new Random();
        int randNum = 8;
        for (int j = 0; j < randNum; j++) {
            s.append(rand.nextInt(10));
        }
        String result = s.toString();
        LogUtils.log("0000", "generatNum ** result = " + result);
        return result;
    }

    public static void initKefu(Context context) {
        Ntalker.getBaseInstance().initSDK(context, "YOUR_XN_SITE_ID", "YOUR_XN_SDK_KEY");
        Ntalker.getBaseInstance().enableDebug(false);
    }

    /**
     * @param paramJson 商户自定参数
     * @param chatParamsBody 客服参数
     */
    public static void startKefuChat(Context context, PrefsHelper sp, String paramJson, ChatParamsBody chatParamsBody) {
        try {
            // The SDK is initialised on every call, before the login and startChat calls that
            // depend on it.
            initKefu(context);
            //登录
            String uuid = sp.getString("uuid", "");
            // The uuid is created once and persisted, so later calls reuse the same id and the
            // fallback at the xnuid check is never empty.
            if (TextUtils.isEmpty(uuid)) {
                uuid = DeviceUtils.generateDeviceId();
                sp.putString("uuid", uuid);
            }
            String xnuId = sp.getString("xnuid_data", "");
            String xnuserName = sp.getString("cardid", "");
            String settingId = sp.getString("settingid_data", "");

            LogUtils.log("0000", "**本地获取**  xnuId = " + xnuId + "-- xnuserName = " + xnuserName + " -- settingId = " + settingId);
            //xnuid为空时取uuid
            if (TextUtils.isEmpty(xnuId)) {
                xnuId = sp.getString("uuid", "");
            }
            if (TextUtils.isEmpty(xnuserName)) {
                xnuserName = generateRandomNum();//昵称
            } else {
                // Keeps only the last eight characters, e.g. "1234567890123456" becomes
                // "90123456". A cardid shorter than eight throws, the catch below swallows it, and
                // no chat starts.
                xnuserName = xnuserName.substring(xnuserName.length() - 8);
            }

            if (TextUtils.isEmpty(settingId)) {
                settingId = "YOUR_XN_SETTING_ID";//接待客服组id
            }
            LogUtils.log("0000", "***  xnuId = " + xnuId + " -- xnuId.length = " + xnuId.length() + "-- xnuserName = " + xnuserName + " -- settingId = " + settingId);
            // The error code is only logged, and startChat runs whatever its value.
            int loginErrorCode = Ntalker.getBaseInstance().login(xnuId, xnuserName, 0);
            LogUtils.log("0000", "***  login = " + loginErrorCode);
            //传参数 --- 客服
            chatParamsBody.erpParam = "android";//商户参数传递
            LogUtils.log("0000", "***  ChatParamsBody = >  startPageTitle = " + chatParamsBody.startPageTitle + " -- startPageUrl = " + chatParamsBody.startPageUrl
                    + " -- erpParam = " + chatParamsBody.erpParam + " -- settingId = " + settingId);
            //进入对话界面
            Ntalker.getBaseInstance().startChat(context, settingId, paramJson, chatParamsBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
