/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeRow:
 * a row of named, typed columns; values are kept as JDBC values (shapes and xml as text,
 * dates as timestamps).
 */
package com.esri.sde.sdk.client;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

public class SeRow {
    private final SeColumnDefinition[] columns;
    final Object[] values;

    SeRow(SeColumnDefinition[] columns, Object[] values) {
        this.columns = columns;
        this.values = values;
    }

    SeRow(SeColumnDefinition[] columns) {
        this(columns, new Object[columns.length]);
    }

    public int getNumColumns() {
        return columns.length;
    }

    public SeColumnDefinition getColumnDef(int i) throws SeException {
        return columns[i];
    }

    public void setShort(int i, Short value) throws SeException {
        values[i] = value;
    }

    public void setInteger(int i, Integer value) throws SeException {
        values[i] = value;
    }

    public void setFloat(int i, float value) throws SeException {
        values[i] = value;
    }

    public void setDouble(int i, double value) throws SeException {
        values[i] = value;
    }

    public void setLong(int i, long value) throws SeException {
        values[i] = value;
    }

    public void setString(int i, String value) throws SeException {
        values[i] = value;
    }

    public void setNString(int i, String value) throws SeException {
        values[i] = value;
    }

    public void setUuid(int i, String value) throws SeException {
        values[i] = value;
    }

    public void setTime(int i, Calendar value) throws SeException {
        values[i] = value == null ? null : new Timestamp(value.getTimeInMillis());
    }

    public void setShape(int i, SeShape value) throws SeException {
        values[i] = value == null ? null : value.asText(Integer.MAX_VALUE);
    }

    public void setXml(int i, SeXmlDoc value) throws SeException {
        values[i] = value == null ? null : value.getText();
    }

    /** The stream holds the text in the platform charset. */
    public void setClob(int i, ByteArrayInputStream value) throws SeException {
        values[i] = text(value, Charset.defaultCharset());
    }

    /** The stream holds the text as UTF-8 bytes. */
    public void setNClob(int i, ByteArrayInputStream value) throws SeException {
        values[i] = text(value, StandardCharsets.UTF_8);
    }

    private static String text(ByteArrayInputStream value, Charset charset) {
        byte[] bytes = new byte[value.available()];
        value.read(bytes, 0, bytes.length);
        return new String(bytes, charset);
    }

    public Short getShort(int i) throws SeException {
        return values[i] == null ? null : ((Number) values[i]).shortValue();
    }

    public Integer getInteger(int i) throws SeException {
        return values[i] == null ? null : ((Number) values[i]).intValue();
    }

    public Float getFloat(int i) throws SeException {
        return values[i] == null ? null : ((Number) values[i]).floatValue();
    }

    public Double getDouble(int i) throws SeException {
        return values[i] == null ? null : ((Number) values[i]).doubleValue();
    }

    public Long getLong(int i) throws SeException {
        return values[i] == null ? null : ((Number) values[i]).longValue();
    }

    public String getString(int i) throws SeException {
        return values[i] == null ? null : values[i].toString();
    }

    public String getNString(int i) throws SeException {
        return getString(i);
    }

    public String getUuid(int i) throws SeException {
        return getString(i);
    }

    public Calendar getTime(int i) throws SeException {
        if (values[i] == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime((Date) values[i]);
        return calendar;
    }

    /** A NULL shape column gives a nil (empty) shape. */
    public SeShape getShape(int i) throws SeException {
        SeShape shape = new SeShape(new SeCoordinateReference());
        if (values[i] != null) shape.generateFromText(values[i].toString());
        return shape;
    }

    public SeXmlDoc getXml(int i) throws SeException {
        if (values[i] == null) return null;
        SeXmlDoc xml = new SeXmlDoc();
        xml.setText(values[i].toString());
        return xml;
    }

    /** The text as UTF-8 bytes. */
    public ByteArrayInputStream getClob(int i) throws SeException {
        return values[i] == null ? null : new ByteArrayInputStream(values[i].toString().getBytes(StandardCharsets.UTF_8));
    }

    public ByteArrayInputStream getNClob(int i) throws SeException {
        return getClob(i);
    }
}
