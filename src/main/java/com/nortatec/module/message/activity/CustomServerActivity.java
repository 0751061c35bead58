/*
 * Resolves a customer-service IM account and hands off to MessageChatActivity, ending each outcome
 * with finish(). onCreate picks one of three routes: forward the incoming intent at once, load the
 * IM profile for a non-empty "accid" extra, or request a random server account (optionally
 * narrowed by a goods_sn taken from the cardInfo JSON) and then load that account's profile. A
 * loaded profile goes to navigateToChat, which retargets the received Intent and attaches the
 * profile. Every failure shows a toast and finishes. The fadeOnFinish field is set only on the
 * random-server route, so only that route closes with the fade transition.
 */
package com.nortatec.module.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.message.R;
import com.nortatec.module.message.http.MessageService;
import com.nortatec.module.message.http.model.ServerInfoModel;
import com.lib.base.log.LogUtils;
import com.lib.base.nim.IMMessageUtils;
import com.lib.base.utils.JSONUtils;
import com.lib.base.utils.ToastUtils;
import com.lib.base.widget.dialog.DialogHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xuexiang.xui.utils.ActivityCollector;
import com.xuexiang.xui.widget.dialogfragment.IDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取随机客服
 */
@RouterAnno(
        path = "JDMessageChatPage",
        desc = "获取随机客服",
        interceptorNames = {"user.login"}
)
public class CustomServerActivity extends AppCompatActivity {

    // Filled only by parseCardInfo; while empty, the random-server request is sent with no
    // goods_sn parameter.
    public String goodsSn = ""; //商品编号
    // Set true only in requestServerInfo, so the fade plays only when this screen closes during
    // the random-server route.
    public boolean fadeOnFinish = false;// 是否在finish的时候进行动画

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 检查是否已经存在一个聊天页面（MessageChatActivity）
        if (ActivityCollector.b(MessageChatActivity.class)) {
            navigateToChat(null, true);
            return;
        }

        // A non-empty accid extra skips the server request and loads that account directly; a
        // missing or empty one falls back to requestServerInfo.
        if (getIntent() != null && getIntent().hasExtra("accid") &&
                !TextUtils.isEmpty(getIntent().getStringExtra("accid"))) {
            fetchUserInfo(getIntent().getStringExtra("accid"));
        } else {
            requestServerInfo();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The override is applied right after super.finish(), so this close uses the fade pair
        // instead of the default transition.
        if (fadeOnFinish) {
            overridePendingTransition(R.anim.message_fade_in, R.anim.message_fade_out);
        }
    }

    public final void requestServerInfo() {
        // 获取客服过程中finish界面时需要渐变动画
        fadeOnFinish = true;
        showLoading("请稍候...");
        // 解析卡片数据
        parseCardInfo();
        // Example: cardInfo {"goodsSn":"A1"} yields params {goods_sn=A1}; without a goodsSn,
        // params stays empty.
        Map<String, Object> params = new HashMap<>();
        if (goodsSn != null && !goodsSn.isEmpty()) {
            params.put("goods_sn", goodsSn);
        }

        // 请求客服信息
        HttpManager.getInstance()
                .createRetrofit()
                .create(MessageService.class)
                .getRandomServer(params)
                .observe(this, new ResponseObserver<ServerInfoModel>() {
                    @Override
                    public void onSuccess(String message, ServerInfoModel entry) {
                        super.onSuccess(message, entry);
                        LogUtils.logDebug("随机客服:" + JSONUtils.toJson(entry));
                        // A missing response or an empty xmpp_username ends the flow; otherwise
                        // that username is the IM account whose profile is loaded next.
                        if (entry == null || TextUtils.isEmpty(entry.getXmpp_username())) {
                            showToastAndFinish("客服获取失败");
                            return;
                        }
                        fetchUserInfo(entry.getXmpp_username());
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        // Both error paths dismiss the loading dialog before toasting and
                        // finishing.
                        dismissLoading();
                        showToastAndFinish("客服获取失败");
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        dismissLoading();
                        showToastAndFinish("客服获取失败");
                    }
                });
    }

