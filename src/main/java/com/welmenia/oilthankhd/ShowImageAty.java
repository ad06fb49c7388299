/*
 * Shows one image, given by the imageurl extra, inside a WebView and lets the user save it.
 * onCreate builds an HTML page around the escaped URL before initViews loads it into the WebView.
 * The download button fetches the image on a background thread with downloadBitmap, which unwraps
 * gzip responses through wrapGzipStream and decodes the bytes gathered by readBytes. saveBitmap
 * then writes it as a JPEG, and a dialog on the UI thread reports success or failure.
 */
package com.welmenia.oilthankhd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class ShowImageAty extends Activity {
    AlertDialog.Builder dialogBuilder;
    private TextView downloadButton;
    int screenWidth;
    private TextView backButton;
    private WebView webView;
    String html;

    /**
     * Always points at the oilthank folder under the external storage root; the Context argument
     * is not consulted.
     */
    public static File getImageDir(Context activity) {
        return new File(Environment.getExternalStorageDirectory().getPath() + "/oilthank/");
    }

    public static File getImageFile(Context activity, String fileName) {
        String path;
        // Falls back to the app cache directory when external storage is not mounted. For example,
        // fileName "image" gives <external>/oilthank/image or <cache>/image.
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                .getExternalStorageState())) {
            path = ShowImageAty.getImageDir(activity).getPath();
        } else {
            path = activity.getCacheDir().getPath();
        }
        return new File(path + File.separator + fileName);
    }

    public static InputStream wrapGzipStream(URLConnection imgUrlConn,
                                             InputStream is) {
        // Scans every header's value list, not one particular header. It wraps the stream in a
        // GZIPInputStream if any value's string form contains gzip, and returns the plain stream
        // if building that wrapper throws.
        Map fields = imgUrlConn.getHeaderFields();
        boolean match = false;
        for (Iterator it = fields.keySet().iterator(); it.hasNext(); ) {
            Object key = it.next();
            String typeConent = fields.get(key).toString();
            if (typeConent.indexOf("gzip") != -1) {
                match = true;
                break;
            }
        }
        if (match) {
            try {
                return new GZIPInputStream(is);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return is;
    }

    private static byte[] readBytes(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Reads in 1024-byte chunks until end of stream, so the whole body is held in memory
        // before BitmapFactory decodes it.
        byte[] buf = new byte[1024];
        int read;
        while ((read = is.read(buf, 0, 1024)) != -1) {
            bos.write(buf, 0, read);
            bos.flush();
        }
        return bos.toByteArray();
    }

    // 下载图片
    public static Bitmap downloadBitmap(String img) {
        // Returns null when the URL is malformed, the request fails or the bytes do not decode as
        // an image. Every exception is printed and swallowed.
        Bitmap bitmap = null;
        URL url;
        InputStream is;
        try {
            url = new URL(img);
            // 通过url发起请求
            if (url != null && url.getContent() != null) {
                URLConnection imgUrlConn = url.openConnection();
                imgUrlConn.connect();
                is = imgUrlConn.getInputStream();
                is = wrapGzipStream(imgUrlConn, is);
                byte[] imgBytes = readBytes(is);
                if (imgBytes != null) {
                    bitmap = BitmapFactory.decodeByteArray(imgBytes, 0,
                            imgBytes.length);
                }
                if (is != null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private String imageUrl;

    private void loadImageUrl() {
        // The imageurl extra may be absent; String.valueOf turns null into the text "null", so the
        // page is still built.
        imageUrl = getIntent().getStringExtra("imageurl");

        // the URL is escaped because it is placed inside an HTML attribute
        html = "<div  align=\"center\" style=\"width:100%; "
                + "height:100%; position:absolute;\">"
                + "<img src=\""
                + TextUtils.htmlEncode(String.valueOf(imageUrl))
                + "\"\""
                + "  style=\"position:relative; top:15%;\"/></div>";
    }

    public String getFileName(String url) {
        String name = null;
        name = url.substring(url.lastIndexOf("/") + 1);
        return name;
    }

    protected void initViews() {
        backButton = (TextView)findViewById(R.id.txt_back);
        downloadButton = (TextView) findViewById(R.id.download_txt);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network and file work run on a new thread. The result dialogs are posted back
                // with runOnUiThread because dialogs must be shown on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap b = downloadBitmap(imageUrl);
                        try {
                            // A null bitmap from a failed download makes saveBitmap throw
                            // IOException, so that case also ends in the failure dialog.
                            saveBitmap(b, getFileName(imageUrl));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialogBuilder = new AlertDialog.Builder(ShowImageAty.this);
                                    dialogBuilder
                                            .setMessage(
                                                    "已保存成功至oilthank文件夹/image")
                                            .setPositiveButton(getString(R.string.sure),
                                                    null).show();
                                }
                            });
                        } catch (IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialogBuilder = new AlertDialog.Builder(ShowImageAty.this);
                                    dialogBuilder
                                            .setMessage("保存图片失败")
                                            .setPositiveButton(
                                                    getString(R.string.sure),
                                                    null).show();
                                }
                            });

                        }


                    }
                }).start();
            }
        });

        // 展示图片
        webView = (WebView) findViewById(R.id.webView);
        // A transparent background leaves only the image visible.
        webView.setBackgroundColor(0);// 设置背景色
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Hides the on-screen zoom buttons while pinch zoom stays enabled through the settings
        // above.
        setZoomControlGone(webView);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setTextZoom(100);
        // Initial scale 150 opens the page at 150 percent.
        webView.setInitialScale(150);
        // There is no base URL, and the content is the html string prepared by loadImageUrl, which
        // therefore must run first.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    // 保存到sdcard
    public void saveBitmap(Bitmap b, String strFileName) throws IOException {
        if (b == null) {
            throw new IOException("no image to save");
        }
        // The target is a directory named image inside the folder chosen by getImageFile; it is
        // created with its parents when missing.
        File path = getImageFile(this, "image");
        if (!path.exists()) {
            path.mkdirs();
        }
        File myCaptureFile = new File(path, strFileName);
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));
        // Always saved as JPEG at quality 80 whatever the source format, under the name taken from
        // the URL.
        b.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.imageweb);
        // loadImageUrl runs before initViews because initViews loads the html it builds.
        loadImageUrl();
        initViews();
        backButton.setVisibility(View.VISIBLE);
        // screenWidth is the default display's width in pixels.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    }

    // 隐藏webview缩放按钮
    public void setZoomControlGone(View view) {
        Field mZoomButtonsController;
        try {
            // Reaches WebView's private mZoomButtonsController field by reflection and swaps in a
            // controller whose zoom controls are GONE. If the field is absent or cannot be set,
            // the exception is printed and the default controls remain.
            mZoomButtonsController = WebView.class.getDeclaredField("mZoomButtonsController");
            mZoomButtonsController.setAccessible(true);
            ZoomButtonsController mZoomButtonsControllerIstance = new ZoomButtonsController(view);
            mZoomButtonsControllerIstance.getZoomControls().setVisibility(View.GONE);
            try {
                mZoomButtonsController.set(view, mZoomButtonsControllerIstance);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

}
