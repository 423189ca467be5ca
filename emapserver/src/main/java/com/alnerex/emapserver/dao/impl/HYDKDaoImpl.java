/*
 * Generic CRUD for HYDK records, with every statement id prefixed by the "hydk" namespace and its
 * String key passed straight through.
 */
package com.alnerex.emapserver.dao.impl;

import com.alnerex.emapserver.core.dao.impl.OrclIbatisDao;
import com.alnerex.emapserver.dao.HYDKDao;
import com.alnerex.emapserver.entity.HYDK;

import org.springframework.stereotype.Repository;

/**
 * 航拍地块台账（sqlmap/hydk.xml）
 */
@Repository
public class HYDKDaoImpl extends OrclIbatisDao<HYDK, String> implements HYDKDao {

    private static final String HYDK_NS = "hydk";

    public HYDKDaoImpl() {
        super();
        setSqlmapNamespace(HYDK_NS);
    }
}
