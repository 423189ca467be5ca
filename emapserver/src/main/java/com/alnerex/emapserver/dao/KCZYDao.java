package com.alnerex.emapserver.dao;

import com.alnerex.emapserver.core.dao.GenericDao;

import java.util.Map;

/**
 * 矿产资源台账，行为Map（列名 -> 值）
 */
public interface KCZYDao extends GenericDao<Map, String> {
}
