/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeQueryInfo:
 * the columns and the SeSqlConstruct of a query.
 */
package com.esri.sde.sdk.client;

public class SeQueryInfo {
    String[] columns;
    SeSqlConstruct construct;

    /** The stand-in runs every query type the same way. */
    public void setQueryType(int queryType) throws SeException {
    }

    public void setColumns(String[] columns) throws SeException {
        this.columns = columns;
    }

    public void setConstruct(SeSqlConstruct construct) throws SeException {
        this.construct = construct;
    }
}
