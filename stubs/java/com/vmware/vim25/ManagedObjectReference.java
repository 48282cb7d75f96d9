// Stand-in for the vSphere SOAP binding's ManagedObjectReference (no registry serves vim25): the
// server's id of an object, with its type as an attribute.
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

@XmlType(name = "ManagedObjectReference")
public class ManagedObjectReference {
    @XmlValue
    protected String value;
    @XmlAttribute(name = "type")
    protected String type;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
