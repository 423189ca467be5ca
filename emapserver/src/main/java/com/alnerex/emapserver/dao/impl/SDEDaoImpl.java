/*
 * Implements SpatialDao on top of the ArcSDE Java client. Each public method borrows an
 * SeConnection for a named data source through getConnection, then runs an attribute or spatial
 * query, or an insert, update or delete on a layer. It hands the connection back through
 * returnConnection in a finally block or an explicit call. Incoming attribute maps are filtered
 * against the layer's described columns and upper-cased, a WKT SHAPE is turned into an SeShape,
 * and setRowColumnsValue writes each cell according to its SDE type code; fetched rows come back
 * as maps through seRow2Map. Writes to a table registered as multi-versioned go through a new
 * child state of the DEFAULT version, or of the first listed version, and the version is moved to
 * that child once the edit succeeds.
 */
package com.alnerex.emapserver.dao.impl;

import com.alnerex.emapserver.Constant;
import com.esri.sde.sdk.client.SeColumnDefinition;
import com.esri.sde.sdk.client.SeConnection;
import com.esri.sde.sdk.client.SeCoordinateReference;
import com.esri.sde.sdk.client.SeDelete;
import com.esri.sde.sdk.client.SeException;
import com.esri.sde.sdk.client.SeFilter;
import com.esri.sde.sdk.client.SeInsert;
import com.esri.sde.sdk.client.SeLayer;
import com.esri.sde.sdk.client.SeObjectId;
import com.esri.sde.sdk.client.SeQuery;
import com.esri.sde.sdk.client.SeQueryInfo;
import com.esri.sde.sdk.client.SeRegistration;
import com.esri.sde.sdk.client.SeRow;
import com.esri.sde.sdk.client.SeShape;
import com.esri.sde.sdk.client.SeShapeFilter;
import com.esri.sde.sdk.client.SeSqlConstruct;
import com.esri.sde.sdk.client.SeState;
import com.esri.sde.sdk.client.SeTable;
import com.esri.sde.sdk.client.SeUpdate;
import com.esri.sde.sdk.client.SeVersion;
import com.esri.sde.sdk.client.SeXmlDoc;
import com.alnerex.emapserver.core.event.GISDaoException;
import com.alnerex.emapserver.core.ogc.GeometryOperation;
import com.alnerex.emapserver.core.support.ibatis.SDEBaseDao;
import com.alnerex.emapserver.core.support.spring.DataBaseContextHolder;
import com.alnerex.emapserver.dao.SpatialDao;
import com.alnerex.emapserver.service.GeometryService;
import com.alnerex.emapserver.utils.ArrayUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

public class SDEDaoImpl extends SDEBaseDao implements SpatialDao {

    /**
     * Versioned edits try to open this version first; if opening it throws SeException, the first
     * entry returned by getVersionList("") is used instead.
     */
    private static final String ARCSDE_DEFAULT_VERSION = "DEFAULT";

    /**
     * Used only by the wkid variant of getShapeFromWktGeometry, to turn a spatial reference id
     * into a coordinate system description.
     */
    private @Autowired GeometryOperation geometryOperation;

    /**
     * Used by getLayerCRS to derive a CoordinateReferenceSystem from an SeLayer.
     */
    private @Autowired GeometryService geometryService;

    /**
     * Keyed by dataSource + ":" + layerName, e.g. "gis:ROADS". Entries are never removed, so each
     * key's CRS is read from SDE once and then served from memory.
     */
    private final Map<String, CoordinateReferenceSystem> cacheCRS = new ConcurrentHashMap<String, CoordinateReferenceSystem>();

    /**
     * On a cache miss it borrows a connection, builds the SeLayer, asks geometryService for its
     * CRS and caches the result. An SeException is rethrown as an unchecked RuntimeException that
     * keeps only the message. The connection is returned whether or not the lookup succeeds.
     */
    public CoordinateReferenceSystem getLayerCRS(String layerName, String dataSource) throws GISDaoException {
        // A null dataSource produces the key "null:LAYER" through string concatenation, while
        // getConnection still receives the null itself.
        CoordinateReferenceSystem crs = cacheCRS.get(dataSource + ":" + layerName);
        if (crs == null) {
            SeConnection connection = null;
            try {
                connection = getConnection(dataSource);
                crs = geometryService.getSeLayerCRS(getLayer(connection, layerName));
                cacheCRS.put(dataSource + ":" + layerName, crs);
            } catch (SeException e) {
                throw new RuntimeException(e.getLocalizedMessage());
            } finally {
                returnConnection(connection, dataSource);
            }
        }
        return crs;
    }

    /**
     * Delegates with a null data source, which reaches getConnection and returnConnection
     * unchanged.
     */
    public List<Map<String, Object>> intersectByPolygon(String layerName, String wktPolygon, String[] returnFields) {
        return intersectByPolygon(layerName, wktPolygon, returnFields, null);
    }

