/*
 * Routes each connection request to the target data source keyed by the database type currently
 * held in DataBaseContextHolder.
 */
package com.alnerex.emapserver.core.support.spring;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

public class DynamicDataSource extends AbstractRoutingDataSource {

    @Override
    protected Object determineCurrentLookupKey() {
        return DataBaseContextHolder.getDataBaseType();
    }
}
