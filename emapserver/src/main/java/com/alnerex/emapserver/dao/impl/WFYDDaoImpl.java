/*
 * Generic CRUD for WFYD records, with every statement id prefixed by the "wfyd" namespace and its
 * String key passed straight through.
 */
package com.alnerex.emapserver.dao.impl;

import com.alnerex.emapserver.core.dao.impl.OrclIbatisDao;
import com.alnerex.emapserver.dao.WFYDDao;
import com.alnerex.emapserver.entity.WFYD;

import org.springframework.stereotype.Repository;

/**
 * 违法用地台账（sqlmap/wfyd.xml）
 */
@Repository
public class WFYDDaoImpl extends OrclIbatisDao<WFYD, String> implements WFYDDao {

    private static final String WFYD_NS = "wfyd";

    public WFYDDaoImpl() {
        super();
        setSqlmapNamespace(WFYD_NS);
    }
}