    /**
     * Finds the layer's features through spatialQuery with the WKT polygon as the shape filter,
     * then clips each one against the polygon with SeShape.intersect. Every clipped piece becomes
     * its own result map holding the feature's attributes, the piece as WKT under SHAPE and its
     * area under SHAPE_AREA. Returns null when there is no connection, no layer, no hit or an
     * SeException; an error on a single feature is logged and that feature skipped.
     */
    public List<Map<String, Object>> intersectByPolygon(String layerName, String wktPolygon, String[] returnFields, String dbSource) {
        SeConnection connection = getConnection(dbSource);
        if (null != connection) {
            try {
                // With no field list, every described column is read. Otherwise OBJECTID and SHAPE
                // are handed to add2Arrays alongside the caller's fields, because the clipping
                // below needs each feature's SHAPE.
                returnFields = returnFields == null ? getLayerColumns(connection, layerName) : ArrayUtils.add2Arrays(returnFields, new String[]{"OBJECTID", "SHAPE"});
                SeLayer layer = getLayer(connection, layerName);
                if (layer == null) return null;
                // The polygon is parsed in the layer's own coordinate reference, so its WKT
                // coordinates must already be in that system; no reprojection happens here.
                SeShape shape = new SeShape(layer.getCoordRef());
                shape.generateFromText(wktPolygon);
                List<Map<String, Object>> fResults = spatialQuery(connection, shape, layerName, returnFields);
                // A null list, which spatialQuery returns after an SeException, and an empty list
                // are both reported to the caller as null rather than an empty list.
                if (fResults == null || fResults.size() < 1) {
                    logger.info("分析无结果！");
                    return null;
                }
                List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
                Map<String, Object> result = null;
                for (Map<String, Object> item : fResults) {
                    try {
                        SeShape tShape = (SeShape) item.get("SHAPE"); //要素多边形
                        // A row whose shape could not be read has no SHAPE entry, because
                        // seRow2Map drops that error silently, and it is skipped here.
                        if (tShape == null) continue;
                        // One feature can yield several pieces; for example, a polygon that
                        // crosses two separate parts of a feature gives two entries. A null or
                        // empty result drops the feature.
                        SeShape[] shapes = shape.intersect(tShape);
                        if (shapes == null || shapes.length == 0) continue;

                        for (SeShape tmp : shapes) {
                            // A new map for each piece keeps pieces of the same feature from
                            // overwriting each other's SHAPE and SHAPE_AREA.
                            result = new HashMap<String, Object>();
                            result.putAll(item);
                            // The clipped piece's WKT replaces the feature's original SeShape
                            // copied in by putAll, so callers receive text and not SDK objects.
                            result.put("SHAPE", tmp.asText(Integer.MAX_VALUE));
                            result.put("SHAPE_AREA", tmp.getArea());
                            results.add(result);
                        }
                    } catch (Exception e) {
                        logger.error("something wrong [{}]", e.getLocalizedMessage());
                    }
                }
                return results;
            } catch (SeException e) {
                logger.error("分析异常【{}】" + GISDaoException.formateSeError(e.getSeError()));
                return null;
            } finally {
                // Runs on every exit from the try, including the early returns for a missing layer
                // or an empty result.
                returnConnection(connection, dbSource);
            }
        }
        return null;
    }

    /**
     * Inserts one feature. Each key is upper-cased and looked up among the layer's described
     * column names; unknown keys are logged and dropped. Returns false when there is no connection
     * or getLayer returns null, for example for a blank layer name. SDE errors become
     * GISDaoException, and a null layerName or columns fails the Spring Assert with
     * IllegalArgumentException.
     */
    public boolean insert(String layerName, Map<String, Object> columns, String dbSource) {
        SeConnection connection = getConnection(dbSource);
        if (connection != null) {
            try {
                Assert.notNull(layerName, "编辑图层名不可为空！");
                SeLayer layer = getLayer(connection, layerName);
                if (layer == null) return false;
                Assert.notNull(columns, "编辑属性不可为空！");
                // Raw list of described names. contains() uses exact string equality, so a key
                // matches only when its upper-case form equals the name exactly as SDE reports it.
                List layerColumns = Arrays.asList(getLayerColumns(connection, layerName));
                Map<String, Object> newColumns = new HashMap<String, Object>();
                for (String key : columns.keySet()) {
                    if (!layerColumns.contains(key.toUpperCase())) {
                        logger.warn("字段『" + key + " 』在图层『" + layerName + "』中不存在!已忽略此字段!");
                        continue;
                    }
                    // Keys are stored upper-cased because setRowColumnsValue looks values up by
                    // the column definition's name. Two keys that differ only in case collapse
                    // into one entry, and whichever is visited later wins.
                    newColumns.put(key.toUpperCase(), columns.get(key));
                }
                // Replaces a non-null SHAPE string with an SeShape in the layer's coordinate
                // reference, changing newColumns in place.
                wktShape2SeShape(newColumns, layer);
                //根据图层创建形式插入不同的数据
                if (isLayerVersioned(connection, layer)) {
                    // spatialInsert and spatialInsertByVersion each start and commit their own
                    // transaction, whereas update and delete wrap their helpers in a transaction
                    // at this level.
                    return spatialInsertByVersion(connection, layerName, newColumns);
                } else {
                    return spatialInsert(connection, layerName, newColumns);
                }
            } catch (SeException e) {
                throw new GISDaoException("insert", e.getSeError());
            } finally {
                returnConnection(connection, dbSource);
            }
        }
        return false;
    }

