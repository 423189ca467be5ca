/*
 * Parses an ArcSDE layer's coordinate system description as WKT and exports feature maps as a
 * zipped Shapefile set. createShpZip reads each feature's SHAPE value as WKT and collects the
 * other keys as attribute fields. It fixes one shape type from the first usable geometry and
 * encodes every feature as a record, writing mismatched, empty or unparsable shapes as null shapes
 * so the records stay aligned with the dbf rows. The .shp and .shx are laid out in ByteBuffers
 * sized in advance, dbf() and text() build the attribute table, and the .prj holds the CRS as
 * single-line WKT 1; all four go into path.zip.
 */
package com.alnerex.emapserver.service.impl;

import com.alnerex.emapserver.service.GeometryService;
import com.esri.sde.sdk.client.SeException;
import com.esri.sde.sdk.client.SeLayer;
import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.sis.io.wkt.Convention;
import org.apache.sis.io.wkt.WKTFormat;
import org.geotools.referencing.CRS;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 坐标系与shp导出. shp按ESRI Shapefile格式自行写出(点/线/面), dbf属性为字符字段(GBK), prj为坐标系WKT.
 */
@Service
public class GeometryServiceImpl implements GeometryService {
    private static final Charset DBF_CHARSET = Charset.forName("GBK");
    private static final String SHAPE = "SHAPE";

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public CoordinateReferenceSystem getSeLayerCRS(SeLayer layer) throws SeException {
        try {
            return CRS.parseWKT(layer.getCoordRef().getCoordSysDescription());
        } catch (FactoryException e) {
            // Parse failures are rethrown as SeException, named with the layer table, so callers
            // handle one exception type.
            throw new SeException("图层【" + layer.getTableName() + "】坐标系无法解析：" + e.getLocalizedMessage());
        }
    }

