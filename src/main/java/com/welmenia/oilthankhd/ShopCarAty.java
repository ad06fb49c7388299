/*
 * Shows the gift-points cart and keeps the app-wide cart in MyApplication in step with the
 * server's view of it. On each resume, initData joins the stored goods into underscore-separated
 * id and quantity strings and calls handleAction. handleAction dispatches a RequestTask whose
 * result comes back to handler. The handler fills the quantity and points labels, replaces
 * cartList and builds a new ShopCarAdapter in read or edit mode, depending on the request type.
 * Quantity edits and deletes change MyApplication's cart first and then request the cart again, so
 * the server's answer redraws the list.
 */
package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmenia.oilthankhd.adapter.ShopCarAdapter;
import com.welmenia.oilthankhd.bean.ActiveBean;
import com.welmenia.oilthankhd.bean.GoodBean;
import com.welmenia.oilthankhd.bean.ShopCarBean;
import com.welmenia.oilthankhd.bean.ShopCartinfoBean;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.frame.utils.ListViewHeightUtil;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.frame.utils.NetworkUtils;

import java.util.ArrayList;

/**
 * 购物车
 */
public class ShopCarAty extends BaseActivity {
	
	private TextView backText;
	
	private TextView titleText;
	
	private LinearLayout emptyLayout;
	
	private LinearLayout titleLayout;
	
	private TextView numText;
	
	private TextView scoreText;
	
	private TextView giftScoreText;
	
	private LinearLayout carLayout;
	
	private ListView listView;
	
	private Button shopButton;
	
	/**
	 * True while the adapter shows edit controls. In that state the back text shows the commits
	 * string, and otherwise it shows the edit string.
	 */
	private boolean editMode;
	
	// 商品总数量
	private String totalQuantity;
	
	// 用户积分
	private String userPoints;
	
	// 总积分
	private String totalPoints;
	
	/**
	 * Holds the rows from the latest successful cart answer. On responses "1" and "3"
	 * MyApplication's cart is rebuilt from it, so it has to keep the last list the server
	 * returned.
	 */
	private ArrayList<ShopCartinfoBean> cartList;
	
	private ShopCarAdapter adapter;
	
	/**
	 * Ids of the cart goods joined with "_", for example "12_34". They pair by position with
	 * goodQtys, for example "2_1".
	 */
	private String goodIds;
	
	private String goodQtys;
	
