/*
 * Pairs a server connection with one managed object reference, the base that every entity wrapper
 * here builds on.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.entity;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.VimPortType;

public class ManagedObject {

    ServerConnection service;
    ManagedObjectReference mor;

    public ManagedObject(ServerConnection service, ManagedObjectReference mor) {
        this.service = service;
        this.mor = mor;
    }

    public ManagedObjectReference getMOR() {
        return this.mor;
    }

    public ServerConnection getServerConnection() {
        return this.service;
    }

    /**
     * Asks the connection on each call rather than storing the port.
     */
    public VimPortType getVimService() {
        return this.service.getVimService();
    }
}
