/*
 * Shows a pageable catalogue of gifts in a list or a grid, with a popup for points filtering and
 * sort order, plus add-to-cart, detail navigation and a support-chat entry. Becoming visible
 * (onHiddenChanged with false) starts loading: with credentials it sends the account check and the
 * notice check, and the account reply picks which navigation and category to load; without
 * credentials it loads the normal list at once. Server requests go through showMessage, which
 * builds a RequestTask by type and hands it to a dispatcher, and resultHandler receives each reply
 * and updates the shared gifts list, the paging fields and the adapters. Type 0 replies replace
 * the list, while types 1 and 3 (both answered as type 1) append to it; scroll listeners on both
 * views request the next page while pageNo is below maxPage and canLoadMore is set. The list is
 * cleared when the fragment is hidden and on resume, unless the ruleLeft preference marks a return
 * from the rules page.
 */
package com.welmenia.oilthankhd.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatParamsBody;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.ShowTipsInfoActy;
import com.welmenia.oilthankhd.adapter.ConvertAdapter;
import com.welmenia.oilthankhd.adapter.GridAdapter;
import com.welmenia.oilthankhd.bean.ActiveBean;
import com.welmenia.oilthankhd.bean.CheckAccountBean;
import com.welmenia.oilthankhd.bean.CheckYijieBean;
import com.welmenia.oilthankhd.bean.ComInfoBean;
import com.welmenia.oilthankhd.bean.GiftBean;
import com.welmenia.oilthankhd.bean.GiftBeanData;
import com.welmenia.oilthankhd.bean.GiftBeanInfo;
import com.welmenia.oilthankhd.bean.GoodBean;
import com.welmenia.oilthankhd.fragment.callback.FragmentHost;
import com.welmenia.oilthankhd.fragment.navigation.ShopGiftSecondNavigation;
import com.welmenia.oilthankhd.fragment.navigation.ShoppingSecondNavigation;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.popupwindow.ShopPopWindow;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.DensityUtils;
import com.welmenia.oilthankhd.tools.KefuHelper;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.welmenia.oilthankhd.tools.ViewUtils;
import com.welmenia.oilthankhd.view.ToggleButton;
import com.frame.utils.DrawableUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.util.ArrayList;

/**
 * Gift list fragment
 * Load and display gift lists of different categories
 */
public class ShoppingsFragment extends BaseFragment {

    /**
     * Single shared instance handed out by addContent; it is created on the first call and reused
     * afterwards, so every field below keeps its value while this tab is hidden and shown again.
     */
    private static ShoppingsFragment instance;
    private boolean sortSwitchOn = true; // State of the filter switch in the pop window
    TextView screeningView;
    TextView integralView;
    ShopPopWindow popWindow;
    LinearLayout integralLayout;
    Button saveButton;
    EditText startInput;
    EditText endInput;
    RelativeLayout rootLayout;
    private TextView scoreView;
    private TextView layoutToggleView;

    private TextView onlineServiceView;
    private ToggleButton toggleButton;
    /**
     * Last points balance text shown in integralView; set from the balance of each successful list
     * reply.
     */
    String integral = "0";
    /**
     * Page info from the latest replacing (type 0) list reply; its totalpageno and currentpageno
     * feed totalPages, listPage, gridPage and maxPage.
     */
    private GiftBeanInfo giftInfo;
    /**
     * false shows listView with ConvertAdapter, true shows gridView with GridAdapter; flipped only
     * by the right_right_title click and read by the list replies to choose which view to fill.
     */
    private boolean isGridMode;
    private ListView listView;
    private GridView gridView;
    private LinearLayout emptyLayout;
    private TextView noDataView;
    private ConvertAdapter listAdapter;
    private GridAdapter gridAdapter;
    /**
     * Page info from the latest appending (type 1) reply, read for the balance and maxPage.
     */
    private GiftBeanInfo pagedGiftInfo;
    /**
     * Page numbers taken from the replacing reply's currentpageno; 0 or 1 makes the reply bind a
     * fresh adapter instead of refreshing the current one.
     */
    private int listPage = 1;
    private int gridPage = 1;
    /**
     * Gate for scroll paging: set false when a next page is requested and set true again by a
     * successful type 0 or type 1 reply, so one page request is outstanding at a time.
     */
    private boolean canLoadMore;
    /**
     * Highest page the scroll listeners may request; pageNo is increased only while it is below
     * this value.
     */
    private int maxPage;
    /**
     * Page size sent by loadNormalList (4) and loadBigList (3).
     */
    private int listSize = 4;
    /**
     * One backing list shared by both adapters through setGifts; replies replace or append to it
     * in place and then notify the adapter, so clearing it empties whichever view is showing once
     * that adapter is notified.
     */
    private ArrayList<GiftBeanData> gifts = new ArrayList<GiftBeanData>();
    private TextView normalTab;
    private TextView bigTab;
    private TextView ruleTab;

    /**
     * Total page count parsed from the replacing reply.
     */
    private int totalPages;
    /**
     * Page size used by filter searches, scroll paging and the gift and default loaders;
     * loadNormalList and loadBigList overwrite it with 4 or 3.
     */
    private int pageSize = 4;
    /**
     * Sort order sent to the server: 2 when scoreSortDesc is true and 1 otherwise, as set by the
     * rel_score click and the loaders.
     */
    private int orderType = 2;
    /**
     * Points balance from the last list reply, sent as a parameter of every filter search (type
     * 3).
     */
    private String balance;
    /**
     * Points range from the filter popup, kept after the search so scroll paging repeats the same
     * range; both 0 means no range, and empty strings are sent in its place.
     */
    private int startScore;
    private int endScore;
    private String pendingGoodId; // Pending good ID for add-to-cart action
    /**
     * Current page for scroll paging and for the detail intents; reset to 1 whenever a new list or
     * search starts, and a value of 1 or less makes showMessage call initPrefs first.
     */
    private int pageNo = 1;
    private String switchState = "1"; // Filter switch value sent with the search request
    private String categoryType = "0"; // Gift category sent with list requests
    /**
     * Hosting activity cast in onCreateView; used to switch to the cart tab from the add-to-cart
     * dialog.
     */
    private FragmentHost tabSwitcher;
    /**
     * Container for second-level navigation, shown for showType 1 and 2 and hidden for any other
     * value.
     */
    private LinearLayout navLayout;
    private ShoppingSecondNavigation secondNavigation;
    private ShopGiftSecondNavigation giftSecondNavigation;
    private boolean isFilterSearch = true; // true: paging follows the plain list; false: paging follows the filtered search
    /**
     * Score sort direction; set true each time the fragment becomes visible, flipped by the
     * rel_score click, and mapped to orderType 2 when true and 1 when false.
     */
    private boolean scoreSortDesc;
    /**
     * Holds the builder of the latest error dialog from a list or cart reply; a new builder is
     * assigned for each dialog.
     */
    AlertDialog.Builder dialogBuilder;

