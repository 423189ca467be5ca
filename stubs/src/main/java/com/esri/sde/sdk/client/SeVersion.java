/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeVersion:
 * named versions kept in memory (DEFAULT, at state 0 first); a version moves only to a child
 * of its current state.
 */
package com.esri.sde.sdk.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SeVersion {
    private static final Map<String, Long> STATES = new ConcurrentHashMap<String, Long>();

    static {
        STATES.put("DEFAULT", 0L);
    }

    private final String name;

    public SeVersion(SeConnection connection, String name) throws SeException {
        this.name = name;
    }

    public SeObjectId getStateId() {
        return new SeObjectId(STATES.get(name));
    }

    public void changeState(SeObjectId stateId) throws SeException {
        if (!STATES.replace(name, SeState.parentOf(stateId), stateId.longValue()))
            throw new SeException("state " + stateId + " is not a child of version " + name + "'s state");
    }

    static SeVersion[] list() throws SeException {
        SeVersion[] versions = new SeVersion[STATES.size()];
        int i = 0;
        for (String name : STATES.keySet()) versions[i++] = new SeVersion(null, name);
        return versions;
    }
}
