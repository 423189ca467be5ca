/*
 * Runs insert, update and delete through the map edit action on two layers, checks the stored rows
 * over JDBC, and checks that sessions() returns to its starting value after each step; the second
 * test checks the error answers.
 */
package com.alnerex.emapserver.web.map;

import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

import com.alnerex.emapserver.EmapServerTestCase;

public class EditActionTest extends EmapServerTestCase {

    /**
     * A closed ring of four points, the last repeating the first, so it has three corners.
     */
    static final String SQUARE = "POLYGON ((118.9 32.9, 118.91 32.9, 118.91 32.91, 118.9 32.9))";

    /** JCTB (multiversion) and WFYD take the versioned and the plain path of SDEDaoImpl; each call gives its connection back. */
    public void testInsertUpdateDeleteOnBothPaths() throws Exception {
        JdbcTemplate db = db();
        int sessions = sessions();
        // Each entry holds the table, its code column and a numeric column.
        for (String[] layer : new String[][]{{"JCTB", "JCBH", "JCMJ"}, {"WFYD", "WFBH", "MJ"}}) {
            String code = "ED-" + layer[0];
            // The code key is sent in lower case, NOSUCH must be ignored, SFSJ is a date string
            // and the numeric column gets an empty string.
            assertEquals("编辑成功！", msg("/map/edit.action", "layerName", layer[0], "columns",
                    "{\"SHAPE\":\"" + SQUARE + "\",\"" + layer[1].toLowerCase() + "\":\"" + code
                    + "\",\"NOSUCH\":1,\"SFSJ\":\"2026-12-01\",\"" + layer[2] + "\":\"\"}"));
            Map row = db.queryForMap("select OBJECTID, SHAPE, to_char(SFSJ, 'yyyy-MM-dd') D, " + layer[2] + " N from " + layer[0] + " where " + layer[1] + " = ?", code);
            // SHAPE is read back as the same WKT text.
            assertEquals(SQUARE, row.get("SHAPE"));
            assertEquals("2026-12-01", row.get("D"));
            assertEquals(0.0, row.get("N"));  // "" for a number is 0
            String id = row.get("OBJECTID").toString();
            assertEquals(sessions, sessions());

            assertEquals("更新成功！", msg("/map/edit!update.action", "layerName", layer[0], "id", id,
                    "columns", "{\"ZT\":\"已改\",\"NOSUCH\":1,\"SHAPE\":\"POINT (1 2)\"}"));
            // The code column is unchanged, the new ZT is set, and SHAPE is replaced by the point;
            // NOSUCH is again ignored.
            assertEquals("已改 " + code + " POINT (1 2)", db.queryForObject("select ZT || ' ' || " + layer[1]
                    + " || ' ' || SHAPE from " + layer[0] + " where OBJECTID = " + id, String.class));
            assertEquals(sessions, sessions());
            // Lower-case keys must also be matched to their columns.
            assertEquals("更新成功！", msg("/map/edit!update.action", "layerName", layer[0], "id", id,
                    "columns", "{\"zt\":\"再改\",\"shape\":\"POINT (3 4)\"}"));
            assertEquals("再改 POINT (3 4)", db.queryForObject("select ZT || ' ' || SHAPE from " + layer[0]
                    + " where OBJECTID = " + id, String.class));

            assertEquals("删除成功！", msg("/map/edit!delete.action", "layerName", layer[0], "id", id));
            assertEquals(0, db.queryForInt("select count(*) from " + layer[0] + " where OBJECTID = " + id));
            assertEquals(sessions, sessions());
        }
    }

    /** An unregistered layer, an unknown or a non-numeric OBJECTID answer an error. */
    public void testEditErrors() throws Exception {
        int sessions = sessions();
        assertTrue(msg("/map/edit.action", "layerName", "NOLAYER", "columns", "{\"ZT\":\"a\"}").startsWith("编辑异常"));
        // A nonexistent OBJECTID fails on the plain path, and the next line checks the versioned
        // one.
        assertTrue(msg("/map/edit!delete.action", "layerName", "WFYD", "id", "99999").startsWith("删除出现异常"));
        assertTrue(msg("/map/edit!delete.action", "layerName", "JCTB", "id", "99999").startsWith("删除出现异常"));
        // A non-numeric id is rejected with its own message.
        assertTrue(msg("/map/edit!delete.action", "layerName", "WFYD", "id", "x").contains("ObjectId值有误"));
        // Failed calls must also give their connections back.
        assertEquals(sessions, sessions());
    }
}