    // Open the tips page
    private void startTipsActivity(Intent intent) {
        // page_tag 1 is the value the tips activity receives from this fragment; both rules entry
        // points in onClick pass through here.
        intent.putExtra("page_tag", 1);
        intent.setClass(getActivity(), ShowTipsInfoActy.class);
        startActivity(intent);
        // Passing 0 for both animations shows the tips page without a transition; the call must
        // follow startActivity to apply to it.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Set the left icon of a text view
     */
    private void setIconDrawable(TextView layoutToggleView, int resId) {
        Drawable icon = DrawableUtils.getDrawable(getContext(), resId);
        // Icons are sized to a 20dp square converted to pixels; setCompoundDrawables draws a
        // drawable within its bounds, so setBounds must come first.
        int size = DensityUtils.dip2px(getContext(), 20.0F);
        icon.setBounds(0, 0, size, size);
        layoutToggleView.setCompoundDrawables(icon, null, null, null);
    }

    // Display dialog prompt box
    private void showTipsDialog(String message) {
        // The dialog is built from the shop_dialog layout so the message view and confirm button
        // can be found before the dialog is created.
        View dialogView = View.inflate(getContext(), R.layout.shop_dialog, null);
        TextView messageView = (TextView) dialogView.findViewById(R.id.tv_shop_content);
        TextView confirmButton = (TextView) dialogView.findViewById(R.id.tv_ok);
        AlertDialog wrappedDialog = new AlertDialog.Builder(getContext()).setView(dialogView).create();

        // The dialog can only be closed with its button
        wrappedDialog.setCanceledOnTouchOutside(false);
        wrappedDialog.setCancelable(false);

        // Window attributes are edited after create so both sizes wrap the content and the
        // dialog_bg colour replaces the default window background.
        WindowManager.LayoutParams params = wrappedDialog.getWindow().getAttributes();
        wrappedDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wrappedDialog.getWindow().setAttributes(params);
        wrappedDialog.show();
        messageView.setText(message);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Confirming sends request type 6 with the current customer id and then closes the
                // dialog; resultHandler has no branch for type 6, so its reply only ends in
                // hideLoading.
                ComInfoBean comInfoBean = getComInfo();
                showMessage(6, new String[]{comInfoBean.getCustomerId()});
                if (wrappedDialog != null) {
                    wrappedDialog.dismiss();
                }
            }
        });
    }


    // Show second-level navigation based on showType
    private void showNavigation(int showType) {
        // showType 1 (no credentials) binds the shopping second navigation and loads the normal
        // list; the navigation object must exist before loadNormalList calls selectNotice on it.
        if (showType == 1) {
            navLayout.setVisibility(View.VISIBLE);
            secondNavigation = new ShoppingSecondNavigation(getActivity());
            secondNavigation.bindViews(navLayout);
            secondNavigation.setListeners();
            loadNormalList();
        } else {
            // showType 2 comes from an account check reply whose showType is "2"; it binds the
            // gift navigation, which loadGiftList needs, and loads category "1".
            if (showType == 2) {
                navLayout.setVisibility(View.VISIBLE);
                giftSecondNavigation = new ShopGiftSecondNavigation(getActivity());
                giftSecondNavigation.bindViews(navLayout);
                giftSecondNavigation.setListeners();
                loadGiftList();
            } else {
                // Any other value hides the navigation and requests category "2" directly.
                // Example: with scoreSortDesc true, pageNo 1 and pageSize 4 this sends type 0 with
                // "1", "4", "2", "2".
                navLayout.setVisibility(View.GONE);
                categoryType = "2";
                orderType = scoreSortDesc ? 2 : 1;
                pageNo = 1;
                showMessage(0, new String[]{pageNo + "", pageSize + "", orderType + "", categoryType});
            }
        }

    }

    /**
     * Returns the one shared fragment, creating it on the first call only; later calls get it back
     * with its list, paging and filter state intact.
     */
    public static ShoppingsFragment addContent() {
        if (instance == null) {
            instance = new ShoppingsFragment();
        }
        return instance;
    }

    private void loadData() {
        // A logged-in user sees the points area, and the listing waits for the account check reply
        // (type 4), which chooses the navigation; the notice check (type 5) is sent alongside and
        // may open the tips dialog.
        if (hasCredentials()) {
            integralLayout.setVisibility(View.VISIBLE);
            ComInfoBean info = getComInfo();
            String customerId = info.getCustomerId();
            showMessage(4, new String[]{customerId});
            showMessage(5, new String[]{customerId});

        } else {
            integralLayout.setVisibility(View.GONE);
            // Without credentials the points area is hidden and the normal list loads straight
            // away.
            showNavigation(1);
        }
    }

    // Switch display
    ToggleButton.OnToggleChangedListener toggleListener = new ToggleButton.OnToggleChangedListener() {
        // Keeps the switch's drawn state and sortSwitchOn in step; the save button later turns
        // sortSwitchOn into switchState "1" or "2".
        @Override
        public void onToggle(boolean on) {
            if (on) {
                // Open
                toggleButton.toggleOn();
                sortSwitchOn = true;
            } else {
                // Close
                toggleButton.toggleOff();
                sortSwitchOn = false;
            }
        }
    };

    // Render points sorting toggle button
    private void updateScoreView() {
        // Runs each time the filter popup opens: turns the switch on when sortSwitchOn is set (a
        // switch that is off keeps its own state), re-attaches the listener, and styles the score
        // button to match scoreSortDesc.
        if (sortSwitchOn) {
            toggleButton.toggleOn();
        }
        toggleButton.setOnToggleChanged(toggleListener);
        Drawable icon = null;
        int hexValue;
        // Descending (true) gets the red up arrow, red text and red border, ascending the black
        // down arrow, gray text and gray border, the same styling the rel_score click applies.
        if (scoreSortDesc) {
            icon = DrawableUtils.getDrawable(getActivity(), R.drawable.arrow_up_red);
            hexValue = R.color.message_colors;
        } else {
            icon = DrawableUtils.getDrawable(getActivity(), R.drawable.arrow_down_black);
            hexValue = R.color.show_gray_colors;
        }
        scoreView.setTextColor(getColor(hexValue));
        scoreView.setBackgroundResource((hexValue == R.color.message_colors) ? R.drawable.pop_input_border_red : R.drawable.pop_input_border_gray);
        scoreView.setCompoundDrawables(null, null, icon, null);
    }

    /**
     * Set up arrow up icon
     */
    private void setArrowUp() {
        // Shown while the filter popup is open; setArrowDown puts the down arrow back on save and
        // on dismiss.
        Drawable icon = DrawableUtils.getDrawable(getActivity(), R.drawable.arrow_up_white);
        screeningView.setCompoundDrawables(null, null, icon, null);
    }

    /**
     * Set up arrow down icon
     */
    private void setArrowDown() {
        Drawable icon = DrawableUtils.getDrawable(getActivity(), R.drawable.arrow_down_white);
        screeningView.setCompoundDrawables(null, null, icon, null);
    }

    // Shop success dialog
    private void showAddCartDialog() {
        // Shown after a successful add-to-cart reply. The positive button hands a new transaction
        // to the host's showFragment with the cart tab id, shows the shared cart fragment in it,
        // commits, and asks the cart to load; the negative button only closes the dialog.
        new AlertDialog.Builder(getActivity()).setTitle("成功添加购物车").setPositiveButton("去购物车", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                //点击购物车按钮
                FragmentTransaction transaction;
                ShoppingsCartFragment cartContent = ShoppingsCartFragment.addContent();
                transaction = getFragmentManager().beginTransaction();
                // tabSwitcher is assigned in onCreateView, so this needs the fragment's view to
                // have been created.
                tabSwitcher.showFragment(transaction, R.id.tab_shopping_cart_layout);
                transaction.show(cartContent);
                // FragmentTransaction.commit is scheduled rather than run at once, so loadCart(0)
                // below may start before the cart is shown.
                transaction.commit();
                //加载购物车数据
                cartContent.loadCart(0);
            }
        }).setNegativeButton("继续挑选", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        }).show();
    }

    /**
     * Builds and sends one server request. type picks the endpoint and how the reply is handled: 0
     * and 1 query the gift list with four positional args (0 replaces the list, 1 appends), 2 adds
     * a good to the cart, 3 queries the gift list with all given args and is answered as type 1,
     * and 4, 5 and 6 pass all args to the account, notice and notice-confirm checks. Any exception
     * while building or sending is caught and printed.
     */
    @Override
    protected void showMessage(int type, String... args) {
        try {
            // A network type of 0 ends the call with no request and no reply, so nothing reaches
            // resultHandler and flags such as canLoadMore stay as the caller left them.
            int netState = NetworkUtils.getNetworkType(getActivity());
            if (0 == netState) {
                return;
            }
            // For a first page (pageNo 1 or less) initPrefs runs before the request is built;
            // later pages reuse prefs as it is.
            if (pageNo <= 1) initPrefs();
            // messageHandler is replaced with what clearPending returns on every call, before the
            // new task is created.
            messageHandler = MessageDispatcher.clearPending();
            RequestTask task = null;
            if (type == 0) {
                // Arguments are passed by position; callers send page, size, order and category
                // for types 0 and 1, with an empty order string from loadNormalList and
                // loadBigList.
                task = RequestFactory.createRequest(getActivity(), prefs, args[0], args[1], args[2], args[3], R.string.giftlist);
                task.requestType = 0;
            } else {
                if (1 == type) {
                    task = RequestFactory.createRequest(getActivity(), prefs, args[0], args[1], args[2], args[3], R.string.giftlist);
                    task.requestType = 1;
                } else {
                    if (2 == type) {
                        task = RequestFactory.createRequest(getActivity(), prefs, args[0], args[1], args[2], args[3], R.string.giftadd);
                        task.requestType = 2;
                    } else {
                        if (3 == type) {
                            // Type 3 passes the whole argument array; the filter callers send
                            // size, order, page, switch state, balance, range start, range end and
                            // category, in that order.
                            task = RequestFactory.createRequestWithArgs(getActivity(), prefs, R.string.giftlist, args);
                            task.requestType = 1;
                        } else {
                            if (4 == type) {
                                task = RequestFactory.createRequestWithArgs(getActivity(), prefs, R.string.checkAccount, args);
                                task.requestType = 4;
                            } else {
                                if (5 == type) {
                                    task = RequestFactory.createRequestWithArgs(getActivity(), prefs, R.string.checkYijie, args);
                                    task.requestType = 5;
                                } else if (6 == type) {
                                    task = RequestFactory.createRequestWithArgs(getActivity(), prefs, R.string.checkYijieNotice, args);
                                    task.requestType = 6;
                                }
                            }
                        }
                    }
                }
            }
            // Replies are routed to resultHandler, which reads task.requestType to choose how to
            // handle each one.
            task.handler = resultHandler;
            messageHandler.dispatch(task);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize UI
     */
    @Override
    protected void initViews(View root) {
        // rootLayout is the base class's leftLayout; initListener makes this fragment its click
        // listener.
        rootLayout = leftLayout;
        screeningView = (TextView) root.findViewById(R.id.screening);
        layoutToggleView = (TextView) root.findViewById(R.id.right_right_title);
        onlineServiceView = (TextView) root.findViewById(R.id.right_title);
        screeningView.setVisibility(View.VISIBLE);
        integralView = (TextView) root.findViewById(R.id.show_integral);
        integralLayout = (LinearLayout) root.findViewById(R.id.integral_layout);
        emptyLayout = (LinearLayout) root.findViewById(R.id.gift_show_none);

        noDataView = (TextView) root.findViewById(R.id.txt_nodata);
        normalTab = (TextView) root.findViewById(R.id.txt_normal);
        bigTab = (TextView) root.findViewById(R.id.txt_big);
        ruleTab = (TextView) root.findViewById(R.id.txt_rule);
        listView = (ListView) root.findViewById(R.id.listView);
        gridView = (GridView) root.findViewById(R.id.girdView);


        // The popup content comes from shopping_pop_window, so the save button, range inputs,
        // score button and switch found below belong to the popup, not to root.
        popWindow = new ShopPopWindow(getActivity());
        View popupLayout = popWindow.createView(R.layout.shopping_pop_window);
        LinearLayout popWindowLayout = (LinearLayout) popupLayout.findViewById(R.id.pop_window_layout);
        // Set semi-transparent background
        ViewUtils.setBackgroundAlpha(popWindowLayout, 90);
        saveButton = (Button) popupLayout.findViewById(R.id.save);
        ViewUtils.setBackgroundAlpha(saveButton, 255);
        startInput = (EditText) popupLayout.findViewById(R.id.pop_start_input);
        endInput = (EditText) popupLayout.findViewById(R.id.pop_end_input);
        scoreView = (TextView) popupLayout.findViewById(R.id.rel_score);
        toggleButton = (ToggleButton) popupLayout.findViewById(R.id.id_setting_switch);
        navLayout = (LinearLayout) root.findViewById(R.id.nav_layout);
    }

    /**
     * Refresh the list and grid adapters
     */
    @Override
    public void handleData(Object... resultData) {
        // Both login branches do the same thing: an existing list adapter is told the shared gifts
        // list changed, then the grid adapter is, and the grid step is skipped when no grid
        // adapter exists.
        if (hasCredentials()) {
            // Notify gift list adapter data update
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            if (gridAdapter == null) {
                return;
            }
            // Notify gift list adapter data update
            gridAdapter.notifyDataSetChanged();
        } else {
            // Notify gift list adapter data update
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            if (gridAdapter == null) {
                return;
            }
            // Notify gift list adapter data update
            gridAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping;
    }

    /**
     * Sets the filter label and allows scroll paging from the start.
     */
    @Override
    protected void initData() {
        screeningView.setText(R.string.screening);
        canLoadMore = true;
    }

    /**
     * Wires all click, scroll and dismiss listeners; the views and popup children used here are
     * found in initViews, so that must run first.
     */
    @Override
    protected void initListener() {
        layoutToggleView.setOnClickListener(this);
        onlineServiceView.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        canLoadMore = true;
        // Click event for filter button
        screeningView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.onEvent(getContext(), String.valueOf(3006));
                updateScoreView();
                // toggleShow anchors the popup on integralLayout; updateScoreView runs first so
                // the popup opens with the current switch and sort styling.
                popWindow.toggleShow(integralLayout);
                setArrowUp();
            }
        });
        // Filter button click event
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the popup before searching; the list is cleared here and refilled by the
                // type 1 reply to the search.
                popWindow.toggleShow(integralLayout);
                setArrowDown();
                /** Start the points filtering logic below */
                gifts.clear();
                // switchState is "1" when the popup switch is on and "2" when it is off.
                switchState = sortSwitchOn ? "1" : "2";
                // Get user-entered min and max points values
                String startString = startInput.getText().toString();
                String endString = endInput.getText().toString();
                // Blank inputs count as 0. Example: start blank and end "300" give startScore 0
                // and endScore 300, a range that is still sent because not both are 0.
                if ("".equals(startString)) startString = "0";
                if ("".equals(endString)) endString = "0";
                // parseInt throws on text that is not a whole number or is out of int range;
                // such input counts as no points range.
                try {
                    // Both values are parsed in one try, so an invalid end value also resets a
                    // valid start to 0 and the search runs with no range.
                    startScore = Integer.parseInt(startString);
                    endScore = Integer.parseInt(endString);
                } catch (NumberFormatException e) {
                    ToastUtils.showToast(getActivity(), "请输入有效的积分");
                    startScore = 0;
                    endScore = 0;
                }
                // If entered values are in reverse order, swap them
                if (startScore > endScore) {
                    // Example: start 500 and end 100 become startScore 100 and endScore 500.
                    int swapTemp = endScore;
                    endScore = startScore;
                    startScore = swapTemp;
                }
                // Resetting pageNo and isFilterSearch makes later scroll paging continue this
                // search with the same range, switch value and balance.
                pageNo = 1;
                isFilterSearch = false; // Paging now follows the filtered search
                // Both 0 means no range, so empty strings fill the start and end slots of the type
                // 3 argument list.
                if (startScore == 0 && endScore == 0) {
                    showMessage(3, pageSize + "", orderType + "", pageNo + "", switchState, balance, "", "", categoryType);
                } else {
                    showMessage(3, pageSize + "", orderType + "", pageNo + "", switchState, balance, startScore + "", endScore + "", categoryType);
                }
                // Clear displayed values
                startInput.setText("");
                endInput.setText("");
            }
        });
        // Toggle points sorting
        scoreView.setOnClickListener(this);
        // Toggle display as list or grid
        layoutToggleView.setOnClickListener(this);
        // Close pop
        popWindow.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Any dismiss of the popup puts the down arrow back.
            @Override
            public void onDismiss() {
                setArrowDown();
            }
        });
        // Opens the detail for the tapped row with its goodid and the current order and page as
        // strings; position indexes gifts directly, so the list must hold the same items the
        // adapter shows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (gifts != null && gifts.size() > 0) {
                        // buyFlag "2" or "3" picks the fictitious detail page; any other value,
                        // including null, keeps DetailActy.
                        String state = gifts.get(position).buyFlag;
                        Intent intent = new Intent();
                        intent.putExtra("goodid", gifts.get(position).goodid);
                        intent.putExtra("order", orderType + "");
                        intent.putExtra("page", pageNo + "");
                        String target = "DetailActy";
                        if (TextUtils.equals("2", state) || TextUtils.equals("3", state)) {
                            // buyFlag 2 or 3 opens the fictitious goods detail page
                            target = "FictitiousGoodDetailActy";
                        }
                        startTargetActivity(target, intent, true);
                    }
                } catch (Exception e) {
                    // A position outside gifts raises an exception that is caught here, so such a
                    // tap is ignored.
                    e.printStackTrace();
                }
            }
        });
        // Set scroll listener
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // onScroll fires repeatedly while scrolling; the checks below keep it to one request
            // per page.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page when the last row becomes visible
                int lastRow = firstVisibleItem + visibleItemCount;
                // Example: firstVisibleItem 2 and visibleItemCount 2 with 4 items give lastRow 4,
                // the bottom, so the next page may be requested.
                if (lastRow == totalItemCount) {
                    // Requests only while pages remain, no page request is outstanding and the
                    // list is non-empty; the non-empty check stops an empty view, where lastRow
                    // and totalItemCount are both 0, from paging.
                    if (pageNo < maxPage && canLoadMore && gifts != null && gifts.size() > 0 && listView != null) {
                        pageNo++;
                        canLoadMore = false; // Prohibit display next page
                        // true continues the plain list with type 1; false repeats the last filter
                        // search (type 3) at the new page with the same range, switch value and
                        // balance.
                        if (isFilterSearch) {
                            showMessage(1, pageNo + "", pageSize + "", orderType + "", categoryType);

                        } else {
                            if (startScore == 0 && endScore == 0) {
                                showMessage(3, pageSize + "", orderType + "", pageNo + "", switchState, balance, "", "", categoryType);
                            } else {
                                showMessage(3, pageSize + "", orderType + "", pageNo + "", switchState, balance, startScore + "", endScore + "", categoryType);
                            }
                        }
                    }
                }
            }
        });

        // Same detail navigation as the list, but without a try, so a position outside gifts is
        // not absorbed here.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (gifts != null) {
                    String state = gifts.get(position).buyFlag;
                    Intent intent = new Intent();
                    intent.putExtra("goodid", gifts.get(position).goodid);
                    intent.putExtra("order", orderType + "");
                    intent.putExtra("page", pageNo + "");
                    String target = "DetailActy";
                    if (TextUtils.equals("2", state) || TextUtils.equals("3", state)) {
                        // buyFlag 2 or 3 opens the fictitious goods detail page
                        target = "FictitiousGoodDetailActy";
                    }
                    startTargetActivity(target, intent, true);
                }
            }
        });
        // Set scroll listener
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page when the last row becomes visible
                int lastRow = firstVisibleItem + visibleItemCount;
                if (lastRow == totalItemCount) {
                    // Grid paging mirrors the list listener and advances the same pageNo and
                    // canLoadMore, so switching views keeps one page counter.
                    if (pageNo < maxPage && canLoadMore && gifts != null && gifts.size() > 0 && gridView != null) {
                        pageNo++;
                        canLoadMore = false; // Prohibit display next page
                        if (isFilterSearch) {
                            showMessage(1, pageNo + "", pageSize + "", orderType + "", categoryType);
                        } else {
                            if (startScore == 0 && endScore == 0) {
                                showMessage(3, pageSize + "", orderType + "", pageNo + "", switchState, balance, "", "", categoryType);
                            } else {
                                showMessage(3, pageSize + "", orderType + "", pageNo + "", switchState, balance, startScore + "", endScore + "", categoryType);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Clear loading UI and adapter data
     */
    public void createLoadingView() {
        // ruleLeft is set when the rules page is opened from the left title; the first call
        // afterwards resets the flag and keeps the list, so the user comes back to the same items.
        // Otherwise the shared list is emptied and the list adapter notified.
        boolean hideRule = prefs.getBoolean("ruleLeft", false);
        if (hideRule) {
            prefs.putBoolean("ruleLeft", false);
            return;
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
        if (gifts != null && gifts.size() > 0) {
            gifts.clear();
            // Notify gift list adapter data update
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Click event handler
     */
    @Override
    public void onClick(View v) {
        // One intent is created up front and used by whichever branch starts an activity; ids not
        // listed fall through without action.
        Intent targetIntent = new Intent();
        switch (v.getId()) {
            // Query rules
            case R.id.left_layout:
                AnalyticsUtils.onEvent(getContext(), String.valueOf(3001));
                // Setting ruleLeft makes the next createLoadingView and onResume keep the list
                // instead of clearing it.
                prefs.putBoolean("ruleLeft", true);
                startTipsActivity(targetIntent);
                break;
            // Add to cart
            case R.id.rel_addshopcar:
                // Adding to the cart needs a login; without one the login page opens and nothing
                // else happens.
                if (!hasCredentials()) {
                    // Jump to login page
                    startTargetActivity("LoginAty", targetIntent, false);
                    return;
                }
                // The clicked view's tag must hold the GiftBeanData of its row.
                GiftBeanData giftContent = (GiftBeanData) v.getTag();
                // Remembered so the success reply can add this id to the local cart, since the
                // reply itself carries no link to the tapped gift.
                pendingGoodId = giftContent.goodid;
                String buyFlagNorm = giftContent.buyFlag;
                // Gifts with buyFlag "2" or "3" are not added here; they open the fictitious
                // detail page with the same extras a row tap uses.
                if (TextUtils.equals("2", buyFlagNorm) || TextUtils.equals("3", buyFlagNorm)) {
                    targetIntent.putExtra("goodid", giftContent.goodid);
                    targetIntent.putExtra("order", orderType + "");
                    targetIntent.putExtra("page", pageNo + "");
                    startTargetActivity("FictitiousGoodDetailActy", targetIntent, true);
                    return;
                }
                // The local cart from the application object is sent with the request as id and
                // quantity strings.
                MyApplication myApplication = (MyApplication) getActivity().getApplication();
                // Determine if shopping cart is empty
                if (myApplication.getCartGoods() != null && myApplication.getCartGoods().size() > 0) {
                    StringBuffer cartGoodIds = new StringBuffer();
                    StringBuffer goodQtys = new StringBuffer();
                    // A single item sends its id and quantity unchanged.
                    if (1 == myApplication.getCartGoods().size()) {
                        cartGoodIds.append(myApplication.getCartGoods().get(0).cartgoodid);
                        goodQtys.append(myApplication.getCartGoods().get(0).goodqty);
                        showMessage(2, giftContent.goodid, cartGoodIds.toString(), goodQtys.toString(), "");
                    } else {
                        // Several items are joined with "_" and the trailing "_" is removed.
                        // Example: ids A and B with quantities 1 and 2 give "A_B" and "1_2".
                        if (myApplication.getCartGoods().size() > 1) {
                            for (GoodBean cartGood : myApplication.getCartGoods()) {
                                cartGoodIds.append(cartGood.cartgoodid).append("_");
                                goodQtys.append(cartGood.goodqty).append("_");
                            }
                            String cartIdParam = cartGoodIds.substring(0, cartGoodIds.length() - 1);
                            String qtyParam = goodQtys.substring(0, goodQtys.length() - 1);
                            showMessage(2, giftContent.goodid, cartIdParam, qtyParam, "");
                        }
                    }
                } else {
                    // With no local cart both the id and quantity strings are sent empty.
                    showMessage(2, giftContent.goodid, "", "", "");
                }
                break;
            // Points sorting
            case R.id.rel_score:
                Drawable icon1;
                // Only the sort state and styling change here; no request is sent, and the new
                // orderType takes effect in the next request that sends it.
                if (!scoreSortDesc) {
                    orderType = 2; // Sort descending based on orderType.
                    pageNo = 1; // Reset initial page
                    icon1 = DrawableUtils.getDrawable(getActivity(), R.drawable.arrow_up_red);
                    scoreView.setTextColor(getColor(R.color.message_colors));
                    scoreView.setBackgroundResource(R.drawable.pop_input_border_red);
                    scoreSortDesc = true;
                } else {
                    orderType = 1; // Sort ascending based on orderType.
                    pageNo = 1; // Reset initial page
                    icon1 = DrawableUtils.getDrawable(getActivity(), R.drawable.arrow_down_black);
                    scoreSortDesc = false;
                    scoreView.setTextColor(getColor(R.color.show_gray_colors));
                    scoreView.setBackgroundResource(R.drawable.pop_input_border_gray);
                }
                // Set icon
                scoreView.setCompoundDrawables(null, null, icon1, null);
                break;
            // List/grid toggle
            case R.id.right_right_title:
                AnalyticsUtils.onEvent(getContext(), String.valueOf(3005));
                // The target view's adapter is created and bound with the shared gifts list on
                // first use and only refreshed after that; the icon shows the mode the next tap
                // switches to.
                if (!isGridMode) { // Currently list display, switch to grid display
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    if (gridAdapter == null) {
                        gridAdapter = new GridAdapter(getActivity());
                        // Set adapter data
                        gridAdapter.setGifts(gifts);
                        gridView.setAdapter(gridAdapter);
                    } else {
                        gridAdapter.setGifts(gifts);
                        gridAdapter.notifyDataSetChanged();
                    }

                    isGridMode = true;
                    setIconDrawable(layoutToggleView, R.drawable.list_icon);
                } else { // Currently grid display, switch to list display
                    listView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    if (listAdapter == null) {
                        listAdapter = new ConvertAdapter(getActivity());
                        // Set adapter data
                        listAdapter.setGifts(gifts);
                        listView.setAdapter(listAdapter);
                    } else {
                        listAdapter.setGifts(gifts);
                        listAdapter.notifyDataSetChanged();
                    }
                    setIconDrawable(layoutToggleView, R.drawable.grid_icon);
                    isGridMode = false;
                }
                break;
            // Customer service chat
            case R.id.right_title:
                // Starts a support chat through KefuHelper with a fixed page title and start page
                // in ChatParamsBody; the empty string argument is passed as is.
                AnalyticsUtils.onEvent(getContext(), String.valueOf(2011));
                // Initialize chat parameters
                ChatParamsBody chatParamsBody = new ChatParamsBody();
                chatParamsBody.startPageTitle = "礼品列表_Android"; // Customer service session title
                chatParamsBody.startPageUrl = "http://www.giftclub.example?souce=android_lplb"; // Set start page URL
                // Start chat
                KefuHelper.startKefuChat(getContext(), prefs, "", chatParamsBody);
                break;
            // Jump to login page
            case R.id.txt_login:
                startTargetActivity("LoginAty", targetIntent, false);
                break;
            // Query rules
            case R.id.txt_rule:
                // Opens the rules page like the left title but does not set ruleLeft, so coming
                // back clears the list in onResume.
                AnalyticsUtils.onEvent(getContext(), String.valueOf(3001));
                startTipsActivity(targetIntent);
                break;
        }
    }

    /**
     * layoutToggleView and the left title are used right after super.onCreateView returns, so the
     * base class must have bound them by then. tabSwitcher requires the host activity to implement
     * FragmentHost, or the cast throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Adds the underline flag to the left title's paint so the rules entry looks like a link.
        getLeftTitle().getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //Underline
        setLeftTitle("兑换规则", R.color.center_title_colors);
        setCenterTitle("兑换礼品");
        layoutToggleView.setVisibility(View.VISIBLE);
        tabSwitcher = (FragmentHost) getActivity();
        return view;
    }

    /**
     * Hiding empties the shared list; showing restarts the flow with descending sort, loadData,
     * the online service entry from prefs, and this tab's id stored under fragmentFlag.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // TRUE: This page becomes invisible
        if (hidden) {
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
            if (gifts != null && gifts.size() > 0) {
                gifts.clear();
                // Notify gift list adapter data update
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }

        } else { // FALSE: This page becomes visible
            // Every return to this tab resets the sort to descending, so orderType is 2 for the
            // first request.
            scoreSortDesc = true;
            orderType = scoreSortDesc ? 2 : 1; // based on scoreSortDesc state
            loadData();
            // The online service entry appears only when ONLINE_SERVICE equals "1"; a missing
            // value defaults to empty and hides it.
            String serviceFlag = prefs.getString("ONLINE_SERVICE", "");
            boolean showOnline = TextUtils.equals("1", serviceFlag);
            if (showOnline) {
                onlineServiceView.setVisibility(View.VISIBLE);
                // Set icon
                setIconDrawable(onlineServiceView, R.drawable.pop_online);
            } else {
                onlineServiceView.setVisibility(View.GONE);
            }
            prefs.putInt("fragmentFlag", R.id.tab_shopping_layout);
            LogUtils.info("0000", "-------兑换可见-------");
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that creates the fragment. msg.obj is the RequestTask sent by showMessage, and its
     * requestType tells which request the result answers.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RequestTask msgTask = (RequestTask) msg.obj;
            switch (msg.what) {

                // Handle response data
                case 8000:
                    switch (msgTask.requestType) {

                        // Get total gift list
                        case 0:
                            // Type 0 replaces the list; response "0" is the branch that updates
                            // the view.
                            final GiftBean allGiftBean = (GiftBean) msgTask.result;
                            if ("0".equals(allGiftBean.response)) {
                                // Render gift list
                                giftInfo = allGiftBean.infos;
                                integral = giftInfo.balance;
                                integralView.setText(integral);
                                balance = giftInfo.balance; // Record user points
                                // Paging fields are parsed from the reply's strings: totalpageno
                                // feeds totalPages and maxPage, currentpageno feeds listPage and
                                // gridPage.
                                totalPages = Integer.parseInt(giftInfo.totalpageno);
                                listPage = Integer.parseInt(giftInfo.currentpageno);
                                gridPage = Integer.parseInt(giftInfo.currentpageno);
                                if (giftInfo.totalpageno != null && !"".equals(giftInfo.totalpageno)) {
                                    maxPage = Integer.parseInt(giftInfo.totalpageno);
                                } else {
                                    maxPage = 1;
                                }
                                // The list is cleared and refilled in place so adapters already
                                // holding it see the new items.
                                gifts.clear();
                                gifts.addAll(allGiftBean.gift);

                                if (gifts.size() == 0) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    emptyLayout.setVisibility(View.GONE);
                                }

                                if (isGridMode) {
                                    listView.setVisibility(View.GONE);
                                    gridView.setVisibility(View.VISIBLE);
                                    setIconDrawable(layoutToggleView, R.drawable.list_icon);
                                    gridPage = Integer.parseInt(giftInfo.currentpageno);
                                    // Page 0 or 1 binds a new grid adapter; a later page refreshes
                                    // the existing one.
                                    if (gridPage == 0 || gridPage == 1) {
                                        gridAdapter = new GridAdapter(getActivity());
                                        // Set adapter data
                                        gridAdapter.setGifts(gifts);
                                        gridView.setAdapter(gridAdapter);
                                    } else {
                                        gridAdapter.setGifts(gifts);
                                        gridAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    listView.setVisibility(View.VISIBLE);
                                    gridView.setVisibility(View.GONE);
                                    // Use icon
                                    setIconDrawable(layoutToggleView, R.drawable.grid_icon);
                                    int currentIndex = listPage;
                                    int maxIndex = totalPages;
                                    // Page 0 or 1 binds the list adapter again, creating it only
                                    // if missing; other pages just refresh it.
                                    if (listPage == 0 || listPage == 1) {
                                        currentIndex = listPage;
                                        maxIndex = totalPages;
                                        // Set adapter data
                                        if (listAdapter == null) {
                                            listAdapter = new ConvertAdapter(getActivity());
                                        }
                                        listAdapter.setGifts(gifts);
                                        listView.setAdapter(listAdapter);
                                    } else {
                                        listAdapter.setGifts(gifts);
                                        listAdapter.notifyDataSetChanged();
                                    }
                                }
                                // A successful reply reopens scroll paging.
                                canLoadMore = true;
                            } else {
                                // Response "11" clears the stored user fields, drops the user from
                                // the application and opens login; the type 1 and type 2 branches
                                // handle it the same way.
                                if ("11".equals(allGiftBean.response)) {
                                    prefs.putString("balance", "");
                                    prefs.putString("cardid", "");
                                    prefs.putString("codeid", "");
                                    prefs.putString("customerid", "");
                                    prefs.putString("grade", "");
                                    prefs.putString("lasttime", "");
                                    prefs.putString("loginname", "");
                                    prefs.putString("name", "");
                                    prefs.putString("xnuid_data", "");
                                    prefs.putString("settingid_data", "");
                                    MyApplication.class.cast(getActivity().getApplication()).clearUser();
                                    Intent goLoginIntent = new Intent();
                                    startTargetActivity("LoginAty", goLoginIntent, false);
                                } else {
                                    // Other codes show the server's result text and the no-data
                                    // view; canLoadMore keeps whatever value it had.
                                    ToastUtils.showToast(getActivity(), allGiftBean.result);
                                    noDataView.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        case 1:
                            // Type 1 answers both next-page loads and filter searches, appending
                            // to the shared list.
                            final GiftBean moreGiftBean = (GiftBean) msgTask.result;
                            if ("0".equals(moreGiftBean.response)) {
                                // Render gift list
                                pagedGiftInfo = moreGiftBean.infos;
                                integral = pagedGiftInfo.balance;
                                integralView.setText(integral);
                                balance = pagedGiftInfo.balance; //Record user points
                                // A missing or empty totalpageno leaves maxPage at 1, which stops
                                // further paging since pageNo is never below 1.
                                if (pagedGiftInfo.totalpageno != null && !"".equals(pagedGiftInfo.totalpageno)) {
                                    maxPage = Integer.parseInt(pagedGiftInfo.totalpageno);
                                } else {
                                    maxPage = 1;
                                }
                                gifts.addAll(moreGiftBean.gift);
                                if (isGridMode) {
                                    // Render Gift list
                                    if (gifts.size() == 0) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyLayout.setVisibility(View.GONE);
                                    }

                                    // pageNo 1 means a new search or list, so a fresh grid adapter
                                    // is bound; later pages refresh the current one. Example: a
                                    // filter search resets pageNo to 1, so its reply binds a new
                                    // adapter over the cleared and refilled list.
                                    if (pageNo == 1) {
                                        // Set adapter data
                                        gridAdapter = new GridAdapter(getActivity());
                                        gridAdapter.setGifts(gifts);
                                        gridView.setAdapter(gridAdapter);
                                    } else {
                                        gridAdapter.setGifts(gifts);
                                        gridAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Render Gift list
                                    if (gifts.size() == 0) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyLayout.setVisibility(View.GONE);
                                    }

                                    int temp = pageNo;
                                    int lastPage = maxPage;
                                    if (pageNo == 1) {
                                        temp = pageNo;
                                        lastPage = maxPage;
                                        // Set adapter data
                                        listAdapter = new ConvertAdapter(getActivity());
                                        listAdapter.setGifts(gifts);
                                        listView.setAdapter(listAdapter);
                                    } else {
                                        listAdapter.setGifts(gifts);
                                        listAdapter.notifyDataSetChanged();
                                    }
                                }
                                canLoadMore = true;
                            } else {
                                // Login expired
                                if ("11".equals(moreGiftBean.response)) {
                                    // Clear relevant user cache
                                    prefs.putString("balance", "");
                                    prefs.putString("cardid", "");
                                    prefs.putString("codeid", "");
                                    prefs.putString("customerid", "");
                                    prefs.putString("grade", "");
                                    prefs.putString("lasttime", "");
                                    prefs.putString("loginname", "");
                                    prefs.putString("name", "");
                                    prefs.putString("xnuid_data", "");
                                    prefs.putString("settingid_data", "");
                                    // Reset current user credentials
                                    MyApplication.class.cast(getActivity().getApplication()).clearUser();
                                    // Jump to login page
                                    Intent goLoginIntent = new Intent();
                                    startTargetActivity("LoginAty", goLoginIntent, false);
                                } else {
                                    // Other response codes, dialog popup prompt
                                    dialogBuilder = new AlertDialog.Builder(getActivity());
                                    // Other codes show the server's result text in a dialog with a
                                    // confirm button and reveal the no-data view.
                                    dialogBuilder.setMessage(moreGiftBean.result).setPositiveButton(getString(R.string.sure), null).show();
                                    noDataView.setVisibility(View.VISIBLE);
                                }


                            }
                            break;
                        // Add product to shopping cart
                        case 2:
                            // Type 2 answers the add-to-cart request.
                            final ActiveBean addCartBean = ActiveBean.class.cast(msgTask.result);
                            if ("0".equals(addCartBean.response)) { // Successfully added to shopping cart
                                showAddCartDialog(); // Show "Continue shopping" and "Go to cart" dialog
                                MyApplication myApplication = MyApplication.class.cast(getActivity().getApplication());
                                GoodBean tempGoodBean = new GoodBean();
                                // The local cart gets the remembered good id with quantity "1".
                                tempGoodBean.cartgoodid = pendingGoodId;
                                tempGoodBean.goodqty = "1";
                                myApplication.addCartGood(tempGoodBean);
                                if (myApplication.getCartGoods() != null && myApplication.getCartGoods().size() > 0) {
                                    int cartCount = 0;
                                    // The badge count is the sum of all local quantities. Example:
                                    // existing quantities "1" and "2" plus the new "1" give 4.
                                    for (int index = 0; index < myApplication.getCartGoods().size(); index++) {
                                        cartCount += Integer.parseInt(myApplication.getCartGoods().get(index).goodqty);
                                    }
                                    ShoppingsCartFragment.addContent().updateBadge(true, cartCount);
                                } else {
                                    // An empty cart passes false and 0 to the badge.
                                    ShoppingsCartFragment.addContent().updateBadge(false, 0);
                                }
                            } else {
                                if ("11".equals(addCartBean.response)) {
                                    prefs.putString("balance", "");
                                    prefs.putString("cardid", "");
                                    prefs.putString("codeid", "");
                                    prefs.putString("customerid", "");
                                    prefs.putString("grade", "");
                                    prefs.putString("lasttime", "");
                                    prefs.putString("loginname", "");
                                    prefs.putString("name", "");
                                    prefs.putString("xnuid_data", "");
                                    prefs.putString("settingid_data", "");
                                    MyApplication app = MyApplication.class.cast(getActivity().getApplication());
                                    app.clearUser();
                                    Intent goLoginIntent = new Intent();
                                    startTargetActivity("LoginAty", goLoginIntent, false);
                                } else {
                                    // Show failed to add to cart message
                                    dialogBuilder = new AlertDialog.Builder(getActivity());
                                    dialogBuilder.setMessage(addCartBean.result).setPositiveButton(getString(R.string.sure), null).show();
                                }
                            }
                            break;

                        // get check account result
                        case 4:
                            // Type 4: only a success reply with showType "2" switches to the gift
                            // navigation; any other reply, failures included, falls back to
                            // category "2" without navigation.
                            CheckAccountBean checkAccountBean = CheckAccountBean.class.cast(msgTask.result);
                            if ("0".equals(checkAccountBean.response) && TextUtils.equals("2", checkAccountBean.showType)) {
                                // Show gift top navigation
                                showNavigation(2);
                            } else {
                                // Show regular navigation
                                showNavigation(3);
                            }
                            break;
                        // show YiJie result
                        case 5:
                            // Type 5: the tips dialog opens only for a success reply with showDiv
                            // "1", showing the reply's msg.
                            CheckYijieBean checkYijieBean = CheckYijieBean.class.cast(msgTask.result);
                            if ("0".equals(checkYijieBean.response) && TextUtils.equals("1", checkYijieBean.showDiv)) {
                                // Show notice dialog
                                showTipsDialog(checkYijieBean.msg);
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                // 8002 shows the timeout dialog; list flags such as canLoadMore are left
                // unchanged, so paging stays blocked if a page request timed out.
                case 8002:
                    showTimeoutDialog();
                    break;
                default:
                    break;
            }
            // Runs for every message, including request types with no branch above.
            hideLoading();
        }

    };

    /**
     * Only defers to the base class.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    // Set activity onResume
    @Override
    public void onResume() {
        super.onResume();
        // After createLoadingView the list is cleared again here unless the ruleLeft early return
        // happened there; in that case this block is skipped and the gifts are kept.
        boolean keepList = prefs.getBoolean("ruleLeft", false);
        createLoadingView();
        if (!keepList && gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
        if (!keepList && gifts != null && gifts.size() > 0) {
            gifts.clear();
            // Notify gift list adapter data update
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads the first page of the normal list (category "2", page size 4) with an empty order
     * value and makes paging follow the plain list. Requires secondNavigation, which only
     * showNavigation(1) creates.
     */
    public void loadNormalList() {
        // Normal gifts
        categoryType = "2";
        secondNavigation.selectNotice();
        // The list is cleared and both adapters notified before the request, so old items
        // disappear while the new page loads.
        gifts.clear();
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        normalTab.setTextColor(Color.WHITE);
        bigTab.setTextColor(Color.BLACK);
        ruleTab.setTextColor(Color.BLACK);
        canLoadMore = true;
        isFilterSearch = true;
        pageNo = 1;
        listSize = 4;
        pageSize = 4;

        listPage = 1;
        showMessage(0, listPage + "", listSize + "", "", categoryType);
    }

    /**
     * Same as loadNormalList but with page size 3 and gridPage as the page; it touches no
     * navigation and leaves isFilterSearch as it was, so paging keeps the last mode set.
     */
    public void loadBigList() {
        // Big gifts
        categoryType = "2";
        gifts.clear();
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        normalTab.setTextColor(Color.BLACK);
        bigTab.setTextColor(Color.WHITE);
        ruleTab.setTextColor(Color.BLACK);
        canLoadMore = true;
        pageNo = 1;
        listSize = 3;
        pageSize = 3;

        gridPage = 1;
        showMessage(0, gridPage + "", listSize + "", "", categoryType);
    }

    // Load the gift list for the gift navigation
    public void loadGiftList() {
        // Loads category "1" for the gift navigation with the current pageSize and the order from
        // scoreSortDesc. Requires giftSecondNavigation, which only showNavigation(2) creates;
        // canLoadMore and isFilterSearch keep their previous values.
        categoryType = "1";
        giftSecondNavigation.selectNotice();
        gifts.clear();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        normalTab.setTextColor(Color.WHITE);
        bigTab.setTextColor(Color.BLACK);
        ruleTab.setTextColor(Color.BLACK);
        orderType = scoreSortDesc ? 2 : 1;
        pageNo = 1;
        showMessage(0, pageNo + "", pageSize + "", orderType + "", categoryType);
    }

    /**
     * Like loadGiftList but for category "2" and without touching any navigation; only the list
     * adapter is notified before the reply arrives.
     */
    public void loadDefaultList() {
        categoryType = "2";
        gifts.clear();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        normalTab.setTextColor(Color.WHITE);
        bigTab.setTextColor(Color.BLACK);
        ruleTab.setTextColor(Color.BLACK);
        orderType = scoreSortDesc ? 2 : 1;
        pageNo = 1;
        showMessage(0, pageNo + "", pageSize + "", orderType + "", categoryType);
    }

}