    /**
     * Updates the row whose OBJECTID equals primaryKey parsed as a long. Keys are compared
     * case-insensitively with the layer's described names, so "name" matches a column described as
     * "NAME", and kept keys are stored upper-cased. The whole edit runs in one connection
     * transaction, committed on success and rolled back on any exception, which is then rethrown
     * as GISDaoException.
     */
    public boolean update(String layerName, String primaryKey, Map<String, Object> columns, String dbSource) {
        SeConnection connection = getConnection(dbSource);
        if (connection != null) {
            try {
                Assert.notNull(layerName, "更新图层名不可为空！");
                SeLayer layer = getLayer(connection, layerName);
                Map<String, Object> newColumns = new HashMap<String, Object>();
                if (layer != null) {
                    Assert.notNull(columns, "更新属性不可为空！");
                    List layerColumns = Arrays.asList(getLayerColumns(connection, layerName));
                    //剔除不可更新属性
                    for (String key : columns.keySet()) {
                        boolean contains = false;
                        for (int i = 0; i < layerColumns.size(); i++) {
                            if (String.valueOf(layerColumns.get(i)).equalsIgnoreCase(key)) {
                                contains = true;
                                break;
                            }
                        }
                        if (contains) {
                            newColumns.put(key.toUpperCase(), columns.get(key));
                        } else {
                            logger.warn("字段『" + key + " 』在图层『" + layerName + "』中不存在!已忽略此字段!");
                        }
                    }
                    wktShape2SeShape(newColumns, layer);
                }
                // The versioned and plain helpers both run inside this single transaction, and the
                // commit happens only after the helper returns without throwing.
                connection.startTransaction();
                if (isLayerVersioned(connection, layer)) {
                    logger.info("sde版本化编辑");
                    updateByVersioned(connection, layerName, newColumns, primaryKey);
                } else {
                    updateByNoVersion(connection, layerName, newColumns, primaryKey);
                }
                connection.commitTransaction();
                return true;
            } catch (Exception e) {
                // A rollback is attempted first; if the rollback itself fails, its error is the
                // one thrown and the original exception is lost.
                try {
                    connection.rollbackTransaction();
                } catch (SeException e1) {
                    throw new GISDaoException("update", e1.getSeError());
                }
                // SDE errors keep their structured SeError. Anything else, such as an Assert
                // failure or a NumberFormatException from a non-numeric primaryKey, carries only
                // its message.
                if (e instanceof SeException) {
                    throw new GISDaoException("update", ((SeException) e).getSeError());
                } else {
                    throw new GISDaoException("update", e.getLocalizedMessage());
                }
            } finally {
                returnConnection(connection, dbSource);
            }
        }
        return false;
    }

    /**
     * Plain update of the row matched by an OBJECTID where clause, run inside the caller's
     * transaction. Only the columns named by the map's keys are set; other columns of the row keep
     * their stored values.
     */
    private boolean updateByNoVersion(SeConnection connection, String layerName, Map columns, String objectid) {
        boolean result;
        SeUpdate update = null;
        try {
            update = new SeUpdate(connection);
            // The id is parsed before being concatenated into the SQL, so only a valid long
            // reaches the clause. For example, "42" gives OBJECTID=42, while " 42" throws
            // NumberFormatException because parseLong does not trim.
            update.toTable(layerName, getColumnNames(columns), "OBJECTID=" + Long.parseLong(objectid));
            SeRow row = update.getRowToSet();
            // getRowToSet follows toTable because the row's columns are the names given there;
            // setRowColumnsValue then fills them by name.
            setRowColumnsValue(row, columns);
            update.execute();
            result = true;
        } catch (SeException e) {
            throw new GISDaoException("update", e.getSeError());
        } finally {
            try {
                update.close();
            } catch (SeException e) {
                throw new GISDaoException("update", e.getSeError());
            }
        }
        return result;
    }

    /**
     * Opens the DEFAULT version, or the first listed one, and creates a child of the version's
     * current state. It applies the update in that child and then moves the version to it, so the
     * version sees the edit only after execute succeeds.
     */
    private boolean updateByVersioned(SeConnection connection, String layerName, Map columns, String objectid) throws SeException {
        SeVersion version = null;
        try {
            version = new SeVersion(connection, ARCSDE_DEFAULT_VERSION);
        } catch (SeException e) {
            // Fallback used when the DEFAULT version cannot be opened: the first entry of the
            // version list is taken.
            version = connection.getVersionList("")[0];
        }
        SeState oldState = null;
        SeState newState = null;
        SeUpdate update = null;
        try {
            oldState = new SeState(connection, version.getStateId());
            // The current state is closed before a child is created from it. A failure to close is
            // only logged, and the child is created anyway.
            if (oldState.isOpen()) {
                try {
                    oldState.close();
                } catch (SeException e) {
                    logger.error("关闭SeState异常【{}】", e.getSeError().getErrDesc());
                }
            }
            //创建新的状态，子状态
            newState = new SeState(connection);
            newState.create(oldState.getId());
            //设置更新状态为新的状态
            update = new SeUpdate(connection);
            // Binds the statement to the child state before toTable. deleteByVersioned and
            // spatialInsertByVersion use the same call.
            update.setState(newState.getId(), new SeObjectId(-1), 0);
            //版本化执行更新
            update.toTable(layerName, getColumnNames(columns), "OBJECTID=" + Long.parseLong(objectid));
            SeRow row = update.getRowToSet();
            //行赋值
            setRowColumnsValue(row, columns);
            update.execute();
            // The version moves to the new state only after execute succeeds; if any step above
            // throws, the version keeps its old state.
            version.changeState(newState.getId());
            return true;
        } catch (SeException e) {
            throw new GISDaoException("update", e.getSeError());
        } finally {
            if (update != null) {
                update.close();
            }
            // The child state is closed if it is still open. A close error is only logged, so it
            // neither replaces the result nor hides an exception already in flight.
            if (newState != null && newState.isOpen()) {
                try {
                    newState.close();
                } catch (SeException e) {
                    logger.error("关闭SeState异常【{}】", e.getSeError());
                }
            }
        }
    }

