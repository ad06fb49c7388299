/*
 * Shows the signed-in user's account profile and lets the user edit contact details, gender,
 * birthday, email and a province-city-area address picked on three linked wheels. onCreate creates
 * the result handler and binds the views. initData then reads the Province, City and Area tables
 * from a local SQLite database into lists, fills the wheels and requests the account from the
 * server through handleAction. Each request carries an action code in requestType, and
 * AccountHandler switches on it to fill the read-only views, return the screen to view mode after
 * a save, or report a main-card update. The title button switches between viewing and editing,
 * validates the fields and submits them with phone, mobile and address encrypted, while the chosen
 * region ids pass between the handler, the address dialog and the click handler through the
 * shared-preference keys provinceScrollId, cityScrollId and areaScrollId, which onDestroy removes.
 */
package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatParamsBody;

import com.welmenia.oilthankhd.adapter.ArrayWheelAdapter;
import com.welmenia.oilthankhd.adapter.OnWheelChangedListener;
import com.welmenia.oilthankhd.bean.AccountInfo;
import com.welmenia.oilthankhd.bean.ActiveBean;
import com.welmenia.oilthankhd.bean.InfoBean;
import com.welmenia.oilthankhd.parser.ExpiredPointsParser;
import com.welmenia.oilthankhd.db.AdressDbManager;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AesCipher;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.DensityUtils;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.welmenia.oilthankhd.tools.KefuHelper;
import com.welmenia.oilthankhd.view.WheelView;
import com.frame.utils.DrawableUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;
import com.frame.utils.ySysInfoUtils;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Serves as its own click listener for the title bar, the address row, the card-update icon and
 * the change-mobile link, and as the key listener that removes the dialog with id dialogId.
 */
public class AccountInfoAty extends BaseActivity implements DialogInterface.OnKeyListener, View.OnClickListener {
    /**
     * Each action code is used twice: as the action argument of handleAction and as
     * RequestTask.requestType, which AccountHandler reads to tell the three kinds of response
     * apart.
     */
    private static final int ACTION_REFRESH = 1;
    private static final int ACTION_CHANGE_VERIFY_TYPE = 2;
    private static final int ACTION_MODIFY = 3;

    /**
     * Account record from the last successful refresh, null until one arrives, so the code that
     * reads it checks it first. It supplies the stored ids and names when the address is left
     * unchanged or the picker is cancelled.
     */
    private InfoBean info;
    private EditText phoneEdit;
    private EditText mobileEdit;
    private EditText postCodeEdit;
    private EditText addressEdit;
    private EditText birthdayEdit;
    private EditText emailEdit;
    private TextView leftTitle;
    private RelativeLayout leftLayout;
    private TextView centerTitle;
    private TextView rightTitle;
    private TextView rightRightTitle;
    private ImageView leftImage;
    private TextView userNameText;
    private TextView gradeText;
    private TextView lastTimeText;
    private TextView balanceText;
    private TextView accountTypeText;
    private TextView contactLabel;
    private TextView realNameText;
    private TextView loginNameText;
    private TextView cardIdText;
    private TextView mainCardText;
    private TextView addressText;
    private TextView mobileText;
    private TextView phoneText;
    private TextView areaText;
    private TextView postCodeText;
    private TextView birthdayText;
    private TextView sexText;
    private TextView emailText;
    private TextView modifyText;// 更改绑定的哪一个手机号码
    private ImageView updateCardImage;
    private View lineView;
    private LinearLayout addressAreaLayout;
    private LinearLayout newInfoLayout;
    private LinearLayout mainCardLayout;
    private TextView newPhoneText;
    private TextView newMobileText;
    private TextView newAddressText;
    private TextView expiredPointsText;// 有多少个下面的积分过期
    private TextView expiredDateText;// 下面的积分什么时候过期

    /**
     * Gender code sent with a save, "m" or "f"; the radio listener, toggleEditMode and the refresh
     * handler keep it in step with the shared "gender" preference.
     */
    private String gender = "m";
    private RadioGroup sexGroup;
    private RadioButton femaleButton, maleButton;

    /**
     * 账户信息
     */
    private String areaId;// 区ID
    /**
     * Ids of the selected province, city and area, set by a refresh, by the wheel listeners and by
     * the submit fallback; a save sends them as params 4, 5 and 6, counting from zero.
     */
    private String cityId;// 市ID
    private String provinceId;

    /**
     * Working copies of the editable fields. A refresh fills them from the server, toggleEditMode
     * copies them into the edit boxes, and a submit overwrites them from the boxes so the success
     * branch can show what was saved.
     */
    private String mobile = "";// 手机
    private String phone = "";// 电话
    private String postCode = "";// 邮编
    private String address = "";// 地址
    private String areaDisplay = "";// 地区
    private String birthday = "";// 生日
    private String email = "";// 邮箱


    public AlertDialog.Builder dialogBuilder;
    /**
     * True while the edit widgets are visible. The address row opens the picker only in this
     * state, and a successful save or toggleEditMode sets it back to false.
     */
    private boolean editing;
    private int dialogId;

    /**
     * Created once in initData and reused by showAddressDialog, which sets its view and buttons
     * again each time it opens it.
     */
    private AlertDialog addressDialog;
    View addressView;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView areaWheel;
    /**
     * True when the server reports an individual card with status YES; updateMobileEdit then locks
     * the mobile box and shows the change link instead.
     */
    private boolean realNameVerified;
    /**
     * Created in onCreate before initData runs, because the first refresh in initData attaches
     * this handler to its request task.
     */
    private AccountHandler handler;

    // 数据库数据
    private ArrayList<ProvinceItem> provinces;
    /**
     * cities and areas hold whole tables; subCities and subAreas are the rows filtered to the
     * current province and city, and the wheels index into them by position.
     */
    private ArrayList<CityItem> cities;
    private ArrayList<CityItem> subCities;
    private ArrayList<AreaItem> areas;
    private ArrayList<AreaItem> subAreas;

    /**
     * Wheel labels parallel to provinces, subCities and subAreas: entry i labels item i, shortened
     * by the build methods.
     */
    private String[] provinceNames;
    private String[] subCityNames;
    private String[] subAreaNames;

    private AdressDbManager dbManager;
    private SQLiteDatabase database;
    private String provinceName;
    private String cityName;
    private String areaName;
    /**
     * Hold the province, city and area ids read back from the shared preferences; onClick looks
     * each one up in the lists to find the wheel position to select.
     */
    private int provinceScrollPos;
    private int cityScrollPos;
    private int areaScrollPos;
    /**
     * Set when a wheel moves or the picker is confirmed, and cleared when it is cancelled. A
     * submit uses the wheel ids when this is true and the ids from info when it is false.
     */
    private boolean addressChanged;

