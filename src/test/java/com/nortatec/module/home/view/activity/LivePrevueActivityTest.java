/*
 * Drives the live-preview screen under Robolectric on top of the main screen from
 * HomeStart.main(10001). Its remind label goes from the ask text to the success text and back.
 * Each reopening builds a new screen, so the label it shows comes from what was stored, not from
 * the earlier view.
 */
package com.nortatec.module.home.view.activity;

import static com.nortatec.module.home.HomeStart.tap;
import static com.nortatec.module.home.HomeStart.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.nortatec.module.home.HomeStart;
import com.nortatec.module.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LivePrevueActivityTest {

    @Test
    public void remindIsKeptByBackendUntilCancelled() throws Exception {
        LivePrevueActivity prevue = (LivePrevueActivity) HomeStart.open(HomeStart.main(10001), 2);
        TextView remind = prevue.findViewById(R.id.remind_tv);
        String ask = prevue.getString(R.string.home_play_remind), asked = prevue.getString(R.string.home_order_success);
        assertTrue(ask.contentEquals(remind.getText()));
        tap(prevue.findViewById(R.id.remind_layout));
        assertTrue(until(() -> asked.contentEquals(remind.getText())));

        // A second screen opened from the first one starts with the success text, so the remind
        // set by the tap must have been kept outside the first screen.
        LivePrevueActivity again = (LivePrevueActivity) HomeStart.open(prevue, 2);
        TextView remindAgain = again.findViewById(R.id.remind_tv);
        assertTrue(asked.contentEquals(remindAgain.getText()));
        tap(again.findViewById(R.id.remind_layout));
        assertTrue(until(() -> ask.contentEquals(remindAgain.getText())));
        // A third screen reads isRemind as false, which shows that the cancel tap was stored as
        // well.
        assertFalse(((LivePrevueActivity) HomeStart.open(again, 2)).isRemind);
    }
}
