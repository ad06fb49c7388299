/*
 * Lists the user's bindings in a RecyclerView and lets the user unbind an entry or start the bind
 * flow for it. Every request goes through handleAction, which picks a request by action code,
 * attaches ResultHandler and dispatches it. Results come back to ResultHandler.handleMessage and
 * are routed by the task's requestType. onResume requests the list (action 0) every time the
 * screen comes forward. A successful unbind asks for the list again, and an action 1000 result
 * opens a verification, web or lock screen depending on the returned status.
 */
package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.adapter.EjoyBindAdapter;
import com.welmenia.oilthankhd.adapter.ItemClickListener;
import com.welmenia.oilthankhd.bean.DataBean;
import com.welmenia.oilthankhd.bean.EjoyBindBean;
import com.welmenia.oilthankhd.bean.EjoyUnBindBean;
import com.welmenia.oilthankhd.bean.IndexDownejoyBran;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class BindManagerActy extends BaseActivity {
    private EjoyBindAdapter adapter;
    private ImageView leftImage;
    private ResultHandler handler;
    private RelativeLayout leftLayout;
    private TextView centerTitle;
    private TextView leftTitle;
    /**
     * Holds the list from the latest response with status "1000"; null until then. Item clicks
     * index into it by adapter position.
     */
    private List<EjoyBindBean.DataBean> beans;
    private RecyclerView recyclerView;
    /**
     * Read in initData, which onCreate finishes before onResume sends the first list request with
     * it.
     */
    private String customerId;

    /**
     * The dialog cannot be closed by back or by an outside touch, so only its two buttons dismiss
     * it. OK sends the unbind request (action 1) before dismissing.
     */
    private void showUnbindDialog() {
        View unBindView = View.inflate(BindManagerActy.this, R.layout.default_unbind_dialog, null);
        final TextView tv_ok = (TextView) unBindView.findViewById(R.id.tv_ok);
        final TextView tv_cancle = (TextView) unBindView.findViewById(R.id.tv_cancle);
        final AlertDialog unBindDialog = new AlertDialog.Builder(BindManagerActy.this)
                .setView(unBindView)
                .create();
        unBindDialog.setCanceledOnTouchOutside(false);
        unBindDialog.setCancelable(false);
        WindowManager.LayoutParams lp = unBindDialog.getWindow().getAttributes();
        unBindDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        unBindDialog.getWindow().setAttributes(lp);
        unBindDialog.show();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unBindDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUnbind();
                if (null != unBindDialog) {
                    unBindDialog.dismiss();
                }
            }
        });
    }

    private void requestUnbind() {
        handleAction(1, customerId);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // The adapter is set again after the new list is passed in, so the RecyclerView rebinds
        // every row.
        adapter.setBindings(beans);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_bind_manager_acty, null);
    }

    /**
     * Actions 0, 1 and 1000 build a task with params[0] as the id; 2000 builds one without
     * parameters, and no other action builds a task. With no network (type 0) it returns before
     * showLoading, so no spinner appears and no request is sent.
     */
    @Override
    protected void handleAction(int action, String... params) {
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        if (NetworkUtils.getNetworkType(this) == 0) {
            return;
        }
        RequestTask task = null;
        showLoading();
        if (action == 0) {
            task = RequestFactory.createRequestWithId(this, mShareFileUtils, params[0], R.string.ejoy_bind);
            task.requestType = 0;
        } else if (1 == action) {
            task = RequestFactory.createRequestWithId(this, mShareFileUtils, params[0], R.string.ejoy_unbind);
            task.requestType = 1;
        } else if (1000 == action) {
            task = RequestFactory.createRequestWithId(this, mShareFileUtils, params[0], R.string.ejoy_index);
            task.requestType = 1000;
        } else if (2000 == action) {
            task = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.ejoy_add_index);
            task.requestType = 2000;
        }
        // ResultHandler receives the result; it is created in initData, which runs before any
        // request can be sent.
        task.handler = handler;
        mRequestDataSingleUitls.dispatch(task);
    }

    @Override
    protected void initLayout() {
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftImage = (ImageView) findViewById(R.id.left_image);
        centerTitle = (TextView) findViewById(R.id.center_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_bind);
    }

    @Override
    protected void initViews() {
        leftLayout.setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new ItemClickListener(recyclerView, new ItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // A flag of "0" asks to confirm an unbind, "1" sends action 1000 for the customer,
                // and any other flag does nothing. Entries whose type is not "ejoy" only show a
                // toast saying an upgrade is needed.
                EjoyBindBean.DataBean databean = beans.get(position);
                if (null != databean) {
                    String type = databean.getType();
                    if (TextUtils.equals("ejoy", type)) {
                        String flag = databean.getFlag();
                        if (TextUtils.equals("0", flag)) {
                            showUnbindDialog();
                        } else if (TextUtils.equals("1", flag)) {
                            handleAction(1000, customerId);
                        }
                    } else {
                        ToastUtils.showToast(BindManagerActy.this, "需要升级使用");
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    protected void initData() {
        leftTitle.setVisibility(View.VISIBLE);
        leftImage.setImageResource(R.drawable.back_icon);
        centerTitle.setText("绑定管理");
        handler = new ResultHandler(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new EjoyBindAdapter(BindManagerActy.this);
        getComInfo();
        customerId = mShareFileUtils.getString("customerid", "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.left_layout:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh(Object... params) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        // initData runs before initViews here, the reverse of the web view screen, so the handler
        // and adapter exist before the click listeners are attached.
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        // Asking for the list on every resume shows binding changes made in the verification or
        // web screens once the user returns.
        super.onResume();
        handleAction(0, customerId);
    }

    /**
     * 请求结果回调
     */
    private class ResultHandler extends Handler {
        private WeakReference<BindManagerActy> activityRef;

        public ResultHandler(BindManagerActy activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message is expected to carry a RequestTask in obj; its requestType matches the
            // action that created it in handleAction.
            RequestTask requestTask = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    // Every path through this switch, and any message whose what is not 8000, ends
                    // with hideLoading.
                    switch (requestTask.requestType) {
                        case 0: {
                            EjoyBindBean tag = (EjoyBindBean) requestTask.result;
                            if (null != tag) {
                                String status = tag.getStatus();
                                if (TextUtils.equals("1000", status)) {
                                    // The old list is emptied and then replaced by the response
                                    // data, which may itself be null; the list is only refreshed
                                    // when the status is "1000".
                                    if (null != beans) {
                                        beans.clear();
                                    }
                                    beans = tag.getData();
                                    refreshList();
                                }
                            }
                            hideLoading();
                            return;
                        }
                        case 1: {
                            EjoyUnBindBean tag = (EjoyUnBindBean) requestTask.result;
                            if (null != tag) {
                                String status = tag.getStatus();
                                // On status "1000" the list is requested again with action 0, so
                                // the removed entry disappears from the screen.
                                if (TextUtils.equals("1000", status)) {
                                    handleAction(0, customerId);
                                }
                            }
                            hideLoading();
                            return;
                        }
                        case 1000: {
                            IndexDownejoyBran indexDownejoyBran = (IndexDownejoyBran) requestTask.result;
                            if (null != indexDownejoyBran) {
                                String status = indexDownejoyBran.getStatus();
                                String msg1 = indexDownejoyBran.getMsg();
                                Intent intent = new Intent();
                                // Status "5001" needs non-null data from the response, marks it
                                // with laterOn "no" and opens VerifyPhoneNumberActy; "6001" and
                                // "8001" open the returned message as a URL in
                                // PublicNoAppendWebShowActy; "6010" passes the message to
                                // UserLockActy. Any other status opens nothing.
                                if (TextUtils.equals(status, "5001")) {
                                    DataBean data = indexDownejoyBran.getData();
                                    data.setLaterOn("no");
                                    intent.putExtra("data", data);
                                    intent.putExtra("must_verify", "bind");
                                    intent.putExtra("verify_type", "indexEjoy");
                                    intent.setClass(BindManagerActy.this, VerifyPhoneNumberActy.class);
                                    startActivity(intent);
                                    overridePendingTransition(0, 0);
                                } else if (TextUtils.equals(status, "6001") || TextUtils.equals(status, "8001")) {
                                    intent.putExtra("goToUrl", msg1);
                                    intent.setClass(BindManagerActy.this, PublicNoAppendWebShowActy.class);
                                    startActivity(intent);
                                } else if (TextUtils.equals(status, "6010")) {
                                    intent.putExtra("CP_MSG", msg1);
                                    intent.putExtra("must_verify", "bind");
                                    intent.setClass(BindManagerActy.this, UserLockActy.class);
                                    startActivity(intent);
                                    overridePendingTransition(0, 0);
                                }
                            }
                            break;
                        }
                        default:
                            hideLoading();
                            return;
                    }
                    break;
                default:
                    break;
            }
            hideLoading();
        }
    }

}
