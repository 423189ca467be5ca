/*
 * Stand-in replacing GeoTools' org.geotools.referencing.CRS: hands on to Apache SIS
 * (org.apache.sis.referencing.CRS).
 */
package org.geotools.referencing;

import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public final class CRS {

    private CRS() {
    }

    /** A CRS by authority code, e.g. "EPSG:4326". */
    public static CoordinateReferenceSystem decode(String code) throws FactoryException {
        try {
            // Axis order follows the authority, as Apache SIS gives it; GeoTools' global
            // longitude-first hint is not consulted.
            return org.apache.sis.referencing.CRS.forCode(code);
        } catch (org.opengis.util.FactoryException e) {
            throw new FactoryException(e.getMessage(), e);
        }
    }

    public static CoordinateReferenceSystem parseWKT(String wkt) throws FactoryException {
        try {
            return org.apache.sis.referencing.CRS.fromWKT(wkt);
        } catch (org.opengis.util.FactoryException e) {
            throw new FactoryException(e.getMessage(), e);
        }
    }
}
