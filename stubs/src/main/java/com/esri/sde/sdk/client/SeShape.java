/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeShape:
 * wraps a JTS geometry read from / written as WKT. A NULL shape column gives a nil shape
 * (an empty geometry).
 */
package com.esri.sde.sdk.client;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.WKTReader;

import java.util.ArrayList;
import java.util.List;

public class SeShape {
    private static final GeometryFactory FACTORY = new GeometryFactory();

    private final SeCoordinateReference coordRef;
    Geometry geometry = FACTORY.createGeometryCollection(new Geometry[0]);

    public SeShape(SeCoordinateReference coordRef) {
        this.coordRef = coordRef;
    }

    private SeShape(SeCoordinateReference coordRef, Geometry geometry) {
        this.coordRef = coordRef;
        this.geometry = geometry;
    }

    public void generateFromText(String wkt) throws SeException {
        try {
            geometry = new WKTReader(FACTORY).read(wkt);
        } catch (Exception e) {
            throw new SeException("invalid shape text: " + e.getMessage());
        }
    }

    public String asText(int maxSize) throws SeException {
        return geometry.toText();
    }

    /** The pieces of the intersection having the lower dimension of the two shapes. */
    public SeShape[] intersect(SeShape other) throws SeException {
        Geometry result;
        try {
            result = geometry.intersection(other.geometry);
        } catch (RuntimeException e) {
            throw new SeException("intersect failed: " + e.getMessage());
        }
        int dimension = Math.min(geometry.getDimension(), other.geometry.getDimension());
        List<SeShape> pieces = new ArrayList<SeShape>();
        for (int i = 0; i < result.getNumGeometries(); i++) {
            Geometry piece = result.getGeometryN(i);
            if (!piece.isEmpty() && piece.getDimension() == dimension) pieces.add(new SeShape(coordRef, piece));
        }
        return pieces.toArray(new SeShape[pieces.size()]);
    }

    public double getArea() {
        return geometry.getArea();
    }

    /** Coordinates as [part][ring or line][x0, y0, x1, y1 ...]. */
    public double[][][] getAllCoords() throws SeException {
        double[][][] parts = new double[geometry.getNumGeometries()][][];
        for (int p = 0; p < parts.length; p++) {
            Geometry part = geometry.getGeometryN(p);
            if (part instanceof Polygon) {
                Polygon polygon = (Polygon) part;
                parts[p] = new double[polygon.getNumInteriorRing() + 1][];
                parts[p][0] = xy(polygon.getExteriorRing().getCoordinates());
                for (int r = 0; r < polygon.getNumInteriorRing(); r++)
                    parts[p][r + 1] = xy(polygon.getInteriorRingN(r).getCoordinates());
            } else {
                parts[p] = new double[][]{xy(part.getCoordinates())};
            }
        }
        return parts;
    }

    private static double[] xy(Coordinate[] coordinates) {
        double[] xy = new double[coordinates.length * 2];
        for (int i = 0; i < coordinates.length; i++) {
            xy[2 * i] = coordinates[i].x;
            xy[2 * i + 1] = coordinates[i].y;
        }
        return xy;
    }
}
