package com.lib.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
        AppUserManager.getInstance().setUserInfo(JSONUtils.parseObject("{\"uid\":10001,\"accessToken\":\"t1\"}", AppUserInfo.class));
        assertEquals("t1", restarted().getUserInfo().getAccessToken());
        AppUserManager.getInstance().logout();
        assertNull(restarted().getUserInfo());
    }
}
