/*
 * Contract for one table's CRUD, counting and paged or filtered queries, keyed by a serializable
 * primary key; condition maps carry filter values to the queries.
 */
package com.alnerex.emapserver.core.dao;

import com.alnerex.common.Page;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 通用Dao接口，由OrclIbatisDao实现.
 */
public interface GenericDao<T, PK extends Serializable> {

    T find(PK primaryKey);

    void insert(T entity);

    int update(T entity);

    void delete(PK primaryKey);

    int count();

    List<T> getAll();

    Page<T> getPages(int start, int limit, Map<String, ?> condition);

    List<T> getEntities(Map<String, ?> condition);

    List<T> getEntities(int start, int limit, Map<String, ?> condition);
}
