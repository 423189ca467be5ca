package com.alnerex.emapserver.service;

import com.esri.sde.sdk.client.SeException;
import com.esri.sde.sdk.client.SeInstance;

/**
 * Instances are addressed by server and port; stop and configuration lookups also take the password.
 */
public interface SDEManager {

    SeInstance getInstance(String server, int port)throws SeException ;
    void startInstance(String server, int port, String user, String passwd) throws SeException;
    void stopInstance(String server, int port, String password) throws SeException;

    SeInstance.SeInstanceConfiguration getConfiguration(String hostname, int port, String password) throws SeException;
}
