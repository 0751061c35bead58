/*
 * Turns a press and hold on the button into a voice recording driven by MyRecordingDialog. Touch
 * events move the dialog between idle, recording and want-to-cancel states. Pressing starts a
 * take, sliding out of the button's area marks it for cancel, sliding back resumes it, and lifting
 * ends it. The button is the dialog's callback and passes each recorder event on to the callback
 * given to setAudioRecordCallBack.
 */
package com.nortatec.module.message.widget.audiorecord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xuexiang.xui.widget.alpha.XUIAlphaButton;

import java.io.File;

public class AudioRecordButton extends XUIAlphaButton implements MyRecordingDialog.OnAudioRecordCallback {

    public Context context;

    /**
     * 对话框
     */
    public MyRecordingDialog recordingDialog;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public AudioRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initDialog();
    }

    public void initDialog(){
        // Takes are capped at 60 seconds, and releases under 1 second are treated as too short and
        // discarded.
        recordingDialog = new MyRecordingDialog.Builder(context)
                .setMaxTime(60)
                .setMinTime(1)
                .setCallback(this)
                .build();
    }

    /**
     * Returns true for every event so the button keeps receiving MOVE and UP after DOWN; the
     * superclass touch handling is not called.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchAction = event.getAction();
        switch (touchAction) {
            // 按下
            case MotionEvent.ACTION_DOWN: {
                // A take starts only from idle, so a press during the half second the too-short
                // tip stays up (state want-to-cancel) is ignored.
                if (recordingDialog.getState() == MyRecordingDialog.STATE_DIALOG_IDLE) {
                    recordingDialog.updateState(MyRecordingDialog.STATE_DIALOG_RECORDING);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Both states go through updateState(IDLE), and the dialog then keeps or discards
                // the take depending on whether it was still recording.
                if (recordingDialog.getState() == MyRecordingDialog.STATE_DIALOG_RECORDING) {
                    recordingDialog.updateState(MyRecordingDialog.STATE_DIALOG_IDLE);
                } else if (recordingDialog.getState() == MyRecordingDialog.STATE_DIALOG_WANT_TO_CANCEL) {
                    recordingDialog.updateState(MyRecordingDialog.STATE_DIALOG_IDLE);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (recordingDialog.getState() != MyRecordingDialog.STATE_DIALOG_IDLE) {
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    int bottom = location[1] + getHeight();
                    int right = location[0] + getWidth();
                    // Raw coordinates are screen based, matching getLocationOnScreen, and the
                    // active area is the button plus 100 px above it. For a button at (0, 1800)
                    // sized 1080 by 150, y from 1701 to 1949 keeps recording, while y 1650 asks to
                    // cancel.
                    if (location[0] < x && x < right && location[1] - 100 < y && y < bottom) {
                        // 首次为已取消、则发送RECORD状态
                        if (recordingDialog.getState() != MyRecordingDialog.STATE_DIALOG_RECORDING) {
                            recordingDialog.updateState(MyRecordingDialog.STATE_DIALOG_RECORDING);
                        }
                    } else {
                        // 首次为录音、则发送取消状态
                        if (recordingDialog.getState() != MyRecordingDialog.STATE_DIALOG_WANT_TO_CANCEL) {
                            recordingDialog.updateState(MyRecordingDialog.STATE_DIALOG_WANT_TO_CANCEL);
                        }
                    }
                }
                break;
            }
        }
        return true;
    }

    /**
     * 设置音频录制监听器
     */
    public void setAudioRecordCallBack(MyRecordingDialog.OnAudioRecordCallback audioRecordCallBack) {
        // Recorder events forwarded below are dropped while this is null.
        this.audioRecordCallback = audioRecordCallBack;
    }

    /**
     * 录制回调
     */
    public MyRecordingDialog.OnAudioRecordCallback audioRecordCallback;

    @Override
    public void onRecordCancel() {
        if (audioRecordCallback != null) {
            audioRecordCallback.onRecordCancel();
        }
    }

    @Override
    public void onRecordFail() {
        if (audioRecordCallback != null) {
            audioRecordCallback.onRecordFail();
        }
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        if (audioRecordCallback != null) {
            audioRecordCallback.onRecordReachedMaxTime(maxTime);
        }
    }

    @Override
    public void onRecordReady() {
        if (audioRecordCallback != null) {
            audioRecordCallback.onRecordReady();
        }
    }

    @Override
    public void onRecordStart2(File audioFile) {
        if (audioRecordCallback != null) {
            audioRecordCallback.onRecordStart2(audioFile);
        }
    }

    @Override
    public void onRecordSuccess2(File audioFile, long audioLength) {
        if (audioRecordCallback != null) {
            audioRecordCallback.onRecordSuccess2(audioFile,audioLength);
        }
    }

    /**
     * 处理录音结束
     */
    public void handleEndRecord( boolean cancel, int minRecordTime) {
        // Passes the cancel flag and minimum length to the dialog's recorder; this does nothing
        // before the first take has created it.
        if(recordingDialog != null ){
            recordingDialog.handleEndRecord(cancel,minRecordTime);
        }
    }

}
