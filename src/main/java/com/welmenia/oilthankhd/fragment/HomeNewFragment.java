/*
 * Drives the home tab: showMessage sends a home_page request through MessageDispatcher, and
 * resultHandler passes a successful answer to handleData, which rebuilds six LinearLayout sections
 * from scratch and gives the templates with ids 1 to 10 to HomeTemplateAdapter. No network, a
 * failed request, a missing answer or a status other than "0" shows the tappable empty text
 * instead, and tapping it reloads. The tab also reloads each time it is shown again. Taps on
 * section entries and on the pop-up's message and service rows all go through handleItemJump to
 * the host activity. Badge states are kept in fields, so the badge setters may be called before
 * the views exist; onCreateView reapplies those states once the base view is built.
 */
package com.welmenia.oilthankhd.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;
import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.adapter.home.HomeTemplateAdapter;
import com.welmenia.oilthankhd.bean.ComInfoBean;
import com.welmenia.oilthankhd.bean.home.BannerListBean;
import com.welmenia.oilthankhd.bean.home.HeadLinesListBean;
import com.welmenia.oilthankhd.bean.home.HomeInfoBean;
import com.welmenia.oilthankhd.bean.home.IconBeanListBean;
import com.welmenia.oilthankhd.bean.home.NoticeListBean;
import com.welmenia.oilthankhd.bean.home.PlateBean;
import com.welmenia.oilthankhd.bean.home.PlateListBean;
import com.welmenia.oilthankhd.bean.home.SpecialListBean;
import com.welmenia.oilthankhd.bean.home.TemplatesBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.BadgeView;
import com.welmenia.oilthankhd.tools.ImageLoader;
import com.zxing.code.scanner.CodeScannerActivity;

import java.util.ArrayList;

/**
 * Home tab of GuidPageFraAty: loads home_page and shows its banner, icon functions, notice,
 * headlines, special and plates, then its templates through HomeTemplateAdapter. Every tap on an
 * item ends in handleItemJump, which uses the main screen's jumpByType (native codes 1001–1031,
 * web pages, login).
 */
public class HomeNewFragment extends BaseFragment {

    /** Request type of the home_page request. */
    private static final int REQUEST_HOME_PAGE = 0;
    /**
     * Request code for the camera permission; onRequestPermissionsResult matches it to start
     * scanning once the permission is granted.
     */
    private static final int REQUEST_CAMERA = 1000;

    /** Shared instance handed out by addContent(), like the other tabs. */
    private static HomeNewFragment instance;

    private RecyclerView templateList;
    private TextView emptyText;
    private ImageView addFunctionIcon;
    private HomeTemplateAdapter templateAdapter;
    /** The sections above the templates: banner, icon functions, notice, headlines, special and plates. */
    private LinearLayout bannerRow, iconRow, noticeList, headlineList, specialRow, plateList;

    private PopupWindow addFunctionPopup;
    private ImageView serviceIcon;
    private LinearLayout scanLayout, messageLayout, serviceLayout;
    private View serviceLine;
    private BadgeView addBadge, serviceBadge;
    /** Badge states kept so that calls made before the view exists are applied later. */
    private boolean addBadgeVisible, serviceBadgeVisible;

