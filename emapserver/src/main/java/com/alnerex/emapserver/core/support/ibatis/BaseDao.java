/*
 * Hands the bean named sqlMapClient to Spring's iBATIS DAO support after injection, so subclasses
 * run their template calls against that client.
 */
package com.alnerex.emapserver.core.support.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * 基础Dao
 */
public class BaseDao extends SqlMapClientDaoSupport {

    @Resource(name = "sqlMapClient")
    private SqlMapClient sqlMapClient;


    /**
     * Must run after field injection and before any template use, because the support class only
     * gets its client through this call.
     */
    @PostConstruct
    private void initSqlMapClient(){
        super.setSqlMapClient(sqlMapClient);
    }
}
