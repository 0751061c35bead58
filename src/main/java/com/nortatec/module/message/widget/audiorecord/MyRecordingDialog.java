/*
 * Shows the floating recording indicator and owns the NIM AudioRecorder behind it, with a small
 * state machine deciding whether each take is kept or discarded. updateState is the entry point:
 * moving to recording shows the dialog, and show creates the recorder once and starts it. Going
 * back to idle either shows the too-short tip or dismisses, and dismiss completes the take as
 * saved from idle or cancelled from want-to-cancel. Recorder callbacks start or stop two
 * self-reposting handlers, one updating the volume image every 200 ms and one the remaining-time
 * tip every second, and forward events to OnAudioRecordCallback.
 */
package com.nortatec.module.message.widget.audiorecord;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.module.message.R;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 录制声音Dialog
 */
public class MyRecordingDialog extends Dialog implements IAudioRecordCallback {

    /**
     * The state field only ever holds RECORDING, IDLE or WANT_TO_CANCEL; TOO_SHORT is a display
     * request that updateState stores as WANT_TO_CANCEL.
     */
    public static final int STATE_DIALOG_RECORDING = 10;
    public static final int STATE_DIALOG_IDLE = 11;
    public static final int STATE_DIALOG_WANT_TO_CANCEL = 12;
    public static final int STATE_DIALOG_TOO_SHORT = 13;
    public AudioRecorder audioRecorder;
    public int state = STATE_DIALOG_IDLE;
    public int maxTime;
    public int minTime;
    public ImageView dbImage;
    public ImageView cancelImage;
    public TextView tipText;
    public Context context;
    /**
     * Set when the recorder hits maxTime so the following dismiss skips completeRecord, and
     * cleared when a new take starts.
     */
    public boolean reachedMaxTime = false;
    /**
     * Wall-clock start of the current take, set in show and reset to -1 by dismiss; the timer tip
     * and the too-short check both measure from it.
     */
    public long recordStartTime = -1;
    public OnAudioRecordCallback callback;

    /**
     * 声音改变Handler
     */
    public Handler soundHandler = new AudioSoundHandler(this);

    /**
     * 定时Handler，提示剩余录音时间
     */
    public Handler timerHandler = new TimerCountHandler(this);

    /**
     * 构造器
     */
    public static class Builder {

        public Context context;
        public int maxTime;
        public int minTime;
        public OnAudioRecordCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 录制最大时长
         */
        public Builder setMaxTime(int maxTime) {
            this.maxTime = maxTime;
            return this;
        }

        /**
         * 录制最小时长
         */
        public Builder setMinTime(int minTime) {
            this.minTime = minTime;
            return this;
        }

        public Builder setCallback(OnAudioRecordCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 创建对象
         */
        public MyRecordingDialog build() {
            // Limits left unset reach the dialog as 0, and an unset callback as null.
            return new MyRecordingDialog(context, maxTime, minTime, callback);
        }

    }

    /**
     * 构造
     *
     * @param context 上下文
     * @param maxTime 最大时长
     * @param minTime 最小时长
     */
    public MyRecordingDialog(Context context, int maxTime, int minTime, OnAudioRecordCallback callback) {
        super(context);
        this.context = context;
        this.maxTime = maxTime;
        this.minTime = minTime;
        setRecordCallback(callback);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setDimAmount(0.0f);
        setCanceledOnTouchOutside(false);
        // The layout has to supply the tip text and both images, because updateState and the
        // handlers use them without null checks.
        setContentView(R.layout.layout_recording);
        tipText = findViewById(R.id.tv_recording_text);
        cancelImage = findViewById(R.id.iv_cancel_image);
        dbImage = findViewById(R.id.iv_recording_db);
    }

    @Override
    public void onRecordCancel() {
        stopSoundUpdate();
        stopTimerUpdate();
        if (callback != null) {
            callback.onRecordCancel();

        }
    }

    @Override
    public void onRecordFail() {
        // Switching to the cancel look and state means a later release, through dismiss, completes
        // the take as cancelled.
        updateState(STATE_DIALOG_WANT_TO_CANCEL);
        stopSoundUpdate();
        stopTimerUpdate();
        if (callback != null) {
            callback.onRecordFail();
        }
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        // Set before updateState(IDLE), so a dismiss triggered there returns before calling
        // completeRecord.
        reachedMaxTime = true;
        stopSoundUpdate();
        stopTimerUpdate();
        // 取消显示
        updateState(STATE_DIALOG_IDLE);
        if (callback != null) {
            callback.onRecordReachedMaxTime(maxTime);
        }
    }