    /**
     * Returns the same object on every call after the first, so its fields, the stored badge
     * states included, outlive a rebuild of its view.
     */
    public static HomeNewFragment addContent() {
        if (instance == null) {
            instance = new HomeNewFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The badges are reapplied after the base view is built; if their target views are still
        // null, the setters only store the state and return.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTopNavigationVisible(false);
        setAddFunctionBadge(addBadgeVisible);
        setServiceBadge(serviceBadgeVisible);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    protected void initViews(View view) {
        templateList = (RecyclerView) view.findViewById(R.id.rv_home);
        emptyText = (TextView) view.findViewById(R.id.tv_home_empty);
        addFunctionIcon = (ImageView) view.findViewById(R.id.iv_add_function);
        bannerRow = (LinearLayout) view.findViewById(R.id.ll_home_banner);
        iconRow = (LinearLayout) view.findViewById(R.id.ll_home_icon);
        noticeList = (LinearLayout) view.findViewById(R.id.ll_home_notice);
        headlineList = (LinearLayout) view.findViewById(R.id.ll_home_headlines);
        specialRow = (LinearLayout) view.findViewById(R.id.ll_home_special);
        plateList = (LinearLayout) view.findViewById(R.id.ll_home_plate);
        // The adapter inflates its rows without a parent, so they take the layout manager's
        // default params: full width here, as a page row.
        templateList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        templateAdapter = new HomeTemplateAdapter(getContext(), this);
        templateList.setAdapter(templateAdapter);

        // The pop-up and its rows are built once here and reused; showAddFunctionMenu sets its
        // size and touch behaviour each time it opens.
        addFunctionPopup = new PopupWindow(getContext());
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_add_function, null);
        addFunctionPopup.setContentView(popView);
        scanLayout = (LinearLayout) popView.findViewById(R.id.ll_scan);
        messageLayout = (LinearLayout) popView.findViewById(R.id.ll_message);
        serviceLayout = (LinearLayout) popView.findViewById(R.id.ll_service);
        serviceIcon = (ImageView) popView.findViewById(R.id.iv_service);
        serviceLine = popView.findViewById(R.id.line_service);
    }

    @Override
    protected void initData() {
        loadHomePage();
    }

    @Override
    protected void initListener() {
        // All five targets share this fragment's onClick, which dispatches on the view id.
        addFunctionIcon.setOnClickListener(this);
        emptyText.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each reveal records the home tab under fragmentFlag and reloads, so the content is fresh
        // after switching back.
        if (!hidden) {
            prefs.putInt("fragmentFlag", R.id.tab_home_layout);
            LogUtils.debug("0000", "-------首页可见-------");
            loadHomePage();
        }
    }

    /**
     * Passes the common sign and customerId from getComInfo in the order showMessage expects for
     * type 0: args[0] is the sign, args[1] the customerId.
     */
    private void loadHomePage() {
        ComInfoBean comInfo = getComInfo();
        showMessage(REQUEST_HOME_PAGE, comInfo.getSign(), comInfo.getCustomerId());
    }

    /**
     * Sends one request: type 0 is home_page with args sign and customerId.
     */
    @Override
    protected void showMessage(int type, String... args) {
        // When NetworkUtils reports type 0, the empty text is shown and no request is sent, so
        // loading never starts.
        if (NetworkUtils.getNetworkType(getActivity()) == 0) {
            showEmpty(null);
            return;
        }
        // A fresh dispatcher is taken from clearPending before each send.
        messageHandler = MessageDispatcher.clearPending();
        RequestTask task = null;
        if (type == REQUEST_HOME_PAGE) {
            task = RequestFactory.createRequestWithTwoParams(getActivity(), prefs, args[0], args[1], R.string.home_page);
            task.requestType = REQUEST_HOME_PAGE;
        }
        // An unknown type builds no task and returns without showing loading.
        if (task == null) {
            return;
        }
        // Loading shows only once a task exists; resultHandler hides it after any result message,
        // including ones it otherwise ignores.
        showLoading();
        task.handler = resultHandler;
        messageHandler.dispatch(task);
    }

    /**
     * Renders a home_page answer: templates the adapter can draw (ids 1 to 10) go to the list.
     */
    @Override
    public void handleData(Object... obj) {
        // obj[0] is cast to HomeInfoBean, so callers must pass that type first; a null array, an
        // empty array or a null element leads to the empty state.
        HomeInfoBean home = (obj != null && obj.length > 0) ? (HomeInfoBean) obj[0] : null;
        // Only status "0" counts as success; any other status shows the reply's msg, or the
        // default text when msg is empty.
        if (home == null || !TextUtils.equals("0", home.getStatus())) {
            showEmpty(home == null ? null : home.getMsg());
            return;
        }
        // The sections are filled before the template filter runs, so they still show when no
        // template passes it.
        showSections(home);
        ArrayList<TemplatesBean> shown = new ArrayList<>();
        if (home.getTemplates() != null) {
            for (TemplatesBean template : home.getTemplates()) {
                // Ids outside 1 to 10 and null entries are dropped; e.g. templates with ids 3, 12
                // and 7 leave a list of 3 and 7, in their original order.
                if (template != null && template.getTemplatesId() >= 1 && template.getTemplatesId() <= 10) {
                    shown.add(template);
                }
            }
        }
        templateAdapter.setTemplates(shown);
        // An empty filtered list still shows the empty text, even though the sections above have
        // just been filled.
        if (shown.isEmpty()) {
            showEmpty(null);
        } else {
            emptyText.setVisibility(View.GONE);
            templateList.setVisibility(View.VISIBLE);
        }
    }

    /** Fills the sections above the templates from the answer; each entry opens its link when tapped. */
    private void showSections(HomeInfoBean home) {
        // Clearing first makes every reload replace the previous entries rather than append to
        // them.
        for (LinearLayout section : new LinearLayout[]{bannerRow, iconRow, noticeList, headlineList, specialRow, plateList}) {
            section.removeAllViews();
        }
        if (home.getBanner() != null && home.getBanner().getList() != null) {
            for (BannerListBean b : home.getBanner().getList()) {
                // Picture heights differ by section: 120 dp for banners, 40 dp for icons and
                // notices, and 80 dp for headlines, specials and plate gifts.
                addEntry(bannerRow, b.getName(), b.getPicUrl(), 120, b.getType(), b.getRedirctUrl(), b.getGoodId());
            }
        }
        if (home.getIcon() != null && home.getIcon().getList() != null) {
            for (IconBeanListBean i : home.getIcon().getList()) {
                addEntry(iconRow, i.getName(), i.getPicUrl(), 40, i.getType(), i.getRedirctUrl(), i.getGoodId());
            }
        }
        if (home.getNotice() != null && home.getNotice().getList() != null) {
            for (NoticeListBean n : home.getNotice().getList()) {
                addEntry(noticeList, n.getName(), n.getPicUrl(), 40, n.getType(), n.getRedirctUrl(), n.getGoodId());
            }
        }
        if (home.getHeadlines() != null && home.getHeadlines().getList() != null) {
            for (HeadLinesListBean h : home.getHeadlines().getList()) {
                addEntry(headlineList, h.getName(), h.getPicUrl(), 80, h.getType(), h.getRedirctUrl(), h.getGoodId());
            }
        }
        if (home.getSpecial() != null && home.getSpecial().getList() != null) {
            for (SpecialListBean sp : home.getSpecial().getList()) {
                addEntry(specialRow, sp.getName(), sp.getPicUrl(), 80, sp.getType(), sp.getRedirctUrl(), sp.getGoodId());
            }
        }
        if (home.getPlate() != null) {
            for (PlateBean plate : home.getPlate()) {
                // Each plate first adds a text-only header entry that opens the plate's all-items
                // link; its empty picUrl means no picture, so the height 0 is never used.
                addEntry(plateList, plate.getName(), "", 0, plate.getAllType(), plate.getAllRedirctUrl(), "");
                // A new LinearLayout is horizontal by default, so addEntry gives each gift width 0
                // and weight 1 across this row.
                LinearLayout gifts = new LinearLayout(getContext());
                plateList.addView(gifts);
                // A null gift list is replaced by an empty one, which leaves the plate with only
                // its header.
                for (PlateListBean g : plate.getList() == null ? new ArrayList<PlateListBean>() : plate.getList()) {
                    // The entry text is the gift name, then on a second line the points followed
                    // by a fixed points suffix; e.g. name "Cup" with 200 points gives "Cup", a
                    // line break, then "200" and the suffix.
                    addEntry(gifts, g.getName() + "\n" + g.getPoints() + "积分", g.getPicUrl(), 80, g.getType(), g.getRedirctUrl(), g.getGoodId());
                }
            }
        }
    }

    /** One entry: its picture (heightDp high, if it has one) over its name, sharing a row's width with its neighbours. */
    private void addEntry(LinearLayout section, String name, String picUrl, int heightDp, final String type,
                          final String url, final String goodId) {
        LinearLayout entry = new LinearLayout(getContext());
        entry.setOrientation(LinearLayout.VERTICAL);
        // Entries without a picture get only their text.
        if (!TextUtils.isEmpty(picUrl)) {
            ImageView picture = new ImageView(getContext());
            // Converts dp to pixels with rounding: 120 dp at density 1.33 gives 159.6, plus 0.5
            // makes 160.1, which is cast down to 160.
            int height = (int) (heightDp * getResources().getDisplayMetrics().density + 0.5f);
            entry.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            ImageLoader.getInstance().loadCentered(getContext(), picUrl, picture);
        }
        TextView text = new TextView(getContext());
        text.setText(name);
        text.setGravity(Gravity.CENTER);
        entry.addView(text);
        // type, url and goodId are final so that the listener can capture them; the tap takes the
        // same route as the pop-up rows.
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleItemJump(type, url, goodId);
            }
        });
        // In a horizontal section every entry gets width 0 and weight 1, so n entries split the
        // width equally; in a vertical section each entry takes the full width with no weight.
        boolean row = section.getOrientation() == LinearLayout.HORIZONTAL;
        section.addView(entry, new LinearLayout.LayoutParams(row ? 0 : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, row ? 1 : 0));
    }

    private void showEmpty(String msg) {
        // Returns early if the views have not been found yet, e.g. when a result arrives before
        // initViews has run.
        if (emptyText == null) {
            return;
        }
        emptyText.setText(TextUtils.isEmpty(msg) ? "暂无内容，点击重新加载" : msg);
        emptyText.setVisibility(View.VISIBLE);
        // The list is hidden only when the adapter holds nothing, so templates from an earlier
        // load stay visible beneath the message.
        if (templateAdapter == null || templateAdapter.getItemCount() == 0) {
            templateList.setVisibility(View.GONE);
        }
    }

    /**
     * Created when the fragment is constructed, so it handles messages on that thread's looper;
     * msg.obj must be the RequestTask sent by showMessage.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RequestTask task = (RequestTask) msg.obj;
            switch (msg.what) {
                case MessageDispatcher.MESSAGE_GET_SUCCESS:
                    // Only the home_page type is rendered; a success for any other type still ends
                    // in hideLoading.
                    if (task.requestType == REQUEST_HOME_PAGE) {
                        handleData(task.result);
                    }
                    break;
                // This result shows the timeout dialog as well as the empty text; the other
                // non-success results show only the empty text.
                case MessageDispatcher.MESSAGE_POST_LOGGED_SUCCESS:
                    showTimeoutDialog();
                    showEmpty(null);
                    break;
                case MessageDispatcher.MESSAGE_POST_UNLOGGED_SUCCESS:
                case MessageDispatcher.MESSAGE_GET_UNLOGGED_SUCCESS:
                case MessageDispatcher.MESSAGE_FAILED:
                    showEmpty(null);
                    break;
                default:
                    break;
            }
            hideLoading();
        }
    };

    /**
     * Opens what a home item links to: type "1" a native page by code in url, "2" a web page
     * after login, "3" a web page. Empty links do nothing.
     */
    public void handleItemJump(String type, String url, String goodId) {
        LogUtils.debug("0000", "HomePage--统一的点击跳转 type = " + type + " url = " + url + " goodId = " + goodId);
        // Both type and url are required; goodId may be null and is turned into an empty string
        // before it is handed on.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(url)) {
            return;
        }
        // When the fragment is outside GuidPageFraAty, or detached so that getActivity is null,
        // the tap does nothing.
        if (getActivity() instanceof GuidPageFraAty) {
            ((GuidPageFraAty) getActivity()).jumpByType(type, url, goodId == null ? "" : goodId);
        }
    }

    /**
     * The state is stored before the null check so that onCreateView can apply it later; the
     * BadgeView is created once for its target and then reused.
     */
    public void setAddFunctionBadge(boolean visible) {
        addBadgeVisible = visible;
        if (addFunctionIcon == null || getContext() == null) {
            return;
        }
        if (addBadge == null) {
            addBadge = new BadgeView(getContext(), addFunctionIcon);
        }
        showDot(addBadge, visible);
    }

    /**
     * serviceIcon sits in the pop-up content built in initViews, so its badge can be set while the
     * pop-up is closed.
     */
    public void setServiceBadge(boolean visible) {
        serviceBadgeVisible = visible;
        if (serviceIcon == null || getContext() == null) {
            return;
        }
        if (serviceBadge == null) {
            serviceBadge = new BadgeView(getContext(), serviceIcon);
        }
        showDot(serviceBadge, visible);
    }

    /** A fixed 5 dp dot at the top right of its target, as on the mine tab. */
    private void showDot(BadgeView badge, boolean visible) {
        if (visible) {
            // Converts 5 dp to pixels with rounding, e.g. at density 3 it gives 15 plus 0.5, which
            // is cast to 15.
            int size = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
            badge.setWidth(size);
            badge.setHeight(size);
            badge.setBadgePosition(2);
            badge.show();
        } else {
            badge.hide();
        }
    }

    private void showAddFunctionMenu() {
        // The service row shows only when the online service is switched on.
        boolean online = TextUtils.equals("1", prefs.getString("ONLINE_SERVICE", ""));
        serviceLayout.setVisibility(online ? View.VISIBLE : View.GONE);
        serviceLine.setVisibility(online ? View.VISIBLE : View.GONE);
        // Size, transparent background, focus and outside touch are set on every open; with a
        // background, focusable and outside-touchable set, a tap outside the pop-up closes it.
        addFunctionPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        addFunctionPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        addFunctionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addFunctionPopup.setFocusable(true);
        addFunctionPopup.setOutsideTouchable(true);
        // The -100 px x offset moves the pop-up left of the icon's left edge.
        addFunctionPopup.showAsDropDown(addFunctionIcon, -100, 0);
    }

    private void startScan() {
        Intent intent = new Intent();
        intent.setClass(getContext(), CodeScannerActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_function:
                showAddFunctionMenu();
                break;
            case R.id.tv_home_empty:
                loadHomePage();
                break;
            case R.id.ll_scan:
                // Each pop-up row closes the pop-up before it acts.
                addFunctionPopup.dismiss();
                // From API 23 the camera permission is checked at run time; if it is missing, the
                // request goes out and scanning starts only from onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                    return;
                }
                startScan();
                break;
            case R.id.ll_message:
                addFunctionPopup.dismiss();
                // The message and service rows reuse the native-page route, with codes 1009 and
                // 1016.
                handleItemJump("1", "1009", "");
                break;
            case R.id.ll_service:
                addFunctionPopup.dismiss();
                handleItemJump("1", "1016", "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // Only the first result is checked, matching the single permission requested; a denial
            // or an empty result, as from an interrupted request, shows the permission dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                showPermissionDialog(getContext());
            }
        }
    }
}
