/*
 * Shows a vertical list of address entries passed in by the launching screen and returns the one
 * the user taps. The list comes from the "orderaddress" intent extra, and the entry whose orderId
 * matches the "orderId" extra is marked as selected by the adapter. A tap marks that entry, puts
 * it in the result intent under "result" with result code 100, and closes the screen. onCreate
 * runs initLayout, initData and initViews in that order: initData writes to views found in
 * initLayout, and initViews uses the list and adapter built in initData.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.adapter.ItemClickListener;
import com.welmenia.oilthankhd.adapter.SelectAddressAdapter;
import com.welmenia.oilthankhd.bean.StatisticsInfo;

import java.util.ArrayList;

/***
 * 选择地址
 */

public class SelectAddressActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView leftTitle;
    private ImageView leftImage;
    private RelativeLayout leftLayout;
    private TextView centerTitle;
    private TextView rightTitle;
    private LinearLayout rightLayout;
    private RecyclerView addressList;
    /**
     * Holds a copy of the intent's list, so the adapter's rows and the click handler read the same
     * items. After initData it is never null, and a tapped row position indexes straight into it.
     */
    private ArrayList<StatisticsInfo> statisticsList;
    private SelectAddressAdapter adapter;
    /**
     * The orderId of the entry shown as selected. It is read from the "orderId" extra and may be
     * null if the caller did not supply one.
     */
    private String orderId;

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_select_address, null);
    }

    @Override
    protected void initLayout() {
        backLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        centerTitle = (TextView) findViewById(R.id.center_title);
        rightTitle = (TextView) findViewById(R.id.right_title);
        rightLayout = (LinearLayout) findViewById(R.id.right_layout);
        addressList = (RecyclerView) findViewById(R.id.rv_address);
    }

    @Override
    protected void initData() {

        centerTitle.setText(getString(R.string.selevt_address_title));
        leftTitle.setVisibility(View.VISIBLE);
        leftImage = (ImageView) findViewById(R.id.left_image);
        leftImage.setImageResource(R.drawable.back_icon);

        addressList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        addressList.setHasFixedSize(true);
        orderId = getIntent().getStringExtra("orderId");
        // A fresh list is filled here rather than using the extra directly. If "orderaddress" is
        // missing, the screen shows an empty list instead of holding null.
        statisticsList = new ArrayList<>();
        ArrayList<StatisticsInfo> array = (ArrayList<StatisticsInfo>) getIntent().getSerializableExtra("orderaddress");
        if (array != null) {
            statisticsList.addAll(array);
        }

        adapter = new SelectAddressAdapter(this);

        adapter.setInfos(statisticsList);
        // The adapter uses this id to decide which row is drawn as selected.
        adapter.setSelectedOrderId(orderId);

        addressList.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        backLayout.setOnClickListener(this);
        addressList.addOnItemTouchListener(new ItemClickListener(addressList, new ItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int postion) {
                // With an empty list there is nothing to return, so the tap is ignored and the
                // screen stays open.
                if (statisticsList == null || statisticsList.size() <= 0) {
                    return;
                }
                StatisticsInfo info = statisticsList.get(postion);
                if (adapter != null) {
                    Intent intent = new Intent();
                    // The highlight is moved to the tapped entry before the screen closes.
                    adapter.setSelectedOrderId(info.orderId);
                    adapter.notifyDataSetChanged();
                    intent.putExtra("result", info);
                    // The caller must check for result code 100 rather than RESULT_OK (which is
                    // -1). The chosen StatisticsInfo is read back from the "result" extra.
                    setResult(100, intent);
                    finish();
                }
            }

            @Override
            public void onItemLongClick(View view, int postion) {
            }
        }));
    }

    @Override
    protected void handleAction(int action, String... values) {
    }

    @Override
    public void refresh(Object... param) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键
            case R.id.left_layout:
                // Leaving by the back button sets no result, so the caller receives
                // RESULT_CANCELED and no "result" extra.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout();
        initData();
        initViews();
    }
}
