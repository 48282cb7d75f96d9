/*
 * Extends the network entity with a distributed portgroup's configuration, key and port keys.
 * getData fills it in three layers over one shared map. setDVPortgroupProps takes portgroup keys
 * out of the fetched map, setNetworkProps from the parent class then handles network keys, and
 * setManagedEntityProps gets whatever is still left. Each later layer runs only while the map is
 * non-empty.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.entity;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.calvodex.servicedesk.asset.vmware.sdk.util.VMwareSDKUtil;
import com.vmware.vim25.ArrayOfString;
import com.vmware.vim25.DVPortgroupConfigInfo;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import java.util.Iterator;
import java.util.Map;

public class DistributedVirtualPortgroup extends Network {
    DVPortgroupConfigInfo config;
    String key;
    String[] portKeys;
    public DistributedVirtualPortgroup(ManagedObjectReference mor, ServerConnection sc) {
        super(mor,sc);
    }

    public DVPortgroupConfigInfo getConfig() {
        return config;
    }

    public void setConfig(DVPortgroupConfigInfo config) {
        this.config = config;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String[] getPortKeys() {
        return portKeys;
    }

    public void setPortKeys(String[] portKeys) {
        this.portKeys = portKeys;
    }

    /**
     * The emptiness test is repeated so that the second check sees the map after the network pass;
     * if that pass used every remaining key, the base-class call is skipped.
     */
    @Override
    public void getData(String... requiredProps) throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg {
        Folder rootFolder = service.getServiceInstance().getRootFolder();
        Map<String, Object> dvportgroupProps = VMwareSDKUtil.getDataFromParent(this.getMOR(), rootFolder,
                "DistributedVirtualPortgroup",requiredProps);
        this.setDVPortgroupProps(dvportgroupProps);
        if (!dvportgroupProps.isEmpty()) {
            this.setNetworkProps(dvportgroupProps);
        }
        if (!dvportgroupProps.isEmpty()) {
            this.setManagedEntityProps(dvportgroupProps);
        }
    }

    /**
     * Handled keys are removed from the caller's map so later passes see only the rest; the key
     * value is cast directly to String.
     */
    public void setDVPortgroupProps(Map<String, Object> dvportgroupProps) {
        Iterator<Map.Entry<String, Object>> iterator = dvportgroupProps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            boolean found = false;
            switch (entry.getKey()) {
                case "config":
                    this.config = (DVPortgroupConfigInfo) entry.getValue();
                    found = true;
                    break;
                case "key":
                    this.key = (String) entry.getValue();
                    found = true;
                    break;
                case "portKeys":
                    // The server sends the list wrapped in an ArrayOfString.
                    this.portKeys = ((ArrayOfString) entry.getValue()).getString().toArray(new String[0]);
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
