/*
 * AnalysisService built for the oraclespatial engine setting; its initialize does nothing and
 * intersectAnalysis returns null.
 */
package com.alnerex.emapserver.service.impl;

import com.alnerex.emapserver.service.AnalysisService;

public class OracleAnalysisServiceImpl implements AnalysisService {

	@Override
	public void initialize() {

	}

	@Override
	public String intersectAnalysis(String layerName, String polygon, String[] returnFields) {

		return null;
	}
}
