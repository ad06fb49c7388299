/*
 * Builds one TextView page per ImageInfoBean, with its background taken from a resource id or an
 * image file. Each view's id is its position. The click handler uses that id to index both
 * imageInfos and the parallel messFavs list, log an event and pick a screen: prepare, login, web
 * view or message. Both lists are assigned from outside, and getCount stays zero until imageInfos
 * has entries.
 */
package com.welmenia.oilthankhd.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenia.oilthankhd.BannerUrlShowWebviewAty;
import com.welmenia.oilthankhd.LoginAty;
import com.welmenia.oilthankhd.PrepareToActivity;
import com.welmenia.oilthankhd.ShowMessageAty;
import com.welmenia.oilthankhd.bean.ImageInfoBean;
import com.welmenia.oilthankhd.bean.MessFavBean;
import com.welmenia.oilthankhd.tools.CommonUtils;
import com.welmenia.oilthankhd.tools.StringHelper;
import com.frame.utils.LogUtils;
import com.frame.utils.PrefsHelper;

import java.util.ArrayList;

public class HomeViewPagerAdapter extends PagerAdapter {
	private Context context;
	/**
	 * Assigned from outside the class; while it is null or empty the pager shows no pages.
	 */
	ArrayList<ImageInfoBean> imageInfos;
	/**
	 * Read at the clicked page's index, so it needs at least as many entries as imageInfos.
	 */
	public ArrayList<MessFavBean> messFavs;
	public PrefsHelper prefs;

	public HomeViewPagerAdapter(Context context, PrefsHelper prefs) {
		this.context = context;
		this.prefs = prefs;
	}
	@Override
	public int getCount() {
		if (imageInfos != null && imageInfos.size() > 0) {
			return imageInfos.size();
		} else {
			return 0;
		}
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself as the page key, so identity comparison is
		// enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView textview = new TextView(context);			
		// An empty image URL means the image path holds a resource id as decimal text. Otherwise
		// the path names a file, which is decoded into the background bitmap.
		if ("".equals(imageInfos.get(position).getImageUrl())) {
			textview.setBackgroundResource(Integer.parseInt((imageInfos.get(position).getImagePath())));
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(imageInfos.get(position).getImagePath());
			LogUtils.debug("1242HomeViewAdapter", " "+position+" path "+imageInfos.get(position).getImagePath()+" url "+imageInfos.get(position).getImageUrl());
			textview.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Storing the position as the id lets the shared click logic find this page's entries from
		// the view alone.
		textview.setId(position);
		textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				int viewId = view.getId();
				// The event id is offset by position, e.g. page 2 logs "1103". The event is sent
				// before the guards below, so it counts even when nothing opens.
				String eventId = String.valueOf(1101 + viewId);
				CommonUtils.onEvent(context, eventId);

				if (imageInfos == null || imageInfos.size() == 0) {
					return;
				}

				if (messFavs == null || messFavs.size()==0 ) {
					return;
				}

				// A matching redirect URL combined with a "wechat_auth" customer id wins over
				// every later branch. Only the title goes to PrepareToActivity.
				if (TextUtils.equals(imageInfos.get(viewId).getGotoUrl(), messFavs.get(viewId).REDIRECT_URL) &&  TextUtils.equals("wechat_auth", messFavs.get(viewId).CUSTOMER_ID)) {
					Intent intent2 = new Intent();
					intent2.putExtra("title", imageInfos.get(view.getId())
							.getTitle());
					intent2.setClass(context, PrepareToActivity.class);
					context.startActivity(intent2);
					return;
				}
				// Entries whose intent type is "1" do nothing on click. So do entries whose
				// content and goto URL are both empty.
				if ("1".equals(imageInfos.get(view.getId()).getIntentType())) {
					return ;
				} else if (imageInfos.get(view.getId()).getContent().equals("")
						&& imageInfos.get(view.getId()).getGotoUrl().equals("")) {
					return;
				} else {

					Intent intent2 = new Intent();
					intent2.putExtra("title", imageInfos.get(view.getId())
							.getTitle());
					intent2.putExtra("content", imageInfos.get(view.getId())
							.getContent());
					intent2.putExtra("time", imageInfos.get(view.getId())
							.getTime());
					intent2.putExtra("imageurl", imageInfos.get(view.getId())
							.getImageUrl());
					// A non-empty goto URL opens the web view. Otherwise ShowMessageAty gets the
					// title, content, time and image URL extras.
					if (!imageInfos.get(view.getId()).getGotoUrl().equals("")) {
						if (imageInfos.get(view.getId()).getGotoUrl().contains("customerId")) {

                            // Not logged in yet: open the login screen instead
                            if(prefs.getString("customerid","").equals("")){
                                context.startActivity(new Intent(context, LoginAty.class));
                                return;
                            }
                            CommonUtils.init();

                            String cardId = prefs.getString("cardid","");
                            String codeId = prefs.getString("codeid","");
                            String customerId = prefs.getString("customerid","");
                            String cardIdSubString = "";
                            if (!TextUtils.isEmpty(cardId)) {
                                // This drops the first six characters of the card id, so the id
                                // must be at least six long. E.g. card "12345678" with customer
                                // "C9" gives "78C9".
                                cardIdSubString = cardId.substring(6);
                                cardIdSubString += customerId;
                            }
                            String source = customerId+codeId;
                            StringHelper.convert(source);
                            // The card id tail plus customer id is appended Base64-encoded to the URL
                            String encoded = new String(Base64.encode(cardIdSubString.getBytes(), 0));
							// With an empty card id the encoded suffix is empty and the URL passes
							// through unchanged.
							intent2.putExtra("goToUrl", imageInfos.get(view.getId())
									.getGotoUrl()+encoded);
							intent2.putExtra("TYPE_OF", "no_login");
						} else {
							intent2.putExtra("goToUrl", imageInfos.get(view.getId())
									.getGotoUrl());
							// Without this match no TYPE_OF extra is set for plain URLs.
							if (TextUtils.equals( messFavs.get(viewId).CUSTOMER_ID, "login")) {
								intent2.putExtra("TYPE_OF", "login");
							}
						}
						intent2.setClass(context,
								BannerUrlShowWebviewAty.class);
					} else {
						intent2.setClass(context, ShowMessageAty.class);
					}
					context.startActivity(intent2);
				}
			}
		});
		// The same view is added and returned, which keeps isViewFromObject and destroyItem
		// consistent.
		container.addView(textview);
		return textview;
	}

}
