package com.lib.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lib.base.bean.AppUserInfo;
import com.lib.base.utils.JSONUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class AppUserManagerTest {

    /** The manager a restarted app makes, reading the saved preferences. */
    static AppUserManager restarted() throws Exception {
        Constructor<AppUserManager> c = AppUserManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    @Test
    public void userSurvivesRestartUntilLogout() throws Exception {
        AppUserManager.getInstance().setUserInfo(JSONUtils.parseObject(
                "{\"uid\":10001,\"name\":\"Jade\",\"accessToken\":\"t1\",\"bindPhone\":true}", AppUserInfo.class));
        AppUserInfo user = restarted().getUserInfo();
        assertEquals(10001, user.getUid());
        assertEquals("Jade", user.getName());
        assertTrue(user.isBindPhone());
        assertTrue(restarted().isLoggedIn());
        AppUserManager.getInstance().logout();
        assertFalse(AppUserManager.getInstance().isLoggedIn());
        assertNull(restarted().getUserInfo());
    }
}
