// Stand-in for the vSphere SOAP binding's fault message InvalidLoginFaultMsg (no registry serves vim25):
// the checked exception that a InvalidLoginFault detail turns into.
package com.vmware.vim25;

import jakarta.xml.ws.WebFault;

@WebFault(name = "InvalidLoginFault", targetNamespace = "urn:vim25")
public class InvalidLoginFaultMsg extends Exception {
    private final InvalidLogin faultInfo;

    public InvalidLoginFaultMsg(String message, InvalidLogin faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public InvalidLogin getFaultInfo() {
        return faultInfo;
    }
}
