/*
 * Represents a snapshot as a VirtualMachine subtype that adds its child snapshots and an owning
 * VM, both filled only through their setters. It keeps its own config field, which hides the
 * inherited one.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.entity;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.VirtualMachineConfigInfo;

/**
 * A <code>VirtualMachineSnapshot</code> represents a snapshot of the state of a virtual machine
 * at a certain point in time.
 */
public class VirtualMachineSnapshot extends VirtualMachine {

    VirtualMachineSnapshot[] childSnapshot;
    /**
     * getConfig and setConfig are overridden to use this field. setVMProps writes the inherited
     * field, so a "config" loaded via getData is not returned by this getConfig.
     */
    VirtualMachineConfigInfo config;
    VirtualMachine vm;

    public VirtualMachineSnapshot(ServerConnection sc, ManagedObjectReference mor) {
        // This constructor takes the connection first, then swaps the order for the VirtualMachine
        // constructor.
        super(mor, sc);
    }

    public VirtualMachineSnapshot[] getChildSnapshot() {
        return childSnapshot;
    }

    public void setChildSnapshot(VirtualMachineSnapshot[] childSnapshot) {
        this.childSnapshot = childSnapshot;
    }

    @Override
    public VirtualMachineConfigInfo getConfig() {
        return config;
    }

    @Override
    public void setConfig(VirtualMachineConfigInfo config) {
        this.config = config;
    }

    public VirtualMachine getVms() {
        return vm;
    }

    public void setVms(VirtualMachine vm) {
        this.vm = vm;
    }

}
