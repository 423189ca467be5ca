package com.alnerex.emapserver.dao;

import com.alnerex.emapserver.core.dao.GenericDao;
import com.alnerex.emapserver.entity.JCTB;

/**
 * 监测图斑台账
 */
public interface JCTBDao extends GenericDao<JCTB, String> {
}
