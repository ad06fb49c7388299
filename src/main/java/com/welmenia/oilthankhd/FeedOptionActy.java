/*
 * Shows a two-column grid of options in a full-width window anchored to the bottom of the screen,
 * and returns the option the user taps. The option list and the currently selected id come from
 * the intent. A tap marks that option as selected, returns it under "result" with result code 10,
 * and finishes the activity.
 */
package com.welmenia.oilthankhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.welmenia.oilthankhd.adapter.FeedOptionAdapter;
import com.welmenia.oilthankhd.adapter.ItemClickListener;
import com.welmenia.oilthankhd.bean.Option;

import java.util.ArrayList;

/**
 * 选项选择
 */
public class FeedOptionActy extends Activity {


    private RecyclerView recyclerView;
    /**
     * Read from the "feed_option_list" extra; when it is null or empty, the tap handler below does
     * nothing.
     */
    private ArrayList<Option> options;
    private String optionId;
    private FeedOptionAdapter adapter;


    /**
     * 绑定单击事件
     */
    private void bindItemClick() {

        recyclerView.addOnItemTouchListener(new ItemClickListener(recyclerView, new ItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

                // With missing or empty options a tap does nothing and no result is set for the
                // caller.
                if (options != null && options.size() > 0) {
                    Option opt = options.get(position);
                    if (adapter != null) {
                        Intent intent = new Intent();
                        adapter.setSelectedId(opt.option_id);
                        adapter.notifyDataSetChanged();
                        // The caller receives the whole Option under "result", with result code 10
                        // rather than RESULT_OK.
                        intent.putExtra("result", opt);
                        setResult(10, intent);
                        finish();
                    }


                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }


    /**
     * 初始化数据
     */
    private void initList() {

        optionId = getIntent().getStringExtra("optionId");
        options = (ArrayList<Option>) getIntent().getSerializableExtra("feed_option_list");

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);
        adapter = new FeedOptionAdapter(this);
        adapter.setOptions(options);
        adapter.setSelectedId(optionId);
        recyclerView.setAdapter(adapter);


    }


    /**
     * 设置window显示
     */
    public void setWindowLayout() {

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity, full width, wrap-content height and zero decor padding make the window
        // span the screen width at the bottom, sized to its content.
        params.gravity = Gravity.BOTTOM;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_option_acty);
        setWindowLayout();
        // Lets a touch outside this window's bounds finish the activity.
        setFinishOnTouchOutside(true);

        recyclerView = (RecyclerView) this.findViewById(R.id.rv_option_list);

        initList();

        bindItemClick();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Suppresses the transition animation whenever the activity pauses, including when it
        // finishes after a choice.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down touch that reaches the activity while a focused view holds a window token hides
        // the soft keyboard; the event is still passed on to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }
}
