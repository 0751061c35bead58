/*
 * Implements the shared MainService contract for the main module and is registered under that
 * interface through ServiceAnno. The navigation methods build a RouterUtils request with extras
 * and route it to the main page or the scan page, while tab switching calls a running MainActivity
 * directly. The two network methods create a Retrofit service from HttpManager, observe the
 * response against a lifecycle owner, and turn success, error and failure into calls on the
 * caller's callback or listener.
 */
package com.nortatec.module.main.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.main.activity.MainActivity;
import com.nortatec.module.main.http.MainServices;
import com.nortatec.module.main.http.UploadService;
import com.lib.base.bean.PathBean;
import com.lib.base.callback.CommonCallbackImp;
import com.lib.base.listener.UploadListener;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterUtils;
import com.lib.base.service.MainService;
import com.lib.base.utils.MediaFileUtil;
import com.xiaojinzi.component.anno.ServiceAnno;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@ServiceAnno(MainService.class)
public class MainServiceImp implements MainService {

    /**
     * @param ignorePreference true时以新任务栈打开并清空原有任务栈
     * @param index tab的位置
     * @param args 单个Boolean参数: 是否使用侧滑退出, false不开启侧滑退出
     */
    @Override
    public void openPageWithFlags(@NonNull Context context,
                                  boolean ignorePreference,
                                  int index,
                                  boolean... args) {

        // The tab index is always sent as EXTRA_TAB_INDEX, while the slide-back extra is added
        // only when a flag is passed.
        RouterUtils.Builder builder = RouterUtils.builder()
                .putParam("EXTRA_TAB_INDEX", index);
        if (ignorePreference) {
            // Starting a new task and clearing it leaves the main page as the only activity in
            // that task, so Back does not return to earlier screens.
            builder.intentFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (args != null && args.length > 0) {
            // Only the first vararg is read, and any further values are ignored.
            builder.putParam("EXTRA_USE_BACK_SLIDE", args[0]);
        }
        builder.navigate(context, RouterConfig.Main.mainPageUrl);
    }

    @Override
    public void requestAction(AppCompatActivity activity, int categoryTypeId, CommonCallbackImp callback, String... title) {
        // Without an activity or a callback the request is skipped, so the callback is never
        // invoked.
        if (activity == null || callback == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("category_type_id", categoryTypeId);
        // The title is sent only for a non-empty first vararg, e.g. no title or an empty string
        // sends just category_type_id.
        if (title != null && title.length > 0 && title[0] != null && !TextUtils.isEmpty(title[0])) {
            map.put("title", title[0]);
        }
        HttpManager.getInstance().createRetrofit().create(MainServices.class)
                .getBannerList(map).observe(activity, new ResponseObserver<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                super.onSuccess(message, data);
                // A success with no data is reported as 404, while onError and onFailure below
                // both report 500 whatever the server code was.
                if (data == null) {
                    callback.onFailure(404);
                } else {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                callback.onFailure(500);
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                callback.onFailure(500);
            }
        });
    }

    @Override
    public void uploadFile(LifecycleOwner lifecycleOwner, String filePath, UploadListener uploadListener) {
        // A null owner or an empty path returns before any request is made, and the listener hears
        // nothing.
        if (lifecycleOwner == null || filePath == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        Map<String, RequestBody> map = new HashMap<>();
        File file = new File(filePath);
        // The MIME type comes from the path, and the body streams the file when the request is
        // written. The quotes embedded in the key below close the field name and append a filename
        // attribute when the key is placed inside a quoted part header, e.g. photo.jpg gives
        // media"; filename="photo.jpg".
        RequestBody body = RequestBody.create(MediaType.parse(MediaFileUtil.getMimeType(filePath)), file);
        // 表单字段名为media, 并在key中带上文件名
        map.put("media\"; filename=\"" + file.getName(), body);
        HttpManager.getInstance().createRetrofit().create(UploadService.class).uploadMedia(map)
                .observe(lifecycleOwner, new ResponseObserver<PathBean>() {
                    @Override
                    public void onSuccess(String message, PathBean data) {
                        super.onSuccess(message, data);
                        if (null != uploadListener) {
                            // A success with a missing or empty path counts as a failed upload and
                            // goes to onStart with a fixed message, the same way onError passes
                            // its message.
                            if (data != null && !TextUtils.isEmpty(data.getPath())) {
                                uploadListener.onSuccess(message, data.getPath());
                            } else {
                                uploadListener.onStart("上传失败");
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        if (null != uploadListener) {
                            uploadListener.onStart(message);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        if (null != uploadListener) {
                            uploadListener.onFailure(code, message);
                        }
                    }
                });
    }

    @Override
    public void openTab(Context context, int index) {
        // Any other context, including null, makes this a no-op because the instanceof test is
        // false.
        if (context instanceof MainActivity) {
            ((MainActivity)context).applyTabStyle(index);
        }
    }

    @Override
    public void openPage(Context context, int requestCode, String keyName, boolean openBar) {
        if (null == context) {
            return;
        }
        // openBar picks the scan mode, true for barCode and false for qrCode, and keyName travels
        // as resultKey alongside the request code.
        RouterUtils.builder()
                .putParam("resultKey", keyName)
                .putParam("scanType",
                        openBar ? "barCode" : "qrCode")
                .requestCode(requestCode)
                .navigate(context, RouterConfig.Main.qrScanUrl);
    }

}
