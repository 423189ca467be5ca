package com.alnerex.emapserver.dao;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

/**
 * 空间查询DAO。
 */
public interface SpatialDao {

    /**
     * 给定一个线性环查询其相交的某图层下的所有要素，返回指定返回的字段
     *
     * @param layer        图层名称，仅需提供要素类名称
     * @param wktGeometry  线性环，经过缓冲区分析后得到的线性环  <->  字符串【POINT (30 10)】
     * @param returnFields 允许为null，返回字段数组
     * @return
     */
    public List<Map<String, Object>> intersectByPolygon(String layer,
                                                        String wktGeometry,
                                                        String returnFields[]);


    /**
     * 通过给定的一个空间查询条件及数据源代码，查询这个空间查询条件落在某数据源的空间查询结果返回
     *
     * @param layer        图层名称，仅需提供要素类名称
     * @param wktGeometry  线性环，经过缓冲区分析后得到的线性环  <->  字符串【POINT (30 10)】
     * @param returnFields 允许为null，返回字段数组
     * @param dbSource     数据源，为null表示正常读取当前数据源
     * @return
     */
    public List<Map<String, Object>> intersectByPolygon(String layer,
                                                        String wktGeometry,
                                                        String[] returnFields, String dbSource);


    /**
     * 保存列
     *
     * @param layer   图层名称
     * @param columns 列[key->field, value->value]
     * @param dbSource      数据源
     * @return
     */
    public boolean insert(String layer, Map<String, Object> columns, String dbSource);


    /**
     * 更新列
     *
     * @param layer       图层名称
     * @param primaryKey  主键/列标识符
     * @param updateCols  更新的列元素
     * @param dbSource 数据源
     * @return
     */
    public boolean update(String layer, String primaryKey, Map<String, Object> updateCols,
                          String dbSource);


    /**
     * 条件删除
     *
     * @param layer    图层名称
     * @param ids      删除条件
     * @param dbSource 数据源
     * @return
     */
    public boolean delete(String layer, String ids, String dbSource);


    /**
     * SDE查询API
     *
     * @param layer        数据表名
     * @param where        查询条件
     * @param searchFields
     * @param returnGeometry 是否同时返回几何字段(SHAPE)
     * @param dbSource     数据源
     * @return
     */
    public List query(String layer, String where, String[] searchFields, boolean returnGeometry, String dbSource);


    /**
     * SDE查询api
     *
     * @param layer        数据表名
     * @param columns      返回列
     * @param wktString    线性环/面限制条件
     * @param dbSource     数据源
     * @return
     */
    public List query(String layer, String wktString, String[] columns, String dbSource);


    /**
     * 调取ArcSDE查询引擎做即时过滤查询
     *
     * @param layer   图层名称，仅需提供要素类名称
     * @param columns 所需返回的字段
     * @param where   可为""，如果为""则返回所有情况的结果，where查询条件需要符合SQL规范
     * @return 返回查询到的Map结果集
     */
    public List immediateSearch(String layer,
                                String columns[],
                                String where);


    /**
     * 调取ArcSDE查询引擎做SQL模糊查询
     *
     * @param layer   图层名称，仅需提供要素类名称
     * @param columns 所需返回的字段
     * @param kword   查询关键字
     * @return 返回查询到的Map结果集
     */
    public List fullSearch(String layer,
                           String columns[],
                           String kword);

}
