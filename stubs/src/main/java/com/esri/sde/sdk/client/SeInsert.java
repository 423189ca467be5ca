/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeInsert:
 * inserts the row set into the table (OBJECTID comes from the table unless given).
 */
package com.esri.sde.sdk.client;

public class SeInsert extends SeStreamOp {
    private String table;
    private SeRow row;

    public SeInsert(SeConnection connection) throws SeException {
        super(connection);
    }

    public void intoTable(String table, String[] columns) throws SeException {
        this.table = table;
        row = new SeRow(new SeTable(connection, table).columns(columns));
    }

    public SeRow getRowToSet() throws SeException {
        return row;
    }

    public void execute() throws SeException {
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < row.getNumColumns(); i++) {
            names.append(i > 0 ? ", " : "").append(SeTable.quote(row.getColumnDef(i).getName()));
            marks.append(i > 0 ? ", ?" : "?");
        }
        connection.execute("INSERT INTO " + SeTable.quote(table) + " (" + names + ") VALUES (" + marks + ")", row.values);
    }
}
