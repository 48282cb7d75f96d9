/*
 * Represents a vSphere network and fills its properties in two passes over one fetched map.
 * getData requests properties for the "Network" type, and setNetworkProps removes the keys it
 * handles. Whatever remains goes to setManagedEntityProps, which logs any key neither pass knows.
 * Host and virtual machine references become HostSystem and VirtualMachine wrappers on the same
 * connection, each list capped at VMwareSDKUtil.MAXMO_COUNT.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.entity;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.calvodex.servicedesk.asset.vmware.sdk.util.VMwareSDKUtil;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.NetworkSummary;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Network extends ManagedEntity {

    HostSystem[] host;
    /**
     * Hides ManagedEntity.name. Because setNetworkProps consumes the "name" key first, getData
     * fills only this field, and the overriding getName returns it.
     */
    String name;
    NetworkSummary summary;
    VirtualMachine[] vm;
    private static final Logger LOG = Logger.getLogger(Network.class.getName());

    public Network(ManagedObjectReference mor, ServerConnection sc) {
        super(sc, mor);
    }

    public HostSystem[] getHosts() {
        return host;
    }

    public void setHosts(HostSystem[] host) {
        this.host = host;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NetworkSummary getSummary() {
        return summary;
    }

    public void setSummary(NetworkSummary summary) {
        this.summary = summary;
    }

    public VirtualMachine[] getVms() {
        return vm;
    }

    public void setVms(VirtualMachine[] vm) {
        this.vm = vm;
    }

    @Override
    public void getData(String... requiredProps) throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg {
        Folder rootFolder = service.getServiceInstance().getRootFolder();
        Map<String, Object> networkProps = VMwareSDKUtil.getDataFromParent(getMOR(), rootFolder, "Network", requiredProps);
        // Must run before setManagedEntityProps so that "name" lands in this class's field instead
        // of the inherited one.
        setNetworkProps(networkProps);
        // properties not consumed above belong to ManagedEntity
        if (!networkProps.isEmpty()) {
            setManagedEntityProps(networkProps);
        }
    }

    /**
     * Unknown keys fall to the default case without logging and stay in the map for the
     * ManagedEntity pass; removal goes through the iterator, so the map must be mutable.
     */
    public void setNetworkProps(Map<String, Object> networkProps) {
        Iterator<Map.Entry<String, Object>> iterator = networkProps.entrySet().iterator();
        int maxMOcount = VMwareSDKUtil.MAXMO_COUNT;
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            boolean found = false;
            switch (entry.getKey()) {
                case "name":
                    this.name = (String) entry.getValue();
                    found = true;
                    break;
                case "summary":
                    this.summary = (NetworkSummary) entry.getValue();
                    found = true;
                    break;
                case "vm":
                    ArrayOfManagedObjectReference vmArray = (ArrayOfManagedObjectReference) entry.getValue();
                    // A null list leaves vm unchanged, but the key is still consumed.
                    if (vmArray != null) {
                        List<ManagedObjectReference> vmMoref = vmArray.getManagedObjectReference();
                        int vmCount = vmMoref.size();
                        // Keeps the first min(count, cap) references in list order; for example, 7
                        // VM references under a cap of 5 give five wrappers and one INFO line.
                        this.vm = new VirtualMachine[Math.min(vmCount, maxMOcount)];
                        for (int i = 0; i < vm.length; i++) {
                            // Each wrapper carries only its reference; no property of the virtual
                            // machine is fetched here.
                            vm[i] = new VirtualMachine(vmMoref.get(i), service);
                        }
                        if (vmCount > maxMOcount) {
                            LOG.log(Level.INFO, "Only 100 VM is added,Need to change the Max limit");
                        }
                    }
                    found = true;
                    break;
                case "host":
                    ArrayOfManagedObjectReference hostArray = (ArrayOfManagedObjectReference) entry.getValue();
                    // Follows the same rules as the "vm" case: a null list leaves host unchanged,
                    // and at most MAXMO_COUNT HostSystem wrappers are kept, in list order.
                    if (hostArray != null) {
                        List<ManagedObjectReference> hostMoref = hostArray.getManagedObjectReference();
                        int hostCount = hostMoref.size();
                        this.host = new HostSystem[Math.min(hostCount, maxMOcount)];
                        for (int i = 0; i < host.length; i++) {
                            host[i] = new HostSystem(hostMoref.get(i), service);
                        }
                        if (hostCount > maxMOcount) {
                            LOG.log(Level.INFO, "Only 100 Host is added,Need to change the Max limit");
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
