/*
 * Runs an Alipay payment on the shared JDThreadExecutor and reports the raw result map to a
 * caller-supplied Handler. startPay wraps its arguments in a PayRunnable. Its run method pays and
 * then posts a Message tagged with the caller's what code, so one handler can tell several
 * payments apart.
 */
package com.nortatec.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.lib.base.thread.JDThreadExecutor;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AliPayUtils {

    public void startPay(Activity activity, String orderInfo, Handler handler, int what) {
        PayRunnable runnable = new PayRunnable(activity, orderInfo, handler, what);

        JDThreadExecutor.getInstance().execute(runnable);
    }

    public class PayRunnable implements Runnable {
        /**
         * The activity and handler are held weakly so a queued payment does not keep them alive;
         * run returns without paying if either has been collected.
         */
        public WeakReference<Activity> activityRef;
        public WeakReference<Handler> handlerRef;
        public String orderInfo;
        public int what;

        public PayRunnable(Activity activity, String orderInfo, Handler handler, int what) {
            this.activityRef = new WeakReference<>(activity);
            this.handlerRef = new WeakReference<>(handler);
            this.orderInfo = orderInfo;
            this.what = what;
        }

        @Override
        public void run() {
            if (activityRef == null || activityRef.get() == null || handlerRef == null || handlerRef.get() == null) {
                return;
            }
            final Activity activity = activityRef.get();
            final Handler handler = handlerRef.get();

            // Pays synchronously and hands the raw result map back through the handler
            PayTask task = new PayTask(activity);
            // payV2 blocks the executor thread until the SDK returns its result map.
            Map<String, String> data = task.payV2(orderInfo, true);
            Message msgResult = handler.obtainMessage();
            msgResult.what = what;
            // The map is posted unchanged; the receiver can wrap it in AliPayResult to read the
            // status.
            msgResult.obj = data;
            handler.sendMessage(msgResult);
        }
    }
}
