/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeSqlConstruct:
 * the table and the where clause of a query.
 */
package com.esri.sde.sdk.client;

public class SeSqlConstruct {
    final String table;
    final String where;

    public SeSqlConstruct(String table) {
        this(table, null);
    }

    public SeSqlConstruct(String table, String where) {
        this.table = table;
        this.where = where;
    }
}
