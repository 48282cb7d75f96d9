// Stand-in for the vSphere SOAP binding's fault message InvalidLocaleFaultMsg (no registry serves vim25):
// the checked exception that a InvalidLocaleFault detail turns into.
package com.vmware.vim25;

import jakarta.xml.ws.WebFault;

@WebFault(name = "InvalidLocaleFault", targetNamespace = "urn:vim25")
public class InvalidLocaleFaultMsg extends Exception {
    private final InvalidLocale faultInfo;

    public InvalidLocaleFaultMsg(String message, InvalidLocale faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public InvalidLocale getFaultInfo() {
        return faultInfo;
    }
}
