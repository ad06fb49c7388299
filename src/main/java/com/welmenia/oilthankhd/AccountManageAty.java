/*
 * Lists the stored accounts and logs in again as the account the user picks from the list. The
 * current login is read from shared preferences, written into the SQLite table_account, and shown
 * as the first row; every other stored card follows it. Tapping a row fills the static cardId,
 * userName, password and provinceId fields and dispatches a login request. AccountHandler receives
 * the result, caches the returned profile, saves the account, and either flashes a check mark or
 * asks the user to sign in again. Deleting through the adapter clears the cached login and returns
 * to LoginAty, and the footer row opens AddAccountActy.
 */
package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.adapter.AccountManageAdapter;
import com.welmenia.oilthankhd.bean.AccountManageBean;
import com.welmenia.oilthankhd.bean.UserLoginBean;
import com.welmenia.oilthankhd.bean.user.UserLoginDataBean;
import com.welmenia.oilthankhd.bean.user.UserLoginInfoBean;
import com.welmenia.oilthankhd.db.AskQDbHelper;
import com.welmenia.oilthankhd.event.UserLoginEvent;
import com.welmenia.oilthankhd.listener.CompleteListener;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AesCipher;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.CryptoUtils;
import com.welmenia.oilthankhd.view.gif.PowerImageView;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Row taps arrive through onItemClick, and onComplete is the CompleteListener callback that opens
 * the delete confirmation.
 */
public class AccountManageAty extends BaseActivity implements AdapterView.OnItemClickListener,CompleteListener {

    /**
     * Inflated in initData, so initViews, which looks up the add-account image inside it, must run
     * after initData.
     */
    private View footerView ;
    private AccountManageAdapter accountAdapter;
    /**
     * Each list position up to size() - 1 matches the index in this list, and index 0 is the
     * current account; position size() is the footer.
     */
    private List<AccountManageBean> accountBeans;
    private TextView leftTitle;
    private RelativeLayout leftLayout;
    private TextView centerTitle;
    private TextView rightTitle;
    private LinearLayout rightLayout;
    private ListView accountListView;
    private ImageView addAccountImage;
    private ImageView leftImage;
    /**
     * Shown while a login request is pending; hidden again by showCheckAnimation or by the
     * no-network branch.
     */
    private PowerImageView loadingImage;
    /**
     * Holds the loading and status images; showReLoginDialog hides it.
     */
    private FrameLayout accountFrame;
    /**
     * Shows a short status image, either the check or the account_delete drawable, which
     * countDownTimer hides.
     */
    private ImageView noNetworkImage;

    /**
     * These static fields hold the account being logged in. loadAccounts and onItemClick set them,
     * and AccountHandler reads them once the request succeeds.
     */
    private static String userName;
    public static String cardId;
    private static String password;
    private static String provinceId;

    private AskQDbHelper dbHelper;
    private static boolean isFirstLoad=true;
    /**
     * A single 200 ms timer. Starting it gives the status image 200 ms on screen, then onFinish
     * hides it.
     */
    private CountDownTimer countDownTimer;


    /**
     * Created in onCreate before initData, so the handler exists before any login request can be
     * dispatched.
     */
    private AccountHandler accountHandler;

    @Override
    protected View getContentView() {
        // The parent is null, so the view is inflated without layout params from a container.
        View view = getLayoutInflater().inflate(R.layout.activity_account_manage_aty, null);
        return view;
    }

    @Override
    protected void handleAction(int actionId, String... params) {

    }

