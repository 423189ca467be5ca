package com.alnerex.emapserver.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alnerex.emapserver.EmapServerTestCase;

public class SearchActionTest extends EmapServerTestCase {

    /** The matching values of the search.json fields over all its layers; a blank word answers nothing. */
    public void testImmediate() throws Exception {
        JSONObject r = JSON.parseObject(call("/search!immediate.action", "wd", "东山"));
        assertEquals("东山", r.getString("w"));
        assertEquals("[\"东山村\"]", r.getJSONArray("s").toJSONString());
        assertEquals("", call("/search!immediate.action", "wd", " "));
    }

    /** Whole rows with key (the matching value) and SHAPE coordinates; a quote in the word stays a literal. */
    public void testSearch() throws Exception {
        JSONArray rows = JSON.parseArray(call("/search.action", "wd", "南京乙"));
        assertEquals(2, rows.size());
        for (int i = 0; i < 2; i++) {
            JSONObject row = rows.getJSONObject(i);
            assertEquals("南京乙公司", row.getString("key"));
            JSONArray ring = row.getJSONArray("SHAPE").getJSONArray(0).getJSONArray(0);
            assertEquals(10, ring.size());
            assertEquals(118.71, ring.getDoubleValue(0), 1e-9);
        }
        assertEquals("[]", call("/search.action", "wd", "' or '1'='1"));
    }
}