    /**
     * 从卡片中解析数据
     */
    public final void parseCardInfo() {
        // Reads the cardInfo extra set by startServerActivity; an absent, null or empty value
        // returns with goodsSn unchanged.
        String cardInfo = "";
        if (getIntent() != null && getIntent().hasExtra("cardInfo")) {
            cardInfo = getIntent().getStringExtra("cardInfo");
        }
        if (cardInfo == null || cardInfo.isEmpty()) {
            return;
        }
        JSONObject json = JSONUtils.toJsonObject(cardInfo);
        // A null parse result also leaves goodsSn unchanged.
        if (json == null) {
            return;
        }
        if (json.has("goodsSn")) {
            // Only the goodsSn key is read from the card; any other keys are ignored.
            goodsSn = json.optString("goodsSn");
        }
    }

    /**
     * 域账号获取用户信息
     */
    public final void fetchUserInfo(String accId) {
        // Loads the IM profile for accId; each callback dismisses the loading dialog, then either
        // opens the chat or toasts and finishes.
        IMMessageUtils.loadUserInfo(accId, new RequestCallback<NimUserInfo>() {
            @Override
            public void onSuccess(NimUserInfo info) {
                dismissLoading();
                // A profile that has no account is treated as invalid, just like a null profile.
                if (info == null ||
                        info.getAccount() == null ||
                        info.getAccount().isEmpty()) {
                    ToastUtils.showToast("客服信息有误");
                    CustomServerActivity.this.finish();
                } else {
                    navigateToChat(info, false);
                }
            }

            @Override
            public void onFailed(int code) {
                dismissLoading();
                showToastAndFinish("客服信息有误");
            }

            @Override
            public void onException(Throwable exception) {
                dismissLoading();
                showToastAndFinish("客服信息有误");
            }
        });
    }

    /**
     * 跳转到聊天界面
     *
     * @param fadeOnFinish 为true时打开已存在的聊天界面，不传递用户信息
     */
    public final void navigateToChat(NimUserInfo info, boolean fadeOnFinish) {
        // The parameter shadows the field and only controls the handoff: false requires info and
        // attaches it, while true forwards without it; it does not affect the finish animation.
        if (!fadeOnFinish && info == null) {
            showToastAndFinish("客服信息有误");
            return;
        }

        // 复用来源界面传递过来的Intent参数，跳转到聊天界面
        Intent intent = getIntent();
        if (null == intent) {
            showToastAndFinish("跳转失败");
            return;
        }
        // Retargeting the received intent keeps every extra it carried, such as accid or cardInfo,
        // for the chat screen.
        intent.setClass(this, MessageChatActivity.class);
        if (!fadeOnFinish) {
            intent.putExtra("nimUserInfo", info);
        }
        startActivity(intent);
        // Finishing removes this routing screen, so going back from the chat does not return here.
        finish();
    }

    /**
     * toast提示，并finish
     *
     * @param str 提示字符串
     */
    public final void showToastAndFinish(String str) {
        ToastUtils.showToast(str);
        finish();
    }

    /**
     * 显示loading
     */
    public void showLoading(String text) {
        // The dismiss listener is empty, and the text is passed as a single-element array.
        DialogHelper
                .getInstance()
                .showLoading(this, (IDialog dialog) -> {
                }, new String[]{text});
    }

    /**
     * 取消loading
     */
    public void dismissLoading() {
        DialogHelper.getInstance().dismissLoading(this);
    }

    public static void startServerActivity(Context context, String cardInfo) {
        // A null context is ignored and nothing is started.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CustomServerActivity.class);
        // Only cardInfo is set, not accid, so the new screen requests a random server unless the
        // check in onCreate forwards it first.
        intent.putExtra("cardInfo", cardInfo);
        context.startActivity(intent);
    }
}
