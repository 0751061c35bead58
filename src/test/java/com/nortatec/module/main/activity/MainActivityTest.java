/*
 * Checks that the member and mine tabs load their web pages with query parameters and register the
 * AndroidNative bridge. Both bridges return the seeded user's token. It also checks that a
 * recreated main screen still has all four pages in its pager.
 */
package com.nortatec.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lib.base.router.RouterConfig;
import com.lib.base.webview.BaseJavascriptInterface;
import com.lib.base.webview.WebViewFragment;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.home.HomeStart;
import com.nortatec.module_member.fragment.MemberFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void memberAndMineTabsLoadTheirPagesWithTheBridge() throws Exception {
        MainActivity main = HomeStart.main(10001);
        MemberFragment member = (MemberFragment) main.fragments.get(2);
        // The mine tab hosts its web page as a child fragment tagged MineFragment.
        WebView mine = ((WebViewFragment) main.fragments.get(3).getChildFragmentManager().findFragmentByTag("MineFragment")).getWebView();
        ShadowWebView memberPage = shadowOf(member.getWebView()), minePage = shadowOf(mine);
        // The question mark after each base URL shows that parameters are appended to it.
        assertTrue(memberPage.getLastLoadedUrl().startsWith(RouterConfig.Html.vipUrl + "?"));
        assertTrue(minePage.getLastLoadedUrl().startsWith(RouterConfig.Html.mineUrl + "?"));

        // each page reads the logged-in user through its bridge
        assertSame(member.javascriptInterface, memberPage.getJavascriptInterface("AndroidNative"));
        // The bridge answers with the user's data, which includes the token seeded for 10001.
        assertTrue(member.javascriptInterface.JD_GetUserInfo("").contains("seed-token-10001"));
        assertTrue(((BaseJavascriptInterface) minePage.getJavascriptInterface("AndroidNative")).JD_GetUserInfo("").contains("seed-token-10001"));
    }

    /** A rotation recreates the main screen, whose pager restores its pages. */
    @Test
    public void rotatedMainScreenKeepsItsTabs() throws Exception {
        HomeStart.main(10001);
        // Recreating the activity stands for a rotation, and the new instance's adapter must still
        // report four pages.
        MainActivity main = (MainActivity) AppStart.recreate();
        assertEquals(4, main.viewPager.getAdapter().getCount());
    }
}
