/*
 * Chooses the spatial engine at startup from the spatial.engine property, creates and initializes
 * the matching GISService bean, and hands it out afterwards. An unknown or missing engine name, or
 * any exception during setup, is only logged and leaves the service null. The failure then shows
 * up later, when getGISService throws. The geometry service is injected and returned as it is.
 */
package com.alnerex.emapserver.service.impl;

import com.alnerex.emapserver.core.support.spring.ApplicationContextHelper;
import com.alnerex.emapserver.service.GISManager;
import com.alnerex.emapserver.service.GISService;
import com.alnerex.emapserver.service.GeometryService;
import com.alnerex.emapserver.utils.AppPropertyUtils;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GISManagerImpl implements GISManager {
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    private GISService gisService;

    @Autowired
    private GeometryService geometryService;

    enum Type {
        ARC_SDE(1, "arcsde"), ORACLE_SPATIAL(2, "oraclespatial");

        Type(int id, String type) {
            this.id = id;
            this.name = type;
        }

        /**
         * Matches names without regard to case, so ArcSDE and ARCSDE both give ARC_SDE; any other
         * name, or null, gives null.
         */
        public static Type getTypeByName(String name) {
            for (Type type : Type.values()) {
                if (type.getName().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Runs once after injection. The catch covers a failed property lookup and the
     * NullPointerException from an unknown engine name.
     */
    @PostConstruct
    private void initSpatialEngine() {
        try {
            final String spatialType = (String) AppPropertyUtils.getAppEnv("spatial.engine");
            initSpatialType(Type.getTypeByName(spatialType));
        } catch (Exception e) {
            logger.error("初始化空间引擎异常【{}】", e.getLocalizedMessage());
            this.gisService = null;
        }
    }

    private void initSpatialType(GISManagerImpl.Type spatialType) {
        // A null type makes this switch throw NullPointerException. The caller catches it, so
        // gisService stays null.
        switch (spatialType) {
            case ARC_SDE:
                this.gisService = ApplicationContextHelper.createBean(ArcSDEServiceImpl.class);
                logger.info("空间数据连接方式【ArcSDE】");
                break;
            case ORACLE_SPATIAL:
                this.gisService = ApplicationContextHelper.createBean(OracleSpatialServiceImpl.class);
                logger.info("空间数据连接方式【OracleSpatial】");
                break;
            default:
                break;
        }
        // The chosen service is initialized once here, before getGISService can hand it out.
        if (this.gisService != null) {
            this.gisService.initialize();
        }
    }

    @Override
    public GISService getGISService() {
        if (this.gisService != null) {
            return this.gisService;
        } else {
            throw new RuntimeException("空间分析模块并未正常初始化，请检查参数设置");
        }
    }

    public GeometryService getGeoService() {
        return this.geometryService;
    }
}
