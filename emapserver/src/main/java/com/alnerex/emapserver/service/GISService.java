package com.alnerex.emapserver.service;

import java.util.List;
import java.util.Map;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Call initialize once before any other method; the ArcSDE implementation creates its DAO there.
 */
public interface GISService {
	/**
	 * 初始化各项数据
	 */
	void initialize();

	/**
	 * 批量相交分析
	 * 
	 * @param sdeNames   图层列表
	 * @param wktPolygon wkt字符串
	 * @param fields     待查询的字段列表
	 * @return 图层名:相交结果列表
	 */
	Map<String, ?> intersectAnalysis(String[] sdeNames, String wktPolygon, String[] fields);

	/**
	 * 批量相交分析
	 *
	 * @param sdeNames   图层列表
	 * @param wktPolygon wkt字符串
	 * @param fields     待查询的字段列表
	 * @param sources    数据源列表
	 */
	Map<String, ?> intersectAnalysis(String[] sdeNames, String wktPolygon, String[] fields, String[] sources);

	/**
	 * fields is one comma-separated string; in the ArcSDE implementation null or "*" selects all
	 * fields and a null dataSource becomes "".
	 */
	List<?> intersect(String layerName, String wktPolygon, String fields, String dataSource);

	/**
	 * 插入操作
	 */
	boolean insert(String layerName, Map<String, Object> values, String dataSource);

	/**
	 * primaryKey is the OBJECTID of the row to change; values maps column names to new values.
	 */
	boolean update(String layerName, String primaryKey, Map<String, Object> values, String dataSource);

	/**
	 * 删除操作
	 *
	 * @param layerName
	 * @param primaryKey
	 */
	boolean delete(String layerName, String primaryKey, String dataSource);

	/**
	 * 简单查询（可查询几何）
	 *
	 * @param layerName
	 * @param where
	 * @param columns
	 * @param dataSource
	 */
	List query(String layerName, String where, String[] columns, boolean geometry, String dataSource);

	/**
	 * Spatial query: the rows whose shape intersects the WKT shape, SHAPE always returned as WKT.
	 */
	List query(String layerName, String wktString, String[] columns, String dataSource);

	/**
	 * 即时查询
	 *
	 * @param layerName
	 * @param keyFields
	 * @param keyword
	 */
	List immediateSearch(String layerName, String[] keyFields, String keyword);

	/**
	 * 全量查询
	 *
	 * @param layerName
	 * @param keyFields
	 * @param keyword
	 */
	List fullSearch(String layerName, String[] keyFields, String keyword);

	/**
	 * 查询图层空间参考系统
	 * @param layerName
	 * @param dataSource
	 */
	CoordinateReferenceSystem getLayerCRS(String layerName, String dataSource);
}
