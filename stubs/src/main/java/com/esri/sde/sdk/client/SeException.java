/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeException:
 * every failure of the stand-in (JDBC errors included) with its SeError.
 */
package com.esri.sde.sdk.client;

import java.sql.SQLException;

public class SeException extends Exception {
    private final SeError error;

    public SeException(String desc) {
        super(desc);
        error = new SeError(-1, desc);
    }

    public SeException(SQLException e) {
        super(e.getMessage(), e);
        error = new SeError(e.getErrorCode(), e.getMessage());
    }

    public SeError getSeError() {
        return error;
    }
}
