/*
 * Tests the live page of the home tab against the backend's channel data. livePage moves the home
 * pager to its third page and runs the clock, and each test builds from that screen. The tests
 * check the tab titles and the selected tab, then the rows of the recommended channel. They also
 * cover a pull-up load of the next page in one channel and the ordering of the follow channel.
 */
package com.nortatec.module.home.view.fragment;

import static com.nortatec.module.home.HomeStart.tap;
import static com.nortatec.module.home.HomeStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.classify.fragment.ClassifyFragmentTest;
import com.nortatec.module.home.HomeStart;
import com.nortatec.module.home.R;
import com.nortatec.module.home.adapter.LiveListAdapter;
import com.nortatec.module.home.bean.LiveListBean;
import com.nortatec.module.home.view.activity.LivePlayerActivity;
import com.nortatec.module.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    /** The main screen on the home tab's live page. */
    static MainActivity livePage() throws Exception {
        MainActivity main = HomeStart.main(10001);
        ((HomeFragment) main.fragments.get(0)).viewPager.setCurrentItem(2);
        // Running the clock for 100 lets the newly selected page create its views before a test
        // looks them up.
        AppStart.run(100);
        return main;
    }

    @Test
    public void liveTabShowsBackendChannelsOnRecommended() throws Exception {
        MainActivity main = livePage();
        TabLayout tabs = main.findViewById(R.id.live_tabLayout);
        // The six tabs are follow, recommend and replay, followed by the backend's channels in the
        // order they are listed.
        assertTrue(until(() -> tabs.getTabCount() == 6));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) names.append(tabs.getTabAt(i).getText()).append(' ');
        assertEquals("关注 推荐 回放 和田玉 文玩 珠宝 ", names.toString());
        // Index 1, the recommend tab, is the tab selected at start.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.live_list_viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pull_down_layout).getVisibility());
    }

    @Test
    public void channelListsItsLivesAndCardOpensLive() throws Exception {
        MainActivity main = livePage();
        ViewPager pager = main.findViewById(R.id.live_list_viewpager);
        assertTrue(until(() -> pager.getAdapter() != null));
        // The list is reached through the page's view, so that page must already be created, which
        // the wait for an adapter above allows for.
        RecyclerView list = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.live_list_rv);
        LiveListAdapter rows = (LiveListAdapter) list.getAdapter();
        assertTrue(until(() -> rows.getItemCount() == 3));
        assertEquals("翠玉轩直播间", rows.getItem(0).getRoom_name());
        assertEquals("和田玉坊直播间", rows.getItem(2).getRoom_name());
        // findViewById returns the first matching view inside the list, so the tap lands on the
        // first card, whose live has id 1.
        tap(list.findViewById(R.id.live_living_root_layout));
        // The first activity started after the tap is skipped, and the one after it is taken as
        // the player.
        AppStart.next(2000);
        LivePlayerActivity player = (LivePlayerActivity) AppStart.next(3000);
        assertEquals(1, player.liveDetail.getLive().getLive_id());
    }

    @Test
    public void channelPulledUpShowsItsNextPage() throws Exception {
        MainActivity main = livePage();
        ViewPager pager = main.findViewById(R.id.live_list_viewpager);
        assertTrue(until(() -> pager.getAdapter() != null));
        pager.setCurrentItem(4);
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(4).getView();
        RecyclerView list = page.findViewById(R.id.live_list_rv);
        assertTrue(until(() -> list.getAdapter().getItemCount() == 21)); // the title and a page of 20 lives
        // The last row must be on screen before a pull-up can load more rows.
        list.scrollToPosition(20);
        AppStart.run(100);
        View layout = page.findViewById(R.id.live_list_normal_refresh_layout);
        long down = SystemClock.uptimeMillis();
        // The loop sends DOWN at y 600, MOVE events at 550 through 150 in steps of 50, and UP at
        // 100, all at x 200. That is 11 events making a drag of 500 pixels up the screen.
        for (int y = 600, action = MotionEvent.ACTION_DOWN; y >= 100; y -= 50, action = y > 100 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 200, y, 0));
            // Running the clock for 20 between events spreads the drag over time instead of
            // delivering it all in one moment.
            AppStart.run(20);
        }
        // The finish text comes from the classics footer of the refresh library, which it shows
        // once loading has completed.
        String loaded = main.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_finish);
        assertTrue(until(() -> ClassifyFragmentTest.texts(layout).contains(loaded))); // the footer under the list
        // The 21 rows before the pull plus one new row give 22. Index 21 is that appended row.
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals("琥珀蜜蜡回放 21", ((LiveListAdapter) list.getAdapter()).getItem(21).getTitle());
    }

    @Test
    public void followChannelShowsFollowedRoomsFirst() throws Exception {
        MainActivity main = livePage();
        ViewPager pager = main.findViewById(R.id.live_list_viewpager);
        assertTrue(until(() -> pager.getAdapter() != null));
        pager.setCurrentItem(0);
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        LiveListAdapter rows = (LiveListAdapter) ((RecyclerView) page.findViewById(R.id.live_list_focus_rv)).getAdapter();
        assertTrue(until(() -> rows.getItemCount() == 25)); // then 17 more lives of the page of 20
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            LiveListBean row = rows.getItem(i);
            // Rows with status cusLiveTitle are section headers and are shown by title. Other rows
            // are shown by room name.
            shown.append("cusLiveTitle".equals(row.getStatus()) ? row.getTitle() : row.getRoom_name()).append(' ');
        }
        // The first eight entries mix headers with rooms, so followed rooms come before the header
        // that starts the rest of the list.
        assertEquals("翠玉轩直播间 预告与回放 翠玉轩直播间 全部关注 翠玉轩直播间 预告与回放 和田玉坊直播间 翠玉轩直播间 ", shown.toString());
    }
}
