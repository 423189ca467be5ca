package com.alnerex.emapserver.dao;

import com.alnerex.emapserver.core.dao.GenericDao;

import java.util.Map;

/**
 * 垃圾倒点台账，行为Map（列名 -> 值）
 */
public interface LBGDDao extends GenericDao<Map, String> {
}
