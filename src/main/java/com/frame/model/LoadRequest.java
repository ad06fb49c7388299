/*
 * RequestInfo extended for StreamLoader: useAltSource chooses getStream over postStream, and
 * response receives the parsed body before onLoadResult(8000).
 */
package com.frame.model;

import android.content.Context;
import android.os.Handler;

import com.frame.json.JsonParser;

import java.io.Serializable;

public class LoadRequest extends RequestInfo implements Serializable {
    public Context context;
    public Handler handler;
    public JsonParser parser;
    public String response;
    public boolean useAltSource;
    public boolean needsRetry;
    public int retryAttempt;
    public boolean fromCache;
}
