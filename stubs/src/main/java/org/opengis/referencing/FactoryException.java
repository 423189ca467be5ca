/*
 * Stand-in replacing GeoTools' (GeoAPI 2) org.opengis.referencing.FactoryException:
 * a coordinate reference system could not be made.
 */
package org.opengis.referencing;

public class FactoryException extends Exception {

    public FactoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
