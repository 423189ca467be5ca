/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeXmlDoc:
 * the text of an XML column.
 */
package com.esri.sde.sdk.client;

public class SeXmlDoc {
    private String text;

    public void setText(String text) throws SeException {
        this.text = text;
    }

    public String getText() throws SeException {
        return text;
    }
}
