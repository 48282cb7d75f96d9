// Stand-in for the vSphere SOAP binding's service (no registry serves vim25): the JAX-WS runtime
// builds the port from the small WSDL resource vimService.wsdl, which describes only the
// operations of VimPortType; the caller sets the endpoint address.
package com.vmware.vim25;

import jakarta.xml.ws.Service;

import javax.xml.namespace.QName;

public class VimService extends Service {
    private static final QName SERVICE = new QName("urn:vim25", "VimService");
    private static final QName PORT = new QName("urn:vim25", "VimPort");

    public VimService() {
        super(VimService.class.getResource("/vimService.wsdl"), SERVICE);
    }

    public VimPortType getVimPort() {
        return getPort(PORT, VimPortType.class);
    }
}
