/*
 * Shows a province picker: a pinyin-sorted, searchable list with a letter side bar, a grid of all
 * provinces and a grid of recently chosen ones. initViews wires the views and listeners, then
 * calls loadData. loadData queries provinces on a worker thread, turns them into lettered
 * CityItems, sorts them and posts message 0. The handler then fills the list and the province grid
 * on the UI thread. Typing in the search box re-filters cityItems through filterCities. Every pick
 * returns the province name to the caller with result -1 and finishes, and only picks from the
 * full grid are saved as recent provinces.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.adapter.ProvinceAdapter;
import com.welmenia.oilthankhd.bean.DeliveryBean;
import com.welmenia.oilthankhd.db.control.DeliveryDataControl;
import com.welmenia.oilthankhd.sort.tools.CharacterParser;
import com.welmenia.oilthankhd.sort.tools.CityItem;
import com.welmenia.oilthankhd.sort.tools.ClearEditText;
import com.welmenia.oilthankhd.sort.tools.PinyinComparator;
import com.welmenia.oilthankhd.sort.tools.SideBar;
import com.welmenia.oilthankhd.sort.tools.SortAdapter;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.frame.db.yDBHelper;
import com.frame.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 查询省份Aty
 */
public class CityQueryAty extends Activity {

    // 省份列表,标题图片,标题字样
    private ListView listView;
    private ImageView leftImage;
    private TextView centerTitle;
    /**
     * 放字母的布局
     */
    private TextView dialogText;
    private SideBar sideBar;
    /**
     * 左侧返回区域布局
     */
    private RelativeLayout leftLayout;
    // 拼音转换,排序工具
    private CharacterParser pinyinHelper;
    private PinyinComparator sortComparator;

    /**
     * 输入框查询字符
     */
    private ClearEditText filterEdit;

    // 省份列表适配器
    private SortAdapter sortAdapter;

    /**
     * 国家省份列表
     */
    private List<CityItem> cityItems = new ArrayList<CityItem>();

    private GridView provinceGrid, recentGrid;

    private ProvinceAdapter provinceAdapter;

    private ProvinceAdapter recentAdapter;

    /**
     * 省份数据
     */
    private ArrayList<DeliveryBean> deliveryBeans;

