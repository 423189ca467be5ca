/*
 * Hands the bean named orclSqlMapClient to Spring's iBATIS DAO support after injection, so
 * subclasses query through that client.
 */
package com.alnerex.emapserver.core.support.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Oracle Dao配置
 */
public class ORCLBaseDao extends SqlMapClientDaoSupport{



    @Resource(name = "orclSqlMapClient")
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
