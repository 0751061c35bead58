/*
 * Forwards a click to PayDialogActivity.onCloseClick, passing the clicked view unchanged.
 */
package pay.click;

import android.view.View;

import com.nortatec.module.main.activity.PayDialogActivity;
import com.lib.base.listener.DebounceOnClickListener;

public final class PayDialogClickListener implements DebounceOnClickListener {
    
    /**
     * The activity supplied at construction receives every click.
     */
    private final PayDialogActivity activity;
    
    public PayDialogClickListener(PayDialogActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void doClick(View v) {
        activity.onCloseClick(v);
    }
    
}
