/*
 * Implements PayService by building a JDPayDialogFragment for Alipay or WeChat and showing it on
 * the given fragment manager. The annotation registers this class as the PayService
 * implementation.
 */
package com.nortatec.pay;

import androidx.fragment.app.FragmentManager;

import com.lib.base.service.PayService;
import com.xiaojinzi.component.anno.ServiceAnno;

/**
 * 支付服务
 */
@ServiceAnno(PayService.class)
public class PayServiceImpl implements PayService {

    @Override
    public void showPayDialog(boolean showDialog, FragmentManager fragmentManager, String aliPayParams) {
        if (fragmentManager == null) return;
        // The "Ali" and "WeChat" type strings must match the cases in
        // JDPayDialogFragment.onActivityCreated, or the dialog starts no payment. A null manager
        // returns without showing anything.
        JDPayDialogFragment fragment = JDPayDialogFragment.newAliPayInstance("Ali", aliPayParams, showDialog);
        fragment.show(fragmentManager, JDPayDialogFragment.class.getSimpleName());
    }

    @Override
    public void showPayDialogWithOrder(boolean showDialog, FragmentManager fragmentManager, String nonceStr
            , String packageStr, String partnerId, String prepayId, String sign, String timestamp) {
        if (fragmentManager == null) return;
        JDPayDialogFragment fragment = JDPayDialogFragment.newWeChatInstance("WeChat", nonceStr, packageStr, partnerId, prepayId, sign, timestamp, showDialog);
        fragment.show(fragmentManager, JDPayDialogFragment.class.getSimpleName());
    }

}
