/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeInstance (server
 * administration): an instance (server + instance name) is kept in memory with its state;
 * it starts stopped, start and stop switch it.
 */
package com.esri.sde.sdk.client;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SeInstance {
    private static final Map<String, SeInstanceConfiguration> INSTANCES = new ConcurrentHashMap<String, SeInstanceConfiguration>();

    private final SeInstanceConfiguration state;

    public SeInstance(String server, String instance) throws SeException {
        if (server == null || server.trim().length() == 0) throw new SeException("server name is empty");
        SeInstanceConfiguration fresh = new SeInstanceConfiguration(server, instance);
        SeInstanceConfiguration known = INSTANCES.putIfAbsent(server + ":" + instance, fresh);
        state = known == null ? fresh : known;
    }

    /**
     * Any non-empty password is accepted and no server process starts; only the shared in-memory
     * state changes, whereas ArcSDE administration acts on the real service.
     */
    public void start(String user, String password) throws SeException {
        synchronized (state) {
            if (password == null || password.length() == 0) throw new SeException("password is empty");
            if (state.running) throw new SeException("instance " + state.instance + " on " + state.server + " is already running");
            state.running = true;
            state.user = user;
            state.startTime = new Date();
        }
    }

    /**
     * The password is ignored here, so stop succeeds with any value once the instance is running.
     */
    public void stop(String password) throws SeException {
        synchronized (state) {
            if (!state.running) throw new SeException("instance " + state.instance + " on " + state.server + " is not running");
            state.running = false;
            state.startTime = null;
        }
    }

    public SeInstanceConfiguration getConfiguration() throws SeException {
        synchronized (state) {
            SeInstanceConfiguration copy = new SeInstanceConfiguration(state.server, state.instance);
            copy.running = state.running;
            copy.user = state.user;
            copy.startTime = state.startTime;
            return copy;
        }
    }

    public static class SeInstanceConfiguration {
        private final String server;
        private final String instance;
        private boolean running;
        private String user;
        private Date startTime;

        SeInstanceConfiguration(String server, String instance) {
            this.server = server;
            this.instance = instance;
        }

        public String getServer() {
            return server;
        }

        public String getInstance() {
            return instance;
        }

        public boolean isRunning() {
            return running;
        }

        public String getUser() {
            return user;
        }

        public Date getStartTime() {
            return startTime;
        }
    }
}