    /**
     * Created on the UI thread, so handleMessage runs there. Message 0 is sent only by loadData
     * once cityItems and deliveryBeans are ready, so both fields are read here only after that.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LogUtils.log("", "数据加载结束");
                    sortAdapter.setList(cityItems);
                    sortAdapter.notifyDataSetChanged();

                    // The grid adapter is rebuilt here because deliveryBeans exists only after the
                    // load. Grid positions therefore index deliveryBeans directly, which the
                    // grid's click listener relies on.
                    provinceAdapter = new ProvinceAdapter(CityQueryAty.this);
                    provinceAdapter.setProvinces(deliveryBeans);
                    provinceGrid.setAdapter(provinceAdapter);
                    break;
            }
        }

        ;
    };

    /**
     * Maps each province name to a CityItem whose letter is the upper-case first character of its
     * pinyin. For example, a name whose pinyin starts with "b" gets "B", while a first character
     * outside A-Z, such as a digit, gets "#". Input order is kept and sorting is left to the
     * caller. Each pinyin must be non-empty for substring(0, 1).
     */
    private List<CityItem> buildCityItems(ArrayList<DeliveryBean> items) {
        List<CityItem> cityItems = new ArrayList<CityItem>();
        String pinyinName = "";
        String firstLetter = "";
        for (int i = 0; i < items.size(); i++) {
            CityItem cityItem = new CityItem();
            cityItem.setName(items.get(i).getName());
            // 汉字转换成拼音;//
            pinyinName = pinyinHelper.getPinyin(items.get(i).getName());
            firstLetter = pinyinName.substring(0, 1).toUpperCase();
            if (firstLetter.matches("[A-Z]")) {
                cityItem.setLetter(firstLetter.toUpperCase());
            } else {
                cityItem.setLetter("#");
            }
            cityItems.add(cityItem);
        }
        return cityItems;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterCities(String filterStr) {
        // An empty query shows the whole list. Otherwise a city is kept when its name contains the
        // query or its pinyin starts with it, e.g. "bei" keeps a name whose pinyin begins "bei".
        // With an empty query, cities is cityItems itself, so the sort below reorders the source
        // list.
        List<CityItem> cities = new ArrayList<CityItem>();
        // - 当输入框为空或为null时;//
        if (TextUtils.isEmpty(filterStr)) {
            cities = cityItems;
        } else {
            cities.clear();
            // - 过滤;//
            String name = "";
            for (CityItem sortModel : cityItems) {
                name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || pinyinHelper.getPinyin(name).startsWith(filterStr.toString())) {
                    cities.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序;//
        Collections.sort(cities, sortComparator);
        sortAdapter.replaceList(cities);
    }

    /**
     * Runs the query and build off the UI thread. pinyinHelper and sortComparator must already be
     * set, and sortAdapter created, because the worker and the handler use them; initViews does
     * all three before calling this.
     */
    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeliveryDataControl control = new DeliveryDataControl(CityQueryAty.this);
                deliveryBeans = control.queryProvinces();
                cityItems = buildCityItems(deliveryBeans);
                // 根据a-z进行排序源数据;//
                Collections.sort(cityItems, sortComparator);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    public void initViews() {
        leftImage = (ImageView) findViewById(R.id.left_image);  //返回键;
        leftImage.setImageResource(R.drawable.colse_icon);
        centerTitle = (TextView) findViewById(R.id.center_title);  //标题;
        centerTitle.setText("定位城市");
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);

        // 实例化字符转换工具;//
        pinyinHelper = CharacterParser.getInstance();

        provinceGrid = (GridView) findViewById(R.id.province_info);
        recentGrid = (GridView) findViewById(R.id.recent_grid);

        provinceAdapter = new ProvinceAdapter(this);

        // 实例化排序工具;//
        sortComparator = new PinyinComparator();

        // - 右侧26个字母的初始化;//
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        // 展示字母布局;//
        dialogText = (TextView) findViewById(R.id.dialog);
        // 设置显示字母;//
        sideBar.setTextView(dialogText);
        // 设置右侧触摸监听;//
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置;//
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no row has that letter, and the list then
                // stays where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        // - 右侧ListView的初始化;//
        listView = (ListView) findViewById(R.id.country_lvcountry);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                // position indexes the adapter's current, possibly filtered, list, not cityItems.
                // The name is returned with c_province_id, as the two grids do: the id of the
                // province of that name in deliveryBeans.
                String name = ((CityItem) sortAdapter.getItem(position)).getName();
                Intent intent = new Intent();
                intent.putExtra("c_province_name", name);
                // The loop doesn't stop at a match, so if names repeat the last matching id wins;
                // with no match the id extra is left out.
                for (DeliveryBean province : deliveryBeans) if (province.getName().equals(name)) intent.putExtra("c_province_id", province.getId());
                // -1 is the value of Activity.RESULT_OK.
                setResult(-1, intent);
                ToastUtils.showToast(getApplication(), ((CityItem) sortAdapter.getItem(position)).getName());
                finish();
            }
        });
        provinceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes deliveryBeans because the handler gave this grid that very
                // list.
                String name = deliveryBeans.get(position).getName();
                String pid = deliveryBeans.get(position).getId();

                Intent intent = new Intent();
                intent.putExtra("c_province_name", name);
                intent.putExtra("c_province_id", pid);
                setResult(-1, intent);

                ToastUtils.showToast(getApplication(), deliveryBeans.get(position).getName());
                // Only picks from the full grid are recorded as recent provinces.
                yDBHelper.saveRecentProvince(name, pid);
                finish();
            }
        });

        recentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the list from getRecentProvinces, the same source recentAdapter
                // was filled from later in initViews.
                String name = ((DeliveryBean) yDBHelper.getRecentProvinces().get(position)).getName();
                String pid = ((DeliveryBean) yDBHelper.getRecentProvinces().get(position)).getId();


                Intent intent = new Intent();
                intent.putExtra("c_province_name", name);
                intent.putExtra("c_province_id", pid);
                setResult(-1, intent);

                ToastUtils.showToast(getApplication(), name);
                finish();
            }
        });

        // Starts with the still-empty cityItems; the handler swaps in the loaded list.
        sortAdapter = new SortAdapter(this);
        sortAdapter.setList(cityItems);
        // 设置适配器;//
        listView.setAdapter(sortAdapter);
        loadData();

        // - 搜索框的初始化;//
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        // 根据输入框输入值的改变来过滤搜索;//
        filterEdit.addTextChangedListener(new TextWatcher() {

            /**
             * 当文本改变时才调用;//
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // - 根据输入框中的值来过滤数据并更新ListView;//
                filterCities(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        recentAdapter = new ProvinceAdapter(this);

        yDBHelper.init(CityQueryAty.this);

        recentAdapter.setProvinces(yDBHelper.getRecentProvinces());
        recentGrid.setAdapter(recentAdapter);


        // Both the close icon and its surrounding layout finish without setResult, so the caller
        // receives RESULT_CANCELED.
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, since every findViewById there looks up its
        // views.
        setContentView(R.layout.city_query);
        initViews();
        super.onCreate(savedInstanceState);
    }
}
