/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeQuery:
 * selects the columns from the SeSqlConstruct's table with its where clause, keeps the rows
 * whose shape passes every spatial filter, and hands them out one by one.
 */
package com.esri.sde.sdk.client;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SeQuery extends SeStreamOp {
    private String[] columns;
    private SeSqlConstruct construct;
    private SeFilter[] filters = new SeFilter[0];
    private Iterator<SeRow> rows;

    public SeQuery(SeConnection connection) throws SeException {
        super(connection);
    }

    public SeQuery(SeConnection connection, String[] columns, SeSqlConstruct construct) throws SeException {
        super(connection);
        this.columns = columns;
        this.construct = construct;
    }

    public void prepareQueryInfo(SeQueryInfo queryInfo) throws SeException {
        columns = queryInfo.columns;
        construct = queryInfo.construct;
        prepareQuery();
    }

    public void prepareQuery() throws SeException {
        if (columns == null || columns.length == 0 || construct == null || construct.table == null)
            throw new SeException("query needs columns and a table");
    }

    /**
     * searchOrder and calcMasks are ignored; the filters always run in Java on rows the where
     * clause already returned, whereas ArcSDE uses searchOrder to choose spatial-first or
     * attribute-first search.
     */
    public void setSpatialConstraints(short searchOrder, boolean calcMasks, SeFilter[] filters) throws SeException {
        this.filters = filters;
    }

    /**
     * The whole result is read into memory here and fetch only walks it, unlike the ArcSDE stream,
     * which pulls rows from the server as fetch asks.
     */
    public void execute() throws SeException {
        List<String> select = new ArrayList<String>(Arrays.asList(columns));
        int[] filterColumns = new int[filters.length];
        for (int f = 0; f < filters.length; f++) {
            filterColumns[f] = -1;
            for (int i = 0; i < select.size(); i++)
                if (select.get(i).equalsIgnoreCase(filters[f].column)) filterColumns[f] = i;
            if (filterColumns[f] < 0) {
                select.add(filters[f].column);
                filterColumns[f] = select.size() - 1;
            }
        }
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int i = 0; i < select.size(); i++) sql.append(i > 0 ? ", " : "").append(SeTable.quote(select.get(i)));
        sql.append(" FROM ").append(SeTable.quote(construct.table));
        if (construct.where != null && construct.where.trim().length() > 0) sql.append(" WHERE ").append(construct.where);
        List<SeRow> result = new ArrayList<SeRow>();
        try (Statement st = connection.jdbc.createStatement(); ResultSet rs = st.executeQuery(sql.toString())) {
            ResultSetMetaData md = rs.getMetaData();
            int[] types = new int[select.size()];
            SeColumnDefinition[] defs = new SeColumnDefinition[columns.length];
            for (int i = 0; i < types.length; i++) {
                types[i] = SeTable.type(md, i + 1);
                if (i < defs.length) defs[i] = new SeColumnDefinition(columns[i], types[i]);
            }
            next:
            while (rs.next()) {
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) values[i] = SeTable.read(rs, i + 1, types[i]);
                SeRow row = new SeRow(defs, values);
                for (int f = 0; f < filters.length; f++)
                    if (!filters[f].accepts(row.getShape(filterColumns[f]))) continue next;
                result.add(row);
            }
        } catch (SQLException e) {
            throw new SeException(e);
        }
        rows = result.iterator();
    }

    /** The next row, or null after the last. */
    public SeRow fetch() throws SeException {
        return rows.hasNext() ? rows.next() : null;
    }
}
