// Stand-in for the vSphere SOAP binding's list wrapper ArrayOfString (no registry serves vim25).
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name = "ArrayOfString")
public class ArrayOfString {
    @XmlElement(name = "string")
    protected List<String> string = new ArrayList<String>();

    public List<String> getString() {
        return string;
    }
}
