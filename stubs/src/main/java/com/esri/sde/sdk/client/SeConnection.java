/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeConnection:
 * a JDBC connection to the database holding the layer tables (database = the JDBC URL).
 * Layers and their registration come from the table SDE_LAYER_REGISTRY
 * (LAYER_NAME, SRTEXT, MULTIVERSION); transactions are the JDBC ones.
 */
package com.esri.sde.sdk.client;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SeConnection {
    private final String server;
    private final String instance;
    final Connection jdbc;

    /**
     * Only database is used to connect, as a JDBC URL; server and instance are just stored for the
     * getters, unlike the ArcSDE SDK, whose constructor opens a session with the SDE service named
     * by server and instance.
     */
    public SeConnection(String server, String instance, String database, String user, String password) throws SeException {
        this.server = server;
        this.instance = instance;
        try {
            jdbc = DriverManager.getConnection(database, user, password);
        } catch (SQLException e) {
            throw new SeException(e);
        }
    }

    public String getServer() throws SeException {
        return server;
    }

    public String getInstance() throws SeException {
        return instance;
    }

    public void startTransaction() throws SeException {
        try {
            jdbc.setAutoCommit(false);
        } catch (SQLException e) {
            throw new SeException(e);
        }
    }

    public void commitTransaction() throws SeException {
        try {
            jdbc.commit();
            jdbc.setAutoCommit(true);
        } catch (SQLException e) {
            throw new SeException(e);
        }
    }

    public void rollbackTransaction() throws SeException {
        try {
            jdbc.rollback();
            jdbc.setAutoCommit(true);
        } catch (SQLException e) {
            throw new SeException(e);
        }
    }

    public void close() throws SeException {
        try {
            jdbc.close();
        } catch (SQLException e) {
            throw new SeException(e);
        }
    }

    /** The versions kept by the stand-in (only DEFAULT); the where clause is not evaluated. */
    public SeVersion[] getVersionList(String where) throws SeException {
        return SeVersion.list();
    }

    public List<SeLayer> getLayers() throws SeException {
        List<SeLayer> layers = new ArrayList<SeLayer>();
        try (Statement st = jdbc.createStatement();
             ResultSet rs = st.executeQuery("SELECT LAYER_NAME, SRTEXT FROM SDE_LAYER_REGISTRY ORDER BY LAYER_NAME")) {
            while (rs.next()) layers.add(new SeLayer(rs.getString(1), rs.getString(2)));
        } catch (SQLException e) {
            throw new SeException(e);
        }
        return layers;
    }

    public List<SeRegistration> getRegisteredTables() throws SeException {
        List<SeRegistration> tables = new ArrayList<SeRegistration>();
        try (Statement st = jdbc.createStatement();
             ResultSet rs = st.executeQuery("SELECT LAYER_NAME, MULTIVERSION FROM SDE_LAYER_REGISTRY ORDER BY LAYER_NAME")) {
            while (rs.next()) tables.add(new SeRegistration(rs.getString(1), rs.getBoolean(2)));
        } catch (SQLException e) {
            throw new SeException(e);
        }
        return tables;
    }

    /** Runs an edit statement with its values; answers the number of rows changed. */
    int execute(String sql, Object[] values) throws SeException {
        try (PreparedStatement ps = jdbc.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new SeException(e);
        }
    }
}
