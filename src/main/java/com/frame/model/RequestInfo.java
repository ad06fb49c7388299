/*
 * Request description given to NetManager; the image loaders treat a contentLength still at 0 as
 * an empty response.
 */
package com.frame.model;

import java.io.Serializable;
import java.util.HashMap;

public class RequestInfo  implements Serializable {
    public String url = "";
    public int timeoutMillis = 30000;
    public boolean cacheable = true;
    public long contentLength = 0;
    public HashMap<String, String> params;
    public HashMap<String, String> headers;
}
