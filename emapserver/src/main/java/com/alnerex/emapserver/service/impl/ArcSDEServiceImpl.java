/*
 * Implements GISService by handing calls to a SpatialDao that initialize creates as an SDEDaoImpl
 * bean, so initialize must run before any other method. Most methods pass their arguments straight
 * through. The intersect-analysis methods loop over layers, split a WKT GeometryCollection into
 * its polygons, query each one, and merge the hits into a map keyed by layer name.
 */
package com.alnerex.emapserver.service.impl;

import com.alnerex.emapserver.core.ogc.GeometryOperation;
import com.alnerex.emapserver.core.ogc.impl.GeometryOperationImpl;
import com.alnerex.emapserver.core.support.spring.ApplicationContextHelper;
import com.alnerex.emapserver.dao.SpatialDao;
import com.alnerex.emapserver.dao.impl.SDEDaoImpl;
import com.alnerex.emapserver.service.GISService;
import com.alnerex.emapserver.utils.ArrayUtils;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.ParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class ArcSDEServiceImpl implements GISService {
	/**
	 * Set only by initialize; before that, every delegating method throws NullPointerException.
	 */
	private SpatialDao dao;

	/**
	 * 初始化各项数据
	 */
	@Override
	public void initialize() {
		dao = ApplicationContextHelper.createBean(SDEDaoImpl.class);
	}

	/**
	 * 批量相交分析
	 *
	 * @param sdeNames   图层列表
	 * @param wktPolygon wkt字符串
	 * @param fields     待查询的字段列表
	 */
	@Override
	public Map<String, ?> intersectAnalysis(String[] sdeNames, String wktPolygon, String[] fields) {
		// An empty layer list gives null rather than an empty map, so callers must handle both.
		if (ArrayUtils.empty(sdeNames))
			return null;
		Map<String, Object> result = new HashMap<String, Object>();
		for (String layerName : sdeNames) {
			// A case-sensitive substring test: only text containing exactly GeometryCollection is
			// split into parts; anything else goes to the dao as one shape.
			if (wktPolygon.indexOf("GeometryCollection") > -1) {
				List list = new ArrayList();
				GeometryOperation geometryOperation = new GeometryOperationImpl();
				try {
					GeometryCollection g = geometryOperation.readGeoCollection(wktPolygon);
					for (int i = 0; i < g.getNumGeometries(); i++) {
						// Each member is cast to Polygon and sent as WKT through toString; a
						// collection of three polygons makes three dao calls for this layer, with
						// their hits appended in order.
						Polygon polygon = (Polygon) g.getGeometryN(i);
						List hits = dao.intersectByPolygon(layerName, polygon.toString(), fields);
						// A null result for one part is skipped, so addAll never receives null.
						if (hits != null) list.addAll(hits);
					}
					result.put(layerName, list);
				} catch (ParseException e) {
					// A parse failure fails the whole call: the caller answers that there is no result.
					e.printStackTrace();
					return null;
				}

			} else {
				// The dao's result is stored as returned, so a value here may be null; the split
				// branch always stores a list.
				result.put(layerName, dao.intersectByPolygon(layerName, wktPolygon, fields));
			}
		}
		return result;
	}

	/**
	 * 批量相交分析
	 *
	 * @param sdeNames   图层列表
	 * @param wktPolygon wkt字符串
	 * @param fields     待查询的字段列表
	 * @param dbSources  数据源列表
	 */
	@Override
	public Map<String, ?> intersectAnalysis(String[] sdeNames, String wktPolygon, String[] fields, String[] dbSources) {
		if (ArrayUtils.empty(sdeNames))
			return null;
		// With no data sources, every layer uses a single empty-string source through the fallback
		// below.
		if (ArrayUtils.empty(dbSources) || dbSources == null) {
			dbSources = new String[] { "" };
		}
		Map<String, Object> result = new HashMap<String, Object>();
		// Layers match sources by index: with layers A, B, C and sources S1, S2, layer C is
		// queried against S1.
		for (int i = 0; i < sdeNames.length; i++) {
			// layers without their own data source use the first one
			String dbSource = i < dbSources.length ? dbSources[i] : dbSources[0];
			if (wktPolygon.indexOf("GeometryCollection") > -1) {
				List list = new ArrayList();
				GeometryOperation geometryOperation = new GeometryOperationImpl();
				try {
					GeometryCollection g = geometryOperation.readGeoCollection(wktPolygon);
					for (int j = 0; j < g.getNumGeometries(); j++) {
						Polygon p = (Polygon) g.getGeometryN(j);
						List hits = dao.intersectByPolygon(sdeNames[i], p.toString(), fields, dbSource);
						if (hits != null) list.addAll(hits);
					}
					result.put(sdeNames[i], list);
				} catch (ParseException e) {
					e.printStackTrace();
					// A parse failure discards the results already gathered for earlier layers.
					return null;
				}

			} else {
				result.put(sdeNames[i],
						dao.intersectByPolygon(sdeNames[i], wktPolygon, fields, dbSource));
			}
		}
		return result;
	}

	@Override
	public List<Map<String, Object>> intersect(String layerName, String wktPolygon, String fields, String dbSource) {
		// The assert is checked only when assertions are enabled; otherwise a null layerName goes
		// on to the dao.
		assert layerName != null;
		if (dbSource == null) {
			dbSource = "";
		}
		if (fields == null) {
			fields = "*";
		}
		// A null or * field list means all fields and is passed as a null array; other lists are
		// split on commas without trimming, so "A, B" gives "A" and " B".
		String[] fieldArray = fields.equals("*") ? null : fields.split(",");
		return dao.intersectByPolygon(layerName, wktPolygon, fieldArray, dbSource);
	}

	/**
	 * 插入操作
	 *
	 * @param layerName
	 * @param values
	 * @param dataSource
	 */
	@Override
	public boolean insert(String layerName, Map<String, Object> values, String dataSource) {
		// Insert, update, delete, query and both searches pass their arguments unchanged to the
		// dao and return its result.
		return dao.insert(layerName, values, dataSource);
	}

	@Override
	public boolean update(String layerName, String primaryKey, Map<String, Object> values, String dataSource) {
		return dao.update(layerName, primaryKey, values, dataSource);
	}

	/**
	 * 删除操作
	 *
	 * @param layerName
	 * @param primaryKey
	 * @param dataSource
	 */
	@Override
	public boolean delete(String layerName, String primaryKey, String dataSource) {
		return dao.delete(layerName, primaryKey, dataSource);
	}

	/**
	 * 简单查询（可查询几何）
	 *
	 * @param layerName
	 * @param where
	 * @param fields
	 * @param containsGeometry
	 * @param dataSource
	 */
	@Override
	public List query(String layerName, String where, String[] fields, boolean containsGeometry, String dataSource) {
		return dao.query(layerName, where, fields, containsGeometry, dataSource);
	}

	/**
	 * 通过Wkt字符串来查询
	 *
	 * @param layerName
	 * @param wktString
	 * @param columns
	 * @param dataSource
	 */
	@Override
	public List query(String layerName, String wktString, String[] columns, String dataSource) {
		return dao.query(layerName, wktString, columns, dataSource);
	}

	/**
	 * 即时查询
	 *
	 * @param layerName
	 * @param fields
	 * @param keyword
	 */
	@Override
	public List immediateSearch(String layerName, String[] fields, String keyword) {
		return dao.immediateSearch(layerName, fields, keyword);
	}

	/**
	 * 全量查询
	 *
	 * @param layerName
	 * @param fields
	 * @param keyword
	 */
	@Override
	public List fullSearch(String layerName, String[] fields, String keyword) {
		return dao.fullSearch(layerName, fields, keyword);
	}

	/**
	 * 查询图层空间参考系统
	 * @param layerName
	 * @param dataSource
	 */
	@Override
	public CoordinateReferenceSystem getLayerCRS(String layerName, String dataSource) {
		// Depends on the dao being the SDEDaoImpl that initialize creates; the cast reaches its
		// getLayerCRS.
		return ((SDEDaoImpl) dao).getLayerCRS(layerName, dataSource);
	}
}
