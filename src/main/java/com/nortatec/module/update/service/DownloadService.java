/*
 * Android service that downloads an APK into a requested folder, then starts installing it, and
 * reports progress to one bound client over a Messenger. The start Intent supplies downloadUrl,
 * savePath and fileName; onStartCommand checks them and calls startDownload. startDownload runs
 * HttpDownloadRequest with a listener that forwards callbacks to the client as Message codes: 2
 * start, 3 progress, 5 error, 6 complete. A client binds and then sends what=1 with replyTo to
 * register, or what=0 to unregister; any update sent before registration is dropped. The idle flag
 * blocks a second start while a download runs.
 */
package com.nortatec.module.update.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.nortatec.module.update.HttpDownloadRequest;
import com.nortatec.module.update.RetrofitClient;
import com.nortatec.module.update.interfaces.DownloadListener;
import com.nortatec.module.update.utils.ApkInstallUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 执行下载的服务
 */
public class DownloadService extends Service {
    public String downloadUrl = null;//下载的APK路径
    public String savePath = null;//文件的保存路径
    public String fileName = null;// 保存文件的名字
    public Messenger serviceMessenger = null;//DownloadService的Messenger
    public Messenger clientMessenger = null;//客户端Activity的Messenger
    /**
     * Receives the clients' register and unregister messages; onBind hands out the binder of the
     * Messenger wrapping it.
     */
    public DownloadHandler handler = null;
    /**
     * Set false by startDownload and set true again only by the error or complete callback or
     * onDestroy; onStartCommand ignores new requests while it is false.
     */
    public boolean idle = true;
    public String filePath = null;//文件的完整路径

    @Override
    public void onCreate() {
        super.onCreate();
        // Configures RetrofitClient with this service as context before any download request is
        // built; the built client is not kept here.
        new RetrofitClient.Builder(this)
                .baseUrl("http://update/")
                .build();
        handler = new DownloadHandler(this);
        serviceMessenger = new Messenger(handler);
        idle = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which Android passes when it restarts a sticky service, or a download
        // already running makes the command a no-op.
        if (intent == null || !idle) {
            return super.onStartCommand(intent, flags, startId);
        }
        downloadUrl = intent.getStringExtra("downloadUrl");
        savePath = intent.getStringExtra("savePath");
        fileName = intent.getStringExtra("fileName");
        // Any missing extra sends what=5 to a registered client, if there is one, and leaves idle
        // true so a later command can retry.
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(savePath)
                || TextUtils.isEmpty(fileName)) {
            sendError();
            return super.onStartCommand(intent, flags, startId);
        }
        File file = new File(savePath);
        // Creates the save folder and any missing parents before the download writes into it.
        if (!file.exists()) {
            file.mkdirs();
        }

        startDownload();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Clients reach the service only through this Messenger and must send what=1 before they
        // get any updates.
        return serviceMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        // Drops the client and every queued handler message so that nothing reaches a destroyed
        // service.
        idle = true;
        clientMessenger = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    public final void startDownload() {
        // idle is cleared before the request starts, so a start command that arrives during the
        // download is ignored.
        idle = false;
        // For example, savePath dir and fileName app.apk give dir/app.apk on Android's /
        // separator.
        filePath = savePath + File.separator + fileName;
        File file = new File(filePath);
        // A file left from an earlier attempt is deleted so that the download writes into a fresh
        // file.
        if (file.exists()) {
            file.delete();
        }
        new HttpDownloadRequest.Builder().url(downloadUrl)
                .filePath(filePath)
                .build()
                .download(new DownloadListener() {
                    @Override
                    public void onStart(long totalLength) {
                        super.onStart(totalLength);
                        notifyStart(DownloadService.this);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        setIdle(DownloadService.this, true);
                        notifyError(DownloadService.this);
                    }

                    @Override
                    public void onProgress(long totalLength, long currentProgress) {
                        super.onProgress(totalLength, currentProgress);
                        notifyProgress(DownloadService.this, totalLength, currentProgress);
                    }

                    @Override
                    public void onComplete() {
                        // The order matters: idle is reset, then the complete message is sent
                        // (which calls stopSelf), then the file at filePath is installed using the
                        // application context.
                        super.onComplete();
                        setIdle(DownloadService.this, true);
                        notifyComplete(DownloadService.this);
                        ApkInstallUtils.installApk(getApplicationContext(),
                                getFilePath(DownloadService.this));
                    }
                });
    }

    /**
     * Static bridges that the anonymous listener uses to reach this instance's members.
     */
    public static void notifyProgress(DownloadService service, long totalLength, long
            currentProgress) {
        service.sendProgress(totalLength, currentProgress);
    }

    public static String getFilePath(DownloadService service) {
        return service.filePath;
    }

    /**
     * Returns the value just set, not the previous one.
     */
    public static boolean setIdle(DownloadService service, boolean idle) {
        service.idle = idle;
        return idle;
    }

    public static void notifyStart(DownloadService service) {
        service.sendStart();
    }

    public static void notifyError(DownloadService service) {
        service.sendError();
    }

    public static void notifyComplete(DownloadService service) {
        service.sendComplete();
    }

    /**
     * Each send helper does nothing when no client is registered; a RemoteException from a dead
     * client is printed and otherwise ignored.
     */
    public final void sendStart() {
        try {
            if (clientMessenger != null) {
                Message message = Message.obtain();
                message.what = 2;
                clientMessenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final void sendError() {
        try {
            if (clientMessenger != null) {
                Message message = Message.obtain();
                message.what = 5;
                clientMessenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final void sendProgress(long totalLength, long currentProgress) {
        // A zero or unknown total length sends no progress, which also avoids dividing by zero.
        if (totalLength <= 0) {
            return;
        }
        try {
            if (clientMessenger != null) {
                Message message = Message.obtain();
                // arg1 holds a whole percent, computed in long arithmetic before the int cast; for
                // example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                message.arg1 = (int) (currentProgress * 100 / totalLength);
                message.what = 3;
                clientMessenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final void sendComplete() {
        try {
            if (clientMessenger != null) {
                Message message = Message.obtain();
                message.what = 6;
                clientMessenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The service stops itself after each successful download, while the error path leaves it
        // running.
        stopSelf();
    }

    /**
     * Holds the service only weakly, so queued messages do not keep a destroyed service alive;
     * once the service is gone, messages are ignored.
     */
    public static class DownloadHandler extends Handler {

        public WeakReference<DownloadService> serviceRef;

        public DownloadHandler(DownloadService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadService service = serviceRef.get();
            if (service == null) {
                return;
            }
            switch (msg.what) {
                // 客户端注册
                case 1:
                    // replyTo is the client's Messenger. A later registration replaces the earlier
                    // one, so only the last client gets updates.
                    service.clientMessenger = msg.replyTo;
                    break;
                // 客户端注销
                case 0:
                    service.clientMessenger = null;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
