/*
 * Hosts the bottom-tab screen and coordinates the work around it through one preferences store.
 * Every outgoing call goes through requestData, which tags each task with a request type and this
 * class's handler. Each result therefore comes back on the main thread to ResponseHandler, whose
 * branches update preferences, open screens or move the startup flow forward. Tab switches come
 * from tab clicks, onResume, EventBus events and jumpByType, and they all meet in
 * hideAllFragments, refreshTabIcons and updateTabUi, called in that order. Login state is read
 * from the customerid and codeid preference keys, and onCreate opens the preferences store before
 * its first read.
 */
package com.welmenia.oilthankhd.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uiapi.OnUnreadmsgListener;

import com.welmenia.oilthankhd.AccountInfoAty;
import com.welmenia.oilthankhd.AccountManageAty;
import com.welmenia.oilthankhd.ArticlesProjectWebActy;
import com.welmenia.oilthankhd.ArticlesWebActy;
import com.welmenia.oilthankhd.BindManagerActy;
import com.welmenia.oilthankhd.ChangeCardNumberActy;
import com.welmenia.oilthankhd.DelalllotteryWebActy;
import com.welmenia.oilthankhd.DetailActy;
import com.welmenia.oilthankhd.DotQueryActy;
import com.welmenia.oilthankhd.DriveLicenseActy;
import com.welmenia.oilthankhd.FictitiousGoodDetailActy;
import com.welmenia.oilthankhd.LoginAty;
import com.welmenia.oilthankhd.LotteryAty;
import com.welmenia.oilthankhd.MessageNewActy;
import com.welmenia.oilthankhd.MoreAty;
import com.welmenia.oilthankhd.MyVoucherActy;
import com.welmenia.oilthankhd.OilPriceActy;
import com.welmenia.oilthankhd.OilRecord;
import com.welmenia.oilthankhd.PrivacyActy;
import com.welmenia.oilthankhd.PublicWebShowMainActy;
import com.welmenia.oilthankhd.PwdChangeAty;
import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.RechargeActivity;
import com.welmenia.oilthankhd.RescueActy;
import com.welmenia.oilthankhd.ServiceAgreementActy;
import com.welmenia.oilthankhd.SplitVoucherActy;
import com.welmenia.oilthankhd.SuggestAty;
import com.welmenia.oilthankhd.TicketRecordAty;
import com.welmenia.oilthankhd.UpgradeVersionActivity;
import com.welmenia.oilthankhd.VerifyPhoneNumberActy;
import com.welmenia.oilthankhd.ViolationEnquiryWebActy;
import com.welmenia.oilthankhd.event.BooleanEvent;
import com.welmenia.oilthankhd.event.HomeFragmentEvent;
import com.welmenia.oilthankhd.event.MineFragmentEvent;
import com.welmenia.oilthankhd.event.ShoppingsCartFragmentEvent;
import com.welmenia.oilthankhd.event.ShoppingsFragmentEvent;
import com.welmenia.oilthankhd.model.PopInfoEntity;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.bean.AppconfigData;
import com.welmenia.oilthankhd.bean.AppconfigStatusBean;
import com.welmenia.oilthankhd.bean.CheckUserInfoExpireBean;
import com.welmenia.oilthankhd.bean.ComInfoBean;
import com.welmenia.oilthankhd.bean.CouponServletBean;
import com.welmenia.oilthankhd.bean.DataBean;
import com.welmenia.oilthankhd.bean.IndexDownejoyBran;
import com.welmenia.oilthankhd.bean.RuleQueryBean;
import com.welmenia.oilthankhd.bean.home.HomeBtnBean;
import com.welmenia.oilthankhd.bean.home.HomeBtnListBean;
import com.welmenia.oilthankhd.bean.index.ActivePicInfo;
import com.welmenia.oilthankhd.bean.index.IndexActivePicBean;
import com.welmenia.oilthankhd.bean.update.UpdateInfoBean;
import com.welmenia.oilthankhd.bean.update.UpdateInfos;
import com.welmenia.oilthankhd.dialog.NetStateChangedDialog;
import com.welmenia.oilthankhd.fragment.callback.CartBadgeListener;
import com.welmenia.oilthankhd.fragment.callback.FragmentHost;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.BadgeView;
import com.welmenia.oilthankhd.tools.ImageLoader;
import com.welmenia.oilthankhd.tools.StatusBarUtils;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.AppInitializer;
import com.welmenia.oilthankhd.tools.KefuHelper;
import com.welmenia.oilthankhd.tools.SignUtils;
import com.welmenia.oilthankhd.tools.NetworkChecker;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;
import com.frame.utils.PrefsHelper;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main tab host. It keeps four fragments (home, exchange, cart, mine) in R.id.content and switches
 * between them by hiding all of them and then showing one. It also runs the startup request chain,
 * in this order: home buttons (1), upgrade check (4), optional auto-login check (7), then
 * customer-service status (8). The upgrade result leads to the first-run guide pages, then to the
 * coupon pop-up (3) and the activity picture (5), then to the rule query (2).
 */
public class GuidPageFraAty extends FragmentActivity implements OnClickListener, OnUnreadmsgListener, CartBadgeListener, FragmentHost {

    /**
     * Assigned in continueAfterGuide just before its popup flag is read, so it stays null until
     * the guide step has finished.
     */
    private MyApplication app;
    private ImageView cartIcon; /*购物车徽标控件*/
    private RelativeLayout cartTab;
    /**
     * Counts back presses inside the two-second window that handleBackPress opens. Reaching 2 ends
     * the process, and the timer sets it back to 0.
     */
    private int backPressCount; /*返回*/
    /**
     * guideGoodId, redirectUrl and guideType come from the last activity-picture result (request
     * 5). clickGuideImage passes them to jumpByType when that picture is tapped.
     */
    private String guideGoodId; //商品id
    private String redirectUrl; //redirect_url
    /**
     * Status from the last coupon pop-up result. Only "0" leads to a screen.
     */
    private String popStatus;//状态
    private UpdateInfoBean updateInfo;
    /**
     * Becomes true once no upgrade is needed or the user has chosen to upgrade later. While it is
     * true, a tap on the home tab also tries the rule query.
     */
    private boolean isNormal;
    public PrefsHelper prefs = new PrefsHelper();
    private RelativeLayout homeTab;
    private RelativeLayout shoppingTab;
    private RelativeLayout settingsTab;
    private ImageView homeIcon;
    private ImageView shoppingIcon;
    private ImageView settingsIcon;
    private AlertDialog updateDialog;
    /**
     * Index into the guide pages shown by showGuidePages, which resets it to 0 each time it
     * starts.
     */
    private int picIndex;
    private MessageDispatcher requestManager;
    private ResponseHandler requestHandler;
    private String versionId;
    /**
     * Upgrade link from the last request 4 result. openUpgradeWithUrl passes it on, and case 4
     * sets it before either upgrade dialog can be shown.
     */
    private String updateUrl;
    private RelativeLayout guideLayout;
    private ImageView guideImage;
    private String guideType; //type
    private ImageView guideIllustration;
    private ImageView guideCloseButton;
    private LinearLayout guideFloatLayer;
    /**
     * Set only by checkHomeBtnChange. onResume reloads the tab icons from the cache whenever the
     * value is 2, and this class never sets it back.
     */
    private int homeBtnState = 0;//0:null,1:same,2;change
    private boolean hasUnreadMsg;
    /**
     * Holds the view id of the selected tab, not a position. showGuideDialog shows the activity
     * picture only while this equals the home tab id.
     */
    int currentTabId = R.id.tab_home_layout;
    /**
     * Begun and committed by initFragments. updateTabUi adds its show to this transaction, not to
     * a transaction passed in by a caller.
     */
    FragmentTransaction transaction;
    FragmentManager fragmentManager;
    Fragment homeFragment;
    ShoppingsFragment shoppingFragment;
    ShoppingsCartFragment cartFragment;
    MineNewFragment mineFragment;
    /**
     * Rebuilt by initFragments. hideAllFragments walks this array and does nothing while it is
     * still null.
     */
    Fragment[] fragments;
    /**
     * Once filled from the cache, it holds four slots in button id order 1 to 4. The tab icon code
     * reads the slots by position, so slot i belongs to tab i.
     */
    private ArrayList<HomeBtnListBean> homeBtnList = new ArrayList<>();
    /**
     * Holds the most recently attached fragment that implements FragmentHost.
     */
    private FragmentHost tabCallback;
    /**
     * Read from isAutoLogin in onCreate. Auto-login also needs the yd flag to be set.
     */
    private boolean autoLoginEnabled = false;
    private NetStateChangedDialog netStateDialog;
    /**
     * Created on first use by updateBadge, anchored to the cart icon. setBadgeCount does nothing
     * until it exists.
     */
    public BadgeView badgeView;

