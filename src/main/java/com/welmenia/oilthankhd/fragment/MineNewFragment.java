/*
 * Shows a member's account page: a profile summary, point and coupon counts, a grouped list of
 * function entries, and a plus-button popup for scanning, messages and customer chat. onCreateView
 * wires the views and fills the list from the USER_INFO JSON cached in prefs. Each time the
 * fragment becomes visible, refreshData sends numbered requests through showMessage; MineHandler
 * receives the results on the main thread, stores profile fields in prefs, updates the views and
 * compares the fresh function list with the cache through checkDataIsNew. Taps on list entries,
 * header areas and popup rows go to jumpToTarget or onClick, which open a screen, a web page, a
 * tab or an upgrade prompt, and send a logged-out user to login first for protected targets. The
 * prefs store, groupedInfoList, dataState and the scaleReversed flag are shared across these
 * paths; scaleReversed pairs the dimming and undimming runs of the popup animation.
 */
package com.welmenia.oilthankhd.fragment;

import android.Manifest;
import android.animation.Animator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatParamsBody;

import com.welmenia.oilthankhd.BindManagerActy;
import com.welmenia.oilthankhd.DriveLicenseActy;
import com.welmenia.oilthankhd.FictitiousGoodDetailActy;
import com.welmenia.oilthankhd.IntegralDetailActy;
import com.welmenia.oilthankhd.IntegralRulesWebActy;
import com.welmenia.oilthankhd.MessageNewActy;
import com.welmenia.oilthankhd.PublicNoAppendWebShowActy;
import com.welmenia.oilthankhd.PublicWebShowMainActy;
import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.ServiceAgreementActy;
import com.welmenia.oilthankhd.UpgradeVersionActivity;
import com.welmenia.oilthankhd.UserLockActy;
import com.welmenia.oilthankhd.VerifyPhoneNumberActy;
import com.welmenia.oilthankhd.adapter.groupedadapter.GroupedListAdapter;
import com.welmenia.oilthankhd.adapter.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.welmenia.oilthankhd.adapter.groupedadapter.holder.BaseViewHolder;
import com.welmenia.oilthankhd.bean.ComInfoBean;
import com.welmenia.oilthankhd.bean.DataBean;
import com.welmenia.oilthankhd.bean.IndexDownejoyBran;
import com.welmenia.oilthankhd.bean.LoginBean;
import com.welmenia.oilthankhd.bean.LoginBeanInfo;
import com.welmenia.oilthankhd.bean.update.UpdateInfoBean;
import com.welmenia.oilthankhd.bean.update.UpdateInfos;
import com.welmenia.oilthankhd.bean.user.InfoBean;
import com.welmenia.oilthankhd.bean.user.UserInfoBean;
import com.welmenia.oilthankhd.fragment.callback.FragmentHost;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.BadgeView;
import com.welmenia.oilthankhd.tools.DensityUtils;
import com.welmenia.oilthankhd.tools.FloatAnimator;
import com.welmenia.oilthankhd.tools.ImageLoader;
import com.welmenia.oilthankhd.tools.KefuHelper;
import com.welmenia.oilthankhd.tools.NetworkChecker;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.frame.db.yDBHelper;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;
import com.google.gson.Gson;
import com.zxing.code.scanner.CodeScannerActivity;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * One object of this fragment is shared through the static instance field, and most of its work
 * happens on the main thread: in lifecycle callbacks, click listeners and MineHandler.
 */
