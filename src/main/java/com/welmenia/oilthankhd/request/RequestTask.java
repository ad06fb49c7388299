package com.welmenia.oilthankhd.request;

import com.frame.model.LoadRequest;

/**
 * One request to the backend: which request it is for its caller (requestType), the page that
 * sent it, and the parsed result.
 */
public class RequestTask extends LoadRequest {
    /**
     * The page's result handler checks it to tell its own requests apart, e.g. 0 for home_page.
     */
    public int requestType;
    public Object result;
    public Object page;
    public boolean notifyPostLogged;
    public boolean notifyPostUnlogged;
    public boolean notifyGetUnlogged;
    public boolean notifyFailed;
}
