/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeUpdate:
 * sets the row's columns on the table's rows matching the where clause.
 */
package com.esri.sde.sdk.client;

public class SeUpdate extends SeStreamOp {
    private String table;
    private String where;
    private SeRow row;

    public SeUpdate(SeConnection connection) throws SeException {
        super(connection);
    }

    public void toTable(String table, String[] columns, String where) throws SeException {
        this.table = table;
        this.where = where;
        row = new SeRow(new SeTable(connection, table).columns(columns));
    }

    public SeRow getRowToSet() throws SeException {
        return row;
    }

    public void execute() throws SeException {
        StringBuilder sql = new StringBuilder("UPDATE ").append(SeTable.quote(table)).append(" SET ");
        for (int i = 0; i < row.getNumColumns(); i++)
            sql.append(i > 0 ? ", " : "").append(SeTable.quote(row.getColumnDef(i).getName())).append(" = ?");
        // The update always goes straight to the named table, whatever state setState gave, unlike
        // ArcSDE, which records edits made in a state of a multiversioned table in its delta
        // tables.
        connection.execute(sql.append(" WHERE ").append(where).toString(), row.values);
    }
}