public class MineNewFragment extends BaseFragment {
    /**
     * Created lazily by addContent and never cleared in this class, so later calls and
     * jumpToTarget's 1011 case get this same object.
     */
    private static MineNewFragment instance;
    /**
     * The last window alpha computed in playPopupAnimation; it is written on every animation
     * update and passed straight to setWindowAlpha.
     */
    private float scaleFactor = 1.0f;
    private AppBarLayout appBarLayout;
    /**
     * Picks the alpha formula in playPopupAnimation: false uses 1.7 minus progress, true uses
     * progress as it is. It flips at the end of each run, so consecutive runs alternate.
     */
    private boolean scaleReversed = false;
    private RelativeLayout titleLayout;
    /**
     * The host activity cast to FragmentHost in onCreateView; jumpToTarget uses it to bring a
     * tab's layout forward before showing that tab's fragment.
     */
    private FragmentHost tabSwitcher;
    private FragmentActivity hostActivity;
    private RecyclerView functionRecyclerView;
    private GroupedListAdapter groupedAdapter;
    /**
     * Outer index is the group and inner index the child position, both taken straight from the
     * adapter's click callback; it is read from the cached USER_INFO JSON by loadUserInfoFromCache
     * or loadUserInfoAndRefresh.
     */
    private ArrayList<ArrayList<InfoBean>> groupedInfoList;
    private TextView titleNameView, couponNumView, integralNumView, userNameView, cardIdNumView, userLevelView, loginRegisterView;
    private ImageView jifenIconView, userIconView, addFunctionIcon, serviceIconView, messageIconView;
    private LinearLayout cardNumLayout, voucherLayout, pointLayout, scanLayout, messageLayout, serviceLayout;
    private View serviceLine;
    private PopupWindow addFunctionPopup;
    private FloatAnimator popupAnimHelper;
    /**
     * Built in onCreateView and set as the handler of every request in showMessage, so results
     * reach MineHandler only for requests made after onCreateView.
     */
    private MineHandler messageHandler2;
    private BadgeView addBadge, messageBadge, serviceBadge;
    /**
     * Read by refreshData to show the service badge and, ORed with the unread-message flag, the
     * plus-button badge.
     */
    boolean hasNewNotice;
    /**
     * Outcome of the last checkDataIsNew. It is 0 when nothing was cached and the fresh JSON was
     * just stored, 1 when the fresh JSON matched the cache, and 2 when the cache was replaced.
     * onHiddenChanged reloads the list when it is 1.
     */
    private int dataState = 0;
    /**
     * Holds the soft-upgrade dialog last built by showUpgradeDialog.
     */
    private AlertDialog currentDialog;
    /**
     * Routes a tap on a function entry to jumpToTarget with that entry's type, redirect value and
     * goods id.
     */
    GroupedRecyclerViewAdapter.OnItemClickListener itemClickListener = new GroupedRecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
            // A null list or an out-of-range group or child position makes the tap do nothing
            // instead of throwing IndexOutOfBoundsException.
            if (groupedInfoList != null && groupedInfoList.size() > groupPosition) {
                ArrayList<InfoBean> infoList = groupedInfoList.get(groupPosition);
                if (infoList != null && infoList.size() > childPosition) {
                    InfoBean infoBean = infoList.get(childPosition);
                    String type = infoBean.getType();
                    String redirct_url = infoBean.getRedirctUrl();
                    String goodid = infoBean.getGoodId();
                    // List taps share the router used by every numbered target, so a new entry
                    // type or code only needs a case in jumpToTarget.
                    jumpToTarget(type,redirct_url,goodid);
                }
            }
        }
    };
    /**
     * Changes the alpha of the whole host activity window, not the popup, where 1.0 is fully
     * opaque. getActivity() must be non-null, so this is valid only while the fragment is
     * attached.
     */
    private void setWindowAlpha(float f) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = f;
        window.setAttributes(layoutParams);
        // With FLAG_DIM_BEHIND set, the alpha change shows as dimming behind the popup.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Opens the login screen through the base class's startTargetActivity. Callers that want a
     * target opened after login first put its name under the "function" extra of the intent.
     */
    private void startLoginActivity(Intent intent) {
        startTargetActivity("LoginAty", intent, true);
    }
    /**
     * Compares the server's user-center response with the cached copy. It serialises the bean to
     * JSON with Gson and compares that text with the USER_INFO preference. A null bean changes
     * nothing, and dataState keeps its old value.
     */
    private void checkDataIsNew(UserInfoBean userInfoBean) {
        if (userInfoBean != null) {
            Gson gson = new Gson();
            String json = gson.toJson(userInfoBean);
            String userInfoJson = prefs.getString("USER_INFO", "");
            // First run: nothing is cached yet, so the fresh JSON is stored and
            // loadUserInfoFromCache builds a new adapter from it.
            if (TextUtils.isEmpty(userInfoJson)) {
                dataState = 0;
                prefs.putString("USER_INFO", json);
                LogUtils.debug("0000", "judgeDataIsNew---1---本地第一次初始化数据 update : :" + dataState);
                loadUserInfoFromCache();
            } else if (!TextUtils.isEmpty(userInfoJson) && TextUtils.equals(json,userInfoJson)) {
                dataState = 1;
                LogUtils.debug("0000", "judgeDataIsNew---2---本地数据为最新数据 update : :" + dataState);
            } else {
                // Any difference overwrites the cache and pushes the new groups into the existing
                // adapter through loadUserInfoAndRefresh.
                dataState = 2;
                LogUtils.debug("0000", "judgeDataIsNew---3---本地数据需要更新 update : :" + dataState);
                prefs.putString("USER_INFO", json);
                loadUserInfoAndRefresh();
            }
        }
    }
    /**
     * Soft upgrade prompt. "Upgrade now" opens UpgradeVersionActivity with the url and then
     * dismisses; "Later" only cancels, and the prompt is not shown again here until the next
     * action 2 result.
     */
    private void showUpgradeDialog(String msg, String url) {
        // msg must be non-null, because its "|" characters are replaced with line breaks; for
        // example "a|b" shows as two lines. The dialog is stored in currentDialog before it is
        // shown.
        currentDialog = new AlertDialog.Builder(getContext())
                .setTitle("温馨提示")
                .setPositiveButton("马上升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUpgradeActivity(url);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("稍后升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setMessage(msg.replace("|", "\n")).create();
        // The dialog is built but not shown when the host activity is already finishing.
        if (!getActivity().isFinishing()) {
            currentDialog.show();
        }
    }
    /**
     * Writes the profile header from a login response. Null or empty values leave the current text
     * in place, so a partial response changes only the fields it carries. The grade is shown with
     * a fixed suffix, and the balance goes through formatNumber.
     */
    private void updateUserInfoViews(String name, String cardid, String grade, String balance) {
        if (!TextUtils.isEmpty(name)) {
            userNameView.setText(name);
        }
        if (!TextUtils.isEmpty(cardid)) {
            cardIdNumView.setText(cardid);
        }
        if (!TextUtils.isEmpty(grade)) {
            userLevelView.setText(grade + "用户");
        }
        if (!TextUtils.isEmpty(balance)) {
            // balance is not empty here, but it must still parse as a number, or formatNumber
            // throws.
            String formatNumber = formatNumber(balance);
            integralNumView.setText(formatNumber);
        }
    }

    /**
     * Divides pixels by screen density and rounds half up; for example 100 px at density 3.0 gives
     * 100 / 3 + 0.5 = 33.83, truncated to 33.
     */
    private int pxToDp(float pxVal) {
        return (int) (pxVal / getResources().getDisplayMetrics().density + 0.5f);
    }
    /**
     * 格式化数字，每以“，”分
     */
    public static String formatNumber(String number) {
        // The ",###" pattern groups integer digits in threes with the default locale's separator
        // and rounds away the fraction using DecimalFormat's default HALF_EVEN mode: "1234567"
        // gives "1,234,567" and "1234.56" gives "1,235". A non-numeric string throws
        // NumberFormatException, and null throws NullPointerException.
        DecimalFormat decimalFormat = new DecimalFormat(",###");
        String numberStr = decimalFormat.format(Double.parseDouble(number));
        return numberStr;
    }
    /**
     * Forced-upgrade dialog built from the force_updata_dialog layout, showing the version and the
     * description. Its buttons depend on whether the device is online when the dialog is built.
     */
    private void showForceUpdateDialog(String versionNmuber, String updateDesc, String url) {
        View dialogView = View.inflate(getContext(), R.layout.force_updata_dialog, null);
        TextView tv_versionnumber = (TextView) dialogView.findViewById(R.id.force_version);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.force_title);
        TextView tv_content = (TextView) dialogView.findViewById(R.id.force_desc);
        View view1 = dialogView.findViewById(R.id.view1);
        TextView tv_cancle = (TextView) dialogView.findViewById(R.id.force_cancle);
        TextView tv_ok = (TextView) dialogView.findViewById(R.id.force_ok);
        boolean connected = NetworkChecker.isConnected(MyApplication.getInstance());
        // Online: the cancel button and its divider are hidden, and the upgrade button fills the
        // row with side margins, so upgrading is the only choice.
        if (connected) {
            tv_cancle.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The side margins come from pxToDp(100f); for example, this gives 33 on a density 3.0
            // screen.
            params.setMargins(pxToDp(100f), 0, pxToDp(100f), 0);
            tv_ok.setLayoutParams(params);
            tv_ok.setGravity(Gravity.CENTER);
        } else {
            // Offline: the cancel button and divider are shown again, and the upgrade button goes
            // back to wrap-content width.
            tv_cancle.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_ok.setLayoutParams(params);
        }
        tv_versionnumber.setText(versionNmuber);
        tv_content.setText(updateDesc);
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(dialogView).create();
        // Neither an outside touch nor back closes this dialog; it stays until one of its buttons
        // is pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v7) {
                // Cancel ends the whole process with System.exit(0) instead of returning to the
                // app.
                System.exit(0);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view7) {
                // The upgrade screen is started first; the dialog is then dismissed only if it is
                // still showing.
                openUpgradeActivity(url);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
    /**
     * Passes the download url to UpgradeVersionActivity under the "url" extra. It is shared by
     * both upgrade dialogs and by result case 3.
     */
    private void openUpgradeActivity(String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(getContext(), UpgradeVersionActivity.class);
        startActivity(intent);
    }
    /**
     * Passes the url to PublicWebShowMainActy under "GO_TO_URL". Any exception while starting it
     * is printed and swallowed, so a failed launch leaves the user on this page.
     */
    private void openWebPage(String goToUrl) {
        Intent intentTest = new Intent();
        try {
            intentTest.putExtra("GO_TO_URL", goToUrl);
            intentTest.setClass(getContext(), PublicWebShowMainActy.class);
            startActivity(intentTest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the single shared fragment, creating it on first call. It is not synchronised, so it
     * is meant for the main thread, where fragments are created and shown.
     */
    public static MineNewFragment addContent() {
        if (instance == null) {
            instance = new MineNewFragment();
        }
        return instance;
    }
    /**
     * 加号菜单
     */
    private void createLoadingView() {
        // Builds the plus-menu popup once and caches the row views inside it. The message and
        // service icons found here anchor their badges, so this must run before updateMessageBadge
        // or updateServiceBadge; onCreateView calls it before loadUserInfoFromCache for that
        // reason.
        addFunctionPopup = new PopupWindow(getContext());
        addFunctionPopup.setContentView(LayoutInflater.from(getContext()).inflate(R.layout.pop_add_function, null));
        scanLayout = (LinearLayout) addFunctionPopup.getContentView().findViewById(R.id.ll_scan);
        serviceIconView = (ImageView) addFunctionPopup.getContentView().findViewById(R.id.iv_service);
        messageIconView = (ImageView) addFunctionPopup.getContentView().findViewById(R.id.iv_message);
        messageLayout = (LinearLayout) addFunctionPopup.getContentView().findViewById(R.id.ll_message);
        serviceLayout = (LinearLayout) addFunctionPopup.getContentView().findViewById(R.id.ll_service);
        serviceLine = addFunctionPopup.getContentView().findViewById(R.id.line_service);
        // One animator object serves both the dimming run and the restoring run of
        // playPopupAnimation.
        popupAnimHelper = new FloatAnimator();
    }
    /**
     * Creates a new adapter over the current groupedInfoList each time it is called, and attaches
     * the item click router. Only loadUserInfoFromCache calls it; later updates reuse this adapter
     * through refreshFunctionList.
     */
    private void initAdapter() {
        groupedAdapter = new GroupedListAdapter(getContext());
        groupedAdapter.setGroups(groupedInfoList);
        groupedAdapter.setOnItemClickListener(itemClickListener);
        functionRecyclerView.setAdapter(groupedAdapter);
    }
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        functionRecyclerView.setLayoutManager(linearLayoutManager);
        // setHasFixedSize lets RecyclerView skip relayout of itself when items change. Turning
        // nested scrolling off stops its scrolls from being passed to parents such as the
        // AppBarLayout.
        functionRecyclerView.setHasFixedSize(true);
        functionRecyclerView.setNestedScrollingEnabled(false);
    }
    /**
     * Refreshes everything shown on the page whenever the fragment becomes visible: icon, badges,
     * the header for the login state, and the server requests that update them.
     */
    private void refreshData() {
        ImageLoader.getInstance().loadResource(getContext(), R.drawable.image, userIconView);
        // Unread state comes from the local database, which onCreateView initialises with
        // yDBHelper.init before this can run.
        boolean unRead = yDBHelper.hasUnreadMessFav();
        updateMessageBadge(unRead);
        updateServiceBadge(hasNewNotice);
        // The plus badge is on when either the messages badge or the service badge is on.
        updateAddBadge(unRead||hasNewNotice);
        boolean hasCredentials = hasCredentials();
        // Logged in: the card row, points icon and level are shown, and actions 0, 4, 5, 6 and 7
        // are requested with empty arguments. Only action 0 has a result case in MineHandler; the
        // results of the others only end the loading state.
        if (hasCredentials) {
            loginRegisterView.setVisibility(View.GONE);
            cardNumLayout.setVisibility(View.VISIBLE);
            jifenIconView.setVisibility(View.VISIBLE);
            userLevelView.setVisibility(View.VISIBLE);
            showMessage(0, "");
            showMessage(4, "");
            showMessage(5, "");
            showMessage(6, "");
            showMessage(7, "", "");
        } else {
            // Logged out: a fixed greeting, with zero points and zero coupons and no server
            // requests other than the one below.
            userNameView.setText("Hi,这里是会员服务平台");
            loginRegisterView.setVisibility(View.VISIBLE);
            cardNumLayout.setVisibility(View.GONE);
            jifenIconView.setVisibility(View.GONE);
            userLevelView.setVisibility(View.GONE);
            integralNumView.setText("0");
            couponNumView.setText("0");
        }
        // The user-center request (action 1) runs in both states, with the sign and customer id
        // from getComInfo as its two arguments. Its result sets the coupon count and feeds
        // checkDataIsNew.
        ComInfoBean comInfo = getComInfo();
        showMessage(1, comInfo.getSign(), comInfo.getCustomerId());
    }
    /**
     * Opens the barcode scanner. onClick and onRequestPermissionsResult call it only once the
     * camera permission is granted, or on API levels below 23.
     */
    private void startScan() {
        Intent intent = new Intent();
        intent.setClass(getContext(), CodeScannerActivity.class);
        startActivity(intent);
    }
    /**
     * Sets up and shows the plus-menu popup under the plus icon.
     */
    private void showAddFunctionMenu() {
        String onlineService = prefs.getString("ONLINE_SERVICE", "");
        // The service row and its divider appear only when the ONLINE_SERVICE preference is
        // exactly "1".
        if (TextUtils.equals("1", onlineService)) {
            serviceLine.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.VISIBLE);
        } else {
            serviceLine.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.GONE);
        }
        addFunctionPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        addFunctionPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent non-null background, together with focusable and outside-touchable, lets a
        // touch outside the popup or the back key close it, which fires the dismiss listener.
        addFunctionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addFunctionPopup.setAnimationStyle(R.style.pop_add);
        addFunctionPopup.setFocusable(true);
        addFunctionPopup.setTouchable(true);
        addFunctionPopup.setOutsideTouchable(true);
        // The popup drops below the plus icon, shifted 100 px to the left.
        addFunctionPopup.showAsDropDown(addFunctionIcon, -100, 0);
        // The dismiss listener runs the animation a second time to undo the dimming that onClick
        // started.
        addFunctionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                playPopupAnimation();
            }
        });
        // Row taps are handled by this fragment's onClick, matched by view id.
        scanLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
    }
    /**
     * Dims or restores the host window over 500 ms, depending on scaleReversed.
     */
    private void playPopupAnimation() {
        // The animator gets 0.7 as its start, 1.0 as its end and 500 ms as its length.
        popupAnimHelper.setValues(0.7f, 1.0f, 500L);
        popupAnimHelper.setUpdateListener(new FloatAnimator.ValueUpdateListener() {
            @Override
            public void onUpdate(float progress) {
                // For progress p, the alpha is p when scaleReversed is set and 1.7 − p otherwise.
                // On the dimming run p = 0.7 gives 1.0 and p = 1.0 gives 0.7; on the restoring run
                // the same p values give 0.7 and then 1.0.
                scaleFactor = scaleReversed ? progress : 1.7f - progress;
                setWindowAlpha(scaleFactor);
            }
        });
        popupAnimHelper.setEndListener(new FloatAnimator.AnimationEndListener() {
            @Override
            public void onEnd(Animator animation) {
                // Flipping the flag here, not at the start, makes the next call run the other
                // formula.
                scaleReversed = !scaleReversed;
            }
        });
        popupAnimHelper.start();
    }
    /**
     * Fills the function list from the cached USER_INFO JSON by building a fresh adapter. With
     * nothing cached, only the badges change.
     */
    private void loadUserInfoFromCache() {
        // All three badges are turned on unconditionally here; refreshData later sets them from
        // the database and hasNewNotice.
        updateAddBadge(true);//加号和我的未读红点
        updateMessageBadge(true);
        updateServiceBadge(true);
        String userInfo = prefs.getString("USER_INFO", "");
        if (!TextUtils.isEmpty(userInfo)) {
            Gson gson = new Gson();
            // Gson rebuilds the same bean type that checkDataIsNew serialised, so the groups match
            // the last response that was stored.
            UserInfoBean userInfoBean = gson.fromJson(userInfo, UserInfoBean.class);
            if (userInfoBean != null) {
                groupedInfoList = userInfoBean.getInfo();
                initAdapter();
            }
        }
    }
    /**
     * Same cache read as loadUserInfoFromCache, but it keeps the current adapter, only pushes new
     * groups into it and leaves the badges alone.
     */
    private void loadUserInfoAndRefresh() {
        String userInfo = prefs.getString("USER_INFO", "");
        if (!TextUtils.isEmpty(userInfo)) {
            Gson gson = new Gson();
            UserInfoBean userInfoBean = gson.fromJson(userInfo, UserInfoBean.class);
            if (userInfoBean != null) {
                groupedInfoList = userInfoBean.getInfo();
                refreshFunctionList();
            }
        }
    }
    /**
     * A null or empty list hides the RecyclerView; a non-empty list shows it and, if an adapter
     * exists, replaces its groups and notifies it. With no adapter yet, only the visibility
     * changes.
     */
    private void refreshFunctionList() {
        if (groupedInfoList != null && groupedInfoList.size() > 0) {
            functionRecyclerView.setVisibility(View.VISIBLE);
            if (groupedAdapter != null) {
                groupedAdapter.setGroups(groupedInfoList);
                groupedAdapter.notifyDataChanged();
            }
        } else {
            functionRecyclerView.setVisibility(View.GONE);
        }
    }
    /**
     * Fallback prompt for native codes that jumpToTarget does not know, offering to look for a
     * newer version. An analytics event is logged when it opens. It cannot be cancelled by back or
     * an outside touch.
     */
    private void showDefaultUpdateDialog() {
        AnalyticsUtils.onEvent(getContext(), String.valueOf(5026));
        View dialogView = View.inflate(getContext(), R.layout.default_updata_dialog, null);
        TextView tv_cancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) dialogView.findViewById(R.id.tv_ok);
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(dialogView).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v3) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v3) {
                // OK sends action 3, whose result opens the upgrade screen directly if the server
                // reports a newer version; nothing more happens if it does not.
                showMessage(3, "");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
    @Override
    protected void showMessage(int action, String... args) {
        // messageHandler is reassigned from MessageDispatcher.clearPending() at the start of every
        // call, even when the network check then returns early.
        messageHandler = MessageDispatcher.clearPending();
        // Network type 0 is treated as offline. Nothing is sent and no loading indicator is shown,
        // so none has to be hidden.
        if (NetworkUtils.getNetworkType(getActivity()) == 0) {
            return;
        }
        // The loading indicator stays up until MineHandler.handleMessage calls hideLoading for the
        // result.
        showLoading();
        // Each action picks a request resource and stores the same number as requestType, which
        // MineHandler switches on. Actions 1 and 7 read args[0] and args[1]; 5, 6 and 1000 read
        // args[0]; and 0, 2, 3, 4 and 2000 ignore args.
        RequestTask request = null;

        if (action == 0) {
            request = RequestFactory.create(getActivity(), prefs, R.string.personindex);
            request.requestType = 0;
        } else if (1 == action) {
            request = RequestFactory.createRequestWithTwoParams(getActivity(), prefs, args[0], args[1], R.string.user_center);
            request.requestType = 1;
        } else if (2 == action) {
            // Actions 2 and 3 build the same request and differ only in MineHandler: 2 shows a
            // forced or soft dialog, while 3 opens the upgrade screen directly.
            request = RequestFactory.create(getContext(), prefs, R.string.renew);
            request.requestType = 2;
        } else if (3 == action) {//获取更新信息
            request = RequestFactory.create(getContext(), prefs, R.string.renew);
            request.requestType = 3;
        } else if (4 == action) {
            // Action 4 sends a fixed "index" argument instead of anything from args.
            request = RequestFactory.createWithParam(getActivity(), prefs, "index", R.string.pushmessageexpiredpoints);
            request.requestType = 4;
        } else if (5 == action) {
            request = RequestFactory.createWithParam(getActivity(), prefs, args[0], R.string.pushmessagetrade);
            request.requestType = 5;
        } else if (6 == action) {//投诉建议
            request = RequestFactory.createWithParam(getActivity(), prefs, args[0], R.string.pushmessagefeedback);
            request.requestType = 6;
        } else if (7 == action) {
            request = RequestFactory.createRequestWithTwoParams(getActivity(), prefs, args[0], args[1], R.string.pushmessage);
            request.requestType = 7;
        } else if (1000 == action) {
            request = RequestFactory.createWithParam(getContext(), prefs, args[0], R.string.ejoy_index);
            request.requestType = 1000;
        } else if (2000 == action) {//添加渠道
            request = RequestFactory.create(getContext(), prefs, R.string.ejoy_add_index);
            request.requestType = 2000;
        }
        // The result handler is this fragment's MineHandler; the dispatcher taken from
        // clearPending sends the request.
        request.handler = messageHandler2;
        messageHandler.dispatch(request);
    }

    @Override
    protected void initViews(View view) {
        addFunctionIcon = (ImageView) view.findViewById(R.id.iv_add_function);
        titleNameView = (TextView) view.findViewById(R.id.tb_name);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_barlayout);
        functionRecyclerView = (RecyclerView) view.findViewById(R.id.rv_user_function);
        couponNumView = (TextView) view.findViewById(R.id.coupon_num);
        jifenIconView = (ImageView) view.findViewById(R.id.iv_jifen);
        integralNumView = (TextView) view.findViewById(R.id.integral_num);
        loginRegisterView = (TextView) view.findViewById(R.id.tv_login_register);
        userIconView = (ImageView) view.findViewById(R.id.iv_user_icon);
        userNameView = (TextView) view.findViewById(R.id.tv_user_name);
        cardNumLayout = (LinearLayout) view.findViewById(R.id.ll_card_num);
        voucherLayout = (LinearLayout) view.findViewById(R.id.ll_voucher);
        pointLayout = (LinearLayout) view.findViewById(R.id.ll_point);
        cardIdNumView = (TextView) view.findViewById(R.id.tv_card_id_num);
        userLevelView = (TextView) view.findViewById(R.id.tv_user_level);
    }
    /**
     * Routes a tap to a screen, web page, tab or dialog from three strings: type chooses the kind
     * of target, redirct_url holds either a url or a numbered native code, and goodid is passed to
     * the two goods-detail codes.
     */
    public void jumpToTarget(String type, String redirct_url, String goodid) {
        // The method returns only when both values are empty. A null type with a non-empty URL
        // is treated as an unknown type.
        if (TextUtils.isEmpty(type) && TextUtils.isEmpty(redirct_url)) {//为空不做跳转
            return;
        }
        Intent intentTest = new Intent();
        LogUtils.debug("0000", "统一的点击跳转--" + "type = " + type + "--redirct_url = " + redirct_url);
        // type maps to index: "1" gives 0 (a numbered native target), "2" gives 1 (a web page
        // behind login) and "3" gives 2 (a web page). Any other type leaves −1, reaches the outer
        // default and does nothing.
        int index = -1;
        switch (type == null ? "" : type) {
            case "1":
                index = 0;
                break;
            case "2":
                index = 1;
                break;
            case "3":
                index = 2;
                break;
        }
        String function = "function";
        switch (index) {
            case 2:
                LogUtils.debug("0000", "MinePage--统一的点击跳转 -- 跳转到h5--redirct_url =" + redirct_url);
                // A web entry without a url is ignored.
                if (TextUtils.isEmpty(redirct_url)) return;
                openWebPage(redirct_url);
                return;
            case 1:
                LogUtils.debug("0000", "MinePage--统一的点击跳转 -- 原生登陆后跳转h5--redirct_url =" + redirct_url);
                if (TextUtils.isEmpty(redirct_url)) return;
                // Logged in, the page opens at once. Otherwise the login screen gets
                // "LoginToPublicWebShowMainActy" under "function" and the url under "GO_TO_URL".
                if (hasCredentials()) {
                    openWebPage(redirct_url);
                    return;
                }
                intentTest.putExtra(function, "LoginToPublicWebShowMainActy");
                String GO_TO_URL = "GO_TO_URL";
                intentTest.putExtra(GO_TO_URL, redirct_url);
                startLoginActivity(intentTest);
                return;
            case 0:
                FragmentTransaction tab2BeginTransaction = null;
                // A null redirct_url has no native target, so nothing happens.
                if (redirct_url == null) return;
                // Every inner case returns, so control never falls to the outer default. For
                // example, type "1" with "1008" opens OilRecord when logged in, or otherwise the
                // login screen with "OilRecord" under "function"; the other login-gated codes
                // follow the same pattern.
                switch (redirct_url) {
                    case "1001"://兑换
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1001--兑换");
                        // Most codes log a numbered analytics event before navigating; the numbers
                        // are passed on as they are.
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5014));
                        ShoppingsFragment shoppingsFragment = ShoppingsFragment.addContent();
                        // Tab switches call FragmentHost.showFragment with the tab's layout id,
                        // show the tab's shared fragment and commit with commitAllowingStateLoss,
                        // which does not throw if the state has already been saved.
                        tab2BeginTransaction = getFragmentManager().beginTransaction();
                        tabSwitcher.showFragment(tab2BeginTransaction, R.id.tab_shopping_layout);
                        tab2BeginTransaction.show(shoppingsFragment);
                        tab2BeginTransaction.commitAllowingStateLoss();
                        return;
                    case "1002":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1002--幸运抽奖");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5015));
                        // Named targets go through the base class's startTargetActivity by string
                        // name. The boolean is true for every code here except 1018.
                        startTargetActivity("LotteryAty", intentTest, true);
                        return;
                    case "1003":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1003--道路救援");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5016));
                        startTargetActivity("RescueActy", intentTest, true);
                        return;
                    case "1004":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1004--网上营业厅");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5017));
                        startTargetActivity("RechargeActivity", intentTest, true);
                        return;
                    case "1005":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1005--中奖查询");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5009));
                        startTargetActivity("DelalllotteryWebActy", intentTest, true);
                        return;
                    case "1006":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1006--网点查询");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5018));
                        startTargetActivity("DotQueryActy", intentTest, true);
                        return;
                    case "1007":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1007--各地油价");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5019));
                        startTargetActivity("OilPriceActy", intentTest, true);
                        return;
                    case "1008":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1008--加油记录");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5011));
                        if (hasCredentials()) {
                            startTargetActivity("OilRecord", intentTest, true);
                            return;
                        }
                        function = "function";
                        intentTest.putExtra(function, "OilRecord");
                        startLoginActivity(intentTest);
                        return;
                    case "1009":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1009--消息");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5020));
                        intentTest.setClass(getActivity(), MessageNewActy.class);
                        startActivity(intentTest);
                        return;
                    case "1010":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1010--购物车");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5021));
                        ShoppingsCartFragment fragment = ShoppingsCartFragment.addContent();
                        tab2BeginTransaction = getFragmentManager().beginTransaction();
                        tabSwitcher.showFragment(tab2BeginTransaction, R.id.tab_shopping_cart_layout);
                        tab2BeginTransaction.show(fragment);
                        tab2BeginTransaction.commitAllowingStateLoss();
                        return;
                    case "1011":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1011--我的");
                        // Shows this fragment's own tab, using the shared instance from
                        // addContent.
                        MineNewFragment fragment0 = MineNewFragment.addContent();
                        tab2BeginTransaction = getFragmentManager().beginTransaction();
                        tabSwitcher.showFragment(tab2BeginTransaction, R.id.tab_settings_layout);
                        tab2BeginTransaction.show(fragment0);
                        tab2BeginTransaction.commitAllowingStateLoss();
                        return;
                    case "1012":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1012--意见反馈");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5008));
                        if (hasCredentials()) {
                            startTargetActivity("SuggestAty", intentTest, true);
                            return;
                        }
                        function = "function";
                        intentTest.putExtra(function, "SuggestAty");
                        startLoginActivity(intentTest);
                        return;
                    case "1013":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1013--券码中心");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5022));
                        if (hasCredentials()) {
                            startTargetActivity("MyVoucherActy", intentTest, true);
                            return;
                        }
                        function = "function";
                        intentTest.putExtra(function, "MyVoucherActy");
                        startLoginActivity(intentTest);
                        return;
                    case "1014":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1014--兑换记录");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5010));
                        if (hasCredentials()) {
                            startTargetActivity("TicketRecordAty", intentTest, true);
                            return;
                        }
                        function = "function";
                        intentTest.putExtra(function, "TicketRecordAty");
                        startLoginActivity(intentTest);
                        return;
                    case "1015":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1015--礼品详情");
                        // Goods details receive the goods id along with fixed "order" and "page"
                        // values of "1".
                        intentTest.putExtra("goodid", goodid);
                        intentTest.putExtra("order", "1");
                        intentTest.putExtra("page", "1");
                        startTargetActivity("DetailActy", intentTest, true);
                        return;
                    case "1016":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1016--在线客服");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5023));
                        String onlineService = prefs.getString("ONLINE_SERVICE", "");
                        // Online chat starts only when the ONLINE_SERVICE preference is "1", the
                        // same rule that hides the popup's service row.
                        if(!TextUtils.equals("1",onlineService)){
                            return;
                        }
                        ChatParamsBody chatParamsBody = new ChatParamsBody();
                        chatParamsBody.startPageTitle = "用户中心_Android";
                        chatParamsBody.startPageUrl = "http://www.service.example?souce=android_yhzx";
                        // Chat starts through KefuHelper with a fixed page title and page url and
                        // an empty third argument.
                        KefuHelper.startKefuChat(getContext(),prefs,"",chatParamsBody);
                        return;
                    case "1017":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1017--密码修改");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5007));
                        if (hasCredentials()) {
                            startTargetActivity("PwdChangeAty", intentTest, true);
                            return;
                        }
                        function = "function";
                        intentTest.putExtra(function, "PwdChangeAty");
                        startLoginActivity(intentTest);
                        return;
                    case "1018":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1018--账户管理");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5004));
                        if (hasCredentials()) {
                            startTargetActivity("AccountManageAty", intentTest, false);
                            return;
                        }
                        function = "function";
                        intentTest.putExtra(function, "AccountManageAty");
                        startLoginActivity(intentTest);
                        return;
                    case "1019":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1019--用户信息");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5006));
                        if (hasCredentials()) {
                            startTargetActivity("AccountInfoAty", intentTest, true);
                            return;
                        }
                        function = "function";
                        intentTest.putExtra(function, "AccountInfoAty");
                        startLoginActivity(intentTest);
                        return;
                    case "1020":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1020--绑定管理");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5024));
                        if (hasCredentials()) {
                            intentTest.setClass(getContext(), BindManagerActy.class);
                            startActivity(intentTest);
                            return;
                        }
                        function = "function";
                        intentTest.putExtra(function, "BindManagerActy");
                        startLoginActivity(intentTest);
                        return;
                    case "1021":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1021--设置");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5001));
                        startTargetActivity("MoreAty", intentTest, true);
                        return;
                    case "1022"://升级弹框
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1022--升级弹框");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5025));
                        // Sends action 2; MineHandler then shows a forced or soft upgrade dialog
                        // only if the server reports an update.
                        showMessage(2, "");
                        return;
                    case "1023":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1023--合作商城");
                        // Logged in, the customer id for action 1000 is read from the "customerid"
                        // preference after getComInfo() runs, and MineHandler case 1000 chooses
                        // the next screen from the result.
                        if (hasCredentials()) {
                            getComInfo();
                            String customerid = prefs.getString("customerid", "");
                            showMessage(1000, customerid);
                        } else {
                            // Logged out, action 2000 is sent and login opens without a "function"
                            // extra. MineHandler has no case for 2000, so its result only ends the
                            // loading state.
                            showMessage(2000);
                            startLoginActivity(intentTest);
                        }
                        return;
                    case "1024":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1024--隐私页");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5032));
                        startTargetActivity("PrivacyActy", intentTest, true);
                        return;
                    case "1025":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1025--服务章程");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5033));
                        startTargetActivity("ArticlesProjectWebActy", intentTest, true);
                        return;
                    case "1026":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1026--违章查询");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5034));
                        if (hasCredentials()) {
                            startTargetActivity("ViolationEnquiryWebActy", intentTest, true);
                            return;
                        }
                        function = "function";
                        intentTest.putExtra(function, "ViolationEnquiryWebActy");
                        startLoginActivity(intentTest);
                        return;
                    case "1027":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1027--服务协议");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5035));
                        intentTest.setClass(getContext(), ServiceAgreementActy.class);
                        startActivity(intentTest);
                        return;
                    case "1028":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1028--国际驾照");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5036));
                        intentTest.setClass(getContext(), DriveLicenseActy.class);
                        startActivity(intentTest);
                        return;
                    case "1029":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1029--卡号变更");
                        AnalyticsUtils.onEvent(getContext(), String.valueOf(5037));
                        if (hasCredentials()) {
                            startTargetActivity("ChangeCardNumberActy", intentTest, true);
                            return;
                        }
                        function = "function";
                        intentTest.putExtra(function, "ChangeCardNumberActy");
                        startLoginActivity(intentTest);
                        return;
                    case "1030":
                        // Opens login only for a logged-out user; a tap while logged in does
                        // nothing.
                        if (!hasCredentials()) {
                            startLoginActivity(intentTest);
                        }
                        return;
                    case "1031":
                        LogUtils.debug("0000", "MinePage--统一的点击跳转--1031--虚拟礼品详情");
                        intentTest.putExtra("goodid", goodid);
                        intentTest.putExtra("order", "1");
                        intentTest.putExtra("page", "1");
                        intentTest.setClass(getContext(), FictitiousGoodDetailActy.class);
                        startActivity(intentTest);
                        return;
                    default:
                        // Unknown codes fall back to the update prompt.
                        showDefaultUpdateDialog();
                        return;
                }
            default:
                break;
        }
    }
    @Override
    public void handleData(Object... obj) {

    }
    /**
     * Lazily attaches a BadgeView to the plus icon on first use, then shows or hides it.
     * addFunctionIcon must already be bound by initViews.
     */
    public void updateAddBadge(boolean visibility) {
        if (addBadge == null) {
            addBadge = new BadgeView(getContext(), addFunctionIcon);
        }
        if (visibility) {
            // Width and height are 5 dp each, converted to pixels with DensityUtils.dp2px.
            addBadge.setWidth(DensityUtils.dp2px(getContext(), 5.0f));
            addBadge.setHeight(DensityUtils.dp2px(getContext(), 5.0f));
            addBadge.setGravity(Gravity.CENTER);
            addBadge.setBadgePosition(2);
            addBadge.show();
        } else {
            addBadge.hide();
        }
    }
    /**
     * Same pattern as updateAddBadge, anchored to the message icon inside the popup and with zero
     * badge margin.
     */
    public void updateMessageBadge(boolean visibility) {
        if (messageBadge == null) {
            messageBadge = new BadgeView(getContext(), messageIconView);
        }
        if (visibility) {
            messageBadge.setWidth(DensityUtils.dp2px(getContext(), 5.0f));
            messageBadge.setHeight(DensityUtils.dp2px(getContext(), 5.0f));
            messageBadge.setGravity(Gravity.CENTER);
            messageBadge.setBadgePosition(2);
            messageBadge.setBadgeMargin(0, 0);
            messageBadge.show();
        } else {
            messageBadge.hide();
        }
    }
    @Override
    protected int getLayoutId() {
        // Layout inflated for this fragment, whose view ids are looked up in initViews.
        return R.layout.new_mine_fragment;
    }
    /**
     * Same pattern as updateMessageBadge, anchored to the service icon inside the popup.
     */
    public void updateServiceBadge(boolean visibility) {
        if (serviceBadge == null) {
            serviceBadge = new BadgeView(getContext(), serviceIconView);
        }
        if (visibility) {
            serviceBadge.setWidth(DensityUtils.dp2px(getContext(), 5.0f));
            serviceBadge.setHeight(DensityUtils.dp2px(getContext(), 5.0f));
            serviceBadge.setGravity(Gravity.CENTER);
            serviceBadge.setBadgePosition(2);
            serviceBadge.setBadgeMargin(0, 0);
            serviceBadge.show();
        } else {
            serviceBadge.hide();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        addFunctionIcon.setOnClickListener(this);
        loginRegisterView.setOnClickListener(this);
        voucherLayout.setOnClickListener(this);
        pointLayout.setOnClickListener(this);
        jifenIconView.setOnClickListener(this);
        // The app bar reports an offset of 0 when fully open; the branches below handle fully
        // open, fully collapsed (the offset's absolute value reaches the total scroll range) and
        // everything in between.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset是负值且绝对值和滑动的距离应该是相等的
                if (verticalOffset == 0) {
                    // 完全展开
                    titleLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    // Fully open: the plus icon uses plus_down and the title text is hidden.
                    addFunctionIcon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadResource(getContext(), R.mipmap.plus_down, addFunctionIcon);
                    titleNameView.setVisibility(View.GONE);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    // 完全折叠
                    titleLayout.setBackgroundColor(Color.argb(242, 255, 255, 255));
                } else {
                    // 中间状态
                    int alpha = (int) (255.0f - (float) verticalOffset / appBarLayout.getTotalScrollRange() * 255.0f);
                    // In between: the bar colour uses the alpha computed from verticalOffset over
                    // the total scroll range, the plus icon switches to plus_press and the title
                    // shows. The collapsed branch keeps whatever icon and title this state last
                    // set.
                    titleLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    addFunctionIcon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadResource(getContext(), R.mipmap.plus_press, addFunctionIcon);
                    titleNameView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_add_function://添加
                showAddFunctionMenu();
                // The popup is set up and shown first, then the dimming run starts; the restoring
                // run comes from the popup's dismiss listener.
                playPopupAnimation();
                break;
            case R.id.ll_point:
                AnalyticsUtils.onEvent(getContext(), String.valueOf(5027));
                if (hasCredentials()) {
                    LogUtils.debug("0000", "MinePage--5027 -- 积分祥情");
                    intent.setClass(getActivity(), IntegralDetailActy.class);
                    startActivity(intent);
                    return;
                }
                // Logged out: the login screen receives "IntegralDetailActy" under "function".
                intent.putExtra("function", "IntegralDetailActy");
                startLoginActivity(intent);
                return;
            case R.id.ll_voucher://券码
                AnalyticsUtils.onEvent(getContext(), String.valueOf(5028));
                if (hasCredentials()) {
                    startTargetActivity("MyVoucherActy", intent, true);
                    return;
                }
                intent.putExtra("function", "MyVoucherActy");
                startLoginActivity(intent);
                return;
            case R.id.iv_jifen://积分
                if (hasCredentials()) {
                    LogUtils.debug("0000", "MinePage--5038 -- 积分小知识");
                    AnalyticsUtils.onEvent(getContext(), String.valueOf(5038));
                    intent.setClass(getActivity(), IntegralRulesWebActy.class);
                    startActivity(intent);
                    return;
                }
                intent.putExtra("function", "IntegralRulesWebActy");
                startLoginActivity(intent);
                return;
            case R.id.tv_login_register:
                AnalyticsUtils.onEvent(getContext(), String.valueOf(5003));
                // The login link opens login with no "function" extra, so no target is requested
                // after login.
                startLoginActivity(intent);
                break;
            case R.id.ll_scan://扫一扫
                AnalyticsUtils.onEvent(getContext(), String.valueOf(5029));
                // On API 23 and above the camera permission is checked at run time. If it is
                // missing, a request is made and the scan waits for onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Request code 1000 is matched in onRequestPermissionsResult and has no
                        // link to showMessage action 1000.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 1000);
                        return;
                    }
                }
                startScan();
                break;
            case R.id.ll_message://消息
                AnalyticsUtils.onEvent(getContext(), String.valueOf(5030));
                intent.setClass(getActivity(), MessageNewActy.class);
                startActivity(intent);
                break;
            case R.id.ll_service://客服
                AnalyticsUtils.onEvent(getContext(), String.valueOf(5031));
                // Unlike code 1016 in jumpToTarget, there is no ONLINE_SERVICE check here, because
                // showAddFunctionMenu hides this row when the preference is off.
                ChatParamsBody chatParamsBody = new ChatParamsBody();
                chatParamsBody.startPageTitle = "用户中心_Android";
                chatParamsBody.startPageUrl = "http://www.service.example?souce=android_yhzx";
                KefuHelper.startKefuChat(getContext(),prefs,"",chatParamsBody);
                break;
            default:
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTopNavigationVisible(false);
        hostActivity = getActivity();
        // The host activity must implement FragmentHost, or this cast throws ClassCastException.
        tabSwitcher = (FragmentHost) getActivity();
        // Built on the main thread, so MineHandler runs its results there.
        messageHandler2 = new MineHandler(this, getActivity());
        // The database must be initialised before refreshData reads unread messages.
        yDBHelper.init(getActivity());
        // The popup must exist before loadUserInfoFromCache turns on the badges anchored to its
        // icons.
        createLoadingView();
        // The layout manager is set before loadUserInfoFromCache attaches the adapter.
        initRecyclerView();//初始化adapter布局管理器
        loadUserInfoFromCache();//加载缓存数据
        return view;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        refreshData();
        // Records this tab's layout id under "fragmentFlag".
        prefs.putInt("fragmentFlag", R.id.tab_settings_layout);
        LogUtils.debug("0000", "-------我的可见-------");
        LogUtils.debug("0000", "update :<我的>页面可见时的判断 dataIsNew =" + dataState);
        if (dataState == 1) {//需要刷新相关功能列表
            // The reload pushes the cached groups into the current adapter without another server
            // call.
            loadUserInfoAndRefresh();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            try {
                // Granted: the scanner opens straight away.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScan();
                } else {
                    // Denied with no rationale to show, as when the user chose not to be asked
                    // again, leads to showPermissionDialog; a plain first denial does nothing.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                        showPermissionDialog(getContext());
                    }
                }
            } catch (Exception e) {
                // Any exception while handling the result is printed and dropped.
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Non-static inner Handler, so it reaches the fragment's fields and methods directly. It
     * processes request results on the looper of the thread that created it, which is the main
     * thread in onCreateView.
     */
    private class MineHandler extends Handler {
        private WeakReference<MineNewFragment> fragmentRef;
        public MineHandler(MineNewFragment fragment, FragmentActivity activity) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            // message.obj is cast to RequestTask for every message before message.what is checked,
            // so any message sent here must carry a RequestTask or null.
            RequestTask request = (RequestTask) message.obj;
            switch (message.what) {
                // Only what 8000 is handled; every message, handled or not, ends with hideLoading.
                case 8000:
                    switch (request.requestType) {
                        case 0:
                            // Case 0: the profile request. response "0" means success.
                            LoginBean loginBeanInfo = (LoginBean) request.result;
                            if (loginBeanInfo != null) {
                                String response = loginBeanInfo.response;
                                if ("0".equals(response)) {
                                    LoginBeanInfo info = loginBeanInfo.info;
                                    LogUtils.info("1542set", info.toString());
                                    String balance = info.balance;
                                    // On success, balance, card id, grade, last time and name are
                                    // stored in prefs before updateUserInfoViews shows them, so
                                    // other screens can read them.
                                    prefs.putString("balance", balance);
                                    String cardid = info.cardid;
                                    prefs.putString("cardid", cardid);
                                    String grade = info.grade;
                                    String name = info.name;
                                    String lasttime = info.lasttime;
                                    prefs.putString("grade", grade);
                                    prefs.putString("lasttime", lasttime);
                                    prefs.putString("username", name);
                                    String loginname = info.loginname;
                                    prefs.putString("name", name);
                                    prefs.putString("noreadqty", loginname);
                                    LogUtils.debug("0000", "name =" + name + ",cardid =" + cardid + ",grade =" + grade + ",balance =" + balance);
                                    updateUserInfoViews(name, cardid, grade, balance);
                                } else if ("11".equals(response)) {
                                    //删除重复登录用户已保存的信息
                                    ToastUtils.showToast(hostActivity, loginBeanInfo.result);
                                    // Response "11" shows the server text, clears the stored login
                                    // fields, resets the application's login state and opens
                                    // LoginAty.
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
                                    ((MyApplication) hostActivity.getApplication()).clearLoginState();
                                    Intent intent = new Intent();
                                    startTargetActivity("LoginAty", intent, false);
                                } else {
                                    // Any other response shows the server's result text, if there
                                    // is one.
                                    if (!TextUtils.isEmpty(loginBeanInfo.result)) {
                                        ToastUtils.showToast(hostActivity, loginBeanInfo.result);
                                    }
                                }
                            }
                            break;
                        case 1:
                            // Case 1: the user-center request; status "0" means success.
                            UserInfoBean userInfoBean = (UserInfoBean) request.result;
                            if (userInfoBean != null) {
                                LogUtils.debug("0000", "status:" + userInfoBean.getStatus());
                                if (TextUtils.equals("0", userInfoBean.getStatus())) {//标识成功
                                    int codeReviceCount = userInfoBean.getCodeReviceCount();
                                    // The coupon count is shown first, then checkDataIsNew decides
                                    // whether the cached function list must be replaced.
                                    couponNumView.setText(String.valueOf(codeReviceCount));
                                    checkDataIsNew(userInfoBean);
                                } else if (TextUtils.equals("11", userInfoBean.getStatus())) {
                                    // Status "11" clears the login fields and login state
                                    // silently; "13" does the same after showing the server
                                    // message. Neither opens login, unlike case 0.
                                    prefs.putString("balance","");
                                    prefs.putString("cardid","");
                                    prefs.putString("codeid","");
                                    prefs.putString("customerid","");
                                    prefs.putString("grade","");
                                    prefs.putString("lasttime","");
                                    prefs.putString("loginname","");
                                    prefs.putString("name","");
                                    prefs.putString("xnuid_data","");
                                    prefs.putString("settingid_data","");
                                    ((MyApplication) hostActivity.getApplication()).clearLoginState();
                                } else if (TextUtils.equals("13", userInfoBean.getStatus())) {
                                    ToastUtils.showToast(hostActivity, userInfoBean.getMsg());
                                    prefs.putString("balance","");
                                    prefs.putString("cardid","");
                                    prefs.putString("codeid","");
                                    prefs.putString("customerid","");
                                    prefs.putString("grade","");
                                    prefs.putString("lasttime","");
                                    prefs.putString("loginname","");
                                    prefs.putString("name","");
                                    prefs.putString("xnuid_data","");
                                    prefs.putString("settingid_data","");
                                    ((MyApplication) hostActivity.getApplication()).clearLoginState();
                                } else {
                                    // Other statuses are only logged.
                                    LogUtils.debug("0000", "msg:" + userInfoBean.getMsg());
                                }
                            }
                            break;
                        case 2:
                            // Case 2: an update check started by code 1022. For example, isnew "1"
                            // with isforced "0" gives the soft dialog, and isnew "0" shows
                            // nothing.
                            UpdateInfos update = (UpdateInfos) request.result;
                            String response2 = update.getResponse();
                            if ("0".equals(response2)) {
                                UpdateInfoBean info = update.getInfo();
                                String isnew = info.getIsnew();
                                String isforced = info.getIsforced();
                                String url = info.getUrl();
                                String versionid = info.getVersionid();
                                if (!TextUtils.equals("0", isnew)) {//标识有更新
                                    String content = info.getContent();
                                    // The forced dialog needs both isforced and isnew to be
                                    // exactly "1"; isnew "2" with isforced "1" still gets the soft
                                    // dialog.
                                    if ("1".equals(isforced) && "1".equals(isnew)) {//强制更新
                                        showForceUpdateDialog(versionid, content, url);
                                    } else {
                                        showUpgradeDialog(content, url);
                                    }
                                }
                            }
                            break;
                        case 3:
                            // Case 3: the same check started from the default update dialog; any
                            // isnew other than "0" opens the upgrade screen without another
                            // prompt.
                            UpdateInfos update3 = (UpdateInfos) request.result;
                            String response3 = update3.getResponse();
                            if ("0".equals(response3)) {
                                UpdateInfoBean info = update3.getInfo();
                                String isnew = info.getIsnew();
                                String url = info.getUrl();
                                if (!TextUtils.equals("0", isnew)) {//标识有更新
                                    openUpgradeActivity(url);
                                }
                            }
                            break;
                        case 1000:
                            // Case 1000: the result of code 1023. A null result is skipped.
                            IndexDownejoyBran ejoyIndexBean = (IndexDownejoyBran) request.result;
                            if (ejoyIndexBean == null) break;
                            String statusCode = ejoyIndexBean.getStatus();
                            String msg = ejoyIndexBean.getMsg();
                            Intent intent = new Intent();
                            // Status "5001" passes the data bean to VerifyPhoneNumberActy, "6001"
                            // or "8001" opens msg as a url, "6010" shows UserLockActy with msg,
                            // and "11" clears the login state. Any other status does nothing.
                            // overridePendingTransition(0, 0) turns off the transition animation
                            // for the two screens that use it.
                            if (TextUtils.equals(statusCode, "5001")) {
                                DataBean data = ejoyIndexBean.getData();
                                intent.putExtra("data",data);
                                intent.setClass(getContext(),VerifyPhoneNumberActy.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(0, 0);
                            } else if(TextUtils.equals(statusCode, "6001")||TextUtils.equals(statusCode, "8001")){
                                intent.putExtra("goToUrl",msg);
                                intent.setClass(getContext(), PublicNoAppendWebShowActy.class);
                                startActivity(intent);
                            } else if(TextUtils.equals(statusCode, "6010")){//用戶已被锁定
                                intent.putExtra("CP_MSG",msg);
                                intent.setClass(getContext(), UserLockActy.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(0, 0);
                            } else if(TextUtils.equals("11", statusCode)){
                                prefs.putString("balance","");
                                prefs.putString("cardid","");
                                prefs.putString("codeid","");
                                prefs.putString("customerid","");
                                prefs.putString("grade","");
                                prefs.putString("lasttime","");
                                prefs.putString("loginname","");
                                prefs.putString("name","");
                                prefs.putString("xnuid_data","");
                                prefs.putString("settingid_data","");
                                ((MyApplication) hostActivity.getApplication()).clearLoginState();
                            }
                            break;
                    }
                    break;
            }
            // Ends the loading indicator that showMessage started, whatever the message was.
            hideLoading();
        }
    }
}
