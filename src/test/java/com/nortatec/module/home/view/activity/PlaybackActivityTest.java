/*
 * Opens the replay screen from the main screen and waits until its player is playing. It then
 * opens the shopping dialog and checks the dialog's two pager pages: the auction list and the
 * fixed-price goods. The auction list is pointed at another shop and pulled to refresh, to show
 * how an empty result is rendered.
 */
package com.nortatec.module.home.view.activity;

import static com.nortatec.module.classify.fragment.ClassifyFragmentTest.texts;
import static com.nortatec.module.home.HomeStart.tap;
import static com.nortatec.module.home.HomeStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.nortatec.module.home.HomeStart;
import com.nortatec.module.home.R;
import com.nortatec.module.home.view.dialogfragment.ShoppingDialogFragment;
import com.nortatec.module.home.view.fragment.AuctionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityTest {

    @Test
    public void replayPlaysAndShoppingListsShopsGoods() throws Exception {
        PlaybackActivity replay = (PlaybackActivity) HomeStart.open(HomeStart.main(10001), 3);
        // until returns whether the condition came true within its wait, and assertTrue turns a
        // timeout into a failure.
        assertTrue(until(() -> replay.playerVideoView.isPlaying()));
        tap(replay.findViewById(R.id.shopping_tv));
        assertTrue(until(() -> replay.getSupportFragmentManager().findFragmentByTag(ShoppingDialogFragment.TAG) != null));
        ShoppingDialogFragment shopping = (ShoppingDialogFragment) replay.getSupportFragmentManager().findFragmentByTag(ShoppingDialogFragment.TAG);
        // Index 0 is the auction page and index 1 the fixed-price page, as the casts and the texts
        // checked below show.
        View auctions = shopping.fragments.get(0).getView(), fixed = shopping.fragments.get(1).getView();
        assertTrue(until(() -> String.join("\n", texts(auctions)).contains("翡翠平安扣\n起拍价 ¥800.00")));
        AuctionFragment auctionList = (AuctionFragment) shopping.fragments.get(0);
        auctionList.shopId = "3"; // a shop with no auctions: the pull to refresh gets an empty list
        auctionList.refreshLayout.autoRefresh();
        assertTrue(until(() -> texts(auctions).contains("暂无拍品")));
        // A count of zero shows that the empty refresh replaced the earlier auction rows instead
        // of adding to them.
        assertEquals(0, auctionList.recyclerView.getAdapter().getItemCount());
        // Moving the pager to the second page is what brings the fixed-price goods on screen.
        shopping.viewPager.setCurrentItem(1);
        assertTrue(until(() -> texts(fixed).contains("冰种翡翠手镯") && texts(fixed).contains("糯种翡翠手镯")));
    }
}
