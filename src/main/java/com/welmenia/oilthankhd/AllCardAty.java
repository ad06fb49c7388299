/*
 * Shows the user's fuel cards as a filterable list so one can be picked and returned to the
 * calling screen. onCreate wires the views, then initData shows the stored card number, creates
 * the adapter and requests the card list, and only then attaches the listeners that use it. The
 * request's reply comes back through the handler, which fills cards and refreshes the list, or
 * clears the session and opens the login screen. Every way out sets RESULT_OK with a "cardId"
 * extra.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmenia.oilthankhd.adapter.AllCardAdapter;
import com.welmenia.oilthankhd.bean.AllCardBean;
import com.welmenia.oilthankhd.bean.GetAllCardBean;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.welmenia.oilthankhd.tools.ViewUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.util.ArrayList;

/**
 * 所有加油卡信息列表
 */
public class AllCardAty extends BaseActivity {

    private ListView cardList;
    private TextView totalView;
    private TextView cardNumView;
    /**
     * Backing list for the adapter; item clicks look up the chosen card here by list position.
     */
    private ArrayList<AllCardBean> cards = new ArrayList<AllCardBean>();
    private AllCardAdapter adapter;
    ImageView closeButton;
    LinearLayout cardNumLayout;
    EditText searchInput;

    /**
     * Rebinds the adapter to the list each time and updates the total label, so a reply with three
     * cards shows "共3张".
     */
    private void updateList() {
        adapter.setCards(cards);
        cardList.setAdapter(adapter);
        totalView.setText("共" + cards.size() + "张");
    }

    /**
     * Last card-list reply; the handler reads its response code, card list and error message.
     */
    GetAllCardBean cardInfo;

    /**
     * Created in onCreate on the main thread, so replies are handled on the UI thread and may
     * touch views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RequestTask rt1 = (RequestTask) msg.obj;
            switch (msg.what) {
                // Success code from the dispatcher; only replies to request type 1, the card-list
                // request, are handled.
                case 8000:
                    //到加油卡列表
                    if (rt1.requestType == 1) {
                        cardInfo = (GetAllCardBean) rt1.result;
                        if ("0".equals(cardInfo.response)) {
                            // 第一张卡不进入列表
                            if (null != cardInfo && cardInfo.info != null
                                    && cardInfo.info.size() > 0) {
                                // subList(1, size) skips the first card. With four cards returned,
                                // indices 1 to 3 are added. With one card the range is empty and
                                // the list stays empty.
                                cards.addAll(cardInfo.info.subList(1,
                                        cardInfo.info.size()));
                            }
                            updateList();
                        } else if ("11".equals(cardInfo.response)) {
                            // 跳转到登录
                            mShareFileUtils.putString("balance", "");
                            // Response "11" means the session is no longer valid. Every stored
                            // session value is set to an empty string, then the application logs
                            // out.
                            mShareFileUtils.putString("cardid", "");
                            mShareFileUtils.putString("codeid", "");
                            mShareFileUtils.putString("customerid", "");
                            mShareFileUtils.putString("grade", "");
                            mShareFileUtils.putString("lasttime", "");
                            mShareFileUtils.putString("loginname", "");
                            mShareFileUtils.putString("name", "");
                            mShareFileUtils.putString("xnuid_data", "");
                            mShareFileUtils.putString("settingid_data", "");
                            ((MyApplication) getApplication()).logout();
                            // Opens the login screen by its registered name through the base
                            // activity helper.
                            Intent intent = new Intent();
                            startActivity("LoginAty", intent,
                                    false);
                        } else {
                            // Any other response code shows the server's result text as a toast.
                            ToastUtils.showToast(AllCardAty.this, cardInfo.result);
                        }
                    }
                    break;
                // Connection-failure code; the base activity's timeout dialog is shown instead of
                // the list.
                case 8002:
                    // 连接失败
                    timeOutDialog();
                    break;
                default:
                    break;

            }
            // Runs for every message code, so the loading indicator opened in handleAction is
            // dismissed on success, failure or an unhandled code.
            hideLoading();
        }
    };

    @Override
    public void refresh(Object... obj) {

    }

    @Override
    protected View getContentView() {
        return this.getLayoutInflater().inflate(R.layout.card_num_pop, null);
    }

    /**
     * Sends the request for one action id; str[0] carries the card number passed from initData.
     */
    @Override
    protected void handleAction(int actionID, String... str) {
        // 未联网退出方法
        if (NetworkUtils.getNetworkType(this) == 0) {
            // Offline exit happens before showLoading, so no spinner is left waiting for a reply
            // that will never come.
            return;
        }
        showLoading();
        // Takes the dispatcher returned after pending requests are cleared, so this request is
        // dispatched on its own.
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask rt1 = null;
        // 获取所有加油卡
        if (actionID == 1) {
            rt1 = RequestFactory.createRequestWithId(
                    this,
                    mShareFileUtils,
                    str[0],
                    R.string.getallcardinfo);
            rt1.requestType = actionID;
        }
        // Replies are routed to this activity's handler, which reads requestType to tell which
        // request finished.
        rt1.handler = handler;
        mRequestDataSingleUitls.dispatch(rt1);
    }

    @Override
    protected void initLayout() {
        closeButton = (ImageView) findViewById(R.id.close_pop);
        cardList = (ListView) findViewById(R.id.card_num_list);
        cardNumView = (TextView) findViewById(R.id.card_num);
        totalView = (TextView) findViewById(R.id.card_num_total);
        cardNumLayout = (LinearLayout) findViewById(R.id.card_num_layout);
        // Makes the card-number panel partly see-through with an alpha of 70.
        ViewUtils.setBackgroundAlpha(cardNumLayout, 70);
        searchInput = (EditText) findViewById(R.id.auto_input_edit);
    }

    @Override
    protected void initViews() {
        cardNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header keeps the currently stored card and returns it unchanged.
                String cardId = mShareFileUtils.getString("cardid", "");
                Intent intent = new Intent();
                intent.putExtra("cardId", cardId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The card at the tapped position in cards is returned as the new selection.
                String cardId = cards.get(position).CARD_ID;
                Intent intent = new Intent();
                intent.putExtra("cardId", cardId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cardId = mShareFileUtils.getString("cardid", "");
                Intent intent = new Intent();
                intent.putExtra("cardId", cardId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cursor is shown on the first touch. Returning false lets the EditText still
                // handle the touch for focus and typing.
                searchInput.setCursorVisible(true);
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String newStr = editable.toString();
                LogUtils.log("0000", "Input -- Str = " + newStr);
                // Each edit passes the full current text to the adapter as a keyword and redraws
                // the list. An empty string is passed when the field is cleared.
                adapter.setFilterKeyword(newStr);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        // The stored card number is shown in the header and sent as the request argument.
        setFullScreen();
        String cardId = mShareFileUtils.getString("cardid", "");
        cardNumView.setText(cardId);
        // The adapter must exist before the request is sent and before initViews adds the text
        // watcher, because both use it.
        adapter = new AllCardAdapter(this);
        // 进入所有加油卡界面
        handleAction(1, cardId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the layout has a
        // search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Order matters: views are found first, data and the adapter are set up next, and
        // listeners are attached last.
        initLayout();
        initData();
        initViews();
    }

    @Override
    public void onClick(View v) {

    }
}
