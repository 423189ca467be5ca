/*
 * Implements GISService on Oracle Spatial. initialize obtains an OrclDaoImpl bean through
 * ApplicationContextHelper and holds it as a SpatialDao. Each of the other methods returns a fixed
 * value whatever its arguments. Writes return false, while queries, analyses, CRS lookups and
 * searches return null. Callers must be ready for those results.
 */
package com.alnerex.emapserver.service.impl;

import com.alnerex.emapserver.core.support.spring.ApplicationContextHelper;
import com.alnerex.emapserver.dao.SpatialDao;
import com.alnerex.emapserver.dao.impl.OrclDaoImpl;
import com.alnerex.emapserver.service.GISService;

import java.util.List;
import java.util.Map;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class OracleSpatialServiceImpl implements GISService
{
    /**
     * Null until initialize has run.
     */
    private SpatialDao dao;

    @Override
    public void initialize()
    {
        // Each call creates a new bean and replaces the one held before.
        dao = ApplicationContextHelper.createBean(OrclDaoImpl.class);
    }

    /**
     * Returns false regardless of its arguments. If gisManager hands out this implementation,
     * LedgerServiceImpl.update reports false for every ledger type it writes.
     */
    @Override
    public boolean update(String layerName, String primaryKey, Map<String, Object> columns, String dbSource)
    {
    	return false;
    }

    @Override
    public boolean insert(String layerName, Map<String, Object> columns, String dbSource)
    {
    	return false;
    }

    @Override
    public boolean delete(String layerName, String primaryKey, String dbSource)
    {
        return false;
    }

    /**
     * 查询
     *
     * @param layerName     图层名称
     * @param wktPolygon    空间区域
     * @param returnFields 返回属性字段
     * @param dbSource      数据来源标识
     */
    public List<?> intersect(String layerName, String wktPolygon, String returnFields, String dbSource)
    {
        // Returns null, not an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public List query(String layerName, String where, String[] columns, boolean returnGeometry, String dbSource)
    {
        // Returns null, whether or not returnGeometry is set.
        return null;
    }

    @Override
    public List query(String layerName, String wktString, String[] columns, String dbSource)
    {
        return null;
    }

    /**
     * 图层intersect分析
     *
     * @param layerNames    图层数组，可指定多个图层进行相交分析
     * @param wktPolygon    空间区域
     * @param returnFields 返回属性字段
     */
    @Override
    public Map<String, ?> intersectAnalysis(String[] layerNames, String wktPolygon, String[] returnFields)
    {
        // Returns null, not a map keyed by layer.
        return null;
    }

    /**
     * 图层intersect分析
     *
     * @param layerNames    图层数组，可指定多个图层进行相交分析
     * @param wktPolygon    空间区域
     * @param returnFields 返回属性字段
     * @param dbSources     dbSources[i]为layerNames[i]的数据来源
     */
    @Override
    public Map<String, ?> intersectAnalysis(String[] layerNames, String wktPolygon, String[] returnFields, String[] dbSources)
    {
        return null;
    }

    @Override
    public CoordinateReferenceSystem getLayerCRS(String layerName, String dataSource)
    {
        // Returns null, so no coordinate reference system is available for any layer.
        return null;
    }

    @Override
    public List immediateSearch(String layerName, String[] fields, String keyword)
    {
        // Returns null for any keyword, like fullSearch below.
        return null;
    }

    @Override
    public List fullSearch(String layerName, String[] fields, String keyword)
    {
        return null;
    }
}