    /**
     * Rows of the Province, City and Area tables. Each child row keeps its parent id, so
     * filterCities and filterAreas can select children by string equality.
     */
    class ProvinceItem {
        public String provinceId;
        public String provinceName;
    }

    class CityItem {
        public String cityId;
        public String cityName;
        public String provinceId;
    }

    class AreaItem {
        public String areaId;
        public String areaName;
        public String cityId;
    }

    /**
     * Supplies the accountinfo layout as this screen's content.
     */
    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.accountinfo, null);
    }

    /**
     * Builds and queues one server request for the given action code. For ACTION_MODIFY, params
     * must hold ten values in the order phone, mobile, post code, address, province id, city id,
     * area id, gender, birthday, email; the other two actions ignore params.
     */
    @Override
    protected void handleAction(int action, String... params) {
        // With no network the method returns before showLoading, so no loading indicator is left
        // open and no request is sent.
        if (NetworkUtils.getNetworkType(this) == 0) {
            return;
        }
        showLoading();
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask mRequestTask = null;
        if (ACTION_REFRESH == action) {
            // 账户信息
            mRequestTask = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.accountinfo);
            mRequestTask.requestType = ACTION_REFRESH;
        } else if (ACTION_CHANGE_VERIFY_TYPE == action) {
            // 更新登录主卡号
            mRequestTask = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.updateloginid);
            mRequestTask.requestType = ACTION_CHANGE_VERIFY_TYPE;
        } else if (ACTION_MODIFY == action) {
            // 修改账户信息
            mRequestTask = RequestFactory.createProfileUpdateRequest(this, mShareFileUtils, params[0], params[1],
                    params[2], params[3], params[4], params[5], params[6], params[7], params[8], params[9],
                    R.string.updateaccount);
            mRequestTask.requestType = ACTION_MODIFY;
        }

        // The task reports back to AccountHandler, which branches on the requestType set above.
        mRequestTask.handler = handler;
        mRequestDataSingleUitls.dispatch(mRequestTask);
    }

    /**
     * Binds the view fields of the main layout and makes the address row clickable. It must run
     * before initData and initViews, which use these fields.
     */
    @Override
    protected void initLayout() {
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        centerTitle = (TextView) findViewById(R.id.center_title);
        rightTitle = (TextView) findViewById(R.id.right_title);
        rightRightTitle = (TextView) findViewById(R.id.right_right_title);
        leftImage = (ImageView) findViewById(R.id.left_image);
        userNameText = (TextView) findViewById(R.id.txt_user);
        gradeText = (TextView) findViewById(R.id.txt_user_contenxt);

        lastTimeText = (TextView) findViewById(R.id.last_time);
        balanceText = (TextView) findViewById(R.id.txt_available_score);
        accountTypeText = (TextView) findViewById(R.id.txt_account_type);
        contactLabel = (TextView) findViewById(R.id.txt_custome_name);
        realNameText = (TextView) findViewById(R.id.txt_contacts);
        loginNameText = (TextView) findViewById(R.id.txt_contact_name);
        cardIdText = (TextView) findViewById(R.id.txt_main_card);
        mainCardLayout = (LinearLayout) findViewById(R.id.ll_main_card);
        mainCardText = (TextView) findViewById(R.id.show_txt_main_card);
        lineView = (View) findViewById(R.id.line_view);
        updateCardImage = (ImageView) findViewById(R.id.image_update_card);
        mobileText = (TextView) findViewById(R.id.txt_mobile);
        modifyText = (TextView) findViewById(R.id.txt_modify);
        phoneText = (TextView) findViewById(R.id.txt_phone);
        postCodeText = (TextView) findViewById(R.id.txt_account_post);
        addressText = (TextView) findViewById(R.id.txt_account_address);
        mobileEdit = (EditText) findViewById(R.id.edit_mobile);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        sexText = (TextView) findViewById(R.id.txt_sex);
        birthdayText = (TextView) findViewById(R.id.txt_birthday);
        emailText = (TextView) findViewById(R.id.txt_email);
        sexGroup = (RadioGroup) findViewById(R.id.sex);
        maleButton = (RadioButton) findViewById(R.id.male);
        femaleButton = (RadioButton) findViewById(R.id.female);
        birthdayEdit = (EditText) findViewById(R.id.edit_birthday);
        emailEdit = (EditText) findViewById(R.id.edit_email);
        postCodeEdit = (EditText) findViewById(R.id.edit_account_post);
        addressEdit = (EditText) findViewById(R.id.edit_account_address);
        areaText = (TextView) findViewById(R.id.txt_account_area);// 地区
        addressAreaLayout = (LinearLayout) findViewById(R.id.address_area_linear);// 地区
        addressAreaLayout.setOnClickListener(this);
        newInfoLayout = (LinearLayout) findViewById(R.id.new_layout);
        newPhoneText = (TextView) findViewById(R.id.txt_account_newphone);
        newMobileText = (TextView) findViewById(R.id.txt_account_newmobilephone);
        newAddressText = (TextView) findViewById(R.id.txt_account_newaddress);
        expiredPointsText = (TextView) findViewById(R.id.expired_points);
        expiredDateText = (TextView) findViewById(R.id.expired_date);
    }

    /**
     * Wires the title buttons, the card-update icon and the change-mobile link to onClick.
     */
    @Override
    protected void initViews() {
        leftTitle.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        rightRightTitle.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        updateCardImage.setOnClickListener(this);
        modifyText.setOnClickListener(this);
    }

    /**
     * Opens the region database, builds the address picker and its wheels, sets up the title bar
     * and the expiring-points line, then requests the account data and installs the gender
     * listener.
     */
    @Override
    protected void initData() {
        dbManager = new AdressDbManager(this);
        database = dbManager.openDatabase();
        // A single dialog is created here and shown by showAddressDialog each time the address row
        // is tapped in edit mode.
        addressDialog = new AlertDialog.Builder(this).create();

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addressView = inflater.inflate(com.welmenia.oilthankhd.R.layout.addwheel, null);
        provinceWheel = (WheelView) addressView.findViewById(com.welmenia.oilthankhd.R.id.province);
        cityWheel = (WheelView) addressView.findViewById(com.welmenia.oilthankhd.R.id.city);
        areaWheel = (WheelView) addressView.findViewById(com.welmenia.oilthankhd.R.id.area);
        // initWheels needs the three wheels found above and the database opened at the top of this
        // method.
        initWheels();

        leftTitle.setVisibility(View.VISIBLE);
        leftImage.setImageResource(R.drawable.back_icon);
        centerTitle.setText(this.getString(R.string.accountsmsg));
        rightRightTitle.setVisibility(View.VISIBLE);
        rightRightTitle.setText(this.getString(R.string.modify));
        String ONLINE_SERVICE = mShareFileUtils.getString("ONLINE_SERVICE", "");
        // The chat button on the right appears only when the stored ONLINE_SERVICE flag equals
        // "1".
        if (TextUtils.equals("1", ONLINE_SERVICE)) {
            rightTitle.setVisibility(View.VISIBLE);
            setLeftIcon(rightTitle, R.drawable.pop_online);
        } else {
            rightTitle.setVisibility(View.GONE);
        }

        lastTimeText.setText("上次登录时间" + mShareFileUtils.getString("lasttime", ""));

        /*
         * 信息展示
		 */
        String firstDateId = ExpiredPointsParser.firstDateId;
        String firstExpiredPoints = ExpiredPointsParser.firstExpiredPoints;
        // The points about to expire come from values that ExpiredPointsParser holds statically. A
        // count of "0", an empty count or an empty date id shows "0" with no date; otherwise the
        // date id is shown with the suffix "-1 0时" appended.
        if ("0".equals(firstExpiredPoints) || "".equals(firstExpiredPoints) || "".equals(firstDateId)) {
            expiredPointsText.setText("0");
            expiredDateText.setText("");
        } else {
            expiredPointsText.setText(ExpiredPointsParser.firstExpiredPoints);
            expiredDateText.setText(ExpiredPointsParser.firstDateId + "-1 0时");
        }
        LogUtils.info("0000", "---------2--------------proce--------------");
        // First refresh; the result arrives in AccountHandler, which fills the views.
        handleAction(ACTION_REFRESH, "");
        // Tapping a gender radio sets gender, moves the checked drawable to the tapped button and
        // stores the choice under the gender preference; any id other than male counts as female.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.male) {
                    gender = "m";
                    Drawable drawable1 = getResources().getDrawable(R.drawable.checkbox);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    maleButton.setCompoundDrawables(null, null, drawable1, null);
                    Drawable mandrawable1 = getResources().getDrawable(R.drawable.checkbox_none);
                    mandrawable1.setBounds(0, 0, mandrawable1.getMinimumWidth(), mandrawable1.getMinimumHeight());
                    femaleButton.setCompoundDrawables(null, null, mandrawable1, null);
                    mShareFileUtils.putString("gender", "m");
                } else {
                    mShareFileUtils.putString("gender", "f");
                    gender = "f";
                    Drawable drawable1 = getResources().getDrawable(R.drawable.checkbox);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    femaleButton.setCompoundDrawables(null, null, drawable1, null);
                    Drawable mandrawable1 = getResources().getDrawable(R.drawable.checkbox_none);
                    mandrawable1.setBounds(0, 0, mandrawable1.getMinimumWidth(), mandrawable1.getMinimumHeight());
                    maleButton.setCompoundDrawables(null, null, mandrawable1, null);
                }
            }
        });
    }

    /**
     * Loads all region rows and narrows cities and areas to the first province and its first city.
     * It then puts the labels on the three wheels and selects those first entries by name and id.
     * When a list is empty, the id falls back to "0" and the name to an empty string. Last, it
     * adds listeners that keep the lower wheels in step with the upper ones.
     */
    public void initWheels() {
        loadProvinces();
        loadCities("1");// 参数未使用
        loadAreas("1");// 参数未使用
        // buildProvinceNames can run before filtering because it needs only the full province
        // list; buildCityNames and buildAreaNames must wait until subCities and subAreas exist.
        buildProvinceNames();

        // With no provinces the id stays empty, so filterCities keeps only cities whose parent id
        // is an empty string.
        String firstProvinceId = "";
        if (provinces.size() > 0)
            firstProvinceId = provinces.get(0).provinceId;
        filterCities(firstProvinceId);

        String firstCityId = "";
        if (subCities.size() > 0)
            firstCityId = subCities.get(0).cityId;
        filterAreas(firstCityId);

        buildCityNames();
        buildAreaNames();

        ArrayWheelAdapter<String> apv = new ArrayWheelAdapter<String>(provinceNames);
        provinceWheel.setAdapter(apv);
        ArrayWheelAdapter<String> apc = new ArrayWheelAdapter<String>(subCityNames);
        cityWheel.setAdapter(apc);
        ArrayWheelAdapter<String> apca = new ArrayWheelAdapter<String>(subAreaNames);
        areaWheel.setAdapter(apca);

        if (provinces.size() > 0) {
            provinceName = provinces.get(0).provinceName;
            firstProvinceId = provinces.get(0).provinceId;
        } else {
            provinceName = "";
            firstProvinceId = "0";
        }
        this.provinceId = firstProvinceId;

        if (subCities.size() > 0) {
            cityName = subCities.get(0).cityName;
            firstCityId = subCities.get(0).cityId;
        } else {
            cityName = "";
            firstCityId = "0";
        }
        this.cityId = firstCityId;

        String firstAreaId;
        if (subAreas.size() > 0) {
            areaName = subAreas.get(0).areaName;
            firstAreaId = subAreas.get(0).areaId;
        } else {
            areaName = "";
            firstAreaId = "0";
        }
        this.areaId = firstAreaId;

        // Each wheel shows seven rows at a time.
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        areaWheel.setVisibleItems(7);

        // Picking a province rebuilds the city list for it. If that province has cities, the city
        // and area wheels get new adapters and both go back to their first item, and the selection
        // and area label follow the first city and its first area.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                filterCities(provinces.get(newValue).provinceId);
                provinceName = provinces.get(newValue).provinceName;
                provinceId = provinces.get(newValue).provinceId;
                if (subCities.size() > 0) {
                    filterAreas(subCities.get(0).cityId);
                    buildCityNames();
                    buildAreaNames();

                    ArrayWheelAdapter<String> apc = new ArrayWheelAdapter<String>(subCityNames);
                    cityWheel.setAdapter(apc);
                    ArrayWheelAdapter<String> apca = new ArrayWheelAdapter<String>(subAreaNames);
                    areaWheel.setAdapter(apca);

                    cityWheel.setCurrentItem(0);
                    cityName = subCities.get(0).cityName;
                    cityId = subCities.get(0).cityId;

                    areaWheel.setCurrentItem(0);
                    String areaId;
                    if (subAreas.size() > 0) {
                        areaName = subAreas.get(0).areaName;
                        areaId = subAreas.get(0).areaId;
                    } else {
                        areaName = "";
                        areaId = "0";
                    }
                    AccountInfoAty.this.areaId = areaId;
                    addressChanged = true;
                    areaText.setText(provinceName + "-" + cityName + "-" + areaName);
                }
            }
        });

        // Picking a city narrows the areas to that city and returns the area wheel to its first
        // item; the bounds check skips positions beyond the current city list.
        cityWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (subCities.size() > newValue) {
                    filterAreas(subCities.get(newValue).cityId);
                    cityName = subCities.get(newValue).cityName;
                    cityId = subCities.get(newValue).cityId;
                    buildAreaNames();
                    ArrayWheelAdapter<String> apca = new ArrayWheelAdapter<String>(subAreaNames);
                    areaWheel.setAdapter(apca);
                    areaWheel.setCurrentItem(0);
                    String areaId;
                    if (subAreas.size() > 0) {
                        areaName = subAreas.get(0).areaName;
                        areaId = subAreas.get(0).areaId;
                    } else {
                        areaName = "";
                        areaId = "0";
                    }
                    AccountInfoAty.this.areaId = areaId;
                    addressChanged = true;
                    areaText.setText(provinceName + cityName + areaName);
                }
            }
        });

        // Picking an area changes only the area name and id; the province and city stay as the
        // upper wheels left them.
        areaWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				areaScrollPos = newValue;
				areaName =subAreas.get(newValue).areaName;
				areaId = subAreas.get(newValue).areaId;
				addressChanged = true;
                areaText.setText(provinceName + "-" + cityName + "-" + areaName);
				LogUtils.debug("15421", "滑动3"+"provinceId: "+provinceId+" cityId: "+cityId+" districtId: "+areaId);
			}
		});
    }

    /**
     * Rebuilds subCities as a new list of the cities whose parent id equals the argument, in table
     * order. Because a new list is made on each call, a list read earlier is left unchanged.
     */
    public void filterCities(String provinceId) {
        subCities = new ArrayList<CityItem>();

        int count = cities.size();
        for (int i = 0; i < count; ++i) {
            if (cities.get(i).provinceId.equals(provinceId))
                subCities.add(cities.get(i));
        }
    }

    /**
     * Works like filterCities one level down: subAreas gets the areas of the given city, and it is
     * empty when none match.
     */
    public void filterAreas(String cityId) {
        subAreas = new ArrayList<AreaItem>();

        int count = areas.size();
        for (int i = 0; i < count; ++i) {
            if (areas.get(i).cityId.equals(cityId))
                subAreas.add(areas.get(i));
        }
    }

    /**
     * Reads every Province row into provinces, taking the id from column 0 and the name from
     * column 1. An error is printed and keeps the rows read so far, and the cursor is closed in
     * finally either way.
     */
    private void loadProvinces() {
        provinces = new ArrayList<ProvinceItem>();
        dbManager = new AdressDbManager(AccountInfoAty.this);
        database = dbManager.openDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from Province", null);
            while (cursor.moveToNext()) {
                ProvinceItem item = new ProvinceItem();
                // 先写入字段index.再写字段名称
                item.provinceId = cursor.getString(0);
                item.provinceName = cursor.getString(1);
                // 解码结果未使用
                URLDecoder.decode(item.provinceName, "UTF-8");
                provinces.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the whole City table: the id from column 0, the name from column 1 and the parent
     * province id from column 2. It queries the database opened by loadProvinces, so it must run
     * after that method.
     */
    private void loadCities(String provinceId) {
        cities = new ArrayList<CityItem>();

        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from City", null);
            while (cursor.moveToNext()) {
                CityItem item = new CityItem();
                item.cityId = cursor.getString(0);
                item.cityName = cursor.getString(1);
                item.provinceId = cursor.getString(2);
                cities.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Reads the whole Area table, where the id, name and parent city id sit in columns 1, 2 and 4;
     * a change to that table's column order would shift these fields.
     */
    private void loadAreas(String cityId) {
        areas = new ArrayList<AreaItem>();

        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from Area", null);
            while (cursor.moveToNext()) {
                AreaItem item = new AreaItem();
                item.areaId = cursor.getString(1);
                item.areaName = cursor.getString(2);
                item.cityId = cursor.getString(4);
                areas.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Makes the province labels. A name longer than three characters keeps its first three and
     * gains a dot, so a six-character name such as 内蒙古自治区 shows as 内蒙古., while a three-character
     * name is left as it is. It also resets provinceName to the first province, or to an empty
     * string when there is none.
     */
    private void buildProvinceNames() {
        provinceNames = new String[provinces.size()];

        for (int i = 0; i < provinces.size(); ++i) {
            final String name = provinces.get(i).provinceName;
            if (name.length() > 3)
                provinceNames[i] = name.substring(0, 3) + ".";
            else
                provinceNames[i] = name;
        }

        provinceName = provinces.size() > 0 ? provinces.get(0).provinceName : "";
    }

    /**
     * Applies the same shortening to the current city list and resets cityName to the first city,
     * so call it only where the first city is meant to be selected.
     */
    private void buildCityNames() {
        subCityNames = new String[subCities.size()];

        for (int i = 0; i < subCities.size(); ++i) {
            final String name = subCities.get(i).cityName;
            if (name.length() > 3)
                subCityNames[i] = name.substring(0, 3) + ".";
            else
                subCityNames[i] = name;
        }

        cityName = subCities.size() > 0 ? subCities.get(0).cityName : "";
    }

    /**
     * Applies the same shortening to the current area list and resets areaName to the first area,
     * or to an empty string.
     */
    private void buildAreaNames() {
        subAreaNames = new String[subAreas.size()];

        for (int i = 0; i < subAreas.size(); ++i) {
            final String name = subAreas.get(i).areaName;
            if (name.length() > 3)
                subAreaNames[i] = name.substring(0, 3) + ".";
            else
                subAreaNames[i] = name;
        }

        areaName = subAreas.size() > 0 ? subAreas.get(0).areaName : "";
    }

    /**
     * Hides the soft keyboard, reloads the wheel adapters from the current label arrays and shows
     * the picker. Confirming keeps the wheel choice: it stores the chosen ids as ints in the
     * shared preferences and writes province-city-area into the area label. Cancelling clears
     * addressChanged and, when a refresh has filled info, restores the preferences and the label
     * from it.
     */
    public void showAddressDialog() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // InputMethodManager的hideSoftInputFromWindow方法
        View v = this.getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }


        ArrayWheelAdapter<String> apv = new ArrayWheelAdapter<String>(provinceNames);
        provinceWheel.setAdapter(apv);
        ArrayWheelAdapter<String> apc = new ArrayWheelAdapter<String>(subCityNames);
        cityWheel.setAdapter(apc);
        ArrayWheelAdapter<String> apca = new ArrayWheelAdapter<String>(subAreaNames);
        areaWheel.setAdapter(apca);
        addressDialog.setView(addressView);
        addressDialog.setButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                addressChanged = true;
                if (!TextUtils.isEmpty(provinceId)) {
                    // Ids are kept as ints, so an id text of "11" is stored as 11 and found again
                    // in onClick by comparing it with Integer.toString(11).
                    mShareFileUtils.putInt("provinceScrollId", Integer.parseInt(provinceId));
                }
                if (!TextUtils.isEmpty(cityId)) {
                    mShareFileUtils.putInt("cityScrollId", Integer.parseInt(cityId));
                }
                if (!TextUtils.isEmpty(areaId)) {
                    mShareFileUtils.putInt("areaScrollId", Integer.parseInt(areaId));
                }
                areaText.setText(provinceName + "-" + cityName + "-" + areaName);
            }
        });
        addressDialog.setButton2("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                addressChanged = false;
                if (info != null && !TextUtils.isEmpty(info.getProvinceid())) {
                    mShareFileUtils.putInt("provinceScrollId", Integer.parseInt(info.getProvinceid()));
                }
                if (info != null && !TextUtils.isEmpty(info.getCityid())) {
                    mShareFileUtils.putInt("cityScrollId", Integer.parseInt(info.getCityid()));
                }
                if (info != null && !TextUtils.isEmpty(info.getDistrictid())) {
                    mShareFileUtils.putInt("areaScrollId", Integer.parseInt(info.getDistrictid()));
                }
                if (info != null)
                    areaText.setText(info.getProvincename() + "-" + info.getCityname() + "-" + info.getDistrictname());
            }
        });
        addressDialog.show();
    }

    /**
     * Any return from a started screen, such as the change-mobile page opened with request code
     * 1000, triggers a new account request whatever the codes are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleAction(ACTION_REFRESH, "");
    }

    /*
     * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
    public void onClick(View v) {
        // Dispatches taps by view id. The title button submits when its label reads 完成; otherwise
        // it opens another page or enters edit mode, depending on the account flag and type.
        Intent intent;
        switch (v.getId())
        {
            case R.id.address_area_linear:
                // The picker opens only in edit mode. Before it is shown, each wheel is set to the
                // entry whose id equals the stored preference value; a wheel whose id is not found
                // keeps its current position.
                if (editing) {
                    provinceScrollPos = mShareFileUtils.getInt("provinceScrollId", 0);
                    cityScrollPos = mShareFileUtils.getInt("cityScrollId", 0);
                    areaScrollPos = mShareFileUtils.getInt("areaScrollId", 0);

                    for (int i = 0; i < provinces.size(); i++) {
                        if (TextUtils.equals(provinces.get(i).provinceId, Integer.toString(provinceScrollPos))) {
                            provinceWheel.setCurrentItem(i);
                        }
                    }

                    for (int i = 0; i < subCities.size(); i++) {
                        if (TextUtils.equals(subCities.get(i).cityId, Integer.toString(cityScrollPos))) {
                            cityWheel.setCurrentItem(i);
                        }
                    }

                    for (int i = 0; i < subAreas.size(); i++) {
                        if (TextUtils.equals(subAreas.get(i).areaId, Integer.toString(areaScrollPos))) {
                            areaWheel.setCurrentItem(i);
                        }
                    }

                    showAddressDialog();
                }
                break;
            case R.id.image_update_card:
                // Asks for confirmation before sending the main-card update; only the positive
                // button sends ACTION_CHANGE_VERIFY_TYPE.
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setMessage("是否要将登录主卡号更新为最新的主卡号？")
                        .setNegativeButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).setPositiveButton(this.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        handleAction(ACTION_CHANGE_VERIFY_TYPE, "");
                        dialog.cancel();
                    }
                }).show();// 显示
                break;
            case R.id.left_layout:
                this.finish();
                break;
            case R.id.right_right_title:
                // Records analytics event 5013 before acting on the tap.
                AnalyticsUtils.onEvent(AccountInfoAty.this, String.valueOf(5013));
                try {
                    // The label 完成 marks edit mode, so this branch validates and saves. The checks
                    // run in order, and the first one that fails shows a toast and stops the save.
                    // For example, an empty mobile with a filled phone passes the first check but
                    // stops at the 11-character check.
                    if ("完成".equals(rightRightTitle.getText().toString().trim())) {
                        toggleSoftKeyboard();
                        mobile = mobileEdit.getText().toString().trim();
                        phone = phoneEdit.getText().toString().trim();
                        postCode = postCodeEdit.getText().toString().trim();
                        address = addressEdit.getText().toString().trim();
                        areaDisplay = areaText.getText().toString().trim();
                        birthday = birthdayEdit.getText().toString().trim();
                        email = emailEdit.getText().toString().trim();

                        // Only one of phone and mobile has to be filled to pass this first check.
                        if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(phone)) {
							toastShow.show("电话不能为空");
                            return;
                        }

                        if (mobile.length() != 11) {
                            toastShow.show("请您输入正确的手机号");
                            return;
                        }

                        if (TextUtils.isEmpty(postCode)) {
                            toastShow.show("邮政编码不能为空");
                            postCodeEdit.requestFocus();
                            return;
                        }
                        // The post code must be exactly six characters long: 12345 fails and
                        // 123456 passes. Only the length is checked here.
                        if (postCode.length() != 6) {
                            toastShow.show("请您输入正确的邮编号");
                            return;
                        }
                        if (TextUtils.isEmpty(address)) {
                            toastShow.show("邮寄地址不能为空");
                            addressEdit.requestFocus();
                            return;
                        }
                        // An empty area label stops the save. Otherwise the ids come from the
                        // wheels, or from info when the address is unchanged, and an empty
                        // district id is sent as "0".
                        if (TextUtils.isEmpty(areaDisplay)) {
                            toastShow.show("邮寄区域不能为空");
                            return;
                        } else {
                            // 在地区没有修改的情况下，使用原来省市区的id
                            if (!addressChanged) {
                                if (info != null) {
                                    provinceId = info.getProvinceid();
                                    cityId = info.getCityid();
                                    areaId = TextUtils.isEmpty(info.getDistrictid()) ? "0" : info.getDistrictid();
                                }
                                LogUtils.info("0000", "验证" + "provinceId: " + provinceId + " cityId: " + cityId + " districtId: " + areaId);
                            }
                        }
                        // Email is optional: an empty value skips the check, and any other value
                        // must pass ySysInfoUtils.isEmail.
                        if (!"".equals(email)) {
                            if (ySysInfoUtils.isEmail(email) == false) {
								toastShow.show("请您输入正确的邮箱");
                                return;
                            }
                        }
                        // Phone, mobile and address are sent encrypted with AesCipher. The post
                        // code, ids, gender, birthday and email are sent as plain text, in the
                        // parameter order that handleAction expects.
                        String phoneAesString = AesCipher.encrypt(phone);
                        String mobileAesString = AesCipher.encrypt(mobile);
                        String addressAesString = AesCipher.encrypt(address);
                        handleAction(ACTION_MODIFY, phoneAesString, mobileAesString, postCode, addressAesString, provinceId, cityId, areaId, gender, birthday, email);
                    } else {
                        // Outside edit mode, an account flag of "0" sends the user to another page
                        // instead of editing here. When info is null, both tags stay empty and the
                        // screen switches to edit mode.
                        String pageTag = "";
                        String typeTag = "";
                        if (info != null) {
                            pageTag = info.getAccountflag();
                        }

                        if (info != null) {
                            typeTag = info.getCtype();
                        }
                        if ("0".equals(pageTag)) {
                            intent = new Intent();
                            // Types "1" and "2" open ChangePostCodeAty with the current field
                            // values, reading the post code from its label; types "3", "4" and "7"
                            // open ShowTipsInfoActy with page_tag 3.
                            if ("1".equals(typeTag) || "2".equals(typeTag)) {
                                postCode = postCodeText.getText().toString();
                                intent.putExtra("phone", phone);
                                intent.putExtra("mobile", mobile);
                                intent.putExtra("post_code", postCode);

                                intent.putExtra("provinceId", provinceId);
                                intent.putExtra("cityId", cityId);
                                intent.putExtra("areaId", areaId);

                                intent.putExtra("account_address", address);
                                intent.putExtra("gender", gender);
                                intent.putExtra("birthday", birthday);
                                intent.putExtra("email", email);
                                intent.setClass(AccountInfoAty.this, ChangePostCodeAty.class);
                            } else if ("3".equals(typeTag) || "4".equals(typeTag) || "7".equals(typeTag)) {
                                intent.putExtra("page_tag", 3);
                                intent.setClass(AccountInfoAty.this, ShowTipsInfoActy.class);
                            }
                            startActivity(intent);
                            // Passing 0 and 0 starts the next screen with no transition animation.
                            overridePendingTransition(0, 0);
                        } else {
                            toggleEditMode();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Records analytics event 2010, then opens the customer-service chat with a page title
            // and page address that identify this screen.
            case R.id.right_title:
                AnalyticsUtils.onEvent(AccountInfoAty.this, String.valueOf(2010));
                ChatParamsBody chatParamsBody = new ChatParamsBody();
                chatParamsBody.startPageTitle = "用户信息_Android";
                chatParamsBody.startPageUrl = "http://www.service-portal.example?souce=android_yhxx";
                KefuHelper.startKefuChat(AccountInfoAty.this, mShareFileUtils, "", chatParamsBody);
                break;
            // Opens the change-mobile page, passing the current mobile when it is known, with
            // request code 1000, so onActivityResult refreshes the account on return.
            case R.id.txt_modify:
                intent = new Intent();
                if (info != null) {
                    intent.putExtra("USER_PHONE", info.getMobile());
                }
                intent.putExtra("verify_type", "editUser");
                intent.setClass(this, ModifyPhoneNumberActy.class);
                startActivityForResult(intent, 1000);
                overridePendingTransition(0, 0);
                break;
        }
    }

    /**
     * Receives finished request tasks on the main thread, where onCreate creates it, and updates
     * the screen. The constructor stores a weak reference to the activity, and the handling code
     * uses the enclosing instance's fields directly.
     */
    private class AccountHandler extends Handler {
        private WeakReference<AccountInfoAty> activityRef;

        public AccountHandler(AccountInfoAty p) {
            activityRef = new WeakReference<>(p);
        }

        /**
         * Messages whose what is 8000 carry a RequestTask in obj; its requestType picks the
         * branch, and its result is cast to the bean for that action.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8000:
                    RequestTask task = (RequestTask) msg.obj;
                    switch (task.requestType) {
                        case ACTION_REFRESH:
                        	AccountInfo accountInfo = (AccountInfo)task.result;
                            // Response "0" fills the screen; "11" clears the stored session
                            // values, logs out and opens the login screen; any other response
                            // shows the server's result text.
                            if ("0".equals(accountInfo.getResponse())) {
                                info = accountInfo.getInfo();
                                if (info == null) {
                                    return;
                                }
								// The server's ids and values overwrite the working fields, so the
								// edit boxes and a later save start from them.
								areaId = info.getDistrictid();
                                cityId = info.getCityid();
                                provinceId = info.getProvinceid();
                                mobile = info.getMobile();
                                phone = info.getPhone();
                                postCode = info.getPostcode();
                                address = info.getAddress();
                                areaDisplay = info.getProvincename() + "-" + info.getCityname() + "-"
                                        + info.getDistrictname();
                                birthday = info.getBirthday();
                                email = info.getEmail();
                                // The ids are saved as ints so the picker can reopen at the stored
                                // region; an empty id leaves the previous preference in place.
                                if (!TextUtils.isEmpty(provinceId)) {
                                    mShareFileUtils.putInt("provinceScrollId", Integer.parseInt(provinceId));
                                }
                                if (!TextUtils.isEmpty(cityId)) {
                                    mShareFileUtils.putInt("cityScrollId", Integer.parseInt(cityId));
                                }
                                if (!TextUtils.isEmpty(areaId)) {
                                    mShareFileUtils.putInt("areaScrollId", Integer.parseInt(areaId));
                                }

                                userNameText.setText(info.getName());
                                gradeText.setText(info.getGrade() + "用户");
                                balanceText.setText(info.getBalance());
                                accountTypeText.setText(info.getCustomertype());
                                // Account flag "0" picks its own contact label; other flags use
                                // the default contacts string.
                                if ("0".equals(info.getAccountflag())) {
										contactLabel.setText("联  系  人：");
                                } else {
                                    contactLabel.setText(AccountInfoAty.this.getString(R.string.contacts));
                                }
                                realNameText.setText(info.getRealname());
                                loginNameText.setText(info.getLoginname());
                                cardIdText.setText(info.getCardid());
                                mainCardText.setText("主卡卡号:" + info.getCardid());

                                // Both conditions must hold: card type individual and status YES.
                                // updateMobileEdit applies the result straight away.
                                realNameVerified = TextUtils.equals("individual", info.getYjhgCardType())
                                        && TextUtils.equals("YES", info.getYjhgStatus());
                                updateMobileEdit();

                                mobileText.setText(mobile);
                                phoneText.setText(phone);
                                postCodeText.setText(postCode);
                                addressText.setText(address);
                                areaText.setText(areaDisplay);
                                // Any value other than "m", null included, is shown as female and
                                // kept as "f".
                                gender = info.getGender();
                                if ("m".equals(gender)) {
                                    sexText.setText("男");
                                    gender = "m";
                                } else {
                                    sexText.setText("女");
                                    gender = "f";
                                }
                                mShareFileUtils.putString("gender", info.getGender());
                                birthdayText.setText(birthday);
                                emailText.setText(email);

                                // The main-card row, its update icon and the divider show only
                                // when cardflag is "1"; an empty or different flag hides all
                                // three.
                                if (!TextUtils.isEmpty(info.getCardflag())) {
                                    if ("1".equals(info.getCardflag())) {
                                        updateCardImage.setVisibility(View.VISIBLE);
                                        mainCardLayout.setVisibility(View.VISIBLE);
                                        lineView.setVisibility(View.VISIBLE);
                                        LogUtils.info("0000", info.toString());
                                    } else {
                                        updateCardImage.setVisibility(View.GONE);
                                        mainCardLayout.setVisibility(View.GONE);
                                        lineView.setVisibility(View.GONE);
                                    }
                                } else {
                                    updateCardImage.setVisibility(View.GONE);
                                    mainCardLayout.setVisibility(View.GONE);
                                    lineView.setVisibility(View.GONE);
                                }
                                // A newinfoflag of "1" shows the block with the pending new phone,
                                // mobile and address.
                                if ("1".equals(info.getNewinfoflag())) {
                                    newInfoLayout.setVisibility(View.VISIBLE);
                                    newPhoneText.setText(info.getNewphone());
                                    newMobileText.setText(info.getNewmobile());
                                    newAddressText.setText(info.getNewaddress());
                                } else {
                                    newInfoLayout.setVisibility(View.GONE);
                                }
                            } else if ("11".equals(accountInfo.getResponse())) {
                                // Blanks the cached session values before the application logs
                                // out.
                                mShareFileUtils.putString("balance", "");
                                mShareFileUtils.putString("cardid", "");
                                mShareFileUtils.putString("codeid", "");
                                mShareFileUtils.putString("customerid", "");
                                mShareFileUtils.putString("grade", "");
                                mShareFileUtils.putString("lasttime", "");
                                mShareFileUtils.putString("loginname", "");
                                mShareFileUtils.putString("name", "");
                                mShareFileUtils.putString("xnuid_data", "");
                                mShareFileUtils.putString("settingid_data", "");
                                ((MyApplication) getApplication()).logout();
                                Intent intent = new Intent();
                                startActivity("LoginAty", intent, false);
                                finish();
                            } else {
                                toastShow.show(accountInfo.getResult());
                            }
                            break;
                        case ACTION_MODIFY:// 修改账户信息
                            ActiveBean pricardIdBean = (ActiveBean) task.result;
                            // A successful save returns the screen to view mode with the values
                            // that were just submitted, in the same layout toggleEditMode builds
                            // when it leaves edit mode, and clears editing.
                            if ("0".equals(pricardIdBean.response)) {
                                rightRightTitle.setText("编辑");
                                areaText.setTextColor(Color.parseColor("#8a8a8a"));
                                toastShow.show("账户信息修改成功");
                                mobileText.setVisibility(View.VISIBLE);
                                mobileText.setText(mobile);
                                phoneText.setVisibility(View.VISIBLE);
                                phoneText.setText(phone);
                                postCodeText.setVisibility(View.VISIBLE);
                                postCodeText.setText(postCode);
                                addressText.setVisibility(View.VISIBLE);
                                addressText.setText(address);
                                mobileEdit.setVisibility(View.GONE);
                                phoneEdit.setVisibility(View.GONE);
                                postCodeEdit.setVisibility(View.GONE);
                                addressEdit.setVisibility(View.GONE);
                                modifyText.setVisibility(View.VISIBLE);
                                sexText.setVisibility(View.VISIBLE);
                                if ("f".equals(gender)) {
                                    sexText.setText("女");
                                } else if ("m".equals(gender)) {
                                    sexText.setText("男");
                                }
                                birthdayText.setVisibility(View.VISIBLE);
                                birthdayText.setText(birthday);
                                emailText.setVisibility(View.VISIBLE);
                                emailText.setText(email);
                                sexGroup.setVisibility(View.GONE);
                                birthdayEdit.setVisibility(View.GONE);
                                emailEdit.setVisibility(View.GONE);
                                editing = false;
                            } else if ("11".equals(pricardIdBean.response)) {
                                mShareFileUtils.putString("balance", "");
                                mShareFileUtils.putString("cardid", "");
                                mShareFileUtils.putString("codeid", "");
                                mShareFileUtils.putString("customerid", "");
                                mShareFileUtils.putString("grade", "");
                                mShareFileUtils.putString("lasttime", "");
                                mShareFileUtils.putString("loginname", "");
                                mShareFileUtils.putString("name", "");
                                mShareFileUtils.putString("xnuid_data", "");
                                mShareFileUtils.putString("settingid_data", "");
                                ((MyApplication) getApplication()).logout();
                                Intent intent = new Intent();
                                startActivity("LoginAty", intent, false);
                            } else {
								ToastUtils.showToast(AccountInfoAty.this, pricardIdBean.result);
                            }
                            break;
                        case ACTION_CHANGE_VERIFY_TYPE:// 更新主卡号
                            ActiveBean cardBean = (ActiveBean) task.result;
                            // On success the new main card number from the response is shown and
                            // the update icon is hidden; on failure the server's text is shown.
                            if ("0".equals(cardBean.response)) {
                                toastShow.show("您的登录主卡号已更新为" + cardBean.pricardid);
                                updateCardImage.setVisibility(View.GONE);// 不需要继续显示
                            } else {
								ToastUtils.showToast(AccountInfoAty.this, cardBean.result);
                                LogUtils.info("TAG", cardBean.toString());
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Closes the indicator opened by handleAction once the result has been applied.
            hideLoading();
        }
    }

    /**
     * 设置图标
     */
    private void setLeftIcon(TextView textView, int resourceId) {
            // Puts the given drawable to the left of the text, scaled to a 20 dp square converted
            // to pixels for this screen.
            Drawable drawable = DrawableUtils.getDrawable(this, resourceId);
        int size = DensityUtils.dip2px(this, 20.0F);
        drawable.setBounds(0, 0, size, size);
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Creates the handler first, keeps the window panning when the keyboard opens and reads the
     * stored region ids. It then runs initLayout, initData and initViews in that order, since
     * initData uses the views bound by initLayout and needs the handler for its request.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        handler = new AccountHandler(AccountInfoAty.this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        provinceScrollPos = mShareFileUtils.getInt("provinceScrollId", 0);
        cityScrollPos = mShareFileUtils.getInt("cityScrollId", 0);
        areaScrollPos = mShareFileUtils.getInt("areaScrollId", 0);

        initLayout();
        initData();
        initViews();
    }

    /**
     * Switches between display and edit widgets. Entering edit mode copies the working fields into
     * the edit boxes, puts each cursor at the end of its text, darkens the area label, sets the
     * gender radios from info (female unless it says "m") and stores that gender. Leaving edit
     * mode shows the labels again without saving anything.
     */
    private void toggleEditMode() {
        if (editing) {
            rightRightTitle.setText("编辑");
            mobileText.setVisibility(View.VISIBLE);
            phoneText.setVisibility(View.VISIBLE);
            postCodeText.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.VISIBLE);
            mobileEdit.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.GONE);
            postCodeEdit.setVisibility(View.GONE);
            addressEdit.setVisibility(View.GONE);
            sexText.setVisibility(View.VISIBLE);
            birthdayText.setVisibility(View.VISIBLE);
            emailText.setVisibility(View.VISIBLE);
            modifyText.setVisibility(View.VISIBLE);
            sexGroup.setVisibility(View.GONE);
            birthdayEdit.setVisibility(View.GONE);
            emailEdit.setVisibility(View.GONE);
            editing = false;
        } else {
            rightRightTitle.setText("完成");
            areaText.setTextColor(Color.parseColor("#181818"));
            mobileText.setVisibility(View.GONE);
            phoneText.setVisibility(View.GONE);
            postCodeText.setVisibility(View.GONE);
            addressText.setVisibility(View.GONE);
            mobileEdit.setVisibility(View.VISIBLE);
            mobileEdit.setText(mobile);
            String mobileString = (info != null && info.getMobile() != null) ? info.getMobile() : "";
            // The cursor position is the length of info's mobile, or 0 when info or its mobile is
            // null.
            mobileEdit.setSelection(mobileString.length());
            modifyText.setVisibility(View.GONE);
            sexText.setVisibility(View.GONE);
            birthdayText.setVisibility(View.GONE);
            emailText.setVisibility(View.GONE);
            sexGroup.setVisibility(View.VISIBLE);
            birthdayEdit.setVisibility(View.VISIBLE);
            emailEdit.setVisibility(View.VISIBLE);
            if (info != null && TextUtils.equals("m", info.getGender())) {
                gender = "m";
                Drawable drawable1 = getResources().getDrawable(R.drawable.checkbox);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                maleButton.setCompoundDrawables(null, null, drawable1, null);
                Drawable mandrawable1 = getResources().getDrawable(R.drawable.checkbox_none);
                mandrawable1.setBounds(0, 0, mandrawable1.getMinimumWidth(), mandrawable1.getMinimumHeight());
                femaleButton.setCompoundDrawables(null, null, mandrawable1, null);
                mShareFileUtils.putString("gender", "m");
            } else {
                gender = "f";
                Drawable drawable1 = getResources().getDrawable(R.drawable.checkbox);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                femaleButton.setCompoundDrawables(null, null, drawable1, null);
                Drawable mandrawable1 = getResources().getDrawable(R.drawable.checkbox_none);
                mandrawable1.setBounds(0, 0, mandrawable1.getMinimumWidth(), mandrawable1.getMinimumHeight());
                maleButton.setCompoundDrawables(null, null, mandrawable1, null);
                mShareFileUtils.putString("gender", "f");
            }
            birthdayEdit.setText(birthday);
            emailEdit.setText(email);
            phoneEdit.setVisibility(View.VISIBLE);
            phoneEdit.setText(phone);
            phoneEdit.setSelection(phone.length());
            postCodeEdit.setVisibility(View.VISIBLE);
            postCodeEdit.setText(postCode);
            postCodeEdit.setSelection(postCode.length());
            addressEdit.setVisibility(View.VISIBLE);
            addressEdit.setText(address);
            addressEdit.setSelection(address.length());
            areaText.setText(areaDisplay);
            editing = true;
        }
    }

    /**
     * Removes the three stored region ids, so a new instance reads the default 0 until its own
     * refresh stores them, then closes the region database.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mShareFileUtils.remove("provinceScrollId");
        mShareFileUtils.remove("cityScrollId");
        mShareFileUtils.remove("areaScrollId");
        this.database.close();
    }

    /**
     * Removes the managed dialog with id dialogId on any key and returns false, so the key event
     * is not consumed.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        removeDialog(dialogId);
        return false;
    }

    /**
     * Applies realNameVerified: verified accounts get a disabled mobile box and the change link,
     * while other accounts can type the mobile directly and the link is hidden.
     */
    private void updateMobileEdit() {
        if (realNameVerified) {
            modifyText.setVisibility(View.VISIBLE);
            mobileEdit.setEnabled(false);
        } else {
            modifyText.setVisibility(View.GONE);
            mobileEdit.setEnabled(true);
        }
    }

    /**
     * Overrides the base refresh hook with an empty body; updates to this screen come through
     * AccountHandler.
     */
    @Override
    public void refresh(Object... params) {
    }
}
