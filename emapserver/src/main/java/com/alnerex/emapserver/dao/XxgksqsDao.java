/*
 * Data access for Xxgksqs records, adding a paged query over the generic one.
 */
package com.alnerex.emapserver.dao;

import com.alnerex.common.Page;
import com.alnerex.emapserver.core.dao.GenericDao;
import com.alnerex.emapserver.entity.Xxgksqs;

import java.util.Map;

/**
 * 信息公开申请台账
 */
public interface XxgksqsDao extends GenericDao<Xxgksqs, String> {

    /**
     * Returns one page of Xxgksqs records matching the condition, together with the total count.
     */
    Page<Xxgksqs> getXXGKSQSPages(int start, int limit, Map<String, ?> condition);
}
