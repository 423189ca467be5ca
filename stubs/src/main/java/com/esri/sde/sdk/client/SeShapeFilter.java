/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeShapeFilter:
 * keeps the rows whose shape intersects the filter shape (JTS intersects); every method
 * code is taken as "intersects".
 */
package com.esri.sde.sdk.client;

public class SeShapeFilter extends SeFilter {
    private final SeShape shape;

    public SeShapeFilter(String table, String column, SeShape shape, int method) {
        super(column);
        this.shape = shape;
    }

    @Override
    boolean accepts(SeShape rowShape) throws SeException {
        try {
            return shape.geometry.intersects(rowShape.geometry);
        } catch (RuntimeException e) {
            throw new SeException("intersects failed: " + e.getMessage());
        }
    }
}
