package com.alnerex.emapserver.dao;

import com.alnerex.emapserver.core.dao.GenericDao;
import com.alnerex.emapserver.entity.WFYD;

/**
 * 违法用地台账
 */
public interface WFYDDao extends GenericDao<WFYD, String> {
}
