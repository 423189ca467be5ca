package com.alnerex.emapserver.service;

import com.esri.sde.sdk.client.SeException;
import com.esri.sde.sdk.client.SeLayer;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * 几何与坐标系服务.
 */
public interface GeometryService {

    /**
     * 图层的空间参考.
     */
    CoordinateReferenceSystem getSeLayerCRS(SeLayer layer) throws SeException;

    /**
     * 把要素(SHAPE为WKT, 其余为属性)写成shp并打包.
     *
     * @param path     文件路径(不含扩展名), 生成path.zip
     * @param features 要素列表
     * @param crs      坐标系, 写入.prj
     * @return zip文件
     */
    File createShpZip(String path, List features, CoordinateReferenceSystem crs) throws IOException;
}
