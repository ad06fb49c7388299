/*
 * Shows a paged catalogue of gifts bought with points, in either a list or a grid, and lets the
 * user add a gift to the exchange cart. handleAction builds a request through RequestFactory and
 * dispatches it. The reply comes back to handler, which appends the page to the shared gifts list,
 * updates the visible adapter and re-enables paging through canLoad. Scrolling to the bottom of
 * either view increments pageNo and requests the next page; restorePage undoes that increment when
 * the request fails or no network is found. onResume reloads from page one, unless PageMode.mode
 * is 2, in which case the saved sort order and page are restored without a reload.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.adapter.ConvertAdapter;
import com.welmenia.oilthankhd.adapter.GridAdapter;
import com.welmenia.oilthankhd.bean.ActiveBean;
import com.welmenia.oilthankhd.bean.GiftBean;
import com.welmenia.oilthankhd.bean.GiftBeanData;
import com.welmenia.oilthankhd.bean.GiftBeanInfo;
import com.welmenia.oilthankhd.bean.GoodBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.page.PageMode;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.util.ArrayList;

/**
 * <p>积分兑换界面</p>
 */
public class ConvertAty extends BaseActivity {
  private TextView titleText, loginText, backText, settingText, tipsText,
      scoreText, noDataText;
  private RelativeLayout scoreLayout;
  private ListView listView;
  private GridView gridView;

  private boolean gridMode;// true：网格模式，false：列表模式

  private TextView balanceText;
  private ImageView arrowImage;

  private String goodId;

  private GridAdapter gridAdapter;
  private ConvertAdapter convertAdapter;
  /**
   * Single list shared by both adapters, so the two views always show the same rows. Each page is
   * appended to it, and it is cleared only by a sort change or by a normal onResume reload.
   */
  private ArrayList<GiftBeanData> gifts = new ArrayList<GiftBeanData>();

  /**
   * Info from the latest successful list reply: balance, page count and the URLs opened by the
   * notice and rule buttons. It stays null until the first success, and those buttons do nothing
   * until then.
   */
  private GiftBeanInfo giftInfo;

  /**
   * Loading row shown under the list while more pages remain. It is added only when page 1 arrives
   * and is not the last page, and it is removed on the last page, on a sort change and in onPause.
   */
  private View footerView;

  /**
   * 是否可以加载下一页的标志
   */
  private boolean canLoad;

  /**
   * Chooses the order the next press on the score bar requests: true switches to sort order 2,
   * false to order 1. It starts false, and onResume does not reset it.
   */
  private boolean descending;

  private int pageSize = 4;
  /**
   * Page count parsed from the last list reply; paging stops once pageNo reaches it. It is zero
   * before any reply, so no scroll can request a next page before the first page arrives.
   */
  private int totalPages;
  /**
   * Sort code sent with every list request and passed to the detail page as the order extra;
   * onResume reads it back from PageMode.order.
   */
  private int sortOrder = 1;
  /**
   * One-based number of the page last requested. It is incremented before a next-page request and
   * stepped back by restorePage if that request fails.
   */
  private int pageNo = 1;

  AlertDialog.Builder dialogBuilder;

