/*
 * Base for spatial DAOs: it selects a data source by name, borrows an ArcSDE connection from the
 * injected sdeDataSource, and turns failures into null returns.
 */
package com.alnerex.emapserver.core.support.ibatis;

import com.esri.sde.sdk.client.SeConnection;
import com.esri.sde.sdk.client.SeException;
import com.esri.sde.sdk.client.SeInstance;
import com.alnerex.emapserver.core.arcsde.SDEDataSource;
import com.alnerex.emapserver.core.support.spring.DataBaseContextHolder;
import com.alnerex.emapserver.service.impl.BaseLogger;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 空间基础DAO.
 *
 */
public class SDEBaseDao extends BaseLogger {
    protected static final String SE_OBJECTID_FIELD = "OBJECTID";

    protected static final String SE_SHAPE_FIELD = "SHAPE";
    protected static final String SE_SHAPE_AREA = "SHAPE_AREA";

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Resource(name = "sdeDataSource")
    private SDEDataSource dataSource;

    public SDEDataSource getDataSource() {
        return dataSource;
    }

    protected SeConnection getConnection(String dbSource) {
        try {
            // The name is recorded in DataBaseContextHolder before the connection is borrowed, so
            // this call must come first. A blank name leaves the holder unchanged.
            if (StringUtils.isNotBlank(dbSource)) DataBaseContextHolder.setDataBaseType(dbSource);
            return getDataSource().getSeConnection();
        } catch (Exception e) {
            logger.error("获取SDE连接异常，异常原因：【{}】", e.getLocalizedMessage());
            // The error is logged and null is returned, so every caller has to check for null.
            return null;
        }
    }

    protected SeInstance getSeInstance(String dbSource) {
        SeConnection connection = getConnection(dbSource);
        if (connection != null) {
            try {
                return new SeInstance(connection.getServer(), connection.getInstance());
            } catch (SeException e) {
                e.printStackTrace();
                return null;
            } finally {
                // The finally block hands the connection back whether SeInstance is built or
                // throws. The instance keeps only the server and instance names, so it does not
                // need the connection afterwards.
                getDataSource().returnSeConnection(connection);
            }
        } else {
            return null;
        }
    }
}
