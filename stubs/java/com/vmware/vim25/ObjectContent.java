// Stand-in for the vSphere SOAP binding's ObjectContent (no registry serves vim25): one object and
// the properties returned for it.
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name = "ObjectContent")
public class ObjectContent {
    protected ManagedObjectReference obj;
    protected List<DynamicProperty> propSet = new ArrayList<DynamicProperty>();

    public ManagedObjectReference getObj() {
        return obj;
    }

    public List<DynamicProperty> getPropSet() {
        return propSet;
    }
}
