/*
 * Spatial analysis backend that is prepared once by initialize and then queried for polygon
 * intersections.
 */
package com.alnerex.emapserver.service;

public interface AnalysisService {

	void initialize();

	String intersectAnalysis(String layerName, String polygon, String[] returnFields);

}
