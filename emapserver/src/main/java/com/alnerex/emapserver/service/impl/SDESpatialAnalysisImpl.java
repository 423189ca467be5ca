/*
 * Runs intersection analysis through an SDEDaoImpl bean that initialize creates. Each
 * intersectAnalysis call first selects the sde2 data source, then asks the dao for features
 * matching the polygon and returns them as JSON.
 */
package com.alnerex.emapserver.service.impl;

import com.alibaba.fastjson.JSON;
import com.alnerex.emapserver.core.support.spring.ApplicationContextHelper;
import com.alnerex.emapserver.core.support.spring.DataBaseContextHolder;
import com.alnerex.emapserver.dao.SpatialDao;
import com.alnerex.emapserver.dao.impl.SDEDaoImpl;
import com.alnerex.emapserver.service.AnalysisService;

public class SDESpatialAnalysisImpl implements AnalysisService {

	private SpatialDao dao;

	@Override
	public void initialize() {

		dao = ApplicationContextHelper.createBean(SDEDaoImpl.class);
	}

	@Override
	public String intersectAnalysis(String layer, String polygon, String[] returnFields) {

		// route the query to the "sde2" data source
		DataBaseContextHolder.setDataBaseType("sde2");
		// dao stays null until initialize has run; fastjson serializes whatever intersectByPolygon
		// returns.
		return JSON.toJSONString(dao.intersectByPolygon(layer, polygon, returnFields));
	}
}
