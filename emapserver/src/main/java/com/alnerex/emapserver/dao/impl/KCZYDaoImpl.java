/*
 * Generic CRUD over column-to-value map rows, with every statement id prefixed by the "kczy"
 * namespace and a String key.
 */
package com.alnerex.emapserver.dao.impl;

import com.alnerex.emapserver.core.dao.impl.OrclIbatisDao;
import com.alnerex.emapserver.dao.KCZYDao;

import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 矿产资源台账，行为Map（列名 -> 值）（sqlmap/kczy.xml）
 */
@Repository
public class KCZYDaoImpl extends OrclIbatisDao<Map, String> implements KCZYDao {

    private static final String KCZY_NS = "kczy";

    public KCZYDaoImpl() {
        super();
        setSqlmapNamespace(KCZY_NS);
    }
}