    @Override
    public void onRecordReady() {
        if (callback != null) {
            callback.onRecordReady();
        }
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        // Clearing the flag lets the next dismiss complete this take; both update loops start here
        // and keep reposting until a stop call.
        reachedMaxTime = false;
        postSoundUpdate();
        postTimerUpdate();
        if (callback != null) {
            callback.onRecordStart2(audioFile);
        }
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        stopSoundUpdate();
        stopTimerUpdate();
        if (callback != null) {
            callback.onRecordSuccess2(audioFile,audioLength);
        }
    }

    public static class AudioSoundHandler extends Handler {
        public int base = 1;
        /**
         * Held weakly so a queued message does not keep a closed dialog in memory; once the dialog
         * is gone the loop ends.
         */
        public WeakReference<MyRecordingDialog> weakReference;

        public AudioSoundHandler(MyRecordingDialog dialog) {
            this.weakReference = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null && weakReference.get() != null) {
                MyRecordingDialog dialog = weakReference.get();
                /**
                 * 每收到一个消息,改变dialog中的音量图片
                 */
                if (dialog.audioRecorder == null) {
                    return;
                }
                double level = (double) dialog.audioRecorder.getCurrentRecordMaxAmplitude() / base;
                // Levels of 1 or below give 0 dB instead of a zero or negative log. For example,
                // amplitude 1000 gives 20 times 3 = 60 dB, the second image, and 32767 gives about
                // 90 dB, the fourth.
                double db = level > 1 ? 20 * Math.log10(level) : 0;
                dialog.updateVolumeImage(db);
                dialog.postSoundUpdate();
            }
        }
    }

    /**
     * 更新录制状态图片
     *
     * @param db 分贝
     */
    public void updateVolumeImage(double db) {
        // Four bands: below 45, 45 to under 65, 65 to under 85, and 85 dB or more.
        if (db < 45) {
            dbImage.setImageResource(R.drawable.news_service_voice1);
        } else if (db >= 45 && db < 65) {
            dbImage.setImageResource(R.drawable.news_service_voice2);
        } else if (db >= 65 && db < 85) {
            dbImage.setImageResource(R.drawable.news_service_voice3);
        } else if (db >= 85) {
            dbImage.setImageResource(R.drawable.news_service_voice4);
        }

    }

    public final void stopSoundUpdate() {
        soundHandler.removeCallbacksAndMessages(null);
    }

    public final void postSoundUpdate() {
        // Both handlers use the looper of the thread that created the dialog; each message arrives
        // 200 ms after it is posted.
        soundHandler.sendEmptyMessageDelayed(0, 200L);
    }

    public static class TimerCountHandler extends Handler {

        public WeakReference<MyRecordingDialog> weakReference;

