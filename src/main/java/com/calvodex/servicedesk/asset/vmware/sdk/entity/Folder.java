/*
 * Represents an inventory folder with its child entities, the child types it accepts and its
 * namespace. getData loads the folder's properties from under the inventory root. setFolderProps
 * removes the keys it understands, and the rest go to setManagedEntityProps. This same class is
 * also the type the service instance returns as the root folder, which every entity's getData uses
 * as its search start.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.entity;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.calvodex.servicedesk.asset.vmware.sdk.util.VMwareSDKUtil;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.ArrayOfString;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Folder extends ManagedEntity {
    /**
     * Children are built as plain ManagedEntity objects rather than their specific subclasses, and
     * at most the cap's worth are kept.
     */
    ManagedEntity[] childEntity;
    /**
     * Taken straight from the ArrayOfString holder, so it is the server's list itself, not a copy.
     */
    List<String> childType;
    String namespace;
    public Folder(ManagedObjectReference mor, ServerConnection sc){
        super(sc,mor);
    }

    public ManagedEntity[] getChildEntity() {
        return childEntity;
    }

    public List<String> getChildType() {
        return childType;
    }

    public String getNamespace() {
        return namespace;
    }

    private static final Logger LOG = Logger.getLogger(Folder.class.getName());

    /**
     * Even a folder's own data is looked up relative to the root folder; the folder-specific pass
     * runs first so that only unused keys reach the base class.
     */
    @Override
    public void getData(String... requiredProps) throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg {
        Folder rootFolder = service.getServiceInstance().getRootFolder();
        Map<String, Object> folderProps = VMwareSDKUtil.getDataFromParent(this.getMOR(), rootFolder, "Folder",
                requiredProps);
        this.setFolderProps(folderProps);
        if (!folderProps.isEmpty()) {
            this.setManagedEntityProps(folderProps);
        }
    }

    /**
     * Edits the caller's map in place, deleting every handled entry. A null childType holder fails
     * on its dereference, while a null childEntity holder is skipped and leaves the field as it
     * was.
     */
    public void setFolderProps(Map<String, Object> folderProps){
        Iterator<Map.Entry<String, Object>> iterator = folderProps.entrySet().iterator();
        int maxMOcount = VMwareSDKUtil.MAXMO_COUNT;
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            boolean found = false;
            switch (entry.getKey()) {
                case "childType":
                    this.childType = ((ArrayOfString) entry.getValue()).getString();
                    found = true;
                    break;
                case "namespace":
                    this.namespace = (String) entry.getValue();
                    found = true;
                    break;
                case "childEntity":
                    ArrayOfManagedObjectReference childArray =
                            (ArrayOfManagedObjectReference) entry.getValue();
                    if (childArray != null) {
                        List<ManagedObjectReference> childRef =
                                childArray.getManagedObjectReference();
                        int childCount = childRef.size();
                        // The length is capped: 7 children under a cap of 100 give 7 entries,
                        // while 140 give the first 100 plus an INFO log.
                        this.childEntity = new ManagedEntity[Math.min(childCount,maxMOcount)];
                        for (int i = 0; i < this.childEntity.length; i++) {
                            this.childEntity[i] = new ManagedEntity(service,childRef.get(i));
                        }
                        if (childCount > maxMOcount) {
                            LOG.log(Level.INFO,"Only 100 childEntity is added,Need to change the Max limit");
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
