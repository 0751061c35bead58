/*
 * Turns chat order pushes into orders. A push is either a custom SocialLiveOrder attachment or a
 * text message whose JSON has doX equal to showLiveGoodsInfo. shouldBlock extracts an
 * OrderPushBean and calls fetchAddressesThenOrder. That method fetches the address list and calls
 * createOrder with or without an address. On success, createOrder posts EVENT_PUSH_ORDER on the
 * live bus and launches the pay dialog. Both requests run asynchronously through enqueue.
 * shouldBlock returns false for every non-null message, so order messages are never blocked.
 */
package com.nortatec.module.main.interceptor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.api.ResponseCallback;
import com.nortatec.module.main.bean.AddressBean;
import com.nortatec.module.main.bean.CreateOrderBean;
import com.nortatec.module.main.bean.OrderPushBean;
import com.nortatec.module.main.http.MainServices;
import com.lib.base.bean.AppUserInfo;
import com.lib.base.livedatabus.Event;
import com.lib.base.livedatabus.LiveBusUtils;
import com.lib.base.manager.AppUserManager;
import com.lib.base.nim.custom.CustomAttachment;
import com.lib.base.nim.interceptor.ChatMsgInterceptor;
import com.lib.base.provider.BaseContextProvider;
import com.lib.base.utils.JSONUtils;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成订单消息拦截器
 */
public class OrderMessageInterceptor implements ChatMsgInterceptor {

    public static final String TAG = OrderMessageInterceptor.class.getSimpleName();

    public OrderMessageInterceptor() {
    }


