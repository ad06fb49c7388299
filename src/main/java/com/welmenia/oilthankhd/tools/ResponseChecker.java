package com.welmenia.oilthankhd.tools;

import com.frame.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Checks every backend answer before it is handed on: an answer that is no JSON is logged.
 */
public class ResponseChecker {

    public boolean check(String response) {
        try {
            // nextValue reads only the first value, so text after a complete object or array still
            // passes, while a bare string or number fails.
            Object value = new JSONTokener(response).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                return true;
            }
        } catch (JSONException e) {
            // reported below
        }
        LogUtils.error("ResponseChecker", "not JSON: " + response);
        return false;
    }
}
