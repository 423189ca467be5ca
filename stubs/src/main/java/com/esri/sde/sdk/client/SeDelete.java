/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeDelete:
 * deletes a row of a table by its OBJECTID.
 */
package com.esri.sde.sdk.client;

public class SeDelete extends SeStreamOp {

    public SeDelete(SeConnection connection) throws SeException {
        super(connection);
    }

    public void byId(String table, SeObjectId id) throws SeException {
        int count = connection.execute("DELETE FROM " + SeTable.quote(table) + " WHERE OBJECTID = ?", new Object[]{id.longValue()});
        if (count == 0) throw new SeException("no row " + id + " in " + table);
    }
}
