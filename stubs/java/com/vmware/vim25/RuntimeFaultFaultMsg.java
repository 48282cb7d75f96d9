// Stand-in for the vSphere SOAP binding's fault message RuntimeFaultFaultMsg (no registry serves vim25):
// the checked exception that a RuntimeFaultFault detail turns into.
package com.vmware.vim25;

import jakarta.xml.ws.WebFault;

@WebFault(name = "RuntimeFaultFault", targetNamespace = "urn:vim25")
public class RuntimeFaultFaultMsg extends Exception {
    private final RuntimeFault faultInfo;

    public RuntimeFaultFaultMsg(String message, RuntimeFault faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public RuntimeFault getFaultInfo() {
        return faultInfo;
    }
}
