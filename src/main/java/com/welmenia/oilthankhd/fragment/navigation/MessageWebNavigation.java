/*
 * Drives a three-tab header whose tabs switch the body between a scroll view, a native container
 * and an embedded web page. bindViews must run first to look up the tabs and set their labels.
 * setListeners then wires the left and right tabs to inline handlers and the center tab to
 * showRulesPage. Each path paints its own tab white and the other two gray. It then sets
 * visibility so that exactly one of scrollViews[0], webView and webContainer is shown.
 */
package com.welmenia.oilthankhd.fragment.navigation;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.frame.utils.DrawableUtils;

public class MessageWebNavigation {

    private Context context;
    private LinearLayout essenceLayout, noticeLayout, infoLayout;
    /**
     * Only element 0 is read. The array must hold at least one view, or every tab action throws
     * ArrayIndexOutOfBoundsException.
     */
    private ScrollView[] scrollViews;
    private TextView essenceText, noticeText, infoText;
    private WebView webView;
    private LinearLayout webContainer;

    public MessageWebNavigation(Context context, ScrollView[] scrollViews,
                                WebView webView, LinearLayout webContainer) {
        this.context = context;
        this.scrollViews = scrollViews;
        this.webContainer = webContainer;
        this.webView = webView;
    }

    /**
     * 返回colorId 代表的颜色
     */
    private int color(int colorId) {
        // Parses the string form of the resource with Color.parseColor, which throws
        // IllegalArgumentException for a value that is not a colour string such as #RRGGBB.
        String color = context.getResources().getString(colorId);
        return Color.parseColor(color);
    }

    public void setListeners() {
        // 通知按钮
        noticeText.setOnClickListener(new View.OnClickListener() { // 立即注册

            @Override
            public void onClick(View v) {
                // 选中通知
                noticeLayout.setBackgroundResource(R.drawable.message_navigation_left_white);
                noticeText.setTextColor(color(R.color.white));
                essenceLayout.setBackgroundResource(R.drawable.message_navigation_right_gray);
                essenceText.setTextColor(color(R.color.normal_colors));
                infoLayout.setBackgroundResource(R.drawable.message_navigation_center_gray);
                infoText.setTextColor(color(R.color.normal_colors));

                // Hiding the web view with GONE does not clear it, so a page loaded by
                // showRulesPage stays in memory until the next load.
                scrollViews[0].setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                webContainer.setVisibility(View.GONE);
            }
        });
        // 活动规则tab事件
        infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRulesPage();
            }
        });
        // 加精按钮
        essenceText.setOnClickListener(new View.OnClickListener() { // 覆盖范围
            @Override
            public void onClick(View v) {
                // 选中加精
                essenceLayout.setBackgroundResource(R.drawable.message_navigation_right_white);
                essenceText.setTextColor(color(R.color.white));
                noticeLayout.setBackgroundResource(R.drawable.message_navigation_left_gray);
                noticeText.setTextColor(color(R.color.normal_colors));
                infoLayout.setBackgroundResource(R.drawable.message_navigation_center_gray);
                infoText.setTextColor(color(R.color.normal_colors));

                // Both the scroll view and the web view are hidden, leaving webContainer as the
                // only visible body.
                scrollViews[0].setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                webContainer.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Also fills infoLayout and infoText, which the other handlers restyle. Running setListeners
     * or showRulesPage before this throws NullPointerException.
     */
    public void bindViews(View rootView) {
        essenceLayout = (LinearLayout) rootView.findViewById(R.id.message_essence_layout);
        noticeLayout = (LinearLayout) rootView.findViewById(R.id.message_notice_layout);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.message_info_layout);

        // 覆盖范围
        essenceText = (TextView) rootView.findViewById(R.id.message_essence);
        DrawableUtils.getDrawable(context,
                R.drawable.essence_round);

        // 活动规则
        infoText = (TextView) rootView.findViewById(R.id.message_info);

        noticeText = (TextView) rootView.findViewById(R.id.message_notice);

        // These literal labels replace whatever text the layout defines for the three tabs.
        noticeText.setText("立即注册");
        infoText.setText("活动规则");
        essenceText.setText("覆盖范围");
    }

    /**
     * Public, so a caller can open the rules tab without a click. Each call installs a new
     * WebViewClient, reapplies the settings and loads the page again from the start.
     */
    public void showRulesPage() {
        infoLayout.setBackgroundResource(R.drawable.message_navigation_center_white);
        infoText.setTextColor(color(R.color.white));
        noticeLayout.setBackgroundResource(R.drawable.message_navigation_left_gray);
        noticeText.setTextColor(color(R.color.normal_colors));
        essenceLayout.setBackgroundResource(R.drawable.message_navigation_right_gray);
        essenceText.setTextColor(color(R.color.normal_colors));

        scrollViews[0].setVisibility(View.GONE);

        // Loading the URL here and returning true keeps followed links inside this web view
        // instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        // Overview mode zooms out to fit the page width. Scripts are enabled, and a text zoom of
        // 100 ignores the system font scale. No-cache mode makes every call fetch the page from
        // the network.
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextZoom(100);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl("http://cdn.service.example/app/rescue/user_rescue.html");
        webContainer.setVisibility(View.GONE);
    }

}
