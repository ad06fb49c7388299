/*
 * Shows a full-screen voucher popup over a partly transparent background. initData reads a
 * PopInfoEntity from the "entity" extra, keeps its type, image address, target URL and goods ID,
 * and loads the image with a cross-fade. The close image dismisses the popup with an upward exit
 * animation. The action button routes by voucher type to the voucher web page, the voucher list or
 * the login screen, closing the popup in each case. The Back key opens the guide page instead of
 * returning to the previous screen.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.model.PopInfoEntity;
import com.welmenia.oilthankhd.tools.ImageLoader;
import com.welmenia.oilthankhd.tools.ViewUtils;

/**
 * 闪屏代金券闪现
 */
public class SplitVoucherActy extends BaseActivity{

    private RelativeLayout rootLayout;
    private ImageView closeImage;
    private ImageView splitImage;
    private Button splitButton;
    private String imageUrl;    // 图片的下载地址
    private String goodId;      // 商品ID
    private String goToUrl;     // 跳转H5的url
    /**
     * The values "1" to "4" select the branch taken when the action button is pressed.
     */
    private String voucherType; // 券的类型

    @Override
    protected void handleAction(int actionType, String... args) {

    }

    @Override
    protected void initLayout() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_split_voucher);
        // Makes the root background partly transparent through ViewUtils so the screen behind
        // shows through.
        ViewUtils.setBackgroundAlpha(rootLayout, 50);
        closeImage = (ImageView) findViewById(R.id.iv_close);
        splitImage = (ImageView) findViewById(R.id.iv_split);
        splitButton = (Button) findViewById(R.id.btn_split);

    }

    @Override
    protected void initViews() {
        closeImage.setOnClickListener(this);
        splitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // When the extra is absent, nothing is loaded and every field stays null.
        PopInfoEntity entity = (PopInfoEntity) intent.getSerializableExtra("entity");
        if (entity != null) {
            // 显示图片
            voucherType = entity.type;
            imageUrl = entity.imageUrl;
            goToUrl = entity.goToUrl;
            goodId = entity.goodId;
            // The close icon receives its delete drawable only once the image is ready, so both
            // appear together.
            GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(splitImage) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    closeImage.setImageResource(R.drawable.delete);
                }
            };
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.loadWithCrossFade(this, imageUrl, target, R.drawable.rr_side);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                // Runs right after finish so this screen leaves with the out_to_up exit animation
                // and no enter animation.
                overridePendingTransition(0, R.anim.out_to_up);
                break;
            case R.id.btn_split:
                // 闪屏代金券
                Intent intent = new Intent();
                // Types 1 and 3 open VoucherWebActy and VoucherListActy directly. Types 2 and 4
                // open the same screens only for a logged-in user; otherwise they open LoginAty
                // with tag "manual". Every branch finishes the popup, and an unknown type only
                // finishes it.
                switch (voucherType) {
                    case "1":
                        intent.putExtra("goToUrl", goToUrl);    // 跳转H5的url
                        intent.putExtra("goodId", goodId);
                        intent.setClass(this, VoucherWebActy.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "2":
                        if (isLogin()) {
                            intent.putExtra("goToUrl", goToUrl);    // 跳转H5的url
                            intent.putExtra("goodId", goodId);
                            intent.setClass(this, VoucherWebActy.class);
                            startActivity(intent);
                            finish();
                        } else {
                            intent.putExtra("tag", "manual");
                            intent.setClass(this, LoginAty.class);
                            startActivity(intent);
                            finish();
                        }
                        break;
                    case "3":
                        intent.putExtra("goToUrl", goToUrl);    // 跳转H5的url
                        intent.putExtra("goodId", goodId);
                        intent.setClass(this, VoucherListActy.class);
                        startActivity(intent);
                        // The list screen opens with its transition animation suppressed.
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                    case "4":
                        if (isLogin()) {
                            intent.putExtra("goToUrl", goToUrl);    // 跳转H5的url
                            intent.putExtra("goodId", goodId);
                            intent.setClass(this, VoucherListActy.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                            finish();
                        } else {
                            intent.putExtra("tag", "manual");
                            intent.setClass(this, LoginAty.class);
                            startActivity(intent);
                            finish();
                        }

                        break;
                    default:
                        finish();
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh(Object... args) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens GuidPageFraAty and finishes this popup. The method returns false for
        // every key, so no key event is reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回至导航页
            Intent intent = new Intent(this, GuidPageFraAty.class);
            startActivity(intent);
            finish();
        }
        return false;
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_split_voucher_acty, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound and the window made full screen before listeners are added. initData
        // runs last, after the image view has been looked up.
        initLayout();
        setFullScreen();
        initViews();
        initData();

    }
}
