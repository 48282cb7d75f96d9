// Stand-in for the vSphere SOAP binding's list wrapper ArrayOfResourceConfigSpec (no registry serves vim25).
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name = "ArrayOfResourceConfigSpec")
public class ArrayOfResourceConfigSpec {
    @XmlElement(name = "ResourceConfigSpec")
    protected List<ResourceConfigSpec> resourceConfigSpec = new ArrayList<ResourceConfigSpec>();

    public List<ResourceConfigSpec> getResourceConfigSpec() {
        return resourceConfigSpec;
    }
}
