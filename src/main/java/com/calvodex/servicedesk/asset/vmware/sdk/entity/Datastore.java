/*
 * Represents a datastore: its capability, host mounts, info, I/O resource management settings,
 * summary and the virtual machines placed on it, all filled from a server property map. getData
 * fetches the map for this datastore's reference from the inventory root. setDatastoreProps then
 * takes and removes the keys it knows, and any remaining keys go to setManagedEntityProps. VM
 * references are wrapped as VirtualMachine objects on the same connection without loading their
 * own data.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.entity;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.calvodex.servicedesk.asset.vmware.sdk.util.VMwareSDKUtil;
import com.vmware.vim25.ArrayOfDatastoreHostMount;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.DatastoreCapability;
import com.vmware.vim25.DatastoreHostMount;
import com.vmware.vim25.DatastoreInfo;
import com.vmware.vim25.DatastoreSummary;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.StorageIORMInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Datastore extends ManagedEntity {
    DatastoreCapability capability;
    /**
     * Mount entries unwrapped from the server's ArrayOfDatastoreHostMount holder; the list is
     * stored as returned.
     */
    List<DatastoreHostMount> host;
    DatastoreInfo info;
    StorageIORMInfo iormConfiguration;
    DatastoreSummary summary;
    /**
     * Holds at most VMwareSDKUtil.MAXMO_COUNT machines; extra references from the server are not
     * kept.
     */
    VirtualMachine[] vm;
    private static final Logger LOG = Logger.getLogger(Datastore.class.getName());

    public Datastore(ManagedObjectReference mor, ServerConnection sc) {
        super(sc, mor);
    }

    public DatastoreCapability getCapability() {
        return capability;
    }

    public void setCapability(DatastoreCapability capability) {
        this.capability = capability;
    }

    public List<DatastoreHostMount> getHost() {
        return host;
    }

    public void setHost(List<DatastoreHostMount> host) {
        this.host = host;
    }

    public DatastoreInfo getInfo() {
        return info;
    }

    public void setInfo(DatastoreInfo info) {
        this.info = info;
    }

    public StorageIORMInfo getIormConfiguration() {
        return iormConfiguration;
    }

    public void setIormConfiguration(StorageIORMInfo iormConfiguration) {
        this.iormConfiguration = iormConfiguration;
    }

    public DatastoreSummary getSummary() {
        return summary;
    }

    public void setSummary(DatastoreSummary summary) {
        this.summary = summary;
    }

    public VirtualMachine[] getVms() {
        return vm;
    }

    public void setVms(VirtualMachine[] vm) {
        this.vm = vm;
    }

    /**
     * Leftover keys reach setManagedEntityProps only when some remain after the datastore-specific
     * pass, so a map used up entirely here skips the base class.
     */
    @Override
    public void getData(String... requiredProps) throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg {
        Folder rootFolder = service.getServiceInstance().getRootFolder();
        Map<String, Object> datastoreProps = VMwareSDKUtil.getDataFromParent(this.getMOR(), rootFolder, "Datastore",
                requiredProps);
        this.setDatastoreProps(datastoreProps);
        if (!datastoreProps.isEmpty()) {
            this.setManagedEntityProps(datastoreProps);
        }
    }

    /**
     * Mutates the map it is given: each handled entry is removed through the iterator, leaving
     * only keys for the base class, so the map must support iterator removal.
     */
    public void setDatastoreProps(Map<String, Object> datastoreProps) {
        Iterator<Map.Entry<String, Object>> iterator = datastoreProps.entrySet().iterator();
        int maxMOcount = VMwareSDKUtil.MAXMO_COUNT;
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            boolean found = false;
            switch (entry.getKey()) {
                case "capability":
                    this.capability = (DatastoreCapability) entry.getValue();
                    found = true;
                    break;
                case "host":
                    // The value is dereferenced at once, so this branch expects a non-null holder;
                    // the vm branch below checks for null first.
                    this.host = ((ArrayOfDatastoreHostMount) entry.getValue()).getDatastoreHostMount();
                    found = true;
                    break;
                case "vm":
                    ArrayOfManagedObjectReference vmArray =
                            (ArrayOfManagedObjectReference) entry.getValue();
                    // A null holder keeps any earlier vm array and still removes the key.
                    if (vmArray != null) {
                        List<ManagedObjectReference> vmMoref = vmArray.getManagedObjectReference();
                        int vmCount = vmMoref.size();
                        // The length is min(count, cap): 40 references under a cap of 100 give 40
                        // machines, while 130 give the first 100 plus an INFO log line.
                        this.vm = new VirtualMachine[Math.min(vmCount,maxMOcount)];
                        for (int i = 0; i < this.vm.length; i++) {
                            this.vm[i] = new VirtualMachine(vmMoref.get(i), service);
                        }
                        if (vmCount > maxMOcount) {
                            LOG.log(Level.INFO,"Only 100 VM is added,Need to change the Max limit");
                        }
                    }
                    found = true;
                    break;
                case "summary":
                    this.summary = (DatastoreSummary) entry.getValue();
                    found = true;
                    break;
                case "info":
                    this.info = (DatastoreInfo) entry.getValue();
                    found = true;
                    break;
                case "iormConfiguration":
                    this.iormConfiguration = (StorageIORMInfo) entry.getValue();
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
