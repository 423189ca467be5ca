/*
 * Contract for monitor records. Records can be listed by user, by role or in full, paged with
 * start, limit and a parameter map, and inserted one at a time. It also returns Summary lists per
 * user and per date.
 */
package com.alnerex.emapserver.service;

import com.alnerex.common.Page;
import com.alnerex.emapserver.entity.Monitor;
import com.alnerex.emapserver.entity.Summary;

import java.util.List;
import java.util.Map;

/**
 * 日志服务类
 */

public interface MonitorService {

    List<Monitor> getMonitorsByUser(String userName);

    List<Monitor> getMonitorsByRole(String roleName);

    List<Monitor> getAllRecords();

    Page<Monitor> getPages(int start, int limit, Map<String, ?> params);

    void insert(Monitor monitor);

    List<Summary> sumByUser();

    List<Summary> sumByDate();

}
