/*
 * Runtime error for spatial data access whose message is built as "[type][method] reason", or
 * "[method] reason" without an engine type.
 */
package com.alnerex.emapserver.core.event;

import com.esri.sde.sdk.client.SeError;

/**
 * 空间数据访问异常, 消息为"[引擎][操作] 原因"或"[操作] 原因".
 */
public class GISDaoException extends RuntimeException {

    /** 出错的数据源操作 */
    public enum Method {
        DS_RETURN
    }

    /** 空间引擎类型 */
    public enum Type {
        ARC_SDE
    }

    /**
     * SeError details become the reason, with the engine fixed to ARC_SDE, e.g.
     * "[ARC_SDE][DS_RETURN] SDE错误[code]：description".
     */
    public GISDaoException(String method, SeError error) {
        this(method, formateSeError(error), Type.ARC_SDE);
    }

    public GISDaoException(String method, String message) {
        super("[" + method + "] " + message);
    }

    public GISDaoException(String method, String message, Type type) {
        super("[" + type + "][" + method + "] " + message);
    }

    /**
     * SDE错误转为文字: 错误码与描述.
     */
    public static String formateSeError(SeError error) {
        return "SDE错误[" + error.getSdeError() + "]：" + error.getErrDesc();
    }
}
