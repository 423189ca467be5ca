-- 30-work.sql: workflow BGDC records, operation monitor, role permissions, file store

-- 变更调查记录 (BgdcRecordDao, sqlmap bgdc): one row per workflow instance (proid)
CREATE TABLE IF NOT EXISTS BGDC_RECORD (
    PROID VARCHAR(64) PRIMARY KEY,
    JCBH VARCHAR(64),
    JCMJ DOUBLE,
    TBLX VARCHAR(100),
    FHGHMJ DOUBLE,
    BFHGHMJ DOUBLE,
    NYDMJ DOUBLE,
    GDMJ DOUBLE,
    WLYDMJ DOUBLE,
    JSYDMJ DOUBLE,
    DLTBZL VARCHAR(4000)
);

-- 用户操作日志 (MonitorDao, sqlmap monitor); list conditions name the columns (e.g. user_name)
CREATE TABLE IF NOT EXISTS MONITOR (
    ID VARCHAR(64) PRIMARY KEY,
    ORGAN_NAME VARCHAR(500),
    ROLE_NAME VARCHAR(500),
    USER_NAME VARCHAR(100),
    OPERA_TIME TIMESTAMP,
    OPERA_TYPE VARCHAR(100),
    OPERA_DETAIL VARCHAR(4000),
    BZ VARCHAR(4000)
);

-- 角色授权 (PermissionDao, sqlmap perm)
CREATE TABLE IF NOT EXISTS PERMISSION (
    ID VARCHAR(64) PRIMARY KEY,
    RESOURCE_KEY VARCHAR(100),
    ROLE_ID VARCHAR(64),
    OPERATION VARCHAR(100)
);

-- 文件存储 (FileStoreDao, sqlmap filestore); PATH is relative to setting filestore.location
CREATE TABLE IF NOT EXISTS FILESTORE (
    ID VARCHAR(64) PRIMARY KEY,
    PARENT_ID VARCHAR(64),
    FILE_NAME VARCHAR(500),
    PATH VARCHAR(1000)
);

-- seed: operations on two days (the statistics page reads the first day), one grant of a non-admin role
-- (r2 = 巡查员 of the platform stand-in, stubs/src/main/resources/plat-data.properties)
INSERT INTO MONITOR (ID, ORGAN_NAME, ROLE_NAME, USER_NAME, OPERA_TIME, OPERA_TYPE, OPERA_DETAIL, BZ)
    SELECT 'seed-monitor-1', '市国土资源局', '系统管理员', 'admin', TIMESTAMP '2025-01-06 09:00:00', '登录', NULL, NULL FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM SEEDED WHERE SCRIPT = '30-work');
INSERT INTO MONITOR (ID, ORGAN_NAME, ROLE_NAME, USER_NAME, OPERA_TIME, OPERA_TYPE, OPERA_DETAIL, BZ)
    SELECT 'seed-monitor-2', '玄武分局', '巡查员', 'zhangsan', TIMESTAMP '2025-01-07 10:30:00', '查询', '查询监测图斑', NULL FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM SEEDED WHERE SCRIPT = '30-work');
INSERT INTO PERMISSION (ID, RESOURCE_KEY, ROLE_ID, OPERATION)
    SELECT 'seed-perm-1', 'bgdc', 'r2', 'edit' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM SEEDED WHERE SCRIPT = '30-work');

MERGE INTO SEEDED KEY (SCRIPT) VALUES ('30-work');
