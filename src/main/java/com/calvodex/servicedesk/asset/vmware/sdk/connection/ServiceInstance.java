/*
 * Opens one authenticated vCenter SDK session in its constructor. It configures the JAX-WS port's
 * request context, fetches the service content, logs in through the session manager, and wraps the
 * result in a ServerConnection that points back to this instance. Entity wrappers reach the
 * inventory through getRootFolder and that connection.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.connection;

import com.calvodex.servicedesk.asset.vmware.TrustAllCertificates;
import com.calvodex.servicedesk.asset.vmware.sdk.VMwareSDKConstants;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.Folder;
import com.vmware.vim25.InvalidLocaleFaultMsg;
import com.vmware.vim25.InvalidLoginFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VimService;

import jakarta.xml.ws.BindingProvider;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceInstance {
    private ServiceContent serviceContent;
    private VimPortType vimPort;
    private ServerConnection serverConnection;
    /**
     * Static, so each new instance replaces the service object held for all instances; each
     * instance keeps its own port.
     */
    private static VimService vimService;
    /**
     * Property keys of the JAX-WS runtime that runs the port (com.sun.xml.ws).
     */
    static final String CONNECT_TIMEOUT = "com.sun.xml.ws.connect.timeout";
    static final String REQUEST_TIMEOUT = "com.sun.xml.ws.request.timeout";
    static final String HOSTNAME_VERIFIER = "com.sun.xml.ws.transport.https.client.hostname.verifier";
    private static final Logger LOG = Logger.getLogger(ServiceInstance.class.getName());

    public ServiceInstance(String moName, String urlSDKEndpoint, String username, String password,
            int readTimeout, int connectTimeout, String collectMachineName, int portNumber)
            throws RuntimeFaultFaultMsg, InvalidLocaleFaultMsg, InvalidLoginFaultMsg, Exception {

        vimService = new VimService();
        this.vimPort = vimService.getVimPort();
        // The context must be filled before the first remote call, since it supplies the endpoint
        // address and timeouts for every request on this port.
        Map<String, Object> ctxt = ((BindingProvider) this.vimPort).getRequestContext();
        ctxt.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, urlSDKEndpoint);
        // Keeps the session cookie across calls, so the login below stays in force for later
        // requests on this port.
        ctxt.put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);
        // timeouts are given in seconds, the transport expects milliseconds
        ctxt.put(REQUEST_TIMEOUT, Integer.valueOf(readTimeout * 1000));
        // For example, 30 seconds becomes 30000; values above 2147483 seconds overflow int.
        ctxt.put(CONNECT_TIMEOUT, Integer.valueOf(connectTimeout * 1000));
        ctxt.put(VMwareSDKConstants.ENDPOINT_UNIQUE_NAME, moName);
        TrustAllCertificates.trustAllHosts(ctxt);

        ManagedObjectReference ref = new ManagedObjectReference();
        ref.setType(VMwareSDKConstants.SERVICE_INSTANCE);
        ref.setValue(VMwareSDKConstants.SERVICE_INSTANCE);

        this.serviceContent = this.vimPort.retrieveServiceContent(ref);
        // Login must follow retrieveServiceContent because it needs the session manager reference
        // taken from it.
        this.vimPort.login(this.serviceContent.getSessionManager(), username, password, null);
        this.serverConnection = new ServerConnection(this.vimPort, this.serviceContent, this);
    }

    public ServiceContent getServiceContent() {
        return this.serviceContent;
    }

    public ServerConnection getServerConnection() {
        return this.serverConnection;
    }

    /**
     * Builds a new Folder wrapper on every call; null is returned only when no service content is
     * held.
     */
    public Folder getRootFolder() {
        if (this.serviceContent != null) {
            return new Folder(this.serviceContent.getRootFolder(), this.serverConnection);
        }
        LOG.log(Level.INFO, "VMware SDK::No session available, hence unable to create root folder");
        return null;
    }
}
