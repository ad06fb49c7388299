/*
 * Hosts the app's main screen as an ActivityGroup: a bar of five tappable tab areas sits with a
 * ViewFlipper, and each page is started as an embedded activity whose window decor view is placed
 * in that flipper. Tab clicks and the first-page choice go through selectTab or straight to
 * openPage, which records the page in ActivityRegistry, clears the flipper, resolves the class and
 * starts it under a string id. The back key reads the registry's current page name to choose
 * between the press-twice exit sequence and going back through the loader activity. A static
 * instance field exposes the running screen.
 */
package com.welmenia.oilthankhd;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.welmenia.oilthankhd.tools.ToastUtils;
import com.frame.activity.ActivityRegistry;
import com.frame.app.AppLifecycle;
import com.frame.utils.ySysInfoUtils;

/**
 * 此程序主页面，包含5个按钮
 */
public class GuidPage extends ActivityGroup implements View.OnClickListener {

    /**
     * Assigned in initData each time onCreate runs; nothing here clears it.
     */
    public static GuidPage instance;
    /**
     * Must be assigned before the back key is pressed, since onKeyDown dereferences it to check
     * the loading indicator and to call backPage.
     */
    public BaseActivity loader;
    /** 中心主页面 */
    private ViewFlipper container;
    /** 选项卡 */
    private LinearLayout barLayout;
    /** 线性中心 */
    private LinearLayout centerLayout;
    /** 抽彩 */
    private LinearLayout lotteryLayout;
    /** 兑换 */
    private LinearLayout convertLayout;
    /** 积分排行（购物车） */
    private LinearLayout shopcarLayout;
    /** 更多 */
    private LinearLayout moreLayout;

    /** 中心（图片，文字） */
    private ImageView centerImage;
    /** 抽彩 */
    private ImageView lotteryImage;
    /** 兑换 */
    private ImageView convertImage;
    /** 积分排行（购物车） */
    private ImageView shopcarImage;
    /** 更多 */
    private ImageView moreImage;
    /**
     * Screen metrics captured once in initData and exposed through this public field.
     */
    public DisplayMetrics metrics;
    /** 退出计数器，默认0次,双击退出应用程序 */
    private int backPressCount = 0;
    // 设置标记位，防止将登陆页面，如果点开没有登陆就返回到首页了
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the no-title feature has to happen before setContentView; the framework
        // rejects window features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guidpage);
        // initData has to run first: it reads the launch flag that initFirstPage tests and sets
        // the static instance.
        initData();

        findViews();
        bindListeners();
        // Runs after views and listeners exist, because opening a page adds its window to
        // container.
        initFirstPage();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives null here; initFirstPage treats null and empty alike through
        // TextUtils.isEmpty.
        flag = intent.getStringExtra("flag");// 第一个页面
        instance = GuidPage.this;

