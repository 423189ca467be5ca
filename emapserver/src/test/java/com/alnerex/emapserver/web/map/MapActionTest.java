/*
 * Exercises the map action's endpoints through the shared test case's call helper, which runs a
 * request URI with name/value parameter pairs and returns the answer body as text. ids reduces the
 * services answer to its ids joined by spaces, so one string comparison checks each filter. The
 * services test adds two services through the config action and sets the default.year system
 * property, so its checks run in the order written and the property is cleared again in a finally
 * block.
 */
package com.alnerex.emapserver.web.map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alnerex.emapserver.EmapServerTestCase;
import com.alnerex.emapserver.utils.DateUtils;


public class MapActionTest extends EmapServerTestCase {

    /** the ids of the services map!services answers */
    private String ids(String... params) throws Exception {
        StringBuilder ids = new StringBuilder();
        // Each array element is cast to a JSONObject and only its id is kept, so a service answers
        // as "svc_dltb " with a trailing space.
        for (Object s : JSON.parseArray(call("/map/map!services.action", params)))
            ids.append(((JSONObject) s).getString("id")).append(' ');
        // The trim drops the last space, and an empty answer gives "", which the no-match checks
        // compare against.
        return ids.toString().trim();
    }

    public void testMapPageShowsTheme() throws Exception {
        call("/map/map.action");
        // The page action forwards to the JSP instead of writing a body, so the forward target and
        // the theme value on the action are what can be checked.
        assertEquals("/WEB-INF/content/map/map.jsp", response.getForwardedUrl());
        assertEquals("default", findValueAfterExecute("theme"));
    }

    public void testServicesFilterOnEachKey() throws Exception {
        // With no filter, both seeded services come back in this order.
        assertEquals("svc_dltb svc_jctb", ids());
        assertEquals("svc_dltb svc_jctb", ids("xzdm", "3201"));
        assertEquals("", ids("xzdm", "3202"));
        // serviceIds is a semicolon list, and an id that matches no service ("nope") is left out
        // rather than causing a failure.
        assertEquals("svc_jctb", ids("serviceIds", "svc_jctb;nope"));
        assertEquals("svc_dltb", ids("businessType", "dltb"));
        assertEquals("svc_dltb", ids("category", "base"));
        assertEquals("", ids("year", "2025"));

        // The current year is written into map_cur so that the default.year=current check below
        // can tell it apart from map_old, dated 1999.
        String year = DateUtils.getCurrentYear();
        call("/config/config!insertService.action", "params",
                "{\"id\":\"map_cur\",\"url\":\"http://t/map1\",\"xzdm\":\"992000\",\"year\":\"" + year + "\"}");
        call("/config/config!insertService.action", "params",
                "{\"id\":\"map_old\",\"url\":\"http://t/map2\",\"xzdm\":\"992000\",\"year\":\"1999\"}");
        // An explicit year keeps only the rows of that year, while "all" drops the year filter and
        // returns both.
        assertEquals("map_old", ids("xzdm", "992000", "year", "1999"));
        assertEquals("map_cur map_old", ids("xzdm", "992000", "year", "all"));
        // With no year parameter and default.year set to current, only the current-year row is
        // left. The finally block clears the property so that later tests in the same JVM run
        // without it.
        System.setProperty("default.year", "current");
        try {
            assertEquals("map_cur", ids("xzdm", "992000"));
        } finally {
            System.clearProperty("default.year");
        }
    }

    public void testFunctionsConfigAndDict() throws Exception {
        JSONObject functions = JSON.parseObject(call("/map/map!functions.action", "serviceIds", "svc_jctb;svc_dltb"));
        assertEquals(5, functions.getJSONArray("svc_jctb").size());
        assertEquals("identify", functions.getJSONArray("svc_dltb").getJSONObject(0).getString("type"));

        // The config answer nests its layer lists under "map", with svc_dltb first among the
        // operational layers.
        JSONObject map = JSON.parseObject(call("/map/map!config.action")).getJSONObject("map");
        assertEquals(1, map.getJSONArray("baseLayers").size());
        JSONArray layers = map.getJSONArray("operationalLayers");
        assertEquals(2, layers.size());
        assertEquals("svc_dltb", layers.getJSONObject(0).getString("id"));

        JSONObject dict = JSON.parseObject(call("/map/map!getDict.action", "dictId", "dict_region_320100"));
        assertEquals("regionCode_2026_320100", dict.getString("name"));
    }

    public void testRegionTreeAndShape() throws Exception {
        JSONObject tree = JSON.parseObject(call("/map/map!regionCodeList.action"));
        assertEquals("dict_region_320100", tree.getString("id"));
        assertEquals("南京市", tree.getString("title"));
        JSONArray children = tree.getJSONArray("children");
        assertEquals(3, children.size());
        assertEquals(2, children.getJSONObject(0).getJSONArray("children").size());
        // A child without a dictionary of its own has no children key at all, so get gives null
        // rather than an empty array.
        assertNull("no dict of its own", children.getJSONObject(1).get("children"));

        // Region 320200 has no such dictionary, so the action answers a failure object whose msg
        // names the dictionary it looked for instead of throwing.
        JSONObject error = JSON.parseObject(call("/map/map!regionCodeList.action", "xzdm", "320200"));
        assertFalse(error.getBooleanValue("success"));
        assertTrue(error.getString("msg").contains("regionCode_2026_320200"));

        // The shape is answered as WKT text, starting with the polygon's first coordinate pair.
        assertTrue(call("/map/map!regionShape.action", "id", "item_320102").startsWith("POLYGON ((118.79 32.03"));
    }
}
