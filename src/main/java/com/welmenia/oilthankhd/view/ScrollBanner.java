/*
 * Shows a vertical ticker of three stacked text rows that take turns sliding in from below. A
 * single Runnable steps through a list of MessFavBean items and reposts itself on the Handler
 * every 3000 ms once it has run. Each step fills the next row with the current item's title and
 * icon, animates it up into place while the previous row slides up and out, and installs a click
 * listener that records an analytics event and opens the item's link. The shared index walks the
 * list, while phase picks which of the three rows moves next. Links containing "customerId" either
 * get an encoded card and customer id from prefs or send the user to login.
 */
package com.welmenia.oilthankhd.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.BannerUrlShowWebviewAty;
import com.welmenia.oilthankhd.LoginAty;
import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.MessFavBean;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.frame.utils.PrefsHelper;

import java.util.List;

public class ScrollBanner extends LinearLayout {
    /**
     * Items cycled through by the scroll task; run() calls size() and get() on it, so it must hold
     * at least one item before the task runs.
     */
    private List<MessFavBean> list;
    /**
     * Read by the click listeners for the stored "customerid" and "cardid"; it must be set before
     * any row whose link contains customerId is tapped.
     */
    public PrefsHelper prefs;
    private boolean toggleFlag = true;
    /**
     * Position of the next item to show; each step reads it and then increments it, and run()
     * resets it to 0 when it equals list.size().
     */
    private int index = 0;
    /**
     * Slide distance in pixels for translationY: a row enters from 100 (below its place) to 0 and
     * leaves from 0 to -100.
     */
    private int offset = 100;
    /**
     * Start and end translationY of the latest animation of row 1; the c pair belongs to row 2 and
     * the d pair to row 3, and each pair is set just before its animator is built.
     */
    private int bStartY;
    private int bEndY;
    private TextView bannerView1, bannerView2, bannerView3;
    
    private int cStartY;
    private int cEndY;
    private int dStartY;
    private int dEndY;
    /**
     * Which row acts on the next step: 0 brings row 1 in and row 3 out, 1 brings row 2 in and row
     * 1 out, 2 brings row 3 in and row 2 out, then it returns to 0.
     */
    private int phase = 0;
    private Handler handler;
    private Runnable scrollTask;

    public ScrollBanner (Context context) {
        this(context, null);
    }

