/*
 * Wraps a vSphere virtual machine managed object and holds the VM-specific properties read for it.
 * getData asks VMwareSDKUtil.getDataFromParent for the requested "VirtualMachine" properties,
 * searching from the connection's root folder. It hands the resulting map to setVMProps, which
 * stores each recognised entry and removes it from the map. Whatever entries remain go to the
 * inherited setManagedEntityProps. Properties that hold references to other managed objects become
 * wrapper objects sharing this entity's connection, and reference arrays are capped at
 * VMwareSDKUtil.MAXMO_COUNT.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.entity;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.calvodex.servicedesk.asset.vmware.sdk.util.VMwareSDKUtil;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.GuestInfo;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedEntityStatus;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ResourceConfigSpec;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.VirtualMachineCapability;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineFileLayoutEx;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.VirtualMachineSnapshotInfo;
import com.vmware.vim25.VirtualMachineStorageInfo;
import com.vmware.vim25.VirtualMachineSummary;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Each property field stays null until setVMProps receives its key. A later map without that key
 * leaves the earlier value in place.
 */
public class VirtualMachine extends ManagedEntity {

    ManagedEntityStatus guestHeartbeatStatus;
    VirtualMachineCapability capability;
    VirtualMachineConfigInfo config;
    GuestInfo guest;
    VirtualMachineFileLayoutEx layoutEx;
    ManagedEntity parentVApp;
    ResourceConfigSpec resourceConfig;
    ResourcePool resourcePool;
    /**
     * Snapshots, datastores and networks are stored only as wrappers built from their references,
     * and their own properties are not fetched here.
     */
    VirtualMachineSnapshot[] rootSnapshot;
    VirtualMachineSnapshotInfo snapshot;
    VirtualMachineStorageInfo storage;
    VirtualMachineSummary summary;
    /**
     * These arrays are read through getDatastores and getNetworks but written through setDatastore
     * and setNetwork.
     */
    Datastore[] datastore;
    Network[] network;

    /**
     * Filled only from the "runtime" key in setVMProps.
     */
    VirtualMachineRuntimeInfo runtime;

    private static final Logger LOG = Logger.getLogger(VirtualMachine.class.getName());

    /**
     * A <code>VirtualMachine</code> is a {@link ManagedEntity} representing a virtual machine.
     */
    public VirtualMachine(ManagedObjectReference mor, ServerConnection sc) {
        // The superclass takes the connection first and the reference second, the reverse of this
        // constructor's order.
        super(sc, mor);
    }

    public VirtualMachineCapability getCapability() {
        return capability;
    }

    public void setCapability(VirtualMachineCapability capability) {
        this.capability = capability;
    }

    public VirtualMachineConfigInfo getConfig() {
        return config;
    }

    public void setConfig(VirtualMachineConfigInfo config) {
        this.config = config;
    }

    public Datastore[] getDatastores() {
        return datastore;
    }

    public void setDatastore(Datastore[] datastore) {
        this.datastore = datastore;
    }

    public GuestInfo getGuest() {
        return guest;
    }

    public void setGuest(GuestInfo guest) {
        this.guest = guest;
    }

    public ManagedEntityStatus getGuestHeartbeatStatus() {
        return guestHeartbeatStatus;
    }

    public void setGuestHeartbeatStatus(ManagedEntityStatus guestHeartbeatStatus) {
        this.guestHeartbeatStatus = guestHeartbeatStatus;
    }

    public VirtualMachineFileLayoutEx getLayoutEx() {
        return layoutEx;
    }

    public void setLayoutEx(VirtualMachineFileLayoutEx layoutEx) {
        this.layoutEx = layoutEx;
    }

    public Network[] getNetworks() {
        return network;
    }

    public void setNetwork(Network[] network) {
        this.network = network;
    }

    public ManagedEntity getParentVApp() {
        return parentVApp;
    }

    public void setParentVApp(ManagedEntity parentVApp) {
        this.parentVApp = parentVApp;
    }

    public ResourceConfigSpec getResourceConfig() {
        return resourceConfig;
    }

    public void setResourceConfig(ResourceConfigSpec resourceConfig) {
        this.resourceConfig = resourceConfig;
    }

    public ResourcePool getResourcePool() {
        return resourcePool;
    }

    public void setResourcePool(ResourcePool resourcePool) {
        this.resourcePool = resourcePool;
    }

    public VirtualMachineSnapshot[] getRootSnapshot() {
        return rootSnapshot;
    }

    public void setRootSnapshot(VirtualMachineSnapshot[] rootSnapshot) {
        this.rootSnapshot = rootSnapshot;
    }

    public VirtualMachineSnapshotInfo getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(VirtualMachineSnapshotInfo snapshot) {
        this.snapshot = snapshot;
    }

    public VirtualMachineStorageInfo getStorage() {
        return storage;
    }

    public void setStorage(VirtualMachineStorageInfo storage) {
        this.storage = storage;
    }

    public VirtualMachineSummary getSummary() {
        return summary;
    }

    public void setSummary(VirtualMachineSummary summary) {
        this.summary = summary;
    }

    @Override
    public void getData(String... requiredProps) throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg {

        // The root folder is the starting point that getDataFromParent searches from to reach this
        // VM's reference.
        Folder rootFolder = service.getServiceInstance().getRootFolder();
        Map<String, Object> vmProps = VMwareSDKUtil.getDataFromParent(this.getMOR(), rootFolder, "VirtualMachine", requiredProps);
        // setVMProps removes the entries it recognises, so from here on vmProps holds only the
        // keys it left behind.
        setVMProps(vmProps);
        // This test runs after the VM-specific entries are removed. For example, a request for
        // only "config" and "summary" empties the map, so setManagedEntityProps is skipped.
        if (!vmProps.isEmpty()) {
            setManagedEntityProps(vmProps);
        }

    }