    /**
     * Deletes the row with OBJECTID primaryKey. A null or non-numeric key is rejected before any
     * transaction: the connection is returned and a GISDaoException raised. Otherwise the delete
     * runs in one transaction, versioned or plain depending on the layer's registration, and any
     * failure rolls back and is rethrown with its message.
     */
    public boolean delete(String layerName, String primaryKey, String dbSource) {
        SeConnection connection = getConnection(dbSource);
        if (connection != null) {
            SeObjectId objectId = null;
            try {
                Assert.notNull(primaryKey, "删除操作objectid不可为空！");
                objectId = new SeObjectId(Long.valueOf(primaryKey));
            } catch (Exception e) {
                // The connection has to be returned here because this early throw happens outside
                // the try/finally below.
                returnConnection(connection, dbSource);
                throw new GISDaoException("delete", "ObjectId值有误");
            }
            // objectId is non-null whenever the catch above was not taken, so in practice this
            // check only leads into the try block that follows.
            if (objectId != null)
                try {
                    Assert.notNull(layerName, "删除操作操作图层不可为空！");
                    connection.startTransaction();
                    // The layer is built only to test its registration; the helpers themselves
                    // address the table by layerName.
                    if (isLayerVersioned(connection, getLayer(connection, layerName))) {
                        deleteByVersioned(connection, layerName, objectId);
                    } else {
                        deleteByNoVersion(connection, layerName, objectId);
                    }
                    connection.commitTransaction();
                    return true;
                } catch (Exception e) {
                    try {
                        connection.rollbackTransaction();
                    } catch (SeException e1) {
                        throw new GISDaoException("delete", e1.getSeError());
                    }
                    // Unlike update, an SeException is also reduced to its localized message here.
                    throw new GISDaoException("delete", e.getLocalizedMessage());
                } finally {
                    returnConnection(connection, dbSource);
                }
        }
        return false;
    }

    /**
     * Attribute query with an SQL where clause passed through unchanged. A null column list means
     * every described column; with returnGeometry, SHAPE is added if it is missing and each row's
     * shape is converted to WKT. Returns null when no connection is available, and otherwise a
     * list that may be empty.
     */
    public List query(String layerName, String where, String[] columns, boolean returnGeometry, String dbSource) {
        SeConnection connection = getConnection(dbSource);
        List<Map> results = null;
        if (connection != null) {
            try {
                if (columns == null) {
                    columns = getLayerColumns(connection, layerName);
                }
                if (returnGeometry) {
                    // SHAPE is appended only when it is absent, so the column is not requested
                    // twice.
                    columns = ArrayUtils.contains(columns, "SHAPE", true) ? columns :
                                    ArrayUtils.add2Arrays(columns, new String[]{"SHAPE"});
                }
                SeSqlConstruct sqlConstruct = new SeSqlConstruct(layerName, where);
                SeQueryInfo queryInfo = new SeQueryInfo();
                queryInfo.setQueryType(1);
                queryInfo.setColumns(columns);
                queryInfo.setConstruct(sqlConstruct);
                SeQuery query = new SeQuery(connection);
                query.prepareQueryInfo(queryInfo);
                query.execute();
                SeRow row = query.fetch();
                results = new ArrayList<Map>();
                while (row != null) {
                    Map m = seRow2Map(row);
                    try {
                        // A shape that could not be read is absent from the map and stays absent.
                        // If the conversion throws, the error is logged and the row keeps its
                        // SeShape object.
                        if (returnGeometry && m.get("SHAPE") != null) {
                            m.put("SHAPE", ((SeShape) m.get("SHAPE")).
                                    asText(Integer.MAX_VALUE));
                        }
                    } catch (SeException e) {
                        logger.error("shape转化异常", e.getSeError().getErrDesc());
                    }
                    results.add(m);
                    row = query.fetch();
                }
                query.close();
            } catch (SeException e) {
                throw new GISDaoException("query", e.getSeError());
            } finally {
                returnConnection(connection, dbSource);
            }
        }
        return results;
    }

    /**
     * Spatial query by a WKT geometry parsed in the layer's coordinate reference. columns must be
     * non-null, and SHAPE is added if it is missing. Every returned shape is converted to WKT
     * text. A null from spatialQuery, which signals an SeException there, is passed through as
     * null.
     */
    public List query(String layerName, String wktString, String[] columns, String dbSource) {
        SeConnection connection = getConnection(dbSource);
        if (connection != null) {
            try {
                Assert.notNull(layerName, "查询图层名不可为空");
                SeLayer layer = getLayer(connection, layerName);
                SeShape shape = new SeShape(layer.getCoordRef());
                shape.generateFromText(wktString);
                Assert.notNull(columns, "查询列不可为空");
                if (!ArrayUtils.contains(columns, "SHAPE", true)) {
                    columns = ArrayUtils.add2Arrays(columns, new String[]{"SHAPE"});
                }
                List<Map<String, Object>> results = spatialQuery(connection, shape, layerName, columns);
                if (results != null) {
                    for (Map map : results) {
                        if (map.get("SHAPE") != null) map.put("SHAPE", ((SeShape) map.get("SHAPE")).
                                asText(Integer.MAX_VALUE));
                    }
                }
                return results;
            } catch (SeException e) {
                throw new GISDaoException("query", e.getSeError());
            } finally {
                returnConnection(connection, dbSource);
            }
        }
        return null;
    }

    /**
     * Deletes by object id in the base table, inside the transaction the caller has already
     * started.
     */
    private boolean deleteByNoVersion(SeConnection connection, String layerName, SeObjectId objectId) throws SeException {
        SeDelete delete = null;
        try {
            delete = new SeDelete(connection);
            delete.byId(layerName, objectId);
        } catch (SeException e) {
            throw new GISDaoException("delete", e.getSeError());
        } finally {
            delete.close();
        }
        return true;
    }