    /**
     * Divides by the display density and rounds half up. At density 3.0, 100 gives 33.33 plus 0.5,
     * which truncates to 33. showForceUpdateDialog uses the result as a margin.
     */
    private int pxToDp(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Points the caller's intent at LoginAty, so extras put on it earlier, such as function and
     * GO_TO_URL, go along to the login screen.
     */
    private void startLogin(Intent intent) {
        intent.setClass(this, LoginAty.class);
        startActivity(intent);
    }

    /**
     * Only adds hide operations. The caller owns the transaction and commits it.
     */
    private void hideAllFragments(FragmentTransaction ft) {
        if (fragments != null) {
            int count = fragments.length;
            for (int i = 0; i < count; i++) {
                ft.hide(fragments[i]);
            }
        }
    }

    /**
     * Compares the new button data with the cached copy by their Gson JSON text, so any change,
     * including a change of order inside the list, counts. An empty cache gives state 0: the data
     * is stored and the icons are filled at once. Equal text gives state 1 and nothing is stored.
     * Different text gives state 2: the new JSON is cached, but the icons change only at the next
     * onResume, through reloadHomeBtns.
     */
    private void checkHomeBtnChange(HomeBtnBean homeBtnBean) {
        if (null != homeBtnBean) {
            Gson gson = new Gson();
            String jsonStringNew = gson.toJson(homeBtnBean);
            String jsonStrOld = prefs.getString("home_btn", "");
            if (TextUtils.isEmpty(jsonStrOld)) {
                homeBtnState = 0;
                prefs.putString("home_btn", jsonStringNew);
                LogUtils.log("HomeBtn", "judgeDataIsNew---1--- update : :" + homeBtnState);
                // The list is not cleared first. This relies on onCreate's cache load having found
                // no cached data to add.
                loadHomeBtnFromCache();/*本地化数据*/
            } else if (!TextUtils.isEmpty(jsonStrOld) && TextUtils.equals(jsonStringNew, jsonStrOld)) {
                homeBtnState = 1;
                LogUtils.log("HomeBtn", "judgeDataIsNew---2--- update : :" + homeBtnState);

            } else {
                homeBtnState = 2;
                LogUtils.log("HomeBtn", "judgeDataIsNew---3--- update : :" + homeBtnState);
                prefs.putString("home_btn", jsonStringNew);
            }
        }
    }

    /**
     * Opens the upgrade screen with the given link. Request 6 uses it, and its link comes straight
     * from that result rather than from updateUrl.
     */
    private void openUpgradePage(String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(this, UpgradeVersionActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a dialog for a forced upgrade that back presses and outside taps cannot close. With a
     * network, the cancel button and its divider are hidden, and OK becomes full width with side
     * margins, so OK is the only way out. Without a network, cancel is shown as well, and it ends
     * the process.
     */
    private void showForceUpdateDialog(String versionId, String content) {
        View view = View.inflate(this, R.layout.force_updata_dialog, null);
        TextView userId = (TextView) view.findViewById(R.id.force_version);
        TextView title = (TextView) view.findViewById(R.id.force_title);
        TextView desc = (TextView) view.findViewById(R.id.force_desc);
        View v = view.findViewById(R.id.view1);
        TextView cancle = (TextView) view.findViewById(R.id.force_cancle);
        TextView ok = (TextView) view.findViewById(R.id.force_ok);
        boolean netWorkAvailable = NetworkChecker.isNetworkAvailable(MyApplication.getInstance());
        if (netWorkAvailable) {
            cancle.setVisibility(View.GONE);
            v.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(pxToDp(100), 0, pxToDp(100), 0);
            ok.setLayoutParams(params);
            ok.setGravity(Gravity.CENTER);
        } else {
            cancle.setVisibility(View.VISIBLE);
            v.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ok.setLayoutParams(params);
        }
        // The version id goes into the view held as userId. The title view is looked up but keeps
        // whatever the layout sets.
        userId.setText(versionId);
        desc.setText(content);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // Ends the whole process through System.exit, not just this screen.
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
            }
        });
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // openUpgradeWithUrl reads updateUrl, which case 4 of ResponseHandler sets before
                // this dialog is built.
                openUpgradeWithUrl();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Offers an optional upgrade. "Upgrade now" opens the upgrade screen, and the startup flow
     * stops there. "Later" sets isNormal and resumes at the first-run guide with the same picture
     * list. The description uses | as a line break, so "a|b" is shown on two lines.
     */
    private void showUpdateDialog(
            String desc, final List<String> allListImgURL) {
        updateDialog = new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setPositiveButton("马上升级",
                        new DialogInterface.OnClickListener() { // 升级

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                openUpgradeWithUrl();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("稍后升级",
                        new DialogInterface.OnClickListener() { // 不升级

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                isNormal = true;
                                showFirstGuide(allListImgURL);
                                dialog.cancel();
                            }
                        })
                .setMessage(
                        desc.replace("|",
                                "\n"))
                .create();

        // If the activity is finishing, the dialog is built but never shown, and the startup flow
        // stops here.
        if (this.isFinishing())
            return;
        updateDialog.show();
    }

    /**
     * Paints the first tab with its selected picture and the other three with their normal
     * pictures, with no fallback drawable. The argument only controls the loop; the pictures are
     * read from the homeBtnList field, which both callers pass in. A list shorter than four
     * updates only the leading tabs.
     */
    private void loadTabIcons(ArrayList<HomeBtnListBean> homeBtnlist) {
        if (homeBtnlist != null && homeBtnlist.size() > 0) {
            for (int i = 0; i < homeBtnlist.size(); i++) {
                switch (i) {
                    case 0:
                        ImageLoader.getInstance().loadBitmapDefault(this, homeBtnList.get(0).getSelectedPicUrl(), homeIcon);/*菜单1*/
                        break;
                    case 1:
                        ImageLoader.getInstance().loadBitmapDefault(this, homeBtnList.get(1).getPicUrl(), shoppingIcon);/*菜单2*/
                        break;
                    case 2:
                        ImageLoader.getInstance().loadBitmapDefault(this, homeBtnList.get(2).getPicUrl(), cartIcon);/*菜单3*/
                        break;
                    case 3:
                        ImageLoader.getInstance().loadBitmapDefault(this, homeBtnList.get(3).getPicUrl(), settingsIcon);/*菜单4*/
                        break;
                }
            }
        }
    }

    /**
     * Shows the first-run guide once per app version. The preference key is the version name
     * itself, and -1, the default for a missing key, means the guide has not been shown yet. A
     * null or empty picture list, or a version already marked, goes straight to
     * continueAfterGuide. Any exception is printed and swallowed, which also stops the startup
     * flow.
     */
    private void showFirstGuide(List<String> picList) {
        try {
            String versionId = AnalyticsUtils.getVersionName();
            int first_guide = prefs.getInt(versionId, -1);
            LogUtils.log("0000", "首页功能弹框 -- versionId = " + versionId + "first_guide = " + first_guide);
            if (null != picList && picList.size() > 0 && first_guide == -1) {
                guideLayout.setVisibility(View.VISIBLE);
                guideImage.setVisibility(View.VISIBLE);
                guideFloatLayer.setVisibility(View.GONE);
                showGuidePages(picList, versionId);
            } else {
                LogUtils.log("0000", "link = ---");
                continueAfterGuide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the version as seen (value 0) before the first page appears, so leaving midway still
     * counts. Each tap moves to the next page, and a tap on the last page runs continueAfterGuide,
     * which hides the guide. Example with three URLs: taps one and two show pages two and three,
     * and tap three continues. The caller passes at least one URL, so pageUrls[0] exists.
     */
    private void showGuidePages(List<String> picList, final String versionId) {
        LogUtils.log("0000", "首页的首次引导");
        try {
            prefs.putInt(versionId, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String[] pageUrls = picList.toArray(new String[0]);
        picIndex = 0;
        guideLayout.setVisibility(View.VISIBLE);
        guideImage.setVisibility(View.VISIBLE);
        guideFloatLayer.setVisibility(View.GONE);
        ImageLoader.getInstance().loadCentered(this, pageUrls[picIndex], guideImage);
        guideImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (picIndex < pageUrls.length - 1) {
                    picIndex++;
                } else {
                    continueAfterGuide();
                }
                ImageLoader.getInstance().loadCentered(GuidPageFraAty.this, pageUrls[picIndex], guideImage);
            }
        });
    }

    /**
     * Shows or dismisses the network dialog only when that changes its state, so repeated events
     * with the same value do nothing. A null dialog, before onCreate creates it, is ignored.
     */
    private void toggleNetDialog(boolean isShow) {
        if (isShow) {
            if (null != netStateDialog && !netStateDialog.isShowing()) {
                netStateDialog.show();
            }
        } else {
            if (null != netStateDialog && netStateDialog.isShowing()) {
                netStateDialog.dismiss();
            }
        }
    }

    /**
     * Creates any missing fragments, hides them all, resets every icon to normal, then shows and
     * highlights the chosen tab. All of this goes through the transaction that initFragments
     * began. Icons must be reset before updateTabUi, or the selected picture would be overwritten.
     * The caller sets currentTabId.
     */
    private void selectTab(int tabId) {
        initFragments();
        hideAllFragments(transaction);
        refreshTabIcons();
        updateTabUi(tabId);
    }

    /**
     * Opens the shared web screen with the URL under GO_TO_URL. If starting it fails, the
     * exception is printed and ignored.
     */
    private void openWebPage(String url) {
        Intent i2 = new Intent();
        try {
            i2.putExtra("GO_TO_URL", url);
            i2.setClass(this, PublicWebShowMainActy.class);
            startActivity(i2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the activity picture only while the home tab is selected. On any other tab it returns,
     * and the rule query is not requested from here. An isshow of "0" or an empty picture URL
     * hides the overlay and moves on to the rule query. Otherwise the guide image is swapped for
     * the floating picture, whose tap or close is handled by clickGuideImage.
     */
    private void showGuideDialog(String isshow, String urlPath) {
        if (currentTabId != R.id.tab_home_layout) {  /*首页可见*/
            LogUtils.log("0000", "控制首页弹框 -- 当前不是首页可见");
            return;
        }
        LogUtils.log("0000", "控制首页弹框 -- showGuideDialog -- isshow = " + isshow + " urlPath = " + urlPath);
        if (TextUtils.equals(isshow, "0") || TextUtils.isEmpty(urlPath)) {
            guideFloatLayer.setVisibility(View.GONE);
            guideLayout.setVisibility(View.GONE);
            requestRuleInit();/*规章制度*/
        } else {
            guideImage.setVisibility(View.GONE);
            guideLayout.setVisibility(View.VISIBLE);/*展示*/
            guideFloatLayer.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadBitmap(this, urlPath, guideIllustration);/*图片展示*/
        }
    }

    /**
     * For each known tab id: loads that tab's selected picture when homeBtnList has a slot for it,
     * with the bundled selected drawable as fallback; logs that tab's analytics event id; shows
     * its fragment on the transaction field. Example: the cart tab loads slot 2 only when there
     * are at least three slots. An unknown id returns early, so after hideAllFragments no fragment
     * is shown.
     */
    private void updateTabUi(int tabId) {
        FragmentTransaction ft;
        Fragment curFragment;
        switch (tabId) {
            case R.id.tab_home_layout:
                if (homeBtnList.size() > 0 && homeBtnList != null) {
                    ImageLoader.getInstance().loadWithFallback(this, homeBtnList.get(0).getSelectedPicUrl(),
                            R.drawable.tab_home_selected, homeIcon);
                }
                AnalyticsUtils.onEvent(this, String.valueOf(1000));
                ft = transaction;
                curFragment = homeFragment;
                break;
            case R.id.tab_settings_layout:
                if (homeBtnList.size() > 3 && homeBtnList != null) {
                    ImageLoader.getInstance().loadWithFallback(this, homeBtnList.get(3).getSelectedPicUrl(),
                            R.drawable.tab_me_selected, settingsIcon);
                }
                AnalyticsUtils.onEvent(this, String.valueOf(5000));
                ft = transaction;
                curFragment = mineFragment;
                break;
            case R.id.tab_shopping_cart_layout:
                if (homeBtnList.size() > 2 && homeBtnList != null) {
                    ImageLoader.getInstance().loadWithFallback(this, homeBtnList.get(2).getSelectedPicUrl(),
                            R.drawable.tab_cart_selected, cartIcon);
                }
                AnalyticsUtils.onEvent(this, String.valueOf(4000));
                ft = transaction;
                curFragment = cartFragment;
                break;
            case R.id.tab_shopping_layout:
                if (homeBtnList.size() > 1 && homeBtnList != null) {
                    ImageLoader.getInstance().loadWithFallback(this, homeBtnList.get(1).getSelectedPicUrl(),
                            R.drawable.tab_exchange_selected, shoppingIcon);
                }
                AnalyticsUtils.onEvent(this, String.valueOf(3000));
                ft = transaction;
                curFragment = shoppingFragment;
                break;
            default:
                return;
        }
        ft.show(curFragment);
    }

    /**
     * Uses the platform's dp conversion and truncates the result. 14 dp gives 42 px at density 3.0
     * and 21 px at density 1.5.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Sends the login check (request 7) only when a customerid is stored. Its result clears the
     * stored login on status 11, 12 or 13.
     */
    private void autoLogin() {
        try {
            /*自动登录*/
            if (!TextUtils.isEmpty(prefs.getString("customerid", ""))) {
                requestData(7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地化缓存数据
     */
    private void loadHomeBtnFromCache() {
        // Rebuilds the four tab slots from the cached JSON, placing each entry by its button id
        // rather than its position in the list. Example: cached ids in the order 3, 1, 4, 2 fill
        // slots 1, 2, 3, 4. A missing id leaves an empty bean with no URLs in its slot, an id
        // outside 1 to 4 is ignored, and for a repeated id the last one wins. The four slots are
        // appended to the list, not swapped in.
        String jsonStrOld = prefs.getString("home_btn", "");
        if (!TextUtils.isEmpty(jsonStrOld)) {
            Gson gson = new Gson();
            HomeBtnBean homeBtnBean = gson.fromJson(jsonStrOld, HomeBtnBean.class);
            if (null != homeBtnBean) {
                List<HomeBtnListBean> homeBtnListBeen = homeBtnBean.getList();
                if (homeBtnListBeen != null && homeBtnListBeen.size() > 0) {
                    HomeBtnListBean homeBtnListBeanIndexOne = new HomeBtnListBean();/*首页*/
                    HomeBtnListBean homeBtnListBeanIndexTwo = new HomeBtnListBean();/*兑换*/
                    HomeBtnListBean homeBtnListBeanIndexThree = new HomeBtnListBean();/*购物车*/
                    HomeBtnListBean homeBtnListBeanIndexFour = new HomeBtnListBean();/*我的*/
                    for (int i = 0; i < homeBtnListBeen.size(); i++) {
                        HomeBtnListBean homeBtnListBeanItem = homeBtnListBeen.get(i);
                        if (homeBtnListBeanItem.getButtonId() == 1) {/*首页*/
                            homeBtnListBeanIndexOne.setButtonId(1);
                            homeBtnListBeanIndexOne.setPicUrl(homeBtnListBeanItem.getPicUrl());
                            homeBtnListBeanIndexOne.setSelectedPicUrl(homeBtnListBeanItem.getSelectedPicUrl());
                        } else if (homeBtnListBeanItem.getButtonId() == 2) {/*兑换*/
                            homeBtnListBeanIndexTwo.setButtonId(2);
                            homeBtnListBeanIndexTwo.setPicUrl(homeBtnListBeanItem.getPicUrl());
                            homeBtnListBeanIndexTwo.setSelectedPicUrl(homeBtnListBeanItem.getSelectedPicUrl());
                        } else if (homeBtnListBeanItem.getButtonId() == 3) {/*购物车*/
                            homeBtnListBeanIndexThree.setButtonId(3);
                            homeBtnListBeanIndexThree.setPicUrl(homeBtnListBeanItem.getPicUrl());
                            homeBtnListBeanIndexThree.setSelectedPicUrl(homeBtnListBeanItem.getSelectedPicUrl());
                        } else if (homeBtnListBeanItem.getButtonId() == 4) {/*我的*/
                            homeBtnListBeanIndexFour.setButtonId(4);
                            homeBtnListBeanIndexFour.setPicUrl(homeBtnListBeanItem.getPicUrl());
                            homeBtnListBeanIndexFour.setSelectedPicUrl(homeBtnListBeanItem.getSelectedPicUrl());
                        }
                    }
                    homeBtnList.add(homeBtnListBeanIndexOne);
                    homeBtnList.add(homeBtnListBeanIndexTwo);
                    homeBtnList.add(homeBtnListBeanIndexThree);
                    homeBtnList.add(homeBtnListBeanIndexFour);
                    loadTabIcons(homeBtnList);
                }
            }
        }
    }

    private void openUpgradeWithUrl() {
        Intent intent = new Intent();
        intent.putExtra("url", updateUrl);
        intent.setClass(this, UpgradeVersionActivity.class);
        startActivity(intent);
    }

    /**
     * Must run before any method that touches these views, so onCreate calls it right after
     * setContentView. Only the four tab layouts get this activity as their click listener. No
     * listener is set here on the guide picture or on its close button.
     */
    private void bindViews() {
        cartIcon = (ImageView) findViewById(R.id.tab_shopping_cart);
        homeTab = (RelativeLayout) findViewById(R.id.tab_home_layout);
        shoppingTab = (RelativeLayout) findViewById(R.id.tab_shopping_layout);
        cartTab = (RelativeLayout) findViewById(R.id.tab_shopping_cart_layout);
        settingsTab = (RelativeLayout) findViewById(R.id.tab_settings_layout);
        homeIcon = (ImageView) findViewById(R.id.tab_home);
        shoppingIcon = (ImageView) findViewById(R.id.tab_shopping);
        settingsIcon = (ImageView) findViewById(R.id.tab_settings);
        homeTab.setOnClickListener(this);
        shoppingTab.setOnClickListener(this);
        cartTab.setOnClickListener(this);
        settingsTab.setOnClickListener(this);
        guideLayout = (RelativeLayout) findViewById(R.id.rl_guide);
        guideFloatLayer = (LinearLayout) findViewById(R.id.guide_page_float_layer);
        guideImage = (ImageView) findViewById(R.id.iv_guide_window);
        guideIllustration = (ImageView) findViewById(R.id.guide_illustration);
        guideCloseButton = (ImageView) findViewById(R.id.guide_illustration_close);

    }

    /**
     * Adds each fragment once, only while its field is still null and no restored fragment carries
     * its tag. The fragments array is rebuilt
     * on every call, in the order home, shopping, cart, mine. Every call also begins and commits a
     * fresh transaction. The commit tolerates state loss, so it works even after
     * onSaveInstanceState.
     */
    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        if (homeFragment == null) {
            homeFragment = fragmentManager.findFragmentByTag("tab_home");
        }
        if (homeFragment == null) {
            homeFragment = HomeNewFragment.addContent();
            transaction.add(R.id.content, homeFragment, "tab_home");
        }
        if (mineFragment == null) {
            mineFragment = (MineNewFragment) fragmentManager.findFragmentByTag("tab_mine");
        }
        if (mineFragment == null) {
            mineFragment = MineNewFragment.addContent();
            transaction.add(R.id.content, mineFragment, "tab_mine");
        }
        if (cartFragment == null) {
            cartFragment = (ShoppingsCartFragment) fragmentManager.findFragmentByTag("tab_cart");
        }
        if (cartFragment == null) {
            cartFragment = ShoppingsCartFragment.addContent();
            transaction.add(R.id.content, cartFragment, "tab_cart");
        }
        if (shoppingFragment == null) {
            shoppingFragment = (ShoppingsFragment) fragmentManager.findFragmentByTag("tab_shopping");
        }
        if (shoppingFragment == null) {
            shoppingFragment = ShoppingsFragment.addContent();
            transaction.add(R.id.content, shoppingFragment, "tab_shopping");
        }
        // The array order differs from the add order above (home, mine, cart, shopping). It
        // matters only to hideAllFragments, which hides every entry alike.
        fragments = new Fragment[]{homeFragment, shoppingFragment, cartFragment, mineFragment};
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sends the rule query at most once per onCreate: onCreate resets isinitrule, and this method
     * sets it right after requestData. A stored customerid is required. The payload is Base64 of
     * the card id without its first six characters, followed by the customer id. Example: cardid
     * 1234567890 and customerid 42 encode "789042". A card id shorter than six characters makes
     * substring throw. With no network, requestData returns early, but the flag is still set.
     */
    private void requestRuleInit() {
        String cardid = prefs.getString("cardid", "");
        String customerid = prefs.getString("customerid", "");
        boolean isinitrule = prefs.getBoolean("isinitrule", false);
        if (!TextUtils.isEmpty(customerid) && !isinitrule) {
            String info = "";
            if (!TextUtils.isEmpty(cardid)) {
                //组合需要Base64编码的参数
                info = cardid.substring(6) + customerid;
            }
            //获取Base64编码后的字符串
            String str = new String(Base64.encode(info.getBytes(), Base64.DEFAULT));
            //请求接口
            requestData(2, str);
            prefs.putBoolean("isinitrule", true);
        }
    }

    /**
     * Runs the step of startup that follows the guide. It hides the guide and asks for the coupon
     * pop-up (request 3) with the uuid, the encoded customer id from buildComInfo, and "1" or "0"
     * for the login state. Then, if app.getPopupFlag() is empty, it asks for the activity picture
     * (request 5). Otherwise it hides the overlay and goes straight to the rule query.
     */
    private void continueAfterGuide() {
        guideImage.setVisibility(View.GONE);
        guideLayout.setVisibility(View.GONE);
        app = (MyApplication) getApplication();
        requestData(3, prefs.getString("uuid", ""), buildComInfo().getCustomerId(), isLoggedIn() ? "1" : "0");/*领券*/
        if (TextUtils.isEmpty(app.getPopupFlag())) {
            ComInfoBean comInfoBean = buildComInfo();
            requestData(5, comInfoBean.getSign(), comInfoBean.getCustomerId());/*请求图片*/
        } else {
            guideLayout.setVisibility(View.GONE);
            guideImage.setVisibility(View.GONE);
            guideFloatLayer.setVisibility(View.GONE);
            requestRuleInit();/*规章制度*/
        }
    }

    /**
     * Exits on a double press. The first press shows the exit toast and starts a two-second timer
     * that zeroes the count, and a second press before the timer fires calls System.exit. Example:
     * presses at 0 s and 1.5 s exit the app. Presses at 0 s and 2.5 s each count as a first press.
     */
    private void handleBackPress() {
        backPressCount++;
        if (backPressCount == 1) {
            ToastUtils.showToast(this, getResources().getString(R.string.exit));
            new CountDownTimer(2000, 500) {

                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    backPressCount = 0;
                }
            }.start();
        }
        if (backPressCount == 2) {
            System.exit(0);
        }
    }

    /**
     * jumpByType shows this dialog for native codes it does not know. OK sends request 6, a fresh
     * upgrade check whose result opens the upgrade page unless isnew is "0". Cancel only closes
     * the dialog, and back presses and outside taps do not close it.
     */
    private void showDefaultUpdateDialog() {
        View view = View.inflate(this, R.layout.default_updata_dialog, null);
        TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);

        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(6, "");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Builds the slots the same way as loadHomeBtnFromCache, but clears homeBtnList first, so a
     * reload replaces the four slots instead of adding four more. onResume calls it while
     * homeBtnState is 2.
     */
    public void reloadHomeBtns() {
        if (homeBtnList != null) {
            homeBtnList.clear();
        }
        String jsonStrOld = prefs.getString("home_btn", "");
        if (!TextUtils.isEmpty(jsonStrOld)) {
            Gson gson = new Gson();
            HomeBtnBean homeBtnBean = gson.fromJson(jsonStrOld, HomeBtnBean.class);
            if (null != homeBtnBean) {
                List<HomeBtnListBean> homeBtnListBeen = homeBtnBean.getList();
                if (homeBtnListBeen != null && homeBtnListBeen.size() > 0) {
                    HomeBtnListBean homeBtnListBeanIndexOne = new HomeBtnListBean();/*首页*/
                    HomeBtnListBean homeBtnListBeanIndexTwo = new HomeBtnListBean();/*兑换*/
                    HomeBtnListBean homeBtnListBeanIndexThree = new HomeBtnListBean();/*购物车*/
                    HomeBtnListBean homeBtnListBeanIndexFour = new HomeBtnListBean();/*我的*/
                    for (int i = 0; i < homeBtnListBeen.size(); i++) {
                        HomeBtnListBean homeBtnListBeanItem = homeBtnListBeen.get(i);
                        if (homeBtnListBeanItem.getButtonId() == 1) {/*首页*/
                            homeBtnListBeanIndexOne.setButtonId(1);
                            homeBtnListBeanIndexOne.setPicUrl(homeBtnListBeanItem.getPicUrl());
                            homeBtnListBeanIndexOne.setSelectedPicUrl(homeBtnListBeanItem.getSelectedPicUrl());
                        } else if (homeBtnListBeanItem.getButtonId() == 2) {/*兑换*/
                            homeBtnListBeanIndexTwo.setButtonId(2);
                            homeBtnListBeanIndexTwo.setPicUrl(homeBtnListBeanItem.getPicUrl());
                            homeBtnListBeanIndexTwo.setSelectedPicUrl(homeBtnListBeanItem.getSelectedPicUrl());
                        } else if (homeBtnListBeanItem.getButtonId() == 3) {/*购物车*/
                            homeBtnListBeanIndexThree.setButtonId(3);
                            homeBtnListBeanIndexThree.setPicUrl(homeBtnListBeanItem.getPicUrl());
                            homeBtnListBeanIndexThree.setSelectedPicUrl(homeBtnListBeanItem.getSelectedPicUrl());
                        } else if (homeBtnListBeanItem.getButtonId() == 4) {/*我的*/
                            homeBtnListBeanIndexFour.setButtonId(4);
                            homeBtnListBeanIndexFour.setPicUrl(homeBtnListBeanItem.getPicUrl());
                            homeBtnListBeanIndexFour.setSelectedPicUrl(homeBtnListBeanItem.getSelectedPicUrl());
                        }
                    }
                    homeBtnList.add(homeBtnListBeanIndexOne);
                    homeBtnList.add(homeBtnListBeanIndexTwo);
                    homeBtnList.add(homeBtnListBeanIndexThree);
                    homeBtnList.add(homeBtnListBeanIndexFour);
                    loadTabIcons(homeBtnList);
                }
            }
        }
    }

    /**
     * Does nothing until updateBadge has created badgeView. Counts from 10 get smaller text,
     * and counts from 99 show "99+".
     */
    @Override
    public void setBadgeCount(int num) {
        if (this.badgeView == null) {
            return;
        }
        badgeView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        badgeView.setWidth(dpToPx(14));
        badgeView.setHeight(dpToPx(14));

        // Example: 7 shows "7" at text size 6, 42 shows "42" at size 4, and 99 or 150 show "99+"
        // at size 4.
        if (num >= 10) {
            badgeView.setTextSize(4f);
        } else {
            badgeView.setTextSize(6f);
        }
        if (num >= 99) {
            badgeView.setText("99+");
        } else {
            badgeView.setBadgeCount(num);
        }

        badgeView.setBadgePosition(2);
        badgeView.setTextColor(Color.WHITE);
        badgeView.show();
    }

    /**
     * Builds one request task chosen by number, tags it with requestType and this activity's
     * handler, and passes it to the dispatcher. The result comes back to ResponseHandler under the
     * same number. With no network (type 0), nothing is sent and no result follows, so any startup
     * step waiting on that result does not run. The varargs must match the request: 2 and 1000
     * read one value, 5 reads two and 3 reads three. Passing fewer throws
     * ArrayIndexOutOfBoundsException.
     */
    protected void requestData(int mRequestCustomerServiceDataIndex, String... param) {
        int networkType = NetworkUtils.getNetworkType(this);
        if (networkType == 0) {
            return;
        }
        requestManager = MessageDispatcher
                .clearPending();
        RequestTask task = null;
        if (1 == mRequestCustomerServiceDataIndex) {/*获取首页button*/
            task = RequestFactory.create(
                    this, prefs, R.string.home_btn);
            task.requestType = 1;
        } else if (2 == mRequestCustomerServiceDataIndex) {/*规章制度*/
            task = RequestFactory.createWithParam(
                    this, prefs, R.string.rule_query, param[0]);
            task.requestType = 2;
        } else if (3 == mRequestCustomerServiceDataIndex) {/*领券*/
            task = RequestFactory
                    .createRequestWithThreeParams(this, prefs,
                            param[0],
                            param[1],
                            param[2],
                            R.string.couponservlet);
            task.requestType = 3;
        } else if (4 == mRequestCustomerServiceDataIndex) {/*首页升级*/
            task = RequestFactory.create(this, prefs, R.string.renew);
            task.requestType = 4;
        } else if (5 == mRequestCustomerServiceDataIndex) {/*首页图片*/
            task = RequestFactory.createRequestWithTwoParams(this, prefs,
                    param[0],
                    param[1],
                    R.string.index_activePic);
            task.requestType = 5;
        } else if (6 == mRequestCustomerServiceDataIndex) {/*首页强制升级*/
            // Uses the same endpoint as request 4. The separate type makes the handler open the
            // upgrade page directly instead of running the guide flow.
            task = RequestFactory.create(this, prefs, R.string.renew);
            task.requestType = 6;
        } else if (7 == mRequestCustomerServiceDataIndex) {/*校验登录*/
            task = RequestFactory.create(this, prefs, R.string.user_check_user);
            task.requestType = 7;
        } else if (8 == mRequestCustomerServiceDataIndex) {/*请求在线客服状态*/
            task = RequestFactory.create(this, prefs, R.string.appconfig_customer_service);
            task.requestType = 8;
        } else if (1000 == mRequestCustomerServiceDataIndex) {
            task = RequestFactory.createRequestWithId(this, prefs,
                    param[0],
                    R.string.ejoy_index);
            task.requestType = 1000;
        } else if (2000 == mRequestCustomerServiceDataIndex) {
            task = RequestFactory.create(this, prefs, R.string.ejoy_add_index);
            task.requestType = 2000;
        }
        task.handler = requestHandler;
        requestManager.dispatch(task);
    }

    /**
     * The FragmentHost entry point, called by the event handlers and jumpByType. It hides every
     * tab fragment on the caller's transaction, resets and re-highlights the icons, and records
     * the tab. The caller then shows its own fragment and commits. Before initFragments has run,
     * fragments is null and nothing is hidden.
     */
    @Override
    public void showFragment(FragmentTransaction ft, int tabId) {
        hideAllFragments(ft);
        refreshTabIcons();
        updateTabUi(tabId);
        currentTabId = tabId;
    }

    /**
     * 统一的点击跳转
     */
    public void jumpByType(String type, String redirct_url, String goodId) {
        // Routes a click by type. "1" opens a native screen chosen by the code in redirct_url. "2"
        // opens redirct_url in the web screen after login, and "3" opens it with no login check.
        // Any other type does nothing. A null type, or a null code under type "1", throws
        // NullPointerException from the string switch.
        LogUtils.log("0000", "统一的点击跳转-- type = " + type + " redirct = " + redirct_url + "goodId = " + goodId);
        Intent intent = new Intent();
        switch (type) {
            case "1":/*native*/
                switch (redirct_url) {
                    // Codes 1001, 1010 and 1011 switch tabs in place instead of starting a screen,
                    // and they return before startActivity.
                    case "1001": {/*兑换*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1001--兑换");
                        ShoppingsFragment shoppingsFragmentNew = ShoppingsFragment.addContent();
                        FragmentTransaction fragmentTransactionNew = getSupportFragmentManager().beginTransaction();
                        showFragment(fragmentTransactionNew, R.id.tab_shopping_layout);
                        fragmentTransactionNew.show(shoppingsFragmentNew);
                        fragmentTransactionNew.commitAllowingStateLoss();/*兑换*/
                        return;//直接返回
                    }
                    case "1002": {/*抽奖*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1002--幸运抽奖");
                        intent.setClass(this, LotteryAty.class);
                        break;
                    }
                    case "1003": {/*救援*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1003--道路救援");
                        intent.setClass(this, RescueActy.class);
                        break;
                    }
                    case "1004": {/*直充*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1004--网上营业厅");
                        intent.setClass(this, RechargeActivity.class);
                        break;
                    }
                    case "1005": {/*中奖*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1005--中奖查询");
                        intent.setClass(this, DelalllotteryWebActy.class);
                        break;
                    }
                    case "1006": {/*网点*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1006--网点查询");
                        intent.setClass(this, DotQueryActy.class);
                        break;
                    }
                    case "1007": {/*油价*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1007--各地油价");
                        intent.setClass(this, OilPriceActy.class);
                        break;
                    }
                    case "1008": {/*个人中心—加油记录*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1008--加油记录");
                        // The codes that need a login share one pattern. When the user is logged
                        // out, the target's name goes into the function extra, LoginAty is started
                        // instead, and the method returns without starting the target.
                        if (isLoggedIn()) {
                            intent.setClass(this, OilRecord.class);
                        } else {
                            intent.putExtra("function", "OilRecord");
                            startLogin(intent);/*登录*/
                            return;//直接返回
                        }
                        break;
                    }
                    case "1009": {/*个人中心—消息*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1009--消息");
                        intent.setClass(this, MessageNewActy.class);
                        break;
                    }
                    case "1010": {/*购物车*/
                        LogUtils.log("0000", "MainPage--统一的点击跳转--1010--购物车");
                        ShoppingsCartFragment mShoppingsCartFragment = ShoppingsCartFragment.addContent();
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        showFragment(fragmentTransaction, R.id.tab_shopping_cart_layout);
                        fragmentTransaction.show(mShoppingsCartFragment);
                        fragmentTransaction.commitAllowingStateLoss();/*购物车*/
                        return;//直接返回
                    }
                    case "1011": {/*个人中心*/
                        LogUtils.log("0000", "MainPage--统一的点击跳转--1011--我的");
                        MineNewFragment mMineNewFragment = MineNewFragment.addContent();
                        FragmentTransaction fragmentTransactionMine = getSupportFragmentManager().beginTransaction();
                        showFragment(fragmentTransactionMine, R.id.tab_settings_layout);
                        fragmentTransactionMine.show(mMineNewFragment);
                        fragmentTransactionMine.commitAllowingStateLoss();/*个人中心 -- 我的*/
                        return;//直接返回
                    }
                    case "1012": {/*我的—意见反馈*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1012--意见反馈");
                        AnalyticsUtils.onEvent(this, String.valueOf(5008));
                        if (isLoggedIn()) {
                            intent.setClass(this, SuggestAty.class);
                        } else {
                            intent.putExtra("function", "SuggestAty");
                            startLogin(intent);
                            return;
                        }
                        break;
                    }
                    case "1013": {/*我的—券码中心*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1013--券码中心");
                        AnalyticsUtils.onEvent(this, String.valueOf(5009));
                        if (isLoggedIn()) {
                            intent.setClass(this, MyVoucherActy.class);
                        } else {
                            intent.putExtra("function", "MyVoucherActy");
                            startLogin(intent);
                            return;
                        }
                        break;
                    }
                    case "1014": {
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1014");
                        AnalyticsUtils.onEvent(this, String.valueOf(5010));
                        if (isLoggedIn()) {
                            intent.setClass(this, TicketRecordAty.class);
                        } else {
                            intent.putExtra("function", "TicketRecordAty");
                            startLogin(intent);
                            return;
                        }
                        break;
                    }
                    case "1015": {/*礼品详情*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1015--礼品详情");
                        intent.putExtra("goodid", goodId);
                        intent.putExtra("order", "1");
                        intent.putExtra("page", "1");
                        intent.setClass(this, DetailActy.class);
                        break;
                    }
                    case "1016": {/*在线客服*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1016--在线客服");
                        // Online chat opens only when ONLINE_SERVICE is "1". That value is stored
                        // from the result of request 8, so before that result arrives this code
                        // does nothing.
                        String onLineStatus = prefs.getString("ONLINE_SERVICE", "");
                        if (!TextUtils.equals("1", onLineStatus)) {
                            return;
                        }
                        ChatParamsBody chatBody = new ChatParamsBody();
                        chatBody.startPageTitle = "H5_Android";
                        chatBody.startPageUrl = "http://www.service.example?souce=android_h5";
                        KefuHelper.startKefuChat(this, prefs, "", chatBody);
                        return;//直接返回
                    }
                    case "1017": {/*个人中心-密码修改*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1017--密码修改");
                        AnalyticsUtils.onEvent(this, String.valueOf(5007));
                        if (isLoggedIn()) {
                            intent.setClass(this, PwdChangeAty.class);
                        } else {
                            intent.putExtra("function", "PwdChangeAty");
                            startLogin(intent);
                            return;
                        }
                        break;
                    }
                    case "1018": {/*个人中心-账户管理*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1018--账户管理");
                        AnalyticsUtils.onEvent(this, String.valueOf(5004));
                        if (isLoggedIn()) {
                            intent.setClass(this, AccountManageAty.class);
                        } else {
                            intent.putExtra("function", "AccountManageAty");
                            startLogin(intent);
                            return;
                        }
                        break;
                    }
                    case "1019": {/*个人中心-用户信息*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1019--用户信息");
                        AnalyticsUtils.onEvent(this, String.valueOf(5006));
                        if (isLoggedIn()) {
                            intent.setClass(this, AccountInfoAty.class);
                        } else {
                            intent.putExtra("function", "AccountInfoAty");
                            startLogin(intent);
                            return;
                        }
                        break;
                    }
                    case "1020": {/*个人中心-绑定管理*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1020--绑定管理");
                        if (isLoggedIn()) {
                            intent.setClass(this, BindManagerActy.class);
                        } else {
                            intent.putExtra("function", "BindManagerActy");
                            startLogin(intent);
                            return;
                        }
                        break;
                    }
                    case "1021": {/*设置*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1021--设置");
                        AnalyticsUtils.onEvent(this, String.valueOf(5001));

                        intent.setClass(this, MoreAty.class);
                        break;
                    }
                    case "1022": {/*升级*/
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--1022--升级弹框");
                        // Starts an upgrade check only. Its result goes through the same request 4
                        // handling as at startup, including the guide flow.
                        requestData(4);
                        return;
                    }
                    case "1023": {
                        LogUtils.log("0000", "MainPage--H5交互 -- 统一的点击跳转--10213--易捷国际");
                        // When logged in, sends request 1000 with the raw customerid, and its
                        // result opens phone verification on status 5001. When logged out, sends
                        // request 2000 and opens login without a function extra.
                        if (isLoggedIn()) {
                            buildComInfo();
                            requestData(1000, prefs.getString("customerid", ""));
                            return;
                        } else {
                            requestData(2000);
                            startLogin(intent);/*登录*/
                            return;
                        }
                    }
                    case "1024": {/*隐私页*/
                        LogUtils.log("0000", "HomePage--统一的点击跳转--1024--隐私页");
                        AnalyticsUtils.onEvent(this, String.valueOf(1033));
                        intent.setClass(this, PrivacyActy.class);
                        break;
                    }
                    case "1025": {/*服务章程*/
                        LogUtils.log("0000", "HomePage--统一的点击跳转--1025--服务章程");
                        AnalyticsUtils.onEvent(this, String.valueOf(1034));
                        intent.setClass(this, ArticlesProjectWebActy.class);
                        break;
                    }
                    case "1026": {/*违章查询*/
                        LogUtils.log("0000", "HomePage--统一的点击跳转--1026--违章查询");
                        AnalyticsUtils.onEvent(this, String.valueOf(1035));
                        if (isLoggedIn()) {
                            intent.setClass(this, ViolationEnquiryWebActy.class);
                        } else {
                            intent.putExtra("function", "ViolationEnquiryWebActy");
                            startLogin(intent);/*登录*/
                            return;
                        }
                        break;
                    }
                    case "1027": {/*服务协议*/
                        LogUtils.log("0000", "HomePage--统一的点击跳转--1027--服务协议");
                        AnalyticsUtils.onEvent(this, String.valueOf(1036));
                        intent.setClass(this, ServiceAgreementActy.class);
                        break;
                    }
                    case "1028": {/*国际驾照*/
                        LogUtils.log("0000", "HomePage--统一的点击跳转--1028--国际驾照");
                        AnalyticsUtils.onEvent(this, String.valueOf(1037));
                        intent.setClass(this, DriveLicenseActy.class);
                        break;
                    }
                    case "1029": {/*卡号变更*/
                        LogUtils.log("0000", "MinePage--统一的点击跳转--1029--卡号变更");
                        AnalyticsUtils.onEvent(this, String.valueOf(1038));
                        if (isLoggedIn()) {
                            intent.setClass(this, ChangeCardNumberActy.class);
                        } else {
                            intent.putExtra("function", "ChangeCardNumberActy");
                            startLogin(intent);/*登录*/
                            return;
                        }
                        break;
                    }
                    // Records the analytics event and, when the user is logged out, opens login.
                    // When logged in, nothing else happens.
                    case "1030": {
                        AnalyticsUtils.onEvent(this, String.valueOf(1501));
                        if (!isLoggedIn()) {
                            startLogin(intent);
                            return;
                        } else {
                            return;//直接返回
                        }
                    }
                    case "1031": {/*虚拟点击详情*/
                        LogUtils.log("0000", "HomePage--统一的点击跳转--1031--虚拟礼品详情");
                        AnalyticsUtils.onEvent(this, String.valueOf(1037));
                        intent.setClass(this, FictitiousGoodDetailActy.class);
                        break;
                    }
                    default:
                        // Any native code not listed above ends here.
                        showDefaultUpdateDialog();
                        return;
                }
                // Only codes that set a target class and break reach this line; every other path
                // has already returned.
                startActivity(intent);
                break;
            case "2":
                LogUtils.log("0000", "MainPage--统一的点击跳转 -- 原生登陆后跳转h5--redirct_url =" + redirct_url);
                // An empty URL does nothing. When logged out, login receives the function marker
                // and the URL under GO_TO_URL, the same key openWebPage uses.
                if (!TextUtils.isEmpty(redirct_url)) {
                    if (isLoggedIn()) {/*登录状态*/
                        openWebPage(redirct_url);
                    } else {
                        intent.putExtra("function", "LoginToPublicWebShowMainActy");
                        intent.putExtra("GO_TO_URL", redirct_url);
                        startLogin(intent);/*登录*/
                    }
                }
                break;
            case "3":
                LogUtils.log("0000", "MainPage--统一的点击跳转 -- 跳转到h5--" + " redirct_url =" + redirct_url);
                if (!TextUtils.isEmpty(redirct_url)) {
                    openWebPage(redirct_url);
                }
                break;
        }
    }

    /**
     * Creates the badge on the cart icon on first use, and later calls reuse it. Showing it here
     * sets size, centring, position and margin but no text; setBadgeCount sets the count.
     */
    @Override
    public void updateBadge(boolean isVisible, int msgCount) {
        if (badgeView == null) {
            badgeView = new BadgeView(this, cartIcon);
        }
        if (isVisible) {
            // 显示
            badgeView.setWidth(dpToPx(14));
            badgeView.setHeight(dpToPx(14));
            badgeView.setGravity(Gravity.CENTER
                    | Gravity.CENTER_HORIZONTAL);
            badgeView.setBadgePosition(2);
            badgeView.setBadgeMargin(0, 0);
            badgeView.show();
        } else {
            // 隐藏
            badgeView.hide();
        }

    }

    /**
     * Opens the OilThank preferences store. isLoggedIn calls this again on every check.
     */
    public void openPreferences() {
        prefs.init(this, "OilThank", 0);
    }

    /**
     * Resets each loaded slot to its normal picture, falling back to the bundled normal drawable,
     * so that updateTabUi can then highlight a single tab. With an empty list, the icons stay as
     * they are.
     */
    public void refreshTabIcons() {
        if (homeBtnList != null && homeBtnList.size() > 0) {
            for (int i = 0; i < homeBtnList.size(); i++) {
                switch (i) {
                    case 0:
                        ImageLoader.getInstance().loadWithFallback(this, homeBtnList.get(0).getPicUrl(),
                                R.drawable.tab_home_normal, homeIcon);/*菜单1*/
                        break;
                    case 1:
                        ImageLoader.getInstance().loadWithFallback(this, homeBtnList.get(1).getPicUrl(),
                                R.drawable.tab_exchange_normal, shoppingIcon);/*菜单2*/
                        break;
                    case 2:
                        ImageLoader.getInstance().loadWithFallback(this, homeBtnList.get(2).getPicUrl(),
                                R.drawable.tab_cart_normal, cartIcon);/*菜单3*/
                        break;
                    case 3:
                        ImageLoader.getInstance().loadWithFallback(this, homeBtnList.get(3).getPicUrl(),
                                R.drawable.tab_me_normal, settingsIcon);/*菜单4*/
                        break;
                }
            }
        }
    }

    /**
     * 点击引导页外部动作
     *
     * @param view
     */
    public void clickGuideImage(View view) {
        // Handles taps on the floating activity picture and its close button. The picture reacts
        // only when the last result carried a redirect URL. It then logs the event, routes through
        // jumpByType with the stored type and good id, and hides the overlay without going on to
        // the rule query. The close button hides the overlay and continues to the rule query.
        if (view != null) {
            switch (view.getId()) {
                case R.id.guide_illustration: {/*图片*/
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        /**活动点击*/
                        AnalyticsUtils.onEvent(this, String.valueOf(1004));
                        jumpByType(guideType, redirectUrl, guideGoodId);/*进行活动点击处理*/
                        guideFloatLayer.setVisibility(View.GONE);
                        guideLayout.setVisibility(View.GONE);
                    }
                    break;
                }
                case R.id.guide_illustration_close: {/*关闭按钮*/
                    guideFloatLayer.setVisibility(View.GONE);
                    guideLayout.setVisibility(View.GONE);
                    requestRuleInit();/*规章制度*/
                    break;
                }
            }
        }
    }

    /**
     * 判断登录
     */
    public boolean isLoggedIn() {
        // Logged in means both customerid and codeid are non-empty; the card id is not checked. It
        // re-creates prefs if null and re-opens the store on each call, so it does not depend on
        // onCreate having opened it.
        if (prefs == null) {
            prefs = new PrefsHelper();
        }
        openPreferences();
        String customerid = prefs.getString("customerid", "");
        String codeid = prefs.getString("codeid", "");
        if (!customerid.equals("") && !codeid.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Packs the request credentials. customerId holds Base64 of the card id without its first six
     * characters plus the customer id (the same rule as requestRuleInit), not the raw id. sign is
     * SignUtils over customerid followed by codeid, and it is computed only when the encoded
     * string is non-empty. Base64.DEFAULT wraps lines and adds a trailing newline, which becomes
     * part of the value sent.
     */
    public ComInfoBean buildComInfo() {
        ComInfoBean comInfoBean = new ComInfoBean();
        String cardid = prefs.getString("cardid", "");
        String codeid = prefs.getString("codeid", "");
        String customerid = prefs.getString("customerid", "");
        String info = "";
        if (!TextUtils.isEmpty(cardid)) {
            //组合需要Base64编码的参数
            info = cardid.substring(6) + customerid;
        }
        //获取Base64编码后的字符串
        String str = new String(Base64.encode(info.getBytes(), Base64.DEFAULT));
        String sign = "";
        if (!TextUtils.isEmpty(str)) {
            //计算sign
            sign = SignUtils.sign(customerid + codeid);
        }
        comInfoBean.setCustomerId(str);
        comInfoBean.setSign(sign);
        return comInfoBean;

    }

    /**
     * fragment挂载模板
     *
     * @param fragment
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        // Keeps the most recently attached fragment that implements FragmentHost. For any other
        // fragment the failed cast is swallowed, and the previous value stays.
        try {
            tabCallback = (FragmentHost) fragment;
        } catch (Exception e) {
        }
        super.onAttachFragment(fragment);
    }

    @Override
    public void onClick(View v) {
        // currentTabId must be set before selectTab, because showGuideDialog reads it. On the home
        // tab, the rule query is also tried while isNormal holds, and requestRuleInit sends it at
        // most once per creation.
        currentTabId = v.getId();
        if (v.getId() == R.id.tab_home_layout) {
            LogUtils.log("0000", "isNormal = " + isNormal);
            if (isNormal) {
                requestRuleInit();/*规章制度*/
            }
        }
        selectTab(v.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The handler exists before the first requestData so that tasks carry
        // it, views are bound before any result can touch them, and preferences are opened before
        // the first read. isinitrule is reset so that the rule query can run once. The login check
        // is sent only when both yd and isAutoLogin are set. Cached tab icons load before the chat
        // status request goes out.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guidpagefra);

        requestHandler = new ResponseHandler(this);

        bindViews();/*控制器绑定*/


        openPreferences();
        AppInitializer.init(this);

        StatusBarUtils.setStatusBarDark(this);

        // The check stops a second registration of the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Makes this activity the receiver of chat unread counts, through onUnReadMsg.
        Ntalker.getExtendInstance().message().setOnUnreadmsgListener(this);

        requestData(1);
        requestData(4);
        autoLoginEnabled = prefs.getBoolean("isAutoLogin", false);
        prefs.putBoolean("isinitrule", false);

        if (prefs.getBoolean("yd", false) && autoLoginEnabled) {
            LogUtils.log("0000",
                    "****** 自动登录 *******");
            autoLogin();/*是否为自动登录状态*/
        }
        /**
         * 本地化缓存数据
         */
        loadHomeBtnFromCache();
        if (null == netStateDialog) {
            netStateDialog = new NetStateChangedDialog(this);
        }
        requestData(8);
    }


    @Override
    protected void onDestroy() {
        // Pairs with the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each tab event carries the fragment to show. The tab fragments are hidden on a new
     * transaction, the carried fragment is shown, and the commit allows state loss, so it also
     * runs after onSaveInstanceState. The other three event handlers follow the same steps for
     * their own tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeFragmentEvent homeFragmentEvent) {
        if (homeFragmentEvent != null) {
            LogUtils.log("0000", "OnEvent -- 事件 -- HomeNewFragment");
            HomeNewFragment mHomeFragment = homeFragmentEvent.homeFragment;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            showFragment(fragmentTransaction, R.id.tab_home_layout);
            fragmentTransaction.show(mHomeFragment);
            fragmentTransaction.commitAllowingStateLoss();/*首页*/
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MineFragmentEvent mineFragmentEvent) {
        if (mineFragmentEvent != null) {
            LogUtils.log("0000", "OnEvent -- 事件 -- MineNewFragment");
            MineNewFragment mMineNewFragment = mineFragmentEvent.mineFragment;
            FragmentTransaction fragmentTransactionMine = getSupportFragmentManager().beginTransaction();
            showFragment(fragmentTransactionMine, R.id.tab_settings_layout);
            fragmentTransactionMine.show(mMineNewFragment);
            fragmentTransactionMine.commitAllowingStateLoss();/*我的*/
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShoppingsCartFragmentEvent shoppingsCartFragmentEvent) {
        if (shoppingsCartFragmentEvent != null) {
            LogUtils.log("0000", "OnEvent -- 事件 -- ShoppingsCartFragment");
            ShoppingsCartFragment mShoppingsCartFragment = shoppingsCartFragmentEvent.shoppingsCartFragment;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            showFragment(fragmentTransaction, R.id.tab_shopping_cart_layout);
            fragmentTransaction.show(mShoppingsCartFragment);
            fragmentTransaction.commitAllowingStateLoss();/*购物车*/
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShoppingsFragmentEvent shoppingsFragmentEvent) {
        if (shoppingsFragmentEvent != null) {
            LogUtils.log("0000", "OnEvent -- 事件 -- ShoppingsFragment");
            ShoppingsFragment shoppingsFragment = shoppingsFragmentEvent.shoppingsFragment;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            showFragment(fragmentTransaction, R.id.tab_shopping_layout);
            fragmentTransaction.show(shoppingsFragment);
            fragmentTransaction.commitAllowingStateLoss();/*礼品列表*/
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press goes to handleBackPress. super.onKeyDown is never called, so for every
        // key this returns false without running the default handling in the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(BooleanEvent event) {
        toggleNetDialog(event.flag);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // The fragmentFlag preference picks the tab for this resume. The default 1 means home; any
        // other value is used once as a tab view id and then set back to 1. Example: a stored cart
        // tab id selects the cart now and home on the next resume. Tab selection runs before
        // super.onResume, and the cached icons are reloaded afterwards while homeBtnState is 2.
        int fragmentFlag = prefs.getInt("fragmentFlag", 1);
        LogUtils.log("0000", "------FRAGMENT_FLAG = " + fragmentFlag);
        if (fragmentFlag != 1) {
            prefs.putInt("fragmentFlag", 1);/*设置首页tab*/
        } else {
            fragmentFlag = R.id.tab_home_layout;
        }
        currentTabId = fragmentFlag;
        LogUtils.log("0000", "------fragmentId = " + currentTabId);
        selectTab(currentTabId);
        if (homeBtnState == 2) {
            reloadHomeBtns();/*刷新*/
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onUnReadMsg(String s, String s1, String s2, int i) {
        LogUtils.log("0000", " -- 未读消息条数：" + i);
        if (i > 0) {
            this.hasUnreadMsg = true;
        } else {
            this.hasUnreadMsg = false;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // kept for the Mine tab's next refresh
                MineNewFragment.addContent().hasNewNotice = hasUnreadMsg;
                try {
                    HomeNewFragment.addContent().setServiceBadge(hasUnreadMsg);
                    HomeNewFragment.addContent().setAddFunctionBadge(hasUnreadMsg);
                    MineNewFragment.addContent().updateServiceBadge(hasUnreadMsg);
                    MineNewFragment.addContent().updateAddBadge(hasUnreadMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Routes network results by requestType. Only msg.what 8000 is acted on. 8002 to 8005 are dropped
     * on purpose, so a failed request leaves the UI as it was.
     */
    private class ResponseHandler extends Handler {
        private WeakReference<GuidPageFraAty> activityRef;

        public ResponseHandler(GuidPageFraAty activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // msg.obj is always the RequestTask that requestData dispatched, and its handler is
            // this instance. requestType tells which request this result belongs to.
            RequestTask task = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8002:
                case 8003:
                case 8004:
                case 8005:
                    break;
                // Only the success code 8000 dispatches by requestType, and a request type not
                // listed below does nothing.
                case 8000:

                    switch (task.requestType) {
                        case 1://首页btn
                            // Only a status of "0" updates the cache. Any other status logs the
                            // message and leaves the cache as it is.
                            HomeBtnBean homeBtnBean = (HomeBtnBean) task.result;
                            if (homeBtnBean != null) {
                                if (TextUtils.equals("0", homeBtnBean.getStatus())) {
                                    checkHomeBtnChange(homeBtnBean);/*主页菜单数据变化*/
                                } else {
                                    LogUtils.log("HomeNewFragment", "msg:" + homeBtnBean.getMsg());
                                }
                            }
                            break;
                        case 2:/*规章制度*/
                            // On response "0", the four rule values are cached, and a
                            // regulations_status of "0" also opens the rules article with no
                            // transition. ruleLinkBeans is read without a null check, so a
                            // response of "0" must carry it.
                            RuleQueryBean ruleQueryBean = (RuleQueryBean) task.result;
                            if (null != ruleQueryBean && "0".equals(ruleQueryBean.response)) {
                                prefs.putString("rule_status", ruleQueryBean.rule_status);
                                prefs.putString("regulations_status", ruleQueryBean.regulations_status);
                                prefs.putString("rule_link", ruleQueryBean.ruleLinkBeans.rule_info);
                                prefs.putString("regulations_link", ruleQueryBean.ruleLinkBeans.regulations);
                                if (TextUtils.equals("0", ruleQueryBean.regulations_status)) {
                                    Intent intent3 = new Intent(GuidPageFraAty.this, ArticlesWebActy.class);
                                    startActivity(intent3);
                                    overridePendingTransition(0, 0);
                                }
                            }
                            break;
                        case 3:
                            // Only pop status "0" opens the voucher screen, passing the whole pop
                            // info and sliding the screen in from the top. Any other status opens
                            // nothing.
                            CouponServletBean couponServletBean = (CouponServletBean) task.result;
                            if (null != couponServletBean && "0".equals(couponServletBean.response)) {
                                PopInfoEntity popInfo = couponServletBean.popInfoEntity;
                                if (null != popInfo) {
                                    popStatus = popInfo.status;
                                    if (TextUtils.equals("0", popStatus)) {
                                        Intent i = new Intent();
                                        i.putExtra("entity", popInfo);
                                        i.setClass(GuidPageFraAty.this, SplitVoucherActy.class);
                                        startActivity(i);
                                        overridePendingTransition(R.anim.in_from_up, 0);
                                    } else if (TextUtils.equals("666", popStatus)) {
                                    }
                                }
                            }
                            break;
                        case 4:/*首页升级*/
                            // Decides the first step of startup. An isnew of "0" means no upgrade:
                            // isNormal is set and the guide runs. Otherwise the dialog is forced
                            // only when both isforced and isnew are "1". Example: isnew "1" with
                            // isforced "0" gives the optional dialog, and isnew "2" with isforced
                            // "1" also gives the optional one. A response other than "0" stops the
                            // flow here.
                            final UpdateInfos updateInfosNew = (UpdateInfos) task.result;
                            if ("0".equals(updateInfosNew.getResponse())) {
                                List<String> allListImgURL = updateInfosNew.getPicList();
                                updateInfo = updateInfosNew.getInfo();
                                String isnew = updateInfo.getIsnew();
                                String isforced = updateInfo.getIsforced();
                                updateUrl = updateInfo.getUrl();
                                versionId = updateInfo.getVersionid();
                                if ("0".equals(isnew)) {// 无需升级
                                    isNormal = true;
                                    showFirstGuide(allListImgURL);/*图片引导页*/
                                } else {/*引导升级*/
                                    isNormal = false;
                                    String desc = updateInfo.getContent();
                                    if ("1".equals(isforced) && "1".equals(isnew)) { // 强制更新
                                        showForceUpdateDialog(versionId, desc);
                                    } else {
                                        showUpdateDialog(desc, allListImgURL);
                                    }
                                }
                            }
                            break;
                        case 5:/*首页图片*/
                            // Status "0" with info present passes the picture and its click target
                            // to showGuideDialog. With info null, the overlay is hidden and the
                            // flow stops without the rule query. Any other status leaves the
                            // overlay as it is.
                            IndexActivePicBean indexActivePicBean = (IndexActivePicBean) task.result;
                            if (null != indexActivePicBean && "0".equals(indexActivePicBean.getStatus())) {
                                ActivePicInfo info = indexActivePicBean.getInfo();
                                String isshow = indexActivePicBean.getIsShow();
                                if (info != null) {/*活动图片存在的情况下进行弹出*/
                                    String urlPath = info.getPicUrl();
                                    guideType = info.getType();
                                    redirectUrl = info.getRedirctUrl();
                                    guideGoodId = info.getGoodId();
                                    showGuideDialog(isshow, urlPath);
                                } else {
                                    guideLayout.setVisibility(View.GONE);
                                    guideFloatLayer.setVisibility(View.GONE);
                                }
                            }
                            break;
                        case 6:/*强制更新*/
                            // Opens the upgrade page for any isnew other than "0", null included,
                            // using the link from this result.
                            final UpdateInfos updateInfos = (UpdateInfos) task.result;
                            if ("0".equals(updateInfos.getResponse())) {
                                UpdateInfoBean upData = updateInfos.getInfo();
                                String isNew = upData.getIsnew();
                                String link = upData.getUrl();
                                if (!TextUtils.equals("0", isNew)) {
                                    openUpgradePage(link);
                                }
                            }
                            break;
                        case 1000:
                            // Only status 5001 acts: it opens phone verification with the returned
                            // data and must_verify set to "must".
                            IndexDownejoyBran bran = (IndexDownejoyBran) task.result;
                            if (bran == null) {
                                break;
                            }
                            String status_COOPERATION = bran.getStatus();
                            if (TextUtils.equals(status_COOPERATION, "5001")) {
                                DataBean verifyBran = bran.getData();
                                Intent intentNew = new Intent();
                                intentNew.putExtra("data", verifyBran);
                                intentNew.putExtra("must_verify", "must");
                                intentNew.setClass(GuidPageFraAty.this, VerifyPhoneNumberActy.class);
                                startActivity(intentNew);
                                overridePendingTransition(0, 0);
                            }
                            break;
                        case 7:/*校验用户*/
                            // Status 11, 12 or 13 shows the server message, blanks every stored
                            // login key, so isLoggedIn returns false from then on, and calls the
                            // application's logout. Any other status keeps the login.
                            CheckUserInfoExpireBean bean = (CheckUserInfoExpireBean) task.result;
                            if (null != bean) {
                                String status = bean.getStatus();
                                String errorMsg = bean.getMsg();
                                if (TextUtils.equals(status, "11") || TextUtils.equals(status, "12") || TextUtils.equals(status, "13")) {
                                    ToastUtils.showToast(GuidPageFraAty.this, errorMsg);
                                    prefs.putString("balance", "");
                                    prefs.putString("cardid", "");
                                    prefs.putString("codeid", "");
                                    prefs.putString("customerid", "");
                                    prefs.putString("grade", "");
                                    prefs.putString("lasttime", "");
                                    prefs.putString("loginname", "");
                                    prefs.putString("name", "");
                                    prefs.putString("xnuid_data", "");
                                    prefs.putString("settingid_data", "");
                                    MyApplication app = (MyApplication) getApplication();
                                    app.logout();
                                }
                            }
                            break;
                        case 8:/*请求在线客服状态*/
                            // Only status "1000" with data present stores the value under
                            // ONLINE_SERVICE, which jumpByType reads for the chat entry. In any
                            // other case the stored value stays as it was.
                            AppconfigStatusBean appconfigStatusBean = (AppconfigStatusBean) task.result;
                            if (appconfigStatusBean != null) {
                                if (TextUtils.equals("1000", appconfigStatusBean.getStatus())) {
                                    AppconfigData data = appconfigStatusBean.getData();
                                    if (null != data) {
                                        String value = data.getValue();
                                        prefs.putString("ONLINE_SERVICE", value);
                                    }

                                }
                            }
                            break;
                    }
                    break;
            }
        }
    }

}