    /**
     * Dispatches each entry by property name and casts its value to the matching vim25 type. A key
     * with an unexpected value type throws ClassCastException. The map's iterator must support
     * remove, because handled entries are deleted from the caller's map in place.
     */
    public void setVMProps(Map<String, Object> vmProps) {
        Iterator<Map.Entry<String, Object>> iterator = vmProps.entrySet().iterator();
        // Upper bound on wrappers built for each reference-array property. For example, 130
        // datastores give an array of 100, and the other 30 are dropped with one INFO log.
        int maxMOcount = VMwareSDKUtil.MAXMO_COUNT;
        while (iterator.hasNext()) {
            // Set by every recognised case, including an array case whose value was null, so that
            // entry is removed as well.
            boolean found = false;
            Map.Entry<String, Object> entry = iterator.next();
            switch (entry.getKey()) {
                case "capability":
                    capability = (VirtualMachineCapability) entry.getValue();
                    found = true;
                    break;
                case "config":
                    config = (VirtualMachineConfigInfo) entry.getValue();
                    found = true;
                    break;
                case "datastore":
                    ArrayOfManagedObjectReference datastoreArray = (ArrayOfManagedObjectReference) entry.getValue();
                    // A null array value leaves the field as it was rather than clearing it.
                    if (datastoreArray != null) {
                        List<ManagedObjectReference> datastoremoRef = datastoreArray.getManagedObjectReference();
                        int datastoreCount = datastoremoRef.size();
                        // The wrapper array holds the first min(count, limit) references in list
                        // order. An empty list gives a zero-length array, not null.
                        datastore = new Datastore[Math.min(datastoreCount, maxMOcount)];
                        for (int i = 0; i < datastore.length; i++) {
                            datastore[i] = new Datastore(datastoremoRef.get(i), service);
                        }
                        // When the cap is hit, the surplus is logged once per property, not once
                        // per dropped reference.
                        if (datastoreCount > maxMOcount) {
                            LOG.log(Level.INFO, "Only 100 Datastore is added,Need to change the Max limit");
                        }
                    }
                    found = true;
                    break;
                case "guest":
                    guest = (GuestInfo) entry.getValue();
                    found = true;
                    break;
                case "guestHeartbeatStatus":
                    guestHeartbeatStatus = (ManagedEntityStatus) entry.getValue();
                    found = true;
                    break;
                case "layoutEx":
                    layoutEx = (VirtualMachineFileLayoutEx) entry.getValue();
                    found = true;
                    break;
                case "network":
                    ArrayOfManagedObjectReference networkArray = (ArrayOfManagedObjectReference) entry.getValue();
                    if (networkArray != null) {
                        List<ManagedObjectReference> networks = networkArray.getManagedObjectReference();
                        int networkCount = networks.size();
                        network = new Network[Math.min(networkCount, maxMOcount)];
                        for (int i = 0; i < network.length; i++) {
                            network[i] = new Network(networks.get(i), service);
                        }
                        if (networkCount > maxMOcount) {
                            LOG.log(Level.INFO, "Only 100 Network is added,Need to change the Max limit");
                        }
                    }
                    found = true;
                    break;
                case "parentVApp":
                    ManagedObjectReference parentvAppRef = (ManagedObjectReference) entry.getValue();
                    // The parent vApp reference is wrapped as a plain ManagedEntity, not a more
                    // specific subtype.
                    parentVApp = new ManagedEntity(service, parentvAppRef);
                    found = true;
                    break;
                case "resourceConfig":
                    resourceConfig = (ResourceConfigSpec) entry.getValue();
                    found = true;
                    break;
                case "resourcePool":
                    ManagedObjectReference rPool = (ManagedObjectReference) entry.getValue();
                    // ResourcePool takes the reference first and the connection second, like
                    // Datastore and Network. VirtualMachineSnapshot below takes them the other way
                    // round.
                    resourcePool = new ResourcePool(rPool, service);
                    found = true;
                    break;
                case "rootSnapshot":
                    ArrayOfManagedObjectReference vmSnapshotArray = (ArrayOfManagedObjectReference) entry.getValue();
                    if (vmSnapshotArray != null) {
                        List<ManagedObjectReference> vmSnapshots = vmSnapshotArray.getManagedObjectReference();
                        int snapshotCount = vmSnapshots.size();
                        rootSnapshot = new VirtualMachineSnapshot[Math.min(snapshotCount, maxMOcount)];
                        for (int i = 0; i < rootSnapshot.length; i++) {
                            rootSnapshot[i] = new VirtualMachineSnapshot(service, vmSnapshots.get(i));
                        }
                        if (snapshotCount > maxMOcount) {
                            LOG.log(Level.INFO, "Only 100 root snapshot is added,Need to change the Max limit");
                        }
                    }
                    found = true;
                    break;
                case "snapshot":
                    snapshot = (VirtualMachineSnapshotInfo) entry.getValue();
                    found = true;
                    break;
                case "storage":
                    storage = (VirtualMachineStorageInfo) entry.getValue();
                    found = true;
                    break;
                case "summary":
                    summary = (VirtualMachineSummary) entry.getValue();
                    found = true;
                    break;

                case "runtime":
                    runtime = (VirtualMachineRuntimeInfo) entry.getValue();
                    found = true;
                    break;
            }

            // Keys matched by no case stay in the map, and getData passes them on to
            // setManagedEntityProps.
            if (found) {
                iterator.remove();
            }
        }

    }
}
