/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeObjectId:
 * a row (OBJECTID) or state number.
 */
package com.esri.sde.sdk.client;

public class SeObjectId {
    private final long id;

    public SeObjectId(long id) {
        this.id = id;
    }

    public long longValue() {
        return id;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
