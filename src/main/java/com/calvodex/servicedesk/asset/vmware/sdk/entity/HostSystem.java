package com.calvodex.servicedesk.asset.vmware.sdk.entity;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.vmware.vim25.ManagedObjectReference;

/**
 * Wraps one ESX host by its reference. Its properties load through ManagedEntity.getData.
 */
public class HostSystem extends ManagedEntity {

    /**
     * The reference comes first here, the reverse of ManagedEntity's constructor.
     */
    public HostSystem(ManagedObjectReference mor, ServerConnection sc) {
        super(sc, mor);
    }
}
