// Stand-in for NetEase live push's lsMediaCapture: camera and stream are a device, so it only reports stream start (24), stop (25) and screenshots (37) of the preview view to the message handler on the main thread.
package com.netease.LSMediaCapture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;

public class lsMediaCapture {
    public enum StreamType { AV }

    public enum FormatType { RTMP }

    public enum VideoQuality { SUPER }

    public static class LsMediaCapturePara {
        lsMessageHandler handler;

        public void setContext(Context context) { }
        public void setMessageHandler(lsMessageHandler handler) { this.handler = handler; }
        public void setLogLevel(lsLogUtil.LogLevel logLevel) { }
        public void setUploadLog(boolean uploadLog) { }
    }

    public static class LiveStreamingPara {
        public void setStreamType(StreamType streamType) { }
        public void setFormatType(FormatType formatType) { }
        public void setRecordPath(String recordPath) { }
        public void setQosOn(boolean qosOn) { }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private lsMessageHandler handler;
    private NeteaseView preview;
    private boolean streaming;

    public lsMediaCapture(LsMediaCapturePara para) {
        handler = para.handler;
    }

    private void report(int msg, Object val) {
        main.post(() -> {
            if (handler != null) handler.handleMessage(msg, val);
        });
    }

    public void startVideoPreview(NeteaseView view, boolean a, boolean frontCamera, VideoQuality quality, boolean b) {
        preview = view;
    }

    /**
     * Unlike the SDK, these calls do nothing here: stopping the preview, switching camera, beauty
     * and filter settings, pausing audio and pausing or resuming video encoding leave no trace.
     */
    public void stopVideoPreview() { }
    public void destroyVideoPreview() { preview = null; }
    public void switchCamera() { }
    public void setBeautyLevel(int level) { }
    public void setFilterStrength(float strength) { }
    public void setFilterType(VideoEffect.FilterType type) { }
    public void pauseAudioLiveStream() { }
    public void resumeAudioLiveStream() { }
    public void backgroundVideoEncode() { }
    public void resumeVideoEncode() { }

    /**
     * Unlike the SDK, which prepares a stream to the given URL, this stub only checks that the URL
     * is non-empty, so any non-empty string gives true, reachable or not.
     */
    public boolean initLiveStream(LiveStreamingPara para, String url) {
        return !TextUtils.isEmpty(url);
    }

    public void startLiveStreaming() {
        streaming = true;
        report(24, null);
    }

    public void stopLiveStreaming() {
        if (!streaming) return;
        streaming = false;
        report(25, null);
    }

    /** Captures the preview as it is drawn now. */
    public void enableScreenShot() {
        if (preview == null) return;
        Bitmap shot = Bitmap.createBitmap(Math.max(1, preview.getWidth()), Math.max(1, preview.getHeight()), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shot));
        report(37, shot);
    }

    public void uninitLsMediaCapture(boolean a) {
        streaming = false;
        handler = null;
    }
}
