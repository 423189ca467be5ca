/*
 * Tests the gateway endpoints, each of which takes its whole request as JSON in one data
 * parameter. A feature is inserted, queried, updated and deleted in the HYDK layer. Spatial
 * queries on JCTB are checked for their matches and error answers, and a row whose SHAPE cannot be
 * read is queried. Session counts taken before and after show whether database connections are
 * given back.
 */
package com.alnerex.emapserver.web;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alnerex.emapserver.EmapServerTestCase;

public class GatewayActionTest extends EmapServerTestCase {

    private String run(String uri, String data) throws Exception {
        return call(uri, "data", data);
    }

    private List<Map> query(String where, String columns, boolean geometry) throws Exception {
        // The JSON is joined as text, so where and columns must not contain double quotes.
        // returnGeometry decides whether each row carries SHAPE.
        return JSON.parseArray(run("/gateway/query", "{\"layerName\":\"HYDK\",\"where\":\"" + where
                + "\",\"columns\":\"" + columns + "\",\"returnGeometry\":" + geometry + "}"), Map.class);
    }

    public void testEditAndQuery() throws Exception {
        assertEquals("编辑成功!", msg("/gateway/edit/insert", "data", "{\"layerName\":\"HYDK\",\"columns\":"
                + "{\"DKBH\":\"GW-1\",\"SHAPE\":\"POINT (1 2)\"},\"dataSource\":\"sde2\"}"));
        List<Map> rows = query("DKBH = 'GW-1'", "OBJECTID,DKBH", true);
        assertEquals(1, rows.size());
        assertEquals("POINT (1 2)", rows.get(0).get("SHAPE"));
        // The generated OBJECTID is read back so the update and delete can reach the new row. It
        // goes into the JSON unquoted.
        Object id = rows.get(0).get("OBJECTID");

        assertEquals("更新成功！", msg("/gateway/edit/update", "data", "{\"layerName\":\"HYDK\",\"id\":" + id
                + ",\"columns\":{\"TDZH\":\"证-1\"}}"));
        rows = query("OBJECTID = " + id, "DKBH,TDZH", false);
        // The update touched only TDZH, so DKBH keeps the value it was inserted with.
        assertEquals("证-1", rows.get(0).get("TDZH"));
        assertEquals("GW-1", rows.get(0).get("DKBH"));
        assertFalse(rows.get(0).containsKey("SHAPE"));

        assertEquals("删除成功！", msg("/gateway/edit/delete", "data", "{\"layerName\":\"HYDK\",\"id\":" + id + "}"));
        assertEquals(0, query("OBJECTID = " + id, "DKBH", false).size());
        // Deleting the same id a second time answers a delete error instead of success.
        assertTrue(msg("/gateway/edit/delete", "data", "{\"layerName\":\"HYDK\",\"id\":" + id + "}").startsWith("删除异常"));
    }

    /** Only the rows whose SHAPE intersects the given shape, with their SHAPE as WKT; the connection is given back. */
    public void testSpatialQuery() throws Exception {
        // Counted first, so the last assertion can show that the query and both failing calls
        // released their connections.
        int sessions = sessions();
        // The closed ring has three distinct corners, and exactly two JCTB rows intersect it.
        List<Map> rows = JSON.parseArray(run("/gateway/query/spatial", "{\"layerName\":\"JCTB\",\"columns\":\"JCBH\","
                + "\"shape\":\"POLYGON((118.704 32.001, 118.712 32.001, 118.712 32.002, 118.704 32.001))\"}"), Map.class);
        assertEquals(2, rows.size());
        for (Map row : rows) {
            assertTrue(row.get("JCBH").equals("001") || row.get("JCBH").equals("002"));
            // SHAPE is returned as WKT with a space after POLYGON, unlike the input text.
            assertTrue(((String) row.get("SHAPE")).startsWith("POLYGON ((118.7"));
        }
        // Truncated WKT and an unknown column in where each answer an error message instead of
        // rows.
        assertTrue(msg("/gateway/query/spatial", "data", "{\"layerName\":\"JCTB\",\"columns\":\"JCBH\",\"shape\":\"POLYGON((1\"}")
                .startsWith("空间查询异常"));
        assertTrue(msg("/gateway/query", "data", "{\"layerName\":\"JCTB\",\"where\":\"NOSUCH = 1\",\"columns\":\"JCBH\"}")
                .startsWith("查询异常"));
        assertEquals(sessions, sessions());
    }

    /** A row whose SHAPE cannot be read comes without it; the other rows still come. */
    public void testQueryWithUnreadableShape() throws Exception {
        // Written straight through JDBC to store a SHAPE that cannot be parsed. The fixed id lets
        // the finally block remove it again.
        db().update("insert into HYDK (OBJECTID, DKBH, SHAPE) values (9001, 'GW-BAD', 'bad')");
        try {
            List<Map> rows = query("DKBH = 'GW-BAD'", "DKBH", true);
            assertEquals(1, rows.size());
            assertFalse(rows.get(0).containsKey("SHAPE"));
        } finally {
            db().update("delete from HYDK where OBJECTID = 9001");
        }
    }
}
