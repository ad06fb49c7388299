/*
 * Builds the footer of a pull-to-refresh list from the xlistview_footer layout and keeps its
 * content area, loading area and hint text. Callers collapse or restore the content area with
 * hideContent and showContent, shift it with the bottom-margin pair, and pick what it shows with
 * setState. Each method reads and writes the content area's layout params directly; the class
 * keeps no state of its own.
 */
package com.frame.list.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;

/**
 * 简述：pull to refresh listview footer.<br>
 * 详述：提拉表底的，用于刷新界面<br>
 */
public class XListViewFooter extends LinearLayout {

	private Context context;
	private RelativeLayout contentLayout;
	private LinearLayout loadLayout;
	private TextView hintText;
	
	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}
	
	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		
		// With no parent given, the root's own XML width and height are not applied, so the next
		// lines add it and then set full width and wrap-content height.
		LinearLayout container = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
		addView(container);
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		contentLayout = (RelativeLayout)container.findViewById(R.id.xlistview_footer_content);
		loadLayout = (LinearLayout)container.findViewById(R.id.xlistview_footer_load);
		hintText = (TextView)container.findViewById(R.id.xlistview_footer_hint_textview);
	}
	
	public void hideContent(){
		// The cast needs the content area's parent in the layout to be a LinearLayout; height 0
		// collapses the area while it stays attached.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
				contentLayout.getLayoutParams();
		lp.height=0;
		contentLayout.setLayoutParams(lp);
	}
	
	public void showContent(){
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
				contentLayout.getLayoutParams();
		lp.height=LayoutParams.WRAP_CONTENT;
		contentLayout.setLayoutParams(lp);
	}
	
	/**
	 * 设置底部与内容的距离
	 * @param height
	 */
	public void setBottomMargin(int height) {
		// A negative height is ignored, leaving the previous margin in place.
		if (height < 0) return ;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contentLayout.getLayoutParams();
		lp.bottomMargin = height;
		contentLayout.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contentLayout.getLayoutParams();
		return lp.bottomMargin;
	}
	
	/**
	 * 用于设置底部的状态样式：
	 * xlistview_footer_hint_normal	表示普通（未加载更多状态）<br>
	 * xlistview_footer_hint_ready		准备加载状态<br>
	 * 加载中状态<br>
	 * 
	 * @param state		0：normal		; 1：ready		; 2：loading<br>
	 */
	public void setState(int state) {
		// Both parts are hidden first so exactly one shows afterwards; INVISIBLE keeps their
		// space, so the footer keeps its size between states.
		hintText.setVisibility(View.INVISIBLE);
		loadLayout.setVisibility(View.INVISIBLE);
		
		if (state == 1) {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == 2) {
			loadLayout.setVisibility(View.VISIBLE);
		} else {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_normal);
		}
	}
}
