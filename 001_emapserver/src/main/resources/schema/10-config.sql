-- 10-config.sql: map services, their functions (tool configurations), dictionaries and items

CREATE TABLE IF NOT EXISTS SERVICE (
    SERVICE_ID VARCHAR(64) PRIMARY KEY,
    SERVICE_NAME VARCHAR(200),
    SERVICE_URL VARCHAR(1000),
    SERVICE_TYPE VARCHAR(50),
    SERVICE_XZDM VARCHAR(20),
    SERVICE_YEAR VARCHAR(10),
    SERVICE_CATEGORY VARCHAR(100),
    SERVICE_BUSINESS_TYPE VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS FUNCTION (
    FUNCTION_ID VARCHAR(64) PRIMARY KEY,
    SERVICE_ID VARCHAR(64) NOT NULL REFERENCES SERVICE (SERVICE_ID) ON DELETE CASCADE,
    FUNCTION_TYPE VARCHAR(20) NOT NULL,
    FUNCTION_CONFIG CLOB,
    UNIQUE (SERVICE_ID, FUNCTION_TYPE)
);

CREATE TABLE IF NOT EXISTS DICT (
    DICT_ID VARCHAR(64) PRIMARY KEY,
    DICT_NAME VARCHAR(200),
    DICT_TITLE VARCHAR(200)
);

CREATE TABLE IF NOT EXISTS DICT_ITEM (
    ITEM_ID VARCHAR(64) PRIMARY KEY,
    DICT_ID VARCHAR(64) NOT NULL REFERENCES DICT (DICT_ID) ON DELETE CASCADE,
    ITEM_NAME VARCHAR(200),
    ITEM_TITLE VARCHAR(200),
    ITEM_VALUE CLOB
);

-- services of region 320100, year 2026
MERGE INTO SERVICE (SERVICE_ID, SERVICE_NAME, SERVICE_URL, SERVICE_TYPE, SERVICE_XZDM, SERVICE_YEAR, SERVICE_CATEGORY, SERVICE_BUSINESS_TYPE) KEY (SERVICE_ID) VALUES
    ('svc_jctb', '监测图斑', 'http://localhost:6080/arcgis/rest/services/320100/JCTB/MapServer', 'dynamic', '320100', '2026', 'business', 'jctb');
MERGE INTO SERVICE (SERVICE_ID, SERVICE_NAME, SERVICE_URL, SERVICE_TYPE, SERVICE_XZDM, SERVICE_YEAR, SERVICE_CATEGORY, SERVICE_BUSINESS_TYPE) KEY (SERVICE_ID) VALUES
    ('svc_dltb', '土地利用现状', 'http://localhost:6080/arcgis/rest/services/320100/DLTB/MapServer', 'dynamic', '320100', '2026', 'base', 'dltb');

-- tool configurations: FUNCTION_TYPE is Function.Type's id, FUNCTION_CONFIG holds configLayers
MERGE INTO FUNCTION (FUNCTION_ID, SERVICE_ID, FUNCTION_TYPE, FUNCTION_CONFIG) KEY (FUNCTION_ID) VALUES
    ('fn_jctb_search', 'svc_jctb', 'search', '{"configLayers":[{"layerIndex":0,"title":"监测图斑","fields":"JCBH,XZQMC,ZT"}]}');
MERGE INTO FUNCTION (FUNCTION_ID, SERVICE_ID, FUNCTION_TYPE, FUNCTION_CONFIG) KEY (FUNCTION_ID) VALUES
    ('fn_jctb_identify', 'svc_jctb', 'identify', '{"configLayers":[{"layerIndex":0,"title":"监测图斑","fields":"JCBH,XZQMC,ZT,PROID"}]}');
MERGE INTO FUNCTION (FUNCTION_ID, SERVICE_ID, FUNCTION_TYPE, FUNCTION_CONFIG) KEY (FUNCTION_ID) VALUES
    ('fn_jctb_location', 'svc_jctb', 'location', '{"configLayers":[{"layerIndex":0,"title":"监测图斑","field":"JCBH"}]}');
MERGE INTO FUNCTION (FUNCTION_ID, SERVICE_ID, FUNCTION_TYPE, FUNCTION_CONFIG) KEY (FUNCTION_ID) VALUES
    ('fn_jctb_edit', 'svc_jctb', 'edit', '{"configLayers":[{"layerIndex":0,"title":"监测图斑","layerName":"JCTB","fields":"JCBH,XZQMC,ZT"}]}');
MERGE INTO FUNCTION (FUNCTION_ID, SERVICE_ID, FUNCTION_TYPE, FUNCTION_CONFIG) KEY (FUNCTION_ID) VALUES
    ('fn_jctb_analysis', 'svc_jctb', 'analysis', '{"configLayers":[{"layerName":"DLTB","title":"地类图斑","returnFields":"DLBM,DLMC,ZLDWMC","groupDict":"analysisGroup_dltb"}]}');
MERGE INTO FUNCTION (FUNCTION_ID, SERVICE_ID, FUNCTION_TYPE, FUNCTION_CONFIG) KEY (FUNCTION_ID) VALUES
    ('fn_dltb_identify', 'svc_dltb', 'identify', '{"configLayers":[{"layerIndex":0,"title":"地类图斑","fields":"DLBM,DLMC,ZLDWMC"}]}');

-- region tree (MapServiceImpl): dict regionCode_<year>_<code>, an item per sub-region named by its code, value = WKT
MERGE INTO DICT (DICT_ID, DICT_NAME, DICT_TITLE) KEY (DICT_ID) VALUES ('dict_region_320100', 'regionCode_2026_320100', '南京市');
MERGE INTO DICT (DICT_ID, DICT_NAME, DICT_TITLE) KEY (DICT_ID) VALUES ('dict_region_320102', 'regionCode_2026_320102', '玄武区');
MERGE INTO DICT_ITEM (ITEM_ID, DICT_ID, ITEM_NAME, ITEM_TITLE, ITEM_VALUE) KEY (ITEM_ID) VALUES
    ('item_320102', 'dict_region_320100', '320102', '玄武区', 'POLYGON ((118.79 32.03, 118.90 32.03, 118.90 32.10, 118.79 32.10, 118.79 32.03))');
MERGE INTO DICT_ITEM (ITEM_ID, DICT_ID, ITEM_NAME, ITEM_TITLE, ITEM_VALUE) KEY (ITEM_ID) VALUES
    ('item_320104', 'dict_region_320100', '320104', '秦淮区', 'POLYGON ((118.76 31.98, 118.85 31.98, 118.85 32.03, 118.76 32.03, 118.76 31.98))');
MERGE INTO DICT_ITEM (ITEM_ID, DICT_ID, ITEM_NAME, ITEM_TITLE, ITEM_VALUE) KEY (ITEM_ID) VALUES
    ('item_320106', 'dict_region_320100', '320106', '鼓楼区', 'POLYGON ((118.70 32.03, 118.79 32.03, 118.79 32.11, 118.70 32.11, 118.70 32.03))');
MERGE INTO DICT_ITEM (ITEM_ID, DICT_ID, ITEM_NAME, ITEM_TITLE, ITEM_VALUE) KEY (ITEM_ID) VALUES
    ('item_320102001', 'dict_region_320102', '320102001', '梅园新村街道', 'POLYGON ((118.79 32.03, 118.84 32.03, 118.84 32.06, 118.79 32.06, 118.79 32.03))');
MERGE INTO DICT_ITEM (ITEM_ID, DICT_ID, ITEM_NAME, ITEM_TITLE, ITEM_VALUE) KEY (ITEM_ID) VALUES
    ('item_320102002', 'dict_region_320102', '320102002', '新街口街道', 'POLYGON ((118.79 32.06, 118.84 32.06, 118.84 32.10, 118.79 32.10, 118.79 32.06))');

-- analysis groups (AnalysisAction groupDict): each item names the dict holding that group's values
MERGE INTO DICT (DICT_ID, DICT_NAME, DICT_TITLE) KEY (DICT_ID) VALUES ('dict_analysis_dltb', 'analysisGroup_dltb', '地类分组');
MERGE INTO DICT (DICT_ID, DICT_NAME, DICT_TITLE) KEY (DICT_ID) VALUES ('dict_dltb_nyd', 'dltb_nyd', '农用地');
MERGE INTO DICT (DICT_ID, DICT_NAME, DICT_TITLE) KEY (DICT_ID) VALUES ('dict_dltb_jsyd', 'dltb_jsyd', '建设用地');
MERGE INTO DICT (DICT_ID, DICT_NAME, DICT_TITLE) KEY (DICT_ID) VALUES ('dict_dltb_wlyd', 'dltb_wlyd', '未利用地');
MERGE INTO DICT_ITEM (ITEM_ID, DICT_ID, ITEM_NAME, ITEM_TITLE, ITEM_VALUE) KEY (ITEM_ID) VALUES ('item_group_nyd', 'dict_analysis_dltb', 'dltb_nyd', '农用地', NULL);
MERGE INTO DICT_ITEM (ITEM_ID, DICT_ID, ITEM_NAME, ITEM_TITLE, ITEM_VALUE) KEY (ITEM_ID) VALUES ('item_group_jsyd', 'dict_analysis_dltb', 'dltb_jsyd', '建设用地', NULL);
MERGE INTO DICT_ITEM (ITEM_ID, DICT_ID, ITEM_NAME, ITEM_TITLE, ITEM_VALUE) KEY (ITEM_ID) VALUES ('item_group_wlyd', 'dict_analysis_dltb', 'dltb_wlyd', '未利用地', NULL);
MERGE INTO DICT_ITEM (ITEM_ID, DICT_ID, ITEM_NAME, ITEM_TITLE, ITEM_VALUE) KEY (ITEM_ID) VALUES ('item_dlbm_01', 'dict_dltb_nyd', '01', '耕地', '01');
MERGE INTO DICT_ITEM (ITEM_ID, DICT_ID, ITEM_NAME, ITEM_TITLE, ITEM_VALUE) KEY (ITEM_ID) VALUES ('item_dlbm_02', 'dict_dltb_nyd', '02', '园地', '02');
MERGE INTO DICT_ITEM (ITEM_ID, DICT_ID, ITEM_NAME, ITEM_TITLE, ITEM_VALUE) KEY (ITEM_ID) VALUES ('item_dlbm_03', 'dict_dltb_nyd', '03', '林地', '03');
MERGE INTO DICT_ITEM (ITEM_ID, DICT_ID, ITEM_NAME, ITEM_TITLE, ITEM_VALUE) KEY (ITEM_ID) VALUES ('item_dlbm_10', 'dict_dltb_jsyd', '10', '交通运输用地', '10');
MERGE INTO DICT_ITEM (ITEM_ID, DICT_ID, ITEM_NAME, ITEM_TITLE, ITEM_VALUE) KEY (ITEM_ID) VALUES ('item_dlbm_20', 'dict_dltb_jsyd', '20', '城镇村及工矿用地', '20');
MERGE INTO DICT_ITEM (ITEM_ID, DICT_ID, ITEM_NAME, ITEM_TITLE, ITEM_VALUE) KEY (ITEM_ID) VALUES ('item_dlbm_12', 'dict_dltb_wlyd', '12', '其他土地', '12');