    /**
     * Follows the same state sequence as updateByVersioned: a child of the version's current
     * state, the delete bound to that child, and the version moved to it only after byId succeeds.
     */
    private boolean deleteByVersioned(SeConnection connection, String layerName, SeObjectId objectId) throws SeException {
        SeVersion version = null;
        try {
            version = new SeVersion(connection, ARCSDE_DEFAULT_VERSION);
        } catch (SeException e) {
            version = connection.getVersionList("")[0];
        }
        SeState oldState = null;
        SeState newState = null;
        SeDelete delete = null;
        try {
            oldState = new SeState(connection, version.getStateId());
            if (oldState.isOpen()) {
                try {
                    oldState.close();
                } catch (SeException e) {
                    logger.error("关闭SeState异常【{}】", e.getSeError().getErrDesc());
                }
            }
            newState = new SeState(connection);
            newState.create(oldState.getId());
            delete = new SeDelete(connection);
            delete.setState(newState.getId(), new SeObjectId(-1), 0);
            delete.byId(layerName, objectId);
            version.changeState(newState.getId());
            return true;
        } catch (SeException e) {
            throw new GISDaoException("delete", e.getSeError());
        } finally {
            if (delete != null) {
                delete.close();
            }
            if (newState != null && newState.isOpen()) {
                try {
                    newState.close();
                } catch (SeException e) {
                    logger.error("关闭SeState异常【{}】", e.getSeError());
                }
            }
        }
    }

    /**
     * Keyword suggestion over the default data source: matches rows where any field is LIKE the
     * keyword and reads at most Constant.DEFAULT_SEARCH_COUNT rows. For each row, the first field
     * in the given order whose text contains keyword is added, so a row contributes at most one
     * string. indexOf is case-sensitive, so a row the database matched under a different case adds
     * nothing. Errors are only logged, and the result is null or the partial list.
     */
    public List immediateSearch(String layerName, String[] fields, String keyword) {
        // The data source is fixed to null here and in returnConnection below.
        SeConnection con = getConnection(null);
        List<String> results = null;
        if (con != null) {
            try {
                SeSqlConstruct construct = new SeSqlConstruct(layerName, getWhereClause(fields, keyword));
                SeQueryInfo queryInfo = new SeQueryInfo();
                queryInfo.setQueryType(1);
                queryInfo.setColumns(fields);
                queryInfo.setConstruct(construct);
                SeQuery query = new SeQuery(con);
                query.prepareQueryInfo(queryInfo);
                query.execute();
                SeRow row = query.fetch();
                results = new ArrayList<String>();
                int i = 0;
                //最多取前20条
                while (row != null && i < Constant.DEFAULT_SEARCH_COUNT) {
                    Map map = seRow2Map(row);
                    for (String f : fields) {
                        // String.valueOf turns a null value into the text "null", which is then
                        // tested like any other value.
                        if (String.valueOf(map.get(f)).indexOf(keyword) > -1) {
                            results.add(String.valueOf(map.get(f)));
                            break;
                        }
                    }
                    row = query.fetch();
                    i++;
                }
                query.close();
            } catch (SeException e) {
                logger.error("即时搜索异常【{}】", e.getSeError().getErrDesc());
            } catch (Exception e) {
                logger.error("即时搜索异常【{}】", e.getLocalizedMessage());
            } finally {
                returnConnection(con, null);
            }
        }
        return results;
    }

    /**
     * Builds an OR of LIKE tests, one per field. For example, fields {"NAME","ADDR"} with keyword
     * O'Neil give NAME like '%O''Neil%' or ADDR like '%O''Neil%', and the trailing " or " is then
     * cut by deleting its length from the end. Field names are inserted as given, and a null
     * keyword is appended as the text null.
     */
    private String getWhereClause(String[] fields, String keyword) {
        String or = " or ";
        //转义单引号，防止拼接SQL被注入
        String escaped = keyword == null ? null : keyword.replace("'", "''");
        StringBuilder b = new StringBuilder();
        for (String field : fields) {
            b.append(field).append(" like '%").append(escaped).append("%'").append(or);
        }
        b.delete(b.length() - or.length(), b.length());
        return b.toString();
    }

    /**
     * Works like immediateSearch but returns whole rows: the fields plus SHAPE are read, at most
     * DEFAULT_SEARCH_COUNT rows. Each row becomes a map whose SHAPE holds getAllCoords. Every
     * non-shape value that contains keyword is also stored under "key", so when several fields
     * match, the last one visited wins. Errors are logged, and the list built so far, or null, is
     * returned.
     */
    public List fullSearch(String layerName, String[] fields, String keyword) {
        SeConnection connection = getConnection(null);
        List<Map> results = null;
        if (connection != null) {
            try {
                SeSqlConstruct construct = new SeSqlConstruct(layerName, getWhereClause(fields, keyword));
                SeQueryInfo queryInfo = new SeQueryInfo();
                queryInfo.setQueryType(1);
                queryInfo.setColumns(ArrayUtils.add2Arrays(fields, new String[]{"SHAPE"}));
                queryInfo.setConstruct(construct);
                SeQuery query = new SeQuery(connection);
                query.prepareQueryInfo(queryInfo);
                query.execute();
                SeRow row = query.fetch();
                results = new ArrayList<Map>();
                Map tmp, map;
                int i = 0;
                while (row != null && i < Constant.DEFAULT_SEARCH_COUNT) {
                    tmp = seRow2Map(row);
                    map = new HashMap();
                    try {
                        // If a conversion throws, for example on a SHAPE entry that is not an
                        // SeShape, the rest of that row's entries are skipped, but the partly
                        // filled map is still added.
                        for (Object e : tmp.entrySet()) {
                            Map.Entry entry = (Map.Entry) e;
                            String key = (String) entry.getKey();
                            if ("SHAPE".equals(key)) {
                                map.put("SHAPE", ((SeShape) entry.getValue()).getAllCoords());
                            } else if (String.valueOf(entry.getValue()).indexOf(keyword) > -1) {
                                map.put(key, entry.getValue());
                                map.put("key", entry.getValue());
                            } else {
                                map.put(key, entry.getValue());
                            }
                        }
                    } catch (Exception e) {
                        logger.error(e.getLocalizedMessage());
                    }
                    results.add(map);
                    row = query.fetch();
                    i++;
                }
                query.close();
            } catch (SeException e) {
                logger.error("全文搜索异常【{}】", e.getSeError().getErrDesc());
            } finally {
                returnConnection(connection, null);
            }
        }
        return results;
    }

