/*
 * Names shared with the vSphere SDK wrappers: managed object type names used as search and lookup
 * keys, a request-context key, and an enum that maps virtual machine property names to the strings
 * sent to the server.
 */
package com.calvodex.servicedesk.asset.vmware.sdk;

public class VMwareSDKConstants {
	/**
	 * Used as both the type and the value of the reference passed to retrieveServiceContent when a
	 * session opens.
	 */
	public static final String SERVICE_INSTANCE = "ServiceInstance";

	/**
	 * VMwareInventorySync spells these type names as literals rather than reading them here, so a
	 * change here does not reach its lookups.
	 */
	public static final String VIRTUALMACHINE_ENTITY = "VirtualMachine";
	public static final String HOSTSYSTEM_ENTITY = "HostSystem";
	public static final String NETWORK_ENTITY = "Network";
	public static final String FOLDER_ENTITY = "Folder";
	public static final String RESOURCEPOOL_ENTITY = "ResourcePool";
	public static final String COMPUTERESOURCE_ENTITY = "ComputeResource";
	public static final String CLUSTER_COMPUTERESOURCE_ENTITY = "ClusterComputeResource";
	public static final String DATASTORE_ENTITY = "Datastore";
	public static final String DATACENTER_ENTITY = "Datacenter";
	public static final String VIRTUALAPP_ENTITY = "VirtualApp";
	public static final String DVSWITCH_ENTITY = "DistributedVirtualSwitch";
	public static final String VMWARE_DVSWITCH_ENTITY = "VmwareDistributedVirtualSwitch";
	public static final String DVSPORTGROUP_ENTITY = "DistributedVirtualPortgroup";
	public static final String HOSTSTORAGE_SYSTEM = "HostStorageSystem";
	public static final String HOSTNETWORK_SYSTEM = "HostNetworkSystem";
	public static final String MANAGED_ENTITY = "ManagedEntity";

	public static final String VIEW = "view";
	public static final String CONTAINER_VIEW = "ContainerView";

	/**
	 * Each constant carries a property string equal to its own name, and getProperty returns that
	 * string.
	 */
	public enum VirtualMachineProps {

		/* ------- VM Capability ------ */
		capability("capability"),

		/* -------VM Config------ */
		config("config"),
		/* -------VM Datastore------ */
		datastore("datastore"),
		/* -------VM Guest------ */
		guest("guest"),
		/* -------VM GuestHeartBeat Status------ */
		guestHeartbeatStatus("guestHeartbeatStatus"),
		/* -------VM Layout------ */
		layoutEx("layoutEx"),
		/* -------VM Network------ */
		network("network"),
		/* -------VM ParentVApp------ */
		parentVApp("parentVApp"),
		/* -------VM Runtime------ */
		runtime("runtime"),
		/* -------VM Summary------ */
		summary("summary"),
		/* -------VM Storage------ */
		storage("storage"),

		snapshot("snapshot"),

		rootSnapshot("rootSnapshot"),

		resourcePool("resourcePool"),

		resourceConfig("resourceConfig");

		String vmProp;

		// Enum constructor
		VirtualMachineProps(String vmProp) {
			this.vmProp = vmProp;
		}

		// get method
		public String getProperty() {
			return this.vmProp;
		}
	}
	/**
	 * Request-context key under which ServiceInstance stores the caller's moName beside the
	 * endpoint settings.
	 */
	public static final String ENDPOINT_UNIQUE_NAME = "moname";
}
