/*
 * Rows come back as column-to-value maps, and a paged query is added.
 */
package com.alnerex.emapserver.dao;

import com.alnerex.common.Page;
import com.alnerex.emapserver.core.dao.GenericDao;

import java.util.Map;

/**
 * 宗地地块台账，行为Map（列名 -> 值）
 */
public interface ZDDKDao extends GenericDao<Map, String> {

    Page<Map> getZDDKPages(int start, int limit, Map<String, ?> condition);
}
