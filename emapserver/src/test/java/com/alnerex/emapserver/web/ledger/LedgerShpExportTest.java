/*
 * Calls the shapefile export for JCTB plots 001 and 013, unzips the answer and keys each entry's
 * bytes by extension, then checks the headers against the shapefile format along with the
 * attribute and projection text; a condition matching nothing answers a JSON message instead.
 */
package com.alnerex.emapserver.web.ledger;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

import com.alibaba.fastjson.JSON;
import com.alnerex.emapserver.EmapServerTestCase;

public class LedgerShpExportTest extends EmapServerTestCase {

    /** A zip of .shp .shx .dbf .prj for the matching JCTB features, the .prj the layer's coordinate system. */
    public void testExportShp() throws Exception {
        call("/ledger/ledger!exportShp.action", "type", "jctb",
                "condition", "[{\"field\":\"JCBH\",\"condition\":\"in\",\"value\":\"('001','013')\"}]");
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.getContentAsByteArray()));
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            assertTrue(e.getName(), e.getName().startsWith("TEMP_"));  // written in the temp folder
            // The regex strips everything through the last dot, leaving only the extension as the
            // key.
            files.put(e.getName().replaceAll(".*\\.", ""), IOUtils.toByteArray(zip));
        }
        assertEquals(files.keySet().toString(), 4, files.size());
        ByteBuffer shp = ByteBuffer.wrap(files.get("shp"));
        // The file code is stored big-endian at offset 0.
        assertEquals(9994, shp.getInt(0));
        // The header stores the file length in 16-bit words at offset 24, so twice that is the
        // byte count.
        assertEquals(files.get("shp").length, shp.getInt(24) * 2);
        // The shape type is stored little-endian, so the big-endian read is byte-reversed.
        assertEquals(5, Integer.reverseBytes(shp.getInt(32)));  // polygon
        // A 100-byte header plus one 8-byte index record for each of the two features.
        assertEquals(100 + 2 * 8, files.get("shx").length);   // 001 and 013
        // The attribute text is decoded as GBK to find the district name.
        String dbf = new String(files.get("dbf"), "GBK");
        assertTrue(dbf.contains("001") && dbf.contains("013") && dbf.contains("鼓楼区") && !dbf.contains("002"));
        String prj = new String(files.get("prj"), "UTF-8");
        assertTrue(prj, prj.startsWith("GEOGCS[") && prj.contains("CGCS2000") && prj.contains("6378137"));

        call("/ledger/ledger!exportShp.action", "type", "jctb",
                "condition", "[{\"field\":\"JCBH\",\"condition\":\"=\",\"value\":\"none\"}]");
        assertEquals("没有符合条件的数据", JSON.parseObject(body()).getString("msg"));
    }
}
