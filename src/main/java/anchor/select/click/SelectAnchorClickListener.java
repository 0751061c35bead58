/*
 * Routes a click to the dialog fragment's onSureClick as a DebounceOnClickListener, passing the
 * clicked view through unchanged and adding nothing before or after the call.
 */
package anchor.select.click;

import android.view.View;

import com.nortatec.module.anchor.view.dialogfragment.SelectAnchorDialogFragment;
import com.lib.base.listener.DebounceOnClickListener;

/**
 * Keeps no click state itself; the dialog fragment's onSureClick does the handling.
 */
public final class SelectAnchorClickListener implements DebounceOnClickListener {
    
    /**
     * Set once in the constructor and never reassigned, so every click from this listener reaches
     * this one fragment.
     */
    private final SelectAnchorDialogFragment dialogFragment;
    
    public SelectAnchorClickListener(SelectAnchorDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }
    
    @Override
    public final void doClick(View v) {
        dialogFragment.onSureClick(v);
    }
    
}
