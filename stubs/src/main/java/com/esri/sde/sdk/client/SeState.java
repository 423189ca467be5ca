/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeState:
 * numbered edit states kept in memory (state 0 is the closed base state); a new state is
 * created open as the child of another.
 */
package com.esri.sde.sdk.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class SeState {
    private static final AtomicLong LAST_ID = new AtomicLong();
    private static final Map<Long, Boolean> OPEN = new ConcurrentHashMap<Long, Boolean>();
    private static final Map<Long, Long> PARENT = new ConcurrentHashMap<Long, Long>();

    private SeObjectId id;

    public SeState(SeConnection connection) {
    }

    public SeState(SeConnection connection, SeObjectId id) throws SeException {
        this.id = id;
    }

    public SeObjectId getId() {
        return id;
    }

    public boolean isOpen() {
        return id != null && Boolean.TRUE.equals(OPEN.get(id.longValue()));
    }

    public void close() throws SeException {
        OPEN.put(id.longValue(), false);
    }

    public void create(SeObjectId parent) throws SeException {
        id = new SeObjectId(LAST_ID.incrementAndGet());
        PARENT.put(id.longValue(), parent.longValue());
        OPEN.put(id.longValue(), true);
    }

    static Long parentOf(SeObjectId id) {
        return PARENT.get(id.longValue());
    }
}
