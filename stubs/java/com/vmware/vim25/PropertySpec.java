// Stand-in for the vSphere SOAP binding's PropertySpec (no registry serves vim25): which properties
// of which type the property collector returns.
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name = "PropertySpec", propOrder = {"type", "all", "pathSet"})
public class PropertySpec {
    protected String type;
    protected Boolean all;
    protected List<String> pathSet = new ArrayList<String>();

    public void setType(String type) {
        this.type = type;
    }

    public void setAll(Boolean all) {
        this.all = all;
    }

    public List<String> getPathSet() {
        return pathSet;
    }
}
