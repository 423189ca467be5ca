/*
 * Implements Function access with iBATIS statements in the 'function' namespace, through the
 * Oracle iBATIS base DAO.
 */
package com.alnerex.emapserver.dao.impl;

import com.alnerex.emapserver.core.dao.impl.OrclIbatisDao;
import com.alnerex.emapserver.dao.FunctionDao;
import com.alnerex.emapserver.entity.Function;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 服务功能数据操作
 */
@Repository
public class FunctionDaoImpl extends OrclIbatisDao<Function, String> implements FunctionDao {
    private static final String FUNCTION_NS = "function";

    public FunctionDaoImpl() {
        super();
        setSqlmapNamespace(FUNCTION_NS);
    }

    /**
     * 获取指定serviceId下的Function.
     *
     * @param serviceId
     * @return
     */
    public List<Function> getFunctions(String serviceId) {
        // Runs 'function.getFunctions' with the service id as its only parameter.
        return getSqlMapClientTemplate().queryForList(getSqlmapNamespace().concat(".getFunctions"), serviceId);
    }

    /**
     * 查询Function
     *
     * @return
     */
    public Function getFunctionByType(Function function) {
        // Passes the whole Function as the parameter. The statement should match at most one row,
        // since a single object is expected; null means no match.
        return (Function) getSqlMapClientTemplate().queryForObject(getSqlmapNamespace().concat(".getFunctionByType"), function);
    }
}
