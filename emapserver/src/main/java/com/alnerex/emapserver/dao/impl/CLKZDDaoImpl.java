/*
 * Generic CRUD for CLKZD records, with every statement id prefixed by the "clkzd" namespace and
 * its String key passed straight through.
 */
package com.alnerex.emapserver.dao.impl;

import com.alnerex.emapserver.core.dao.impl.OrclIbatisDao;
import com.alnerex.emapserver.dao.CLKZDDao;
import com.alnerex.emapserver.entity.CLKZD;

import org.springframework.stereotype.Repository;

/**
 * 存量控制点台账（sqlmap/clkzd.xml）
 */
@Repository
public class CLKZDDaoImpl extends OrclIbatisDao<CLKZD, String> implements CLKZDDao {

    private static final String CLKZD_NS = "clkzd";

    public CLKZDDaoImpl() {
        super();
        setSqlmapNamespace(CLKZD_NS);
    }
}
