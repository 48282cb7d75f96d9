/*
 * Runs one inventory pass against an open vCenter session and returns the search results keyed by
 * type name. It reads the server's about record, searches every supported entity type from the
 * root folder, and logs host and VM counts. Any exception, or an empty result from either lookup,
 * yields null instead of a map, so callers must check for null.
 */
package com.calvodex.servicedesk.asset.vmware;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServiceInstance;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.Folder;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.ManagedEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VMwareInventorySync {
    /**
     * Set by the public constructor; inventorySync uses its own deviceName argument, not this
     * field.
     */
    String deviceName = null;
    private static final Logger LOG = Logger.getLogger(VMwareInventorySync.class.getName());

    private VMwareInventorySync() {
    }

    public VMwareInventorySync(String deviceName) throws Exception {
        this.deviceName = deviceName;
    }

    /**
     * Returns the map from getServerEntitiesData unchanged; the about map is only checked for
     * emptiness and then dropped.
     */
    public Map<String, ManagedEntity[]> inventorySync(ServiceInstance si, String deviceName) {
        Map<String, ManagedEntity[]> entityObjects = Collections.EMPTY_MAP;
        Map serverAboutInfo = Collections.EMPTY_MAP;
        try {
            serverAboutInfo = VMwareAPIUtil.getServerAboutInfo(si, deviceName);
            entityObjects = getServerEntitiesData(si, deviceName);
        } catch (Exception e) {
            LOG.log(Level.INFO, "Problem in getting server inventory data:", e);
            return null;
        }
        // Both lookups must give data. An entity fetch that failed inside getServerEntitiesData
        // reaches the catch above as an exception, not this point.
        if (entityObjects.isEmpty() || serverAboutInfo.isEmpty()) {
            LOG.log(Level.INFO, "No inventory data found for vcenter server:");
            return null;
        }
        // Keys are the literal type names from getSupportedEntityTypes, so renaming an entry there
        // makes these lookups return null and leaves the counts at zero.
        ManagedEntity[] vmEntities = entityObjects.get("VirtualMachine");
        ManagedEntity[] hostEntities = entityObjects.get("HostSystem");
        int totalVMs = 0, totalHosts = 0;
        if (vmEntities != null && vmEntities.length != 0) {
            totalVMs = vmEntities.length;
        }
        if (hostEntities != null && hostEntities.length != 0) {
            totalHosts = hostEntities.length;
        }
        LOG.log(Level.INFO, "VMware Discovery : API Objects Returned :HostSystem's -> ".concat(String.valueOf(totalHosts)).concat(" && VirtualMachines's -> ").concat(String.valueOf(totalVMs)));
        return entityObjects;
    }

    /**
     * serverMOName is not read. The map holds one key per requested type, so with the twelve-entry
     * list it is empty only if the type list itself is empty.
     */
    public static Map<String, ManagedEntity[]> getServerEntitiesData(ServiceInstance si, String serverMOName) throws Exception {
        Folder rootFolder = si.getRootFolder();
        // Errors here go to the caller, which logs them with their cause.
        Map<String, ManagedEntity[]> mEntityList = VMwareAPIUtil.getServerEntities(rootFolder, getSupportedEntityTypes());
        if (mEntityList.isEmpty()) {
            LOG.log(Level.INFO, "VMware API : No ManagedEntity received from vCenter");
            return Collections.EMPTY_MAP;
        }
        LOG.log(Level.INFO, "VMware API : Got the supported entities from vCenter::totalCount:".concat(String.valueOf(mEntityList.size())));
        return mEntityList;
    }

    /**
     * Builds a new mutable list on each call, so callers may change it without affecting later
     * passes; the list order sets the search order.
     */
    public static ArrayList<String> getSupportedEntityTypes() {
        return new ArrayList<>(Arrays.asList("Folder", "ComputeResource", "Datacenter", "ResourcePool", "HostSystem", "VirtualMachine", "Datastore", "Network", "DistributedVirtualPortgroup", "VmwareDistributedVirtualSwitch", "VirtualApp", "ClusterComputeResource"));
    }
}
