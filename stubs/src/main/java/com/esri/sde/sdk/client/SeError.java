/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeError:
 * the error carried by an SeException (a code and its description).
 */
package com.esri.sde.sdk.client;

public class SeError {
    private final int sdeError;
    private final String errDesc;

    public SeError(int sdeError, String errDesc) {
        this.sdeError = sdeError;
        this.errDesc = errDesc;
    }

    public int getSdeError() {
        return sdeError;
    }

    public String getErrDesc() {
        return errDesc;
    }
}
