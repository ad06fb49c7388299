/*
 * Runs a road-rescue sign-up screen: a form for a fuel card number, names, gender, plate and
 * contact details, plus a rules page and a dialog that opens the phone dialer. When the register
 * button is clicked, checkForm validates the inputs and copies them into fields, then handleAction
 * sends them as one request whose reply comes back to requestHandler. A province list that can be
 * searched and jumped through by letter is loaded on a worker thread, sorted by pinyin, and handed
 * to the adapter through dataLoadHandler. The car plate prefix comes from a spinner and is joined
 * to the typed plate only when the request is built.
 */
package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.CityBean;
import com.welmenia.oilthankhd.bean.ProvinceBean;
import com.welmenia.oilthankhd.bean.RescueBean;
import com.welmenia.oilthankhd.db.control.AreaDataControl;
import com.welmenia.oilthankhd.fragment.navigation.MessageWebNavigation;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.sort.tools.CharacterParser;
import com.welmenia.oilthankhd.sort.tools.CityItem;
import com.welmenia.oilthankhd.sort.tools.ClearEditText;
import com.welmenia.oilthankhd.sort.tools.PinyinComparator;
import com.welmenia.oilthankhd.sort.tools.SideBar;
import com.welmenia.oilthankhd.sort.tools.SortAdapter;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;
import com.frame.utils.ySysInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Road rescue registration page
 *
 */
public class RescueAty extends BaseActivity {

    /**
     * Header and layout views looked up once in initLayout; the click handlers set up in initViews
     * depend on them being non-null.
     */
    private TextView activityInfo, rightTitle, registButton, leftTitle;
    private RelativeLayout leftLayout, navigationTopBottom;
    private LinearLayout rightLayout, showRange;
    private ScrollView userInfoScroll;
    private MessageWebNavigation navigationHelper;
    private WebView rescueWebView;
    /**
     * Holds the scroll views handed to the navigation helper; initLayout fills only the first slot
     * with the user info scroll view.
     */
    private ScrollView[] scrollViews;

    //province selection
    private ListView countryList;
    private SideBar sideBar;
    private TextView dialogText;
    private SortAdapter sortAdapter;
    private ClearEditText filterEdit;
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    private GridView provinceGrid;

    TextView centerTitle;
    RadioGroup yesNoGroup, sexGroup;
    String cardId, realName, applyName, carPlate, cellPhone, phone, email;
    EditText cardIdEdit, realNameEdit, applyNameEdit, carPlateEdit, cellPhoneEdit, phoneEdit, emailEdit;
    RadioButton yesButton, noButton, maleButton, femaleButton;

    /**
     * Plate prefix chosen in the spinner, or "" after onNothingSelected; handleAction puts it in
     * front of carPlate.
     */
    String selectedProvince;
    Spinner carPlateSpinner;

    ArrayAdapter provinceAdapter;

    /**
     * Mirrors the yes/no radio group; checkForm rejects the form while this is false.
     */
    boolean agreed = true;
    /**
     * Sent to the server as "1" for male and "0" for female; starts at 1 until the sex group
     * reports a change.
     */
    int gender = 1;

    /**
     * Replaced as a whole by loadCities on a worker thread, so the adapter has to be given the new
     * list again in dataLoadHandler.
     */
    private List<CityItem> sortItems = new ArrayList<CityItem>();


