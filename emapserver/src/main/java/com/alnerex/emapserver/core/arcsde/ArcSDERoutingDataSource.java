/*
 * Forwards SDE connection borrowing and returning to whichever target data source the inherited
 * DynamicDataSource routing selects at the moment of each call.
 */
package com.alnerex.emapserver.core.arcsde;

import com.esri.sde.sdk.client.SeConnection;
import com.alnerex.emapserver.core.support.spring.DynamicDataSource;

public class ArcSDERoutingDataSource extends DynamicDataSource implements SDEDataSource {

    public SeConnection getSeConnection() throws Exception {
        return this.determineSdeTargetDataSource().getSeConnection();
    }

    /**
     * Routing is resolved again here, so the return reaches the pool it came from only while the
     * same target is selected as when the connection was borrowed.
     */
    public void returnSeConnection(SeConnection conn) {
        this.determineSdeTargetDataSource().returnSeConnection(conn);
    }

    private SDEDataSource determineSdeTargetDataSource() {
        // Every routed target must implement SDEDataSource, otherwise this cast throws
        // ClassCastException when called.
        return (SDEDataSource) super.determineTargetDataSource();
    }
}
