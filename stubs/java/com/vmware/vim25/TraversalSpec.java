// Stand-in for the vSphere SOAP binding's TraversalSpec (no registry serves vim25): which property
// of an object of a type the property collector follows.
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name = "TraversalSpec", propOrder = {"type", "path", "skip", "selectSet"})
public class TraversalSpec extends SelectionSpec {
    protected String type;
    protected String path;
    protected Boolean skip;
    protected List<SelectionSpec> selectSet = new ArrayList<SelectionSpec>();

    public void setType(String type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSkip(Boolean skip) {
        this.skip = skip;
    }

    public List<SelectionSpec> getSelectSet() {
        return selectSet;
    }
}
