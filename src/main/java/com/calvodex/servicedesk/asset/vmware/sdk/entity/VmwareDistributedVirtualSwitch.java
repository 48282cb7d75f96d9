/*
 * Loads distributed virtual switch properties under the "VmwareDistributedVirtualSwitch" type
 * name, searching from the root folder. The same map goes to the switch-level setter first, then
 * to the ManagedEntity setter.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.entity;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.calvodex.servicedesk.asset.vmware.sdk.util.VMwareSDKUtil;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import java.util.Map;

public class VmwareDistributedVirtualSwitch extends DistributedVirtualSwitch{

    public VmwareDistributedVirtualSwitch(ManagedObjectReference mor, ServerConnection sc) {
        super(mor, sc);
    }
    
    @Override
    public void getData(String...requiredProps) throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg {
        Folder rootFolder = service.getServiceInstance().getRootFolder();
        Map<String, Object> vmwareDVSwitchProps = VMwareSDKUtil.getDataFromParent(this.getMOR(), rootFolder, "VmwareDistributedVirtualSwitch", requiredProps);
        // An empty result skips both setters, so fields already set stay unchanged.
        if(!vmwareDVSwitchProps.isEmpty()) {
            this.setDistributedVirtualSwitchProps(vmwareDVSwitchProps);
        }
        // The map is tested again after the switch-level setter runs, so the ManagedEntity setter
        // runs only if entries remain at that point.
        if (!vmwareDVSwitchProps.isEmpty()) {
            this.setManagedEntityProps(vmwareDVSwitchProps);
        }
    }
    
}
