/*
 * Holds the port, service content and owning ServiceInstance of one vCenter session. It hands them
 * to entity wrappers and ends the session on logout.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.connection;

import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ServerConnection {
	private ServiceContent serviceContent;
	private VimPortType vimPortType;
	private ServiceInstance serviceInstance;
	private static final Logger LOG = Logger.getLogger(ServerConnection.class.getName());

	public ServerConnection(VimPortType vimPortType, ServiceContent serviceContent, ServiceInstance serviceInstance) {
		this.vimPortType = vimPortType;
		this.serviceContent = serviceContent;
		this.serviceInstance = serviceInstance;
	}

	/**
	 * Logout failures are only logged. The three references are cleared either way, so every
	 * getter returns null afterwards and a second call does nothing remote.
	 */
	public void logout() {
		if (vimPortType != null) {
			try {
				vimPortType.logout(serviceContent.getSessionManager());
			} catch (Exception e) {
				LOG.log(Level.INFO, "VMware SDK:: Exception while trying to logout ", e);
			}
		}
		serviceInstance = null;
		vimPortType = null;
		serviceContent = null;
	}

	public VimPortType getVimService() {
		return this.vimPortType;
	}

	public ServiceInstance getServiceInstance() {
		return this.serviceInstance;
	}
    
    public ServiceContent getServiceContent() {
        return this.serviceContent;
    }
}