        public TimerCountHandler(MyRecordingDialog dialog) {
            this.weakReference = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null && weakReference.get() != null) {
                MyRecordingDialog dialog = weakReference.get();
                int maxTime = dialog.maxTime;
                long startTime = dialog.recordStartTime;
                long recordTime = System.currentTimeMillis() - startTime;


                long remainTime = maxTime *1000 - recordTime;
                // The tip appears only in the last 10 s and shows whole seconds by truncation.
                // With maxTime 60 and 50.5 s elapsed, remainTime is 9500 ms and the tip shows 9.
                if (remainTime  <= 10 *1000 ) {
                    dialog.setTipText("还可以说"+remainTime/1000+"秒");
                }
                // Reposts on every message, so only stopTimerUpdate ends the one-second loop.
                dialog.postTimerUpdate();
            }
        }
    }

    public final void stopTimerUpdate() {
        timerHandler.removeCallbacksAndMessages(null);
    }

    public final void postTimerUpdate() {
        timerHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    @Override
    public void show() {
        super.show();
        // From idle the dialog is only displayed; a take starts only when the state is already
        // RECORDING, which updateState sets before calling show.
        if (state == STATE_DIALOG_IDLE) {
            return;
        }
        // The recorder is created once and reused, with AAC output, maxTime as its limit and this
        // dialog as its callback.
        initRecorder();
        recordStartTime = System.currentTimeMillis();
        startRecording();
    }

    public final void initRecorder() {
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder(context, RecordType.AAC, maxTime, this);
        }
    }

    public final void startRecording() {
        if (audioRecorder != null && !audioRecorder.isRecording()) {
            audioRecorder.startRecord();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        recordStartTime = -1;
        // A take that reached maxTime is not completed here; only the start time is reset.
        if (reachedMaxTime) {
            return;
        }
        // A dismiss that arrives while still recording, rather than after updateState(IDLE) has
        // set idle, is treated as a cancel.
        if (state == STATE_DIALOG_RECORDING) {
            state = STATE_DIALOG_WANT_TO_CANCEL;
        }
        // Want-to-cancel, including the too-short case, completes the take as cancelled and
        // returns to idle; idle completes it as kept.
        if (state == STATE_DIALOG_WANT_TO_CANCEL) {
            completeRecord(true);
            state = STATE_DIALOG_IDLE;
        } else if (state == STATE_DIALOG_IDLE) {
            completeRecord(false);
        }
    }

    /**
     * 处理录音结束
     *
     * @param cancel 取消
     */
    public void handleEndRecord(boolean cancel, int minTime) {
        if (audioRecorder != null) {
            audioRecorder.handleEndRecord(cancel, minTime);
        }
    }


    /**
     * 更新录制状态
     *
     * @param status 状态值
     */
    public void updateState(int status) {
        switch (status) {
            case STATE_DIALOG_IDLE:
                // Only RECORDING becomes IDLE here; WANT_TO_CANCEL is kept so the dismiss that
                // follows discards the take.
                if (state == STATE_DIALOG_RECORDING) {
                    state = STATE_DIALOG_IDLE;
                }
                // minTime is in seconds. With minTime 1, a release 700 ms after the start shows
                // the too-short tip instead of dismissing at once.
                if (System.currentTimeMillis() - recordStartTime < minTime * 1000) {
                    updateState(STATE_DIALOG_TOO_SHORT);
                } else {
                    if (isShowing()) {
                        dismiss();
                    }
                }
                break;
            case STATE_DIALOG_RECORDING:
                setTipText(context.getString(R.string.message_recording_audio_cancel1));
                tipText.setBackgroundResource(0);
                dbImage.setVisibility(View.VISIBLE);
                cancelImage.setVisibility(View.GONE);
                // The state is set before show, because show starts recording only when the state
                // is not idle.
                state = STATE_DIALOG_RECORDING;
                if (!isShowing()) {
                    show();
                }
                break;
            case STATE_DIALOG_WANT_TO_CANCEL:
                setTipText(context.getString(R.string.message_recording_audio_cancel2));
                tipText.setBackgroundResource(R.drawable.background_voice_cancel);
                cancelImage.setVisibility(View.VISIBLE);
                cancelImage.setImageResource(R.drawable.service_cancel_sending);
                dbImage.setVisibility(View.GONE);
                state = STATE_DIALOG_WANT_TO_CANCEL;
                break;
            case STATE_DIALOG_TOO_SHORT:
                setTipText(context.getString(R.string.message_recording_time_short));
                tipText.setBackgroundResource(0);
                cancelImage.setVisibility(View.VISIBLE);
                cancelImage.setImageResource(R.drawable.service_plaint);
                dbImage.setVisibility(View.GONE);
                // Stored as WANT_TO_CANCEL so the delayed dismiss discards the short take.
                state = STATE_DIALOG_WANT_TO_CANCEL;
                if (getWindow() != null) {
                    // The tip stays for 500 ms before the dismiss, and the isShowing check skips
                    // the dismiss if the dialog has already closed.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowing()) {
                                dismiss();
                            }
                        }
                    }, 500L);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置Tip
     *
     * @param text 提示文字
     */
    public final void setTipText(String text) {
        tipText.setText(text);
    }

    /**
     * 获得当前状态
     *
     * @return state
     */
    public int getState() {
        return state;
    }


    public void completeRecord(boolean canceled) {
        // This does nothing before the first take has created the recorder.
        if (audioRecorder != null) {
            audioRecorder.completeRecord(canceled);
        }
    }

    public void setRecordCallback(OnAudioRecordCallback callback) {
        this.callback = callback;
    }

    public interface OnAudioRecordCallback {
        void onRecordStart2(File audioFile);

        void onRecordSuccess2(File audioFile, long audioLength);


        /**
         * 录音被取消
         */
        void onRecordCancel();

        /**
         * 录音失败
         */
        void onRecordFail();

        void onRecordReachedMaxTime(int maxTime);

        void onRecordReady();
    }

}
