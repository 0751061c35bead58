package com.nortatec.module.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lib.base.manager.AppUserManager;
import com.nortatec.lib.jpush.JPushManager;
import com.nortatec.module.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginActivityTest {

    @Test
    public void oneKeyLoginWithCarrierTokenEndsOnMainScreenLoggedIn() throws Exception {
        System.setProperty("shanyan.token", "carrier-token-13800000003");
        try {
            assertTrue(LoginActivityTest.loginFromMineTab() instanceof MainActivity);
            assertEquals(10003, AppUserManager.getInstance().getUserInfo().getUid());
            assertEquals("jd10003", JPushManager.alias);
        } finally {
            System.clearProperty("shanyan.token");
        }
    }
}
