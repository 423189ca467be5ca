/*
 * Wraps ArcSDE access in a JDBC data source: the JDBC URL, user and password it stores also serve
 * as the database and login for each SeConnection. getSeConnection opens a new connection on every
 * call, and returnSeConnection closes it, so every get must be paired with a return.
 */
package com.alnerex.emapserver.core.arcsde;

import com.esri.sde.sdk.client.SeConnection;
import com.esri.sde.sdk.client.SeException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * ArcSDE数据源: 每次取连接时按设置新建SeConnection, 归还时关闭.
 * database为JDBC地址, 作为DataSource时也按它取JDBC连接.
 */
public class ArcSDEDataSource extends DriverManagerDataSource implements SDEDataSource {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private String server;
    private String instance;

    /**
     * Nothing is pooled: each call opens a fresh connection using server, instance, the URL set by
     * setDatabase, and the inherited username and password.
     */
    public SeConnection getSeConnection() throws Exception {
        return new SeConnection(server, instance, getUrl(), getUsername(), getPassword());
    }

    /**
     * A null connection is ignored, and close failures are only logged, so returning never throws.
     */
    public void returnSeConnection(SeConnection conn) {
        if (conn == null) return;
        try {
            conn.close();
        } catch (SeException e) {
            logger.error("关闭SDE连接异常【{}】", e.getSeError().getErrDesc());
        }
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    /**
     * The database value is stored as the JDBC URL, so getUrl() and the SeConnection both see it.
     */
    public void setDatabase(String database) {
        setUrl(database);
    }

    public void setUser(String user) {
        setUsername(user);
    }
}
