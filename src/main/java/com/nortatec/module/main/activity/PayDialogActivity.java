/*
 * Shows a full-screen popup for a pushed order. onCreate reads the OrderPushDetail and OrderSn
 * extras, binds the views and listeners, then fills in the price, the total and the cover image;
 * without order data the screen finishes at once. Pay opens the order detail page for orderSn and
 * closes the popup once the router reports back. Every close goes through the overridden finish,
 * so the center animation plays each time.
 */
package com.nortatec.module.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.nortatec.module.main.R;
import com.nortatec.module.main.bean.OrderPushBean;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterMapping;
import com.lib.base.router.RouterUtils;
import com.lib.base.utils.ImageUtils;
import com.xiaojinzi.component.impl.RouterErrorResult;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiaojinzi.component.support.CallbackAdapter;
import com.xuexiang.xui.utils.ViewCropUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单推送的支付弹窗
 */

public class PayDialogActivity extends AppCompatActivity {

    /** 预览大图 */
    public ImageView coverView = null;
    /** 关闭当前界面 */
    public ImageView closeView = null;
    /** 价格 */
    public TextView priceView = null;
    /** 总价 */
    public TextView totalPriceView = null;
    /** 立即支付 */
    public TextView payView = null;

    /**
     * Both are set by readIntent from separate extras and either may be null. orderPush drives the
     * display, while only orderSn is sent to the detail page.
     */
    public OrderPushBean orderPush = null;
    public String orderSn = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_pay_dialog);
        setFinishOnTouchOutside(true); // 点击外部退出

        // Must run before showOrderInfo, which finishes the screen when orderPush is null.
        readIntent();

        findViews();
        initListeners();

        showOrderInfo();
    }

    /** 显示订单信息 */
    public final void showOrderInfo(){
        if (null == orderPush){
            finish();
            return;
        }

        // The shop price is formatted through the main_price string resource, while the total is
        // shown as its plain string form.
        priceView.setText(getString(R.string.main_price, orderPush.getShopPrice() + ""));
        totalPriceView.setText(orderPush.getTotalPrice() + "");

        final String imageUrl = ImageUtils.getImageUrl(orderPush.getGoodsThumb());
        ViewCropUtils.a(coverView, 10);
        Glide.with(this).load(imageUrl)
                .placeholder(R.drawable.default_square_icon)
                .error(R.drawable.default_square_icon)
                .into(coverView);
    }

    public final void findViews() {
        coverView = findViewById(R.id.cover_iv);
        closeView = findViewById(R.id.close_iv);
        priceView = findViewById(R.id.price_tv);
        totalPriceView = findViewById(R.id.total_price_tv);
        payView = findViewById(R.id.pay_tv);
    }

    public final void initListeners() {
        closeView.setOnClickListener(this::onCloseClick);
        // Uses the debounce listener, so quick repeated taps are filtered before doClick
        // navigates.
        payView.setOnClickListener(new DebounceOnClickListener() {
            @Override
            public void doClick(View v) {
                final Map<String, Object> params = new HashMap<>();
                params.put("orderSn", orderSn);
                final String url = RouterMapping.getInstance().appendParams(RouterConfig.Html.orderDetailUrl, params);
                // finish runs in onEvent for both a result and an error, so the popup closes
                // whatever the navigation outcome.
                RouterUtils.builder().navigateFrom(PayDialogActivity.this, url, new CallbackAdapter(){
                    @Override
                    public void onEvent(@Nullable RouterResult result, @Nullable RouterErrorResult error) {
                        super.onEvent(result, error);
                        finish();
                    }
                });
            }
        });
    }

    public void onCloseClick(View view){
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.main_center_enter,
                R.anim.main_center_exit);
    }

    public final void readIntent(){

        orderPush = (OrderPushBean) getIntent().getSerializableExtra("OrderPushDetail");
        orderSn = getIntent().getStringExtra("OrderSn");
    }
}
