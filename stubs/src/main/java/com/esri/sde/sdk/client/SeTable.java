/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeTable:
 * describes a table's columns with SDE type codes taken from the JDBC metadata
 * (the column SHAPE is the shape column, type 8).
 */
package com.esri.sde.sdk.client;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Locale;

public class SeTable {
    private final SeConnection connection;
    private final String name;

    public SeTable(SeConnection connection, String name) throws SeException {
        this.connection = connection;
        this.name = name;
    }

    public SeColumnDefinition[] describe() throws SeException {
        // The stub reads column names and types from the JDBC metadata of an empty query result,
        // whereas the ArcSDE SDK gets a table's description from the ArcSDE server.
        try (Statement st = connection.jdbc.createStatement();
             ResultSet rs = st.executeQuery("SELECT * FROM " + quote(name) + " WHERE 1=0")) {
            ResultSetMetaData md = rs.getMetaData();
            SeColumnDefinition[] columns = new SeColumnDefinition[md.getColumnCount()];
            for (int i = 0; i < columns.length; i++)
                columns[i] = new SeColumnDefinition(md.getColumnName(i + 1), type(md, i + 1));
            return columns;
        } catch (SQLException e) {
            throw new SeException(e);
        }
    }

    /** The given columns, named as given, in that order, with their types. */
    SeColumnDefinition[] columns(String[] names) throws SeException {
        SeColumnDefinition[] all = describe();
        SeColumnDefinition[] columns = new SeColumnDefinition[names.length];
        for (int i = 0; i < names.length; i++) {
            for (SeColumnDefinition c : all)
                if (c.getName().equalsIgnoreCase(names[i])) columns[i] = new SeColumnDefinition(names[i], c.getType());
        }
        return columns;
    }

    static int type(ResultSetMetaData md, int i) throws SQLException {
        // Here a column counts as the shape column only if it is named SHAPE, while in ArcSDE a
        // layer's spatial column can have any name.
        if ("SHAPE".equalsIgnoreCase(md.getColumnName(i))) return 8;
        if ("UUID".equalsIgnoreCase(md.getColumnTypeName(i))) return 12;
        switch (md.getColumnType(i)) {
            case Types.TINYINT:
            case Types.SMALLINT:
                return 1;
            case Types.INTEGER:
                return 2;
            case Types.REAL:
                return 3;
            case Types.FLOAT:
            case Types.DOUBLE:
                return 4;
            case Types.NUMERIC:
            case Types.DECIMAL:
                return md.getScale(i) == 0 ? 11 : 4;
            case Types.BIGINT:
                return 11;
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                return 7;
            case Types.SQLXML:
                return 10;
            case Types.NCHAR:
            case Types.NVARCHAR:
            case Types.LONGNVARCHAR:
                return 14;
            case Types.CLOB:
            case Types.NCLOB:
                return 15;
            default:
                return 5;
        }
    }

    /** A column's value as the row keeps it. */
    static Object read(ResultSet rs, int i, int type) throws SQLException {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 11:
                return rs.getObject(i);
            case 7:
                return rs.getTimestamp(i);
            default:
                return rs.getString(i);
        }
    }

    static String quote(String identifier) {
        return '"' + identifier.toUpperCase(Locale.ROOT).replace("\"", "\"\"") + '"';
    }
}