    /**
     * Builds an SeShape from WKT in the coordinate system described by geometryOperation for the
     * id wkid. Any failure is rethrown as a RuntimeException carrying only the message.
     */
    private SeShape getShapeFromWktGeometry(String wktGeometry, int wkid) throws Exception {
        SeShape shape = null;
        try {
            SeCoordinateReference cr = new SeCoordinateReference();
            cr.setCoordSysByDescription(geometryOperation.getWKTStringFromSrid(wkid));
            shape = new SeShape(cr);
            shape.generateFromText(wktGeometry);
        } catch (Exception e) {
            throw new RuntimeException("生成Shape异常【" + e.getLocalizedMessage() + "】");
        }
        return shape;
    }

    /**
     * Same as the wkid variant, except that the coordinate system description is passed in
     * directly.
     */
    private SeShape getShapeFromWktGeometry(String wktGeometry, String crDescription) throws Exception {
        SeShape shape = null;
        try {
            SeCoordinateReference cr = new SeCoordinateReference();
            cr.setCoordSysByDescription(crDescription);
            shape = new SeShape(cr);
            shape.generateFromText(wktGeometry);
        } catch (Exception e) {
            throw new RuntimeException("生成Shape异常【" + e.getLocalizedMessage() + "】");
        }
        return shape;
    }

    /**
     * Unversioned insert in its own transaction: intoTable with the map's keys, fill the row,
     * execute, then commit. An SeException from these steps rolls back and is rethrown. The insert
     * is closed in every case, and SeExceptions from the transaction calls or from close are
     * wrapped by the outer catch.
     */
    private boolean spatialInsert(SeConnection connection, String layerName, Map<String, Object> columns) {
        try {
            SeInsert insert = new SeInsert(connection);
            connection.startTransaction();
            try {
                // Column order follows the map's key order; setRowColumnsValue matches by name, so
                // this order need not match the table's.
                insert.intoTable(layerName, getColumnNames(columns));
                SeRow row = insert.getRowToSet();
                setRowColumnsValue(row, columns);
                insert.execute();
                connection.commitTransaction();
                return true;
            } catch (SeException e) {
                connection.rollbackTransaction();
                throw new GISDaoException("insert", e.getSeError());
            } finally {
                insert.close();
            }
        } catch (SeException e) {
            throw new GISDaoException("insert", e.getSeError());
        }
    }

    /**
     * Versioned insert: picks the DEFAULT version or the first listed one, closes its current
     * state if it is open, creates a child state, and inserts into that child inside a
     * transaction. The version is moved to the child before the commit. A failing insert rolls
     * back; the child state is closed in finally, and a close error is thrown as GISDaoException.
     */
    private boolean spatialInsertByVersion(SeConnection connection, String layerName, Map<String, Object> columns) {
        try {
            SeVersion version = null;
            try {
                version = new SeVersion(connection, ARCSDE_DEFAULT_VERSION);
            } catch (SeException e) {
                version = connection.getVersionList("")[0];
            }
            SeState oldState = null;
            SeState newState = null;
            boolean result;
            SeInsert insert = new SeInsert(connection);
            try {
                oldState = new SeState(connection, version.getStateId());
                if (oldState.isOpen()) {
                    try {
                        oldState.close();
                    } catch (SeException e) {
                        // A failure to close the parent state is only printed, and the child is
                        // still created from it.
                        e.printStackTrace();
                    }
                }
                newState = new SeState(connection);
                newState.create(oldState.getId());
                try {
                    connection.startTransaction();
                    //设置版本化插入
                    insert.setState(newState.getId(), new SeObjectId(-1), 0);
                    insert.intoTable(layerName, getColumnNames(columns));
                    SeRow row = insert.getRowToSet();
                    setRowColumnsValue(row, columns);
                    insert.execute();
                    // The version is moved before commitTransaction, so a failure here still
                    // reaches the rollback in the catch below.
                    version.changeState(newState.getId());
                    connection.commitTransaction();
                    result = true;
                } catch (SeException e) {
                    connection.rollbackTransaction();
                    throw new GISDaoException("insert", e.getSeError());
                }
            } catch (SeException e) {
                throw new GISDaoException("insert", e.getSeError());
            } finally {
                insert.close();
                if (newState.isOpen()) {
                    try {
                        newState.close();
                    } catch (SeException e) {
                        throw new GISDaoException("insert", e.getSeError());
                    }
                }
            }
            return result;
        } catch (SeException e) {
            throw new GISDaoException("insert", e.getSeError());
        }
    }

    /**
     * Queries layerName with a single shape filter on its SHAPE column built from shape; the
     * filter code and the constraint arguments are fixed. Null or empty columns means every
     * described column, and each fetched row becomes a map through seRow2Map. Any SeException is
     * logged and null returned, which the callers pass on as null.
     */
    private List<Map<String, Object>> spatialQuery(SeConnection connection, SeShape shape, String layerName, String[] columns) {
        SeFilter filter = new SeShapeFilter(layerName, "SHAPE", shape, 7);
        SeFilter[] filters = {filter};
        SeQuery query = null;
        SeSqlConstruct sqlConstruct = new SeSqlConstruct(layerName);
        try {
            //默认所有列
            if (columns == null || columns.length < 1)
                columns = getLayerColumns(connection, layerName);
            query = new SeQuery(connection, columns, sqlConstruct);
            query.prepareQuery();
            query.setSpatialConstraints((short) 2, true, filters);
            query.execute();
            SeRow row = query.fetch();
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            while (row != null) {
                list.add(seRow2Map(row));
                row = query.fetch();
            }
            query.close();
            return list;
        } catch (SeException e) {
            logger.error("空间查询异常【{}】", GISDaoException.formateSeError(e.getSeError()));
            return null;
        }
    }

