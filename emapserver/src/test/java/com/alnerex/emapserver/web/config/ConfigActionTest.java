/*
 * Exercises the config action's JSON endpoints: the paged service registry with its
 * semicolon-separated condition, the functions of each service by type, dictionaries with their
 * items, and the map configuration documents read from and written to the file named by the
 * map.config system property. go builds the URI from a method name, and page asks for the first
 * ten services that match a condition. Tests that add rows remove them again, and tests that
 * change the saved configuration or the property restore it in finally blocks, so later tests see
 * the seed state.
 */
package com.alnerex.emapserver.web.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alnerex.emapserver.EmapServerTestCase;

import java.io.File;


public class ConfigActionTest extends EmapServerTestCase {

    private static final String PREFIX = "/config/config!";

    private String go(String method, String... params) throws Exception {
        return call(PREFIX + method + ".action", params);
    }

    private JSONObject page(String condition) throws Exception {
        return JSON.parseObject(go("services", "start", "0", "limit", "10", "condition", condition));
    }

    public void testServicesPageWithoutCondition() throws Exception {
        // start 1 and limit 1 ask for the second service only, so the total must be at least 2
        // while the page holds one item.
        JSONObject page = JSON.parseObject(go("services", "start", "1", "limit", "1"));
        assertEquals(1, page.getJSONArray("items").size());
        assertTrue(page.getIntValue("totalCount") >= 2);
    }

    public void testServiceRegistry() throws Exception {
        // a part holding "or" stays whole: both seed services are in 32, only one is jctb
        JSONObject page = page("service_business_type = 'jctb';service_id = 'none' or service_xzdm like '32%'");
        // The parts are combined so that only rows matching all of them count: the or-part alone
        // matches both seed services, the jctb part only one, giving 1.
        assertEquals(1, page.getIntValue("totalCount"));
        assertEquals(1, page.getJSONArray("items").size());
        assertEquals("svc_jctb", page.getJSONArray("items").getJSONObject(0).getString("id"));

        String svc = "{\"url\":\"http://t/cfg1\",\"xzdm\":\"991000\",\"name\":\"a\"}";
        // insertService answers the new id as a JSON string.
        String id = JSON.parseObject(go("insertService", "params", svc), String.class);
        assertNotNull(id);
        assertEquals("same url: not inserted", "", go("insertService", "params", svc));
        assertEquals(1, page("service_xzdm like '991%'").getIntValue("totalCount"));

        // The update is addressed by id; the name change shows up in getAllServices.
        go("updateService", "params", "{\"id\":\"" + id + "\",\"url\":\"http://t/cfg1\",\"xzdm\":\"991000\",\"name\":\"b\"}");
        assertTrue(go("getAllServices").contains("\"name\":\"b\""));
        // removeService answers the removed id, after which the 991 filter counts nothing.
        assertEquals(id, JSON.parseObject(go("removeService", "serviceId", id), String.class));
        assertEquals(0, page("service_xzdm like '991%'").getIntValue("totalCount"));
    }

    public void testFunctionInsertedThenUpdated() throws Exception {
        String id = JSON.parseObject(go("insertService", "params", "{\"url\":\"http://t/cfg2\"}"), String.class);
        // A template for function JSON whose config value is itself a JSON string, so its inner
        // quotes are escaped inside the outer JSON.
        String fn = "{\"serviceId\":\"" + id + "\",\"type\":\"%s\",\"config\":\"{\\\"configLayers\\\":[%s]}\"}";
        go("insertFunction", "params", String.format(fn, "search", "1"));
        go("insertFunction", "params", String.format(fn, "edit", "1"));
        // A second search function for the same service replaces the first, so the service holds
        // two functions and search answers configLayers [2].
        go("insertFunction", "params", String.format(fn, "search", "2"));
        assertEquals(2, JSON.parseArray(go("functions", "serviceId", id)).size());
        String type = "{\"serviceId\":\"" + id + "\",\"type\":\"%s\"}";
        assertEquals("[2]", JSON.parseObject(go("getFunctionByType", "funcitonParams", String.format(type, "search")))
                .getJSONArray("configLayers").toJSONString());
        assertEquals("[1]", JSON.parseObject(go("getFunctionByType", "funcitonParams", String.format(type, "edit")))
                .getJSONArray("configLayers").toJSONString());
        // Removing the service also removes its functions, so the list comes back empty.
        go("removeService", "serviceId", id);
        assertEquals("[]", go("functions", "serviceId", id));
    }

