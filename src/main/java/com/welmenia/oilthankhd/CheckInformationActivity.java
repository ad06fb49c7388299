/*
 * Shows the order confirmation screen for goods passed in from the cart. onCreate binds the views,
 * then initData fills the totals from the intent and starts the account request. Every network
 * call goes through handleAction, which tags a RequestTask with request type 1, 2 or 3 and hands
 * it to the dispatcher. ResultHandler reads that type back and chains the account reply into the
 * address request, whose first entry fills the header and supplies orderId. Address changes return
 * through onActivityResult. Submitting either forwards to identity confirmation or sends the gift
 * purchase, which opens the success page when it succeeds.
 */
package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatParamsBody;

import com.welmenia.oilthankhd.adapter.ShopListAdapter;
import com.welmenia.oilthankhd.bean.AccountInfo;
import com.welmenia.oilthankhd.bean.ActiveInfo;
import com.welmenia.oilthankhd.bean.GoodBean;
import com.welmenia.oilthankhd.bean.Info;
import com.welmenia.oilthankhd.bean.InfoBean;
import com.welmenia.oilthankhd.bean.OrderAddressBean;
import com.welmenia.oilthankhd.bean.OrderBean;
import com.welmenia.oilthankhd.bean.ShopCartinfoBean;
import com.welmenia.oilthankhd.bean.StatisticsInfo;
import com.welmenia.oilthankhd.model.RecordBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.fragment.ShoppingsCartFragment;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.DensityUtils;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.KefuHelper;
import com.frame.utils.DrawableUtils;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 核对订单信息页面
 */
public class CheckInformationActivity extends BaseActivity {
    private TextView leftTitle;//左边文本标题
    private RelativeLayout leftLayout;//左图标布局
    private TextView centerTitle;//中间标题
    private TextView rightTitle;//右边文本标题
    private TextView rightRightTitle;//最右边文本标题
    private ImageView leftImage;//左面把图标
    private ResultHandler resultHandler;//数据处理对象
    private LinearLayout headInfoLayout;//头部信息布局
    private TextView nameText;//姓名
    private TextView phoneText;//手机号
    private TextView addressText;//地址
    private TextView postalText;//邮编
    private TextView availableText;//可用余额
    private ImageView rightImage;//右边的图标
    private TextView pointsText;//消费积分
    private TextView numText;//商品总数量
    /**
     * Set only by a successful account reply in ResultHandler. While it is null, clicks on the
     * header and on the modify title show a network error toast instead of opening another screen.
     */
    private InfoBean accountInfo;//帐户信息对象
    private TextView provinceText;//省，直辖市
    private TextView cityText;//城市，县
    private TextView districtText;//地区，区
    private TextView infoText;//一戒用户提示
    private TextView tipsText;//划重点，省市区地址不完整提示
    /**
     * Filled from the address reply's statisticsInfo and passed whole to SelectAddressActivity as
     * the "orderaddress" extra.
     */
    private ArrayList<StatisticsInfo> addressList;//可以提交订单地址列表
    /**
     * Replaced in initData by the R.string.empty_str resource, which is shown in place of a blank
     * province, city or district.
     */
    private String emptyStr = "";//空字符串
    /**
     * Overwritten by the first address in the type-2 reply and by an address picked in
     * onActivityResult. It is sent as the third parameter of the purchase request and also
     * forwarded on the identity path.
     */
    private String orderId = "";//订单id
    /**
     * Read from the "is_yijie" extra. When true, the hint text shows and the submit button skips
     * the purchase dialog.
     */
    private boolean isYijie;//是否属于一戒用户所生成的订单

    private RecyclerView shopList;//购买的商品列表
    private ArrayList<ShopCartinfoBean> shopCartList;//从购物车中获取过来的商品列表对象数据
    /**
     * Underscore-joined cart good ids built when the purchase is confirmed, e.g. "7_9". It keeps
     * its previous value if the application's good list is empty.
     */
    private String goodIds = "";//商品ids
    /**
     * Underscore-joined quantities in the same order as goodIds, e.g. "1_2".
     */
    private String goodQtys = "";//商品数量
    private Button submitButton;//提交订单按钮
    private String balance;//金额

