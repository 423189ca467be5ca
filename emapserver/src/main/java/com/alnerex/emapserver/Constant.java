package com.alnerex.emapserver;

/**
 * Shared constants. Most values are configuration keys rather than the settings themselves, so
 * changing a string changes which entry is read. REGION_CODE_PREFIX ends in an underscore so a
 * region code can be appended directly. DEFAULT_SEARCH_COUNT is a plain result count.
 */
public final class Constant {

    // 默认编码
    public static final String UTF_8 = "utf-8";

    // 默认日期格式
    public static final String DEFAULT_DATE_FORMATE = "yyyy-MM-dd";

    // 默认配置文件
    public static final String MAP_CONFIG = "map.config";

    // 默认年份
    public static final String DEFAULT_YEAR = "default.year";

    // 默认区域
    public static final String DEFAULT_REGION_CODE = "default.regioncode";

    // 当前年份
    public static final String YEAR_CURRENT = "current";

    //当前区域
    public static final String REGION_CODE_PREFIX = "regionCode_";

    //空间服务类型
    public static final String SPATIAL_ENGINE = "spatial.engine";

    // emap主题
    public static final String EMAP_THEME = "emap.theme";

    // 分析类型
    public static final String ANALYSIS_CATEGORY = "analysisCatrgory";

    // 搜索
    public static final String SEARCH_CONFIG = "search.json";

    // 默认搜索条数
    public static final int DEFAULT_SEARCH_COUNT = 20;

    // 关键字
    public static final String KEY_WORD = "key";

    //供地地块图层名
    public static final String MAP_GDDK_LAYER = "map.gddk.layer";

    //登记地块图层名
    public static final String MAP_DJDK_LAYER = "map.djdk.layer";

    //信访地块图层
    public static final String MAP_XFDK_LAYER = "map.xfdk.layer";

    //监测图斑图层名
    public static final String MAP_JCTB_LAYER = "map.jctb.layer";

    //信息公开图层名
    public static final String MAP_XXGK_LAYER = "map.xxgk.layer";
    //违法用地图层
    public static final String MAP_WFYD_LAYER = "map.wfyd.layer";
    //用地巡查图层
    public static final String MAP_YDXC_LAYER = "map.ydxc.layer";
    //航拍地块图层
    public static final String MAP_HYDK_LAYER = "map.hydk.layer";
    //垃圾倒点选址图层名
    public static final String MAP_LBGD_LAYER="map.lbgd.layer";


    // sde监测图斑图层配置
    public static final String SDE_JCTB_LAYER = "sde.jctb.layer";

    /**
     * Like the layer entries above, this is the key under which the state field name is
     * configured, not the field name.
     */
    public static final String STATE_FIELD_NAME = "state.field.name";

}
