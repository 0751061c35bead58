/*
 * Asks the user to install the version described by an UpdateBean and then starts the download.
 * newInstance stores the bean in the arguments and onCreate reads it back. onViewCreated fills the
 * views from the bean and fetches savePath from ExternalStorageUtil. An upgrade click goes
 * straight to startDownload when savePath is non-empty, otherwise through a storage permission
 * request first. startDownload builds the target directory and starts DownloadService, then opens
 * DownloadingFragment for a forced update or shows a background-download toast, and finally closes
 * this dialog.
 */
package com.nortatec.module.update.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.nortatec.module.update.R;
import com.nortatec.module.update.bean.UpdateBean;
import com.nortatec.module.update.service.DownloadService;
import com.nortatec.module.update.utils.ExternalStorageUtil;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.permissions.JDPermissionUtils;
import com.lib.base.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

/**
 * 提示对话框
 */
public class UpdateDialogFragment extends DialogFragment implements DebounceOnClickListener {

    public static final String TAG = UpdateDialogFragment.class.getSimpleName();

    /**
     * Null until onCreate reads it from the arguments. initViews and startDownload dereference it,
     * so the fragment should be created through newInstance.
     */
    public UpdateBean updateBean = null;

    public TextView descText = null;
    public LinearLayout forceLayout = null;
    public TextView cancelTv = null;
    public TextView upgradeTv = null;
    public TextView forceUpgradeTv = null;

    /**
     * Base directory for the download. It is set in onViewCreated and then extended in place by
     * startDownload.
     */
    public String savePath = null;


    /**
     * Putting the bean in the arguments lets it be restored when the system recreates the
     * fragment.
     */
    public static UpdateDialogFragment newInstance(UpdateBean updateBean) {
        UpdateDialogFragment dialogFragment = new UpdateDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("updateBean", updateBean);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void doClick(View v) {
        int id = v.getId();

        // Cancel closes the dialog without starting any download.
        if (R.id.cancel_tv == id) {
            dismiss();
        } else if (R.id.upgrade_tv == id) {
            // An empty savePath means ExternalStorageUtil gave no path. Permission is then
            // requested before startDownload falls back to the external storage root.
            if (TextUtils.isEmpty(savePath)) {
                requestStoragePermission();
            } else {
                startDownload();
            }
        } else if (R.id.force_upgrade_tv == id) {
            if (TextUtils.isEmpty(savePath)) {
                requestStoragePermission();
            } else {
                startDownload();
            }
        }
    }

    public final void requestStoragePermission() {
        // Runtime permissions exist only from API 23 (Android 6.0). Below that they are granted at
        // install time, so the download starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests both storage permissions, with a dialog explaining why storage access is
            // needed. A denial does nothing and leaves this dialog open, while a grant continues
            // to startDownload.
            AndPermission.with(this)
                    .runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .rationale((context, data, executor) ->
                            JDPermissionUtils.showPermissionDialog(context, data, "升级需要申请\"手机存储卡\"权限，请允许应用获取该权限。", executor))
                    .onDenied(permissions -> {
                    })
                    .onGranted(permissions -> {
                        startDownload();
                    })
                    .start();
        } else {
            startDownload();
        }
    }

    public final void startDownload() {

        if (getActivity() == null) {
            return;
        }

        // With no path from ExternalStorageUtil, the external storage root is used with a fixed
        // app folder and Apk/ appended. Otherwise only Apk/ is appended. The slash check avoids
        // doubled separators, so "/storage/x" and "/storage/x/" both become "/storage/x/Apk/".
        if (TextUtils.isEmpty(savePath)) {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (savePath.endsWith("/")) {
                savePath += "jadeSocial/Apk/";
            } else {
                savePath += "/jadeSocial/Apk/";
            }
        } else {
            if (savePath.endsWith("/")) {
                savePath += "Apk/";
            } else {
                savePath += "/Apk/";
            }
        }


        Intent intent = new Intent(getActivity(), DownloadService.class);
        intent.putExtra("downloadUrl", updateBean.getDownload_url());
        intent.putExtra("savePath", savePath);
        // The same fixed file name is passed for every update.
        intent.putExtra("fileName", "jadeSocial.apk");
        getActivity().startService(intent);

        // A forced update keeps the user in a progress dialog. An optional one downloads in the
        // background with only a toast.
        if (updateBean.isIs_force()) {
            showDownloadingDialog();
        } else {
            ToastUtils.showToastRes(R.string.update_background_download);
        }
        // Closes after the progress dialog has been shown, so that dialog replaces this one.
        dismiss();
    }

    public final void bindClickListeners() {
        cancelTv.setOnClickListener(this);
        upgradeTv.setOnClickListener(this);
        forceUpgradeTv.setOnClickListener(this);
    }

    /**
     * 显示下载中对话框
     */
    public final void showDownloadingDialog() {
        DownloadingFragment downloadingFragment = new DownloadingFragment();
        // Uses the manager this fragment is attached to, so the progress dialog shares the same
        // host. startDownload calls this before dismiss detaches the fragment.
        FragmentManager fragmentManager = getFragmentManager();
        downloadingFragment.show(fragmentManager, DownloadingFragment.TAG);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            updateBean = (UpdateBean) getArguments().getSerializable("updateBean");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_update_dialog_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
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
        // Uses the same sizing as the downloading dialog, for example 720 * 5 / 6 = 600 pixels
        // wide, with height wrapping the content and a custom enter/exit animation.
        layoutParams.width = metrics.widthPixels * 5 / 6;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.windowAnimations = R.style.UpdateCenterEnterExitAnim;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);

        // Not cancelable, so a forced update cannot be skipped with the back button or an outside
        // tap.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        bindClickListeners();

        // An empty result here sends later upgrade clicks through the permission request first.
        savePath = ExternalStorageUtil.getExternalStoragePath(getActivity());
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes any earlier add of this instance. An IllegalStateException is swallowed and
            // the dialog is then not shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (IllegalStateException e) {

        }
    }

    public final void initViews(View view) {
        descText = view.findViewById(R.id.update_des_tv);
        forceLayout = view.findViewById(R.id.force_layout);
        cancelTv = view.findViewById(R.id.cancel_tv);
        upgradeTv = view.findViewById(R.id.upgrade_tv);
        forceUpgradeTv = view.findViewById(R.id.force_upgrade_tv);

        // Both button groups are hidden first, then exactly one is shown: the single forced button
        // for a forced update, or forceLayout otherwise.
        forceLayout.setVisibility(View.GONE);
        forceUpgradeTv.setVisibility(View.GONE);

        if (updateBean.isIs_force()) {
            forceUpgradeTv.setVisibility(View.VISIBLE);
        } else {
            forceLayout.setVisibility(View.VISIBLE);
        }

        // Uses the update's change log when it is non-empty. Otherwise it falls back to a default
        // text chosen by the force flag.
        if (!TextUtils.isEmpty(updateBean.getDesc())) {
            descText.setText(updateBean.getDesc());
        } else {
            if (updateBean.isIs_force()) {
                descText.setText(getResources().getString(R.string.update_force_des));
            } else {
                descText.setText(getResources().getString(R.string.update_des));
            }
        }
    }
}
