/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeFilter:
 * a spatial constraint on a shape column of the queried table.
 */
package com.esri.sde.sdk.client;

public abstract class SeFilter {
    final String column;

    SeFilter(String column) {
        this.column = column;
    }

    /** Whether a row's shape meets the constraint. */
    abstract boolean accepts(SeShape rowShape) throws SeException;
}