    //保存帐号信息到数据库
    private void saveAccount(String name, String cardId, String password, String provinceId) {
        // Inserts a new row or updates the existing one, depending on isAccountSaved. The database
        // is closed at the end of either branch.
        SQLiteDatabase writableDatabase = null;
        //判断数据库中是否已存此帐号，若无则存入，有则修改
        if (!isAccountSaved(cardId)) {
            LogUtils.debug("1542login","name: "+name);
            writableDatabase = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("userName", name);
            values.put("cardId", cardId);
            values.put("provinceId", provinceId);
            // The password is stored encrypted with AesCipher, and loadAccounts decrypts it when
            // building the list.
            values.put("password", AesCipher.encrypt(password));
            writableDatabase.insert("table_account", null, values);
        } else {
            writableDatabase = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("userName", name);
            values.put("provinceId", provinceId);
            values.put("password", AesCipher.encrypt(password));
            // The update is keyed on cardId. If isAccountSaved returned true only because the
            // table already holds 15 rows, no row matches and nothing is written.
            writableDatabase.update("table_account", values, "cardId=?", new String[]{cardId});
        }

        // Closes the handle that was opened in whichever branch ran.
        writableDatabase.close();
    }

    /**
     * Shown when a login returns any status other than 1000. Confirming sends the user back to
     * LoginAty.
     */
    private void showReLoginDialog() {
        // Hides the loading and status area behind the dialog.
        accountFrame.setVisibility(View.INVISIBLE);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setMessage("安全提示！\n身份验证失败，请您重新登录")
                .setNegativeButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent intent = new Intent();
                        UserLoginBean userLoginBean = new UserLoginBean();
                        userLoginBean.setStatus("account_manager_fail");
                        // The event is posted sticky, so LoginAty can still receive it after it
                        // starts and registers.
                        EventBus.getDefault().postSticky(new UserLoginEvent(userLoginBean));
                        startActivity("LoginAty", intent, false);
                        finish();
                    }
                });
        // Showing a dialog on an activity that is finishing would fail because its window is going
        // away, so the dialog is only shown while the activity is live.
        if(!this.isFinishing())
            dialog.show();
    }


    /**
     * Called after a successful login. It swaps the spinner for the check drawable, which the
     * timer hides after 200 ms.
     */
    private void showCheckAnimation(){
        noNetworkImage.setImageResource(R.drawable.check);
        loadingImage.setVisibility(View.INVISIBLE);
        noNetworkImage.setVisibility(View.VISIBLE);
        countDownTimer.start();
    }

    /**
     * Opened from onComplete. Only the sure button clears anything; the other button just
     * dismisses the dialog.
     */
    private void showDeleteDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("您确认删除该账户吗？")
                .setNegativeButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The adapter has already removed the account's table_account row. This
                        // clears the cached login fields, the current card and its password too,
                        // so loadAccounts does not save the account again; refreshUserInfo then
                        // reloads from these emptied values.
                        mShareFileUtils.putString("mycardid", "");
                        mShareFileUtils.putString("userpwd", "");
                        mShareFileUtils.putString("balance","");
                        mShareFileUtils.putString("cardid", "");
                        mShareFileUtils.putString("codeid", "");
                        mShareFileUtils.putString("customerid", "");
                        mShareFileUtils.putString("grade", "");
                        mShareFileUtils.putString("lasttime", "");
                        mShareFileUtils.putString("loginname", "");
                        mShareFileUtils.putString("name", "");
                        mShareFileUtils.putString("expiredPoints", "");
                        mShareFileUtils.putString("expiredDate", "");
                        mShareFileUtils.putString("xnuid_data", "");
                        mShareFileUtils.putString("settingid_data","");
                        ((MyApplication)getApplication()).refreshUserInfo();
                        Intent intent = new Intent();
                        intent.putExtra("outUser", "yes");
                        startActivity("LoginAty", intent, false);

                        finish();
                    }
                })
                .setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // The positive button carries the cancel label, so it only closes the dialog.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });
        if(!this.isFinishing())
        dialog.show();
    }

    /**
     * Returns false only when the card has no row and the table holds fewer than 15 rows. A result
     * of false is what lets saveAccount insert.
     */
    public boolean isAccountSaved(String cardId) {
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();


        Cursor cursor = readableDatabase.query("table_account", new String[]{"userName", "cardId"}, "cardId = ?", new String[]{cardId}, null, null, null);
        // Counts every stored account so the total can be checked against the 15-row limit.
        Cursor alubmcursor = readableDatabase.rawQuery("select count(*) from table_account", null);
        alubmcursor.moveToFirst();
        int count = cursor.getCount();
        // Example: a new card with 3 rows stored gives count 0 and a total of 3, so false is
        // returned and the card is inserted. The same new card with 15 rows stored returns true.
        if (count == 0 && alubmcursor.getLong(0) < 15) {
            cursor.close();
            alubmcursor.close();
            readableDatabase.close();
            return false;
        } else {
            cursor.close();
            alubmcursor.close();
            readableDatabase.close();
            return true;
        }
    }

    @Override
    protected void initLayout() {
        // Only looks up views here; the footer is not inflated until initData.
        accountListView = (ListView) findViewById(R.id.account_list_lv);
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        centerTitle = (TextView) findViewById(R.id.center_title);
        rightTitle = (TextView) findViewById(R.id.right_title);
        rightLayout = (LinearLayout) findViewById(R.id.right_layout);
        leftImage = (ImageView) findViewById(R.id.left_image);
        accountFrame=(FrameLayout)findViewById(R.id.account_fl);
        loadingImage=(PowerImageView) findViewById(R.id.account_loading_image);
        noNetworkImage=(ImageView)findViewById(R.id.account_no_network_image);

    }

    //登录帐号
    protected void requestLogin(int taskId, String... params) {
        // When getNetworkType reports 0, the request is skipped and the account_delete image is
        // shown for 200 ms.
        if (NetworkUtils.getNetworkType(this) == 0) {
            if(noNetworkImage.getVisibility()==View.VISIBLE){
                loadingImage.setVisibility(View.INVISIBLE);
                accountFrame.setVisibility(View.VISIBLE);
                noNetworkImage.setImageResource(R.drawable.account_delete);
            } else {
                loadingImage.setVisibility(View.INVISIBLE);
                accountFrame.setVisibility(View.VISIBLE);
                noNetworkImage.setImageResource(R.drawable.account_delete);
                noNetworkImage.setVisibility(View.VISIBLE);
            }
            // The timer hides the image again after 200 ms, and the method returns before
            // dispatching anything.
            countDownTimer.start();
            return;
        }


            // Any status image still showing from an earlier attempt is hidden before the spinner
            // appears.
            if(noNetworkImage.getVisibility()==View.VISIBLE){
                accountFrame.setVisibility(View.VISIBLE);
                noNetworkImage.setVisibility(View.INVISIBLE);
            } else {
                accountFrame.setVisibility(View.VISIBLE);
            }

        loadingImage.setVisibility(View.VISIBLE);
        // Takes the dispatcher from clearPending before the new task is queued.
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask requestTask = null;
        // Only taskId 1 builds a request. It is the login request, with params holding the card,
        // the encoded password and "1".
        switch (taskId) {
            case 1:
                requestTask = RequestFactory.createRequestWithThreeParams(this, mShareFileUtils, params[0], params[1], params[2], R.string.user_login);
                requestTask.requestType = 1;
                break;
            default:
                break;
        }
        // The result is delivered to accountHandler, which checks requestType 1 to recognise this
        // login.
        requestTask.handler = accountHandler;
        mRequestDataSingleUitls.dispatch(requestTask);
    }

    @Override
    protected void initViews() {
        // Both the title and layout click targets route to onClick, but only left_layout and
        // right_title are handled there.
        leftTitle.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        accountListView.setOnItemClickListener(this);
        // Relies on initData having already inflated footerView.
        addAccountImage = (ImageView) footerView.findViewById(R.id.add_account_iv);
    }

    @Override
    protected void initData() {
        // Must be created before loadAccounts, which reads and writes through it.
        dbHelper = new AskQDbHelper(this);

        leftTitle.setVisibility(View.VISIBLE);
        leftImage.setImageResource(R.drawable.back_icon);
        centerTitle.setText(getString(R.string.accountManage));
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText(getString(R.string.modify));

            accountListView.setEnabled(true);

        accountBeans = new ArrayList<AccountManageBean>();
        // Fills accountBeans before the adapter wraps the same list.
        loadAccounts();

        //将AccountManage bean放进适配器
        accountAdapter = new AccountManageAdapter(this, accountBeans);

        footerView = LayoutInflater.from(this).inflate(R.layout.account_listview_foot, null);
        // The footer is added before setAdapter, which ListView required on older platform
        // versions. Its position equals accountBeans.size().
        accountListView.addFooterView(footerView);

        accountListView.setAdapter(accountAdapter);
        accountAdapter.notifyDataSetChanged();


        // Both the total time and the tick interval are 200 ms, so onTick does no work and only
        // onFinish matters.
        countDownTimer=new CountDownTimer(200,200) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                noNetworkImage.setVisibility(View.INVISIBLE);
            }
        };


    }

    /**
     * Rebuilds the list from the cached current login plus the stored rows. The current account is
     * saved first, so it is also present in the table.
     */
    public void loadAccounts() {
        //加载当前账号
        cardId = mShareFileUtils.getString("mycardid", "");
        // The cached password is stored encrypted, so it is decrypted here and saveAccount
        // encrypts it again.
        password = AesCipher.decrypt(mShareFileUtils.getString("userpwd", ""));
        userName = mShareFileUtils.getString("name", "");
        provinceId = mShareFileUtils.getString("provinceId", "");
        // Saving with the current cached values keeps table_account in step with the last
        // successful login.
        saveAccount(userName, cardId, password, provinceId);

        LogUtils.debug("1542accountManage", "name: "+userName+" cardId: "+cardId);

        if (cardId != null) {
            // The current account is added first and marked selected, so it appears at position 0.
            accountBeans.add(new AccountManageBean(userName, cardId, password, provinceId, true, false, false));
        }
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = readableDatabase.query("table_account", new String[]{"userName", "cardId", "password", "provinceId"}, null, null, null, null, null);
        int columnIndex1 = cursor.getColumnIndex("userName");
        int columnIndex2 = cursor.getColumnIndex("cardId");
        int columnIndex3 = cursor.getColumnIndex("password");
        int columnIndex4 = cursor.getColumnIndex("provinceId");
        while (cursor.moveToNext()) {
            // If no current card is cached, every stored row is skipped and only the current entry
            // is listed.
            if (!cardId.equals("")) {

                String cardId1 = cursor.getString(columnIndex2);
                LogUtils.debug("1542accountmanage"," if cardId: "+cardId1);
                String name = cursor.getString(columnIndex1);
                String password = cursor.getString(columnIndex3);
                String provinceId = cursor.getString(columnIndex4);
                // Skips the row for the current card, since it is already at position 0.
                if (cardId != null && !cardId.equals(cardId1)) {
                    accountBeans.add(new AccountManageBean(name, cardId1, AesCipher.decrypt(password), provinceId, false, false));
                }
            }
        }
        isFirstLoad=false;
        cursor.close();
        readableDatabase.close();
    }

    @Override
    public void onComplete() {
        // Only opens the confirmation dialog; that dialog's sure button does the clearing.
        showDeleteDialog();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {

                case R.id.left_layout:
                    backPage();
                    break;
                case R.id.right_title:
                    // While the title reads 完成 the list is in edit mode, and onItemClick ignores
                    // taps.
                    if ("编辑".equals(rightTitle.getText())) {
                        rightTitle.setText("完成");
                        for (AccountManageBean accountManageBean : accountBeans) {
                            accountManageBean.setIsHide(true);
                        }
                    } else {
                        rightTitle.setText("编辑");
                        for (AccountManageBean accountManageBean : accountBeans) {
                            accountManageBean.setIsHide(false);
                            // Leaving edit mode unhides the rows and also marks every account as
                            // edited.
                            accountManageBean.setIsEdited(true);
                        }
                    }
                    accountAdapter.notifyDataSetChanged();

                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountHandler=new AccountHandler(this);
        initLayout();
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeEventBus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection and login happen only outside edit mode.
        if (!"完成".equals(rightTitle.getText())) {

            // With no network, the tap changes nothing: no selection, no request and no
            // navigation.
            if (NetworkUtils.getNetworkType(this) == 0) {
                return;
            }
            //Acquire provinceBean temporarily.
            ArrayList<AccountManageBean> provinceBean = AccountManageAdapter.accountList;

            // The loop walks account rows by adapter position, so the footer is never toggled;
            // getChildAt is offset by the first visible position.
            int firstVisible = parent.getFirstVisiblePosition();
            for (int i = 0; i < accountBeans.size(); i++) {

                // Rows scrolled out of view have no child; only their selected flag is updated.
                View child = parent.getChildAt(i - firstVisible);
                if (child == null) {
                    accountBeans.get(i).setIsSelected(position == i);
                    continue;
                }
                if (position == i) {
                    child.findViewById(R.id.account_list_select_iv)
                            .setVisibility(View.VISIBLE);

                    for (int j = 0; j < provinceBean.size(); j++) {
                        // The selected row gets the selected drawable of every adapter entry with
                        // a matching provinceId.
                        if (provinceBean.get(j).getProvinceId().equals(accountBeans.get(position).getProvinceId())) {
                            int b = provinceBean.get(j).getDrawableId();
                            ImageView bImage = (ImageView) child
                                    .findViewById(R.id.account_list_iv);
                            bImage.setImageResource(b);
                        }
                    }


                    accountBeans.get(i).setIsSelected(true);
                } else {
                    child.findViewById(R.id.account_list_select_iv)
                            .setVisibility(View.INVISIBLE);

                    for (int k = 0; k < provinceBean.size(); k++) {
                        if (provinceBean.get(k).getProvinceId().equals(accountBeans.get(i).getProvinceId())) {
                            // Unselected rows get the getDrawableNoneId image for their province.
                            int b = provinceBean.get(k).getDrawableNoneId();

                            ImageView bImage = (ImageView) child
                                    .findViewById(R.id.account_list_iv);
                            bImage.setImageResource(b);
                        }
                    }
                    accountBeans.get(i).setIsSelected(false);
                }

            }

            // Example: with 3 accounts, positions 0 to 2 log in, while position 3 is the footer
            // and opens AddAccountActy.
            if (position < accountBeans.size()) {
                cardId = accountBeans.get(position).getCardId();
                userName = accountBeans.get(position).getName();
                password = accountBeans.get(position).getPassword();
                provinceId = accountBeans.get(position).getProvinceId();
                try {
                    // The password is encoded with CryptoUtils before sending. Any exception from
                    // encoding is caught here, so no request is sent.
                    requestLogin(1, accountBeans.get(position).getCardId(),
                            CryptoUtils.encode(accountBeans.get(position).getPassword()), "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Records event 5005 before opening the add-account screen.
                AnalyticsUtils.onEvent(this, String.valueOf(5005));
                startActivity("AddAccountActy", new Intent(), false);
                finish();
            }


            if (accountAdapter != null) {
                accountAdapter.notifyDataSetChanged();
            }
            // The list stays disabled until AccountHandler receives a login result and enables it
            // again.
            accountListView.setEnabled(false);
        }
    }

    @Override
    public void refresh(Object... params) {

    }


    /**
     * Created on the main thread in onCreate, so dispatcher results run there and can touch views
     * directly.
     */
    private class AccountHandler extends Handler {
        private WeakReference<AccountManageAty> weakReference;

        public AccountHandler(AccountManageAty activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message is expected to carry a RequestTask in obj.
            RequestTask commonTask = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    // Only the login request (type 1) is handled; for other messages only
                    // hideLoading runs.
                    if (1 == commonTask.requestType) {
                        // Enables the list again, reversing the disable done in onItemClick.
                        accountListView.setEnabled(true);
                        UserLoginBean userInfo = (UserLoginBean) commonTask.result;
                        if (userInfo != null) {
                            //获取返回状态码
                            String status = userInfo.getStatus();
                            UserLoginDataBean loginDataBean = userInfo.getData();
                            // Status 1000 is treated as success; any other status opens the
                            // re-login dialog.
                            if (TextUtils.equals(status, "1000")) {
                                String rule_status= loginDataBean.getRule_status();
                                String regulations_status=loginDataBean.getRegulations_status();
                                mShareFileUtils.putString("rule_status", rule_status);
                                mShareFileUtils.putString("regulations_status",regulations_status);
                                mShareFileUtils.putString("rule_link",loginDataBean.getLink().getRule_info());
                                mShareFileUtils.putString("regulations_link",loginDataBean.getLink().getRegulations());
                                mShareFileUtils.putString("xnuid_data", loginDataBean.getXnuid());
                                mShareFileUtils.putString("settingid_data",loginDataBean.getSettingid());

                                UserLoginInfoBean infoBean = loginDataBean.getInfo();

                                // This local cardId shadows the static field, which is why the
                                // selected card is read below as AccountManageAty.cardId.
                                String cardId = infoBean.getCardId();
                                String name = infoBean.getName();

                                //保存到缓存
                                mShareFileUtils.putString("cardid", cardId);
                                mShareFileUtils.putString("mycardid", cardId);
                                LogUtils.debug("loginBean", "主卡卡号" + cardId);
                                mShareFileUtils.putString("codeid", infoBean.getCodeId());
                                mShareFileUtils.putString("customerid", infoBean.getCustomerId());
                                mShareFileUtils.putString("loginname", infoBean.getLoginName());
                                mShareFileUtils.putString("name", name);
                                mShareFileUtils.putString("bigCustomerFlag",infoBean.getBigCustomerFlag());
                                mShareFileUtils.putBoolean("isAutoLogin",true);
                                // userid, userpwd, username and provinceId come from the static
                                // fields of the tapped account, not from the server reply.
                                mShareFileUtils.putString("userid", AccountManageAty.cardId);
                                mShareFileUtils.putString("userpwd", AesCipher.encrypt((password)));
                                mShareFileUtils.putString("username", userName);
                                // The local provinceId is not declared until further down, so this
                                // still reads the static field.
                                mShareFileUtils.putString("provinceId",provinceId);

                                // When regulations_status is "0", the articles page opens with no
                                // transition animation.
                                if (TextUtils.equals("0",regulations_status)){
                                    Intent intent=new Intent(AccountManageAty.this,ArticlesWebActy.class);
                                    startActivity(intent);
                                    overridePendingTransition(0,0);
                                }
                                // From here on, provinceId is the value the server returned, and
                                // that value is what gets saved.
                                String provinceId = infoBean.getProvinceId();
                                // Stores the account with the server's card, name and province and
                                // the selected account's plain password, which saveAccount
                                // encrypts.
                                saveAccount(name,cardId,password,provinceId);
                                ((MyApplication) getApplication()).refreshUserInfo();


                                // Flashes the check mark, which the timer hides after 200 ms.
                                showCheckAnimation();

                            } else {
                                showReLoginDialog();

                            }
                        } else {
                            // A null result shows a generic error toast, and the list stays
                            // enabled.
                            toastShow.show("系统异常，请稍后重试");

                        }
                    }
                    break;
            }
            // Runs for every message after the switch, whatever its code.
            hideLoading();
        }

    }



}
