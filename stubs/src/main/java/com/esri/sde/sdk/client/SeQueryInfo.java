/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeQueryInfo:
 * the columns and the SeSqlConstruct of a query.
 */
package com.esri.sde.sdk.client;

public class SeQueryInfo {
    int queryType;
    String[] columns;
    SeSqlConstruct construct;

    public void setQueryType(int queryType) throws SeException {
        this.queryType = queryType;
    }

    public void setColumns(String[] columns) throws SeException {
        this.columns = columns;
    }

    public void setConstruct(SeSqlConstruct construct) throws SeException {
        this.construct = construct;
    }
}
