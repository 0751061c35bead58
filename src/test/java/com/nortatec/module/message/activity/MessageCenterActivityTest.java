/*
 * Checks the notice center reached from the bell on the second main tab. Each of the three rows
 * must show its category title, newest notice and the unread count that the backend's unread
 * endpoint reports for user 10001. Opening the logistics row must then zero that count on the
 * backend and hide the row's badge. The counts are fetched once, before the rows are compared, so
 * the check presumes nothing changes them meanwhile. logout() passes null to leave because no chat
 * is opened.
 */
package com.nortatec.module.message.activity;

import static com.nortatec.module.classify.fragment.ClassifyFragmentTest.texts;
import static com.nortatec.module.home.HomeStart.until;
import static com.nortatec.module.message.service.MessageServiceImpTest.call;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.home.HomeStart;
import com.nortatec.module.main.activity.MainActivity;
import com.nortatec.module.message.R;
import com.nortatec.module.message.service.MessageServiceImpTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @After
    public void logout() throws InterruptedException {
        MessageServiceImpTest.leave(null);
    }

    @Test
    public void bellOpensNoticesWithUnreadCountsAndReadingClearsThem() throws Exception {
        MainActivity main = HomeStart.main(10001);
        // The bell lives in the fragment at index 1; running 100 ms lets the page switch settle
        // before that fragment's view is searched.
        main.viewPager.setCurrentItem(1);
        AppStart.run(100);
        main.fragments.get(1).getView().findViewById(com.nortatec.module.classify.R.id.civ_classify_notification).performClick();
        MessageCenterActivity center = (MessageCenterActivity) AppStart.next(2000);
        RecyclerView list = center.findViewById(R.id.rv_message_center);
        JSONObject unread = (JSONObject) call("api/common/msgCenter/unread", "seed-token-10001", null);
        // Per row: the expected title, the expected newest notice, and the key under which the
        // unread endpoint reports that row's count.
        String[][] rows = {{"系统通知", "账户安全提醒", "systemTotal"}, {"官方活动", "翡翠周开幕", "officalTotal"}, {"交易物流", "您的订单已发货", "wuliuTotal"}};
        assertTrue(until(() -> {
            for (int i = 0; i < 3; i++) {
                // A row not yet laid out reads as an empty list, which fails the size check so
                // until tries again; the time at index 2 is skipped since it varies.
                List<String> row = list.getChildCount() > i ? texts(list.getChildAt(i)) : List.of();
                // title, latest notice, its time, unread count
                if (row.size() < 4 || !List.of(rows[i][0], rows[i][1], unread.getString(rows[i][2])).equals(List.of(row.get(0), row.get(1), row.get(3)))) return false;
            }
            return true;
        }));

        // Index 2 is the logistics row, whose count the backend reports as wuliuTotal.
        list.getChildAt(2).performClick();
        assertTrue(until(() -> ((JSONObject) call("api/common/msgCenter/unread", "seed-token-10001", null)).getIntValue("wuliuTotal") == 0));
        assertTrue(until(() -> list.getChildAt(2).findViewById(R.id.tv_message_center_num).getVisibility() == View.GONE)); // the badge, on the page still
    }
}
