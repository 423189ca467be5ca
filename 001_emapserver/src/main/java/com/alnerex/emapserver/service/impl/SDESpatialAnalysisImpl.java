package com.alnerex.emapserver.service.impl;

import com.alnerex.emapserver.core.support.spring.ApplicationContextHelper;
import com.alnerex.emapserver.core.support.spring.DataBaseContextHolder;
import com.alnerex.emapserver.dao.SDEDao;
import com.alnerex.emapserver.dao.impl.SDEDaoImpl;
import com.alnerex.emapserver.service.AnalysisService;

public class SDESpatialAnalysisImpl implements AnalysisService {

	private SDEDao dao;

	@Override
	public void initialize() {

		// dao is only set here, so initialize must run before intersectAnalysis.
		dao = (SDEDao) ApplicationContextHelper.createBean(SDEDaoImpl.class);
	}

	@Override
	public String intersectAnalysis(String layer, String polygon, String[] returnFields) {

		// route the query to the "sde2" data source
		DataBaseContextHolder.setDataBaseType("sde2");
		// The data source is chosen on every call, just before the DAO query.
		return dao.intersectByPolygon(layer, polygon, returnFields);
	}
}
