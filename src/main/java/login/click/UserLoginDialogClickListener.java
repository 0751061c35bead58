/*
 * Hands a stored dialog and the clicked view to the static UserLoginFragment.dismissDialog on each
 * click.
 */
package login.click;

import android.view.View;

import com.nortatec.module.login.fragment.UserLoginFragment;
import com.lib.base.listener.DebounceOnClickListener;
import com.xuexiang.xui.widget.dialogfragment.IDialog;

public final class UserLoginDialogClickListener implements DebounceOnClickListener {
    /**
     * Only the dialog is kept, and no fragment instance is needed because the call is static.
     */
    private final IDialog dialog;
    
    public UserLoginDialogClickListener(IDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void doClick(View v) {
        UserLoginFragment.dismissDialog(dialog, v);
    }
    
}