    public void testDictsAndItems() throws Exception {
        String dict = "{\"name\":\"cfgTest\",\"title\":\"t\"}";
        // saveDict answers the new dictionary id as a JSON string.
        String id = JSON.parseObject(go("saveDict", "dictItemInfo", dict), String.class);
        assertEquals("same name: not saved", "", go("saveDict", "dictItemInfo", dict));
        go("updateDict", "dictItemInfo", "{\"id\":\"" + id + "\",\"name\":\"cfgTest\",\"title\":\"t2\"}");
        assertTrue(go("dicts").contains("\"title\":\"t2\""));

        String item = "{\"dictId\":\"" + id + "\",\"name\":\"%s\",\"value\":\"v\"}";
        String a = JSON.parseObject(go("saveDictItem", "params", String.format(item, "a")), String.class);
        go("saveDictItem", "params", String.format(item, "b"));
        go("updateDictItem", "params", "{\"id\":\"" + a + "\",\"name\":\"a\",\"value\":\"v2\"}");
        JSONArray items = JSON.parseArray(go("dictItems", "dictId", id));
        // Item a is expected first in the list, and its value now reads v2 after the update.
        assertEquals("v2", items.getJSONObject(0).getString("value"));
        go("removeDictItem", "dictItemId", a);
        assertEquals(1, JSON.parseArray(go("dictItems", "dictId", id)).size());
        go("removeDict", "dictId", id);
        // The id no longer occurs anywhere in the dictionary list.
        assertFalse(go("dicts").contains(id));
        assertEquals("items go with the dict", "[]", go("dictItems", "dictId", id));
    }

    public void testConfigurationDocuments() throws Exception {
        // The raw text is kept so the finally block can write it back unchanged.
        String original = go("configurations");
        JSONObject doc = JSON.parseObject(original);
        assertNotNull(doc.getJSONObject("map"));
        doc.put("saved", true);
        try {
            // saveConfig answers with the content it wrote.
            assertEquals(doc.toJSONString(), go("saveConfig", "content", doc.toJSONString()));
            assertTrue(JSON.parseObject(go("configurations")).getBooleanValue("saved"));
        } finally {
            // Restored even if an assertion fails, so other tests read the seed configuration.
            go("saveConfig", "content", original);
        }
        assertTrue(go("widgets").contains("query!queryConfig"));

        // setConfigFile bundles the services, the map config and every dictionary together with
        // its items.
        JSONObject file = JSON.parseObject(go("setConfigFile"));
        assertTrue(file.getJSONArray("services").toJSONString().contains("svc_dltb"));
        assertNotNull(file.getJSONObject("config").getJSONObject("map"));
        int items = 0;
        for (Object d : file.getJSONArray("dicts"))
            if ("dict_region_320100".equals(((JSONObject) d).getString("id")))
                items = ((JSONObject) d).getJSONArray("dictItems").size();
        // items stays 0 when dict_region_320100 is absent, so this also fails if the dictionary is
        // missing.
        assertEquals(3, items);
    }

    public void testMissingTemplateAnswersError() throws Exception {
        // Points map.config at a template file that does not exist.
        System.setProperty("map.config", "none.json");
        try {
            assertFalse(JSON.parseObject(go("configurations")).getBooleanValue("success"));
        } finally {
            // Cleared so later tests use the default configuration file again.
            System.clearProperty("map.config");
        }
    }

    public void testSaveConfigWriteErrorAnswersError() throws Exception {
        // A path inside a directory that does not exist, so the write fails.
        System.setProperty("map.config", "none/none.json");
        try {
            assertFalse(JSON.parseObject(go("saveConfig", "content", "{}")).getBooleanValue("success"));
        } finally {
            System.clearProperty("map.config");
        }
    }

    public void testTemplateReadClosesFile() throws Exception {
        go("widgets");
        // On Linux each entry is a link to a file the JVM holds open and getCanonicalPath resolves
        // it; where the directory is absent, listFiles returns null and nothing is checked.
        File[] fds = new File("/proc/self/fd").listFiles();
        for (File fd : fds == null ? new File[0] : fds)
            assertFalse(fd.getCanonicalPath().endsWith("widgets.json"));
    }
}