	/**
	 * Every message first hides the loading indicator. what 8000 carries a parsed result, 8002
	 * means a timeout, and 8003 and 8004 only end the indicator.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{			
			hideLoading();
			
			RequestTask task = (RequestTask)msg.obj;
			
			switch (msg.what)
			{
				case 8000:
				 	// requestType is the value handleAction stored on the task, so types 1 and 4
				 	// arrive here with a ShopCarBean and type 2 arrives with an ActiveBean.
				 	switch(task.requestType)
				 	{
				 		//查看购物车
				 		case 1:
				 		case 4:
				 			
				 			ShopCarBean shopCarBean = (ShopCarBean)task.result;
							
							// Response "0" is success. The totals are stored as well as shown, so
							// a later error answer can display them again.
							if ("0".equals(shopCarBean.response)) {
								
								totalQuantity = shopCarBean.totalquatity;
								
								numText.setText(totalQuantity + "件");
								
								userPoints = shopCarBean.userpoints;
								
								scoreText.setText(userPoints + "分");
								
								totalPoints = shopCarBean.totalpoints;
								
								giftScoreText.setText(totalPoints + "分");
								
								// A null cartinfo leaves the old list and adapter on screen while
								// the labels still update.
								if (null != shopCarBean.cartinfo) {
									
									if (null != cartList && cartList.size() > 0) {
										cartList.clear();
									}
									
									cartList = shopCarBean.cartinfo;
									
									// Type 4 follows a row delete, so the new adapter opens in
									// edit mode and the user stays in editing; type 1 opens it
									// read-only.
									if (4 == task.requestType) {			
										
										adapter = new ShopCarAdapter(ShopCarAty.this, true);
										adapter.setCartItems(cartList);
										backText.setText(getString(R.string.commits));
										editMode = true;
										
									} else if (1 == task.requestType) {
										
										adapter = new ShopCarAdapter(ShopCarAty.this);
										adapter.setCartItems(cartList);
										backText.setText(getString(R.string.edit));
										editMode = false;
									}
									
									// The height helper runs after every adapter change, here and
									// in onClick, so it must come after setAdapter.
									listView.setAdapter(adapter);
									
									ListViewHeightUtil.setListViewHeight(listView);
								}				
							} else if ("1".equals(shopCarBean.response) || "3".equals(shopCarBean.response)) {
								ToastUtils.showToast(ShopCarAty.this, shopCarBean.result);
								
								numText.setText(totalQuantity + "件");
								
								scoreText.setText(userPoints + "分");
								
								giftScoreText.setText(totalPoints + "分");
								
								if (null != cartList && cartList.size() > 0) {
									// The app cart is cleared and refilled in cartList order, each
									// GoodBean taking the row's goodid and goodqty.
									MyApplication myApplication = (MyApplication)getApplication();
									myApplication.clearCartGoods();
									
									for (ShopCartinfoBean bea : cartList) {
										GoodBean bean = new GoodBean();
										bean.cartgoodid = bea.goodid;
										bean.goodqty = bea.goodqty;
										myApplication.addCartGood(bean);
									}
									
									if (4 == task.requestType) {			
										
										adapter = new ShopCarAdapter(ShopCarAty.this, true);
										adapter.setCartItems(cartList);
										backText.setText(getString(R.string.commits));
										editMode = true;
										
									} else if (1 == task.requestType) {
										
										adapter = new ShopCarAdapter(ShopCarAty.this);
										adapter.setCartItems(cartList);
										backText.setText(getString(R.string.edit));
										editMode = false;
									}
									
									listView.setAdapter(adapter);
									
									ListViewHeightUtil.setListViewHeight(listView);
								}	
								
							} else if ("11".equals(shopCarBean.response)) {
								
								//请重新登录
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
								
								// After the stored account fields are blanked for response "11",
								// the app cart is emptied too and LoginAty is opened.
								MyApplication myApplication = (MyApplication)getApplication();
								myApplication.clearCartGoods();
								
								Intent intent = new Intent();
								startActivity("LoginAty", intent, false);
								
							} else {
								ToastUtils.showToast(ShopCarAty.this, shopCarBean.result);
							}
				 			break;
							
						// A type 2 result only shows its message when the response is not "0"; a
						// success changes nothing on screen.
						case 2:
							ActiveBean oneBean = (ActiveBean)task.result;
							
							if (!"0".equals(oneBean.response)) {
								toastShow.show(oneBean.result);
							}	
							
							break;
					}

					break;
					
				case 8002:
					
					// A timeout is answered with the shared timeout dialog, and the screen keeps
					// its last data.
					timeOutDialog();					
					break;
					
				case 8003:
				case 8004:
					
					break;
					
			}
					
		}
	};

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.shopcar, null);
	}

	@Override
	protected void handleAction(int what, String... params) {
		
		// With network type 0 the request is dropped before showLoading, so no loading indicator
		// is left waiting.
		if (NetworkUtils.getNetworkType(ShopCarAty.this) == 0)
		{
			return;
		}
		
		showLoading();
		
		// A dispatcher is taken from MessageDispatcher.clearPending() before each request and
		// stored in mRequestDataSingleUitls.
		mRequestDataSingleUitls = MessageDispatcher.clearPending();
		
		RequestTask task = null;
		
		// Types 1, 2 and 4 all send the giftqtymodify request with four parameters. Callers must
		// therefore pass ids, quantities, an action such as "view" or "modify", and a fourth
		// value, which is "" in every call here. Type 3 sends accountinfo and ignores params.
		if(1 == what)
		{
			task = RequestFactory.createRequestWithFourParams(this,
					mShareFileUtils, params[0], params[1], params[2], params[3], R.string.giftqtymodify);
			task.requestType = 1;
		}
		else if(2 == what)
		{
			task = RequestFactory.createRequestWithFourParams(this,
					mShareFileUtils, params[0], params[1], params[2], params[3], R.string.giftqtymodify);
			task.requestType = 2;
		}
		else if(3 == what)
		{
			task = RequestFactory.createTypedRequest(this, mShareFileUtils,
					R.string.accountinfo);
			task.requestType = 3;
		}
		else if(4 == what)
		{
			task = RequestFactory.createRequestWithFourParams(this,
					mShareFileUtils, params[0], params[1], params[2], params[3], R.string.giftqtymodify);
			task.requestType = 4;
		}
		
		// The task carries this activity's handler, so the result returns to handleMessage
		// together with the same requestType.
		task.handler = handler;
		mRequestDataSingleUitls.dispatch(task);
		
	}

	@Override
	protected void initLayout() {
		
		backText = (TextView)findViewById(R.id.txt_back);
		
		titleText = (TextView)findViewById(R.id.txt_title);
		
		emptyLayout = (LinearLayout)findViewById(R.id.linear_empty);
		
		titleLayout = (LinearLayout)findViewById(R.id.linear_title);
		
		numText = (TextView)findViewById(R.id.txt_num);
		
		scoreText = (TextView)findViewById(R.id.txt_score);
		
		giftScoreText = (TextView)findViewById(R.id.txt_giftscore);
		
		carLayout = (LinearLayout)findViewById(R.id.linear_car);
		
		listView = (ListView)findViewById(R.id.listView);
		
		shopButton = (Button)findViewById(R.id.btn_shop);
		
		// Item taps on the list are disabled. onClick handles the linear_detail and btn_delete
		// ids, whose views carry a ShopCartinfoBean tag.
		listView.setEnabled(false);
	}

	@Override
	protected void initViews() {
		
		shopButton.setOnClickListener(this);
		
		backText.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
		titleText.setText(getString(R.string.shopcar));
		
		MyApplication myApplication = (MyApplication)getApplication();
		
		// This runs on every resume, so the screen is rebuilt from MyApplication's cart each time
		// the activity returns to the front.
		if (null != myApplication.getCartGoods() && myApplication.getCartGoods().size() > 0) {
			
			emptyLayout.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
			carLayout.setVisibility(View.VISIBLE);
			backText.setVisibility(View.VISIBLE);
			backText.setText(getString(R.string.edit));
			shopButton.setText("确认兑换");
			
			// With one good the strings are, for example, "12" and "2". With goods 12 (qty 2) and
			// 34 (qty 1), the loop gives "12_34_" and "2_1_", and the trims below drop the last
			// "_" to give "12_34" and "2_1".
			StringBuffer goodId = new StringBuffer();
			StringBuffer goodQty = new StringBuffer();
			
			// 只有一件商品
			if (1 == myApplication.getCartGoods().size()) {
				
				goodId.append(myApplication.getCartGoods().get(0).cartgoodid);
				
				goodQty.append(myApplication.getCartGoods().get(0).goodqty);
				
			}
			
			// 多件商品
			else if (myApplication.getCartGoods().size() > 1) {
				
				for (GoodBean bean : myApplication.getCartGoods()) {
					
					goodId.append(bean.cartgoodid);
					goodId.append("_");
					
					goodQty.append(bean.goodqty);
					goodQty.append("_");
				}
			}
			
			goodIds = "_".equals(goodId.substring(goodId.length() - 1, goodId.length())) ? 
					goodId.substring(0, goodId.length() - 1) : goodId + "";
					
			goodQtys = "_".equals(goodQty.substring(goodQty.length() - 1, goodQty.length())) ? 
					goodQty.substring(0, goodQty.length() - 1) : goodQty + "";
					
			// The "view" action fetches the cart without changing it. The answer comes back as
			// request type 1, so the list opens read-only.
			handleAction(1, goodIds, goodQtys, "view", "");
			
		} else {
			
			// With no goods, only the empty layout shows and the button carries the
			// shopcar_lottery label.
			shopButton.setText(getString(R.string.shopcar_lottery));
			emptyLayout.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.GONE);
			carLayout.setVisibility(View.GONE);
			backText.setVisibility(View.GONE);
		}
	}

	@Override
	public void refresh(Object... param) {
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId())
		{
			case R.id.txt_back:
				// Toggles the existing adapter between read and edit mode without a new request.
				// It does nothing until a cart load has set the adapter.
				if (null == adapter) {
					break;
				}
				if (editMode) {
					backText.setText(getString(R.string.edit));
					adapter.setEditMode(false);
					editMode = false;
				} else {				
					backText.setText(getString(R.string.commits));
					adapter.setEditMode(true);
					editMode = true;
				}			
				adapter.notifyDataSetChanged();
				ListViewHeightUtil.setListViewHeight(listView);
				break;
			 			
			case R.id.btn_shop:
				// While the back text reads "完成" and is visible, the button only asks the user to
				// finish editing. Otherwise an empty app cart sends the user to ConvertAty.
				if("完成".equals(backText.getText().toString().trim()))
				{
					if(backText.getVisibility() == View.VISIBLE)
					{
						adb = new AlertDialog.Builder(ShopCarAty.this);
						adb.setTitle(getString(R.string.tip))
						.setMessage("请您点击编辑完成")
						.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {  

							@Override  
							public  void onClick(DialogInterface dialog, int which) {    

					        dialog.cancel();
					        }
						}).show();
					}
				}
				else
				{
					MyApplication myApplication = (MyApplication)getApplication();
					
					if (null == myApplication.getCartGoods() || myApplication.getCartGoods().size() <= 0) {
						Intent intent = new Intent();
						startActivity("ConvertAty", intent, false);
						
					}
				}
				break;
				
				//修改商品数量
			case R.id.linear_detail:
				// The clicked view's tag must be the row's ShopCartinfoBean. Its goodqty seeds the
				// input, and the cursor is placed at the end.
				final ShopCartinfoBean car = (ShopCartinfoBean)v.getTag();
				
				View view = getLayoutInflater().inflate(R.layout.edit, null);
				
				final EditText content = (EditText)view.findViewById(R.id.edit_count);
				content.setText(car.goodqty);
				content.setSelection(car.goodqty.length());
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("请输入数量")
				.setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			        @Override  
			        public  void onClick(DialogInterface dialog, int which) {    
			       	 //得到输入框的内容  
			        	String count = content.getText().toString().trim();
			        	
			       	// Empty input and "0" are refused with a toast. An unchanged quantity just
			       	// closes the dialog without sending a request.
			       	if (TextUtils.isEmpty(count) || "0".equals(count)) {
		                    
			       		ToastUtils.showToast(ShopCarAty.this, "请至少输入1件商品");			       		
		                    return;
			       	}	 
			       	 
			       	 if (car.goodqty.equals(count)) {
			       		 
			       		dialog.dismiss();
			       		return;
			       	 }
			       	// The entry is replaced in MyApplication's cart by removing a GoodBean with
			       	// the old id and quantity and adding one with the new quantity. The whole cart
			       	// is then resent with the "modify" action as request type 1.
			       	MyApplication myApplication = (MyApplication)getApplication();
					
			       	GoodBean goodsWeiMaList = new GoodBean();
					goodsWeiMaList.cartgoodid = car.goodid;
					goodsWeiMaList.goodqty = car.goodqty;
					myApplication.removeCartGood(goodsWeiMaList);
					
					GoodBean weimaList = new GoodBean();
					weimaList.cartgoodid = car.goodid;
					weimaList.goodqty = count;
					myApplication.addCartGood(weimaList);
					
					StringBuffer goodId = new StringBuffer();
					StringBuffer goodQty = new StringBuffer();
					
					//只有一件商品
					if (1 == myApplication.getCartGoods().size()) {
						
						goodId.append(myApplication.getCartGoods().get(0).cartgoodid);
						
						goodQty.append(myApplication.getCartGoods().get(0).goodqty);
						
						// A single good needs no separators, so its id and quantity are sent as
						// they are.
						handleAction(1, goodId + "", goodQty + "", "modify", "");
						
					} else if (myApplication.getCartGoods().size() > 1) {
						
		        		for (GoodBean bean : myApplication.getCartGoods()) {
							
							goodId.append(bean.cartgoodid);
							goodId.append("_");
							
							goodQty.append(bean.goodqty);
							goodQty.append("_");
						}
		        		
		        		// The loop leaves a trailing "_" (for example "12_34_"), which is cut here
		        		// before sending.
		        		String id = goodId.substring(0, goodId.length() - 1);
		        		String qty = goodQty.substring(0, goodQty.length() - 1);
		        		
						handleAction(1, id, qty, "modify", "");
						
					}    
			        }
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			        @Override  
			        public  void onClick(DialogInterface dialog, int which) {   
			        	
			        	dialog.dismiss();
			        }  

				});
				
				builder.show();
				break;
			case R.id.btn_delete:
				// The row's ShopCartinfoBean comes from the tag. After confirmation, a GoodBean
				// with its id and quantity is removed from MyApplication's cart.
				final ShopCartinfoBean bean = (ShopCartinfoBean)v.getTag();
				
				AlertDialog.Builder deletedialog = new AlertDialog.Builder(ShopCarAty.this);
				deletedialog.setTitle("您确认删除此件商品吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {  

			        @Override  
			        public  void onClick(DialogInterface dialog, int which) {    
			        	
			        	MyApplication myApplication = (MyApplication)getApplication();
						
			        	GoodBean goodsWeiMaList = new GoodBean();
						goodsWeiMaList.cartgoodid = bean.goodid;
						goodsWeiMaList.goodqty = bean.goodqty;
						myApplication.removeCartGood(goodsWeiMaList);
						
						// cartList is emptied before the reload, and the next successful answer
						// replaces it.
						cartList.clear();
						StringBuffer goodId = new StringBuffer();
						StringBuffer goodQty = new StringBuffer();
						
						// If the app cart is now empty, the screen switches to the empty layout,
						// the back text is hidden and no request is sent.
						if (null == myApplication.getCartGoods() || myApplication.getCartGoods().size() == 0) {
							
							myApplication.clearCartGoods();
							shopButton.setText(getString(R.string.shopcar_lottery));
							emptyLayout.setVisibility(View.VISIBLE);
							titleLayout.setVisibility(View.GONE);
							carLayout.setVisibility(View.GONE);
							backText.setText(null);
							backText.setVisibility(View.GONE);
							return;
						}
						
						//只有一件商品
						if (1 == myApplication.getCartGoods().size()) {
							
							goodId.append(myApplication.getCartGoods().get(0).cartgoodid);
							
							goodQty.append(myApplication.getCartGoods().get(0).goodqty);
							
							goodIds = goodId + "";
							goodQtys = goodQty + "";
							
							// Request type 4 reloads the cart with "view", so the rebuilt list
							// stays in edit mode after a delete.
							handleAction(4, goodIds, goodQtys, "view", "");
							
						} else if (myApplication.getCartGoods().size() > 1) {
							
			        		for (GoodBean beans : myApplication.getCartGoods()) {
								
								goodId.append(beans.cartgoodid);
								goodId.append("_");
								
								goodQty.append(beans.goodqty);
								goodQty.append("_");
							}
			        		
			        		// The stored goodIds and goodQtys are updated to the reduced cart, for
			        		// example "12_34_" cut to "12_34".
			        		goodIds = goodId.substring(0, goodId.length() - 1);
			        		goodQtys = goodQty.substring(0, goodQty.length() - 1);
							
							handleAction(4, goodIds, goodQtys, "view", "");
							
						}      
			        }  
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						 
						@Override  
						public  void onClick(DialogInterface dialog, int which) {    
				       
				        dialog.dismiss();
				        }  
					});
				deletedialog.show();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Views are looked up and listeners attached once here. Data is loaded in onResume, so it
		// follows cart changes made while the activity was away.
		initLayout();
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		initData();
	}
}