    /**
     * Returns null for a null connection or a blank layer name, which insert turns into false and
     * intersectByPolygon into null. Otherwise it opens the layer by name with SHAPE as its spatial
     * column.
     */
    private SeLayer getLayer(SeConnection connection, String layerName) throws SeException {
        if (connection == null || StringUtils.isBlank(layerName))
            return null;
        logger.info("图层名:" + layerName);
        return new SeLayer(connection, layerName, "SHAPE");
    }

    //归还SDE资源
    private void returnConnection(SeConnection connection, String dataSource) {
        // When a data source name is given, it is set in DataBaseContextHolder before
        // getDataSource() is asked to take the connection back; with null, the holder is left as
        // it is. Any failure becomes a GISDaoException tagged DS_RETURN and ARC_SDE.
        try {
            if (dataSource != null) DataBaseContextHolder.setDataBaseType(dataSource);
            getDataSource().returnSeConnection(connection);
        } catch (Exception e) {
            throw new GISDaoException(GISDaoException.Method.DS_RETURN.name(),
                    e.getLocalizedMessage(), GISDaoException.Type.ARC_SDE);
        }
    }

    /**
     * Lists the layers on a borrowed connection; the finally returns the connection before the
     * list reaches the caller.
     */
    private List<SeLayer> getLayers(String dbSource) throws SeException {
        SeConnection connection = getConnection(dbSource);
        try {
            return connection.getLayers();
        } finally {
            returnConnection(connection, dbSource);
        }
    }

