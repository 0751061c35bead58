/*
 * Forwards a click to FocusDialogFragment.onCloseClick with the clicked view, while
 * FocusDialogFirstClickListener handles onFocusClick on the same fragment type.
 */
package focus.dialog.click;

import android.view.View;

import com.nortatec.module.home.view.dialogfragment.FocusDialogFragment;
import com.lib.base.listener.DebounceOnClickListener;

public final class FocusDialogSecondClickListener implements DebounceOnClickListener {
    
    /**
     * Fixed at construction, so one listener serves one fragment.
     */
    private final FocusDialogFragment dialogFragment;
    
    public FocusDialogSecondClickListener(FocusDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }
    
    @Override
    public final void doClick(View view) {
        dialogFragment.onCloseClick(view);
    }
}
