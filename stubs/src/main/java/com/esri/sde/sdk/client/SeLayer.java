/*
 * Stand-in replacing the ArcSDE Java SDK class com.esri.sde.sdk.client.SeLayer:
 * a table registered in SDE_LAYER_REGISTRY with its coordinate system (SRTEXT, a WKT);
 * its shape column is SHAPE.
 */
package com.esri.sde.sdk.client;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SeLayer {
    private String tableName;
    private final SeCoordinateReference coordRef = new SeCoordinateReference();

    /**
     * spatialColumn is ignored: the layer is found by name alone, case-insensitively, whereas
     * ArcSDE identifies a layer by table and spatial column.
     */
    public SeLayer(SeConnection connection, String layerName, String spatialColumn) throws SeException {
        try (PreparedStatement ps = connection.jdbc.prepareStatement(
                "SELECT LAYER_NAME, SRTEXT FROM SDE_LAYER_REGISTRY WHERE UPPER(LAYER_NAME) = UPPER(?)")) {
            ps.setString(1, layerName);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) throw new SeException("layer " + layerName + " is not registered");
                tableName = rs.getString(1);
                coordRef.setCoordSysByDescription(rs.getString(2));
            }
        } catch (SQLException e) {
            throw new SeException(e);
        }
    }

    SeLayer(String tableName, String srtext) throws SeException {
        this.tableName = tableName;
        coordRef.setCoordSysByDescription(srtext);
    }

    public String getTableName() {
        return tableName;
    }

    public SeCoordinateReference getCoordRef() {
        return coordRef;
    }
}
