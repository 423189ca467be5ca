/*
 * Generic CRUD for Xxgksqs records under the "xxgksqs" namespace, plus a typed paged query.
 */
package com.alnerex.emapserver.dao.impl;

import com.alnerex.common.Page;
import com.alnerex.emapserver.core.dao.impl.OrclIbatisDao;
import com.alnerex.emapserver.dao.XxgksqsDao;
import com.alnerex.emapserver.entity.Xxgksqs;

import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 信息公开申请台账（sqlmap/xxgksqs.xml）
 */
@Repository
public class XxgksqsDaoImpl extends OrclIbatisDao<Xxgksqs, String> implements XxgksqsDao {

    private static final String XXGKSQS_NS = "xxgksqs";

    public XxgksqsDaoImpl() {
        super();
        setSqlmapNamespace(XXGKSQS_NS);
    }

    /**
     * Delegates to the inherited generic paging, so its page and count statements come from the
     * xxgksqs namespace.
     */
    public Page<Xxgksqs> getXXGKSQSPages(int start, int limit, Map<String, ?> condition) {
        return getPages(start, limit, condition);
    }
}
