// Stands in for the NetEase IM SDK's AudioPlayer: there is no speaker here; it reads the AAC (ADTS) file (or URL) for its length and reports the play over that time.
package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

/**
 * The duration is worked out by summing 1024 samples for each ADTS frame at that frame's rate, so
 * a 16000 Hz frame counts 64 ms; nothing is decoded or heard.
 */
public class AudioPlayer {
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private OnPlayListener listener;
    private long duration;
    private long begin;
    private boolean playing;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long position = SystemClock.uptimeMillis() - begin;
            if (position >= duration) {
                playing = false;
                listener.onCompletion();
            } else {
                listener.onPlaying(position);
                handler.postDelayed(this, Math.min(500, duration - position));
            }
        }
    };

    public AudioPlayer(Context context) {
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    /**
     * The streamType argument is ignored here, whereas the real player plays on that audio stream;
     * with no listener set, start does nothing.
     */
    public void start(int streamType) {
        stop();
        if (listener == null) {
            return;
        }
        long ms = 0;
        try {
            byte[] b = path.startsWith("http") ? new URL(path).openStream().readAllBytes() : Files.readAllBytes(new File(path).toPath());
            for (int p = 0, n; p + 7 <= b.length && (b[p] & 0xFF) == 0xFF && (b[p + 1] & 0xF0) == 0xF0; p += n) {
                ms += 1024000L / RATES[(b[p + 2] >> 2) & 0xF];
                n = ((b[p + 3] & 3) << 11) | ((b[p + 4] & 0xFF) << 3) | ((b[p + 5] & 0xFF) >> 5);
                if (n < 7) {
                    break;
                }
            }
        } catch (Exception e) {
            listener.onError(String.valueOf(e));
            return;
        }
        duration = ms;
        playing = true;
        begin = SystemClock.uptimeMillis();
        listener.onPrepared();
        handler.post(tick);
    }

    public void stop() {
        if (playing) {
            playing = false;
            handler.removeCallbacks(tick);
            listener.onInterrupt();
        }
    }
}
