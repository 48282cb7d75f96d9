/*
 * Models a distributed virtual switch: capability, configuration, network resource pools, runtime,
 * UUID, summary and its portgroups. getData fetches the switch's properties from the inventory
 * root. setDistributedVirtualSwitchProps takes and removes the switch-specific keys, and any left
 * over go to setManagedEntityProps. Portgroup references become DistributedVirtualPortgroup
 * objects on the same connection, capped at VMwareSDKUtil.MAXMO_COUNT, and are not loaded until
 * their own getData is called.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.entity;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.calvodex.servicedesk.asset.vmware.sdk.util.VMwareSDKUtil;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.DVSCapability;
import com.vmware.vim25.DVSConfigInfo;
import com.vmware.vim25.DVSNetworkResourcePool;
import com.vmware.vim25.DVSRuntimeInfo;
import com.vmware.vim25.DVSSummary;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DistributedVirtualSwitch extends ManagedEntity {
    DVSCapability capability;
    DVSConfigInfo config;
    DVSNetworkResourcePool[] networkResourcePool;
    /**
     * Holds at most the cap's worth of portgroups, in the order the server lists them.
     */
    DistributedVirtualPortgroup[] portgroup;
    DVSRuntimeInfo runtime;
    String uuid;
    DVSSummary summary;
    private static final Logger LOG = Logger.getLogger(DistributedVirtualSwitch.class.getName());

    public DistributedVirtualSwitch(ManagedObjectReference mor, ServerConnection sc) {
        super(sc,mor);
    }

    public DVSSummary getSummary() {
        return summary;
    }

    public DVSCapability getCapability() {
        return capability;
    }

    public void setCapability(DVSCapability capability) {
        this.capability = capability;
    }

    public DVSConfigInfo getConfig() {
        return config;
    }

    public void setConfig(DVSConfigInfo config) {
        this.config = config;
    }

    public DVSNetworkResourcePool[] getNetworkResourcePool() {
        return networkResourcePool;
    }

    public void setNetworkResourcePool(DVSNetworkResourcePool[] networkResourcePool) {
        this.networkResourcePool = networkResourcePool;
    }

    public DistributedVirtualPortgroup[] getPortgroup() {
        return portgroup;
    }

    public void setPortgroup(DistributedVirtualPortgroup[] portgroup) {
        this.portgroup = portgroup;
    }

    public void setRuntime(DVSRuntimeInfo runtime) {
        this.runtime = runtime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The switch-specific pass runs first, so the base class receives only keys not handled here,
     * and none at all if the map ends up empty.
     */
    @Override
    public void getData(String... requiredProps) throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg {
        Folder rootFolder = service.getServiceInstance().getRootFolder();
        Map<String, Object> dvswitchProps = VMwareSDKUtil.getDataFromParent(this.getMOR(), rootFolder,
                "DistributedVirtualSwitch", requiredProps);
        this.setDistributedVirtualSwitchProps(dvswitchProps);
        if (!dvswitchProps.isEmpty()) {
            this.setManagedEntityProps(dvswitchProps);
        }
    }

    /**
     * Makes a single pass over the map: each recognised key is stored and its entry deleted
     * through the iterator, so the caller's map shrinks to the keys the base class handles. Values
     * are cast without checks, so a value of the wrong type raises ClassCastException and stops
     * the pass with the remaining entries still in the map.
     */
    public void setDistributedVirtualSwitchProps(Map<String, Object> dvswitchProps) {
        Iterator<Map.Entry<String, Object>> iterator = dvswitchProps.entrySet().iterator();
        int maxMOcount = VMwareSDKUtil.MAXMO_COUNT;
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            boolean found = false;
            switch (entry.getKey()) {
                case "capability":
                    this.capability = (DVSCapability) entry.getValue();
                    found = true;
                    break;
                case "config":
                    this.config = (DVSConfigInfo) entry.getValue();
                    found = true;
                    break;
                case "networkResourcePool":
                    this.networkResourcePool = (DVSNetworkResourcePool[]) entry.getValue();
                    found = true;
                    break;
                case "runtime":
                    this.runtime=(DVSRuntimeInfo) entry.getValue();
                    found=true;
                    break;
                case "uuid":
                    this.uuid=(String) entry.getValue();
                    found=true;
                    break;
                case "summary":
                    this.summary= (DVSSummary) entry.getValue();
                    found=true;
                    break;
                case "portgroup":
                    ArrayOfManagedObjectReference portgroupArray =
                            (ArrayOfManagedObjectReference) entry.getValue();
                    // A null holder leaves portgroup unchanged, while the key is still removed.
                    if (portgroupArray != null) {
                        List<ManagedObjectReference> portgroupRef =
                                portgroupArray.getManagedObjectReference();
                        int portgroupCount = portgroupRef.size();
                        // The length is min(count, cap): 12 portgroups under a cap of 100 give an
                        // array of 12, while 180 give 100 plus an INFO message, and the rest are
                        // dropped.
                        this.portgroup = new DistributedVirtualPortgroup[Math.min(portgroupCount,maxMOcount)];
                        for (int i = 0; i < this.portgroup.length; i++) {
                            this.portgroup[i] = new DistributedVirtualPortgroup(portgroupRef.get(i), service);
                        }
                        if (portgroupCount > maxMOcount) {
                            LOG.log(Level.INFO,"Only 100 Distributed virtual switch is added,Need to change the Max limit");
                        }
                    }
                    found = true;
                    break;
                default:
                    break;
            }
            // Only handled keys are removed; unknown ones fall through to setManagedEntityProps.
            if (found) {
                iterator.remove();
            }
        }
    }
}
