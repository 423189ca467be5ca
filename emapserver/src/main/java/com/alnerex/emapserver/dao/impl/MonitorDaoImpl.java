/*
 * Implements Monitor access with iBATIS statements in the 'monitor' namespace, through the Oracle
 * iBATIS base DAO. It serves both per-user or per-role record lists and aggregate reports mapped
 * to Summary rows.
 */
package com.alnerex.emapserver.dao.impl;

import com.alnerex.emapserver.core.dao.impl.OrclIbatisDao;
import com.alnerex.emapserver.dao.MonitorDao;
import com.alnerex.emapserver.entity.Monitor;
import com.alnerex.emapserver.entity.Summary;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class MonitorDaoImpl extends OrclIbatisDao<Monitor, String> implements MonitorDao {

    private static final String MONITOR_NS = "monitor";

    /**
     * Sets the 'monitor' namespace that every statement id below is built from.
     */
    public MonitorDaoImpl() {
        super();
        setSqlmapNamespace(MONITOR_NS);
    }

    /**
     * 获取指定用户对应的日志数据
     *
     * @param userId
     * @return
     */
    public List<Monitor> getMonitorsByUser(String userId) {
        // Runs 'monitor.findByUser' with the user id as its only parameter.
        return getSqlMapClientTemplate().queryForList(getSqlmapNamespace().concat(".findByUser"), userId);
    }

    /**
     * 获取指定角色对应的日志数据
     *
     * @param roleId
     * @return
     */
    public List<Monitor> getMonitorsByRole(String roleId) {
        // Runs 'monitor.findByRole'; which records belong to a role is decided by that mapped
        // statement.
        return getSqlMapClientTemplate().queryForList(getSqlmapNamespace().concat(".findByRole"), roleId);
    }

    /**
     * 按用户统计查询次数
     */
    public List<Summary> sumByUser() {
        // Takes no parameter; the mapped statement alone decides the grouping and counting behind
        // each Summary.
        return getSqlMapClientTemplate().queryForList(getSqlmapNamespace().concat(".sumByUser"));
    }

    /**
     * 按时间统计
     * @return
     */
    public List<Summary> sumByDate() {
        // Like sumByUser, but runs 'monitor.sumByDate', whose statement defines the date grouping.
        return getSqlMapClientTemplate().queryForList(getSqlmapNamespace().concat(".sumByDate"));
    }

}
