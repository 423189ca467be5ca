/*
 * Parses WKT text into JTS geometries, with a general reader and typed readers for points, lines,
 * polygons, multipolygons and collections. It also gives the coordinate system WKT for an SRID.
 * Malformed WKT surfaces as a ParseException, and a failed coordinate system lookup surfaces as a
 * FactoryException.
 */
package com.alnerex.emapserver.core.ogc;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.ParseException;

import org.opengis.referencing.FactoryException;

/**
 * WKT转jts 空间几何对象.
 */
public interface GeometryOperation {

    Geometry readGeo(String wkt) throws ParseException;

    Point readPoint(String wkt) throws ParseException;

    LineString readLineString(String wkt) throws ParseException;

    Polygon readPolygon(String wkt) throws ParseException;

    MultiPolygon readMultiPolygon(String wkt) throws ParseException;

    GeometryCollection readGeoCollection(String wkt) throws ParseException;

    /**
     * srid(EPSG代码)对应坐标系的WKT.
     */
    String getWKTStringFromSrid(int srid) throws FactoryException;
}
