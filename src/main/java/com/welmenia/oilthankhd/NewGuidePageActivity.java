/*
 * Shows the first-run guide as three full-screen images in a ViewPager and records that it has
 * been seen. initData builds one ImageView per image, hands the list to VpAdapter, then stores the
 * app version under "shareversion" and true under "yd". Lifting a finger off the last image logs
 * an analytics event, opens GuidPageFraAty and finishes this screen.
 */
package com.welmenia.oilthankhd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welmenia.oilthankhd.adapter.VpAdapter;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.frame.utils.ySysInfoUtils;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 引导页
 * 
 */
public class NewGuidePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager guidePager;
	private VpAdapter pagerAdapter;
	private ArrayList<ImageView> pageViews;
	/**
	 * The array order is the page order, and the touch handler goes on whichever image is last.
	 */
	private static int[] guideImageIds = new int[] { 
		R.drawable.welcome_page1,R.drawable.welcome_page2,R.drawable.welcome_page3 };

	/**
	 * RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, so a 1080×1920 image takes about
	 * 4.1 MB instead of about 8.3 MB; Android ignores the purgeable flags from API 21 on.
	 */
	public static Bitmap decodeGuideBitmap(Context context, int resourceId) {
		final BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		final InputStream is = context.getResources().openRawResource(
				resourceId);
		return BitmapFactory.decodeStream(is, null, opt);

	}

	/**
	 * pageViews is rebuilt as a new list, so calling this again replaces the pages rather than
	 * adding to them.
	 */
	private void buildPages() {

		ViewPager.LayoutParams mParams = new ViewPager.LayoutParams();
		ImageView imageView;
		pageViews = new ArrayList<ImageView>();
		for (int i = 0; i < guideImageIds.length; i++) {
			imageView = new ImageView(this);
			imageView.setLayoutParams(mParams);
			Bitmap bitmap = decodeGuideBitmap(this, guideImageIds[i]);
			imageView.setImageBitmap(bitmap);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			pageViews.add(imageView);
			
			// Only the last image gets the touch listener. Lifting the finger at the end of a touch
			// starts GuidPageFraAty and finishes this screen.
			if (i == guideImageIds.length - 1) {
				
				imageView.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Every touch event is consumed, including ACTION_DOWN, which the view
						// must accept to receive the later ACTION_UP; only ACTION_UP acts.
						if (event.getAction() != MotionEvent.ACTION_UP) {
							return true;
						}
						AnalyticsUtils.onEvent(NewGuidePageActivity.this, String.valueOf(101));
						Intent intent = new Intent();
						intent.setClass(NewGuidePageActivity.this, GuidPageFraAty.class);
						startActivity(intent);
						finish();
						return true;
					}
				});
			}
		}
	}

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.activity_new_guide_page,
				null);
	}

	@Override
	public void refresh(Object... obj) {

	}

	@Override
	protected void handleAction(int actionType, String... params) {

	}

	@Override
	protected void initLayout() {
		guidePager = (ViewPager) findViewById(R.id.guide_ViewPager);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {
		// If decoding or building the pages throws, the exception is printed and the version and
		// "yd" values below are not stored.
		try {
			buildPages();
			pagerAdapter = new VpAdapter(pageViews);
			guidePager.setAdapter(pagerAdapter);
			// 记录本地存储的引导页版本
			mShareFileUtils.put("shareversion",
					ySysInfoUtils.getAppVersion(NewGuidePageActivity.this));
			mShareFileUtils.put("yd", true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initLayout must run first because initData sets the adapter on guidePager.
		initLayout();
		initData();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		
	}

	@Override
	public void onClick(View v) {
		
	}
}
