/*
 * Forwards a click to LiveEmptyFragment.onBackClick, passing the clicked view straight through
 * with no checks.
 */
package home.empty.click;

import android.view.View;

import com.nortatec.module.home.view.fragment.LiveEmptyFragment;
import com.lib.base.listener.DebounceOnClickListener;

public final class LiveEmptyClickListener implements DebounceOnClickListener {
    
    /**
     * Set once, so every click from this listener reaches the same fragment.
     */
    private final LiveEmptyFragment fragment;
    
    public LiveEmptyClickListener(LiveEmptyFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void doClick(View view) {
        fragment.onBackClick(view);
    }
}
