/*
 * Opens a live by id through HomeService as a logged-in user and checks where the detail screen
 * leads. Live 2 forwards to the prevue screen, carrying its LiveDetailModel, and the detail screen
 * finishes. Live 999 shows the server's message and opens nothing further.
 */
package com.nortatec.module.home.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lib.base.service.HomeService;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.home.HomeStart;
import com.nortatec.module.home.bean.livedetail.LiveDetailModel;
import com.xiaojinzi.component.impl.service.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveDetailActivityTest {

    @Test
    public void liveOpenedByIdLeadsToScreenOfItsStatus() throws Exception {
        Activity main = HomeStart.main(10001);
        ServiceManager.get(HomeService.class).openHome(main, 2, true);
        Activity detail = AppStart.next(2000);
        // The detail screen starts first and then launches the screen for the live's status, so
        // two successive next calls are needed.
        Activity prevue = AppStart.next(3000);
        assertTrue(prevue instanceof LivePrevueActivity);
        assertEquals(2, ((LiveDetailModel) prevue.getIntent().getSerializableExtra("liveDetailmodel")).getLive().getLive_id());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void missingLiveShowsServerMessageAndCloses() throws Exception {
        ServiceManager.get(HomeService.class).openHome(HomeStart.main(10001), 999, true);
        Activity detail = AppStart.next(2000);
        // A null here is read as no further screen starting within two seconds.
        assertNull(AppStart.next(2000));
        assertTrue(detail.isFinishing());
        assertEquals("直播间不存在", ShadowToast.getTextOfLatestToast());
    }
}
