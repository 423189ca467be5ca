package com.alnerex.emapserver.dao;

import com.alnerex.emapserver.core.dao.GenericDao;
import com.alnerex.emapserver.entity.Xfqkb;

/**
 * 信访情况台账
 */
public interface XfqkbDao extends GenericDao<Xfqkb, String> {
}
