// Stand-in for NetEase live push's lsMediaCapture: camera and stream are a device, so it keeps their state and reports stream start (24), stop (25) and screenshots (37) to the message handler on the main thread.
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
        Context context;
        lsMessageHandler handler;
        public lsLogUtil.LogLevel logLevel;
        public boolean uploadLog;

        public void setContext(Context context) { this.context = context; }
        public void setMessageHandler(lsMessageHandler handler) { this.handler = handler; }
        public void setLogLevel(lsLogUtil.LogLevel logLevel) { this.logLevel = logLevel; }
        public void setUploadLog(boolean uploadLog) { this.uploadLog = uploadLog; }
    }

    public static class LiveStreamingPara {
        public StreamType streamType;
        public FormatType formatType;
        public String recordPath;
        public boolean qosOn;

        public void setStreamType(StreamType streamType) { this.streamType = streamType; }
        public void setFormatType(FormatType formatType) { this.formatType = formatType; }
        public void setRecordPath(String recordPath) { this.recordPath = recordPath; }
        public void setQosOn(boolean qosOn) { this.qosOn = qosOn; }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private lsMessageHandler handler;
    public NeteaseView preview;
    public VideoQuality quality;
    public VideoEffect.FilterType filterType = VideoEffect.FilterType.none;
    public LiveStreamingPara streamPara;
    public String url;
    public int beautyLevel;
    public float filterStrength;
    public boolean previewing, frontCamera, streaming, audioPaused, videoPaused;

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
        this.frontCamera = frontCamera;
        this.quality = quality;
        previewing = true;
    }

    public void stopVideoPreview() { previewing = false; }
    public void destroyVideoPreview() { preview = null; }
    public void switchCamera() { frontCamera = !frontCamera; }
    public void setBeautyLevel(int level) { beautyLevel = level; }
    public void setFilterStrength(float strength) { filterStrength = strength; }
    public void setFilterType(VideoEffect.FilterType type) { filterType = type; }
    public void pauseAudioLiveStream() { audioPaused = true; }
    public void resumeAudioLiveStream() { audioPaused = false; }
    public void backgroundVideoEncode() { videoPaused = true; }
    public void resumeVideoEncode() { videoPaused = false; }

    public boolean initLiveStream(LiveStreamingPara para, String url) {
        streamPara = para;
        this.url = url;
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
        streaming = previewing = false;
        handler = null;
    }
}
