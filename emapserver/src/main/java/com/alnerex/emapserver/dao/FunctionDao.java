/*
 * Adds, to the generic Function DAO, listing by service id and a single lookup driven by a
 * Function example.
 */
package com.alnerex.emapserver.dao;

import com.alnerex.emapserver.core.dao.GenericDao;
import com.alnerex.emapserver.entity.Function;

import java.util.List;

/**
 * 服务功能的操作接口
 */
public interface FunctionDao extends GenericDao<Function, String> {
    public List<Function> getFunctions(String serviceId);

    /**
     * Takes a Function as a query example; the mapped statement decides which of its fields are
     * matched.
     */
    public Function getFunctionByType(Function function);
}
