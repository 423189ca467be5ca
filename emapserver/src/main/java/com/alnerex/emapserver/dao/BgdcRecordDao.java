package com.alnerex.emapserver.dao;

import com.alnerex.emapserver.core.dao.GenericDao;
import com.alnerex.emapserver.entity.BgdcRecord;

/**
 * 变更调查记录数据访问接口，主键为proid
 */
public interface BgdcRecordDao extends GenericDao<BgdcRecord, String> {
}
