/*
 * Chooses and builds the spatial analysis backend right after Spring constructs this bean, then
 * hands it to callers. The spatial.engine setting is matched to a Type. The matching
 * implementation is created through ApplicationContextHelper, initialized, and kept in
 * analysisService for getAnalysisService.
 */
package com.alnerex.emapserver.service.impl;

import com.alnerex.emapserver.core.support.spring.ApplicationContextHelper;
import com.alnerex.emapserver.service.AnalysisManager;
import com.alnerex.emapserver.service.AnalysisService;
import com.alnerex.emapserver.utils.AppPropertyUtils;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AnalysisManagerImpl implements AnalysisManager {

	private Logger logger = LoggerFactory.getLogger(getClass());

	private AnalysisService analysisService;

	enum Type {

		ARC_SDE(1, "arcsde"), ORACLE_SPATIAL(2, "oraclespatial");

		private int id;
		private String name;

		private Type(int id, String type) {
			this.id = id;
			this.name = type;
		}

		/**
		 * Matches the engine name without regard to case, so "ArcSDE" yields ARC_SDE; a null or
		 * unknown name returns null.
		 */
		public static Type getTypeByName(String name) {

			for (Type type : values()) {
				if (type.getName().equalsIgnoreCase(name)) {
					return type;
				}
			}
			return null;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}

	@PostConstruct
	private void initSpatialEngine() {

		// Any failure here is only logged, including the NullPointerException that a null Type
		// raises in the switch, so analysisService stays null and getAnalysisService then throws.
		try {
			String spatialType = (String) AppPropertyUtils.getAppEnv("spatial.engine");
			this.initSpatialType(Type.getTypeByName(spatialType));
		} catch (Exception e) {
			logger.error("初始化空间引擎异常【{}】", e.getLocalizedMessage());
		}
	}

	private void initSpatialType(Type spatialType) {

		switch (spatialType) {
		case ARC_SDE:
			analysisService = ApplicationContextHelper.createBean(SDESpatialAnalysisImpl.class);
			break;
		case ORACLE_SPATIAL:
			analysisService = ApplicationContextHelper.createBean(OracleAnalysisServiceImpl.class);
			break;

		default:
			break;
		}

		// initialize runs before any caller can obtain the service, so it is ready on first use.
		if (analysisService != null) {
			analysisService.initialize();
		}
	}

	@Override
	public AnalysisService getAnalysisService() {

		if (analysisService != null) {
			return analysisService;
		}
		throw new RuntimeException("空间分析模块并未正常初始化，请检查参数设置");
	}

}
