/*
 * Shows the exchange-success screen. onCreate binds views, calls registerBus, reads the launch
 * extras, fills in the content, clears the cart through MyApplication, and only then adds
 * listeners. The "type" extra sets the header's right side and the voucher mode. The RecordBean
 * "info" extra supplies the title, subtitle, advert image and the advert's target address. Buttons
 * lead to the shop page, to TicketRecordAty for a logged-in user, to ShowTipsInfoActy, and,
 * through a clickable span in voucher titles, to MyVoucherActy.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.fragment.ShoppingsCartFragment;
import com.welmenia.oilthankhd.model.RecordBean;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.ImageLoader;

/**
 * @Description: （兑换成功）
 */
public class SuccessAty extends BaseActivity {

    private TextView centerTitleView;
    private RelativeLayout leftLayout;
    private LinearLayout rightLayout;
    private TextView leftTitleView;
    private Button shopButton, orderButton;
    private TextView contentText;
    private TextView titleText;
    private ImageView advertImage;
    /**
     * Record taken from the "info" extra; when it is null, initData leaves the content untouched.
     */
    private RecordBean info;
    private LinearLayout titleLayout;
    private TextView rightTitleView;
    /**
     * Set only when type is "voucher"; it switches title styling from a red prefix to a clickable
     * bracketed span.
     */
    private boolean isVoucher;

    /**
     * Clears application-wide state through MyApplication.clearCart once the exchange has
     * succeeded.
     */
    private void resetAppState() {
        // 重置全局状态
        MyApplication myApplication = (MyApplication) getApplication();
        myApplication.clearCart();

    }

    /**
     * 解析传入参数
     */
    private void parseIntent() {
        // Types "order" and "voucher" both show the right header link, and "voucher" also sets
        // isVoucher. Any other value, including a missing extra, hides it.
        String type = getIntent().getStringExtra("type");
        if (TextUtils.equals(type, "order")) {
            rightTitleView.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(type, "voucher")) {
            rightTitleView.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
            isVoucher = true;
        } else {
            rightTitleView.setVisibility(View.INVISIBLE);
            rightLayout.setVisibility(View.INVISIBLE);
        }
        info = (RecordBean) getIntent().getSerializableExtra("info");
    }

    @Override
    protected void handleAction(int actionType, String... args) {

    }

