/*
 * Passes each monitoring call straight to the injected MonitorDao and returns its result
 * unchanged, adding no checks or caching of its own. Lookups by user or role, the full list,
 * paging, inserts and both summaries all go through that one DAO.
 */
package com.alnerex.emapserver.service.impl;

import com.alnerex.common.Page;
import com.alnerex.emapserver.dao.MonitorDao;
import com.alnerex.emapserver.entity.Monitor;
import com.alnerex.emapserver.entity.Summary;
import com.alnerex.emapserver.service.MonitorService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered under the explicit bean name monitorService.
 */
@Service("monitorService")
public class MonitorServiceImpl implements MonitorService {
    /**
     * Injected by Spring by type; it is the class's only state, so every method needs it wired.
     */
    @Autowired
    private MonitorDao monitorDao;

    public List<Monitor> getMonitorsByUser(String userName) {
        return monitorDao.getMonitorsByUser(userName);
    }

    public List<Monitor> getMonitorsByRole(String roleName) {
        return monitorDao.getMonitorsByRole(roleName);
    }

    public List<Monitor> getAllRecords() {
        // All records come from the DAO's getAll.
        return monitorDao.getAll();
    }

    /**
     * start and limit are passed to the DAO unchanged.
     */
    public Page<Monitor> getPages(int start, int limit, Map<String, ?> params) {
        return monitorDao.getPages(start, limit, params);
    }

    public void insert(Monitor monitor) {
        monitorDao.insert(monitor);
    }

    /**
     * Both summary methods return the DAO's Summary lists as they come.
     */
    public List<Summary> sumByUser() {
        return monitorDao.sumByUser();
    }

    public List<Summary> sumByDate() {
        return monitorDao.sumByDate();
    }

}
