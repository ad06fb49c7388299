/*
 * Drives the shopping cart screen, keeping the on-screen cart in step with the server and with the
 * application-wide goods list held by MyApplication. When the fragment is shown, onHiddenChanged
 * calls refreshLoginState, which requests the account summary (tag 5) and calls loadCart. loadCart
 * joins the stored goods into underscore-separated id and quantity strings and sends a view
 * request (tag 4). Quantity buttons go through modifyGoodQty to a modify request (tag 1). Every
 * reply lands in handler, which replaces cartItems, updates totals, badge and layout visibility,
 * and for tag 1 rewrites the application goods from the server's list. Checkout splits cartItems
 * by showGoodType and routes to gotoCheckout, sometimes through a selection activity whose result
 * returns in onActivityResult.
 */
package com.welmenia.oilthankhd.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.ShowGoodThousandActy;
import com.welmenia.oilthankhd.adapter.ShoppingCarAdapter;
import com.welmenia.oilthankhd.bean.ActiveBean;
import com.welmenia.oilthankhd.bean.GoodBean;
import com.welmenia.oilthankhd.bean.LoginBean;
import com.welmenia.oilthankhd.bean.LoginBeanInfo;
import com.welmenia.oilthankhd.bean.ShopCarBean;
import com.welmenia.oilthankhd.bean.ShopCartinfoBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.fragment.callback.CartBadgeListener;
import com.welmenia.oilthankhd.fragment.callback.FragmentHost;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 购物车界面
 */
public class ShoppingsCartFragment extends BaseFragment {

    /**
     * Exactly one of these three layouts, or the list, is meant to be visible for each state:
     * logged out, logged in with an empty cart, or logged in with items; the handler and
     * refreshLoginState switch between them.
     */
    private LinearLayout navigationLayout, noLoginLayout, noDataLayout;
    private RecyclerView recyclerView;
    /**
     * Holds the cart as last returned by the server. Each successful reply replaces this reference
     * with the reply's cartinfo list, the adapter is given the same list, and checkout intents
     * send it whole.
     */
    private ArrayList<ShopCartinfoBean> cartItems = new ArrayList<>();
    private TextView integralView, totalPointsView, settleView;
    private Button loginButton, addToCartButton;
    private RelativeLayout bottomLayout;

    private ShoppingCarAdapter adapter;
    /**
     * Last id and quantity strings sent by loadCart or the delete dialog, in the joined form, e.g.
     * "A_B" and "2_1".
     */
    private String orderGoodIds;
    private String orderGoodQtys;
    /**
     * Copied from server replies as strings; totalPoints is forced to "0" before checkout routing
     * when it is empty or null.
     */
    private String userPoints;
    private String totalQuantity;
    private String totalPoints;

    /**
     * Set in onCreateView by casting the host activity; the continue-shopping button uses it to
     * switch tabs.
     */
    private FragmentHost host2;
    private CartBadgeListener cartBadgeListener;

    /**
     * Shared instance handed out by addContent; every badge update in this class goes through
     * addContent() rather than through this.
     */
    private static ShoppingsCartFragment instance;

