/*
 * Spring service that parses WKT text into JTS geometries and gives the WKT form of a coordinate
 * system for an EPSG code. Each typed reader parses first and then casts. Text of another geometry
 * type, such as a point passed to readPolygon, fails with ClassCastException, not ParseException.
 */
package com.alnerex.emapserver.core.ogc.impl;

import com.alnerex.emapserver.core.ogc.GeometryOperation;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

import org.geotools.referencing.CRS;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.springframework.stereotype.Service;

/**
 * WKT转jts 空间几何对象.
 */
@Service
public class GeometryOperationImpl implements GeometryOperation {

    private static final String EPSG = "EPSG:";

    // A WKTReader keeps its parse state in fields, so each parse takes its own reader: this
    // singleton is shared by concurrent requests.
    @Override
    public Geometry readGeo(String wkt) throws ParseException {
        return new WKTReader().read(wkt);
    }

    @Override
    public Point readPoint(String wkt) throws ParseException {
        return (Point) new WKTReader().read(wkt);
    }

    @Override
    public LineString readLineString(String wkt) throws ParseException {
        return (LineString) new WKTReader().read(wkt);
    }

    @Override
    public Polygon readPolygon(String wkt) throws ParseException {
        return (Polygon) new WKTReader().read(wkt);
    }

    @Override
    public MultiPolygon readMultiPolygon(String wkt) throws ParseException {
        return (MultiPolygon) new WKTReader().read(wkt);
    }

    @Override
    public GeometryCollection readGeoCollection(String wkt) throws ParseException {
        // In JTS, MultiPoint, MultiLineString and MultiPolygon extend GeometryCollection, so this
        // cast accepts them as well.
        return (GeometryCollection) new WKTReader().read(wkt);
    }

	/**
	 * For srid 4326 the code looked up is "EPSG:4326". A code that GeoTools cannot resolve ends in
	 * a FactoryException.
	 */
	public String getWKTStringFromSrid(int srid) throws FactoryException {
		CoordinateReferenceSystem sourceCrs = CRS.decode(EPSG+srid);
		return sourceCrs.toWKT();
	}
}
