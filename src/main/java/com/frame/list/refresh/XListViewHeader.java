/*
 * Builds the pull-down header of a refreshing list: a container from xlistview_header holding an
 * arrow, a progress spinner and a hint text. The list sets the visible part with setVisiableHeight
 * and moves between state 0 (normal), 1 (ready) and 2 (refreshing) with setState. The state field
 * remembers the last state, so the arrow flips up once on entering 1 and back down once on going
 * from 1 to 0.
 */
package com.frame.list.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;

/**
 * 简述：View inflated here is used as header view.<br>
 * 	   The state of this view shouble be 0,1,2.<br>
 * 	   <p>
            0: normal state;
            <br>
            1: ready state.<br>
            2: refreshing.<br>
 * 详述：此控件为下拉刷新的标题控件,改变其状态时要给定状态变量的值 0:普通状态 1:准备好刷新<br>
 * 2:刷新一次								<p>	
 *       
 *<br>
 * 注意：The layout of thsi view is from xlistview_header.xml.<br>
 */
public class XListViewHeader extends LinearLayout {

	private LinearLayout container;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText;
	
	// 当前显示的状态
	private int state = 0;

	private Animation rotateUpAnim;
	private Animation rotateDownAnim;
	
	// 旋转动画的持续时间，准备含义：定义动画的持续时间
	private final int rotateDuration = 180;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}
	
	/**
	 * @param context
	 * @param attrs
	 */
	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	@SuppressWarnings("deprecation")
	private void initView(Context context) {
		// 设置LayoutParams
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
		
		// The container starts at height 0, so the header stays collapsed until setVisiableHeight
		// is called; bottom gravity keeps its content against the list as the height grows.
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(container, lp);
		setGravity(Gravity.BOTTOM);
		
		arrowImage = (ImageView)findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);
		
		// 产生动画效果
		rotateUpAnim = new RotateAnimation(0.0f, -180.0f
				,Animation.RELATIVE_TO_SELF, 0.5f
				, Animation.RELATIVE_TO_SELF, 0.5f);
		// fillAfter holds the arrow at its end angle after the animation; rotateDownAnim starts
		// from that flipped angle.
		rotateUpAnim.setDuration(rotateDuration);
		rotateUpAnim.setFillAfter(true);
		
		// 向下的转圈象征动画
		rotateDownAnim = new RotateAnimation(-180.0f, 0.0f
				,Animation.RELATIVE_TO_SELF, 0.5f
				, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnim.setDuration(rotateDuration);
		rotateDownAnim.setFillAfter(true);
	}
	
	// 设置header可视高度
	public void setVisiableHeight(int height) {
		// Negative heights are clamped, so -20 becomes 0 and the header collapses.
		if (height < 0) height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}
	
	// 得到header可视高度
	public int getVisiableHeight() {
		// Returns the height from the last layout pass, which can differ from a height just
		// requested until the next layout.
		return container.getHeight();
	}
	
	/**
	 * 用于设定不同状态的显示效果,显示相关效果<br>
	 * @param state		取值为0、1、2：<br>
	 */
	public void setState(int state) {
		// Repeating the current state does nothing, so repeated calls do not restart the arrow
		// animation.
		if (state == this.state) return ;
		
		if (state == 2) {
			// The arrow may still be held rotated by fillAfter, so its animation is cleared before
			// the spinner replaces it.
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		// 根据状态去更新视图标显示的样式
		switch (state) {
			case 0:	// 普通状态
				if (this.state == 1) {		// 准备恢复原样，
					arrowImage.startAnimation(rotateDownAnim);
				}
				if (this.state == 2) {	// 刷新一次后恢复原样
					arrowImage.clearAnimation();
				}
				hintText.setText(R.string.xlistview_header_hint_normal);
				break;
			case 1:	// 准备好刷新
				if (this.state != 1) {		// 状态改变的时候显示动画
					arrowImage.clearAnimation();
					arrowImage.startAnimation(rotateUpAnim);
					hintText.setText(R.string.xlistview_header_hint_ready);
				}
				break;
			case 2:	// 准备刷新
				hintText.setText(R.string.xlistview_header_hint_loading);
				break;
			default:
				break;
		}
		// Values outside 0 to 2 show the arrow, hide the spinner and keep the old text, yet are
		// still stored as the current state.
		this.state = state;
	}
}
