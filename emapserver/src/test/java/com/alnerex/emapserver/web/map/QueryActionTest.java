/*
 * Exercises the query, edit and analysis actions. The config endpoints each pick per-layer
 * settings from the services named in a semicolon-separated serviceIds list, and the query
 * endpoint sends a parameter string to a remote URL and passes its answer back. The last test
 * starts an in-process HTTP server on a free port that echoes the request body. An answer equal to
 * the param therefore shows that the param was posted as the body unchanged. Once the server is
 * stopped, the same call has to answer with something else.
 */
package com.alnerex.emapserver.web.map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alnerex.emapserver.EmapServerTestCase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.commons.io.IOUtils;

public class QueryActionTest extends EmapServerTestCase {

    /**
     * This is the base URL of the seeded svc_jctb layers, and the checks append the layer index,
     * as in "/0".
     */
    private static final String JCTB = "http://localhost:6080/arcgis/rest/services/320100/JCTB/MapServer";

    /**
     * go suits only endpoints that answer a JSON array, because an object answer would fail to
     * parse as one.
     */
    private JSONArray go(String uri, String... params) throws Exception {
        return JSON.parseArray(call(uri, params));
    }

    public void testQueryIdentifyLocationConfigs() throws Exception {
        String ids = "svc_jctb;svc_dltb";
        // Both endpoints must give the same single layer for the two services: svc_jctb's layer 0,
        // of type dynamic. The method name is used as the assertion message so that a failure
        // shows which endpoint broke.
        for (String m : new String[]{"queryConfig", "locationConfig"}) {
            JSONArray layers = go("/map/query!" + m + ".action", "serviceIds", ids);
            assertEquals(m, 1, layers.size());
            assertEquals(JCTB + "/0", layers.getJSONObject(0).getString("url"));
            assertEquals("dynamic", layers.getJSONObject(0).getString("layerType"));
        }
        // Identify gives two entries for the two services, and the second is svc_dltb. Its first
        // config item holds the field names as one comma-separated string.
        JSONArray identify = go("/map/query!identifyConfig.action", "serviceIds", ids);
        assertEquals(2, identify.size());
        JSONObject dltb = identify.getJSONObject(1);
        assertEquals("svc_dltb", dltb.getString("serviceId"));
        assertEquals("DLBM,DLMC,ZLDWMC", dltb.getJSONArray("config").getJSONObject(0).getString("fields"));
    }

    public void testEditAndAnalysisConfigs() throws Exception {
        // Of the two services only svc_jctb has an edit layer, so the answer has one entry.
        JSONArray edit = go("/map/edit!config.action", "serviceIds", "svc_jctb;svc_dltb");
        assertEquals(1, edit.size());
        assertEquals("JCTB", edit.getJSONObject(0).getString("layerName"));

        // The first layer's groupDict is answered as resolved groups, each with a title and a
        // value list of dictionary items; the second group here has three items, the first with
        // value "01".
        JSONArray groups = go("/map/analysis!config.action", "serviceIds", "svc_jctb")
                .getJSONObject(0).getJSONArray("groupDict");
        assertEquals(3, groups.size());
        JSONObject nyd = groups.getJSONObject(1);
        assertEquals("农用地", nyd.getString("title"));
        assertEquals(3, nyd.getJSONArray("value").size());
        assertEquals("01", nyd.getJSONArray("value").getJSONObject(0).getString("value"));

        // a groupDict naming no dictionary answers no groups
        call("/config/config!insertService.action", "params", "{\"id\":\"qry_a\",\"url\":\"http://t/qry\"}");
        // The function's config is itself a JSON string inside the JSON param, which is why its
        // quotes are escaped twice. Its groupDict "none" names no dictionary.
        call("/config/config!insertFunction.action", "params", "{\"serviceId\":\"qry_a\",\"type\":\"analysis\","
                + "\"config\":\"{\\\"configLayers\\\":[{\\\"groupDict\\\":\\\"none\\\"}]}\"}");
        assertEquals(0, go("/map/analysis!config.action", "serviceIds", "qry_a").getJSONObject(0)
                .getJSONArray("groupDict").size());
    }

    public void testQueryPostsParamToUrl() throws Exception {
        // Port 0 lets the operating system pick a free port, which is read back through getAddress
        // to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                byte[] body = IOUtils.toByteArray(ex.getRequestBody());
                // The handler echoes the body with its exact length, so the action's answer equals
                // what it posted.
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/query";
        try {
            // Both server types, ags and gtmap, must post the param unchanged, and the type is the
            // assertion message.
            for (String type : new String[]{"ags", "gtmap"})
                assertEquals(type, "where=1%3D1&f=json", call("/map/query.action", "serverType", type, "url", url,
                        "param", "where=1%3D1&f=json"));
        } finally {
            // The server is stopped in a finally block so that its port is freed even when an
            // assertion fails. The 0 means no wait for open exchanges.
            server.stop(0);
        }
        // After the stop nothing listens on the port, so the post fails. The action still answers
        // with non-empty text, which cannot be the echoed param.
        String refused = call("/map/query.action", "serverType", "ags", "url", url, "param", "f=json");
        assertTrue("answers the failure", refused.length() > 0 && !refused.contains("f=json"));
    }
}
