/*
 * Covers app start-up through the splash screen. A first run shows the guide, which waits for the
 * user; a later run shows the splash image and then the main screen. A home ad is stored for the
 * next splash, whose tap opens the ad's live page. A double back press exits the app.
 */
package com.nortatec.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.lib.base.preferences.AppPreference;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.classify.fragment.ClassifyFragmentTest;
import com.nortatec.module.home.HomeStart;
import com.nortatec.module.home.view.activity.LivePrevueActivity;
import com.nortatec.module.main.R;
import com.nortatec.module.main.dialogfragment.HomeAdsDialogFragment;
import com.nortatec.module.main.splash.SplashUtil;
import com.nortatec.module.mine.fragment.MineFragment;
import com.nortatec.module_member.fragment.MemberFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstRunGoesThroughGuideToMainScreenTabs() throws Exception {
        AppStart.backend();
        Activity splash = AppStart.launch();
        assertTrue(splash instanceof SplashActivity);
        ViewPager2 guide = splash.findViewById(R.id.guide_view_pager);
        assertNotNull(guide);
        // The first-run flag is already cleared while the guide is showing.
        assertFalse(AppPreference.getInstance().isFirstRun());
        AppStart.run(300);
        assertNull("the guide waits for the user", AppStart.next(700));

        // The jump to the last guide page is instant, with smooth scroll off, because the start
        // button is on that page.
        guide.setCurrentItem(guide.getAdapter().getItemCount() - 1, false);
        AppStart.run(200);
        splash.findViewById(R.id.experience_tv).performClick();
        MainActivity main = (MainActivity) AppStart.next(5000);
        AppStart.run(500);

        // The bottom bar has four tabs, and index 2 and 3 of the fragments hold the member and
        // mine tabs.
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildCount());
        assertTrue(main.fragments.get(2) instanceof MemberFragment);
        assertTrue(main.fragments.get(3) instanceof MineFragment);
    }

    @Test
    public void laterRunShowsSplashThenMainScreen() throws Exception {
        // Clearing the first-run flag makes the splash skip the guide.
        AppPreference.getInstance().setFirstRun(false);
        Activity splash = AppStart.launch();
        assertNull(splash.findViewById(R.id.guide_view_pager));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_iv).getVisibility());
        Activity next = AppStart.next(3000);
        assertTrue(next instanceof MainActivity);
    }

    @Test
    public void startShowsHomeAdAndNextStartsSplashAdOpensItsPage() throws Exception {
        MainActivity main = HomeStart.main(10001);
        // Both waits run on the first start: one for the home ad dialog, one for the ad picture
        // the next splash shows.
        assertTrue(HomeStart.until(() -> main.getSupportFragmentManager().findFragmentByTag(HomeAdsDialogFragment.TAG) != null));
        assertTrue(HomeStart.until(() -> SplashUtil.getSavedPicPath() != null)); // the splash's service stored the ad

        SplashActivity splash = (SplashActivity) AppStart.launch();
        AppStart.run(100);
        // The pattern accepts any second from 1 to 3.
        assertTrue(splash.countDownView.getText().toString().matches("跳过 [1-3]")); // the countdown runs by the wall clock
        // Tapping the ad first leads to the main screen and then on to the ad's page.
        splash.splashView.performClick();
        assertTrue(AppStart.next(2000) instanceof MainActivity);
        AppStart.next(2000); // the live's detail page hands on to its preview
        assertTrue(AppStart.next(3000) instanceof LivePrevueActivity);
    }

    @Test
    public void backPressedTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = ClassifyFragmentTest.started();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Moving the first press back by 2001 puts it outside the two-second window, so the next
        // press counts as a first press again. The third press then falls within the window and
        // finishes the activity.
        main.lastBackPressTime -= 2001;
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
