package com.alnerex.emapserver.entity;

/**
 * 地图服务日志
 */

public final class Log {

    /**
     * 日志主键
     */
    private String id;

    /**
     * 操作类型
     */
    private String operaType;
    /**
     * 操作明细
     */
    private String operaDetail;
    /**
     * 备注信息
     */
    private String bz;


}
