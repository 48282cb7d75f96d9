// Stand-in for the vSphere SOAP binding's DynamicProperty (no registry serves vim25): a property's
// name and its value, which arrives as the type its xsi:type names.
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "DynamicProperty")
public class DynamicProperty {
    protected String name;
    protected Object val;

    public String getName() {
        return name;
    }

    public Object getVal() {
        return val;
    }
}
