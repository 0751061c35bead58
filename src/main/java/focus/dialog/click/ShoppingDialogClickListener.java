/*
 * Sends each click to ShoppingDialogFragment.onBrowseClick with the clicked view and adds no logic
 * of its own.
 */
package focus.dialog.click;

import android.view.View;

import com.nortatec.module.home.view.dialogfragment.ShoppingDialogFragment;
import com.lib.base.listener.DebounceOnClickListener;

public final class ShoppingDialogClickListener implements DebounceOnClickListener {
    
    /**
     * Held from construction, because the listener cannot be pointed at another fragment later.
     */
    private final ShoppingDialogFragment dialogFragment;
    
    public ShoppingDialogClickListener(ShoppingDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }
    
    @Override
    public final void doClick(View v) {
        dialogFragment.onBrowseClick(v);
    }
}
