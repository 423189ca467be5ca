/*
 * Generic CRUD over column-to-value map rows under the "zddk" namespace, plus a paged query.
 */
package com.alnerex.emapserver.dao.impl;

import com.alnerex.common.Page;
import com.alnerex.emapserver.core.dao.impl.OrclIbatisDao;
import com.alnerex.emapserver.dao.ZDDKDao;

import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 宗地地块台账，行为Map（列名 -> 值）（sqlmap/zddk.xml）
 */
@Repository
public class ZDDKDaoImpl extends OrclIbatisDao<Map, String> implements ZDDKDao {

    private static final String ZDDK_NS = "zddk";

    public ZDDKDaoImpl() {
        super();
        setSqlmapNamespace(ZDDK_NS);
    }

    /**
     * Delegates to the inherited generic paging; each item is a map of column names to values.
     */
    public Page<Map> getZDDKPages(int start, int limit, Map<String, ?> condition) {
        return getPages(start, limit, condition);
    }
}
