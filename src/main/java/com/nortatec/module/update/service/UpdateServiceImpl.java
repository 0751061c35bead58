/*
 * Registered through @ServiceAnno as the UpdateService implementation. checkUpdate sends the
 * installed version code and channel to the version-check endpoint and shows UpdateDialogFragment
 * on the given activity when the reply offers a newer apk for this package. In every other
 * successful case it can show an up-to-date toast, while business and request errors are silently
 * ignored.
 */
package com.nortatec.module.update.service;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.api.ResponseCallback;
import com.nortatec.module.update.R;
import com.nortatec.module.update.bean.UpdateBean;
import com.nortatec.module.update.fragment.UpdateDialogFragment;
import com.nortatec.module.update.http.UpdateServices;
import com.lib.base.base.Applications;
import com.lib.base.service.UpdateService;
import com.lib.base.utils.DeviceInfoUtils;
import com.lib.base.utils.ToastUtils;
import com.xiaojinzi.component.anno.ServiceAnno;

/**
 * 该模块Service的具体实现
 */
@ServiceAnno(UpdateService.class)
public class UpdateServiceImpl implements UpdateService {
    @Override
    public void checkUpdate(@NonNull FragmentActivity activity, boolean showLatestToast) {
        int versionCode = DeviceInfoUtils.getVersionCode(Applications.getApplication());
        String channelCode = DeviceInfoUtils.getChannel(Applications.getApplication());
        // The callback compares this value with result.getPackage_name(), so a reply for any other
        // package is treated as no update.
        final String packageName = DeviceInfoUtils.getPackageName(Applications.getApplication(),
                "com.jade.jadesocial");
        HttpManager.getInstance().createRetrofit().create(UpdateServices.class)
                .checkVersion(versionCode, channelCode).enqueue(
                new ResponseCallback<UpdateBean>() {

                    @Override
                    public void onSuccess(String message, UpdateBean result) {
                        // All three conditions must hold: a non-null result, a matching package
                        // name and a strictly greater version code. For example, installed 12 and
                        // offered 12 falls through to the up-to-date branch.
                        if (result != null
                                && packageName.equals(result.getPackage_name())
                                && result.getVersion_code() > versionCode) {
                            // A newer version with an empty download URL or a file type other than
                            // apk is reported in the same way as no update.
                            if (!TextUtils.isEmpty(result.getDownload_url())
                                    && "apk".equals(
                                    result.getFile_type())) {
                                // The dialog is added to the activity's support fragment manager
                                // under UpdateDialogFragment.TAG and is built from the whole
                                // UpdateBean.
                                if (activity != null) {
                                    UpdateDialogFragment dialogFragment =
                                            UpdateDialogFragment.newInstance(result);
                                    dialogFragment.show(activity.getSupportFragmentManager(),
                                            UpdateDialogFragment.TAG);
                                }
                            } else {
                                // When showLatestToast is false, a check that finds nothing stays
                                // silent.
                                if (showLatestToast) {
                                    ToastUtils.showToastRes(R.string.update_latest);
                                }
                            }
                        } else {
                            if (showLatestToast) {
                                ToastUtils.showToastRes(R.string.update_latest);
                            }
                        }
                    }

                    @Override
                    public void onBusinessError(int code, String message) {

                    }

                    @Override
                    public void onRequestError(String error) {

                    }
                });
    }
}
