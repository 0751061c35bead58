/*
 * Refreshes the cached splash ad in the background each time the service is started.
 * onStartCommand requests ad data, and the callback inspects the first record to either clear the
 * cache, keep the cached picture, or start a DownloadPicTask. After a successful download the
 * listener prunes the splash directory, renames the new picture to a timestamped file, and stores
 * the ad JSON and its path in preferences. Each branch ends in stopSelf, and downloadTask is the
 * state shared by the request, the download and onDestroy.
 */
package com.nortatec.module.main.splash;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.api.ResponseCallback;
import com.nortatec.module.main.http.MainServices;
import com.lib.base.utils.JSONUtils;

import java.io.File;

/**
 * Desc：请求闪屏广告数据并下载图片服务类
 */
public class SplashPicCheckService extends Service {

    public DownloadPicTask downloadTask = null;

    public SplashPicCheckService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps a pending download from saving or touching preferences after the
        // service is gone, because a cancelled AsyncTask calls onCancelled instead of
        // onPostExecute.
        if (downloadTask != null && !downloadTask.isCancelled()) {
            downloadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start issues a fresh request, even if an earlier one is still in flight.
        fetchSplashAds();
        return super.onStartCommand(intent, flags, startId);
    }

    public final void fetchSplashAds() {
        HttpManager.getInstance().createRetrofit().create(MainServices.class)
                .getSplashAds(8).enqueue(new ResponseCallback<SplashAdsModel>() {
            @Override
            public void onSuccess(String message, SplashAdsModel data) {
                if (data != null && data.getRecords() != null && data.getRecords().size() > 0) {
                    final SplashAdsBean bean = data.getRecords().get(0);
                    // A first record without a picture URL clears both cached values and then
                    // stops.
                    if (TextUtils.isEmpty(bean.getPic_urls())) {
                        SplashUtil.saveSplashInfo(null);
                        SplashUtil.saveSplashPicPath(null);
                        stopSelf();
                    } else {
                        // A download starts when nothing is cached, the cache does not parse, the
                        // URL changed, no path was saved, or the saved file is missing.
                        String savedInfo = SplashUtil.getSavedInfo();
                        if (TextUtils.isEmpty(savedInfo)) {
                            startDownload(SplashPicCheckService.this, bean);
                        } else {
                            SplashAdsBean savedBean = JSONUtils.parseObject(savedInfo, SplashAdsBean.class);
                            if (savedBean == null) {
                                startDownload(SplashPicCheckService.this, bean);
                            } else {
                                String picUrl = bean.getPic_urls();
                                String savedUrl = savedBean.getPic_urls();
                                // picUrl is known to be non-empty here, so a null saved URL simply
                                // compares unequal and triggers a download.
                                if (picUrl.equals(savedUrl)) {
                                    // 对比本地是否存在
                                    String picPath = SplashUtil.getSavedPicPath();
                                    if (TextUtils.isEmpty(picPath)) {
                                        startDownload(SplashPicCheckService.this, bean);
                                    } else {
                                        File picFile = new File(picPath);
                                        if (picFile.exists()) {
                                            // The URL is the same and the file exists, so the
                                            // picture is kept and only the ad JSON is rewritten,
                                            // which picks up any other fields the server changed.
                                            SplashUtil.saveSplashInfo(JSONUtils.toJson(bean));
                                            stopSelf();
                                        } else {
                                            startDownload(SplashPicCheckService.this, bean);
                                        }
                                    }
                                } else {
                                    startDownload(SplashPicCheckService.this, bean);
                                }
                            }
                        }
                    }
                } else {
                    SplashUtil.saveSplashInfo(null);
                    SplashUtil.saveSplashPicPath(null);
                    stopSelf();
                }
            }

            @Override
            public void onRequestError(String message) {
                // Request errors and business errors leave the cached ad untouched and just stop
                // the service.
                stopSelf();
            }

            @Override
            public void onBusinessError(int code, String message) {
                stopSelf();
            }
        });
    }

    public static void startDownload(final SplashPicCheckService context, final SplashAdsBean bean) {
        context.downloadPic(bean);
    }

    public final void downloadPic(final SplashAdsBean bean) {
        // Only one download runs at a time. The earlier task is cancelled, and since cancelled
        // tasks skip onPostExecute, its listener never fires.
        if (downloadTask != null && !downloadTask.isCancelled()) {
            downloadTask.cancel(true);
        }
        downloadTask = new DownloadPicTask(this);
        downloadTask.setListener(new DownloadPicTask.OnDownloadListener() {
            @Override
            public void onResult(boolean result) {

                if (result) {
                    // dirPath holds the full path of the fixed file that DownloadPicTask just
                    // wrote. It shares its directory prefix with the listed files, so the equality
                    // test below spares that file while every other file there, such as an earlier
                    // timestamped picture, is deleted.
                    String dirPath = SplashUtil.getSplashPicPath(getApplicationContext());
                    String dir = SplashUtil.getSplashDir(getApplicationContext());
                    if (dir != null) {
                        File f = new File(dir);
                        File[] files = f.listFiles();
                        if (files != null && files.length > 0) {
                            final int length = files.length;
                            for (int i = 0; i < length; i++) {
                                File file = files[i];
                                if (!file.toString().equals(dirPath)) {
                                    file.delete();
                                }
                            }
                        }
                    }
                    // The new picture is moved to a name built from currentTimeMillis plus .png,
                    // giving each download a new path, and that path is what later runs store and
                    // check.
                    String picName = System.currentTimeMillis() + ".png";
                    String newFilePath = SplashUtil.getFilePath(getApplicationContext(), picName);
                    File newFile = new File(newFilePath);
                    new File(dirPath).renameTo(newFile);
                    SplashUtil.saveSplashInfo(JSONUtils.toJson(bean));
                    SplashUtil.saveSplashPicPath(newFilePath);
                }
                // Also reached on failure, in which case preferences keep their previous values.
                stopSelf();
            }
        }).execute(bean.getPic_urls());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