    //救援注册请求
    Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message this handler receives is expected to carry a RequestTask in obj, and
            // the cast happens before the switch.
            RequestTask requestTask = (RequestTask) msg.obj;
            switch (msg.what) {

                case 8000:
                    RescueBean bean = (RescueBean) requestTask.result;
                    // A response of "0" counts as success: a toast is shown and the page closes.
                    // Any other value shows the server's result text instead.
                    if ("0".equals(bean.response)) {
                        toastShow.show("恭喜您，注册成功");
                        backPage();
                    } else {
                        toastShow.show(bean.result);
                    }
                    break;

                case 8002:
                    timeOutDialog();
                    break;

                default:
                    break;
            }
            // Runs for every message code, so the loading view opened in handleAction is closed
            // whichever branch ran.
            hideLoading();
        }
    };

    @Override
    protected View getContentView() {
        View view = getLayoutInflater().inflate(R.layout.rescue, null);
        return view;
    }

    @Override
    protected void handleAction(int actionType, String... args) {

        // check network status
        if (NetworkUtils.getNetworkType(this) == 0) {
            return;
        }
        showLoading();
        // Gets the dispatcher from clearPending before queuing, so earlier requests are cleared
        // before this one is added.
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask requestTask = null;
        // Action 1 reads the fields that checkForm set, so it must only run after checkForm has
        // returned true.
        if (1 == actionType) {
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("cardId", cardId);
            params.put("realName", realName);
            params.put("applyName", applyName);
            params.put("gender", "" + gender);
            // Plate sent as province prefix plus typed digits, for example "苏" + "A12345" gives
            // "苏A12345".
            params.put("carLicence", selectedProvince + carPlate);
            params.put("cellPhone", cellPhone);
            params.put("phone", phone);
            params.put("email", email);

            requestTask = RequestFactory.createRescueRequest(
                    this, mShareFileUtils, params, R.string.rescue);
            requestTask.requestType = 1;
        }

        // Replies are sent to requestHandler, which reads the result and closes the loading view.
        requestTask.handler = requestHandler;
        mRequestDataSingleUitls.addRequest(requestTask);
    }

    @Override
    protected void initLayout() {
        characterParser = CharacterParser.getInstance();
        provinceGrid = (GridView) findViewById(R.id.province_info);
        provinceGrid.setVisibility(View.GONE);

        activityInfo = (TextView) findViewById(R.id.activity_info);

        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout)findViewById(R.id.left_layout);
        rightLayout = (LinearLayout)findViewById(R.id.right_layout);
        leftTitle.setVisibility(View.VISIBLE);
        ImageView iv = (ImageView) findViewById(R.id.left_image);
        iv.setImageResource(R.drawable.back_icon);

        centerTitle = (TextView) findViewById(R.id.center_title);
        centerTitle.setText("道路救援");

        rightTitle = (TextView) findViewById(R.id.right_title);
        rightTitle.setText("救援电话");
        rightTitle.setTextColor(getColorValues(R.color.message_colors));
        rightTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        yesNoGroup = (RadioGroup) findViewById(R.id.yes_no);
        yesButton = (RadioButton) findViewById(R.id.yes);
        noButton = (RadioButton) findViewById(R.id.no);

        sexGroup = (RadioGroup) findViewById(R.id.sex);
        maleButton = (RadioButton) findViewById(R.id.male);
        femaleButton = (RadioButton) findViewById(R.id.female);

        registButton = (TextView) findViewById(R.id.registbtn);
        cardIdEdit = (EditText) findViewById(R.id.cardid_et);
        realNameEdit = (EditText) findViewById(R.id.realname_et);

        applyNameEdit = (EditText) findViewById(R.id.applyname_et);

        carPlateSpinner = (Spinner) findViewById(R.id.carlicence_sp);
        carPlateEdit = (EditText) findViewById(R.id.carlicence_et);

        cellPhoneEdit = (EditText) findViewById(R.id.cellphone_et);
        phoneEdit = (EditText) findViewById(R.id.phone_et);
        emailEdit = (EditText) findViewById(R.id.email_et);

        //navigation
        navigationTopBottom = (RelativeLayout)findViewById(R.id.navigation_top_bottom);
        userInfoScroll = (ScrollView) findViewById(R.id.user_info_scroll);
        rescueWebView = (WebView) findViewById(R.id.rescue_web_view);
        showRange = (LinearLayout) findViewById(R.id.show_range);

        scrollViews = new ScrollView[2];
        scrollViews[0] = userInfoScroll;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getLayoutInflater().inflate(R.layout.navigation_second_top, null);
        // The inflated navigation bar is added to the container first and then passed to
        // bindViews, and setListeners is called only after the helper has its views.
        navigationTopBottom.addView(view, lp);
        navigationHelper = new MessageWebNavigation(this,scrollViews,rescueWebView,showRange);
        navigationHelper.bindViews(view);
        navigationHelper.setListeners();
        navigationTopBottom.setVisibility(View.VISIBLE);

        //province selection
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    countryList.setSelection(position);
                }

            }
        });

        countryList = (ListView) findViewById(R.id.country_lvcountry);
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // The adapter is created and attached before loadCities starts, because dataLoadHandler
        // later calls setList on it.
        sortAdapter = new SortAdapter(this);
        sortAdapter.setList(sortItems);
        countryList.setAdapter(sortAdapter);

        // Loads in the background, so the list stays empty until dataLoadHandler fires; filtering
        // before then works on the empty list.
        loadCities();

        //过滤框
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        //根据输入框输入值的改变来过滤搜索
        filterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //过滤
                filterCities(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Turns each province into a CityItem holding its name, its cities and a one-letter index key.
     * Those keys drive both the PinyinComparator sort and the side bar jumps.
     */
    private List<CityItem> buildSortItems(ArrayList<ProvinceBean> cityBeans) {
        List<CityItem> list = new ArrayList<CityItem>();
        for (int i = 0; i < cityBeans.size(); i = i + 1) {
            CityItem Items = new CityItem();
            Items.setName(cityBeans.get(i).getName());
            //汉字转换成拼音
            String pinyin = characterParser.toPinyin(cityBeans.get(i).getName());
            // Takes the first pinyin letter in upper case, so a name whose pinyin is "beijing"
            // gets "B". This needs toPinyin to return at least one character.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            Items.setCityBeans(cityBeans.get(i).getCityBeans());

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                Items.setSortLetters(sortString.toUpperCase());
            } else {
                Items.setSortLetters("#");
            }
            list.add(Items);

            ArrayList<CityBean> countries = cityBeans.get(i).getCityBeans();

            for (int j = 0; j < countries.size(); j = j + 1) {
                CityBean countryItems = countries.get(j);
            }

        }
        return list;
    }

    /*****
     * 根据输入框中的值来过滤数据并更新ListView
     * @param filterStr
     */
    private void filterCities(String filterStr) {
        List<CityItem> filterDateList = new ArrayList<CityItem>();

        // An empty filter reuses sortItems itself rather than a copy, so the sort below reorders
        // the full list in place.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sortItems;
        } else {
            filterDateList.clear();
            for (CityItem sortCities : sortItems) {
                String name = sortCities.getName();
                // A row matches when its name contains the lowercased input, or when its pinyin
                // starts with it. For example, typing "BEI" becomes "bei" and matches a name whose
                // pinyin begins "bei".
                if (name.indexOf(filterStr.toString().toLowerCase()) != -1
                        || characterParser.toPinyin(name).startsWith(filterStr.toString().toLowerCase())) {
                    filterDateList.add(sortCities);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        sortAdapter.updateListView(filterDateList);
    }

    @Override
    protected void initViews() {

        // Back and register clicks go to this activity's onClick, which switches on the view id.
        leftLayout.setOnClickListener(this);

        // The right-hand title and its whole layout both open the same call dialog, so a tap on
        // either one works.
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog();
            }
        });

        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog();
            }
        });

        registButton.setOnClickListener(this);

        // Any checked id other than R.id.yes is treated as "no". Each branch swaps the checked and
        // unchecked drawables between the two buttons.
        yesNoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                Drawable drawable;
                if (checkedId == R.id.yes) {
                    agreed = true;
                    drawable = getResources().getDrawable(R.drawable.checkbox);
                    // setCompoundDrawables draws nothing for a drawable whose bounds are not set,
                    // so bounds are set from its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    yesButton.setCompoundDrawables(null, null, drawable, null);

                    drawable = getResources().getDrawable(R.drawable.checkbox_none);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    noButton.setCompoundDrawables(null, null, drawable, null);
                } else {
                    agreed = false;
                    drawable = getResources().getDrawable(R.drawable.checkbox);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    noButton.setCompoundDrawables(null, null, drawable, null);

                    drawable = getResources().getDrawable(R.drawable.checkbox_none);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    yesButton.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });

        // Same pattern as the yes/no group: any id other than R.id.male sets gender to 0 and moves
        // the checked icon to the female button.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                Drawable drawable;
                if (checkedId == R.id.male) {
                    gender = 1;
                    drawable = getResources().getDrawable(R.drawable.checkbox);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    maleButton.setCompoundDrawables(null, null, drawable, null);

                    drawable = getResources().getDrawable(R.drawable.checkbox_none);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    femaleButton.setCompoundDrawables(null, null, drawable, null);
                } else {
                    gender = 0;
                    drawable = getResources().getDrawable(R.drawable.checkbox);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    femaleButton.setCompoundDrawables(null, null, drawable, null);

                    drawable = getResources().getDrawable(R.drawable.checkbox_none);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    maleButton.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });

        // Builds two colored spans: grey notice text followed by a blue link phrase. A tap
        // anywhere on the text view opens the rules page.
        Spanned spanString = Html.fromHtml("<font  color='#666666'>注册即视为同意\"畅途之家\"免费道路救援</font>" +
                "<font  color='#1352e2'>活动规则</font>");
        activityInfo.setText(spanString);
        activityInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationHelper.showRulesPage();
            }
        });
    }

    @Override
    protected void initData() {

        // Single-character province prefixes, 32 entries, shown in the plate spinner; the chosen
        // one is stored in selectedProvince.
        ArrayList<String> provinces = new ArrayList<String>();
        provinces.add("京");
        provinces.add("津");
        provinces.add("冀");
        provinces.add("蒙");
        provinces.add("吉");
        provinces.add("沪");
        provinces.add("苏");
        provinces.add("浙");
        provinces.add("皖");
        provinces.add("闽");
        provinces.add("赣");
        provinces.add("鲁");
        provinces.add("豫");
        provinces.add("鄂");
        provinces.add("湘");
        provinces.add("粤");
        provinces.add("桂");
        provinces.add("琼");
        provinces.add("渝");
        provinces.add("川");
        provinces.add("贵");
        provinces.add("云");
        provinces.add("藏");
        provinces.add("陕");
        provinces.add("甘");
        provinces.add("青");
        provinces.add("宁");
        provinces.add("新");
        provinces.add("台");
        provinces.add("晋");
        provinces.add("黑");
        provinces.add("辽");

        provinceAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, provinces);

        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        carPlateSpinner.setAdapter(provinceAdapter);
        carPlateSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the prefix from the adapter by position; handleAction joins it with the
                // typed plate.
                selectedProvince = (String) provinceAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedProvince = "";
            }

        });
    }

    /**
     * Shows a confirm dialog; the positive button starts ACTION_DIAL, which opens the dialer with
     * the number filled in but does not place the call.
     */
    protected void showCallDialog() {
        AlertDialog.Builder maybuilder = new AlertDialog.Builder(this);
        maybuilder.setMessage("如需救援服务请拨打“畅途之家”客服热线95100100/95100200转7");
        maybuilder.setTitle("救援电话");
        maybuilder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "95100200"));
                // NEW_TASK is set on the dial intent, so the dialer starts in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        maybuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        maybuilder.create().show();
    }

    /**
     * Checks run in a fixed order and only the first failure is shown as a toast. Inputs are
     * copied into the fields only when every check passes, so handleAction never sees partly
     * updated values.
     */
    private boolean checkForm() {
        String msg = "";
        if (!agreed) {
            msg = "您不能申请此服务，本项免费救援服务车辆仅限11座以下非营业用客车";
        } else if ("".equals(cardIdEdit.getText().toString().trim()) || cardIdEdit.getText().toString().trim().length() != 19) {
            msg = "您输入的加油卡号位数不正确";
        } else if ("".equals(realNameEdit.getText().toString().trim())) {
            msg = "持卡人姓名不能为空";
        } else if ("".equals(applyNameEdit.getText().toString().trim())) {
            msg = "申请人姓名不能为空";
        } else if (cellPhoneEdit.getText().toString().trim().length() < 1) {
            msg = "手机号码为必填项，不能为空";
        } else if (!ySysInfoUtils.isMobileNumber(cellPhoneEdit.getText().toString().trim())) {
            msg = "请您输入正确的手机号";
        } else if ("".equals(carPlateEdit.getText().toString().trim())) {
            msg = "车牌号不能为空";
        } else if (carPlateEdit.getText().toString().trim().length() != 6) {
            msg = "您输入的车牌号不正确";
        } else if (!"".equals(emailEdit.getText().toString().trim()) && !ySysInfoUtils.isEmail(emailEdit.getText().toString().trim())) {
            msg = "请您输入正确的邮箱";
        } else {
            cardId = cardIdEdit.getText().toString().trim();
            realName = realNameEdit.getText().toString().trim();
            applyName = applyNameEdit.getText().toString().trim();
            cellPhone = cellPhoneEdit.getText().toString().trim();
            phone = phoneEdit.getText().toString().trim();
            carPlate = carPlateEdit.getText().toString().trim();
            email = emailEdit.getText().toString().trim();
            return true;
        }

        toastShow.show(msg);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData and initViews use views that initLayout looks up, so the three calls must stay
        // in this order.
        initLayout();
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadCities() {
        // Reads the area data off the main thread. The field is assigned on the worker, and the
        // adapter is only updated after the message reaches the main-thread handler.
        new Thread(new Runnable() {
            public void run() {

                AreaDataControl adc = new AreaDataControl();
                ArrayList<ProvinceBean> areas = adc.loadAreas(RescueAty.this);
                sortItems = buildSortItems(areas);
                Collections.sort(sortItems, pinyinComparator);
                // Message 0 tells dataLoadHandler to pass the new sortItems list to the adapter.
                dataLoadHandler.sendEmptyMessage(0);
            }

        }).start();
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread, where touching the
     * adapter is allowed.
     */
    Handler dataLoadHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    LogUtils.log("", "数据加载结束");
                    // setList is needed because loadCities replaced sortItems with a new list
                    // object that the adapter did not hold.
                    sortAdapter.setList(sortItems);
                    sortAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                backPage();
                break;
            case R.id.registbtn:
                // The request is sent only if checkForm passes. The string argument is ignored by
                // handleAction for action 1.
                if (checkForm()) {
                    handleAction(1, "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh(Object... params) {

    }
}
