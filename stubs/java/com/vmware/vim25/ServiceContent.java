// Stand-in for the vSphere SOAP binding's ServiceContent (no registry serves vim25): the references
// and product details that the code reads.
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "ServiceContent")
public class ServiceContent {
    protected ManagedObjectReference rootFolder;
    protected ManagedObjectReference propertyCollector;
    protected ManagedObjectReference viewManager;
    protected AboutInfo about;
    protected ManagedObjectReference sessionManager;

    public ManagedObjectReference getRootFolder() {
        return rootFolder;
    }

    public ManagedObjectReference getPropertyCollector() {
        return propertyCollector;
    }

    public ManagedObjectReference getViewManager() {
        return viewManager;
    }

    public AboutInfo getAbout() {
        return about;
    }

    public ManagedObjectReference getSessionManager() {
        return sessionManager;
    }
}
