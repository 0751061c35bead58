/*
 * Forwards a click to HomeAdsDialogFragment.onCloseClick with the clicked view, as the close
 * counterpart of HomeAdsFirstClickListener's onAdsClick.
 */
package home.ads.click;

import android.view.View;

import com.nortatec.module.main.dialogfragment.HomeAdsDialogFragment;
import com.lib.base.listener.DebounceOnClickListener;

public final class HomeAdsSecondClickListener implements DebounceOnClickListener {
    
    /**
     * Final and set once by the constructor.
     */
    private final HomeAdsDialogFragment dialogFragment;
    
    public HomeAdsSecondClickListener(HomeAdsDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }
    
    @Override
    public final void doClick(View v) {
        dialogFragment.onCloseClick(v);
    }
}
