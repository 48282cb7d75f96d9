/*
 * Holds a datacenter's configuration, its four top-level folders and its datastore and network
 * lists as local fields filled from the server. getData looks the datacenter up under the
 * inventory root through VMwareSDKUtil.getDataFromParent and gets back a map keyed by property
 * name. setDatacenterProps takes the keys this class recognises and removes them, and only the
 * remaining keys go to the inherited setManagedEntityProps. Callers must run getData, or
 * setDatacenterProps with their own map, before the getters return anything but null, because
 * nothing is fetched lazily.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.entity;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.calvodex.servicedesk.asset.vmware.sdk.util.VMwareSDKUtil;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.DatacenterConfigInfo;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Datacenter extends ManagedEntity {
    /**
     * Each field stays null until a property map with the matching key has been applied; getters
     * and setters pass the references and arrays through without copying them.
     */
    DatacenterConfigInfo configuration;
    Datastore[] datastore;
    Folder datastoreFolder;
    Folder hostFolder;
    Network[] network;
    Folder networkFolder;
    Folder vmFolder;
    private static final Logger LOG = Logger.getLogger(Datacenter.class.getName());

    public Datacenter(ManagedObjectReference mor, ServerConnection sc) {
        super(sc, mor);
    }

    public DatacenterConfigInfo getConfiguration() {
        return configuration;
    }

    public void setConfiguration(DatacenterConfigInfo configuration) {
        this.configuration = configuration;
    }

    public Datastore[] getDatastores() {
        return datastore;
    }

    public void setDatastore(Datastore[] datastore) {
        this.datastore = datastore;
    }

    public Folder getDatastoreFolder() {
        return datastoreFolder;
    }

    public void setDatastoreFolder(Folder datastoreFolder) {
        this.datastoreFolder = datastoreFolder;
    }

    public Folder getHostFolder() {
        return hostFolder;
    }

    public void setHostFolder(Folder hostFolder) {
        this.hostFolder = hostFolder;
    }

    public Network[] getNetworks() {
        return network;
    }

    public void setNetwork(Network[] network) {
        this.network = network;
    }

    public Folder getNetworkFolder() {
        return networkFolder;
    }

    public void setNetworkFolder(Folder networkFolder) {
        this.networkFolder = networkFolder;
    }

    public Folder getVmFolder() {
        return vmFolder;
    }

    public void setVmFolder(Folder vmFolder) {
        this.vmFolder = vmFolder;
    }

    /**
     * requiredProps decides which properties are fetched, and keys missing from the returned map
     * leave their fields untouched. The datacenter-specific pass runs first so that
     * setManagedEntityProps sees only leftover keys, and that call is skipped when every key was
     * used here.
     */
    @Override
    public void getData(String... requiredProps) throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg {
        Folder rootFolder = service.getServiceInstance().getRootFolder();
        Map<String, Object> datacenterProps = VMwareSDKUtil.getDataFromParent(this.getMOR(), rootFolder, "Datacenter",
                requiredProps);
        this.setDatacenterProps(datacenterProps);
        if (!datacenterProps.isEmpty()) {
            this.setManagedEntityProps(datacenterProps);
        }
    }

    /**
     * Walks the map once, converts each recognised value to its local type and deletes that entry.
     * The map is therefore changed in place and must allow removal through its entry iterator, and
     * keys it does not recognise stay for the caller. Folder references are wrapped in new Folder
     * objects bound to the same connection, and no data is fetched for them.
     */
    public void setDatacenterProps(Map<String, Object> datacenterProps) {
        Iterator<Map.Entry<String, Object>> iterator = datacenterProps.entrySet().iterator();
        // The cap read once here limits both the datastore and the network arrays.
        int maxMOcount = VMwareSDKUtil.MAXMO_COUNT;
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            // found marks the entries this class handles; only those are removed, so the default
            // branch leaves other keys in the map.
            boolean found = false;
            switch (entry.getKey()) {
                case "configuration":
                    this.configuration = (DatacenterConfigInfo) entry.getValue();
                    found = true;
                    break;
                case "datastoreFolder":
                    ManagedObjectReference dsFolderRef = (ManagedObjectReference) entry.getValue();
                    this.datastoreFolder = new Folder(dsFolderRef, service);
                    found = true;
                    break;
                case "vmFolder":
                    ManagedObjectReference vmFolderRef = (ManagedObjectReference) entry.getValue();
                    this.vmFolder = new Folder(vmFolderRef, service);
                    found = true;
                    break;
                case "hostFolder":
                    ManagedObjectReference hostFolderRef = (ManagedObjectReference) entry.getValue();
                    this.hostFolder = new Folder(hostFolderRef, service);
                    found = true;
                    break;
                case "networkFolder":
                    ManagedObjectReference networkFolderRef = (ManagedObjectReference) entry.getValue();
                    this.networkFolder = new Folder(networkFolderRef, service);
                    found = true;
                    break;
                case "datastore":
                    ArrayOfManagedObjectReference datastoreArray =
                            (ArrayOfManagedObjectReference) entry.getValue();
                    // A null holder leaves any earlier datastore array in place, but the key still
                    // counts as handled and is removed below.
                    if (datastoreArray != null) {
                        List<ManagedObjectReference> datastoremoRef =
                                datastoreArray.getManagedObjectReference();
                        int datastoreCount = datastoremoRef.size();
                        // The array length is the smaller of the server count and the cap: 3
                        // references under a larger cap give 3 entries, while 250 references under
                        // a cap of 100 keep only the first 100 in server order and drop the rest.
                        this.datastore = new Datastore[Math.min(datastoreCount, maxMOcount)];
                        for (int i = 0; i < this.datastore.length; i++) {
                            this.datastore[i] = new Datastore(datastoremoRef.get(i), service);
                        }
                        // Going over the cap is only logged at INFO; no exception is raised, and
                        // the caller cannot tell from the array that entries were cut.
                        if (datastoreCount > maxMOcount) {
                            LOG.log(Level.INFO,"Only 100 Datastore is added,Need to change the Max limit");
                        }
                    }
                    found = true;
                    break;
                case "network":
                    ArrayOfManagedObjectReference networkArray =
                            (ArrayOfManagedObjectReference) entry.getValue();
                    if (networkArray != null) {
                        List<ManagedObjectReference> networkRef =
                                networkArray.getManagedObjectReference();
                        int networkCount = networkRef.size();
                        // Networks are capped the same way as datastores: references past the cap
                        // are not wrapped and show up only in the log.
                        this.network = new Network[Math.min(networkCount, maxMOcount)];
                        for (int i = 0; i < this.network.length; i++) {
                            this.network[i] = new Network(networkRef.get(i), service);
                        }
                        if (networkCount > maxMOcount) {
                           LOG.log(Level.INFO,"Only 100 Network is added,Need to change the Max limit");
                        }
                    }
                    found = true;
                    break;
                default:
                    break;
            }
            // Removing through the iterator is what allows deletion inside this loop without a
            // ConcurrentModificationException.
            if (found) {
               iterator.remove();
            }
        }
    }
}
