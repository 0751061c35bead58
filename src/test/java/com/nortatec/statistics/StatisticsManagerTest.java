/*
 * Checks that logging calls reach a local Backend's tracker as JSON events, and when a statistics
 * session gets a new id. The event test starts Backend on a free port and points the "statistics"
 * domain at it. It then waits on the backend's shared events list after each log call, so the
 * events arrive in call order.
 */
package com.nortatec.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.fastjson.JSONObject;
import com.nortatec.lib.network.HttpOptions;
import com.nortatec.statistics.session.SessionGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

    static void await(Backend backend, int events) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, then asserts the exact count, so an
        // extra event fails too.
        for (int i = 0; i < 500 && backend.events.size() < events; i++) Thread.sleep(10);
        assertEquals(events, backend.events.size());
    }

    @Test
    public void eventsPostLogModelToTracker() throws Exception {
        Backend backend = Backend.start(0);
        try {
            HttpOptions.getInstance().addDomain("statistics", backend.url());
            StatisticsManager.logLoad("home", "JDHomePage", "{\"id\":7}");
            // Waiting here keeps the load event at index 0 and the click at index 1.
            await(backend, 1);
            StatisticsManager.logClick("home", "JDHomeLiveDetailPage", "", "follow", "{\"uid\":3}");
            await(backend, 2);
            JSONObject load = backend.events.get(0), click = backend.events.get(1);
            assertEquals("load", load.getString("et"));
            assertEquals(7, load.getJSONObject("pp").getIntValue("id"));
            assertEquals("click", click.getString("et"));
            assertEquals("home", click.getString("mn"));
            // The click is expected to carry the page from the earlier load as lpn, not its own
            // page name.
            assertEquals("JDHomePage", click.getString("lpn"));
            assertEquals("follow", click.getString("en"));
            assertEquals(3, click.getJSONObject("ep").getIntValue("uid"));
            // The click was logged with an empty page-parameter string, so pp has no keys.
            assertEquals(0, click.getJSONObject("pp").size());
            assertEquals(load.getString("session"), click.getString("session"));
            JSONObject access = click.getJSONObject("access");
            assertEquals("android", access.getString("pf"));
            assertFalse(access.getJSONObject("os").getString("deviceId").isEmpty());
        } finally {
            Thread.sleep(200); // lets the last answer go out before the server stops
            backend.stop();
        }
    }

    @Test
    public void sessionRenewsOnlyAfterAnHour() {
        SessionGenerator.renewSession();
        String id = SessionGenerator.getSessionId();
        // Still within the hour, resetSession keeps the same id.
        StatisticsManager.resetSession();
        assertEquals(id, SessionGenerator.getSessionId());
        // Moves the start back one millisecond past an hour (3600000 ms), so the next reset renews
        // the id.
        SessionGenerator.sessionStartTime -= 3600001L;
        StatisticsManager.resetSession();
        assertNotEquals(id, SessionGenerator.getSessionId());
    }
}