    /**
     * 为TextView添加drawbleLeft图标
     *
     * @param textview TextView对象
     * @param resid    图标id
     */
    private void setIconDrawable(TextView textview, int resid) {
        Drawable mDrawable = DrawableUtils.getDrawable(CheckInformationActivity.this,
                resid);
        // setCompoundDrawables uses the bounds already set on the drawable rather than its
        // intrinsic size, so a 20dp square is set first.
        int mWidth = DensityUtils.dip2px(CheckInformationActivity.this, 20);
        mDrawable.setBounds(0, 0, mWidth, mWidth);
        textview.setCompoundDrawables(mDrawable, null, null, null);
    }
    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_check_information,null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The handler must exist before initData runs, because initData starts the account request
        // whose reply is delivered to resultHandler. initLayout must run before initData, because
        // initData writes to the views it looks up.
        resultHandler = new ResultHandler(this);
        initLayout();
        initData();
        initViews();
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    protected void handleAction(int i, String... strings) {
        // When the network type is 0, nothing is sent and no loading indicator is shown, so the
        // caller gets neither a reply nor a toast.
        if (NetworkUtils.getNetworkType(this) == 0) return;
        showLoading();
        // Each call takes the dispatcher from MessageDispatcher.clearPending() before building its
        // task.
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask requestTask = null;
        // The requestType written on each task is what ResultHandler switches on to cast the
        // result: 1 to AccountInfo, 2 to OrderAddressBean, 3 to OrderBean.
        if (i == 1) {
            //获取用户信息
            requestTask = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.accountinfo);
            requestTask.requestType = 1;
        } else if (i == 2) {
            requestTask = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.orderaddress);
            requestTask.requestType = 2;
        }else if (i == 3){
            //礼品购买
            requestTask = RequestFactory.createRequestWithThreeParams(this, mShareFileUtils, strings[0], strings[1], strings[2], R.string.giftbuy);
            requestTask.requestType = 3;
        }
        // Replies come back to resultHandler, which ends every message with hideLoading to pair
        // with the showLoading above.
        requestTask.handler = resultHandler;
        mRequestDataSingleUitls.dispatch(requestTask);
    }

    @Override
    protected void initLayout() {
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        centerTitle = (TextView) findViewById(R.id.center_title);
        rightTitle = (TextView) findViewById(R.id.right_title);
        rightRightTitle = (TextView) findViewById(R.id.right_right_title);
        leftImage = (ImageView) findViewById(R.id.left_image);
        headInfoLayout = (LinearLayout) findViewById(R.id.rl_head_info);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        addressText = (TextView) findViewById(R.id.tv_addre);
        postalText = (TextView) findViewById(R.id.tv_post);
        availableText = (TextView) findViewById(R.id.available);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        pointsText = (TextView) findViewById(R.id.tv_consumption_points);
        numText = (TextView) findViewById(R.id.tv_num);
        provinceText = (TextView) findViewById(R.id.tv_province);
        cityText = (TextView) findViewById(R.id.tv_city);
        districtText = (TextView) findViewById(R.id.tv_area);
        infoText = (TextView) findViewById(R.id.tv_info);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        shopList = (RecyclerView) findViewById(R.id.rv_shop_list);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initViews() {
        // The activity itself is the listener for all five views, and onClick tells them apart by
        // view id.
        submitButton.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        rightRightTitle.setOnClickListener(this);
        headInfoLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //left:
        leftTitle.setVisibility(View.VISIBLE);
        //right:
        rightRightTitle.setVisibility(View.VISIBLE);
        rightRightTitle.setText(getString(R.string.modify));
        //other
        centerTitle.setText(getString(R.string.check_title));
        leftImage.setImageResource(R.drawable.back_icon);

        emptyStr = getString(R.string.empty_str);

        //init rightTitle
        if (TextUtils.equals("1",mShareFileUtils.getString("ONLINE_SERVICE", ""))) {
            rightTitle.setVisibility(View.VISIBLE);
            setIconDrawable(rightTitle, R.drawable.pop_online);
        } else {
            rightTitle.setVisibility(View.GONE);
        }
        // Starts the chain: an account reply with response "0" then requests the address list.
        handleAction(1, "");
        Intent intent=getIntent();
        // The cart items come from the "shopCarBean" extra. When that extra is absent, the list
        // gets no adapter and the count shows 0.
        shopCartList= (ArrayList<ShopCartinfoBean>) intent.getSerializableExtra("shopCarBean");
        String totalpoints=intent.getStringExtra("totalpoints");
        isYijie=intent.getBooleanExtra("is_yijie", false);
        if(isYijie){
            infoText.setVisibility(View.VISIBLE);
        }else{
            infoText.setVisibility(View.GONE);
        }
        LinearLayoutManager linearLayout=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        shopList.setLayoutManager(linearLayout);
        shopList.setHasFixedSize(true);
        shopList.setNestedScrollingEnabled(false);
        ShopListAdapter shopListAdapter=new ShopListAdapter(this);
        if(shopCartList!=null){
            shopListAdapter.setItems(shopCartList);
            shopList.setAdapter(shopListAdapter);
            int goodsQtys = 0;
            // Sums the goodqty strings, each of which must parse as an int or Integer.parseInt
            // throws. For items with quantities "1" and "2" the total is 3, which is shown in
            // numText and passed to the cart badge.
            for (int i = 0; i < shopCartList.size(); i++) {
                goodsQtys +=Integer.parseInt(shopCartList.get(i).goodqty);
            }
            // addContent() may return null, in which case the badge is not updated.
            ShoppingsCartFragment addContent = ShoppingsCartFragment.addContent();
            if(addContent!=null){
                addContent.updateBadge(true,goodsQtys);
            }
            numText.setText(goodsQtys+"");
        }else {
            numText.setText(" 0 ");
        }
        // The balance is read from shared preferences rather than from the account reply, and it
        // defaults to empty.
        balance=mShareFileUtils.getString("balance", "");
        availableText.setText(balance);
        pointsText.setText(totalpoints);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode, so results from the address and modify screens
        // are told apart only by the code they return. Other codes are ignored.
        switch (resultCode){
            case 100:
                // Code 100 carries the chosen address as a StatisticsInfo under "result". Its
                // orderId replaces the current one, so the next purchase request sends it.
                StatisticsInfo result = (StatisticsInfo) data.getSerializableExtra("result");
                if (result!=null){
                    orderId=result.orderId;
                    String name=result.realName;
                    // The landline is appended after a slash only when present: cellPhone "123"
                    // and phone "456" give "123/456", and an empty phone gives "123".
                    String phone= TextUtils.isEmpty(result.phone)?result.cellPhone:result.cellPhone+"/"+result.phone;
                    nameText.setText(name);
                    phoneText.setText(phone);
                    postalText.setText(result.postalCode);
                    provinceText.setText(TextUtils.isEmpty(result.provinceName)?emptyStr:result.provinceName);
                    cityText.setText(TextUtils.isEmpty(result.city)?emptyStr:result.city);
                    districtText.setText(TextUtils.isEmpty(result.district)?emptyStr:result.district);
                    addressText.setText(result.address);
                    // The incomplete-address tip shows if any one of province, city or district is
                    // empty.
                    if (TextUtils.isEmpty(result.provinceName)||TextUtils.isEmpty(result.city)||TextUtils.isEmpty(result.district)){
                        tipsText.setVisibility(View.VISIBLE);
                    }else {
                        tipsText.setVisibility(View.GONE);
                    }
                }
                break;
            case 200:
                // Code 200 reloads the address list from the server instead of reading data from
                // the intent.
                handleAction(2, "");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.left_layout://返回
                finish();
                break;
            case R.id.rl_head_info: //点击用户信息
                // accountInfo stays null until the account request succeeds, so this branch also
                // covers a failed or still-pending reply.
                if (accountInfo != null) {
                    // An account flag of "0" only hides the arrow. Any other flag opens address
                    // selection with the loaded list and current orderId under request code 20.
                    if ("0".equals(accountInfo.getAccountflag())){
                        rightImage.setVisibility(View.GONE);
                    }else{
                        rightImage.setVisibility(View.VISIBLE);
                        intent = new Intent(this, SelectAddressActivity.class);
                        intent.putExtra("orderaddress",addressList);
                        intent.putExtra("orderId",orderId);
                        startActivityForResult(intent,20);
                    }
                } else {
                    ToastUtils.showToast(this,"网络错误，请检查网络");
                }
                break;
            case R.id.right_right_title: //点击修改订单信息
                if (accountInfo != null) {
                    // Flag "0" shows ShowTipsInfoActy with page_tag 2 instead of opening
                    // ConfirmAty under request code 30.
                    if ("0".equals(accountInfo.getAccountflag())){
                        Intent it = new Intent();
                        it.putExtra("page_tag",2);
                        it.setClass(this, ShowTipsInfoActy.class);
                        startActivity(it);
                        overridePendingTransition(0, 0);
                    }else{
                        intent = new Intent(this, ConfirmAty.class);
                        startActivityForResult(intent,30);;
                    }
                } else {
                    ToastUtils.showToast(this,"网络错误，请检查网络");
                }
                break;
            case R.id.btn_submit: //提交订单
                // Orders of this kind go to ConfirmIdentityActy with the order id and
                // reminder_info "2" instead of the exchange dialog.
                if (isYijie){
                    Intent intent1=new Intent();
                    intent1.putExtra("orderId",orderId);
                    intent1.putExtra("reminder_info","2");
                    startActivity("ConfirmIdentityActy",intent1,true);
                    overridePendingTransition(0, 0);
                }else{
                    // The cancel label sits on the positive button and confirm on the negative
                    // one, so the purchase code lives in the negative listener.
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.tip))
                            .setMessage("请您确认是否需要兑换")
                            .setPositiveButton(getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                        }
                                    })
                            .setNegativeButton(getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                            MyApplication application = (MyApplication) getApplication();
                                            // The ids and quantities are built from the
                                            // application's good list, not from the shopCartList
                                            // received in the intent. When that list is null or
                                            // empty, goodIds and goodQtys keep their earlier
                                            // values and the request is still sent.
                                            if (application.getGoodList() != null
                                                    && application.getGoodList().size() > 0) {
                                                StringBuffer sTostringBuffer = new StringBuffer();
                                                StringBuffer sTostringBuffer2 = new StringBuffer();
                                                // A single good is appended without a separator.
                                                // With several goods, each is followed by "_", so
                                                // ids 7 and 9 give "7_9_".
                                                if (1 == application.getGoodList().size()) {
                                                    sTostringBuffer
                                                            .append(application.getGoodList().get(0).cartgoodid);
                                                    sTostringBuffer2.append(application
                                                            .getGoodList().get(0).goodqty);
                                                } else if (application.getGoodList().size() > 1) {
                                                    for (GoodBean object : application
                                                            .getGoodList()) {
                                                        sTostringBuffer
                                                                .append(object.cartgoodid);
                                                        sTostringBuffer.append("_");
                                                        sTostringBuffer2
                                                                .append(object.goodqty);
                                                        sTostringBuffer2.append("_");
                                                    }

                                                }
                                                // Drops one trailing underscore, turning "7_9_" into
                                                // "7_9". A single id such as "7" falls to the else
                                                // branch unchanged.
                                                if ("_".equals(sTostringBuffer
                                                        .substring(
                                                                sTostringBuffer
                                                                        .length() - 1,
                                                                sTostringBuffer.length()))) {
                                                    goodIds = sTostringBuffer
                                                            .substring(
                                                                    0,
                                                                    sTostringBuffer
                                                                            .length() - 1);
                                                } else {
                                                    goodIds = ""+sTostringBuffer;
                                                }
                                                // Applies the same trimming to quantities, so "1_2_"
                                                // becomes "1_2" and stays aligned index by index
                                                // with goodIds.
                                                if ("_".equals(sTostringBuffer2
                                                        .substring(
                                                                sTostringBuffer2
                                                                        .length() - 1,
                                                                sTostringBuffer2.length()))) {
                                                    goodQtys = sTostringBuffer2
                                                            .substring(
                                                                    0,
                                                                    sTostringBuffer2
                                                                            .length() - 1);
                                                } else {
                                                    goodQtys = ""+sTostringBuffer2;
                                                }
                                            }
                                            // Sends the purchase as type 3 with ids, quantities
                                            // and orderId, and its reply is handled in
                                            // ResultHandler.
                                            handleAction(3,goodIds,goodQtys,orderId);
                                        }
                                    }).show();

                }
                break;
            case R.id.right_title:
                // Logs analytics event 2007, then opens the customer service chat with this page's
                // title and start page address set on the ChatParamsBody.
                AnalyticsUtils.onEvent(this, String.valueOf(2007));
                ChatParamsBody cParamsBody = new ChatParamsBody();
                cParamsBody.startPageTitle = "核对订单信息"+ "_Android";
                cParamsBody.startPageUrl = "http://www.shop.example?souce=android_hdddxx";
                KefuHelper.startKefuChat(this, mShareFileUtils, "", cParamsBody);
                break;
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, here the
     * main thread in onCreate, so handleMessage can update views directly. It reads and writes the
     * activity's fields through the enclosing instance.
     */
    private class ResultHandler extends Handler {
        private WeakReference<CheckInformationActivity> activityRef;

        public ResultHandler(CheckInformationActivity aty) {
            activityRef = new WeakReference<>(aty);
        }

        @Override
        public void handleMessage(Message msg) {
            RequestTask requestTask = (RequestTask) msg.obj;
            switch (msg.what) {
                // Only the what value 8000 is handled. Any other message just reaches the
                // hideLoading call below.
                case 8000:
                    if (1 == requestTask.requestType) {
                        AccountInfo accountInfo = (AccountInfo) requestTask.result;
                        String str = accountInfo.getResponse();
                        // Response "0" requests the address list and stores the account info. It
                        // then shows the arrow unless the account flag is "0".
                        if ("0".equals(str)) {
                            handleAction(2, "");
                            CheckInformationActivity.this.accountInfo = accountInfo.getInfo();
                            if ("0".equals(CheckInformationActivity.this.accountInfo.getAccountflag())){
                                rightImage.setVisibility(View.GONE);
                            }else{
                                rightImage.setVisibility(View.VISIBLE);
                            }
                        }  else if ("11".equals(str)) {
                            // Response "11" clears the stored login fields, logs out of the
                            // application and opens LoginAty. Any other response shows the
                            // server's result text.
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
                            MyApplication application = (MyApplication) getApplication();
                            application.logout();
                            Intent it = new Intent();
                            startActivity("LoginAty", it,
                                    false);
                        } else {
                            ToastUtils.showToast(CheckInformationActivity.this, accountInfo.getResult());
                        }
                    }else if (2 == requestTask.requestType){
                        // With response "0", addressList is replaced by the reply's
                        // statisticsInfo, and only the first Info entry fills the header and sets
                        // orderId. A non-"0" response leaves the screen unchanged.
                        OrderAddressBean orderAddressBean= (OrderAddressBean) requestTask.result;
                        if ("0".equals(orderAddressBean.response)){
                            ArrayList<Info> infoList=orderAddressBean.info;
                            addressList=orderAddressBean.statisticsInfo;
                            if (infoList!=null&&infoList.size()>0){
                                Info info=infoList.get(0);
                                orderId=info.orderId;
                                String userName=info.realName;
                                String  phone= TextUtils.isEmpty(info.phone)?info.cellPhone:info.cellPhone+"/"+info.phone;
                                nameText.setText(userName);
                                phoneText.setText(phone);
                                postalText.setText(info.postalCode);
                                // Province, city and district are shown from the id fields as
                                // returned, with the empty placeholder for blanks. The tip rule
                                // matches the one in onActivityResult.
                                provinceText.setText(TextUtils.isEmpty(info.province_Id)?emptyStr:info.province_Id);
                                cityText.setText(TextUtils.isEmpty(info.cityId)?emptyStr:info.cityId);
                                districtText.setText(TextUtils.isEmpty(info.districtId)?emptyStr:info.districtId);
                                addressText.setText(info.address);
                                if (TextUtils.isEmpty(info.province_Id)||TextUtils.isEmpty(info.cityId)||TextUtils.isEmpty(info.districtId)){
                                    tipsText.setVisibility(View.VISIBLE);
                                }else {
                                    tipsText.setVisibility(View.GONE);
                                }
                            }
                        }
                    }else if (3 == requestTask.requestType){
                        // On success, builds a RecordBean from the order info and, when present,
                        // the activeInfo fields. It then opens SuccessAty with type "order" and
                        // finishes this screen. Otherwise the server's result text is toasted.
                        OrderBean orderBean= (OrderBean) requestTask.result;
                        if ("0".equals(orderBean.response)){
                            Intent intent = new Intent();
                            RecordBean bean=new RecordBean();
                            ActiveInfo activeInfo=orderBean.activeInfo;
                            bean.title=orderBean.info;
                            if (activeInfo!=null){
                                bean.subtitle=activeInfo.ad_type;
                                bean.content=activeInfo.ad_pic_url;
                                bean.imageUrl=activeInfo.redirect_url;
                            }
                            intent.putExtra("type","order");
                            intent.putExtra("info",bean);
                            startActivity("SuccessAty", intent, true);
                            finish();
                        }else{
                            ToastUtils.showToast(CheckInformationActivity.this,orderBean.result);
                        }
                    }
                    break;
            }
            // Runs after every message, whatever its what value or request type, to close the
            // indicator opened in handleAction.
            hideLoading();
        }
    }
}
