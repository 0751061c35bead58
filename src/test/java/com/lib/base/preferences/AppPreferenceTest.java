package com.lib.base.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPreferenceTest {

    @Test
    public void firstRunUntilCleared() {
        assertTrue(AppPreference.getInstance().isFirstRun());
        AppPreference.getInstance().setFirstRun(false);
        assertFalse(AppPreference.getInstance().isFirstRun());
    }
}
