/*
 * Robolectric tests of JSONUtils. Route-table keys must match regardless of case, and non-JSON
 * text must give null. isJsonValid must accept an object and reject an array. toJson must turn
 * null into an empty string, and a parsed map must serialize back to the same compact text.
 */
package com.lib.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilsTest {

    @Test
    public void routeTableKeysIgnoreCase() {
        Map<String, Object> map = JSONUtils.parseCaseInsensitiveMap("{\"JDMainPage\":\"main\"}");
        assertEquals("main", map.get("jdmainpage"));
        assertNull(JSONUtils.parseCaseInsensitiveMap("not json"));
    }

    @Test
    public void onlyObjectsAreValidAndNullSerializesEmpty() {
        assertTrue(JSONUtils.isJsonValid("{\"a\":1}"));
        assertFalse(JSONUtils.isJsonValid("[1]"));
        assertEquals("", JSONUtils.toJson(null));
        assertEquals("{\"a\":1}", JSONUtils.toJson(JSONUtils.parseMap("{\"a\":1}")));
    }
}
