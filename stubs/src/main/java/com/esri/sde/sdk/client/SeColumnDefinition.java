/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeColumnDefinition:
 * a column name with its SDE type code (1 short, 2 int, 3 float, 4 double, 5 string, 7 date,
 * 8 shape, 10 xml, 11 long, 12 uuid, 14 nstring, 15 clob).
 */
package com.esri.sde.sdk.client;

public class SeColumnDefinition {
    private final String name;
    private final int type;

    SeColumnDefinition(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
