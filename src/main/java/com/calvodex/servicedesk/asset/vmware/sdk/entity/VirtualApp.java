/*
 * Represents a vSphere virtual app, a resource pool subclass, filled from one fetched property map
 * in three passes. getData fetches properties for the "VirtualApp" type, then runs
 * setVirtualAppProps, setResourcePoolProps and setManagedEntityProps on the same map. Datastore
 * and network references become Datastore and Network wrappers, capped at
 * VMwareSDKUtil.MAXMO_COUNT. The parent folder and parent virtual app references each become a
 * single wrapper on the same connection.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.entity;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.calvodex.servicedesk.asset.vmware.sdk.util.VMwareSDKUtil;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.VAppConfigInfo;
import com.vmware.vim25.VirtualAppLinkInfo;
import com.vmware.vim25.VirtualAppSummary;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VirtualApp extends ResourcePool {

    VirtualAppLinkInfo[] childLink;
    Datastore[] datastore;
    Network[] network;
    Folder parentFolder;
    /**
     * A plain ManagedEntity wrapper, not a VirtualApp, so only ManagedEntity's getData and getters
     * apply to it.
     */
    ManagedEntity parentVApp;
    VAppConfigInfo vAppConfig;
    /**
     * Receives the "summary" value in place of ResourcePool.summary, which stays unset for a
     * virtual app filled by getData.
     */
    VirtualAppSummary vAppSummary;
    private static final Logger LOG = Logger.getLogger(VirtualApp.class.getName());

    public VirtualApp(ManagedObjectReference mor, ServerConnection sc) {
        // ResourcePool's constructor takes the reference first and the connection second, the
        // reverse of ManagedEntity's.
        super(mor, sc);
    }

    public VirtualAppLinkInfo[] getChildLink() {
        return childLink;
    }

    public void setChildLink(VirtualAppLinkInfo[] childLink) {
        this.childLink = childLink;
    }

    public Datastore[] getDatastore() {
        return datastore;
    }

    public void setDatastore(Datastore[] datastore) {
        this.datastore = datastore;
    }

    public Network[] getNetwork() {
        return network;
    }

    public void setNetwork(Network[] network) {
        this.network = network;
    }

    public Folder getParentFolder() {
        return parentFolder;
    }

    public void setParentFolder(Folder parentFolder) {
        this.parentFolder = parentFolder;
    }

    public ManagedEntity getParentVApp() {
        return parentVApp;
    }

    public void setParentVApp(ManagedEntity parentVApp) {
        this.parentVApp = parentVApp;
    }

    public VAppConfigInfo getVAppConfig() {
        return vAppConfig;
    }

    public void setVAppConfig(VAppConfigInfo vAppConfig) {
        this.vAppConfig = vAppConfig;
    }

    /**
     * Returns the "summary" value, which a virtual app's server sends as a VirtualAppSummary.
     */
    @Override
    public VirtualAppSummary getSummary() {
        return this.vAppSummary;
    }

    @Override
    public void getData(String... requiredProps) throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg {
        Folder rootFolder = service.getServiceInstance().getRootFolder();
        Map<String, Object> virtualAppProps = VMwareSDKUtil.getDataFromParent(getMOR(), rootFolder, "VirtualApp", requiredProps);
        // each level removes the properties it handles and passes the rest up the hierarchy
        setVirtualAppProps(virtualAppProps);
        // The emptiness checks only skip a pass once every key is consumed. The order still
        // decides which class gets a key: "summary" stays here, while "vm" reaches ResourcePool
        // because this pass has no case for it.
        if (!virtualAppProps.isEmpty()) {
            setResourcePoolProps(virtualAppProps);
        }
        if (!virtualAppProps.isEmpty()) {
            setManagedEntityProps(virtualAppProps);
        }
    }

    /**
     * Handles the keys specific to a virtual app plus "summary". Anything else, including "vm" and
     * "resourcePool", is left for the later passes. Removal goes through the iterator, so the map
     * must be mutable.
     */
    public void setVirtualAppProps(Map<String, Object> virtualAppProps) {
        Iterator<Map.Entry<String, Object>> iterator = virtualAppProps.entrySet().iterator();
        int maxMOcount = VMwareSDKUtil.MAXMO_COUNT;
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            boolean found = false;
            switch (entry.getKey()) {
                case "childLink":
                    this.childLink = (VirtualAppLinkInfo[]) entry.getValue();
                    found = true;
                    break;
                case "vAppConfig":
                    this.vAppConfig = (VAppConfigInfo) entry.getValue();
                    found = true;
                    break;
                case "datastore":
                    ArrayOfManagedObjectReference datastoreArray = (ArrayOfManagedObjectReference) entry.getValue();
                    // A null list is consumed without changing datastore, so an earlier value is
                    // kept.
                    if (datastoreArray != null) {
                        List<ManagedObjectReference> datastoreMoRef = datastoreArray.getManagedObjectReference();
                        int datastoreCount = datastoreMoRef.size();
                        // Keeps the first min(count, cap) references. For example, 4 references
                        // under a cap of 3 give three Datastore wrappers and one INFO line; 2
                        // references give two wrappers and no log.
                        this.datastore = new Datastore[Math.min(datastoreCount, maxMOcount)];
                        for (int i = 0; i < datastore.length; i++) {
                            datastore[i] = new Datastore(datastoreMoRef.get(i), service);
                        }
                        if (datastoreCount > maxMOcount) {
                            LOG.log(Level.INFO, "Only 100 Datastore is added,Need to change the Max limit");
                        }
                    }
                    found = true;
                    break;
                case "network":
                    ArrayOfManagedObjectReference networkArray = (ArrayOfManagedObjectReference) entry.getValue();
                    // Follows the same null and cap rules as the "datastore" case; each Network
                    // wrapper holds only its reference until its own getData runs.
                    if (networkArray != null) {
                        List<ManagedObjectReference> networkRef = networkArray.getManagedObjectReference();
                        int networkCount = networkRef.size();
                        this.network = new Network[Math.min(networkCount, maxMOcount)];
                        for (int i = 0; i < network.length; i++) {
                            network[i] = new Network(networkRef.get(i), service);
                        }
                        if (networkCount > maxMOcount) {
                            LOG.log(Level.INFO, "Only 100 Network is added,Need to change the Max limit");
                        }
                    }
                    found = true;
                    break;
                case "parentFolder":
                    ManagedObjectReference parentFolderRef = (ManagedObjectReference) entry.getValue();
                    // Wraps the single reference as a Folder on the same connection; no property
                    // of the folder is fetched here.
                    this.parentFolder = new Folder(parentFolderRef, service);
                    found = true;
                    break;
                case "parentVApp":
                    ManagedObjectReference parentVAppRef = (ManagedObjectReference) entry.getValue();
                    this.parentVApp = new ManagedEntity(service, parentVAppRef);
                    found = true;
                    break;
                case "summary":
                    // Casts the value to VirtualAppSummary, the type getSummary returns; any other
                    // value type makes the cast throw ClassCastException.
                    this.vAppSummary = (VirtualAppSummary) entry.getValue();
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
