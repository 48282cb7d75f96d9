// Stand-in for the vSphere SOAP binding's list wrapper ArrayOfCustomFieldValue (no registry serves vim25).
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name = "ArrayOfCustomFieldValue")
public class ArrayOfCustomFieldValue {
    @XmlElement(name = "CustomFieldValue")
    protected List<CustomFieldValue> customFieldValue = new ArrayList<CustomFieldValue>();

    public List<CustomFieldValue> getCustomFieldValue() {
        return customFieldValue;
    }
}
