/*
 * Generic CRUD over column-to-value map rows, with every statement id prefixed by the "lbgd"
 * namespace and a String key.
 */
package com.alnerex.emapserver.dao.impl;

import com.alnerex.emapserver.core.dao.impl.OrclIbatisDao;
import com.alnerex.emapserver.dao.LBGDDao;

import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 垃圾倒点台账，行为Map（列名 -> 值）（sqlmap/lbgd.xml）
 */
@Repository
public class LBGDDaoImpl extends OrclIbatisDao<Map, String> implements LBGDDao {

    private static final String LBGD_NS = "lbgd";

    public LBGDDaoImpl() {
        super();
        setSqlmapNamespace(LBGD_NS);
    }
}
