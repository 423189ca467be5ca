/*
 * Wraps ArcSDE instance control: each method builds a new SeInstance from the server and port and
 * then calls start, stop or getConfiguration on it. No instance is cached between calls.
 */
package com.alnerex.emapserver.service.impl;

import com.alnerex.emapserver.service.SDEManager;
import com.esri.sde.sdk.client.SeException;
import com.esri.sde.sdk.client.SeInstance;

import org.springframework.stereotype.Service;

/**
 * SDE服务管理.
 */
@Service
public class SDEManagerImpl implements SDEManager {

    public SeInstance getInstance(String server, int port) throws SeException {
        // The port is passed as text, so 8000 becomes "8000".
        return new SeInstance(server, String.valueOf(port));
    }

    public void startInstance(String server, int port, String user, String passwd) throws SeException {
        getInstance(server, port).start(user, passwd);
    }

    public void stopInstance(String server, int port, String password) throws SeException {
        getInstance(server, port).stop(password);
    }

    public SeInstance.SeInstanceConfiguration getConfiguration(String hostname, int port, String password) throws SeException {
        return getInstance(hostname, port).getConfiguration();
    }
}
