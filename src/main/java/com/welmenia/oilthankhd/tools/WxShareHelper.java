/*
 * Wraps WeChat OpenSDK calls for sharing a web link and for requesting an OAuth login. Both entry
 * points first call checkWxInstalled, which recreates and registers the shared API object in
 * MyApplication.wxApi, shows a toast and stops when WeChat is absent. Only after that is a request
 * built and sent through that object. shareWebpage downloads its thumbnail picture on the calling
 * thread before sending, so the share waits on that network fetch.
 */
package com.welmenia.oilthankhd.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.page.MyApplication;
import com.frame.utils.LogUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信分享及微信登录相关类
 */
public class WxShareHelper {
    public static int wxInitFlag;

    // 下载网络图片，失败时返回null
    public static Bitmap downloadBitmap(String url) {
        // Any IOException yields null, and decodeStream also returns null for data it cannot
        // decode, so callers must check before using the bitmap.
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 注册微信
     **/
    public static void registerWx(Context context) {
        // Uses the application context, so the static field keeps no reference to a short-lived
        // context passed in.
        MyApplication.wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(),
                context.getString(R.string.wx_app_id), false);
        // 将应用的appId注册到微信
        MyApplication.wxApi.registerApp(context.getString(R.string.wx_app_id));
    }

    /**
     * 微信链接分享方法
     **/
    public static void shareWebpage(Context context, String url, String title,
                                    String description, String picUrl, int type) {
        LogUtils.log("0000", "WxUrlShare");
        if (!checkWxInstalled(context))
            return;
        Bitmap bitmap = downloadBitmap(picUrl);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        if (bitmap != null) {
            // The image is scaled to a 50x50 thumbnail, and the full-size download is recycled
            // straight away because only the thumbnail bytes are sent.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
            bitmap.recycle();

            msg.thumbData = BitmapUtils.bitmapToBytes(thumb, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, letting a response be
        // matched to this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // type goes straight through as the SDK scene, which selects where the link is shared.
        req.scene = type;

        MyApplication.wxApi.sendReq(req);
    }

    /**
     * 微信登录方法
     **/
    public static void loginWx(Context context) {
        LogUtils.log("0000", "WxLogin");
        if (!checkWxInstalled(context))
            return;
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests user-profile access, and state is returned with the response so
        // the callback can recognise this login.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        MyApplication.wxApi.sendReq(req);
    }

    // 判断是否已安装微信
    public static boolean checkWxInstalled(Context context) {
        // Registering inside the check means every share or login rebuilds wxApi before using it.
        registerWx(context);
        if (!MyApplication.wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(context, "未安装微信，请安装微信后重试");
            return false;
        }
        return true;
    }

    public static int defaultFlag = 1;
}
