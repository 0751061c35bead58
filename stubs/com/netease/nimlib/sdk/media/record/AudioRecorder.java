// Stands in for the NetEase IM SDK's AudioRecorder: there is no microphone here, so it records silence, as AAC frames in a file, for as long as it runs.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.netease.nimlib.NimServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The file is only written when recording stops, with one silent frame per 64 ms, so 1000 ms gives
 * 1000 * 16000 / 1024000 = 15 frames; the limit timer runs on the main looper.
 */
public class AudioRecorder {
    /** One ADTS frame (AAC-LC, 16 kHz, mono) of 1024 silent samples. */
    static final byte[] SILENT_FRAME = {(byte) 0xFF, (byte) 0xF1, 0x60, 0x40, 0x01, 0x7F, (byte) 0xFC, 0, 0, 0, 7};
    static final int RATE = 16000;

    private final Context context;
    private final RecordType type;
    private final int maxSeconds;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reachedMax = this::onReachedMax;
    private File file;
    private long start;
    private long length;
    private boolean recording;
    private boolean written;

    public AudioRecorder(Context context, RecordType type, int maxSeconds, IAudioRecordCallback callback) {
        this.context = context;
        this.type = type;
        this.maxSeconds = maxSeconds;
        this.callback = callback;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Silence: always 0. */
    public int getCurrentRecordMaxAmplitude() {
        return 0;
    }

    public void startRecord() {
        callback.onRecordReady();
        String root = NimServer.options != null ? NimServer.options.sdkStorageRootPath : null;
        File dir = new File(root != null ? new File(root) : context.getCacheDir(), "audio");
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + ".aac");
        recording = true;
        start = SystemClock.elapsedRealtime();
        callback.onRecordStart(file, type);
        handler.postDelayed(reachedMax, maxSeconds * 1000L);
    }

    /** Ends a recording that reached the limit: hands it over (isSuccess) or drops it. */
    public void handleEndRecord(boolean isSuccess, int seconds) {
        if (recording) {
            stop(seconds * 1000L);
        }
        finish(!isSuccess);
    }

    public void completeRecord(boolean cancel) {
        if (recording) {
            stop(SystemClock.elapsedRealtime() - start);
            finish(cancel);
        }
    }

    private void onReachedMax() {
        stop(maxSeconds * 1000L);
        callback.onRecordReachedMaxTime(maxSeconds);
    }

    private void stop(long ms) {
        recording = false;
        handler.removeCallbacks(reachedMax);
        length = ms;
        try (OutputStream out = new FileOutputStream(file)) {
            for (long i = ms * RATE / 1024000; i > 0; i--) {
                out.write(SILENT_FRAME);
            }
            written = true;
        } catch (IOException e) {
            written = false;
        }
    }

    private void finish(boolean cancel) {
        if (file == null) {
            return;
        }
        if (cancel) {
            file.delete();
            callback.onRecordCancel();
        } else if (written) {
            callback.onRecordSuccess(file, length, type);
        } else {
            callback.onRecordFail();
        }
        file = null;
    }
}