  /**
   * Receives finished RequestTasks. requestType tells which of the two actions in handleAction
   * produced the result, and the loading indicator is hidden after every message, whatever the
   * outcome.
   */
  Handler handler = new Handler() {
    public void handleMessage(android.os.Message msg) {
      RequestTask reqTask = (RequestTask) msg.obj;
      switch (msg.what) {
        case 8000:
          switch (reqTask.requestType) {
            case 1:
              GiftBean giftBean = (GiftBean) reqTask.result;
              if ("0".equals(giftBean.response)) {
                backText.setText("兑换须知");
                giftInfo = giftBean.infos;
                balanceText.setText(giftInfo.balance);
                totalPages = Integer.parseInt(giftInfo.totalpageno);
                // The new page is appended rather than substituted, so gifts holds every page
                // loaded since the last clear.
                gifts.addAll(giftBean.gift);
                // Only the adapter of the visible view is updated here; the other one redraws when
                // the mode button switches to it.
                if (gridMode) {
                  // Page 1 gets a fresh adapter, because gifts may have just been cleared by a
                  // sort change or a reload.
                  if (pageNo == 1) {
                    gridAdapter = new GridAdapter(ConvertAty.this);
                    gridAdapter.setGifts(gifts);
                    gridView.setAdapter(gridAdapter);
                  } else {
                    gridAdapter.setGifts(gifts);
                    gridAdapter.notifyDataSetChanged();
                  }
                } else {// 列表
                  // Example: with totalPages 3, the reply for page 3 removes the footer. With a
                  // single page, the footer is never added below, and this removal changes
                  // nothing.
                  if (pageNo == totalPages) {
                    listView.removeFooterView(footerView);
                  }
                  if (pageNo == 1) {
                    if (pageNo != totalPages) {
                      listView.addFooterView(footerView);
                    }
                    convertAdapter = new ConvertAdapter(ConvertAty.this);
                    convertAdapter.setGifts(gifts);
                    listView.setAdapter(convertAdapter);
                  } else {
                    convertAdapter.notifyDataSetChanged();
                  }
                }
                // Re-enables scroll paging now that the requested page has arrived.
                canLoad = true;
              } else if ("11".equals(giftBean.response)) {
                // 清除本地用户数据后跳转登录页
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
                ((MyApplication) getApplication()).clearUserData();

                Intent intent = new Intent();
                startActivity("LoginAty", intent, false);
              } else {
                // Any other response code shows the server's message and the no-data label, and
                // rolls back a pending next-page increment.
                dialogBuilder = new AlertDialog.Builder(ConvertAty.this);
                dialogBuilder.setMessage(giftBean.result)
                    .setPositiveButton(getString(R.string.sure), null).show();
                noDataText.setVisibility(View.VISIBLE);
                restorePage();
              }
              break;
            case 2:
              // Reply to an add-to-cart request.
              ActiveBean activeBean = (ActiveBean) reqTask.result;
              if ("0".equals(activeBean.response)) {
                showExchangeDialog();
                MyApplication application = (MyApplication) getApplication();
                // On success the gift is also recorded in the application's local cart with
                // quantity 1, using goodId stored when the add button was pressed. The next add
                // sends this cart along with the new good.
                GoodBean good = new GoodBean();
                good.cartgoodid = goodId;
                good.goodqty = "1";
                application.addCartGood(good);
              } else if ("11".equals(activeBean.response)) {
                // 清除本地用户数据后跳转登录页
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
                ((MyApplication) getApplication()).clearUserData();

                Intent intent = new Intent();
                startActivity("LoginAty", intent, false);
              } else {
                // On failure the server message is shown and the local cart is left unchanged.
                dialogBuilder = new AlertDialog.Builder(ConvertAty.this);
                dialogBuilder.setMessage(activeBean.result)
                    .setPositiveButton(getString(R.string.sure), null).show();
              }
              break;
          }
          break;
        // Rolls back a pending page increment and shows the shared timeout dialog.
        case 8002:
          restorePage();
          timeOutDialog();
          break;
      }
      hideLoading();
    };
  };

