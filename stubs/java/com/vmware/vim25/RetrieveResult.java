// Stand-in for the vSphere SOAP binding's RetrieveResult (no registry serves vim25): one page of
// objects, and the token of the next page when there is one.
package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name = "RetrieveResult")
public class RetrieveResult {
    protected String token;
    protected List<ObjectContent> objects = new ArrayList<ObjectContent>();

    public String getToken() {
        return token;
    }

    public List<ObjectContent> getObjects() {
        return objects;
    }
}
