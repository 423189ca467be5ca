/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeStreamOp:
 * the common part of queries and edits on one connection. An edit made in a state goes to
 * the same table as an edit without one.
 */
package com.esri.sde.sdk.client;

public abstract class SeStreamOp {
    final SeConnection connection;

    SeStreamOp(SeConnection connection) {
        this.connection = connection;
    }

    public void setState(SeObjectId state, SeObjectId differencesState, int flag) throws SeException {
    }

    /** Statements are closed after each execute; nothing is held between calls. */
    public void close() throws SeException {
    }
}
