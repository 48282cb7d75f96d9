// Stand-in for the vSphere SOAP binding's SelectionSpec (no registry serves vim25), the base of
// TraversalSpec.
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "SelectionSpec")
@XmlSeeAlso(TraversalSpec.class)
public class SelectionSpec {
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
