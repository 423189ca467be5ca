/*
 * Data access for BgdcRecord keyed by its String proid; every statement comes from the bgdc
 * namespace.
 */
package com.alnerex.emapserver.dao.impl;

import com.alnerex.emapserver.core.dao.impl.OrclIbatisDao;
import com.alnerex.emapserver.dao.BgdcRecordDao;
import com.alnerex.emapserver.entity.BgdcRecord;

import org.springframework.stereotype.Repository;

/**
 * 变更调查记录数据访问
 */
@Repository
public class BgdcRecordDaoImpl extends OrclIbatisDao<BgdcRecord, String> implements BgdcRecordDao {

    /**
     * Namespace prefix shared by all statement ids of this DAO.
     */
    private static final String BGDC_NS = "bgdc";

    public BgdcRecordDaoImpl() {
        super();
        // Statement ids resolve as "bgdc.<id>", for example "bgdc.find".
        setSqlmapNamespace(BGDC_NS);
    }
}
