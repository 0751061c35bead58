/*
 * Forwards a click to HomeAdsDialogFragment.onAdsClick with the clicked view, while
 * HomeAdsSecondClickListener sends clicks on the same fragment type to onCloseClick.
 */
package home.ads.click;

import android.view.View;

import com.nortatec.module.main.dialogfragment.HomeAdsDialogFragment;
import com.lib.base.listener.DebounceOnClickListener;

public final class HomeAdsFirstClickListener implements DebounceOnClickListener {
    
    /**
     * Final and set once by the constructor.
     */
    private final HomeAdsDialogFragment dialogFragment;
    
    public HomeAdsFirstClickListener(HomeAdsDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }
    
    @Override
    public final void doClick(View v) {
        dialogFragment.onAdsClick(v);
    }
}