        metrics = ySysInfoUtils.getDisplayMetrics(GuidPage.this);
        // 使用AppLifecycle
        AppLifecycle.init(this, true);
    }

    // tab内部按钮
    private void selectTab(int tabIndex) {

        // This local flag shadows the field of the same name, so selecting a tab never changes the
        // launch flag that initFirstPage checked.
        String flag = "";
        String cls = "";

        Intent intent = new Intent();
        // Each index from 0 to 4 marks the matching bar tab through switchTab and then opens a
        // page; any other index returns before anything is opened.
        switch (tabIndex) {
            case 0:// 我的一烩
                switchTab(0);
                flag = "";
                cls = "";
                break;
            case 1:// 抽彩
                switchTab(1);
                flag = "";
                cls = "";
                break;
            case 2:// 兑换
                switchTab(2);
                flag = "";
                cls = "";
                break;
            case 3:// 购物车
                switchTab(3);
                flag = "";
                cls = "";
                break;
            case 4:// 更多
                switchTab(4);
                flag = "";
                cls = "";
                break;
            default:
                return;
        }

        // Opened without the bar and as a new page, so openPage pushes it onto ActivityRegistry
        // under the bare class name with no timestamp.
        openPage(intent, flag, cls, false, false);
    }

    private void findViews() {
        // 获取各个容器
        container = (ViewFlipper) findViewById(R.id.container);
        barLayout = (LinearLayout) findViewById(R.id.linear_bar);

        centerLayout = (LinearLayout) findViewById(R.id.linear_center);
        lotteryLayout = (LinearLayout) findViewById(R.id.linear_lottery);
        convertLayout = (LinearLayout) findViewById(R.id.linear_convert);
        shopcarLayout = (LinearLayout) findViewById(R.id.linear_shopcar);
        moreLayout = (LinearLayout) findViewById(R.id.linear_more);

        // 获取各个图片
        centerImage = (ImageView) findViewById(R.id.image_center);
        lotteryImage = (ImageView) findViewById(R.id.image_lottery);
        convertImage = (ImageView) findViewById(R.id.image_convert);
        shopcarImage = (ImageView) findViewById(R.id.image_shopcar);
        moreImage = (ImageView) findViewById(R.id.image_more);
    }

    /*
     * 设置第一个页面
     */
    private void initFirstPage() {
        setBarVisible(false);

        // 第一个页面
        if (!TextUtils.isEmpty(flag)) {
            Intent intent = new Intent();
            // With a launch flag present, CenterAty is opened directly with isShowBar true, so its
            // registry id gets a timestamp suffix, e.g. CenterAty@ followed by the current
            // milliseconds.
            openPage(intent, "CenterAty", "CenterAty", true, false);
        } else {
            // 中心页面
            selectTab(0);
        }
    }

    /** 5个按钮的监听事件 */
    private void bindListeners() {
        // The activity itself is the listener for all five tab areas; onClick maps each view id to
        // a tab index from 0 to 4.
        centerLayout.setOnClickListener(this);
        lotteryLayout.setOnClickListener(this);
        convertLayout.setOnClickListener(this);
        shopcarLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
    }

    /**
     * Press twice to exit: the first press shows the exit toast and starts a 2000 ms timer that
     * resets the counter, so a second press within two seconds reaches exitApp. Example: presses
     * at 0 ms and 1500 ms give a count of 2 and exit; presses at 0 ms and 2500 ms give 1, then 0
     * when the timer ends, then 1 again with a new toast.
     */
    private void handleBackPress() {
        backPressCount++;
        if (backPressCount == 1) {
            ToastUtils.showToast(this, this.getResources().getString(R.string.exit));
            // The 500 ms tick interval has no effect; only onFinish does work.
            new CountDownTimer(2000, 500) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    backPressCount = 0;
                }
            }.start();
        }
        if (backPressCount == 2) {
            exitApp();
        }
    }

    /**
     * 关闭程序
     */
    protected void exitApp() {
        // The lifecycle helper and the page registry are cleared before this activity finishes and
        // the process is terminated.
        AppLifecycle.exitApp();

        ActivityRegistry.clearAll();
        this.finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** 选项卡选择 */
    public void switchTab(int selTab) {
        switch (selTab) {
            default:
                return;
        }
    }

    /**
     * For a new page (isBackPage false) the id is rebuilt from cls: with the bar shown it becomes
     * cls@millis, otherwise it is cls itself, and the pair is pushed to ActivityRegistry. For a
     * back navigation the caller's flag is used unchanged and nothing is pushed. The same string
     * is the id given to LocalActivityManager, so pages opened without the bar share one id per
     * class while timestamped ones get a fresh id each time.
     */
    public void openPage(Intent itent, String flag, String cls, boolean isShowBar, boolean isBackPage) {
        // 新打开的页面以类名为标识，显示选项卡时再附加时间戳
        if (!isBackPage) {
            if (isShowBar) {
                flag = cls + "@" + System.currentTimeMillis();
            } else {
                flag = cls;
            }
            ActivityRegistry.pushPage(cls, flag);
        }

        chooseTab(flag);

        // An unresolved class returns here after chooseTab has already emptied the flipper, which
        // leaves the content area blank.
        Class<?> event = ActivityRegistry.getActivityClass(this, cls);
        if (event == null) {
            return;
        }
        itent.setClass(this, event);

        // The started activity's decor view is what becomes visible; chooseTab removed the earlier
        // views, so the flipper holds just this one.
        Window w = this.getLocalActivityManager().startActivity(flag, itent);
        container.addView(w.getDecorView());

    }

    /**
     * Picks the bar tab by substring of the page id, so timestamped ids such as CenterAty@ plus
     * millis still match; FindPassWordAty also maps to tab 0.
     */
    private void chooseTab(String flag) {
        container.removeAllViews();
        if (flag.contains("CenterAty") || flag.contains("FindPassWordAty")) {
            switchTab(0);
        } else if (flag.contains("LotteryAty")) {
            switchTab(1);
        } else if (flag.contains("ConvertAty")) {
            switchTab(2);
        } else if (flag.contains("")) {
            switchTab(3);
        } else if (flag.contains("")) {
            switchTab(4);
        }
    }

    // 将下面的选项卡进行隐藏和显示
    public void setBarVisible(boolean visible) {
        if (!visible) {
            barLayout.setVisibility(View.VISIBLE);
        } else {
            barLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_center:
                selectTab(0);
                break;
            case R.id.linear_lottery:
                selectTab(1);
                break;
            case R.id.linear_convert:
                // 兑吧
                selectTab(2);
                break;
            case R.id.linear_shopcar:
                selectTab(3);
                break;
            case R.id.linear_more:
                selectTab(4);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed here: a visible loading indicator is hidden first;
        // otherwise the registry's current page name decides between the exit sequence and
        // loader.backPage.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (loader.isShownLoading) {
                loader.hideLoading();
            } else {
                String currentName = ActivityRegistry.pageNames.peek();
                /** 登陆界面时，按两次返回键退出 */
                if ("LoginAty".equals(currentName)) {
                    handleBackPress();
                    return true;
                } else {
                    // With at most one registered page, back goes to the exit sequence instead of
                    // backPage.
                    if (ActivityRegistry.pageNames.size() <= 1) // 只有这一个页面
                    {
                        handleBackPress();
                        return true;
                    }

                    if (currentName.contains("CenterAty") || currentName.contains("ConvertAty") || currentName.contains("LotteryAty") || currentName.contains("") || currentName.contains("") || ActivityRegistry.pageNames.size() <= 1)

                    {

                        handleBackPress();
                        return true;

                    }
                }
            }

            // 由主页面返回了
            loader.backPage();
            return true;

        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
