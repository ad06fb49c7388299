/*
 * Performs blocking HTTP calls with OkHttp and hands back the raw response body as an InputStream.
 * getStream sends the params as a GET query string and postStream sends them as a form body. Both
 * add the caller's headers and return null on IOException. A lazily created singleton holds the
 * client field, which each request replaces with a freshly built client.
 */
package com.frame.loader;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebSettings;

import com.welmenia.oilthankhd.page.MyApplication;
import com.frame.model.RequestInfo;
import com.frame.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.FormBody;

public class NetManager {
	private OkHttpClient client;
	private NetManager() {
	}

	public static NetManager instance;

	/**
	 * Synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized NetManager getInstance() {
		if (instance == null) {
			instance = new NetManager();
		}

		return instance;

	}

	@SuppressLint("NewApi")
	private static String getUserAgent() {
		String userAgent = "";
		if (Build.VERSION.SDK_INT >= 17) {
			try {
				userAgent = WebSettings.getDefaultUserAgent(MyApplication.getAppContext());
			} catch (Exception e) {
				userAgent = System.getProperty("http.agent");
			}
		} else {
			userAgent = System.getProperty("http.agent");
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0, length = userAgent.length(); i < length; i++) {
			char c = userAgent.charAt(i);
			if (c <= 0x1f || c >= 0x7f) {
				sb.append(String.format("\\u%04x", (int)c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
 
	private InputStream openGetStream( RequestInfo requestInfo) {
		int time = 20;
		// Connects time out after 30 seconds and reads and writes after 20; the pool keeps up to 5
		// idle connections for one second.
		client = new OkHttpClient.Builder()
				.connectTimeout(30, TimeUnit.SECONDS)
				.connectionPool(new ConnectionPool( 5,  1,
						TimeUnit.SECONDS)).writeTimeout(time, TimeUnit.SECONDS)
				.readTimeout(time, TimeUnit.SECONDS).build();
		Response result = null;
		// 拼接url
		StringBuffer url = new StringBuffer(requestInfo.url);
		StringBuffer headerString = null;
		// The params map supplies the query string. With entries a=1 and b=2 the URL ends in
		// "?a=1&b=2".
		if (requestInfo.params != null && requestInfo.params.size() > 0) {
			headerString = new StringBuffer();
			// Only the cacheable branch URL-encodes values, mapping null to ""; the other branch
			// appends keys and values unchanged, so a null value appears as the text "null".
			if(requestInfo.cacheable){
				for (Map.Entry<String, String> entry : requestInfo.params
						.entrySet()) {
					headerString.append(entry.getKey() + "="
							+ URLEncoder.encode(entry.getValue() == null ? ""
									: entry.getValue()) + "&");
				}
			}else{
				for (Map.Entry<String, String> entry : requestInfo.params
						.entrySet()) {
					headerString.append(entry.getKey() + "="
							+ entry.getValue() + "&");
				}
			}
			// Drops the trailing '&' left by the last entry; the map is known to be non-empty
			// here.
			headerString.deleteCharAt(headerString.length() - 1);
		}
		String strUrl = null;
		if (headerString == null) {
			strUrl = requestInfo.url;
			LogUtils.info("1242netManager", "yNetManager url " + strUrl);
		} else {
			strUrl = url.append("?").append(headerString).toString();
			LogUtils.info("1242netManager", "yNetManager url1 " + strUrl);
		}
		Request.Builder builder = new Request.Builder()
				.url(strUrl);
		// 添加头
		if (requestInfo.headers != null) {
			for (Map.Entry<String, String> entry : requestInfo.headers
					.entrySet()) {
				LogUtils.info("1242net",
						"post: " + "key: " + entry.getKey()
								+ " value: " + entry.getValue());
				builder.addHeader(
						entry.getKey(), entry.getValue());
			}
		}
		
		builder.method("GET",(RequestBody)null);
		Request build = builder.build();
		Call c = client
				.newCall(build);
		try {
			result = c.execute();

			// The stream stays tied to the open response, so the caller must read and close it to
			// release the connection. contentLength is -1 when the server gives no length.
			InputStream input = result.body().byteStream();
			requestInfo.contentLength = result.body().contentLength();
			return input;
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Only execution failures end here; a non-2xx response is not an exception and still
		// returns its body.
		return null;
	}

	private InputStream openPostStream(RequestInfo requestInfo) {

		int time = 20;
		client = new OkHttpClient.Builder()
				.connectTimeout(30, TimeUnit.SECONDS)
				.connectionPool(new ConnectionPool( 5,  1,
						TimeUnit.SECONDS)).writeTimeout(time, TimeUnit.SECONDS)
				.readTimeout(time, TimeUnit.SECONDS).build();
		FormBody requestBody = null;
		FormBody.Builder formEncodingBuilder = new FormBody.Builder();

		// For POST, the params map becomes the form-encoded body. A null map still produces an
		// empty form body.
		if (requestInfo.params != null) {
			// Both branches add the same pairs and differ only in logging; FormBody does the
			// encoding either way.
			if(requestInfo.cacheable){
				for (Map.Entry<String, String> entry : requestInfo.params
						.entrySet()) {
					formEncodingBuilder.add(entry.getKey(),
							entry.getValue());
					LogUtils.verbose("0000", "Body：" + entry.getKey() + "=" + entry.getValue());
				}
			}else{
				for (Map.Entry<String, String> entry : requestInfo.params
						.entrySet()) {
					LogUtils.verbose("0000", "else post: " + "key: " + entry.getKey()
							+ " value: " + entry.getValue());
					formEncodingBuilder.add(entry.getKey(),
							entry.getValue());
					LogUtils.verbose("0000", "Body：" + entry.getKey() + "=" + entry.getValue());
				}
			}
		}
		requestBody = formEncodingBuilder.build();

		Request.Builder mBuilder = new Request.Builder();
		if (requestInfo.headers != null) {
			for (Map.Entry<String, String> entry : requestInfo.headers.entrySet()) {
				mBuilder.addHeader(entry.getKey(), entry.getValue());
			}
		}
		LogUtils.verbose("0000", "请求的url：" + requestInfo.url);
		// Any User-Agent value taken from headers is dropped first, so the escaped default agent is
		// always the one sent.
		Request request = mBuilder.url(requestInfo.url).removeHeader("User-Agent")
				.header("User-Agent", getUserAgent()).post(requestBody).build()
				;
		Call call = client.newCall(request);
		Response result = null;
		try {
			result = call.execute();
			// Unlike the GET path, this does not update contentLength on the request.
			InputStream input = result.body().byteStream();
			return input;
		} catch (IOException e) {
			e.printStackTrace();

		}

		return null;
	}

	public InputStream getStream(RequestInfo requestInfo) {
		 
		return openGetStream(requestInfo);

		
	}

	public InputStream postStream(RequestInfo requestInfo) {
		return openPostStream(requestInfo);
	}

}
