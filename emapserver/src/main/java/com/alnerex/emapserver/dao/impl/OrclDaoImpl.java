package com.alnerex.emapserver.dao.impl;

import com.alnerex.emapserver.core.support.ibatis.ORCLBaseDao;
import com.alnerex.emapserver.dao.SpatialDao;

import java.util.List;
import java.util.Map;

/**
 * ORACLE 工具实现（待完善）
 */
public class OrclDaoImpl extends ORCLBaseDao implements SpatialDao {


    private static final String NAME_SPACE = "orcl";


    public List<Map<String, Object>> intersectByPolygon(String layerIds, String wktPolygon, String[] returnColumns) {
        return null;
    }

    public List<Map<String, Object>> intersectByPolygon(String layerIds, String wktPolygon, String[] returnColumns, String dbSource) {
        return null;
    }


    /**
     * 获取完整sql语句id
     *
     * @param stateName
     * @return
     */
    private String getStateFullName(String stateName) {
        return NAME_SPACE.concat(".".concat(stateName));
    }

    /**
     * 保存列
     *
     * @param layer   图层名称
     * @param columns 列[key->field, value->value]
     * @param dbSource
     * @return
     */
    public boolean insert(String layer, Map<String, Object> columns, String dbSource) {


        return false;
    }

    /**
     * 更新列
     *
     * @param layer       图层名称
     * @param primaryKey  主键/列标识符
     * @param updateCols  更新的列元素
     * @param dbSource
     * @return
     */
    public boolean update(String layer, String primaryKey, Map<String, Object> updateCols, String dbSource) {
        return false;
    }

    /**
     * 条件删除
     *
     * @param layer   图层名称
     * @param ids     删除条件
     * @param dbSource
     * @return
     */
    public boolean delete(String layer, String ids, String dbSource) {
        return false;
    }

    /**
     * SDE查询API
     *
     * @param layer
     * @param where
     * @param searchFields
     * @param returnGeometry
     * @param dbSource
     * @return
     */
    public List query(String layer, String where, String[] searchFields, boolean returnGeometry, String dbSource) {
        return null;
    }

    /**
     * SDE查询api
     *
     * @param layer
     * @param columns
     * @param wktString
     * @param dbSource
     * @return
     */
    public List query(String layer, String wktString, String[] columns, String dbSource) {
        return null;
    }


    /**
     * 调取ArcSDE查询引擎做即时过滤查询
     *
     * @param layer   图层名称，仅需提供要素类名称
     * @param columns 所需返回的字段
     * @param where   可为""，如果为""则返回所有情况的结果，where查询条件需要符合SQL规范
     * @return 返回查询到的Map结果集
     */
    public List immediateSearch(String layer, String[] columns, String where) {

        return null;
    }

    /**
     * 调取ArcSDE查询引擎做SQL模糊查询
     *
     * @param layer   图层名称，仅需提供要素类名称
     * @param columns 所需返回的字段
     * @param kword   查询关键字
     * @return 返回查询到的Map结果集
     */
    public List fullSearch(String layer, String[] columns, String kword) {
        return null;
    }
}