    @Override
    public File createShpZip(String path, List features, CoordinateReferenceSystem crs) throws IOException {
        WKTReader reader = new WKTReader();
        List<Geometry> shapes = new ArrayList<Geometry>();
        // The TreeSet sorts field names and drops duplicates, so dbf columns follow name order
        // whatever order the maps use.
        Set<String> fields = new TreeSet<String>();
        for (Object item : features) {
            Map feature = (Map) item;
            Geometry shape = null;
            if (feature.get(SHAPE) != null) {
                try {
                    shape = reader.read(feature.get(SHAPE).toString());
                } catch (ParseException e) {
                    logger.warn("要素图形无法解析，写为空图形【{}】", e.getLocalizedMessage());
                }
            }
            // Null is added even for a missing or bad shape, which keeps shapes index-aligned with
            // features and dbf rows.
            shapes.add(shape);
            for (Object key : feature.keySet()) {
                if (!SHAPE.equals(key)) fields.add(String.valueOf(key));
            }
        }
        // For the list [null, Point, Polygon] the type is 1, and the polygon is then written as a
        // null record; the type is 0 when no shape qualifies.
        int type = shapeType(shapes);
        List<byte[]> records = new ArrayList<byte[]>();
        Envelope box = new Envelope();
        for (Geometry shape : shapes) {
            boolean written = shape != null && !shape.isEmpty() && shapeType(shape) == type;
            records.add(record(written ? shape : null, type));
            // Only written shapes widen the file bounding box; if nothing is written, the Envelope
            // stays null.
            if (written) box.expandToInclude(shape.getEnvelopeInternal());
        }
        // A 100-byte file header, plus for each record an 8-byte record header (number and length)
        // and its content.
        int shpLength = 100;
        for (byte[] record : records) shpLength += 8 + record.length;
        ByteBuffer shp = header(shpLength, type, box);
        // The index has a 100-byte header and then one 8-byte entry per record.
        ByteBuffer shx = header(100 + 8 * records.size(), type, box);
        for (int i = 0; i < records.size(); i++) {
            // Offsets and lengths are counted in 16-bit words, hence the /2. shp.position() is
            // read before the record is put, so the first offset is 50 (byte 100). Record numbers
            // start at 1.
            shx.putInt(shp.position() / 2).putInt(records.get(i).length / 2);
            shp.putInt(i + 1).putInt(records.get(i).length / 2).put(records.get(i));
        }

        // The zip sits next to path, and its entries take the last name in path: "/tmp/out/roads"
        // gives /tmp/out/roads.zip holding roads.shp, roads.shx and so on.
        File zip = new File(path + ".zip");
        String name = new File(path).getName();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try {
            entry(out, name + ".shp", shp.array());
            entry(out, name + ".shx", shx.array());
            entry(out, name + ".dbf", dbf(features, new ArrayList<String>(fields)));
            WKTFormat wkt = new WKTFormat(null, null);
            wkt.setConvention(Convention.WKT1_IGNORE_AXES);
            wkt.setIndentation(WKTFormat.SINGLE_LINE);
            entry(out, name + ".prj", wkt.format(crs).getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return zip;
    }

    private static int shapeType(List<Geometry> shapes) {
        for (Geometry shape : shapes) {
            // The non-zero check skips types this export does not write, such as MultiPoint.
            if (shape != null && !shape.isEmpty() && shapeType(shape) != 0) return shapeType(shape);
        }
        return 0;
    }

    /** shp图形类型: 1点 3线 5面, 其他0 */
    private static int shapeType(Geometry shape) {
        if (shape instanceof Point) return 1;
        // Single and multi lines share type 3, and polygons and multipolygons type 5; a multi
        // geometry becomes one record with several parts.
        if (shape instanceof LineString || shape instanceof MultiLineString) return 3;
        if (shape instanceof Polygon || shape instanceof MultiPolygon) return 5;
        return 0;
    }

    /** 100字节文件头, 返回的缓冲区已定位到第一条记录, 为大端序 */
    private static ByteBuffer header(int length, int type, Envelope box) {
        ByteBuffer buffer = ByteBuffer.allocate(length);
        // The file code is big-endian at byte 0, and the file length in words goes at byte 24; a
        // file holding only the header gives 50.
        buffer.order(ByteOrder.BIG_ENDIAN).putInt(9994).position(24);
        buffer.putInt(length / 2);
        // Version, shape type and bounding box (from byte 36) are little-endian, since the format
        // mixes byte orders; with a null box those bytes stay zero.
        buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(type);
        if (!box.isNull()) {
            buffer.putDouble(box.getMinX()).putDouble(box.getMinY()).putDouble(box.getMaxX()).putDouble(box.getMaxY());
        }
        // The Z and M ranges up to byte 100 stay zero. The buffer is returned at byte 100 and set
        // back to big-endian for the record headers.
        buffer.position(100);
        return buffer.order(ByteOrder.BIG_ENDIAN);
    }

    /** 记录内容(小端序); shape为null时为空图形 */
    private static byte[] record(Geometry shape, int type) {
        if (shape == null) {
            // A null shape record is just shape type 0 in four bytes.
            return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(0).array();
        }
        if (type == 1) {
            Coordinate c = shape.getCoordinate();
            // A point record is the type plus x and y doubles: 4 + 16 = 20 bytes.
            return ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putDouble(c.x).putDouble(c.y).array();
        }
        List<Coordinate[]> parts = new ArrayList<Coordinate[]>();
        for (int i = 0; i < shape.getNumGeometries(); i++) {
            Geometry part = shape.getGeometryN(i);
            if (part instanceof Polygon) {
                Polygon polygon = (Polygon) part;
                // 外环顺时针, 内环逆时针
                parts.add(orient(polygon.getExteriorRing().getCoordinates(), false));
                for (int r = 0; r < polygon.getNumInteriorRing(); r++) {
                    parts.add(orient(polygon.getInteriorRingN(r).getCoordinates(), true));
                }
            } else {
                // Each line of a MultiLineString becomes its own part.
                parts.add(part.getCoordinates());
            }
        }
        int points = 0;
        for (Coordinate[] part : parts) points += part.length;
        // The fixed part is 44 bytes (type 4, box 32, part and point counts 8), then 4 bytes per
        // part start and 16 per point. A triangle with a closed 4-point ring takes 44+4+64 = 112
        // bytes.
        ByteBuffer buffer = ByteBuffer.allocate(44 + 4 * parts.size() + 16 * points).order(ByteOrder.LITTLE_ENDIAN);
        Envelope box = shape.getEnvelopeInternal();
        buffer.putInt(type).putDouble(box.getMinX()).putDouble(box.getMinY()).putDouble(box.getMaxX()).putDouble(box.getMaxY());
        buffer.putInt(parts.size()).putInt(points);
        int start = 0;
        for (Coordinate[] part : parts) {
            // Each start is the index of the part's first point in the shared point list, so parts
            // of 5 and 4 points start at 0 and 5.
            buffer.putInt(start);
            start += part.length;
        }
        for (Coordinate[] part : parts) {
            for (Coordinate c : part) buffer.putDouble(c.x).putDouble(c.y);
        }
        return buffer.array();
    }

    private static Coordinate[] orient(Coordinate[] ring, boolean ccw) {
        // Returns the same array when it already runs the wanted way, and otherwise a reversed
        // copy, so the geometry's own coordinates are left untouched.
        if (CGAlgorithms.isCCW(ring) == ccw) return ring;
        Coordinate[] reversed = new Coordinate[ring.length];
        for (int i = 0; i < ring.length; i++) reversed[i] = ring[ring.length - 1 - i];
        return reversed;
    }

    /** dBase III表, 每个属性一个字符字段 */
    private static byte[] dbf(List features, List<String> fields) {
        List<byte[][]> rows = new ArrayList<byte[][]>();
        int[] lengths = new int[fields.size()];
        for (Object item : features) {
            Map feature = (Map) item;
            byte[][] row = new byte[fields.size()][];
            for (int f = 0; f < row.length; f++) {
                row[f] = text(feature.get(fields.get(f)));
                // Each column width is the longest value in GBK bytes over all rows, at least 1,
                // so an all-empty column still has a width.
                lengths[f] = Math.max(lengths[f], Math.max(row[f].length, 1));
            }
            rows.add(row);
        }
        // The 1 is the deletion-flag byte at the start of every record.
        int recordLength = 1;
        for (int length : lengths) recordLength += length;
        // A 32-byte table header, a 32-byte descriptor per field and one terminator byte; the
        // extra 1 in the allocation is the end-of-file marker.
        int headerLength = 32 + 32 * fields.size() + 1;
        ByteBuffer buffer = ByteBuffer.allocate(headerLength + recordLength * rows.size() + 1).order(ByteOrder.LITTLE_ENDIAN);
        Calendar today = Calendar.getInstance();
        // Version byte 3, then the update date as year minus 1900, month and day.
        buffer.put((byte) 3).put((byte) (today.get(Calendar.YEAR) - 1900))
                .put((byte) (today.get(Calendar.MONTH) + 1)).put((byte) today.get(Calendar.DAY_OF_MONTH));
        // Record count, header length and record length are little-endian, at bytes 4, 8 and 10.
        buffer.putInt(rows.size()).putShort((short) headerLength).putShort((short) recordLength);
        buffer.put(29, (byte) 0x4D); // 代码页936(GBK)
        buffer.position(32);
        for (int f = 0; f < fields.size(); f++) {
            // Names are upper-cased and cut to 10 bytes, and the rest of the 11-byte name area
            // stays zero.
            byte[] name = fields.get(f).toUpperCase().getBytes(DBF_CHARSET);
            int start = buffer.position();
            buffer.put(name, 0, Math.min(name.length, 10));
            buffer.position(start + 11);
            // Type C (character) goes at offset 11 and the width at 16; the other descriptor bytes
            // stay zero.
            buffer.put((byte) 'C').position(start + 16);
            buffer.put((byte) lengths[f]).position(start + 32);
        }
        buffer.put((byte) 0x0D);
        for (byte[][] row : rows) {
            // A leading space marks the record as not deleted; values are left-aligned and padded
            // with spaces to the column width.
            buffer.put((byte) ' ');
            for (int f = 0; f < row.length; f++) {
                buffer.put(row[f]);
                for (int i = row[f].length; i < lengths[f]; i++) buffer.put((byte) ' ');
            }
        }
        buffer.put((byte) 0x1A);
        return buffer.array();
    }

    /** 属性值转文字(GBK), 最长254字节 */
    private static byte[] text(Object value) {
        String text;
        if (value == null) {
            text = "";
        } else if (value instanceof Calendar) {
            // Only Calendar gets a date format; everything else, java.util.Date included, uses
            // toString.
            text = new SimpleDateFormat("yyyy-MM-dd").format(((Calendar) value).getTime());
        } else {
            text = value.toString();
        }
        byte[] bytes = text.getBytes(DBF_CHARSET);
        // Drops one char at a time from the end until the GBK bytes fit in 254, so the width still
        // fits in the descriptor's single length byte.
        while (bytes.length > 254) {
            text = text.substring(0, text.length() - 1);
            bytes = text.getBytes(DBF_CHARSET);
        }
        return bytes;
    }

    private static void entry(ZipOutputStream out, String name, byte[] content) throws IOException {
        // Each entry is closed before the next is opened.
        out.putNextEntry(new ZipEntry(name));
        out.write(content);
        out.closeEntry();
    }
}
