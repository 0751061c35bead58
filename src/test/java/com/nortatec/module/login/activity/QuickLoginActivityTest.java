/*
 * Runs the one-key login with a carrier token supplied through the shanyan.token system property.
 * One test uses a token the server knows and ends logged in on the main screen. The other uses one
 * it refuses and shows the failure toast.
 */
package com.nortatec.module.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;

import com.lib.base.manager.AppUserManager;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.lib.jpush.JPushManager;
import com.nortatec.module.classify.fragment.ClassifyFragmentTest;
import com.nortatec.module.home.HomeStart;
import com.nortatec.module.main.R;
import com.nortatec.module.main.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginActivityTest {

    @After
    public void noCarrier() {
        // Clearing the property after each test keeps a token from leaking into the next test.
        System.clearProperty("shanyan.token");
    }

    @Test
    public void oneKeyLoginWithCarrierTokenEndsOnMainScreenLoggedIn() throws Exception {
        // This token is tied to the phone of user 10003, so the login ends as that user.
        System.setProperty("shanyan.token", "carrier-token-13800000003");
        assertTrue(LoginActivityTest.loginFromMineTab() instanceof MainActivity);
        assertEquals(10003, AppUserManager.getInstance().getUserInfo().getUid());
        assertEquals("jd10003", JPushManager.alias);
    }

    @Test
    public void oneKeyLoginWithTokenTheServerRefusesShowsItsToast() throws Exception {
        System.setProperty("shanyan.token", "unknown-carrier-token");
        MainActivity main = ClassifyFragmentTest.started();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE); // allowed on an earlier login
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(3).performClick(); // the mine tab needs a login
        assertTrue(AppStart.next(2000) instanceof QuickLoginActivity);
        // The toast text is polled because the refusal comes back asynchronously.
        assertTrue(HomeStart.until(() -> "一键登录失败，请使用其他方式登录".equals(ShadowToast.getTextOfLatestToast())));
    }
}