  /**
   * 显示成功加入兑换车的对话框 <p>
   */
  private void showExchangeDialog() {
    // The positive button opens ShopCarAty through GuidPage; the negative button only dismisses,
    // so the user stays on this screen.
    new AlertDialog.Builder(this).setTitle("成功添加兑换车")
        .setPositiveButton("去兑换车", new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            GuidPage.instance.openPage(intent, "ShopCarAty", "ShopCarAty",
                false, false);
          }
        }).setNegativeButton("继续挑选", new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).show();
  }

  /**
   * 下一页请求未完成时回退页码并允许再次加载
   */
  private void restorePage() {
    // Acts only while a page request is pending (canLoad false) and past page 1. For example,
    // pageNo 3 with canLoad false becomes 2 with canLoad true, so the next scroll to the bottom
    // asks for page 3 again.
    if (!canLoad && pageNo > 1) {
      pageNo--;
      canLoad = true;
    }
  }

  @Override
  protected View getContentView() {
    return getLayoutInflater().inflate(R.layout.convert, null);
  }

  @Override
  protected void handleAction(int action, String... args) {
    // When getNetworkType returns 0, nothing is sent; for a list request, the page increment made
    // by the scroll listener is also undone.
    if (NetworkUtils.getNetworkType(this) == 0) {
      hideLoading();
      if (1 == action) {
        restorePage();
      }
      return;
    } else {
      // The full-screen loading indicator is shown only for the first page; later pages load
      // without it.
      if (pageNo <= 1) {
        showLoading();
      }
    }
    mRequestDataSingleUitls = MessageDispatcher.clearPending();
    RequestTask requestTask = null;
    // Both actions take four strings. For action 1 they are page, page size, sort order and an
    // empty value. For action 2 they are the good id, the cart good ids joined by underscores, the
    // quantities joined the same way, and an empty value.
    if (1 == action) {// 礼品列表
      requestTask =
          RequestFactory.createRequestWithFourParams(this, mShareFileUtils,
              args[0], args[1], args[2], args[3], R.string.giftlist);
      requestTask.requestType = 1;
    } else if (2 == action) {// 添加兑换车
      requestTask =
          RequestFactory.createRequestWithFourParams(this, mShareFileUtils,
              args[0], args[1], args[2], args[3], R.string.giftadd);
      requestTask.requestType = 2;
    }
    // The reply is posted to handler, which branches on requestType.
    requestTask.handler = handler;
    mRequestDataSingleUitls.dispatch(requestTask);
  }

  @Override
  protected void initLayout() {
    backText = (TextView) findViewById(R.id.txt_back);
    titleText = (TextView) findViewById(R.id.txt_title);
    loginText = (TextView) findViewById(R.id.txt_login);
    noDataText = (TextView) findViewById(R.id.txt_nodata);
    settingText = (TextView) findViewById(R.id.txt_set);
    listView = (ListView) findViewById(R.id.listView);
    gridView = (GridView) findViewById(R.id.girdView);

    // Inflated once and reused, since it is added to and removed from the list as the paging state
    // changes.
    footerView = getLayoutInflater().inflate(R.layout.list_loading, null);

    tipsText = (TextView) findViewById(R.id.txt_tips);
    balanceText = (TextView) findViewById(R.id.txt_balence);
    arrowImage = (ImageView) findViewById(R.id.img_arrow);
    scoreLayout = (RelativeLayout) findViewById(R.id.rel_score);
    scoreText = (TextView) findViewById(R.id.txt_score);
  }

  @Override
  protected void initViews() {
    backText.setOnClickListener(this);
    loginText.setOnClickListener(this);
    settingText.setOnClickListener(this);
    scoreLayout.setOnClickListener(this);
    // Paging starts enabled so the first scroll to the bottom can load page 2.
    canLoad = true;

    listView.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {}

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem,
          int visibleItemCount, int totalItemCount) {
        // Example: 2 visible rows starting at index 2 of 4 gives 2 + 2 == 4, which is the bottom.
        // In the list, totalItemCount also counts the footer row.
        if (firstVisibleItem + visibleItemCount == totalItemCount// 滚动到底部且还有下一页时加载下一页
            && pageNo < totalPages) {
          // onScroll fires many times at the bottom; clearing canLoad lets only one request out
          // until the reply or restorePage sets it again. The non-empty check stops an empty view,
          // where first plus visible already equals total, from paging.
          if (canLoad && gifts != null && gifts.size() > 0 && listView != null) {
            pageNo++;
            canLoad = false;
            handleAction(1, "" + pageNo, "" + pageSize, ""
                + sortOrder, "");
          }
        }
      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        // The bound check keeps a tap on the loading footer, whose position equals gifts.size(),
        // from opening a detail page.
        if (gifts != null && position < gifts.size()) {
          Intent intent = new Intent();
          intent.putExtra("goodid", gifts.get(position).goodid);
          // The current order and page go to the detail page, and onResume restores them from
          // PageMode when mode is 2.
          intent.putExtra("order", "" + sortOrder);
          intent.putExtra("page", "" + pageNo);
          startActivity("DetailAty", intent, true);
        }
      }
    });

    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        if (gifts != null) {
          Intent intent = new Intent();
          intent.putExtra("goodid", gifts.get(position).goodid);
          intent.putExtra("order", "" + sortOrder);
          intent.putExtra("page", "" + pageNo);
          startActivity("DetailAty", intent, true);
        }
      }
    });

    gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {}

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem,
          int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount// 滚动到底部且还有下一页时加载下一页
            && pageNo < totalPages) {
          // Same paging rule as the list, but the grid has no footer row.
          if (canLoad && gifts != null && gifts.size() > 0 && gridView != null) {
            pageNo++;
            canLoad = false;
            handleAction(1, "" + pageNo, "" + pageSize, ""
                + sortOrder, "");
          }
        }
      }
    });
  }

  @Override
  protected void initData() {
    titleText.setText(getString(R.string.converyrule));
    backText.setVisibility(View.VISIBLE);
    settingText.setVisibility(View.VISIBLE);
    tipsText.setText(getString(R.string.convert_score));
    // The login link is shown only when no userid is stored.
    String userId = mShareFileUtils.getString("userid", "");
    if (TextUtils.isEmpty(userId)) {
      loginText.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    switch (v.getId()) {
      case R.id.txt_back:// 兑换说明
        // Both web buttons need giftInfo from a successful list reply and do nothing before it.
        if (giftInfo == null) {
          break;
        }
        intent.putExtra("title", "兑换须知");
        intent.putExtra("url", giftInfo.buyqna);
        LogUtils.log("sand", giftInfo.buyqna);
        startActivity("WebAty", intent, true);
        break;
      case R.id.txt_login:
        startActivity("LoginAty", intent, false);
        break;
      case R.id.txt_rule:// 兑换规则
        if (giftInfo == null) {
          break;
        }
        intent.putExtra("title", "商品兑换规则");
        intent.putExtra("url", giftInfo.buyrule);
        startActivity("WebAty", intent, true);
        break;
      case R.id.txt_set:// 切换模式
        // Switching modes reuses the shared gifts list, so no request is made; an existing adapter
        // is only told to redraw.
        if (!gridMode) {
          listView.setVisibility(View.GONE);
          gridView.setVisibility(View.VISIBLE);
          if (gridAdapter == null) {
            gridAdapter = new GridAdapter(ConvertAty.this);
            gridAdapter.setGifts(gifts);
            gridView.setAdapter(gridAdapter);
          } else {
            gridAdapter.notifyDataSetChanged();
          }
          gridMode = true;
        } else {
          listView.setVisibility(View.VISIBLE);
          gridView.setVisibility(View.GONE);
          if (convertAdapter == null) {
            convertAdapter = new ConvertAdapter(ConvertAty.this);
            convertAdapter.setGifts(gifts);
            listView.setAdapter(convertAdapter);
          } else {
            convertAdapter.notifyDataSetChanged();
          }
          gridMode = false;
        }
        break;
      case R.id.rel_score:
        // A sort change drops the loaded rows and the footer, restarts at page 1 and flips
        // descending, so the next press asks for the other order. Sort order 2 goes with the 积分升序
        // label, and order 1 goes with 积分降序.
        gifts.clear();
        showLoading();
        listView.removeFooterView(footerView);
        if (descending) {
          sortOrder = 2;
          pageNo = 1;
          handleAction(1, "" + pageNo, "" + pageSize, ""
              + sortOrder, "");
          scoreText.setText("积分升序");
          descending = false;
        } else {
          sortOrder = 1;
          pageNo = 1;
          handleAction(1, "" + pageNo, "" + pageSize, ""
              + sortOrder, "");
          scoreText.setText("积分降序");
          descending = true;
        }
        break;
      case R.id.rel_addshopcar:
        // Each add button carries its GiftBeanData in the view tag. goodId is kept so the success
        // branch of handler can record the gift in the local cart.
        GiftBeanData data = (GiftBeanData) v.getTag();
        goodId = data.goodid;
        MyApplication application = (MyApplication) getApplication();

        // With an empty local cart, only the new good id is sent.
        if (application.getCartGoods() == null || application.getCartGoods().size() <= 0) {
          handleAction(2, data.goodid, "", "", "");
        } else {
          StringBuffer firstBuffer = new StringBuffer();
          StringBuffer secondBuffer = new StringBuffer();
          if (1 == application.getCartGoods().size()) {
            firstBuffer.append(application.getCartGoods().get(0).cartgoodid);
            secondBuffer.append(application.getCartGoods().get(0).goodqty);
            handleAction(2, data.goodid,
                firstBuffer.toString(), secondBuffer.toString(), "");
          } else if (application.getCartGoods().size() > 1) {// 把购物车中的数据同步到后台
            // Example: cart goods A with quantity 1 and B with quantity 2 build A_B_ and 1_2_;
            // cutting the last character sends A_B and 1_2.
            for (GoodBean bean : application.getCartGoods()) {
              firstBuffer.append(bean.cartgoodid);
              firstBuffer.append("_");
              secondBuffer.append(bean.goodqty);
              secondBuffer.append("_");
            }
            String firstId =
                firstBuffer.substring(0, firstBuffer.length() - 1).toString();
            String secondNum =
                secondBuffer.substring(0, secondBuffer.length() - 1).toString();
            handleAction(2, data.goodid, firstId,
                secondNum, "");
          }
        }

        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initLayout runs first because initData and initViews use the views it looks up.
    initLayout();
    initData();
    initViews();
  }

  @Override
  public void onPause() {
    super.onPause();
    // The footer is removed when leaving. A normal resume reloads page 1, which adds it back if
    // more pages remain; a return from the detail page does not reload.
    if (listView != null) {
      listView.removeFooterView(footerView);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (2 == PageMode.mode) {
      // 从详情页返回时恢复排序和页码，不重新加载
      sortOrder = Integer.parseInt(PageMode.order);
      pageNo = Integer.parseInt(PageMode.page);
      // PageMode is reset so that a later resume from anywhere else reloads normally.
      PageMode.mode = 0;
      PageMode.order = null;
      PageMode.page = null;
    } else {
      // Any other resume discards the loaded rows and starts again at page 1 with sort order 2 and
      // the 积分升序 label.
      if (gifts != null && gifts.size() > 0) {
        gifts.clear();
      }
      scoreText.setText("积分升序");
      sortOrder = 2;
      pageNo = 1;
      handleAction(1, "" + pageNo, "" + pageSize, ""
          + sortOrder, "");
    }

  }

  @Override
  public void refresh(Object... param) {
    // Redraws whichever adapters exist from the current gifts list, without sending a request.
    if (convertAdapter != null) {
      convertAdapter.notifyDataSetChanged();
    }
    if (gridAdapter != null) {
      gridAdapter.notifyDataSetChanged();
    }
  }
}
