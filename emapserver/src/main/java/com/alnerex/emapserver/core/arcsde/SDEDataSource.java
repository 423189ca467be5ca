/*
 * Adds to a JDBC DataSource a pair of calls for borrowing and handing back ArcSDE connections.
 */
package com.alnerex.emapserver.core.arcsde;

import com.esri.sde.sdk.client.SeConnection;

import javax.sql.DataSource;

/**
 * arcsde数据源
 *
 */
public interface SDEDataSource extends DataSource{

    SeConnection getSeConnection() throws Exception;

    void returnSeConnection(SeConnection conn);

}
