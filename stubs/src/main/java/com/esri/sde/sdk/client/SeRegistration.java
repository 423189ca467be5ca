/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeRegistration:
 * a row of the layer registry table SDE_LAYER_REGISTRY.
 */
package com.esri.sde.sdk.client;

public class SeRegistration {
    private final String tableName;
    private final boolean multiVersion;

    SeRegistration(String tableName, boolean multiVersion) {
        this.tableName = tableName;
        this.multiVersion = multiVersion;
    }

    /** Every registered table is a layer (it has a SHAPE column). */
    public boolean hasLayer() {
        return true;
    }

    public boolean isMultiVersion() {
        return multiVersion;
    }

    public String getTableName() {
        return tableName;
    }
}
