/*
 * Media control strip that inflates a seek bar, a play/pause check box and a time label, and moves
 * the bar forward by itself with a handler message that reposts itself. User actions go out
 * through OnVideoControlListener. Checking the box or releasing a drag reports play and starts
 * ticking from the bar's position. Unchecking the box or starting a drag reports pause and clears
 * every queued tick. Only progress changes made by the user are forwarded as seeks; ticks just
 * move the bar and refresh the time text.
 */
package com.nortatec.module.message.widget;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nortatec.module.message.R;
import com.lib.base.utils.TimeUtils;

public class VideoControllerView extends FrameLayout {
    /**
     * May stay null; every callback site checks for null before calling it.
     */
    public OnVideoControlListener listener;
    // While "isUpdate" is set, the message reposts itself every second with the progress advanced by 1000 ms.
    public Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 100 is the only message code sent here, both by startProgressUpdates and by the
            // repost below.
            if (msg.what == 100) {
                int progress = msg.getData().getInt("progress", 0);
                if (seekBar != null) {
                    applyProgress(progress);
                }
                if (msg.getData().getBoolean("isUpdate", false)) {
                    Message newMsg = messageHandler.obtainMessage(msg.what);
                    // copyFrom carries the data bundle over, so "isUpdate" stays set and the chain
                    // continues. For example, a tick at 3000 queues one at 4000 a second later.
                    newMsg.copyFrom(msg);
                    Bundle data = newMsg.getData();
                    progress += 1000;
                    data.putInt("progress", progress);
                    messageHandler.sendMessageDelayed(newMsg, 1000L);
                }
            }
            // Returning false lets Handler.handleMessage run too.
            return false;
        }
    });
    public SeekBar seekBar;
    public CheckBox pauseCheckBox;
    public TextView currentTimeView;
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs for ticks as well as drags, so the label follows the bar; progress is in
            // milliseconds, given the 1000 added per one-second tick.
            currentTimeView.setText(TimeUtils.formatDuration(progress));
            // Ticks set progress from code, so this return keeps them from being reported as
            // seeks.
            if (!fromUser) {
                return;
            }
            if (listener != null) {
                listener.onSeekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops ticks and unchecks the box during the drag, so the handler does not pull the
            // thumb away from the user's finger.
            stopProgressUpdates();
            if (listener != null) {
                listener.onPauseClicked();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (listener != null) {
                listener.onPlayClicked();
            }
            // Resumes ticking from the position where the drag was released.
            startPlayback(seekBar.getProgress());
        }
    };

    public VideoControllerView(Context context) {
        this(context, null);
    }

    public VideoControllerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoControllerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        View.inflate(getContext(), R.layout.layout_video_controller, this);
        ViewGroup controllerGroup = findViewById(R.id.vod_controller);
        seekBar = findViewById(R.id.vod_display_seekbar);
        pauseCheckBox = findViewById(R.id.vod_display_pause);
        currentTimeView = findViewById(R.id.vod_display_current_time);
        TextView totalTimeView = findViewById(R.id.vod_display_total_time);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // A click listener rather than a checked-change listener, so setPlayerChecked can change
        // the box without firing play or pause. By the time onClick runs, the click has already
        // toggled the box, so isChecked is the new state.
        pauseCheckBox.setOnClickListener(v -> {
            if (((CompoundButton) v).isChecked()) {
                if (listener != null) {
                    listener.onPlayClicked();
                }
                startPlayback(seekBar.getProgress());
            } else {
                stopProgressUpdates();
                if (listener != null) {
                    listener.onPauseClicked();
                }
            }
        });
    }

    public void startPlayback(int progress) {
        setPlayerChecked(true);
        startProgressUpdates(progress);
    }

    public void startProgressUpdates(int progress) {
        if (messageHandler != null) {
            // Sent without delay, so the bar jumps to the given position at once and then advances
            // 1000 each second.
            Message msg = messageHandler.obtainMessage(100);
            msg.getData().putBoolean("isUpdate", true);
            msg.getData().putInt("progress", progress);
            messageHandler.sendMessage(msg);
        }
    }

    public void stopProgressUpdates() {
        setPlayerChecked(false);
        if (messageHandler != null) {
            // Passing null removes every pending message and callback on this handler, which ends
            // the tick chain.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setPlayerChecked(boolean isChecked) {
        if (pauseCheckBox != null) {
            pauseCheckBox.setChecked(isChecked);
        }
    }

    public final void applyProgress(int progress) {
        // The animated setProgress overload exists only from API 24 on; older devices jump
        // straight to the value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekBar.setProgress(progress, true);
        } else {
            seekBar.setProgress(progress);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (seekBarListener != null) {
            seekBarListener = null;
        }
        if (messageHandler != null) {
            // Clear queued ticks; the handler stays, so playback ticks again once the view is
            // attached anew.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Replaces any earlier listener; null stops all callbacks.
     */
    public void setOnVideoControlListener(OnVideoControlListener listener) {
        this.listener = listener;
    }

    /**
     * onPlayClicked and onPauseClicked come from the box or from a drag ending or starting;
     * onSeekTo gets the progress value the user dragged to.
     */
    public interface OnVideoControlListener {
        void onPlayClicked();

        void onSeekTo(int position);

        void onPauseClicked();
    }
}
