package com.alnerex.emapserver.dao;

import com.alnerex.emapserver.core.dao.GenericDao;
import com.alnerex.emapserver.entity.CLKZD;

/**
 * 存量控制点台账
 */
public interface CLKZDDao extends GenericDao<CLKZD, String> {
}
