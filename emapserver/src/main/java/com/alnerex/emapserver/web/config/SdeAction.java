/*
 * Struts action that reads configuration from, stops and starts an SDE instance through
 * SDEManager, using server, port, password and database bound from request parameters. Each action
 * runs prepare, calls SDEManager, and replies through sendJson or sendOk. On SeException it logs
 * the SDK's error description and sends it with sendError.
 */
package com.alnerex.emapserver.web.config;

import com.esri.sde.sdk.client.SeException;
import com.alnerex.emapserver.core.web.BaseAction;
import com.alnerex.emapserver.service.SDEManager;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class SdeAction extends BaseAction {
    private String server;
    /**
     * Defaults apply when the request omits these values: port 5151 and database sde. Only start
     * uses database.
     */
    private int port = 5151;
    private String password;
    private String database = "sde";
    @Autowired
    private SDEManager sdeManager;

    public void config() throws IOException {
        prepare();
        try {
            this.sendJson(sdeManager.getConfiguration(server, port, password));
        } catch (SeException e) {
            // Only SeException is caught; any other exception from SDEManager propagates.
            logger.error("SDE异常【{}】", e.getSeError().getErrDesc());
            this.sendError(e.getSeError().getErrDesc());
        }
    }

    public void stop() throws IOException {
        prepare();
        try {
            sdeManager.stopInstance(server, port, password);
            this.sendOk("正在关闭sde");
        } catch (SeException e) {
            logger.error(e.getSeError().getErrDesc());
            this.sendError(e.getSeError().getErrDesc());
        }
    }

    public void start() throws IOException {
        prepare();
        try {
            sdeManager.startInstance(server, port, database, password);
            this.sendOk("已启动sde服务");
        } catch (SeException e) {
            logger.error(e.getSeError().getErrDesc());
            this.sendError(e.getSeError().getErrDesc());
        }
    }

    /**
     * Logs a blank server or password but does not stop the caller, so the SDEManager call still
     * runs with those values.
     */
    private void prepare() {
        if (empty(server)) logger.error("服务器地址不可为空");
        if (empty(password)) logger.error("sde密码不可为空");
    }

    private boolean empty(String value) {
        return StringUtils.isBlank(value);
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setDatabase(String database) {
        this.database = database;
    }
}
