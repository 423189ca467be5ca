/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeCoordinateReference:
 * holds a coordinate system as its WKT description.
 */
package com.esri.sde.sdk.client;

public class SeCoordinateReference {
    private String description;

    public void setCoordSysByDescription(String description) throws SeException {
        this.description = description;
    }

    public String getCoordSysDescription() {
        return description;
    }
}
