/*
 * Static helpers that send start-page analytics events through StatisticsManager, all under the
 * module "startapp", passing "{}" wherever an event carries no extra data.
 */
package com.nortatec.module.main.statistics;

import com.nortatec.statistics.StatisticsManager;
import com.lib.base.utils.JSONUtils;

import java.util.HashMap;
import java.util.Map;

public class MainStatistics {

    /**
     * The position is wrapped in a map and serialized, so position 2 is sent as the JSON object
     * {"index":2}.
     */
    public static void logStartPageScroll(int position){
        Map<String, Object> param = new HashMap<>();
        param.put("index", position);

        StatisticsManager.logScroll("startapp", "startPage",
                "{}", "scrollStartpage", JSONUtils.toJson(param));

    }

    public static void logStartPage(){
        StatisticsManager.logLoad("startapp", "startPage", "{}");
    }

    public static void logStartButtonClick(){
        StatisticsManager.logClick("startapp", "startButtonpage", "{}",
                "clickStartapp", "{}");
    }
}
