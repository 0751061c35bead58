/*
 * A modal dialog that shows the progress of a download running in DownloadService and talks to the
 * service through a pair of Messengers. Once the activity exists, the fragment binds to the
 * service. On connection it sends what=1 with replyTo set to clientMessenger so the service can
 * post back. Incoming messages drive the UI: what=3 carries the percent in arg1, what=5 shows a
 * failure toast and closes, and what=6 closes. Tearing down the view sends what=0 to the service
 * and then unbinds.
 */
package com.nortatec.module.update.fragment;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.nortatec.module.update.R;
import com.nortatec.module.update.service.DownloadService;
import com.lib.base.utils.ToastUtils;

/**
 * 下载中对话框
 */
public class DownloadingFragment extends DialogFragment {


    public static final String TAG = DownloadingFragment.class.getSimpleName();

    public ProgressBar progressBar = null;
    public TextView percentText = null;

    /**
     * Null until the service connects. onDestroyView skips the what=0 message while it is still
     * null.
     */
    public Messenger serviceMessenger = null;


    /**
     * 客户端
     */
    public Messenger clientMessenger = new Messenger(new Handler(message -> {
        // The Handler with no Looper argument uses the looper of the thread that constructs the
        // fragment, so these callbacks run on that thread.
        if (message == null) {
            return true;
        }
        // Codes 1, 2 and 4 are accepted but produce no action here.
        switch (message.what) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                // 进度更新
                if (getActivity() != null) {
                    // arg1 goes straight to the bar and the label, so arg1 = 42 sets the progress
                    // to 42 and shows "42%". The activity check above drops updates that arrive
                    // after the fragment is detached.
                    int percent = message.arg1;
                    progressBar.setProgress(percent);
                    percentText.setText(percent + "%");
                }
                break;
            case 4:
                break;
            case 5:
                // 下载失败
                ToastUtils.showToastRes(R.string.update_download_failed);
                dismiss();
                break;
            case 6:
                dismiss();
                break;
        }
        // Returning false lets the Handler also call its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }));

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // Treats the bound binder as a Messenger's binder so messages can be sent to the
            // service.
            serviceMessenger = new Messenger(service);
            if (serviceMessenger != null) {
                try {
                    // 注册客户端Messenger
                    Message message = Message.obtain();
                    // replyTo tells the service where to send progress. Without this what=1
                    // registration, no progress or finish messages would reach the dialog.
                    message.replyTo = clientMessenger;
                    message.what = 1;
                    serviceMessenger.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };



    @Override
    public void dismiss() {
        // Allowing state loss means that closing in response to a service message, after the
        // activity has saved its state, does not throw.
        super.dismissAllowingStateLoss();
    }

    /**
     * 绑定下载服务
     */
    public final void bindDownloadService() {
        Intent intent = new Intent(getActivity(), DownloadService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running. getActivity() must be
        // non-null here, which holds when this is called from onActivityCreated.
        getActivity().bindService(intent,serviceConnection, Service.BIND_AUTO_CREATE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding waits until the activity exists because bindService is called on it. This runs
        // after onViewCreated, so the progress views are already looked up before any message
        // arrives.
        bindDownloadService();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_downlonging_dialog_fragmeng,container,false);
    }


    @Override
    public void onDestroyView() {
        if (serviceMessenger != null) {
            try {
                Message message = Message.obtain();
                // Sends what=0 before unbinding, as the counterpart of the what=1 registration.
                message.what = 0;
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (getActivity() != null) {
            getActivity().unbindService(serviceConnection);
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getActivity() == null) {
            return;
        }

        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Window window = getDialog().getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.gravity = Gravity.CENTER;
        // Integer math multiplies before dividing. On a 1080-pixel-wide screen this gives 1080 * 5
        // / 6 = 900 pixels.
        layoutParams.width = metrics.widthPixels * 5 / 6;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);

        // Back presses and outside taps cannot close the dialog, so it closes on a failure or
        // what=6 message or an explicit dismiss.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.download_progress);
        percentText = view.findViewById(R.id.percent_tv);
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes any earlier add of this instance before showing it again. An
            // IllegalStateException, for example after state has been saved, is swallowed and the
            // dialog is simply not shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (IllegalStateException e) {

        }
    }
}