    /**
     * Returns the map's keys in iteration order, skipping a null key; a null map gives an empty
     * array. These names drive toTable and intoTable.
     */
    private String[] getColumnNames(Map<String, ?> columns) {
        if (columns == null) return new String[0];
        List<String> names = new ArrayList<String>();
        for (String key : columns.keySet()) {
            if (key != null) names.add(key);
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * Describes the table and returns its column names in described order. An SeException is
     * logged with the table name and rethrown unchanged.
     */
    private String[] getLayerColumns(SeConnection connection, String layerName) throws SeException {
        String[] cols = null;
        try {
            SeTable table = new SeTable(connection, layerName);
            SeColumnDefinition[] colDefs = table.describe();
            cols = new String[colDefs.length];
            for (int i = 0; i < colDefs.length; i++) {
                cols[i] = colDefs[i].getName();
            }
        } catch (SeException e) {
            logger.error("获取表【{}】列异常【{}】", layerName, e.getSeError().getErrDesc());
            throw e;
        }
        return cols;
    }

    /**
     * 设置数据值
     *
     * @param row
     * @param columns 列属性 key:属性名称 value:属性值
     * @throws SeException
     */
    private void setRowColumnsValue(SeRow row, Map<String, Object> columns) throws SeException {
        // Walks the row's columns in order and sets only those whose name is a key in columns with
        // a non-null value; all other cells are left untouched. Names must match exactly, and
        // callers upper-case their keys before getting here.
        try {
            for (int i = 0; i < row.getNumColumns(); i++) {
                SeColumnDefinition colDef = row.getColumnDef(i);
                try {
                    if (columns.containsKey(colDef.getName()) && columns.get(colDef.getName()) != null) {
                        logger.info("[数据源列]" + i);
                        logger.info("[列名]:" + colDef.getName());
                        logger.info("[类型]:" + colDef.getType());
                        logger.info("[待插入值]:" + columns.get(colDef.getName()));
                        //按SDE列类型编号赋值
                        switch (colDef.getType()) {
                            case 1:
                                if ("".equals(columns.get(colDef.getName()))) {
                                    row.setShort(i, Short.valueOf("0"));
                                } else {
                                    row.setShort(i, MapUtils.getShort(columns, colDef.getName()));
                                }
                                break;
                            case 2:
                                if ("".equals(columns.get(colDef.getName()))) {
                                    row.setInteger(i, 0);
                                } else {
                                    row.setInteger(i, MapUtils.getInteger(columns, colDef.getName(), 0));
                                }
                                break;
                            case 3:
                                if ("".equals(columns.get(colDef.getName()))) {
                                    row.setFloat(i, 0);
                                } else {
                                    row.setFloat(i, MapUtils.getFloat(columns, colDef.getName()));
                                }
                                break;
                            case 4:
                                if ("".equals(columns.get(colDef.getName()))) {
                                    row.setDouble(i, 0);
                                } else {
                                    row.setDouble(i, MapUtils.getDouble(columns, colDef.getName(), 0.0));
                                }
                                break;
                            case 5:
                                row.setString(i, MapUtils.getString(columns, colDef.getName()));
                                break;
                            case 7:
                                // The value is formatted as text and parsed as yyyy-MM-dd; text
                                // that does not parse sets the cell to null.
                                // SimpleDateFormat.parse reads only a leading match, so any extra
                                // text after the date, such as a time part, is ignored.
                                Calendar calendar = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = null;
                                try {
                                    date = sdf.parse(MapUtils.getString(columns, colDef.getName()));
                                    calendar.setTime(date);
                                    row.setTime(i, calendar);
                                } catch (ParseException e) {
                                    row.setTime(i, null);
                                }
                                break;
                            case 8:
                                // Expects an SeShape, which insert and update supply by running
                                // wktShape2SeShape first; a raw WKT string here would fail the
                                // cast with ClassCastException.
                                row.setShape(i, (SeShape) columns.get(colDef.getName()));
                                break;
                            case 10:
                                SeXmlDoc xml = new SeXmlDoc();
                                xml.setText(MapUtils.getString(columns, colDef.getName()));
                                row.setXml(i, xml);
                                break;
                            case 11:
                                if ("".equals(columns.get(colDef.getName()))) {
                                    row.setLong(i, 0);
                                } else {
                                    row.setLong(i, MapUtils.getLong(columns, colDef.getName()));
                                }
                                break;
                            case 12:
                                row.setUuid(i, MapUtils.getString(columns, colDef.getName()));
                                break;
                            case 13:
                                // The value must be a String. It is encoded with the platform
                                // default charset, whereas code 15 below always uses UTF-8.
                                row.setClob(i, new ByteArrayInputStream(((String) columns.get(colDef.getName())).getBytes()));
                                break;
                            case 14:
                                row.setNString(i, MapUtils.getString(columns, colDef.getName()));
                                break;
                            case 15:
                                row.setNClob(i, new ByteArrayInputStream(((String) columns.get(colDef.getName())).getBytes(StandardCharsets.UTF_8)));
                                break;
                            default:
                                break;
                        }
                    }
                } catch (SeException e) {
                    logger.error("列[{}]值设置异常[{}]", colDef.getName(), GISDaoException.formateSeError(e.getSeError()));
                    throw e;
                }
            }
        } catch (SeException e) {
            throw e;
        }
    }

    /**
     * Converts a fetched row into a map keyed by the column names SDE reports, choosing the getter
     * by type code; codes outside the switch are left out. A per-column SeException is printed and
     * that column skipped, an unreadable shape is dropped silently, and a null XML document is
     * stored as an empty string. The map is returned even if reading stopped part way.
     */
    private Map seRow2Map(SeRow row) {
        if (row == null) return null;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            int colCount = row.getNumColumns();
            SeColumnDefinition colDef = null;
            for (int i = 0; i < colCount; i++) {
                colDef = row.getColumnDef(i);
                try {
                    //按SDE列类型编号取值
                    switch (colDef.getType()) {
                        case 1:
                            map.put(colDef.getName(), row.getShort(i));
                            break;
                        case 2:
                            map.put(colDef.getName(), row.getInteger(i));
                            break;
                        case 3:
                            map.put(colDef.getName(), row.getFloat(i));
                            break;
                        case 4:
                            map.put(colDef.getName(), row.getDouble(i));
                            break;
                        case 5:
                            map.put(colDef.getName(), row.getString(i));
                            break;
                        case 7:
                            map.put(colDef.getName(), row.getTime(i));
                            break;
                        case 8:
                            try {
                                map.put(colDef.getName(), row.getShape(i));
                            } catch (SeException e) {
                                //忽略无法读取的图形
                            }
                            break;
                        case 10:
                            map.put(colDef.getName(), row.getXml(i) != null ? row.getXml(i).getText() : "");
                            break;
                        case 11:
                            map.put(colDef.getName(), row.getLong(i));
                            break;
                        case 12:
                            map.put(colDef.getName(), row.getUuid(i));
                            break;
                        case 13:
                            map.put(colDef.getName(), row.getClob(i));
                            break;
                        case 14:
                            map.put(colDef.getName(), row.getNString(i));
                            break;
                        case 15:
                            try {
                                // The NCLOB stream is read as UTF-8 text. An IOException leaves
                                // the column out and logs the message built from the
                                // sde.serow.read.error key.
                                map.put(colDef.getName(), IOUtils.toString(row.getNClob(i), "utf-8"));
                            } catch (IOException e) {
                                logger.error(getMessage("sde.serow.read.error", colDef.getName(), e.getLocalizedMessage()));
                            }
                            break;
                        default:
                            break;
                    }
                } catch (SeException e) {
                    e.printStackTrace();
                }
            }
        } catch (SeException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Replaces a non-null value under the upper-case key SHAPE with an SeShape in the layer's
     * coordinate reference. The value must be WKT text, since a non-String fails the cast. The
     * same map is changed and returned.
     */
    private Map wktShape2SeShape(Map columns, SeLayer layer) throws SeException {
        if (columns.containsKey("SHAPE") && columns.get("SHAPE") != null) {
            SeShape shape = new SeShape(layer.getCoordRef());
            shape.generateFromText((String) columns.get("SHAPE"));
            columns.put("SHAPE", shape);
        }
        return columns;
    }

    /**
     * 判断图层是否已注册为多版本
     *
     * @param connection 连接
     * @param layer      图层
     * @return
     */
    private boolean isLayerVersioned(SeConnection connection, SeLayer layer) {
        // Scans every registered table for one that has a layer, is multi-versioned and has
        // exactly the same table name as the layer. An SeException while listing is logged and
        // treated as not versioned, which sends the edit down the plain path.
        try {
            List registers = connection.getRegisteredTables();
            for (Object item : registers) {
                SeRegistration registration = (SeRegistration) item;
                if (registration.hasLayer() &&
                        registration.isMultiVersion() && //是否多版本
                        registration.getTableName().equals(layer.getTableName())) { //是否为同一图层
                    return true;
                }
            }
        } catch (SeException e) {
            logger.error(e.getSeError().getErrDesc());
        }
        return false;
    }

    /**
     * Passes false as the third argument to ArrayUtils.contains, whereas the query methods call it
     * directly with true.
     */
    private boolean contains(String[] src, String des) {
        return ArrayUtils.contains(src, des, false);
    }
}
