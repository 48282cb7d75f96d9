// Stand-in for the vSphere SOAP binding's ObjectSpec (no registry serves vim25): where the property
// collector starts.
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name = "ObjectSpec", propOrder = {"obj", "skip", "selectSet"})
public class ObjectSpec {
    protected ManagedObjectReference obj;
    protected Boolean skip;
    protected List<SelectionSpec> selectSet = new ArrayList<SelectionSpec>();

    public ManagedObjectReference getObj() {
        return obj;
    }

    public void setObj(ManagedObjectReference obj) {
        this.obj = obj;
    }

    public void setSkip(Boolean skip) {
        this.skip = skip;
    }

    public List<SelectionSpec> getSelectSet() {
        return selectSet;
    }
}
