/*
 * Hands out the spatial analysis service and the geometry service.
 */
package com.alnerex.emapserver.service;

public interface GISManager {
	public GISService getGISService();
	public GeometryService getGeoService();
}
