/*
 * Checks that the first tab of the main screen holds the home fragment with three pages, starting
 * on the middle one. Its search box and message icon each start their own activity.
 */
package com.nortatec.module.home.view.fragment;

import static com.nortatec.module.home.HomeStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.classify.activity.SearchActivity;
import com.nortatec.module.home.HomeStart;
import com.nortatec.module.message.activity.MessageCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void homeTabOpensOnRecommendWithSearchAndMessages() throws Exception {
        HomeFragment home = (HomeFragment) HomeStart.main(10001).fragments.get(0);
        assertEquals(3, home.pages.size());
        // The pager starts on index 1 of its three pages, not on the first.
        assertEquals(1, home.viewPager.getCurrentItem());
        tap(home.searchView);
        // AppStart.next gives the next activity that was started, and it is called with 2000 as
        // its wait.
        assertTrue(AppStart.next(2000) instanceof SearchActivity);
        tap(home.messageIcon);
        assertTrue(AppStart.next(2000) instanceof MessageCenterActivity);
    }
}
