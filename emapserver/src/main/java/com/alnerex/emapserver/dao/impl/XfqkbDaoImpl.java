/*
 * Generic CRUD for Xfqkb records, with every statement id prefixed by the "xfqkb" namespace and
 * its String key passed straight through.
 */
package com.alnerex.emapserver.dao.impl;

import com.alnerex.emapserver.core.dao.impl.OrclIbatisDao;
import com.alnerex.emapserver.dao.XfqkbDao;
import com.alnerex.emapserver.entity.Xfqkb;

import org.springframework.stereotype.Repository;

/**
 * 信访情况台账（sqlmap/xfqkb.xml）
 */
@Repository
public class XfqkbDaoImpl extends OrclIbatisDao<Xfqkb, String> implements XfqkbDao {

    private static final String XFQKB_NS = "xfqkb";

    public XfqkbDaoImpl() {
        super();
        setSqlmapNamespace(XFQKB_NS);
    }
}
