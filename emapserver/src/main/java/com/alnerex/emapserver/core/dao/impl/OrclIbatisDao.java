/*
 * Generic iBATIS DAO that turns each CRUD and paging call into a mapped statement whose id is the
 * namespace plus a fixed suffix such as .find, .count, .selectAll or .getPage. Every id is built
 * from sqlmapNamespace, so the namespace must be set before any query runs. Paging builds a Page
 * from two separate queries, one for the rows and one for the total.
 */
package com.alnerex.emapserver.core.dao.impl;

import com.alnerex.common.Page;
import com.alnerex.emapserver.core.dao.GenericDao;
import com.alnerex.emapserver.core.support.ibatis.ORCLBaseDao;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * ORCL sqlmap抽象Dao.
 * 
 * 
 * <p>
 *  sub-class need pass Entity type name to super class via Generics
 * </p>
 */
public abstract class OrclIbatisDao<T, PK extends Serializable> extends ORCLBaseDao implements GenericDao<T, PK> {	

	/***
	 * 命名空间,在子类构造方法中给sqlmapNamespace赋值就可以了,如sqlmapNamespace="UserInfo".
	 */
	private String sqlmapNamespace = "";

	public String getSqlmapNamespace() {
		return sqlmapNamespace;
	}

	public void setSqlmapNamespace(String sqlmapNamespace) {
		this.sqlmapNamespace = sqlmapNamespace;
	}

	/**
	 * The cast is unchecked, so the result class of the .find statement must match T or callers
	 * fail later with ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public T find(PK primaryKey) {
		return (T) getSqlMapClientTemplate().queryForObject(
				sqlmapNamespace.concat(".find"), primaryKey);
	}

	public void insert(T entity) {
		getSqlMapClientTemplate().insert(sqlmapNamespace.concat(".insert"),
				entity);	
	}

	public int update(T entity) {
		return getSqlMapClientTemplate().update(sqlmapNamespace.concat(".update"),
				entity);		
	}

	public void delete(PK primaryKey) {
		getSqlMapClientTemplate().delete(sqlmapNamespace.concat(".delete"),
				primaryKey);		
	}

	/**
	 * The result is cast to Integer and unboxed, so a .count statement that returns no row throws
	 * NullPointerException.
	 */
	public int count() {
		return (Integer) getSqlMapClientTemplate().queryForObject(
				sqlmapNamespace.concat(".count"));
	}

	
	/**
	 * Uses the same .count statement as count(), passing the map as its parameter object.
	 */
	public int count(Map<String,?> condition) {
		return (Integer) getSqlMapClientTemplate().queryForObject(
				sqlmapNamespace.concat(".count"),condition);
	}
	
	public List<T> getAll() {
		return getSqlMapClientTemplate().queryForList(
				sqlmapNamespace.concat(".selectAll"));		
	}
	/**
	 * return pages.
	 */
	public Page<T> getPages(int start, int limit) {
		// The start value is a row offset, not a page number: start 20 and limit 10 skip 20 rows
		// and return at most 10, rows 21 to 30. The items and the total come from two separate
		// queries, so rows changed in between can make them disagree.
		Page<T> page = new Page<T>();
		page.setStart(start);
		page.setSize(limit);
		page.setItems(getEntities(start, limit));
		page.setTotalCount(count());
		return page;
	}
	/**
	 * return pages.
	 */
	public Page<T> getPages(int start, int limit,Map<String, ?> condition) {
		Page<T> page = new Page<T>();
		page.setStart(start);
		page.setSize(limit);
		page.setItems(getEntities(start, limit,condition));
		page.setTotalCount(count(condition));
		return page;
	}
	
	
	
	/**
	 * return entities.
	 * 
	 */
	public List<T> getEntities(Map<String, ?> condition) {
		// Runs .getPage without skip or max values, so it returns every matching row.
		return getSqlMapClientTemplate().queryForList(
				sqlmapNamespace.concat(".getPage"),condition);				
	}
	/**
	 * return entities.
	 * 
	 */
	public List<T> getEntities(int start, int limit,Map<String, ?> condition) {
		return getSqlMapClientTemplate().queryForList(
				sqlmapNamespace.concat(".getPage"),condition,start,limit);				
	}
	
	/**
	 * return entities.
	 */
	public List<T> getEntities(int start, int limit) {
		return getSqlMapClientTemplate().queryForList(
				sqlmapNamespace.concat(".getPage"),start,limit);		
	}


	/**
	 * The connection comes straight from the sqlmap client's DataSource, so the caller must close
	 * it.
	 */
	public Connection getConnection() throws SQLException {
		return getSqlMapClient().getDataSource().getConnection();
	}

}
