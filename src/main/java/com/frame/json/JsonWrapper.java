/*
 * Wraps either a JSONObject or a JSONArray, and each constructor sets only one of them. Key-based
 * methods read the object and index-based methods read the array, so each works only on a wrapper
 * built from the matching kind. Nested values come back as new wrappers, and the get* methods
 * simply delegate to the opt* ones, so they share the same defaults.
 */
package com.frame.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  JSON包装类
 */

public class JsonWrapper {
    private JSONArray array;
    private JSONObject object;

    public JsonWrapper(String json) throws JSONException {
        this.object = new JSONObject(json);
    }

    public JsonWrapper(JSONArray array) {
        this.array = array;
    }

    public JsonWrapper(JSONObject object) {
        this.object = object;
    }

    public int length() {
        return this.array.length();
    }

    public String getStringAt(int index) throws JSONException {
        return this.array.getString(index);
    }

    public String optString(String key) throws JSONException {
        // isNull is true for a missing key as well as for a JSON null, so both give "" here, 0 in
        // optInt, and null in optArray and optObject.
        return this.object.isNull(key) ? "" : this.object.getString(key);
    }

    public int optInt(String key) throws JSONException {
        // A present value that isn't numeric still throws JSONException from getInt.
        return this.object.isNull(key) ? 0 : this.object.getInt(key);
    }

    public JsonWrapper getObjectAt(int index) throws JSONException {
        return new JsonWrapper(this.array.getJSONObject(index));
    }

    public JsonWrapper optArray(String key) throws JSONException {
        return this.object.isNull(key) ? null : new JsonWrapper(this.object.getJSONArray(key));
    }

    public JsonWrapper optObject(String key) throws JSONException {
        return this.object.isNull(key) ? null : new JsonWrapper(this.object.getJSONObject(key));
    }

    public String getString(String key) throws JSONException {
        return optString(key);
    }

    public String getString(int index) throws JSONException {
        return getStringAt(index);
    }

    public JsonWrapper getArray(String key) throws JSONException {
        return optArray(key);
    }

    public JsonWrapper getObject(String key) throws JSONException {
        return optObject(key);
    }

    public JsonWrapper getObject(int index) throws JSONException {
        return getObjectAt(index);
    }
}
