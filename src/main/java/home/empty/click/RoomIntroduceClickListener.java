/*
 * Forwards a click to RoomIntroduceFragment.onCloseClick with the clicked view and does nothing
 * else.
 */
package home.empty.click;

import android.view.View;

import com.nortatec.module.home.view.fragment.RoomIntroduceFragment;
import com.lib.base.listener.DebounceOnClickListener;

public final class RoomIntroduceClickListener implements DebounceOnClickListener {
    
    /**
     * Set once in the constructor and never replaced afterwards.
     */
    private final RoomIntroduceFragment fragment;
    
    public RoomIntroduceClickListener(RoomIntroduceFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void doClick(View v) {
        fragment.onCloseClick(v);
    }
    
}
