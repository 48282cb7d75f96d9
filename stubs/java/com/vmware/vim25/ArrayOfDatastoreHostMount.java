// Stand-in for the vSphere SOAP binding's list wrapper ArrayOfDatastoreHostMount (no registry serves vim25).
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name = "ArrayOfDatastoreHostMount")
public class ArrayOfDatastoreHostMount {
    @XmlElement(name = "DatastoreHostMount")
    protected List<DatastoreHostMount> datastoreHostMount = new ArrayList<DatastoreHostMount>();

    public List<DatastoreHostMount> getDatastoreHostMount() {
        return datastoreHostMount;
    }
}
