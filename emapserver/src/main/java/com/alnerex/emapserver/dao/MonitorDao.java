/*
 * Adds, to the generic Monitor DAO, filtering of monitor records by user or role and two aggregate
 * reports, one grouped by user and one by date.
 */
package com.alnerex.emapserver.dao;

import com.alnerex.emapserver.core.dao.GenericDao;
import com.alnerex.emapserver.entity.Monitor;
import com.alnerex.emapserver.entity.Summary;

import java.util.List;

/**
 * 用户操作监视的数据操作接口
 */
public interface MonitorDao extends GenericDao<Monitor, String> {

    public List<Monitor> getMonitorsByUser(String userId);

    public List<Monitor> getMonitorsByRole(String roleId);

    /**
     * Needs no argument; each aggregate row comes back as a Summary.
     */
    public List<Summary> sumByUser();

    public List<Summary> sumByDate();
}
