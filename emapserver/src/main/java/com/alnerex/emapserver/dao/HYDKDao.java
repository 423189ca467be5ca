package com.alnerex.emapserver.dao;

import com.alnerex.emapserver.core.dao.GenericDao;
import com.alnerex.emapserver.entity.HYDK;

/**
 * 航拍地块台账
 */
public interface HYDKDao extends GenericDao<HYDK, String> {
}
