/*
 * Drives a two-tab message center: one tab lists server messages filtered by type, and the other
 * merges trade, feedback, consumption and expired-point notices for a logged-in user. Requests are
 * built in handleAction or requestNotices and dispatched as RequestTask objects. Their results
 * come back on noticeHandler or pointsHandler, which copy the response beans into
 * MessageSwitchBean lists and hand those to one of two RVAdapter instances that share a single
 * RecyclerView. At start, a location lookup runs on a thread pool, reverse-geocodes the fix to a
 * province and matches it to a stored delivery area, which may lead to an offer to switch the
 * saved area before messages are requested again. An edit mode, keyed on the bottom bar's
 * visibility, shows per-row checkboxes whose position-indexed states drive the delete and
 * mark-read buttons.
 */
package com.welmenia.oilthankhd;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.ConsumerBean;
import com.welmenia.oilthankhd.bean.ConsumerInfoBean;
import com.welmenia.oilthankhd.bean.DeliveryBean;
import com.welmenia.oilthankhd.bean.ExpiredPointsBean;
import com.welmenia.oilthankhd.bean.ExpiredPointsInfoBean;
import com.welmenia.oilthankhd.bean.FeedbackBean;
import com.welmenia.oilthankhd.bean.FeedbackInfoBean;
import com.welmenia.oilthankhd.bean.GetTradeBean;
import com.welmenia.oilthankhd.bean.GetTradeInfoBean;
import com.welmenia.oilthankhd.bean.MessFavBean;
import com.welmenia.oilthankhd.bean.MessageBean;
import com.welmenia.oilthankhd.bean.MessageSwitchBean;
import com.welmenia.oilthankhd.bean.PublishBean;
import com.welmenia.oilthankhd.bean.PublishBeanNotice;
import com.welmenia.oilthankhd.db.control.DeliveryDataControl;
import com.welmenia.oilthankhd.fragment.navigation.MessageTabNavigation;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.fragment.adapter.RVAdapter;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.sort.CityQueryAty;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.welmenia.oilthankhd.tools.ViewUtils;
import com.frame.db.yDBHelper;
import com.frame.utils.DrawableUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MessageNewActy extends BaseActivity {
    /**
     * One RecyclerView serves both tabs. The essence tab swaps in noticeAdapter, and a successful
     * message response sets messageAdapter back.
     */
    private RecyclerView recyclerView;
    /**
     * Type filter for the message tab: only parsed messages whose MESS_TYPE string equals this
     * value reach currentList. It is reset to "0" whenever the notice tab is clicked.
     */
    private String messType = "0";
    /**
     * Set when the select-all box is checked. Row clicks clear it before unchecking the box, so
     * the box's listener sees false and returns early instead of unchecking every row.
     */
    private boolean allChecked = false;
    /**
     * Filtered messages backing messageAdapter. Its indexes are the keys used in
     * messageAdapter.checkedStates and checkVisibilities, so the delete and read handlers walk
     * them together.
     */
    private ArrayList<MessageSwitchBean> currentList = new ArrayList<>();
    /**
     * Every message from the last successful type-3 response, before filtering by messType.
     */
    private ArrayList<MessageSwitchBean> allMessages = new ArrayList<>();
    /**
     * Highest locally stored message id as text. It is refreshed from yDBHelper before each
     * message request and sent as that request's first parameter; pull-to-refresh reuses the last
     * value.
     */
    private String requestId = "";
    /**
     * True while the message tab (messageAdapter, currentList) is shown and false on the essence
     * tab (noticeAdapter, displayList). The edit, select-all, delete and read handlers branch on
     * it.
     */
    private boolean isNoticeTab = true;

    /**
     * Adapter for the essence tab, created in initData over displayList.
     */
    private RVAdapter noticeAdapter;

    /**
     * Raw notices from a requestType 1 response, kept after being copied into currentList.
     */
    private ArrayList<PublishBeanNotice> noticeList;
    /**
     * Adapter for the message tab, created lazily in initData2.
     */
    private RVAdapter messageAdapter;

    private LinearLayoutManager layoutManager;

    private CheckBox allCheckBox;
    private RelativeLayout bottomLayout;

    private Button deleteButton;
    private Button readButton;
    private TextView loginText;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Pull-to-refresh requests data only while this is true. The essence tab clears it and the
     * notice tab sets it again.
     */
    private boolean canRefresh = true;

    /**
     * Selects which list bindNoticeClick reads from: 1 for displayList, 2 for pointsList, 3 for
     * feedbackList. This class never reassigns it, so the first branch is the one taken.
     */
    private int currentTab = 1;
    /**
     * Per-type lists appended by pointsHandler: trade (type 1), feedback (2), consumption (3) and
     * expired points (4). displayList collects all four in the order results arrive.
     */
    private ArrayList<MessageSwitchBean> tradeList = new ArrayList<>();
    private ArrayList<MessageSwitchBean> displayList = new ArrayList<>();
    private ArrayList<MessageSwitchBean> feedbackList = new ArrayList<>();
    private ArrayList<MessageSwitchBean> consumerList = new ArrayList<>();
    private ArrayList<MessageSwitchBean> expiredList = new ArrayList<>();
    /**
     * Receives trade, consumption and expired-point entries but not feedback. The delete handler
     * removes entries from it by object.
     */
    private ArrayList<MessageSwitchBean> pointsList = new ArrayList<>();

    /**
     * Alias set to whichever list was clicked, so the chosen entry can be put into the detail
     * Intent and the adapter refreshed with the same list.
     */
    private ArrayList<MessageSwitchBean> selectedList = new ArrayList<>();

    //复用线程池
    ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5,60, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(128));

    /**
     * Assigned on the executor thread inside startLocation. It stays null if location never
     * started, which stopLocationUpdates checks.
     */
    private LocationManager locationManager;

    /**
     * Supplies the fragment_message layout, inflated with no parent, as this screen's content.
     */
    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.fragment_message, null);
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setCenterTitle(int message) {
        centerTitle.setText(message);
    }

    /**
     * Sets the edit/cancel label at the top right from a string resource and a colour resource
     * resolved through getColorValues.
     */
    public void setRightRightTitle(int message, int textColorRes) {
        rightRightTitle.setText(message);
        rightRightTitle.setTextColor(getColorValues(textColorRes));
    }

    /**
     * Receives the results of tasks dispatched by handleAction. It rebinds the message click
     * listener and empties currentList and allMessages for every incoming message, whatever its
     * outcome. Only msg.what 8000 is parsed; any other code just ends the loading indicator.
     */
    @SuppressLint("HandlerLeak")
    Handler noticeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            bindMessageClick();
            RequestTask task = (RequestTask) msg.obj;
            currentList.clear();
            allMessages.clear();
            switch (msg.what) {
                // requestType chooses the bean class: 1 is the notice list (PublishBean) and 3 is
                // the mobile message list (MessageBean).
                case 8000:
                    switch (task.requestType) {
                        case 1:
                            PublishBean publishBean = (PublishBean) task.result;
                            // Response "0" is success. Response "11" wipes the stored login fields
                            // and the application's user info, then opens LoginAty.
                            if ("0".equals(publishBean.response)) {
                                noticeList = publishBean.notice;// 所有的公告
                                // Copies each notice into a MessageSwitchBean so that both request
                                // types feed messageAdapter through the same item type. Notices
                                // set no type, content or image.
                                for (int i = 0; i < noticeList.size(); i++) {
                                    MessageSwitchBean bean = new MessageSwitchBean();
                                    PublishBeanNotice notice = noticeList.get(i);
                                    bean.setTitle(notice.label);
                                    bean.setToUrl(notice.noticedetail);
                                    bean.setIssueDate(notice.issuedate);
                                    bean.setId(notice.id);
                                    bean.setDate(notice.date);
                                    bean.setIsReadFlag(notice.IS_READ_FLAG);
                                    currentList.add(bean);
                                }
                                messageAdapter.setMessages(currentList);
                            } else if ("11".equals(publishBean.response)) {
                                // Same clearing steps as logoutAndLogin, written out in place.
                                mShareFileUtils.putString("balance", "");
                                mShareFileUtils.putString("cardid", "");
                                mShareFileUtils.putString("codeid", "");
                                mShareFileUtils.putString("customerid", "");
                                mShareFileUtils.putString("grade", "");
                                mShareFileUtils.putString("lasttime", "");
                                mShareFileUtils.putString("loginname", "");
                                mShareFileUtils.putString("name", "");
                                mShareFileUtils.putString("", "");
                                mShareFileUtils.putString("settingid_data", "");
                                ((MyApplication) getApplication()).clearUserInfo();
                                Intent intent = new Intent();
                                startActivity("LoginAty", intent, false);
                            }
                            break;
                        case 3:
                            MessageBean messageBean = (MessageBean) task.result;
                            if ("0".equals(messageBean.response)) {
                                // Replaces the public messFavList with this response's entries
                                // before they are copied.
                                messFavList = messageBean.info;
                                // 初始化所有消息列表
                                for (int i = 0; i < messFavList.size(); i++) {
                                    // Copies every field the rows and detail screens use,
                                    // including MESS_TYPE for the filter below and PIC_URL for
                                    // ShowMessageAty.
                                    MessageSwitchBean bean = new MessageSwitchBean();
                                    MessFavBean favBean = messFavList.get(i);
                                    bean.setTitle(favBean.TITLE);
                                    bean.setToUrl(favBean.REDIRECT_URL);
                                    bean.setCustomerId(favBean.CUSTOMER_ID);
                                    bean.setIssueDate(favBean.CREATE_TIME);
                                    bean.setId(favBean.ID);
                                    bean.setDate(favBean.EDIT_TIME);
                                    bean.setContent(favBean.MESS_CONTENT);
                                    bean.setIsReadFlag(favBean.IS_READ_FLAG);
                                    bean.setMessType(favBean.MESS_TYPE);
                                    bean.setImageUrl(favBean.PIC_URL);
                                    bean.setPicDesc(favBean.PIC_DESC);
                                    allMessages.add(bean);
                                }
                                // 初始化当前的消息列表
                                for (int i = 0; i < allMessages.size(); i++) {
                                    // Keeps only entries matching messType. With messType "0" and
                                    // entries typed "0", "2", "0", currentList receives the first
                                    // and third.
                                    if (messType.equals(allMessages
                                            .get(i).getMessType())) {
                                        currentList.add(allMessages.get(i));
                                    }
                                }
                                messageAdapter.setMessages(currentList);
                                // Reattaches messageAdapter, since the essence tab may have
                                // swapped noticeAdapter into the shared RecyclerView.
                                recyclerView.setAdapter(messageAdapter);
                                // Ends a pull-to-refresh started from the listener set in
                                // initViews.
                                swipeRefresh.setRefreshing(false);
                                // 是否含有未读消息
                                yDBHelper.hasUnreadMessFav();
                            } else if ("11".equals(messageBean.response)) {
                                mShareFileUtils.putString("balance", "");
                                mShareFileUtils.putString("cardid", "");
                                mShareFileUtils.putString("codeid", "");
                                mShareFileUtils.putString("customerid", "");
                                mShareFileUtils.putString("grade", "");
                                mShareFileUtils.putString("lasttime", "");
                                mShareFileUtils.putString("loginname", "");
                                mShareFileUtils.putString("name", "");
                                mShareFileUtils.putString("", "");
                                mShareFileUtils.putString("settingid_data", "");
                                ((MyApplication) getApplication()).clearUserInfo();
                                Intent intent = new Intent();
                                startActivity("LoginAty", intent, false);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Pairs with showLoading in handleAction.
            hideLoading();
        }
    };

    public ArrayList<MessFavBean> messFavList;
    /**
     * Holds the tab bar inflated by addTopView, which also makes it visible.
     */
    public RelativeLayout navigationContainer;
    protected TextView leftTitle;
    protected TextView centerTitle;
    protected TextView rightTitle;
    private LinearLayout rightLayout;
    private RelativeLayout leftLayout;
    protected TextView rightRightTitle;
    private ImageView leftImage;
    /**
     * Static, so it is shared by every instance of this activity. loadProvinceData and initData2
     * reload it from the "c_province_id" preference, and pull-to-refresh sends it as the province
     * parameter.
     */
    static String provinceId;

    /**
     * Empty override; this screen reloads through handleAction and requestNotices instead.
     */
    @Override
    public void refresh(Object... params) {

    }

    /**
     * Built in initData. toggleEditMode locks its tabs while editing, and onResume reselects the
     * notice tab.
     */
    MessageTabNavigation navigationHelper;

    private View navigationView;

    /**
     * Code 10 is the one checkLocationPermission sends, and only the first result (fine location)
     * is checked. A grant starts the lookup. A denial or a cancelled request (empty arrays) still
     * loads messages through loadProvinceData(null, null), which falls back to the stored
     * province.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10:  // 查看位置
                try {
                    // If request is cancelled, the result arrays are empty.
                    if ((grantResults.length > 0) &&
                            (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        startLocation();
                    } else {
                        loadProvinceData(null, null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

        }
    }

    private void checkLocationPermission(){
        // Location starts at once when fine location is granted (or the SDK is below M) and coarse
        // location is granted as well. Otherwise both permissions are requested together under
        // code 10.
        if (((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ||
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED))
                        && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            startLocation();  // 查看位置
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 10);
        }
    }

    public void startLocation() {
        try {
            // The provider query and last-known fix are read on the executor thread, not the UI
            // thread.
            Runnable runnable = new Runnable() {
                @SuppressLint("MissingPermission")
                @Override
                public void run() {
                    try {
                        // 获取LocationManager 引用
                        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        // 获取当前可用的位置控制器
                        List<String> list = locationManager.getProviders(true);

                        String provider = null;
                        // Network location is preferred over GPS when both are enabled. With
                        // neither enabled, provider stays null and nothing further happens, so no
                        // location-based switch is offered.
                        if (list.contains(LocationManager.NETWORK_PROVIDER)) {
                            provider = LocationManager.NETWORK_PROVIDER;// 是用网络定位
                        } else if (list.contains(LocationManager.GPS_PROVIDER)) {
                            provider = LocationManager.GPS_PROVIDER;// 高精度定位
                        }
                        if (provider != null) {
                            // 得到上一次知道的位置
                            LogUtils.info("0000","start --开始获取位置-- provider = "+provider);
                            Location location = locationManager
                                    .getLastKnownLocation(provider);

                            // A cached fix is geocoded directly on this worker thread. Without
                            // one, updates are requested every 3000 ms or 1 m on the main looper,
                            // so onLocationChanged and its geocoding run on the UI thread.
                            if (location != null) {
                                reverseGeocode(location.getLatitude(), location.getLongitude());
                            } else {
                                // 位置监听器 LocationListener
                                // minTime 更新的时间间隔 3秒
                                // minDistance 更新的位置间隔 1米
                                // 在主线程的消息循环上接收位置更新
                                locationManager.requestLocationUpdates(provider,
                                        3000, 1, locationListener, Looper.getMainLooper());
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
            if (executor != null) {
                executor.execute(runnable);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 清除登录信息并跳转到登录页
    private void logoutAndLogin() {
        // Each field is overwritten with an empty string, then the application's user info is
        // cleared and LoginAty is opened. pointsHandler calls this on response "11".
        mShareFileUtils.putString("balance", "");
        mShareFileUtils.putString("cardid", "");
        mShareFileUtils.putString("codeid", "");
        mShareFileUtils.putString("customerid", "");
        mShareFileUtils.putString("grade", "");
        mShareFileUtils.putString("lasttime", "");
        mShareFileUtils.putString("loginname", "");
        mShareFileUtils.putString("name", "");
        mShareFileUtils.putString("", "");
        mShareFileUtils.putString("settingid_data", "");
        ((MyApplication) getApplication()).clearUserInfo();
        Intent intent = new Intent();
        startActivity("LoginAty", intent, false);
    }

    /**
     * Removes and drops the listener, so a second call does nothing. The check on locationManager
     * covers the case where startLocation never ran.
     */
    private void stopLocationUpdates() {
        if (locationListener != null && locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    /**
     * 根据经纬度信息,反向地理编码获取地址位置信息,从而定位城市
     */
    private void reverseGeocode(double latitude, double longitude) {
        // Can run on the executor thread or, for a listener fix, on the UI thread. Without a
        // geocoder backend it only logs. Otherwise it asks for at most one address and passes that
        // address's admin area (the province level) to findDeliveryByCity. Geocoder exceptions,
        // such as IO failures, are caught and printed.
        LogUtils.info("0000","getAddresInfo --获取位置 -- latitude = "+latitude+" -- longitude = "+longitude);
        // 创建地理编码对象，创建的时候，要将上下文对象与语言名称或者语言环境Locale传递进去
        boolean haveCode = Geocoder.isPresent();
        if (haveCode) {
            Geocoder geocoder = new Geocoder(MessageNewActy.this, Locale
                    .getDefault());
            List<Address> fromLocation = null;
            try {
                // 根据经纬度来获取文字描述的结合  最大查询数量
                fromLocation = geocoder.getFromLocation(latitude,
                        longitude, 1);

                if (fromLocation != null && fromLocation.size() > 0) {
                    Address addressObject = fromLocation.get(0);
                    String s = addressObject.getAdminArea();   // 省
                    findDeliveryByCity(s);
                } else {
                    LogUtils.info("0000",""+fromLocation.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            LogUtils.info("0000","" + haveCode);
        }
    }

    /**
     * 查找对应的配送区域
     */
    private void findDeliveryByCity(String locality) {
        // Empty names and names shorter than two characters stop here. The first two characters
        // form the lookup key, so a five-character admin area is matched against delivery records
        // by its first two characters alone.
        if (TextUtils.isEmpty(locality)){
            return;
        }

        if (locality.length() < 2) {
            return;
        }
        final String deliveryName = locality.substring(0, 2);
        DeliveryDataControl control = new DeliveryDataControl(MessageNewActy.this);
        // Looks the key up in the local delivery-area data. No match, or a match with an empty
        // name, ends the lookup silently.
        DeliveryBean deliveryBean = control.queryDeliveryByName(deliveryName);
        LogUtils.info("0000","getAddresInfo --deliveryName = "+deliveryName);
        if (deliveryBean != null) {
            String deliveryProvinceName = deliveryBean.getName();
            if (!TextUtils.isEmpty(deliveryProvinceName)) {
                // 设定显示当前定位的配送区域名称
                final String deliveryProvinceId = deliveryBean.getId();
                // Drops the delivery name's last character for display, so a four-character name
                // shows its first three. A one-character name becomes empty, which
                // loadProvinceData treats as no location.
                final String provincename = deliveryProvinceName.substring(0, deliveryProvinceName.length() - 1);
                // Posted to the UI thread because this may run on the executor thread, and
                // loadProvinceData updates the title bar and may show a dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadProvinceData(deliveryProvinceId, provincename);
                    }
                });
            }
        }
    }

    /**
     * One-shot listener: the first non-null fix is geocoded and the listener is then unregistered.
     * The other callbacks are empty.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // 当定位信息发生改变时，更新位置
            if (location != null) {
                LogUtils.info("0000","start --LocationListener = "+location);
                reverseGeocode(location.getLatitude(), location.getLongitude());
                stopLocationUpdates();
            }
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Picks the province for a message request. Without a located area it uses the stored
     * "c_province_id", or blanks when none is stored, and requests at once. With a located area it
     * requests only when the located id equals the stored id. Otherwise it shows
     * showLocationDialog and returns, so the request waits for the user. Example: a stored "" and
     * a located "12" open the dialog.
     */
    private void loadProvinceData(String deliveryId, String deliveryName) {
        String[] params = new String[3];
        provinceId = mShareFileUtils.getString("c_province_id", "");
        if (TextUtils.isEmpty(deliveryId) || TextUtils.isEmpty(deliveryName)) {
            LogUtils.info("0000","setData -- dialogShow 位置信息null ");
            // With no stored province, the saved id and name are reset and the right title is
            // emptied, so the request goes out without a province.
            if (TextUtils.isEmpty(provinceId)) {
                mShareFileUtils.putString("c_province_id", "");// 保存配送区域ID
                mShareFileUtils.putString("c_province_name", "");// 保存配送区域名称
                setRightTitle("", R.color.message_colors);
                // Concatenation turns the helper's maximum id into the text sent as params[0].
                requestId = yDBHelper.getMaxMessFavId()+"";
                params[0] = requestId;
                params[1] = "";
                params[2] = "";
            } else {
                requestId = yDBHelper.getMaxMessFavId()+"";
                params[0] = requestId;
                params[1] = provinceId;
                params[2] = "";
            }
        } else {    // 位置信息不为空,请求切换城市
            if (!TextUtils.isEmpty(provinceId) && provinceId.equals(deliveryId)) { // 当前位置就在定位城市,请求数据
                LogUtils.info("0000",""+deliveryId);
                requestId = yDBHelper.getMaxMessFavId()+"";
                params[0] = requestId;
                params[1] = provinceId;
                params[2] = "";
            } else {
                showLocationDialog(deliveryId, deliveryName); //切换城市
                return;
            }
        }
        // Every path reaching here has filled all three params: message id, province id or "", and
        // an empty third value.
        handleAction(3, params);

    }

    /**
     * Requests messages with the stored province before checking location, so the list loads
     * without waiting for a fix. The location result may then switch the province or trigger a
     * second request. Exceptions are printed and swallowed.
     */
    private void initData2() {
        try {
            // Created only once, here, so noticeHandler and bindMessageClick find it set.
            if (messageAdapter == null) {
                messageAdapter = new RVAdapter(this);
            }
            String[] params = new String[3];
            provinceId = mShareFileUtils.getString("c_province_id", "");
            String provinceName = mShareFileUtils.getString("c_province_name", "");
            // With no stored province, both keys are reset, the title is cleared and the request
            // goes out without a province.
            if (TextUtils.isEmpty(provinceId)) {
                setRightTitle("", R.color.message_colors);
                mShareFileUtils.putString("c_province_id", "");// 保存配送区域ID
                mShareFileUtils.putString("c_province_name", "");// 保存配送区域名称
                requestId = yDBHelper.getMaxMessFavId()+"";
                params[0] = requestId;
                params[1] = "";
                params[2] = "";
            } else {
                setRightTitle(provinceName, R.color.message_colors);
                requestId = yDBHelper.getMaxMessFavId()+"";
                params[0] = requestId;
                params[1] = provinceId;
                params[2] = "";
            }
            handleAction(3, params);
            checkLocationPermission();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The bottom bar's visibility is the edit-mode flag. Entering edit mode shows the bar, turns
     * the top-right label to cancel, locks the tabs and makes the checkboxes visible in the
     * current tab's adapter; leaving reverses each step. Only indexes 0 to size-1 of
     * checkVisibilities are rewritten, so this covers rows the adapter already keeps an entry for.
     */
    private void toggleEditMode() {
        if (bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.VISIBLE);
            setRightRightTitle(R.string.cancel_message, R.color.message_border_colors);
            // Tab switching is locked while editing, so the adapter and list indexed by the
            // checkbox states cannot change underneath them.
            navigationHelper.setTabsClickable(false);
            if (isNoticeTab) {
                int size = messageAdapter.checkVisibilities.size();
                for (int i = 0; i < size; i++) {
                    messageAdapter.checkVisibilities.put(i, true);
                }
                messageAdapter.notifyDataSetChanged();
            } else {
                int size = noticeAdapter.checkVisibilities.size();
                for (int i = 0; i < size; i++) {
                    noticeAdapter.checkVisibilities.put(i, true);
                }
                noticeAdapter.notifyDataSetChanged();
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
            setRightRightTitle(R.string.editor, R.color.message_border_colors);
            navigationHelper.setTabsClickable(true);
            if (isNoticeTab) {
                int size = messageAdapter.checkVisibilities.size();
                for (int i = 0; i < size; i++) {
                    messageAdapter.checkVisibilities.put(i, false);
                }
                messageAdapter.notifyDataSetChanged();
            } else {
                int size = noticeAdapter.checkVisibilities.size();
                for (int i = 0; i < size; i++) {
                    noticeAdapter.checkVisibilities.put(i, false);
                }
                noticeAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Installs the message-row click handler. It reads currentList at click time, so it sees
     * whatever list noticeHandler last built.
     */
    private void bindMessageClick() {
        messageAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    // Outside edit mode, a click marks the row read in memory and in the database
                    // before routing it. A non-empty URL containing "customerId" opens the web
                    // page for a logged-in user and LoginAty otherwise. Any other non-empty URL
                    // opens the web page. An empty URL opens ShowMessageAty with the title,
                    // content, time and image.
                    if (bottomLayout.getVisibility() == View.GONE) {
                        String toUrl = currentList.get(position).getToUrl();
                        LogUtils.debug("0000", "toUrl: " + toUrl);
                        // 已读标记
                        currentList.get(position).setIsReadFlag("1");
                        yDBHelper.markMessFavRead(currentList.get(position).getId(), currentList.get(position).getMessType());
                        messageAdapter.setMessages(currentList);
                        messageAdapter.notifyDataSetChanged();
                        Intent intent = new Intent();
                        if (!TextUtils.isEmpty(toUrl)) {
                            if (toUrl.contains("customerId")) {
                                if (isLogin()) {
                                    intent.putExtra(
                                            "TITLE",
                                            currentList.get(position)
                                                    .getTitle());
                                    intent.putExtra("GO_TO_URL",
                                            toUrl);
                                    intent.setClass(MessageNewActy.this,
                                            PublicWebShowMainActy.class);
                                } else {
                                    intent.setClass(MessageNewActy.this,
                                            LoginAty.class);
                                }
                            } else {
                                intent.putExtra("TITLE",
                                        currentList.get(position).getTitle());
                                intent.putExtra("GO_TO_URL",
                                        toUrl);
                                intent.setClass(MessageNewActy.this,
                                        PublicWebShowMainActy.class);
                            }
                        } else {
                            intent.putExtra("title", currentList.get(position)
                                    .getTitle());
                            intent.putExtra("content", currentList.get(position)
                                    .getContent());
                            intent.putExtra("time", currentList.get(position)
                                    .getIssueDate());
                            intent.putExtra("imageurl", currentList.get(position).getImageUrl());
                            intent.setClass(MessageNewActy.this,
                                    ShowMessageAty.class);
                        }
                        startActivity(intent);
                    } else {
                        // In edit mode, allChecked is cleared before the select-all box is
                        // unchecked, so that box's listener returns without clearing other rows.
                        // The row's checkbox is then flipped and its state stored under this
                        // position.
                        allChecked = false;
                        allCheckBox.setChecked(false);
                        CheckBox checkBox = view.findViewById(R.id.message_ischeck);
                        checkBox.toggle();
                        messageAdapter.checkedStates.put(position, checkBox.isChecked());
                        messageAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same pattern for the essence tab. Outside edit mode, the entry is marked read in memory and
     * then in the database table matching its notice type. It is sent to ShowNoticeAty as the
     * Serializable extra "noticeInfo".
     */
    private void bindNoticeClick() {
        noticeAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    if (bottomLayout.getVisibility() == View.GONE) {
                        Intent intent = new Intent();
                        if (currentTab == 1) {
                            displayList.get(position).setIsReadFlag("1");
                            selectedList = displayList;
                            // Types 1 to 4 map to the trade, feedback, consumption and
                            // expired-point read markers. Any other type is marked read in memory
                            // only.
                            if (displayList.get(position).getNoticeType() == 1) {
                                yDBHelper.markTradeRead(displayList.get(position).getId());
                            } else if (displayList.get(position).getNoticeType() == 2) {
                                yDBHelper.markFeedbackRead(displayList.get(position).getId());
                            } else if (displayList.get(position).getNoticeType() == 3) {
                                yDBHelper.markConsumerRead(displayList.get(position).getId());
                            } else if (displayList.get(position).getNoticeType() == 4) {
                                yDBHelper.markExpiredRead(displayList.get(position).getId());
                            }

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("noticeInfo", (Serializable) selectedList.get(position));
                            intent.putExtras(bundle);
                        } else if (currentTab == 2) {
                            // pointsList holds no feedback entries, so type 2 has no database
                            // branch here.
                            pointsList.get(position).setIsReadFlag("1");
                            selectedList = pointsList;
                            if (pointsList.get(position).getNoticeType() == 1) {
                                yDBHelper.markTradeRead(pointsList.get(position).getId());
                            } else if (pointsList.get(position).getNoticeType() == 3) {
                                yDBHelper.markConsumerRead(pointsList.get(position).getId());
                            } else if (pointsList.get(position).getNoticeType() == 4) {
                                yDBHelper.markExpiredRead(pointsList.get(position).getId());
                            }

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("noticeInfo", (Serializable) selectedList.get(position));
                            intent.putExtras(bundle);
                        } else if (currentTab == 3) {
                            // feedbackList holds only type 2 entries, so the feedback marker is
                            // used directly.
                            feedbackList.get(position).setIsReadFlag("1");
                            yDBHelper.markFeedbackRead(feedbackList.get(position).getId());
                            selectedList = feedbackList;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("noticeInfo", (Serializable) selectedList.get(position));
                            intent.putExtras(bundle);
                        }

                        // Resets the adapter to the list just clicked, so the row's new read flag
                        // shows on return.
                        noticeAdapter.setMessages(selectedList);
                        noticeAdapter.notifyDataSetChanged();

                        startActivity("ShowNoticeAty", intent, true);
                    } else {
                        // Edit mode works as in bindMessageClick, storing the flipped state in
                        // noticeAdapter.checkedStates.
                        allChecked = false;
                        allCheckBox.setChecked(false);
                        CheckBox checkBox = view.findViewById(R.id.message_ischeck);
                        checkBox.toggle();
                        noticeAdapter.checkedStates.put(position, checkBox.isChecked());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the results of requestNotices. Each success appends to its per-type list and then
     * to displayList (and, for types 1, 3 and 4, to pointsList), so the combined list follows the
     * order in which results are handled. Response "11" logs out, any other failure shows the
     * server's result text, and msg.what 8002 shows the timeout dialog.
     */
    @SuppressLint("HandlerLeak")
    Handler pointsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Rebinds the essence-tab click handler on every result, success or failure.
            bindNoticeClick();
            RequestTask task = (RequestTask) msg.obj;

            switch (msg.what) {
                case 8000:
                    switch (task.requestType) {
                        case 1:
                            GetTradeBean tradeBean = (GetTradeBean) task.result;
                            if ("0".equals(tradeBean.response)) {
                                for (int i = 0; i < tradeBean.info.size(); i++) {
                                    MessageSwitchBean bean = new MessageSwitchBean();
                                    GetTradeInfoBean infoBean = tradeBean.info.get(i);
                                    bean.setTitle(infoBean.title);
                                    bean.setIssueDate(infoBean.nowDate);
                                    bean.setId(infoBean.ID);
                                    bean.setContent(infoBean.content);
                                    bean.setIsReadFlag(infoBean.IS_READ_FLAG);
                                    bean.setGasAll(infoBean.GAS_ALL);
                                    bean.setCreateBy(infoBean.CREATE_BY);
                                    bean.setStatisticsMonth(infoBean.STATISTICS_MONTH);
                                    bean.setCustomerId(infoBean.CUSTOMER_ID);
                                    bean.setPoints(infoBean.POINTS);
                                    bean.setAmount(infoBean.AMOUNT);
                                    bean.setNoticeType(1);
                                    tradeList.add(bean);
                                }
                                // displayList and pointsList receive the same objects as
                                // tradeList, which lets the delete handler remove them from
                                // several lists by reference.
                                displayList.addAll(tradeList);
                                pointsList.addAll(tradeList);
                                noticeAdapter.setMessages(displayList);
                                noticeAdapter.notifyDataSetChanged();
                            } else if ("11".equals(tradeBean.response)) {
                                logoutAndLogin();
                            } else {
                                ToastUtils.showToast(MessageNewActy.this, tradeBean.result);
                            }
                            break;
                        case 2:
                            FeedbackBean feedbackBean = (FeedbackBean) task.result;
                            if ("0".equals(feedbackBean.response)) {
                                for (int i = 0; i < feedbackBean.info.size(); i++) {
                                    MessageSwitchBean bean = new MessageSwitchBean();
                                    FeedbackInfoBean infoBean = feedbackBean.info.get(i);
                                    bean.setTitle(infoBean.title);
                                    bean.setIssueDate(infoBean.nowDate);
                                    // FEEDBACK_ID becomes the entry id later passed to
                                    // markFeedbackRead and markFeedbackState.
                                    bean.setId(infoBean.FEEDBACK_ID);
                                    bean.setContent(infoBean.content);
                                    bean.setIsReadFlag(infoBean.IS_READ_FLAG);
                                    bean.setNoticeType(2);
                                    feedbackList.add(bean);
                                }
                                displayList.addAll(feedbackList);
                                noticeAdapter.setMessages(displayList);
                                noticeAdapter.notifyDataSetChanged();
                            } else if ("11".equals(feedbackBean.response)) {
                                logoutAndLogin();
                            } else {
                                ToastUtils.showToast(MessageNewActy.this, feedbackBean.result);
                            }
                            break;
                        case 3:
                            ConsumerBean consumerBean = (ConsumerBean) task.result;
                            if ("0".equals(consumerBean.response)) {
                                for (int i = 0; i < consumerBean.info.size(); i++) {
                                    MessageSwitchBean bean = new MessageSwitchBean();
                                    ConsumerInfoBean infoBean = consumerBean.info.get(i);
                                    bean.setTitle(infoBean.title);
                                    bean.setIssueDate(infoBean.nowDate);
                                    // The order id becomes this entry's id, which markConsumerRead
                                    // and markConsumerState later receive.
                                    bean.setId(infoBean.ORDER_ID);
                                    bean.setContent(infoBean.content);
                                    bean.setIsReadFlag(infoBean.IS_READ_FLAG);
                                    bean.setPoints(infoBean.POINTS);
                                    bean.setOrderDate(infoBean.ORDER_DATE);
                                    bean.setCardId(infoBean.CARD_ID);
                                    bean.setGoodName(infoBean.GOOD_NAME);
                                    bean.setDistrictId(infoBean.DISTRICT_ID);
                                    bean.setDistrictId(infoBean.DISTRICT_ID);
                                    bean.setAddress(infoBean.ADDRESS);
                                    bean.setProvinceId(infoBean.PROVINCE_ID);
                                    bean.setNoticeType(3);
                                    bean.setPoints(infoBean.POINTS);
                                    consumerList.add(bean);
                                }
                                pointsList.addAll(consumerList);
                                displayList.addAll(consumerList);
                                noticeAdapter.setMessages(displayList);
                                noticeAdapter.notifyDataSetChanged();
                            } else if ("11".equals(consumerBean.response)) {
                                logoutAndLogin();
                            } else {
                                ToastUtils.showToast(MessageNewActy.this, consumerBean.result);
                            }
                            break;
                        case 4:
                            ExpiredPointsBean expiredPointsBean = (ExpiredPointsBean) task.result;
                            if ("0".equals(expiredPointsBean.response)) {
                                for (int i = 0; i < expiredPointsBean.info.size(); i++) {
                                    MessageSwitchBean bean = new MessageSwitchBean();
                                    ExpiredPointsInfoBean expiredPointsInfoBean = expiredPointsBean.info.get(i);
                                    bean.setTitle(expiredPointsInfoBean.title);
                                    bean.setIssueDate(expiredPointsInfoBean.nowDate);
                                    // date_id becomes the id later passed to the expired-point
                                    // markers.
                                    bean.setId(expiredPointsInfoBean.date_id);
                                    bean.setContent(expiredPointsInfoBean.content);
                                    bean.setIsReadFlag(expiredPointsInfoBean.IS_READ_FLAG);
                                    bean.setNoticeType(4);
                                    expiredList.add(bean);
                                }
                                pointsList.addAll(expiredList);
                                displayList.addAll(expiredList);
                                noticeAdapter.setMessages(displayList);
                                noticeAdapter.notifyDataSetChanged();
                                // On success, this path stops the refresh spinner, hides loading
                                // and returns early, skipping the trailing hideLoading.
                                swipeRefresh.setRefreshing(false);
                                hideLoading();
                                return;
                            } else if ("11".equals(expiredPointsBean.response)) {
                                logoutAndLogin();
                            } else {
                                ToastUtils.showToast(MessageNewActy.this, expiredPointsBean.result);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 8002:
                    timeOutDialog();
                    break;
                default:
                    break;
            }
            // Every other path ends loading here, including failures and unknown codes.
            hideLoading();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Reselects the notice tab in the navigation bar each time the screen resumes, including
        // after returning from a detail page.
        navigationHelper.selectNotice();
    }

    @Override
    protected void handleAction(int actionId, String... params) {
        // Builds a message-tab request and dispatches it with noticeHandler as the callback. When
        // NetworkUtils reports type 0 it returns before showLoading, so neither an indicator nor a
        // request appears. Action 1 requests the notice list with an empty id. Action 3 sends
        // params[0] to params[2] as message id, province id and a third value.
        if (NetworkUtils.getNetworkType(this) == 0) {
            return;
        }
        showLoading();
        RequestTask task = null;
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        if (1 == actionId) {
            mRequestDataSingleUitls = MessageDispatcher.clearPending();
            task = RequestFactory.createRequestWithId(this, mShareFileUtils, "", R.string.noticelist);
            task.requestType = 1;
        } else if (2 == actionId) {

        } else if (3 == actionId) {
            task = RequestFactory.createRequestWithThreeParams(this, mShareFileUtils, params[0], params[1], params[2], R.string.getmobilemess);
            task.requestType = 3;
        }
        // noticeHandler receives the result, and the requestType set above picks how it is parsed.
        task.handler = noticeHandler;
        mRequestDataSingleUitls.dispatch(task);
    }

    /**
     * Shows the province name at the top right in the given colour. An empty string leaves only
     * the location icon set in initData.
     */
    public void setRightTitle(String message, int textColorRes) {
        rightTitle.setText(message);
        rightTitle.setTextColor(getColorValues(textColorRes));
    }

    /**
     * Asks whether to switch to the located delivery area. The dialog can't be dismissed by back
     * or by an outside touch, so one of its two buttons must close it.
     */
    public void showLocationDialog(String deliveryId, String deliveryName) {
        LogUtils.info("0000","dialogShow -- provinceName = " + deliveryName + " provinceId = " + deliveryId);
        final String selectedProvinceId = deliveryId;
        final String selectedProvinceName = deliveryName;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_location, null);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        TextView tvDiss = view.findViewById(R.id.tv_diss);
        final AlertDialog dialog = new AlertDialog.Builder(MessageNewActy.this).setView(view).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Sizes the dialog window to its content over the dialog_bg colour.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.dialog_bg);
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        tvContent.setText("当前所在位置为" + deliveryName + ",是否切换到定位城市");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                setRightTitle(selectedProvinceName, R.color.message_colors);

                requestId = yDBHelper.getMaxMessFavId() + "";
                // Accepting saves the located id and name as the current area, updates the title
                // and requests messages for the new area with a fresh message id.
                mShareFileUtils.putString("c_province_id", selectedProvinceId);// 保存配送区域ID
                mShareFileUtils.putString("c_province_name", selectedProvinceName);// 保存配送区域名称
                handleAction(3, requestId, selectedProvinceId, "");
            }
        });
        // Declining only closes the dialog; the stored area and the list loaded earlier stay as
        // they were.
        tvDiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    // 顶部导航条
    protected View addTopView(int layoutId) {
        // Makes the navigation container visible and appends the inflated layout at full width.
        // The view is returned so initData can bind tab views from it.
        navigationContainer.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams rm = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        View v = getLayoutInflater().inflate(layoutId, null);
        navigationContainer.addView(v, rm);
        return v;
    }

    @Override
    protected void initLayout() {
        // Must run before initData and initViews, which use these views without null checks.
        leftTitle = findViewById(R.id.left_title);
        leftImage = findViewById(R.id.left_image);
        centerTitle = findViewById(R.id.center_title);
        rightTitle = findViewById(R.id.right_title);
        rightRightTitle = findViewById(R.id.right_right_title);
        rightLayout = findViewById(R.id.right_layout);
        leftLayout = findViewById(R.id.left_layout);
        navigationContainer = findViewById(R.id.navigation_top_bottom);
        allCheckBox = findViewById(R.id.message_all_check);
        bottomLayout = findViewById(R.id.message_bottom_layout);
        ViewUtils.setBackgroundAlpha(bottomLayout, 80);
        deleteButton = findViewById(R.id.dele_message);
        readButton = findViewById(R.id.read_message);
        loginText = findViewById(R.id.message_login_text);
        recyclerView = findViewById(R.id.content_view);

        // A one-span vertical grid lays the rows out as a single column.
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
    }

    /**
     * Same shape as handleAction, but for essence-tab data and with pointsHandler as the callback.
     * Actions 1 and 2 read params[0], action 3 reads params[0] and params[1], and action 4 takes
     * none. Each call shows loading and returns early when NetworkUtils reports type 0.
     */
    protected void requestNotices(int actionId, String... params) {
        if (NetworkUtils.getNetworkType(this) == 0) {
            return;
        }

        showLoading();
        RequestTask task = null;
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        if (1 == actionId) {
            task = RequestFactory.createRequestWithId(this, mShareFileUtils, params[0], R.string.pushmessagetrade);
            task.requestType = 1;
        } else if (2 == actionId) {
            task = RequestFactory.createRequestWithId(this, mShareFileUtils, params[0], R.string.pushmessagefeedback);
            task.requestType = 2;
        } else if (3 == actionId) {
            task = RequestFactory.createRequestWithTwoParams(this, mShareFileUtils, params[0], params[1], R.string.pushmessage);
            task.requestType = 3;
        } else if (4 == actionId) {
            task = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.pushmessageexpiredpoints);
            task.requestType = 4;
        }
        task.handler = pointsHandler;
        mRequestDataSingleUitls.dispatch(task);
    }

    @Override
    protected void initViews() {
        recyclerView.setVerticalScrollBarEnabled(true);
        // These clicks go to onClick below.
        leftLayout.setOnClickListener(this);
        rightRightTitle.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        loginText.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the message tab refreshes, reusing the last requestId and the static
                // provinceId. On the essence tab the spinner is stopped straight away.
                if (canRefresh) {
                    handleAction(3, requestId, provinceId, "");
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

        // Select-all: checking writes true for every index in the current adapter's checkedStates.
        // Unchecking writes false for all of them, but only when allChecked is set, so unchecks
        // coming from row clicks leave the rows alone.
        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isNoticeTab) {
                    int checkItems = messageAdapter.checkedStates.size();
                    if (isChecked) {
                        for (int i = 0; i < checkItems; i++) {
                            messageAdapter.checkedStates.put(i, isChecked);
                        }
                        messageAdapter.notifyDataSetChanged();
                        allChecked = true;
                    } else {
                        if (allChecked == false) {
                            return;
                        }
                        for (int i = 0; i < checkItems; i++) {
                            messageAdapter.checkedStates.put(i, isChecked);
                        }
                        messageAdapter.notifyDataSetChanged();
                    }
                } else {
                    int checkItems = noticeAdapter.checkedStates.size();
                    if (isChecked) {
                        for (int i = 0; i < checkItems; i++) {
                            noticeAdapter.checkedStates.put(i, isChecked);
                        }
                        noticeAdapter.notifyDataSetChanged();
                        allChecked = true;
                    } else {
                        if (allChecked == false) {
                            return;
                        }
                        for (int i = 0; i < checkItems; i++) {
                            noticeAdapter.checkedStates.put(i, isChecked);
                        }
                        noticeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Deletes checked rows. Each one is marked in the database and removed from the shown list
        // (for the essence tab, also from pointsList or feedbackList), and the remaining rows keep
        // visible checkboxes so edit mode stays on.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            // 删除
            @Override
            public void onClick(View v) {
                if (isNoticeTab) {
                    // i indexes the shrinking list, while j keeps the original row position used
                    // in checkedStates. Example: rows A, B, C with states true, false, true. A is
                    // removed and i steps back to 0; B (j 1) stays and i becomes 1; C (j 2) is
                    // removed, leaving only B.
                    int j = 0;
                    for (int i = 0; i < currentList.size(); i++) {
                        if (messageAdapter.checkedStates.get(j).booleanValue()) {
                            // The database is marked before removal, while the entry at i still
                            // refers to the checked row.
                            yDBHelper.markMessFavState(currentList.get(i).getId(), currentList.get(i).getMessType());
                            currentList.remove(i);
                            i -= 1;
                        }
                        j += 1;
                    }
                    messageAdapter.setMessages(currentList);
                    for (int i = 0; i < currentList.size(); i++) {
                        messageAdapter.checkVisibilities.put(i, true);
                    }
                    messageAdapter.notifyDataSetChanged();
                } else {
                    int j = 0;
                    for (int i = 0; i < displayList.size(); i++) {
                        if (noticeAdapter.checkedStates.get(j).booleanValue()) {
                            if (displayList.get(i).getNoticeType() == 1) {
                                yDBHelper.markTradeState(displayList.get(i).getId());
                                // Entries of types 1, 3 and 4 also live in pointsList, and type 2
                                // in feedbackList. Removal is by object, since the same instances
                                // were added to each list.
                                pointsList.remove(displayList.get(i));
                            } else if (displayList.get(i).getNoticeType() == 2) {
                                yDBHelper.markFeedbackState(displayList.get(i).getId());
                                feedbackList.remove(displayList.get(i));
                            } else if (displayList.get(i).getNoticeType() == 3) {
                                yDBHelper.markConsumerState(displayList.get(i).getId());
                                pointsList.remove(displayList.get(i));
                            } else if (displayList.get(i).getNoticeType() == 4) {
                                pointsList.remove(displayList.get(i));
                                yDBHelper.markExpiredState(displayList.get(i).getId());
                            }
                            displayList.remove(i);
                            i -= 1;
                        }
                        j += 1;
                    }
                    noticeAdapter.setMessages(displayList);
                    for (int i = 0; i < displayList.size(); i++) {
                        noticeAdapter.checkVisibilities.put(i, true);
                    }
                    noticeAdapter.notifyDataSetChanged();
                    // Unchecking select-all clears every state only if allChecked is set;
                    // otherwise the listener returns early.
                    allCheckBox.setChecked(false);
                }
            }
        });
        // Marks checked rows read in memory and in the database. Nothing is removed, so the list
        // position doubles as the checkedStates key, and the rows stay in edit mode afterwards.
        readButton.setOnClickListener(new View.OnClickListener() {
            // 已读
            @Override
            public void onClick(View v) {
                if (isNoticeTab) {
                    for (int i = 0; i < currentList.size(); i++) {
                        if (messageAdapter.checkedStates.get(i).booleanValue()) {
                            // 已读标记
                            currentList.get(i).setIsReadFlag("1");
                            yDBHelper.markMessFavRead(currentList.get(i).getId(), currentList.get(i).getMessType());
                        }
                    }
                    messageAdapter.setMessages(currentList);
                    for (int i = 0; i < currentList.size(); i++) {
                        messageAdapter.checkVisibilities.put(i, true);
                    }
                    messageAdapter.notifyDataSetChanged();
                } else {
                    // j always equals i here, since no row is removed.
                    int j = 0;
                    for (int i = 0; i < displayList.size(); i++) {
                        if (noticeAdapter.checkedStates.get(j).booleanValue()) {
                            displayList.get(i).setIsReadFlag("1");
                            selectedList = displayList;
                            if (displayList.get(i).getNoticeType() == 1) {
                                yDBHelper.markTradeRead(displayList.get(i).getId());
                            } else if (displayList.get(i).getNoticeType() == 2) {
                                yDBHelper.markFeedbackRead(displayList.get(i).getId());
                            } else if (displayList.get(i).getNoticeType() == 3) {
                                yDBHelper.markConsumerRead(displayList.get(i).getId());
                            } else if (displayList.get(i).getNoticeType() == 4) {
                                yDBHelper.markExpiredRead(displayList.get(i).getId());
                            }
                        }
                        j += 1;
                    }
                    noticeAdapter.setMessages(displayList);
                    for (int k = 0; k < displayList.size(); k++) {
                        noticeAdapter.checkVisibilities.put(k, true);
                    }
                    noticeAdapter.notifyDataSetChanged();
                }
                // Runs for both tabs after marking.
                allCheckBox.setChecked(false);
            }
        });
    }

    @Override
    protected void initData() {
        // Sets up the title bar, tab navigation and essence adapter, then starts the first message
        // load through initData2. It runs after initLayout, whose views it uses.
        rightRightTitle.setVisibility(View.VISIBLE);
        leftImage.setImageResource(R.drawable.back_icon);
        setRightRightTitle(R.string.editor, R.color.message_border_colors);
        setCenterTitle(R.string.message_center);

        // Puts the location icon on the right side of the province title.
        Drawable drawable = DrawableUtils.getDrawable(this, R.drawable.location);
        rightTitle.setCompoundDrawables(null, null, drawable, null);

        navigationView = addTopView(R.layout.new_navigation_second_top);

        // Navigation is created after addTopView so it can bind tab views from the returned
        // layout. rightLayout and bottomLayout are handed to it as well.
        navigationHelper = new MessageTabNavigation(this, rightLayout, bottomLayout);
        navigationHelper.bindViews(navigationView);
        navigationHelper.setListeners(this);

        // The essence adapter is bound to displayList from the start, so later appends in
        // pointsHandler show after notifyDataSetChanged.
        noticeAdapter = new RVAdapter(this);
        noticeAdapter.setMessages(displayList);

        initData2();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads any returned Intent with extras as a city choice, such as the one from
        // CityQueryAty opened with request code 1. The choice is saved and shown at once. Messages
        // are reloaded, the notice tab reselected and the login prompt hidden only when the new id
        // differs from the previously stored one.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            String provinceName = bundle.getString("c_province_name");
            String provinceID = bundle.getString("c_province_id");
            // 保存前取出原来的配送区域ID,用于判断是否切换了城市
            String localProvinceId = mShareFileUtils.getString("c_province_id", "");
            mShareFileUtils.putString("c_province_id", provinceID);// 保存配送区域ID
            mShareFileUtils.putString("c_province_name", provinceName);// 保存配送区域名称
            setRightTitle(provinceName, R.color.message_colors);

            requestId = yDBHelper.getMaxMessFavId() + "";
            // Example: a stored "12" and a returned "12" are saved again without a reload, while a
            // returned "15" triggers a reload for "15".
            if (!TextUtils.equals(localProvinceId, provinceID)) {
                handleAction(3, requestId, provinceID, "");
                navigationHelper.selectNotice();
                if (loginText.getVisibility() == View.VISIBLE) {
                    loginText.setVisibility(View.INVISIBLE);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Reads the stored province and refreshes requestId before the switch, so each branch that
        // requests messages sends current values.
        String localProvinceId = mShareFileUtils.getString("c_province_id", "");
        requestId = yDBHelper.getMaxMessFavId() + "";
        switch (view.getId()) {
            case R.id.left_layout:
                MessageNewActy.this.finish();
                break;
            case R.id.message_essence:
                AnalyticsUtils.onEvent(this, String.valueOf(2003));
                // Essence tab: disables pull-to-refresh, swaps noticeAdapter into the
                // RecyclerView, and clears displayList and the four per-type lists before
                // refilling them.
                canRefresh = false;
                navigationHelper.selectEssence();

                recyclerView.setAdapter(noticeAdapter);
                isNoticeTab = false;
                displayList.clear();
                feedbackList.clear();
                tradeList.clear();
                consumerList.clear();
                expiredList.clear();

                // Logged-in users get all four notice requests at once. Others see the login
                // prompt instead, and no request is made.
                if (isLogin()) {
                    mShareFileUtils.getString("customerid", "");

                    loginText.setVisibility(View.INVISIBLE);
                    requestNotices(1, new String[]{""});
                    requestNotices(2, new String[]{""});
                    // Action 3 sends two empty parameters; action 4 takes none.
                    requestNotices(3, "", "");
                    requestNotices(4);
                } else {
                    loginText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.message_notice:
                AnalyticsUtils.onEvent(this, String.valueOf(2002));
                // Notice tab: re-enables refresh, hides the login prompt, resets the type filter
                // to "0" and reloads with the stored province. noticeHandler reattaches
                // messageAdapter on success.
                canRefresh = true;
                loginText.setVisibility(View.INVISIBLE);
                navigationHelper.selectNotice();

                isNoticeTab = true;
                messType = "0";

                handleAction(3, requestId, localProvinceId, "");
                break;
            case R.id.right_title:
                AnalyticsUtils.onEvent(this, String.valueOf(2001));
                // Leaves edit mode before opening the city picker. The chosen city comes back
                // through onActivityResult with request code 1.
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    toggleEditMode();
                }
                intent.setClass(MessageNewActy.this, CityQueryAty.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.message_login_text:
                AnalyticsUtils.onEvent(this, String.valueOf(2005));
                // Opens the login screen and at the same time returns this screen to the notice
                // tab with a fresh message request.
                startActivity("LoginAty", intent, false);

                navigationHelper.selectNotice();
                handleAction(3, requestId, localProvinceId, "");
                loginText.setVisibility(View.INVISIBLE);
                break;
            case R.id.right_right_title:
                AnalyticsUtils.onEvent(this, String.valueOf(2004));
                // Unchecked before toggling. If allChecked is set, its listener also clears every
                // row's checked state.
                allCheckBox.setChecked(false);
                toggleEditMode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database helper is initialised before initData runs, because initData2 reads
        // getMaxMessFavId during that call.
        yDBHelper.init(this);
        // Views are bound first, then data and adapters, then listeners, since each step uses what
        // the previous one set.
        initLayout();
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a still-registered location listener, so no fix is processed after the activity
        // is gone.
        stopLocationUpdates();
    }
}
