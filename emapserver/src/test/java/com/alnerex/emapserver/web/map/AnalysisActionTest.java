/*
 * Posts polygons to the analysis action and checks the JSON of intersected pieces for each layer,
 * along with the session count being back at its starting value. JCTB1 is a 0.005-degree square
 * covering JCTB feature 1, so its area is 0.005 × 0.005 = 2.5e-5.
 */
package com.alnerex.emapserver.web.map;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnerex.emapserver.EmapServerTestCase;
import com.vividsolutions.jts.io.WKTReader;

public class AnalysisActionTest extends EmapServerTestCase {

    static final String JCTB1 = "POLYGON ((118.7 32, 118.705 32, 118.705 32.005, 118.7 32.005, 118.7 32))";

    private JSONObject analyse(String... params) throws Exception {
        return JSON.parseObject(call("/map/analysis.action", params));
    }

    /** Per layer the intersected pieces with the fields, OBJECTID, SHAPE (the piece) and SHAPE_AREA; the connections are given back. */
    public void testIntersect() throws Exception {
        int sessions = sessions();
        // Layer names are separated by ';', and each layer answers its own array of pieces.
        JSONObject r = analyse("layerNames", "JCTB;DLTB", "polygon", JCTB1, "returnFields", "ZT", "dataSources", "sde");
        List<Map> jctb = r.getJSONArray("JCTB").toJavaList(Map.class);
        assertEquals(1, jctb.size());
        assertEquals(1, jctb.get(0).get("OBJECTID"));
        assertEquals("新建", jctb.get(0).get("ZT"));
        // equalsTopo compares point sets, so a different start vertex or ring direction still
        // matches.
        assertTrue(new WKTReader().read(JCTB1).equalsTopo(new WKTReader().read((String) jctb.get(0).get("SHAPE"))));
        assertEquals(2.5e-5, ((Number) jctb.get(0).get("SHAPE_AREA")).doubleValue(), 1e-9);
        List<Map> dltb = r.getJSONArray("DLTB").toJavaList(Map.class);
        assertEquals(2, dltb.size());
        // Each of the two DLTB pieces is a quarter of the square: 0.0025 × 0.0025 = 6.25e-6.
        for (Map piece : dltb) assertEquals(6.25e-6, ((Number) piece.get("SHAPE_AREA")).doubleValue(), 1e-9);
        assertEquals(sessions, sessions());
    }

    /** A collection is intersected polygon by polygon, the pieces joined; a member hitting nothing adds none. */
    public void testGeometryCollectionIsSplit() throws Exception {
        // Both spellings of the type name must be accepted.
        for (String type : new String[]{"GEOMETRYCOLLECTION", "GeometryCollection"}) {
            JSONObject r = analyse("layerNames", "JCTB", "returnFields", "JCBH", "polygon", type
                    + "(POLYGON((118.701 32.001, 118.712 32.001, 118.712 32.002, 118.701 32.001)),"
                    + " POLYGON((118.721 32.001, 118.722 32.001, 118.722 32.002, 118.721 32.001)),"
                    + " POLYGON((100 10, 101 10, 101 11, 100 10)))");
            List<Map> pieces = r.getJSONArray("JCTB").toJavaList(Map.class);
            // The two nearby members give three pieces in all, expected in the order 001, 002,
            // 013; the distant third member adds none.
            assertEquals(type, 3, pieces.size());
            assertEquals(type, "001", pieces.get(0).get("JCBH"));
            assertEquals(type, "002", pieces.get(1).get("JCBH"));
            assertEquals(type, "013", pieces.get(2).get("JCBH"));
        }
    }

    public void testNoLayerAnswersError() throws Exception {
        // Without layerNames there is nothing to intersect, so the answer is an error.
        JSONObject r = analyse("polygon", JCTB1);
        assertFalse(r.getBooleanValue("success"));
        assertEquals("无分析结果！", r.getString("msg"));
    }
}