    public ScrollBanner (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollBanner (final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_scroll_banner, this);
        bannerView1 = (TextView) findViewById(R.id.tv_banner1);
        bannerView2 = (TextView) findViewById(R.id.tv_banner2);
        bannerView3 = (TextView) findViewById(R.id.tv_banner3);
        // Version name read once at construction and captured by every click listener for the
        // version query parameter.
        final String version = AnalyticsUtils.getVersionName();
        handler = new Handler();
        scrollTask = new Runnable() {
            @Override
            public void run() {
                toggleFlag = !toggleFlag;
                
                // Wraps the cycle before reading: with four items the index runs 0, 1, 2, 3, and
                // the run that finds it at 4 resets it to 0. Rows keep their own three-step cycle,
                // so with four items the fifth step shows item 0 in row 2.
                if (index == list.size()) {
                    index = 0;
                }
                Drawable drawable;
                switch (phase) {
                    case 0:
                        // Copy of the index taken before the post-increment, so this row's
                        // listener keeps the item the row was filled with even after later steps
                        // move the field on.
                        final int index = ScrollBanner.this.index++;
                        bannerView1.setText(list.get(index).TITLE);
                        final String POPUP_URL = list.get(index).REDIRECT_URL;
                        // Analytics event id derived from the position: item 0 gives "1201", item
                        // 3 gives "1204".
                        final String urlId = String.valueOf(1201 + index);
                        String type = list.get(index).PIC_DESC;
                        final String INFO = list.get(index).TITLE;
                        phase++;
                        bStartY = offset;
                        bEndY = 0;
                        // Both animators run at once for 300 ms: row 1 rises from 100 to 0 into
                        // view while row 3 rises from 0 to -100 out of view.
                        ObjectAnimator.ofFloat(bannerView1, "translationY", bStartY, bEndY).setDuration(300).start();
                        dStartY = 0;
                        dEndY = -offset;
                        ObjectAnimator.ofFloat(bannerView3, "translationY", dStartY, dEndY).setDuration(300).start();
                        // A new listener replaces the row's previous one on each step, so a tap
                        // acts on the item currently shown in that row.
                        bannerView1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Items with no redirect URL do nothing on tap, not even the
                                // analytics event.
                                if (POPUP_URL == null) {
                                    return;
                                }
                                AnalyticsUtils.onEvent(context, urlId);
                                Bundle bundleUrl = new Bundle();
                                Intent intent = new Intent();
                                // Links containing customerId need the user's identity: with no
                                // stored customerid the tap opens the login screen with no extras;
                                // otherwise the encoded id is appended to the link.
                                if (POPUP_URL.contains("customerId")) {
                                    if (prefs.getString("customerid", "").equals("")) {
                                        intent.setClass(context, LoginAty.class);
                                    } else {
                                        String cardid = prefs.getString("cardid", "");
                                        // Drops the first six characters of the card id; a stored
                                        // card id shorter than six leaves nothing.
                                        String lastCardid = cardid.length() >= 6 ? cardid.substring(6) : "";
                                        String customerId = prefs.getString("customerid","");
                                        // Joins the trimmed card id and the customer id, e.g. card
                                        // id "12345678" and customer id "C9" give "78C9". This is
                                        // Base64-encoded and appended straight to the end of the
                                        // link, followed by the isAndroid and version parameters.
                                        String mcardid = lastCardid + customerId;
                                        String cardidBase64 = new String(Base64.encode(mcardid.getBytes(), Base64.DEFAULT));
                                        String url = POPUP_URL + cardidBase64 + "&isAndroid=1&version=" + version;
                                        bundleUrl.putString("goToUrl", url);
                                        bundleUrl.putString("title", INFO);
                                        intent.putExtras(bundleUrl);
                                        intent.setClass(context, BannerUrlShowWebviewAty.class);
                                    }
                                } else {
                                    bundleUrl.putString("goToUrl", POPUP_URL);
                                    bundleUrl.putString("title", INFO);
                                    intent.putExtras(bundleUrl);
                                    intent.setClass(context, BannerUrlShowWebviewAty.class);
                                }

                                // Starts either the login screen or the web view activity; only
                                // the web view path carries the goToUrl and title extras.
                                context.startActivity(intent);
                            }
                        });
                        // PIC_DESC picks the left icon: "1" privilege, "2" activity, anything else
                        // announcement. A null PIC_DESC leaves the row's icon untouched, so the
                        // row keeps whatever icon an earlier item gave it.
                        if (type != null) {
                            if ("1".equals(type)) {
                                drawable = getResources().getDrawable(R.mipmap.privilege);
                            } else if ("2".equals(type)) {
                                drawable = getResources().getDrawable(R.mipmap.activity);
                            } else {
                                drawable = getResources().getDrawable(R.mipmap.announcement);
                            }
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示  
                            bannerView1.setCompoundDrawables(drawable, null, null, null);
                        }
                        
                        break;
                    case 1:
                        // Same steps as phase 0 but for row 2: it rises into view while row 1
                        // leaves upward, and its listener and icon follow the same rules.
                        final int index2 = ScrollBanner.this.index++;
                        bannerView2.setText(list.get(index2).TITLE);
                        final String POPUP_URL2 = list.get(index2).REDIRECT_URL;
                        final String urlId2 = String.valueOf(1201 + index2);
                        String type2 = list.get(index2).PIC_DESC;
                        final String INFO2 = list.get(index2).TITLE;
                        phase++;
                        bStartY = 0;
                        bEndY = -offset;
                        ObjectAnimator.ofFloat(bannerView1, "translationY", bStartY, bEndY).setDuration(300).start();
                        cStartY = offset;
                        cEndY = 0;
                        ObjectAnimator.ofFloat(bannerView2, "translationY", cStartY, cEndY).setDuration(300).start();
                        bannerView2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (POPUP_URL2 == null) {
                                    return;
                                }
                                AnalyticsUtils.onEvent(context, urlId2);
                                Bundle bundleUrl = new Bundle();
                                Intent intent = new Intent();
                                if (POPUP_URL2.contains("customerId")) {
                                    if (prefs.getString("customerid", "").equals("")) {
                                        intent.setClass(context, LoginAty.class);
                                    } else {
                                        String cardid = prefs.getString("cardid", "");
                                        String lastCardid = cardid.length() >= 6 ? cardid.substring(6) : "";
                                        String customerId = prefs.getString("customerid","");
                                        String mcardid = lastCardid + customerId;
                                        String cardidBase64 = new String(Base64.encode(mcardid.getBytes(), Base64.DEFAULT));
                                        String url = POPUP_URL2 + cardidBase64 + "&isAndroid=1&version=" + version;
                                        bundleUrl.putString("goToUrl", url);
                                        bundleUrl.putString("title", INFO2);
                                        intent.putExtras(bundleUrl);
                                        intent.setClass(context, BannerUrlShowWebviewAty.class);
                                    }
                                } else {
                                    bundleUrl.putString("goToUrl", POPUP_URL2);
                                    bundleUrl.putString("title", INFO2);
                                    intent.putExtras(bundleUrl);
                                    intent.setClass(context, BannerUrlShowWebviewAty.class);
                                }

                                context.startActivity(intent);
                            }
                        });
                        if (type2 != null) {
                            if ("1".equals(type2)) {
                                drawable = getResources().getDrawable(R.mipmap.privilege);
                            } else if ("2".equals(type2)) {
                                drawable = getResources().getDrawable(R.mipmap.activity);
                            } else {
                                drawable = getResources().getDrawable(R.mipmap.announcement);
                            }
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示  
                            bannerView2.setCompoundDrawables(drawable, null, null, null);
                        }
                        
                        break;
                    case 2:
                        final int index3 = ScrollBanner.this.index++;
                        bannerView3.setText(list.get(index3).TITLE);
                        final String POPUP_URL3 = list.get(index3).REDIRECT_URL;
                        final String urlId3 = String.valueOf(1201 + index3);
                        String type3 = list.get(index3).PIC_DESC;
                        final String INFO3 = list.get(index3).TITLE;
                        // Row 3 is the last of the three, so phase goes back to 0 instead of being
                        // incremented; row 2 slides out while row 3 slides in.
                        phase = 0;
                        cStartY = 0;
                        cEndY = -offset;
                        ObjectAnimator.ofFloat(bannerView2, "translationY", cStartY, cEndY).setDuration(300).start();
                        dStartY = offset;
                        dEndY = 0;
                        ObjectAnimator.ofFloat(bannerView3, "translationY", dStartY, dEndY).setDuration(300).start();

                        bannerView3.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (POPUP_URL3 == null) {
                                    return;
                                }
                                AnalyticsUtils.onEvent(context, urlId3);
                                Bundle bundleUrl = new Bundle();
                                Intent intent = new Intent();
                                if (POPUP_URL3.contains("customerId")) {
                                    if (prefs.getString("customerid", "").equals("")) {
                                        intent.setClass(context, LoginAty.class);
                                    } else {
                                        String cardid = prefs.getString("cardid", "");
                                        String lastCardid = cardid.length() >= 6 ? cardid.substring(6) : "";
                                        String customerId = prefs.getString("customerid","");
                                        String mcardid = lastCardid + customerId;
                                        String cardidBase64 = new String(Base64.encode(mcardid.getBytes(), Base64.DEFAULT));
                                        String url = POPUP_URL3 + cardidBase64 + "&isAndroid=1&version=" + version;
                                        bundleUrl.putString("goToUrl", url);
                                        bundleUrl.putString("title", INFO3);
                                        intent.putExtras(bundleUrl);
                                        intent.setClass(context, BannerUrlShowWebviewAty.class);
                                    }
                                } else {
                                    bundleUrl.putString("goToUrl", POPUP_URL3);
                                    bundleUrl.putString("title", INFO3);
                                    intent.putExtras(bundleUrl);
                                    intent.setClass(context, BannerUrlShowWebviewAty.class);
                                }
                                context.startActivity(intent);
                            }
                        });
                        if (type3 != null) {
                            if ("1".equals(type3)) {
                                drawable = getResources().getDrawable(R.mipmap.privilege);
                            } else if ("2".equals(type3)) {
                                drawable = getResources().getDrawable(R.mipmap.activity);
                            } else {
                                drawable = getResources().getDrawable(R.mipmap.announcement);
                            }
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示  
                            bannerView3.setCompoundDrawables(drawable, null, null, null);
                        }

                        break;
                }
                // Queues the next step 3000 ms after this one, so each row stays in view about
                // three seconds and the 300 ms slides end long before the next step.
                handler.postDelayed(scrollTask, 3000);
            }
        };
    }

    /**
     * Returns the field itself, so changes made through this reference are seen by the next step.
     */
    public List<MessFavBean> getList() {
        return list;
    }

}
