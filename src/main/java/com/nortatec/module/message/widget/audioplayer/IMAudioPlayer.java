/*
 * Plays one audio file at a time through the NIM AudioPlayer and reports its events against the
 * view that started it. play stops any current playback, sets the new path, installs a listener
 * adapter and starts on streamType. The adapter turns player events into OnAudioPlayListener calls
 * that carry the view, so one listener shared by many message views can tell which one they
 * concern.
 */
package com.nortatec.module.message.widget.audioplayer;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.lib.base.log.LogUtils;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;

public class IMAudioPlayer {

    public AudioPlayer player;

    /**
     * Read on each play call, so a change takes effect at the next start; it defaults to the music
     * stream.
     */
    public int streamType = AudioManager.STREAM_MUSIC;

    /**
     * 构造
     */
    public IMAudioPlayer(Context context) {
        player = new AudioPlayer(context);
    }

    /**
     * 播放
     */
    public void play(final View view, final String path, final OnAudioPlayListener listener) {
        // Stopping first keeps a new clip from overlapping one that is still playing.
        stop();
        setDataSource(path);
        setPlayListener(view, listener);
        player.start(streamType);
    }

    /**
     * 停止
     */
    public void stop() {
        player.stop();
    }

    public final void setDataSource(String path) {
        player.setDataSource(path);
    }

    public final void setPlayListener(final View view, final OnAudioPlayListener listener) {
        // With a null listener no play listener is installed by this call.
        if (listener != null) {
            player.setOnPlayListener(new OnPlayListener() {
                @Override
                public void onPrepared() {
                    listener.onAudioPrepared(view);
                }

                @Override
                public void onCompletion() {
                    listener.onAudioCompletion(view);
                }

                @Override
                public void onInterrupt() {
                    listener.onAudioInterrupt(view);
                }

                @Override
                public void onError(String error) {
                    // Errors are logged and reported to the listener as an interrupt.
                    LogUtils.logError("语音播放出错：" + error);
                    listener.onAudioInterrupt(view);
                }

                // Position updates are ignored, since OnAudioPlayListener has no progress
                // callback.
                @Override
                public void onPlaying(long curPosition) {
                }
            });
        }
    }

    /**
     * 语音播放监听
     */
    public interface OnAudioPlayListener {
        void onAudioPrepared(View playerView);
        void onAudioCompletion(View playerView);
        void onAudioInterrupt(View playerView);
    }
}