    /**
     * Opens the selection activity for result with request code 1, which onActivityResult checks.
     * A flag equal to "compnay" sends cardType 1 and any other value sends 2. The checkout tag is
     * passed along so the result can name which checkout branch to take.
     */
    private void startGoodSelect(int tag, String id) {
        LogUtils.log("0000", "----------tag = " + tag + "flag = " + id);
        Intent intent = new Intent();
        if ("compnay".equals(id)) {
            intent.putExtra("cardType", 1);
        } else {
            intent.putExtra("cardType", 2);
        }
        intent.putExtra("tag", tag);
        intent.setClass(getContext(), ShowGoodThousandActy.class);
        startActivityForResult(intent, 1);
        // Zero resource ids turn off the enter and exit animations for this switch.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Called by checkoutSelected with a non-empty list of type "2" items and a tag of 2 or 3.
     * Copies the list, sorts a copy by points with the highest first, and looks at the first item:
     * 200000 points or more opens the selection screen, anything less goes straight to
     * gotoCheckout. Example: points "150000" and "250000" sort to 250000 first, which passes the
     * threshold, so startGoodSelect(tag, flag) runs.
     */
    private void checkPointsAndRoute(int tag, ArrayList<ShopCartinfoBean> goods) {
        ArrayList<ShopCartinfoBean> goodsBeanArrayList = new ArrayList<>();
        String cardFlag = prefs.get("bigCustomerFlag", "");
        // Defaulting to "0" means the checkout intents built later never carry an empty or null
        // total.
        if ("".equals(totalPoints) || totalPoints == null) {
            totalPoints = "0";
        }

        if (goods != null) {
            goodsBeanArrayList.addAll(goods);
            // The copy is sorted, so cartItems keeps its own order for the checkout intents.
            Collections.sort(goodsBeanArrayList, new Comparator() {
                @Override
                public int compare(Object arg0, Object arg1) {
                    return comparePoints((ShopCartinfoBean) arg0, (ShopCartinfoBean) arg1);
                }

                // Returns -1 when o1 has more points than o2, and 1 when o1 has the same or fewer.
                // It returns 0 when either side is null or a value is not a valid integer, which
                // Integer.valueOf reports by throwing.
                public int comparePoints(ShopCartinfoBean o1, ShopCartinfoBean o2) {
                    try {
                        if (o1.goodpoints != null) {
                            if (o2.goodpoints == null) {
                                return 0;
                            }
                            if (Integer.valueOf(o1.goodpoints) - Integer.valueOf(o2.goodpoints) > 0) {
                                return -1;
                            }
                        } else {
                            return 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }
                    return 1;
                }

            });
        }

        // After the sort, index 0 holds the item with the highest points among those that compared
        // as numbers.
        if (Integer.parseInt(goodsBeanArrayList.get(0).goodpoints) >= 200000) {
            startGoodSelect(tag, cardFlag);
        } else {
            gotoCheckout(tag);
        }
    }

    /**
     * 更改购物车商品数量
     *
     * @param goodBean 商品
     * @param newQty   新的数量
     */
    private void modifyGoodQty(ShopCartinfoBean goodBean, String newQty) {
        // Blocks an empty or zero quantity before any request is sent. Example: pressing minus on
        // an item with quantity "1" produces "0", shows the toast and stops.
        if (TextUtils.isEmpty(newQty) || "0".equals(newQty)) {
            ToastUtils.showToast(getActivity(), "至少1件商品");
            return;
        }
        // A quantity equal to the current one sends nothing.
        if (goodBean.goodqty.equals(newQty)) {
            return;
        }
        MyApplication appLication = (MyApplication) getActivity().getApplication();
        StringBuffer cartgoodids = new StringBuffer();
        StringBuffer cartgoodqtys = new StringBuffer();

        // The modify request carries the whole cart, not just the changed item. Each stored good
        // is written in order, and the one whose id matches gets newQty. Example: stored A:2 and
        // B:1 with B set to 3 give "A_B_" and "2_3_" before trimming.
        ArrayList<GoodBean> orderGoodList = appLication.getGoods();
        int j = orderGoodList.size();
        for (int i = 0; i < j; i++) {
            if (TextUtils.equals(goodBean.goodid, orderGoodList.get(i).cartgoodid)) {
                cartgoodids.append(orderGoodList.get(i).cartgoodid);
                cartgoodids.append("_");
                cartgoodqtys.append(newQty);
            } else {
                cartgoodids.append(orderGoodList.get(i).cartgoodid);
                cartgoodids.append("_");
                cartgoodqtys.append(orderGoodList.get(i).goodqty);
            }
            cartgoodqtys.append("_");
        }

        // Each loop pass leaves a trailing underscore, so dropping the last character gives "A_B"
        // and "2_3".
        String orderGoodids = cartgoodids.substring(0,
                cartgoodids.length() - 1);
        String orderGoodqtys = cartgoodqtys.substring(0,
                cartgoodqtys.length() - 1);
        // Tag 1 sends a four-parameter request: ids, quantities, the action "modify", and an empty
        // fourth value. The reply is handled in handler case 1.
        showMessage(1, orderGoodids, orderGoodqtys, "modify", "");
    }

    /**
     * Tag 1 opens ConfirmIdentityActy with an empty orderId and reminder_info "1". Tags 2 and 3
     * both open CheckInformationActivity with the full cartItems and totalPoints, and differ only
     * in is_yijie: true for 2 (mixed cart) and false for 3 (type "2" only). Any other tag, such as
     * the -1 default from onActivityResult, does nothing.
     */
    private void gotoCheckout(int tag) {
        if (tag == 1) {
            Intent intent_submint = new Intent();
            intent_submint.putExtra("orderId", "");
            intent_submint.putExtra("reminder_info", "1");
            startTargetActivity("ConfirmIdentityActy", intent_submint, true);
            getActivity().overridePendingTransition(0, 0);
        } else if (tag == 2) {
            Intent i = new Intent();
            i.putExtra("shopCarBean", cartItems);
            i.putExtra("totalpoints", totalPoints);
            i.putExtra("is_yijie", true);
            startTargetActivity("CheckInformationActivity", i, true);
        } else if (tag == 3) {
            Intent i = new Intent();
            i.putExtra("shopCarBean", cartItems);
            i.putExtra("totalpoints", totalPoints);
            i.putExtra("is_yijie", false);
            startTargetActivity("CheckInformationActivity", i, true);
        }
    }

    // 单例模式创建
    public static ShoppingsCartFragment addContent() {
        // The instance is created on the first call and returned unchanged on every later call.
        if (instance == null) {
            instance = new ShoppingsCartFragment();
        }

        return instance;
    }

    /**
     * 结算动作，根据商品类型不同处理不同的请求
     */
    private void checkoutSelected() {
        // Does nothing when the application goods list is null or empty. Otherwise it puts
        // cartItems with showGoodType "1" in one list and "2" in another, ignoring other values.
        // Only "1" goes to gotoCheckout(1), both types go to checkPointsAndRoute(2, type-2 list),
        // and only "2" goes to checkPointsAndRoute(3, type-2 list). If neither list gets an item,
        // no branch runs.
        ArrayList<ShopCartinfoBean> bigGoodArray = new ArrayList<>();
        ArrayList<ShopCartinfoBean> smallGoodArray = new ArrayList<>();
        MyApplication appLication = (MyApplication) getActivity().getApplication();
        if (appLication.getGoods() == null || appLication.getGoods().size() <= 0) {
            return;
        }
        if (cartItems != null && cartItems.size() > 0) {
            bigGoodArray.clear();
            smallGoodArray.clear();
            int j = cartItems.size();
            for (int i = 0; i < j; i++) {

                if (TextUtils.equals("1", cartItems.get(i).showGoodType)) {
                    smallGoodArray.add(cartItems.get(i));
                } else if (TextUtils.equals("2", cartItems.get(i).showGoodType)) {
                    bigGoodArray.add(cartItems.get(i));

                }
            }


            // 只有类型1商品的时候
            if (bigGoodArray.size() == 0 && smallGoodArray.size() > 0) {
                gotoCheckout(1);
            }
            // 两种类型商品都有的时候
            else if (bigGoodArray.size() > 0 && smallGoodArray.size() > 0) {
                checkPointsAndRoute(2, bigGoodArray);

            }
            // 只有类型2商品的时候
            else if (bigGoodArray.size() > 0 && smallGoodArray.size() == 0) {
                checkPointsAndRoute(3, bigGoodArray);

            }
        }
    }

    /**
     * 刷新登录状态
     */
    private void refreshLoginState() {
        // hasCredentials comes from the base class. When logged in, the account request (tag 5)
        // and the cart load both start here, and their replies set the remaining layouts, the
        // bottom bar and the empty-cart page.
        if (hasCredentials()) {
            showMessage(5, "");  // 已登录时请求个人信息并请求购物车
            loadCart(0);
            noLoginLayout.setVisibility(View.GONE);
            navigationLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // Logged out: hide the list, bottom bar and empty-cart page, show the login prompt,
            // and blank the points text so an old balance is not shown.
            navigationLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            // 将积分清空
            integralView.setText("");
        }
    }

    @Override
    protected void showMessage(int tag, String... params) {
        // Without a network (type 0) the method returns at once, so no loading indicator is shown
        // and handler never runs for this call.
        if (NetworkUtils.getNetworkType(getActivity()) == 0) {
            return;
        }
        showLoading();
        // messageHandler is replaced from MessageDispatcher.clearPending() before each request is
        // dispatched.
        messageHandler = MessageDispatcher.clearPending();
        RequestTask request = null;
        // tag must be 1 to 5; this class sends 1, 4 and 5. Tags 1, 2 and 4 build the same
        // four-parameter giftqtymodify request, and tags 3 and 5 build typed requests with no
        // parameters. requestType is echoed back on the task so handler can tell the replies
        // apart.
        if (1 == tag) {
            // 修改购物车商品数量
            request = RequestFactory.createRequestWithFourParams(getActivity(), prefs, params[0], params[1], params[2], params[3], R.string.giftqtymodify);
            request.requestType = 1;
        } else if (2 == tag) {
            // 商品数量加减
            request = RequestFactory.createRequestWithFourParams(getActivity(), prefs, params[0], params[1], params[2], params[3], R.string.giftqtymodify);
            request.requestType = 2;
        } else if (3 == tag) {
            // 请求账户信息
            request = RequestFactory.createTypedRequest(getActivity(), prefs, R.string.accountinfo);
            request.requestType = 3;
        } else if (4 == tag) {
            // 请求购物车 商品列表
            request = RequestFactory.createRequestWithFourParams(getActivity(), prefs, params[0], params[1], params[2], params[3], R.string.giftqtymodify);
            request.requestType = 4;
        } else if (5 == tag) {
            // 请求个人首页信息
            request = RequestFactory.createTypedRequest(getActivity(), prefs, R.string.personindex);
            request.requestType = 5;
        }
        // Replies are delivered to this fragment's handler field.
        request.handler = handler;
        messageHandler.dispatch(request);
    }

    @Override
    protected void initViews(View rootView) {
        integralView = (TextView) rootView.findViewById(R.id.show_integral);
        totalPointsView = (TextView) rootView.findViewById(R.id.txt_totalpoints);
        settleView = (TextView) rootView.findViewById(R.id.txt_totalquatity);

        navigationLayout = (LinearLayout) rootView.findViewById(R.id.cart_navigation);
        loginButton = (Button) rootView.findViewById(R.id.login_btn);
        noLoginLayout = (LinearLayout) rootView.findViewById(R.id.no_login_layout);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.login_no_data_layout);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_shop_car_list);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.bottom_layout);
        addToCartButton = (Button) rootView.findViewById(R.id.add_shopping_cart);
    }

    /**
     * 更新购物车数量
     *
     * @param bVisible 购物车数不为0
     * @param count    购物车数量
     */
    public void updateBadge(boolean bVisible, int count) {
        // Falls back to casting the host activity when the listener is not set yet, so the
        // activity must implement CartBadgeListener. The first callback always gets the constant 4
        // as its second argument; the count is only passed on when bVisible is true.
        if (cartBadgeListener == null) {
            cartBadgeListener = (CartBadgeListener) getActivity();
        }
        cartBadgeListener.updateBadge(bVisible, 4);
        if (bVisible) {
            cartBadgeListener.setBadgeCount(count);
        }
    }

    @Override
    public void handleData(Object... params) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求购物车
     */
    public void loadCart(int i) {
        // First updates the badge from local data: the sum of the stored quantities, e.g. goods
        // with "2" and "3" show 5. Every goodqty must parse as an int.
        MyApplication appLication = (MyApplication) getActivity().getApplication();
        if (appLication.getGoods() != null && appLication.getGoods().size() > 0) {
            int j = appLication.getGoods().size();
            int k = 0;
            for (int i1 = 0; i1 < j; i1++) {
                k += Integer.parseInt(appLication.getGoods().get(i1).goodqty);
            }
            addContent().updateBadge(true, k);
        } else {
            addContent().updateBadge(false, 0);
        }

        // Builds the view request from the application goods. A single good is written with no
        // separator; several goods each get a trailing underscore, which the checks below remove.
        if (appLication.getGoods() != null && appLication.getGoods().size() > 0) {
            StringBuffer orderGoodIdString = new StringBuffer();
            StringBuffer orderGoodQtyString = new StringBuffer();
            if (1 == appLication.getGoods().size()) {
                orderGoodIdString.append(appLication.getGoods().get(0).cartgoodid);
                orderGoodQtyString.append(appLication.getGoods().get(0).goodqty);
            } else if (appLication.getGoods().size() > 1) {
                for (GoodBean good : appLication.getGoods()) {
                    orderGoodIdString.append(good.cartgoodid);
                    orderGoodIdString.append("_");
                    orderGoodQtyString.append(good.goodqty);
                    orderGoodQtyString.append("_");
                }
            }
            // Looks at the last character only; when it is "_", the string is cut before it.
            // Example: "A_B_" becomes "A_B", while a single "A" stays as is.
            String orderGoodids = orderGoodIdString.substring(orderGoodIdString.length() - 1,
                    orderGoodIdString.length());
            orderGoodids = "_".equals(orderGoodids) ? orderGoodIdString.substring(0, orderGoodIdString.length() - 1)
                    : orderGoodIdString + "";
            orderGoodIds = orderGoodids;
            String orderGoodqtys = orderGoodQtyString.substring(orderGoodQtyString.length() - 1,
                    orderGoodQtyString.length());
            orderGoodqtys = "_".equals(orderGoodqtys)
                    ? orderGoodQtyString.substring(0, orderGoodQtyString.length() - 1) : orderGoodQtyString + "";
            orderGoodQtys = orderGoodqtys;
            // Tag 4 with action "view"; the reply in handler case 4 replaces cartItems and the
            // totals.
            showMessage(4, orderGoodids, orderGoodqtys, "view", "");
        } else {
            // Empty local cart: no request is sent. The empty-cart page appears only when logged
            // in, and the adapter, which initData must have created by now, is cleared.
            bottomLayout.setVisibility(View.GONE);
            if (hasCredentials()) {
                noDataLayout.setVisibility(View.VISIBLE);
            }
            cartItems.clear();
            adapter.setItems(cartItems);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping_cart;
    }

    @Override
    protected void initData() {
        // The adapter is built here, but it is only attached to the list when a cart reply arrives
        // in handler.
        adapter = new ShoppingCarAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // 关闭嵌套滑动
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initListener() {
        // Opens the login screen through the base class helper; refreshLoginState runs again the
        // next time this fragment is shown.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent login = new Intent();
                startTargetActivity("LoginAty", login, false);
            }
        });

        // 继续购物按钮事件，购物页走起～
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs analytics event "4001", then shows the shared shopping fragment in the
                // shopping tab through the host; the transaction is committed right away.
                AnalyticsUtils.onEvent(getContext(), String.valueOf(4001));
                ShoppingsFragment shopsFragment = ShoppingsFragment.addContent();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                host2.showFragment(ft, R.id.tab_shopping_layout);
                ft.show(shopsFragment);
                ft.commit();
            }
        });

        // 结算点击事件
        settleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkoutSelected();
            }
        });
    }

    public void createLoadingView() {
        // Shows the balance cached in prefs under "balance"; handler case 5 stores a fresh balance
        // and then calls this again.
        userPoints = prefs.get("balance", "");
        integralView.setText(userPoints);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches startGoodSelect, and only result code 3 continues. The tag extra
        // chooses the checkout branch; when it is missing, -1 makes gotoCheckout do nothing.
        if (requestCode == 1 && resultCode == 3) {
            int Tag = data.getIntExtra("tag", -1);
            gotoCheckout(Tag);
        }

    }

    /**
     * Receives request results. The loading indicator from showMessage is hidden for every
     * message. what 8000 is handled by requestType, 8002 shows the timeout dialog, and 8003 to
     * 8005 are ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            hideLoading();
            RequestTask task = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    // 请求模式判断
                    switch (task.requestType) {
                        // 修改购物车数量返回
                        case 1:
                            // Reply to a quantity change. On response "0" the totals and points
                            // labels are refreshed, cartItems is replaced with the server list,
                            // and every item is written back into the application goods so local
                            // quantities follow the server.
                            ShopCarBean cartBean = (ShopCarBean) task.result;
                            if ("0".equals(cartBean.response)) {
                                totalQuantity = cartBean.totalquatity;
                                userPoints = cartBean.userpoints;
                                integralView.setText(userPoints);
                                settleView.setText("结算\n(" + cartBean.totalquatity + ")");
                                totalPointsView.setText("合计积分：" + cartBean.totalpoints);
                                totalPoints = cartBean.totalpoints;
                                if (cartBean.cartinfo != null) {
                                    if (cartItems != null && cartItems.size() > 0) {
                                        // Clearing the old list empties the one the adapter still
                                        // holds before the new reference is assigned.
                                        cartItems.clear();
                                    }
                                    cartItems = cartBean.cartinfo;
                                    MyApplication appLication = (MyApplication) getActivity().getApplication();
                                    for (int i = 0; i < cartItems.size(); i++) {
                                        String itemGoodid = cartItems.get(i).goodid;
                                        String itemGoodqty = cartItems.get(i).goodqty;
                                        GoodBean good = new GoodBean();
                                        good.cartgoodid = itemGoodid;
                                        // Each item is removed with a bean that carries only its
                                        // id, then added back with the server quantity. Example: a
                                        // local A:2 with server A:3 ends as A:3.
                                        appLication.removeGood(good);
                                        GoodBean good1 = new GoodBean();
                                        good1.cartgoodid = itemGoodid;
                                        good1.goodqty = itemGoodqty;
                                        appLication.addGood(good1);
                                    }

                                    // 当有购物车商品时，角标展示并更新数量
                                    if (cartItems.size() > 0) {
                                        // The badge shows the sum of item quantities, not the
                                        // number of items; every goodqty must parse as an int.
                                        int shopCount = 0;
                                        int j = cartItems.size();
                                        for (int i = 0; i < j; i++) {
                                            shopCount += Integer.parseInt(cartItems.get(i).goodqty);
                                        }
                                        addContent().updateBadge(true, shopCount);
                                    } else {
                                        addContent().updateBadge(false, 0);
                                    }

                                    if (cartItems.size() > 0) {
                                        bottomLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        bottomLayout.setVisibility(View.GONE);
                                    }
                                    if (adapter == null) {
                                        adapter = new ShoppingCarAdapter(getActivity());
                                    }

                                    // Attaching the adapter again makes the list rebuild from the
                                    // new cartItems reference.
                                    adapter.setItems(cartItems);
                                    recyclerView.setAdapter(adapter);

                                    // 当有购物车商品时，隐藏暂无购物车提示页
                                    if (cartItems.size() > 0) {
                                        noLoginLayout.setVisibility(View.GONE);
                                        navigationLayout.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        noDataLayout.setVisibility(View.GONE);
                                    }
                                    // 无购物车商品显示购物车暂无页
                                    else {
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        navigationLayout.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                        noLoginLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // 提示公共提示信息
                            else if ("1".equals(cartBean.response) || "3".equals(cartBean.response)) {
                                ToastUtils.showToast(getActivity(), cartBean.result);
                            } else if ("11".equals(cartBean.response)) {
                                // Response "11" clears the stored session keys and the local
                                // goods, then opens the login screen.
                                prefs.put("balance", "");
                                prefs.put("cardid", "");
                                prefs.put("codeid", "");
                                prefs.put("customerid", "");
                                prefs.put("grade", "");
                                prefs.put("lasttime", "");
                                prefs.put("loginname", "");
                                prefs.put("name", "");
                                prefs.put("xnuid_data", "");
                                prefs.put("settingid_data", "");
                                ((MyApplication) getActivity().getApplication()).clearGoods();
                                Intent login = new Intent();
                                startTargetActivity("LoginAty", login, false);
                            } else {
                                ToastUtils.showToast(getActivity(), cartBean.result);
                            }

                            break;
                        // 商品数量加减返回
                        case 2:
                            // Reply to a plus/minus request: success needs no screen update, and
                            // any other response shows the server message.
                            ActiveBean activeBean = (ActiveBean) task.result;
                            if ("0".equals(activeBean.response)) {
                                return;
                            } else {
                                ToastUtils.showToast(getActivity(), activeBean.result);
                            }
                            break;
                        // 请求购物车返回
                        case 4:
                            // Reply to a cart view. Response "0" updates the labels, cartItems,
                            // badge, layouts and adapter like case 1, but leaves the application
                            // goods untouched.
                            ShopCarBean shopcar = (ShopCarBean) task.result;
                            if ("0".equals(shopcar.response)) {
                                totalQuantity = shopcar.totalquatity;
                                userPoints = shopcar.userpoints;
                                integralView.setText(userPoints);
                                settleView.setText("结算\n(" + shopcar.totalquatity + ")");
                                totalPointsView.setText("合计积分：" + shopcar.totalpoints);
                                totalPoints = shopcar.totalpoints;
                                if (shopcar.cartinfo != null) {
                                    if (cartItems != null && cartItems.size() > 0) {
                                        cartItems.clear();
                                    }
                                    cartItems = shopcar.cartinfo;

                                    // 当有购物车商品时，角标展示并更新数量
                                    if (cartItems.size() > 0) {
                                        int shopCount1 = 0;
                                        int j1 = cartItems.size();
                                        for (int i1 = 0; i1 < j1; i1++) {
                                            shopCount1 += Integer.parseInt(cartItems.get(i1).goodqty);
                                        }
                                        addContent().updateBadge(true, shopCount1);
                                    } else {
                                        addContent().updateBadge(false, 0);
                                    }

                                    if (cartItems.size() > 0) {
                                        bottomLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        bottomLayout.setVisibility(View.GONE);
                                    }
                                    if (adapter == null) {
                                        adapter = new ShoppingCarAdapter(getActivity());
                                    }
                                    adapter.setItems(cartItems);
                                    recyclerView.setAdapter(adapter);

                                    // 当有购物车商品时，隐藏暂无购物车提示页
                                    if (cartItems.size() > 0) {
                                        noLoginLayout.setVisibility(View.GONE);
                                        navigationLayout.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        noDataLayout.setVisibility(View.GONE);
                                    }
                                    // 无购物车商品显示购物车暂无页
                                    else {
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        navigationLayout.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                        noLoginLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // 提示信息并按返回的购物车刷新
                            else if ("1".equals(shopcar.response) || "3".equals(shopcar.response)) {
                                ToastUtils.showToast(getActivity(), shopcar.result);
                                settleView.setText("结算\n(" + shopcar.totalquatity + ")");
                                totalPointsView.setText("合计积分：" + shopcar.totalpoints);
                                if (shopcar.cartinfo != null) {
                                    cartItems.clear();
                                    cartItems = shopcar.cartinfo;
                                    MyApplication appLication = (MyApplication) getActivity().getApplication();
                                    appLication.clearGoods();
                                    for (ShopCartinfoBean good : cartItems) {
                                        GoodBean good1 = new GoodBean();
                                        good1.cartgoodid = good.goodid;
                                        good1.goodqty = good.goodqty;
                                        appLication.addGood(good1);
                                    }
                                    if (cartItems.size() > 0) {
                                        bottomLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        bottomLayout.setVisibility(View.GONE);
                                    }
                                    if (cartItems.size() > 0) {
                                        int shopCount = 0;
                                        int j = cartItems.size();
                                        for (int i = 0; i < j; i++) {
                                            shopCount += Integer.parseInt(cartItems.get(i).goodqty);
                                        }
                                        addContent().updateBadge(true, shopCount);
                                    } else {
                                        addContent().updateBadge(false, 0);
                                    }
                                    if (adapter == null) {
                                        adapter = new ShoppingCarAdapter(getActivity());
                                    }
                                    adapter.setItems(cartItems);
                                    recyclerView.setAdapter(adapter);
                                }
                            } else if ("11".equals(shopcar.response)) {
                                // Same session reset as case 1: clears the stored keys and goods,
                                // then opens the login screen.
                                prefs.put("balance", "");
                                prefs.put("cardid", "");
                                prefs.put("codeid", "");
                                prefs.put("customerid", "");
                                prefs.put("grade", "");
                                prefs.put("lasttime", "");
                                prefs.put("loginname", "");
                                prefs.put("name", "");
                                prefs.put("xnuid_data", "");
                                prefs.put("settingid_data", "");
                                ((MyApplication) getActivity().getApplication()).clearGoods();
                                Intent login = new Intent();
                                startTargetActivity("LoginAty", login, false);
                            } else {
                                ToastUtils.showToast(getActivity(), shopcar.result);
                            }
                            break;
                        // 个人信息返回
                        case 5:
                            // Reply to the account summary. On "0" the account fields are saved to
                            // prefs as they arrive, and createLoadingView shows the new balance.
                            LoginBean miscAccount = (LoginBean) task.result;
                            if (miscAccount != null) {
                                if ("0".equals(miscAccount.response)) {
                                    LoginBeanInfo info = miscAccount.info;
                                    prefs.put("balance", info.balance);
                                    prefs.put("cardid", info.cardid);
                                    prefs.put("grade", info.grade);
                                    prefs.put("lasttime", info.lasttime);
                                    prefs.put("username", info.name);
                                    prefs.put("name", info.name);
                                    prefs.put("noreadqty", info.loginname);
                                    createLoadingView();
                                }
                                // 提示公共提示信息
                                else if ("11".equals(miscAccount.response)) {
                                    ToastUtils.showToast(getContext(), miscAccount.result);
                                    prefs.put("balance", "");
                                    prefs.put("cardid", "");
                                    prefs.put("codeid", "");
                                    prefs.put("customerid", "");
                                    prefs.put("grade", "");
                                    prefs.put("lasttime", "");
                                    prefs.put("loginname", "");
                                    prefs.put("name", "");
                                    prefs.put("xnuid_data", "");
                                    prefs.put("settingid_data", "");
                                    ((MyApplication) getActivity().getApplication()).clearGoods();
                                    addContent().updateBadge(false, 0);
                                } else {
                                    // Any other response shows the server message only when it is
                                    // not empty.
                                    if (!TextUtils.isEmpty(miscAccount.result)) {
                                        ToastUtils.showToast(getContext(), miscAccount.result);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 8002:
                    showTimeoutDialog();
                    break;
                case 8003:
                case 8004:
                case 8005:
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                final ShopCartinfoBean shopCarBeanDelete = (ShopCartinfoBean) v.getTag();
                AlertDialog.Builder builderDelete = new AlertDialog.Builder(getActivity())
                        .setTitle("您确认删除此件商品吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirmed delete: the good is removed from the application goods
                                // first, and cartItems is cleared so the list empties until the
                                // tag 4 reply arrives.
                                MyApplication appLication = (MyApplication) getActivity().getApplication();
                                GoodBean good = new GoodBean();
                                good.cartgoodid = shopCarBeanDelete.goodid;
                                good.goodqty = shopCarBeanDelete.goodqty;

                                appLication.removeGood(good);

                                cartItems.clear();
                                StringBuffer orderGoodIdString = new StringBuffer();
                                StringBuffer orderGoodQtyString = new StringBuffer();
                                // The request is rebuilt from the goods that remain. One good is
                                // sent with no separator; several are joined and the trailing
                                // underscore trimmed, e.g. A:2, B:1 give "A_B" and "2_1".
                                if (appLication.getGoods() != null && appLication.getGoods().size() != 0) {
                                    if (1 == appLication.getGoods().size()) {
                                        orderGoodIdString.append(appLication.getGoods().get(0).cartgoodid);
                                        orderGoodQtyString.append(appLication.getGoods().get(0).goodqty);
                                        orderGoodIds = "" + orderGoodIdString;
                                        orderGoodQtys = "" + orderGoodQtyString;
                                        showMessage(4, orderGoodIds, orderGoodQtys, "view", "");
                                    } else if (appLication.getGoods().size() > 1) {
                                        for (GoodBean good6 : appLication.getGoods()) {
                                            orderGoodIdString.append(good6.cartgoodid);
                                            orderGoodIdString.append("_");
                                            orderGoodQtyString.append(good6.goodqty);
                                            orderGoodQtyString.append("_");
                                        }
                                        orderGoodIds = orderGoodIdString.substring(0, orderGoodIdString.length() - 1);
                                        orderGoodQtys = orderGoodQtyString.substring(0, orderGoodQtyString.length() - 1);
                                        showMessage(4, orderGoodIds, orderGoodQtys, "view", "");
                                    }
                                } else {
                                    // With nothing left, loadCart takes its empty branch, clearing
                                    // the list and showing the empty-cart page without a request.
                                    appLication.clearGoods();
                                    loadCart(0);
                                    bottomLayout.setVisibility(View.GONE);
                                }
                                // The badge here shows the number of distinct goods left, not
                                // their total quantity; the next cart reply sets it to the
                                // quantity sum.
                                if (appLication.getGoods() != null && appLication.getGoods().size() > 0) {

                                    addContent().updateBadge(true, appLication.getGoods().size());
                                } else {
                                    addContent().updateBadge(false, 0);
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builderDelete.show();
                break;
            case R.id.img_add:
                // 点击商品改数量＋
                ShopCartinfoBean bean = (ShopCartinfoBean) v.getTag();
                // Plus adds 1 to the current quantity and sends a modify request; minus below goes
                // through the same path, and modifyGoodQty refuses to go from 1 to 0.
                modifyGoodQty(bean, (Integer.parseInt(bean.goodqty) + 1) + "");
                break;
            case R.id.img_reduction:
                // 点击商品改数量－
                ShopCartinfoBean beanreduce = (ShopCartinfoBean) v.getTag();
                modifyGoodQty(beanreduce, (Integer.parseInt(beanreduce.goodqty) - 1) + "");
                break;
            default:
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is cast to both callback interfaces here, so it must implement
        // FragmentHost and CartBadgeListener.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setCenterTitleRes(R.string.shopcar);
        host2 = (FragmentHost) getActivity();
        cartBadgeListener = (CartBadgeListener) getActivity();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshLoginState();
            createLoadingView();
            prefs.put("fragmentFlag", R.id.tab_shopping_cart_layout);
            LogUtils.log("0000", "-------购物车可见-------");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Only delegates; the cart is refreshed when the tab is shown in onHiddenChanged, not on
        // resume.
        super.onResume();
    }


}