    @Override
    public boolean isInterceptable(IMMessage msg) {
        if (msg == null) {
            return false;
        }
        if (msg.getMsgType() == MsgTypeEnum.custom) {
            if (msg.getAttachment() == null) {
                return false;
            }
            // The cast requires every custom attachment on these messages to be a
            // CustomAttachment.
            CustomAttachment customAttachment = (CustomAttachment) msg.getAttachment();
            if (customAttachment != null && "SocialLiveOrder".equals(customAttachment.getMessageType())) {
                //清除talkId对应未读数
                NIMSDK.getMsgService().clearUnreadCount(msg.getFromAccount(),SessionTypeEnum.P2P);
                AppUserInfo selfUserInfo = AppUserManager.getInstance().getUserInfo();
                // Returns true only when no user is known or the sender is not the current user's
                // account. A SocialLiveOrder sent by the user falls through to false.
                if (selfUserInfo == null || TextUtils.isEmpty(selfUserInfo.getXmppUsername())
                        || !selfUserInfo.getXmppUsername().equals(msg.getFromAccount())){
                    return true;
                }
            }
        } else if (msg.getMsgType() == MsgTypeEnum.text) {
            if (TextUtils.isEmpty(msg.getContent())) {
                return false;
            }
            OrderPushBean orderPushBean = JSONUtils.parseObject(msg.getContent(), OrderPushBean.class);
            if (orderPushBean != null) {
                if ("showLiveGoodsInfo".equals(orderPushBean.getDoX())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean shouldBlock(IMMessage msg) {
        if (msg == null) {
            // A null message is blocked here, whereas isInterceptable never intercepts one.
            return true;
        }
        if (msg.getMsgType() == MsgTypeEnum.custom) {
            if (msg.getAttachment() == null) {
                return false;
            }
            CustomAttachment customAttachment = (CustomAttachment) msg.getAttachment();
            if (customAttachment != null && "SocialLiveOrder".equals(customAttachment.getMessageType())) {
                if (TextUtils.isEmpty(customAttachment.getMessageBody())) {
                    return false;
                }
                try {
                    // The body must be JSON with a non-empty msgContent string, which is itself
                    // OrderPushBean JSON, e.g. {"msgContent":"{...}"}. A malformed body is printed
                    // and the method returns false.
                    JSONObject orderJSON = new JSONObject(customAttachment.getMessageBody());
                    if (TextUtils.isEmpty(orderJSON.optString("msgContent", null))) {
                        return false;
                    }
                    OrderPushBean orderPushBean = JSONUtils.parseObject(orderJSON.getString("msgContent"), OrderPushBean.class);
                    fetchAddressesThenOrder(orderPushBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        } else if (msg.getMsgType() == MsgTypeEnum.text) {
            // In this branch any non-null parsed bean leads to an order; doX is not checked again.
            OrderPushBean orderPushBean = JSONUtils.parseObject(msg.getContent(), OrderPushBean.class);
            if (orderPushBean != null) {
                fetchAddressesThenOrder(orderPushBean);
            }
        }
        return false;

    }

    /**
     * 获取地址列表
     *
     * @param orderPushBean 推送的消息体
     */
    public final void fetchAddressesThenOrder(final OrderPushBean orderPushBean) {
        if (orderPushBean == null) {
            return;
        }
        // The order is created from the callback whatever the outcome. Only a non-empty list
        // supplies an address.
        HttpManager.getInstance().createRetrofit()
                .create(MainServices.class)
                .getAddressList()
                .enqueue(new ResponseCallback<List<AddressBean>>() {
                    @Override
                    public void onSuccess(String msg, List<AddressBean> list) {
                        if (list != null && list.size() > 0) {
                            // The first address is the fallback, and the first entry with defaultX
                            // == 1 replaces it. For ids 5(0), 9(1), 12(1) this picks 9.
                            int addressId = list.get(0).getId();
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getDefaultX() == 1) {
                                    addressId = list.get(i).getId();
                                    break;
                                }
                            }
                            createOrder(orderPushBean, addressId);
                        } else {
                            createOrder(orderPushBean);
                        }
                    }

                    @Override
                    public void onRequestError(String exception) {
                        createOrder(orderPushBean);
                    }

                    @Override
                    public void onBusinessError(int code, String message) {
                        createOrder(orderPushBean);
                    }
                });
    }

    /**
     * 创建订单
     *
     * @param orderPushBean 推送的消息体
     * @param addressId     地址ID
     */
    public final void createOrder(final OrderPushBean orderPushBean, int... addressId) {
        if (orderPushBean == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("order_type", 2);
        params.put("goods_sn", orderPushBean.getGoodsSn());
        params.put("goods_source", orderPushBean.getGoodsSource());
        params.put("total_price", orderPushBean.getTotalPrice());
        // Only the first vararg is used. Calling with no address omits address_id.
        if (addressId != null && addressId.length > 0) {
            params.put("address_id", addressId[0]);
        }
        // server_id is sent only for goods source 1, and only when the server info has a non-empty
        // xmpp username.
        if (orderPushBean.getGoodsSource() == 1) {
            if (orderPushBean.getServerInfo() != null && !TextUtils.isEmpty(orderPushBean.getServerInfo().getXmpp_username())) {
                params.put("server_id", orderPushBean.getServerInfo().getXmpp_username());
            }
        }
        HttpManager.getInstance().createRetrofit()
                .create(MainServices.class)
                .createOrder(params)
                .enqueue(new ResponseCallback<CreateOrderBean>() {
                    @Override
                    public void onSuccess(String msg, CreateOrderBean bean) {
                        // The result is acted on only when it has a non-empty order number. Both
                        // error callbacks do nothing.
                        if (bean != null && !TextUtils.isEmpty(bean.getOrdersSn())) {
                            // The one event instance is reused, so each success overwrites its
                            // data before posting.
                            orderPushEvent.setData(orderPushBean);
                            LiveBusUtils.post(orderPushEvent);
                            openPayDialog(orderPushBean, bean.getOrdersSn());
                        }
                    }

                    @Override
                    public void onRequestError(String exception) {
                    }

                    @Override
                    public void onBusinessError(int code, String message) {
                    }
                });
    }

    /**
     * One event per interceptor with key EVENT_PUSH_ORDER, shared by every createOrder call.
     */
    public Event<OrderPushBean> orderPushEvent = new Event<>("EVENT_PUSH_ORDER");

    /**
     * 打开支付框
     */
    public final void openPayDialog(OrderPushBean mPushOrderBean, String ordersSn) {
        // The app context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity from it.
        Context context = BaseContextProvider.getAppContext();
        if (context != null) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 设置Action
            intent.setAction("com.nortatec.jadesocial.action.pay");
            // 设置默认的Category
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // 设置Intent的Data
            intent.setData(Uri.parse("jdsocial://com.nortatec.jadesocial/payDialog"));
            Bundle bundle = new Bundle();
            // The push bean travels as a Serializable extra under OrderPushDetail, and the order
            // number under OrderSn.
            bundle.putSerializable("OrderPushDetail", mPushOrderBean);
            bundle.putString("OrderSn", ordersSn);
            intent.putExtras(bundle);
            // The target must be an activity whose filter matches this action, the default
            // category and the jdsocial payDialog URI.
            context.startActivity(intent);
        }
    }
}
