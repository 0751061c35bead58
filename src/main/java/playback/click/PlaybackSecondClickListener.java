/*
 * Forwards a click to PlaybackActivity.onShoppingClick with the clicked view and adds nothing
 * before or after the call.
 */
package playback.click;

import android.view.View;

import com.nortatec.module.home.view.activity.PlaybackActivity;
import com.lib.base.listener.DebounceOnClickListener;

public final class PlaybackSecondClickListener implements DebounceOnClickListener {
    
    /**
     * Final and bound at construction.
     */
    private final PlaybackActivity activity;
    
    public PlaybackSecondClickListener(PlaybackActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void doClick(View v) {
        activity.onShoppingClick(v);
    }
}
