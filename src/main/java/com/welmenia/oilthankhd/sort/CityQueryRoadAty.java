/*
 * Shows a searchable, pinyin-sorted list of provinces with a letter side bar, and hides the
 * province grid that the shared layout contains. initViews sets up the comparator, side bar, list
 * and search box, then calls loadData. loadData reads areas on a worker thread, builds lettered
 * CityItems that also carry each province's city list, sorts them and posts message 0, so the
 * handler shows them on the UI thread. Search input re-filters through filterCities. Tapping a row
 * returns only the province name with result -1 and finishes.
 */
package com.welmenia.oilthankhd.sort;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.ProvinceBean;
import com.welmenia.oilthankhd.db.control.AreaDataControl;
import com.welmenia.oilthankhd.sort.tools.CityItem;
import com.welmenia.oilthankhd.sort.tools.ClearEditText;
import com.welmenia.oilthankhd.sort.tools.PinyinComparator;
import com.welmenia.oilthankhd.sort.tools.PinyinDict;
import com.welmenia.oilthankhd.sort.tools.SideBar;
import com.welmenia.oilthankhd.sort.tools.SortAdapter;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.frame.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 查询省市Aty
 *
 */
public class CityQueryRoadAty extends Activity {

    // 省份列表
    private ListView cityListView;

    /**
     * 放字母的布局
     */
    private TextView dialogText;

    private SideBar sideBar;

    // 排序列表
    private PinyinComparator sortComparator;

    /**
     * 输入框查询字符
     */
    private ClearEditText filterEdit;

    /**
     * 国家省份列表
     * 穿插字母
     */
    private List<CityItem> cityItems = new ArrayList<CityItem>();
    private SortAdapter sortAdapter;

    GridView provinceGrid;

    /**
     * Created on the UI thread, so message 0 from loadData is handled there, after cityItems holds
     * the sorted list.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LogUtils.log("", "数据加载结束");
                    sortAdapter.setList(cityItems);
                    sortAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };



    /**
     * 汉字转换成拼音
     *
     * @param chineseStr
     *            汉字
     * @return 拼音
     */
    public static String toPinyin(String chineseStr) {

        // Tokens of type 2 contribute their pinyin and all others their raw text unchanged. A null
        // or empty token list gives an empty string.
        ArrayList<PinyinDict.PinyinToken> tokens = PinyinDict.getInstance().tokenize(chineseStr);


        StringBuilder sb = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (PinyinDict.PinyinToken token : tokens) {
                // 类型2为汉字,取其拼音
                if (2 == token.type) {
                    sb.append(token.pinyin);
                } else {
                    sb.append(token.text);
                }
            }
        }

        // Because of this lower-casing, pinyin matching in filterCities succeeds only for
        // lower-case queries; upper-case input can still match through the name itself.
        String str = sb.toString().toLowerCase();

        // A result spelled exactly "zhongqingshi" is replaced with "chongqingshi", so that name
        // files and filters under C rather than Z.
        if ("zhongqingshi".equals(str)){
            str = "chongqingshi";
        }

        return str;
    }

    /**
     * Uses the same lettering as the province screen: the upper-case first pinyin character if it
     * is A-Z, else "#". Input order is kept and sorting is left to the caller. toPinyin must
     * return a non-empty string for each name. Each province's city list is carried over onto its
     * item.
     */
    private List<CityItem> buildCityItems(ArrayList<ProvinceBean> items) {
        List<CityItem> cityItems = new ArrayList<CityItem>();
        String pinyinName = "";
        String firstLetter = "";
        for (int i = 0; i < items.size(); i++) {
            CityItem cityItem = new CityItem();
            cityItem.setName(items.get(i).getName());
            // 汉字转换成拼音
            pinyinName = toPinyin(items.get(i).getName());
            firstLetter = pinyinName.substring(0, 1).toUpperCase();
            cityItem.setCityBeans(items.get(i).getCityBeans());
            if (firstLetter.matches("[A-Z]")) {
                cityItem.setLetter(firstLetter.toUpperCase());
            } else {
                cityItem.setLetter("#");
            }
            cityItems.add(cityItem);
        }
        return cityItems;
    }

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The comparator is set in initViews before this thread starts, and sortAdapter
                // exists before the handler can receive message 0.
                AreaDataControl control = new AreaDataControl();
                cityItems = buildCityItems(control.loadAreas(CityQueryRoadAty.this));
                // 根据a-z进行排序源数据
                Collections.sort(cityItems, sortComparator);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterCities(String filterStr) {
        // Keeps a city when its name contains the query or its lower-case pinyin starts with it.
        // An empty query reuses cityItems itself, so that source list is re-sorted in place.
        List<CityItem> cities = new ArrayList<CityItem>();
        // 当输入框为空或为null时
        if (TextUtils.isEmpty(filterStr)) {
            cities = cityItems;
        } else {
            cities.clear();
            // 过滤
            String name = "";
            for (CityItem sortModel : cityItems) {
                name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || toPinyin(name).startsWith(filterStr.toString())) {
                    cities.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(cities, sortComparator);
        sortAdapter.replaceList(cities);
    }

    public void initViews() {
        provinceGrid = (GridView) findViewById(R.id.province_info);
        // The layout is shared with the province screen; its province grid is hidden here because
        // this screen shows only the list.
        provinceGrid.setVisibility(View.GONE);
        // 实例化排序工具,着重于a-z#之间的逻辑梳理
        sortComparator = new PinyinComparator();

        // 右侧26个字母的初始化
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        // 展示字母布局
        dialogText = (TextView) findViewById(R.id.dialog);
        // 设置显示字母
        sideBar.setTextView(dialogText);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                // -1 means no row has that letter, and the list is left as it is.
                if (position != -1) {
                    cityListView.setSelection(position);
                }
            }
        });

        // 右侧内容区域ListView加载
        cityListView = (ListView) findViewById(R.id.country_lvcountry);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                // position indexes the adapter's current list, which may be filtered, not
                // cityItems.
                String name = ((CityItem) sortAdapter.getItem(position)).getName();

                Intent intent = new Intent();
                intent.putExtra("c_province_name", name);
                // -1 is Activity.RESULT_OK; only the name is returned, with no province id.
                setResult(-1, intent);


                ToastUtils.showToast(getApplication(), ((CityItem) sortAdapter.getItem(position)).getName());

                finish();
            }
        });
        sortAdapter = new SortAdapter(this);
        sortAdapter.setList(cityItems);
        // 设置适配器
        cityListView.setAdapter(sortAdapter);
        loadData();

        // - 搜索框的初始化;//
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        // 根据输入框输入值的改变来过滤搜索
        filterEdit.addTextChangedListener(new TextWatcher() {
            /**
             * 当文本改变时才调用
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 根据输入框中的值来过滤数据并更新ListView
                filterCities(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.city_query);
        initViews();
        super.onCreate(savedInstanceState);
    }
}
