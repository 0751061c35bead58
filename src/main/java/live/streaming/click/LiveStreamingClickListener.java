/*
 * Forwards a click to LiveStreamingActivity.onContainerClick with the clicked view, adding no
 * handling of its own.
 */
package live.streaming.click;

import android.view.View;

import com.nortatec.module.anchor.view.activity.LiveStreamingActivity;
import com.lib.base.listener.DebounceOnClickListener;

public final class LiveStreamingClickListener implements DebounceOnClickListener {
    
    /**
     * The activity given at construction receives every click from this listener.
     */
    private final LiveStreamingActivity activity;
    
    public LiveStreamingClickListener(LiveStreamingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void doClick(View v) {
        activity.onContainerClick(v);
    }
    
}
