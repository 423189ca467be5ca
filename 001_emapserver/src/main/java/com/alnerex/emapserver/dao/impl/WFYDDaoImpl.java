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

    public WFYDDaoImpl() {
        super();
        setSqlmapNamespace("wfyd");
    }
}