    @Override
    protected void initLayout() {
        leftTitleView = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout)findViewById(R.id.left_layout);
        centerTitleView = (TextView)findViewById(R.id.center_title);
        rightTitleView = (TextView) findViewById(R.id.right_title);
        rightLayout = (LinearLayout)findViewById(R.id.right_layout);
        titleLayout = (LinearLayout)findViewById(R.id.ll_title);
        shopButton = (Button)findViewById(R.id.btn_shop);
        orderButton = (Button)findViewById(R.id.btn_order);
        contentText = (TextView)findViewById(R.id.txt_context);
        titleText = (TextView)findViewById(R.id.txt_title);
        advertImage = (ImageView) findViewById(R.id.iv_advert);
    }

    @Override
    protected void initViews() {
        leftLayout.setOnClickListener(this);
        leftTitleView.setOnClickListener(this);
        rightTitleView.setOnClickListener(this);
        shopButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        advertImage.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        leftTitleView.setVisibility(View.VISIBLE);
        ImageView backImage = (ImageView) findViewById(R.id.left_image);
        backImage.setImageResource(R.drawable.back_icon);
        centerTitleView.setText("兑换成功");
        // Because initData runs after parseIntent, this makes the right title visible in every
        // case, overriding the INVISIBLE set there. rightLayout keeps the visibility parseIntent
        // chose.
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText("兑换须知");
        rightTitleView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rightTitleView.setTextColor(getResources().getColor(R.color.blue_txt));

        if (info != null) {
            String title = info.title;    // 主标题
            if (isVoucher) {    // 代金券，需要处理指定字符，使用超链接显示
                // The span runs from s to e+1 so both brackets are included. For example, in "Get
                // 「A」" s is 4 and e is 6, so characters 4 to 6 become blue and clickable. Without
                // both brackets in the right order, the title is shown plain.
                int s = title.indexOf("「");
                int e = title.indexOf("」");
                if (s != -1 && e != -1 && e > s) {

                    // 使用Spannable
                    SpannableStringBuilder builder = new SpannableStringBuilder(title);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColorValues(R.color.blue_txt));
                    builder.setSpan(colorSpan, s, e+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    // 改变颜色
                    // LinkMovementMethod passes taps on the text to its ClickableSpan; without it
                    // VoucherSpan would not receive clicks.
                    contentText.setMovementMethod(LinkMovementMethod.getInstance());
                    builder.setSpan(new VoucherSpan(), s, e+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    // 使用可点击的Span，click
                    contentText.setText(builder);
                } else {
                    contentText.setText(title);
                }
            } else {
                // Text before the first | is painted red and the | is then deleted. For example,
                // "100|pts" gets red on characters 0 to 3 and displays as "100pts". The span ends
                // before the deleted character, so removing it leaves the red range in place.
                if (title.contains("|")) {    // 检查是否含有"|"字符
                    SpannableStringBuilder builder = new SpannableStringBuilder(title);
                    int index = title.indexOf("|");
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                    builder.setSpan(colorSpan, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.replace(index, index+1, "");
                    contentText.setText(builder);
                } else {
                    contentText.setText(title);
                }
            }
            String subTitle = info.subtitle;   // 副标题
            // With no subtitle, the subtitle row and advert are hidden but keep their space.
            // Otherwise the subtitle is shown and info.content is loaded as the advert image.
            if (TextUtils.isEmpty(subTitle)) {
                titleLayout.setVisibility(View.INVISIBLE);
                advertImage.setVisibility(View.INVISIBLE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                advertImage.setVisibility(View.VISIBLE);
                titleText.setText(subTitle);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.loadWithError(MyApplication.getInstance(), info.content, advertImage, R.drawable.rr_side);
            }
        }
    }

    /**
     * Opens MyVoucherActy when the bracketed text is tapped, and draws that text blue and
     * underlined.
     */
    private class VoucherSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(SuccessAty.this, MyVoucherActy.class);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {

            ds.setColor(getResources().getColor(R.color.blue_txt));
            ds.setUnderlineText(true);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_shop:
                // Calls updateBadge(false, 0) on the cart fragment before jumping to the shop page
                // and closing this screen.
                ShoppingsCartFragment.addContent().updateBadge(false, 0);
                junpToPage("1", "1001", "");
                finish();
                break;
            case R.id.iv_advert:    // 广告图片
                // info.imageUrl is the web address opened for the advert; when it is empty, the
                // tap does nothing.
                if (TextUtils.isEmpty(info.imageUrl)) {
                    return;
                }
                intent = new Intent();
                intent.putExtra("GO_TO_URL", info.imageUrl);
                intent.setClass(this, PublicWebShowMainActy.class);
                startActivity(intent);
                break;
            case R.id.btn_order:
                // Only logged-in users are sent on; for others the button does nothing.
                if (isLogin()) {
                    intent = new Intent();
                    startActivity("TicketRecordAty", intent, true);
                }
                break;
            case R.id.left_layout:
            case R.id.left_title:
                // Both the back area and its title text go through backPage.
                backPage();
                break;
            case R.id.right_layout:
            case R.id.right_title:  // 兑换须知
                // Opens ShowTipsInfoActy with page_tag 5 and no transition animation.
                intent = new Intent();
                intent.putExtra("page_tag", 5);// ShowTipsInfoActy 的打开方式（兑换须知）
                intent.setClass(this, ShowTipsInfoActy.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.success, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent must come before initData, which reads the info and isVoucher it sets. The
        // cart is cleared only after the content is filled, and listeners are attached last.
        initLayout();
        registerBus();

        parseIntent();
        initData();
        resetAppState();    // 重置全局状态
        initViews();
    }

    @Override
    public void refresh(Object... args) {

    }
}
