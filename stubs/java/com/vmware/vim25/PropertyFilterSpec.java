// Stand-in for the vSphere SOAP binding's PropertyFilterSpec (no registry serves vim25).
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the binding's PropertyFilterSpec, this stub has no reportMissingObjectsInResults flag, so
 * a request built with it never sends that flag.
 */
@XmlType(name = "PropertyFilterSpec", propOrder = {"propSet", "objectSet"})
public class PropertyFilterSpec {
    protected List<PropertySpec> propSet = new ArrayList<PropertySpec>();
    protected List<ObjectSpec> objectSet = new ArrayList<ObjectSpec>();

    public List<PropertySpec> getPropSet() {
        return propSet;
    }

    public List<ObjectSpec> getObjectSet() {
        return objectSet;
    }
}
