/*
 * Builds the footer navigation model from a response whose top level is a JSON array. Each element
 * becomes an InitFootNavigationInfoBean with two image URLs and an index, appended to info in
 * array order.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.InitFootNavigationBean;
import com.welmenia.oilthankhd.bean.InitFootNavigationInfoBean;
import com.frame.json.JsonParser;
import com.frame.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FootNavigationParser extends JsonParser {
    @Override
    public Object parse(String buffer) throws JSONException {

        //将数据打包到bean里
        InitFootNavigationBean initFootNavigationBean = new InitFootNavigationBean();

        JSONArray jsonArray = new JSONArray(buffer);

        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);

            InitFootNavigationInfoBean initFootNavigationInfoBean = new InitFootNavigationInfoBean();
            // Unlike the opt methods used elsewhere, getString and getInt throw JSONException when
            // a key is missing, so one incomplete entry aborts the whole parse.
            initFootNavigationInfoBean.N_ANDROID_MOUSE_PIC_IMG = jsonObject.getString("N_ANDROID_MOUSE_PIC_IMG");
            initFootNavigationInfoBean.N_ANDROID_MOUSEDOWN_PIC_IMG = jsonObject.getString("N_ANDROID_MOUSEDOWN_PIC_IMG");
            initFootNavigationInfoBean.N_INDEX = jsonObject.getInt("N_INDEX");

            initFootNavigationBean.info.add(initFootNavigationInfoBean);

        }
        // The size check keeps get(2) within bounds. With three entries, index 2 is the last one
        // and its normal-state image is logged.
        if (initFootNavigationBean.info.size() > 2) {
            LogUtils.info("1542", initFootNavigationBean.info.get(2).N_ANDROID_MOUSE_PIC_IMG);
        }


        return initFootNavigationBean;
    }
}
