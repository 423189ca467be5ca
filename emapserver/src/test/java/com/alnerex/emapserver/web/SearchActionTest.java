/*
 * Tests the search action over the layers named in the search.json template. It covers instant
 * suggestions, whole-row search with coordinates, and searches when no template exists. The first
 * two tests also compare session counts, to show connections are given back.
 */
package com.alnerex.emapserver.web;

import java.io.File;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alnerex.emapserver.EmapServerTestCase;
import com.alnerex.emapserver.service.SearchService;
import com.alnerex.emapserver.service.impl.SearchServiceImpl;

public class SearchActionTest extends EmapServerTestCase {

    /** The matching values of the search.json fields over all its layers; a blank word answers nothing. */
    public void testImmediate() throws Exception {
        int sessions = sessions();
        // w echoes the searched word and s lists the matching values.
        JSONObject r = JSON.parseObject(call("/search!immediate.action", "wd", "东山"));
        assertEquals("东山", r.getString("w"));
        assertEquals("[\"东山村\"]", r.getJSONArray("s").toJSONString());
        // A blank word gives an empty body, not an empty JSON array.
        assertEquals("", call("/search!immediate.action", "wd", " "));
        assertEquals(sessions, sessions());
    }

    /** Whole rows with key (the matching value) and SHAPE coordinates; a quote in the word stays a literal. */
    public void testSearch() throws Exception {
        int sessions = sessions();
        JSONArray rows = JSON.parseArray(call("/search.action", "wd", "南京乙"));
        assertEquals(2, rows.size());
        for (int i = 0; i < 2; i++) {
            JSONObject row = rows.getJSONObject(i);
            assertEquals("南京乙公司", row.getString("key"));
            JSONArray ring = row.getJSONArray("SHAPE").getJSONArray(0).getJSONArray(0);
            // The innermost array holds plain numbers, ten of them for this seeded ring.
            assertEquals(10, ring.size());
            assertEquals(118.71, ring.getDoubleValue(0), 1e-9);
        }
        // Had the word become part of the SQL condition it would match every row. The empty array
        // shows it did not.
        assertEquals("[]", call("/search.action", "wd", "' or '1'='1"));
        assertEquals(sessions, sessions());
    }

    /** Without search.json both searches find nothing. */
    public void testNoTemplate() throws Exception {
        // The template is moved aside and moved back in finally, because other tests read it from
        // the shared temporary home.
        File tpl = new File(HOME, "templates/search.json"), moved = new File(HOME, "search.json");
        assertTrue(tpl.renameTo(moved));
        try {
            // createBean autowires a new SearchServiceImpl instance, separate from the context's
            // bean, so it starts while the template is absent.
            SearchService service = applicationContext.getAutowireCapableBeanFactory().createBean(SearchServiceImpl.class);
            assertEquals(0, service.immediate("东山").size());
            assertEquals(0, service.search("东山").size());
        } finally {
            assertTrue(moved.renameTo(tpl));
        }
    }
}
