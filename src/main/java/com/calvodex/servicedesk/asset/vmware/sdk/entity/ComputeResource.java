/*
 * Wraps a compute resource managed object and turns its fetched properties into fields, including
 * wrapper objects for the datastores, networks, hosts and resource pool it references. getData
 * fetches a property map for this object and hands it first to this class's setter, then to
 * ManagedEntity if anything is left. The setter removes the keys it knows, which lets
 * ClusterComputeResource reuse it on a shared map after taking its own keys.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.entity;

import com.calvodex.servicedesk.asset.vmware.sdk.VMwareSDKConstants;
import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.calvodex.servicedesk.asset.vmware.sdk.util.VMwareSDKUtil;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.ComputeResourceConfigInfo;
import com.vmware.vim25.ComputeResourceSummary;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ComputeResource extends ManagedEntity {
    ComputeResourceConfigInfo configurationEx;
    /**
     * Reference fields hold wrappers built from server references, not fetched data; each wrapper
     * shares this object's connection.
     */
    Datastore[] datastore;
    HostSystem[] host;
    /**
     * Primitive, so it reads false until the lifecycleManaged key is seen.
     */
    boolean lifecycleManaged;
    Network[] network;
    ResourcePool resourcePool;
    ComputeResourceSummary summary;
    private static final Logger LOG = Logger.getLogger(ComputeResource.class.getName());

    /**
     * Argument order differs from ManagedEntity's constructor, which takes the connection first.
     */
    public ComputeResource(ManagedObjectReference mor, ServerConnection sc) {
        super(sc, mor);
    }

    public ComputeResourceConfigInfo getConfigurationEx() {
        return configurationEx;
    }

    public void setConfigurationEx(ComputeResourceConfigInfo configurationEx) {
        this.configurationEx = configurationEx;
    }

    public Datastore[] getDatastores() {
        return datastore;
    }

    public void setDatastore(Datastore[] datastore) {
        this.datastore = datastore;
    }

    public HostSystem[] getHosts() {
        return host;
    }

    public void setHost(HostSystem[] host) {
        this.host = host;
    }

    /**
     * isLifecycleManaged and getLifecycleManaged return the same field.
     */
    public boolean isLifecycleManaged() {
        return lifecycleManaged;
    }

    public boolean getLifecycleManaged() {
        return lifecycleManaged;
    }

    public void setLifecycleManaged(boolean lifecycleManaged) {
        this.lifecycleManaged = lifecycleManaged;
    }

    public Network[] getNetworks() {
        return network;
    }

    public void setNetwork(Network[] network) {
        this.network = network;
    }

    public ResourcePool getResourcePool() {
        return resourcePool;
    }

    public void setResourcePool(ResourcePool resourcePool) {
        this.resourcePool = resourcePool;
    }

    public ComputeResourceSummary getSummary() {
        return summary;
    }

    public void setSummary(ComputeResourceSummary summary) {
        this.summary = summary;
    }

    @Override
    public void getData(String... requiredProps) throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg {
        // Looks the object up under the ComputeResource type name, starting from a fresh root
        // folder for this session.
        Folder rootFolder = this.service.getServiceInstance().getRootFolder();
        Map<String, Object> computeResourceProps = VMwareSDKUtil.getDataFromParent(this.getMOR(), rootFolder, VMwareSDKConstants.COMPUTERESOURCE_ENTITY, requiredProps);
        // Runs before ManagedEntity's setter so the compute keys are removed first; the emptiness
        // check skips the parent when nothing is left.
        setComputeResourceProps(computeResourceProps);
        if (!computeResourceProps.isEmpty()) {
            super.setManagedEntityProps(computeResourceProps);
        }
    }

    /**
     * Expects a mutable map, since each matched entry is removed through the iterator; unmatched
     * keys remain for ManagedEntity. A repeated call replaces the arrays with fresh wrappers.
     */
    public void setComputeResourceProps(Map<String, Object> computeResourceProps) {
        Iterator<Map.Entry<String, Object>> iterator = computeResourceProps.entrySet().iterator();
        // Caps each reference list at this many wrappers. For example, 150 datastores give an
        // array of 100 holding the first 100 references, and a log line.
        int maxMOcount = VMwareSDKUtil.MAXMO_COUNT;

        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            boolean found = false;
            switch (entry.getKey()) {
                // Each matched key overwrites its field with the latest fetched value; fields
                // whose keys are absent keep their previous values.
                case "configurationEx":
                	configurationEx = (ComputeResourceConfigInfo) entry.getValue();
                     found = true;
                   break;
                case "lifecycleManaged":
                	// The Boolean is unboxed into the primitive field, so a null value throws
                	// NullPointerException.
                	lifecycleManaged = (Boolean) entry.getValue();
                   found = true;
                   break;
                case "datastore": {
                    // A null array leaves the field unchanged but still removes the key.
                    ArrayOfManagedObjectReference datastoreArray = (ArrayOfManagedObjectReference) entry.getValue();
                    if (datastoreArray != null) {
                        List<ManagedObjectReference> datastoremoRef = datastoreArray.getManagedObjectReference();
                        int datastoreCount = datastoremoRef.size();
                        // An empty reference list gives a zero-length array rather than null,
                        // which callers can tell apart from a missing key.
                        this.datastore = new Datastore[Math.min(datastoreCount, maxMOcount)];
                        for (int i = 0; i < this.datastore.length; ++i) {
                            this.datastore[i] = new Datastore(datastoremoRef.get(i), this.service);
                        }
                        if (datastoreCount > maxMOcount) {
                            LOG.log(Level.INFO, "Only 100 Datastore is added,Need to change the Max limit");
                        }
                    }
                     found = true;
                }
                   break;
                case "summary":
                	summary = (ComputeResourceSummary) entry.getValue();
                     found = true;
                   break;
                case "network": {
                    // Same handling as datastore: capped wrappers, a zero-length array for an
                    // empty list, and the field left as it was for a null array.
                    ArrayOfManagedObjectReference networkArray = (ArrayOfManagedObjectReference) entry.getValue();
                    if (networkArray != null) {
                        List<ManagedObjectReference> networks = networkArray.getManagedObjectReference();
                        int networkCount = networks.size();
                        this.network = new Network[Math.min(networkCount, maxMOcount)];
                        for (int i = 0; i < this.network.length; ++i) {
                            this.network[i] = new Network(networks.get(i), this.service);
                        }
                        if (networkCount > maxMOcount) {
                            LOG.log(Level.INFO, "Only 100 Network is added,Need to change the Max limit");
                        }
                    }
                    found = true;
                }
                   break;
                case "host": {
                    // Same capping for hosts, creating one HostSystem wrapper per kept reference.
                    ArrayOfManagedObjectReference hostArray = (ArrayOfManagedObjectReference) entry.getValue();
                    if (hostArray != null) {
                        List<ManagedObjectReference> hosts = hostArray.getManagedObjectReference();
                        int hostCount = hosts.size();
                        this.host = new HostSystem[Math.min(hostCount, maxMOcount)];
                        for (int i = 0; i < this.host.length; ++i) {
                            this.host[i] = new HostSystem(hosts.get(i), this.service);
                        }
                        if (hostCount > maxMOcount) {
                            LOG.log(Level.INFO, "Only 100 Host is added,Need to change the Max limit");
                        }
                    }
                    found = true;
                }
                   break;
                case "resourcePool": {
                    // Unlike the lists, there is no null check here: a wrapper is built even when
                    // the reference is null.
                    ManagedObjectReference rPool = (ManagedObjectReference) entry.getValue();
                    resourcePool = new ResourcePool(rPool, this.service);
                     found = true;
                }
                   break;
                default:
                   break;
            } 
            
            // Removing matched keys is what lets the caller decide whether ManagedEntity has
            // anything left to read.
            if (found) {
                iterator.remove();
            }
        }
    }
}
