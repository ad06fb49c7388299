/*
 * Base for loaders that fetch a LoadRequest on a fresh thread. The stream comes from NetManager
 * (getStream when useAltSource is set, postStream otherwise) and is parsed to a string by
 * StreamParser. The string is stored in request.response and checked. Each outcome reaches the
 * subclass through onLoadResult with code 8000, 8002 or 8003.
 */
package com.frame.loader;

import com.welmenia.oilthankhd.tools.ResponseChecker;
import com.frame.model.LoadRequest;
import com.frame.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>Description: loads a request on a new thread and reports the result code
 * (8000 success, 8002 connection failed, 8003 no or empty response)</p>
 */
public abstract class  StreamLoader {

    private StreamParser parser = null;
    private NetManager source = null;
    public StreamLoader(){
        parser = StreamParser.getInstance();
        source = NetManager.getInstance();
    }

    /**
     * Returns at once. onLoadResult runs on the worker thread, so subclasses that touch views must
     * hand off to a handler.
     */
    protected void loadAsync(final LoadRequest request) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                InputStream jsonString = null;
                try {
                    if (request.useAltSource) {
                        jsonString = source.getStream(request);
                    } else {
                        jsonString = source.postStream(request);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while opening the stream, runtime ones included, is reported
                    // as 8002.
                    onLoadResult(request, 8002);
                    return;
                }
                if (jsonString == null) {
                    onLoadResult(request, 8003);
                    return;
                }
                String resultString = null;
                try {
                    resultString = parser.parse(jsonString);
                    LogUtils.info("0000", "yBaseRequestDataUtils " + resultString);
                } catch (IOException e) {
                    e.printStackTrace();
                    onLoadResult(request, 8003);
                    return;
                }
                // An empty body counts as no response, the same as a null stream.
                if (resultString.length() == 0) {
                    onLoadResult(request, 8003);
                    return;
                }
                // The body is stored before the check, so a subclass receiving 8000 finds it on
                // the request.
                request.response = resultString;
                new ResponseChecker().check(resultString);
                onLoadResult(request, 8000);
            }

        }).start();
    }


    /**
     * Called exactly once per loadAsync, with 8000, 8002 or 8003.
     */
    protected abstract void onLoadResult(LoadRequest request, int errorCode);
}
