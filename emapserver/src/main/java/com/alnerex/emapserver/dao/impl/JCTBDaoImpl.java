/*
 * Generic CRUD for JCTB records, with every statement id prefixed by the "jctb" namespace and its
 * String key passed straight through.
 */
package com.alnerex.emapserver.dao.impl;

import com.alnerex.emapserver.core.dao.impl.OrclIbatisDao;
import com.alnerex.emapserver.dao.JCTBDao;
import com.alnerex.emapserver.entity.JCTB;

import org.springframework.stereotype.Repository;

/**
 * 监测图斑台账（sqlmap/jctb.xml）
 */
@Repository
public class JCTBDaoImpl extends OrclIbatisDao<JCTB, String> implements JCTBDao {

    private static final String JCTB_NS = "jctb";

    public JCTBDaoImpl() {
        super();
        setSqlmapNamespace(JCTB_NS);
    }
}
