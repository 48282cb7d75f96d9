/*
 * Represents a vSphere resource pool, filled from one fetched property map in two passes. getData
 * asks for properties of the "ResourcePool" type, and setResourcePoolProps stores and removes the
 * keys this class owns. If the leftover map is not empty, it goes to setManagedEntityProps.
 * VirtualApp calls setResourcePoolProps as its middle pass, so this method also sees maps fetched
 * for that subclass. Child pools and virtual machines arrive as reference lists and become
 * ResourcePool and VirtualMachine wrappers on the same connection, each list capped at
 * VMwareSDKUtil.MAXMO_COUNT.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.entity;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.calvodex.servicedesk.asset.vmware.sdk.util.VMwareSDKUtil;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.ArrayOfResourceConfigSpec;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ResourceConfigSpec;
import com.vmware.vim25.ResourcePoolRuntimeInfo;
import com.vmware.vim25.ResourcePoolSummary;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ResourcePool extends ManagedEntity {

    ResourceConfigSpec[] childConfiguration;
    ResourceConfigSpec config;
    String namespace;
    ComputeResource owner;
    /**
     * Child pool wrappers, at most MAXMO_COUNT of them, each holding only its reference until its
     * own getData runs.
     */
    ResourcePool[] resourcePool;
    ResourcePoolRuntimeInfo runtime;
    /**
     * Filled from the "summary" key only when this class's pass sees that key; in a VirtualApp the
     * key is taken earlier and stored in vAppSummary instead.
     */
    ResourcePoolSummary summary;
    VirtualMachine[] vm;
    private static final Logger LOG = Logger.getLogger(ResourcePool.class.getName());

    public ResourcePool(ManagedObjectReference mor, ServerConnection sc) {
        super(sc, mor);
    }

    public ResourceConfigSpec[] getChildConfiguration() {
        return childConfiguration;
    }

    public void setChildConfiguration(ResourceConfigSpec[] childConfiguration) {
        this.childConfiguration = childConfiguration;
    }

    public ResourceConfigSpec getConfig() {
        return config;
    }

    public void setConfig(ResourceConfigSpec config) {
        this.config = config;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public ComputeResource getOwner() {
        return owner;
    }

    public void setOwner(ComputeResource owner) {
        this.owner = owner;
    }

    public ResourcePool[] getResourcePools() {
        return resourcePool;
    }

    public void setResourcePool(ResourcePool[] resourcePool) {
        this.resourcePool = resourcePool;
    }

    public void setRuntime(ResourcePoolRuntimeInfo runtime) {
        this.runtime = runtime;
    }

    public ResourcePoolSummary getSummary() {
        return summary;
    }

    public void setSummary(ResourcePoolSummary summary) {
        this.summary = summary;
    }

    public VirtualMachine[] getVMs() {
        return vm;
    }

    public void setVm(VirtualMachine[] vm) {
        this.vm = vm;
    }

    @Override
    public void getData(String... requiredProps) throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg {
        Folder rootFolder = service.getServiceInstance().getRootFolder();
        Map<String, Object> resourcePoolProps = VMwareSDKUtil.getDataFromParent(getMOR(), rootFolder, "ResourcePool", requiredProps);
        // Runs first so the keys this class owns are removed before the ManagedEntity pass; if
        // that pass ran first, it would log every resource-pool key as unknown.
        setResourcePoolProps(resourcePoolProps);
        if (!resourcePoolProps.isEmpty()) {
            setManagedEntityProps(resourcePoolProps);
        }
    }

    /**
     * Unhandled keys stay in the map, without logging, for the next pass; removal goes through the
     * iterator, so the map must be mutable.
     */
    public void setResourcePoolProps(Map<String, Object> resourcePoolProps) {
        Iterator<Map.Entry<String, Object>> iterator = resourcePoolProps.entrySet().iterator();
        int maxMOcount = VMwareSDKUtil.MAXMO_COUNT;
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            boolean found = false;
            switch (entry.getKey()) {
                case "childConfiguration":
                    // The value is expected as an ArrayOfResourceConfigSpec wrapper; toArray
                    // copies its list into a new array of the list's size.
                    this.childConfiguration = ((ArrayOfResourceConfigSpec) entry.getValue()).getResourceConfigSpec().toArray(new ResourceConfigSpec[0]);
                    found = true;
                    break;
                case "config":
                    this.config = (ResourceConfigSpec) entry.getValue();
                    found = true;
                    break;
                case "runtime":
                    this.runtime = (ResourcePoolRuntimeInfo) entry.getValue();
                    found = true;
                    break;
                case "summary":
                    this.summary = (ResourcePoolSummary) entry.getValue();
                    found = true;
                    break;
                case "namespace":
                    this.namespace = (String) entry.getValue();
                    found = true;
                    break;
                case "vm":
                    ArrayOfManagedObjectReference vmArray = (ArrayOfManagedObjectReference) entry.getValue();
                    // A null list is consumed without touching vm, so an earlier value is kept.
                    if (vmArray != null) {
                        List<ManagedObjectReference> vmMoref = vmArray.getManagedObjectReference();
                        int vmCount = vmMoref.size();
                        // Keeps references 0 to min(count, cap) minus 1; for example, 12
                        // references under a cap of 10 give ten wrappers and one INFO line.
                        this.vm = new VirtualMachine[Math.min(vmCount, maxMOcount)];
                        for (int i = 0; i < vm.length; i++) {
                            vm[i] = new VirtualMachine(vmMoref.get(i), service);
                        }
                        if (vmCount > maxMOcount) {
                            LOG.log(Level.INFO, "Only 100 VM is added,Need to change the Max limit");
                        }
                    }
                    found = true;
                    break;
                case "resourcePool":
                    ArrayOfManagedObjectReference rPoolArray = (ArrayOfManagedObjectReference) entry.getValue();
                    if (rPoolArray != null) {
                        List<ManagedObjectReference> rPoolRef = rPoolArray.getManagedObjectReference();
                        int rPoolCount = rPoolRef.size();
                        // Every child reference becomes a ResourcePool wrapper, since the
                        // reference's type is not inspected here. The same null and cap rules as
                        // in the "vm" case apply.
                        this.resourcePool = new ResourcePool[Math.min(rPoolCount, maxMOcount)];
                        for (int i = 0; i < resourcePool.length; i++) {
                            resourcePool[i] = new ResourcePool(rPoolRef.get(i), service);
                        }
                        if (rPoolCount > maxMOcount) {
                            LOG.log(Level.INFO, "Only 100 Resource Pool is added,Need to change the Max limit");
                        }
                    }
                    found = true;
                    break;
                default:
                    break;
            }
            if (found) {
                iterator.remove();
            }
        }
    }
}
