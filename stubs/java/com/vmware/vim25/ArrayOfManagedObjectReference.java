// Stand-in for the vSphere SOAP binding's list wrapper ArrayOfManagedObjectReference (no registry serves vim25).
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name = "ArrayOfManagedObjectReference")
public class ArrayOfManagedObjectReference {
    @XmlElement(name = "ManagedObjectReference")
    protected List<ManagedObjectReference> managedObjectReference = new ArrayList<ManagedObjectReference>();

    public List<ManagedObjectReference> getManagedObjectReference() {
        return managedObjectReference;
    }
}
