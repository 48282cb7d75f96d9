// Stand-in for the vSphere SOAP binding's fault message InvalidPropertyFaultMsg (no registry serves vim25):
// the checked exception that a InvalidPropertyFault detail turns into.
package com.vmware.vim25;

import jakarta.xml.ws.WebFault;

@WebFault(name = "InvalidPropertyFault", targetNamespace = "urn:vim25")
public class InvalidPropertyFaultMsg extends Exception {
    private final InvalidProperty faultInfo;

    public InvalidPropertyFaultMsg(String message, InvalidProperty faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public InvalidProperty getFaultInfo() {
        return faultInfo;
    }
}
