/*
 * Application subclass that holds process-wide state: a static application context, a shopping
 * cart of GoodBean entries merged by cartgoodid, the login token and user id, two timestamps and
 * two string flags. onCreate runs StartupTasks.init before super.onCreate, logging rather than
 * propagating its exceptions. It then stores the application context and pre-initialises
 * analytics. Many public methods are plain aliases that delegate to the core cart, timestamp and
 * logout methods, so behaviour lives in only a few places.
 */
package com.welmenia.oilthankhd.page;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.welmenia.oilthankhd.bean.GoodBean;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.StartupTasks;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.Iterator;

public class MyApplication extends Application {
    public static IWXAPI wxApi;//微信API

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //解决65535问题
        MultiDex.install(this);
    }

    /**
     * Null until onCreate runs. getAppContext, getContext and getInstance all return it.
     */
    private static Context appContext;
    /**
     * Handed out directly by the getters, so callers read and change this same list.
     */
    private ArrayList<GoodBean> cartItems = new ArrayList<GoodBean>();//购物车
    private String userId;
    private String userToken = null;
    /**
     * Also exposed as the count-down time.
     */
    private long lastSyncTime;
    /**
     * Also exposed as the SMS send time.
     */
    private long lastUpdateTime;
    private String privacyTag;
    private String popupFlag;


    public void clearCart() {
        if (null != cartItems || cartItems.size() > 0) {
            cartItems.clear();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getLoginUserId() {
        return userId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }


    public ArrayList<GoodBean> getCartItems() {
        return cartItems;
    }

    public void removeCartItem(GoodBean item) {
        // Removes every entry whose cartgoodid equals the given item's. The iterator's remove
        // avoids a ConcurrentModificationException during the loop.
        Iterator<GoodBean> iterator = cartItems.iterator();
        while (iterator.hasNext()) {
            GoodBean cartItem = iterator.next();
            if (item.cartgoodid.equals(cartItem.cartgoodid)) {
                iterator.remove();
            }
        }
    }

    public void addCartItem(GoodBean cartItem) {
        // An entry with a matching cartgoodid is replaced by a new GoodBean at the end of the list
        // that holds only that id and the summed quantity. For example, an existing "2" plus "3"
        // stores "5". Both goodqty values must parse as integers.
        GoodBean existingItem = null;
        if (cartItems != null && cartItems.size() > 0) {
            Iterator<GoodBean> iterator = cartItems.iterator();
            while (iterator.hasNext()) {
                GoodBean element = iterator.next();
                if (cartItem.cartgoodid.equals(element.cartgoodid)) {
                    iterator.remove();
                    existingItem = element;
                }
            }
            //添加相同物品
            if (existingItem != null) {
                GoodBean item = new GoodBean();
                item.cartgoodid = existingItem.cartgoodid;
                item.goodqty = "" + (Integer.parseInt(existingItem.goodqty) + Integer.parseInt(cartItem.goodqty));
                cartItems.add(item);
                return;
            }
        } else {
            // A null list is recreated before the new item is appended.
            if (cartItems == null) {
                cartItems = new ArrayList<GoodBean>();
            }
        }
        cartItems.add(cartItem);

    }


    @Override
    public void onCreate() {
        try {
            StartupTasks.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate();
        // Set after super.onCreate so the static getters return the application context.
        appContext = getApplicationContext();
        AnalyticsUtils.preInit(appContext, null, null);
    }


    public static Context getContext() {
        return appContext;
    }

    public static Context getInstance() {
        return appContext;
    }

    public String getPrivacyTag() {
        return privacyTag;
    }

    public void setPrivacyTag(String privacyTag) {
        this.privacyTag = privacyTag;
    }

    public String getPopupFlag() {
        return popupFlag;
    }

    /**
     * getCartGoods, getGoodList, getCartList and getGoods all return the same live cart list.
     */
    public ArrayList<GoodBean> getCartGoods() {
        return getCartItems();
    }

    public ArrayList<GoodBean> getGoodList() {
        return getCartItems();
    }

    public ArrayList<GoodBean> getCartList() {
        return getCartItems();
    }

    public ArrayList<GoodBean> getGoods() {
        return getCartItems();
    }

    /**
     * addGood and addCartGood both merge through addCartItem.
     */
    public void addGood(GoodBean cartItem) {
        addCartItem(cartItem);
    }

    public void removeGood(GoodBean item) {
        removeCartItem(item);
    }

    public void clearGoods() {
        clearCart();
    }

    public void addCartGood(GoodBean cartItem) {
        addCartItem(cartItem);
    }

    public void removeCartGood(GoodBean item) {
        removeCartItem(item);
    }

    public void clearCartGoods() {
        clearCart();
    }

    /**
     * Count-down time and last sync time share one field.
     */
    public long getCountDownTime() {
        return getLastSyncTime();
    }

    public void setCountDownTime(long time) {
        setLastSyncTime(time);
    }

    /**
     * SMS send time and last update time share one field.
     */
    public long getSmsSendTime() {
        return getLastUpdateTime();
    }

    public void setSmsSendTime(long time) {
        setLastUpdateTime(time);
    }

    /**
     * Forgets the logged-in user's state once the login prefs have been blanked.
     */
    public void logout() {
        // The timestamps, privacy tag and popup flag are left as they were.
        clearCart();
        userToken = null;
        userId = null;
    }

    /**
     * All seven of these methods only call logout, so refreshUserInfo also clears the cart, token
     * and id.
     */
    public void clearLoginState() {
        logout();
    }

    public void clearUserData() {
        logout();
    }

    public void clearUserInfo() {
        logout();
    }

    public void clearSession() {
        logout();
    }

    public void clearLoginData() {
        logout();
    }

    public void clearUser() {
        logout();
    }

    public void refreshUserInfo() {
        logout();
    }
}
