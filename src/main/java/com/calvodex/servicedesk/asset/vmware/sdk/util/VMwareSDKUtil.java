/*
 * Turns managed object references returned by property collector queries into typed entity
 * wrappers, reads named properties of a single object into a map, and opens or closes sessions
 * against a vSphere web service endpoint. The two property readers build a one-object filter with
 * PropertyCollectorUtil. They page through results with retrievePropertiesEx and
 * continueRetrievePropertiesEx and merge every page into one map through storeResultsInMap. Entity
 * creation and property reading are static and keep no state. The session methods only build the
 * endpoint URL and delegate to ServiceInstance and ServerConnection.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.util;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServiceInstance;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.ClusterComputeResource;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.ComputeResource;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.Datacenter;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.Datastore;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.DistributedVirtualPortgroup;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.Folder;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.HostSystem;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.ManagedEntity;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.Network;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.ResourcePool;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.VirtualApp;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.VirtualMachine;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.VmwareDistributedVirtualSwitch;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.RetrieveOptions;
import com.vmware.vim25.RetrieveResult;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VMwareSDKUtil {
	private static final Logger LOG = Logger.getLogger(VMwareSDKUtil.class.getName());
	/**
	 * Upper bound on how many entities the default branch of createManagedEntitiesFromMORef wraps;
	 * the typed branches are not capped.
	 */
	public static final int MAXMO_COUNT = 100;

	/**
	 * Builds an array whose runtime type matches entityType: it first counts the references of
	 * that type, then fills them in list order.
	 */
	public static ManagedEntity[] createManagedEntitiesFromMORef(
			List<ManagedObjectReference> moRefList, ServerConnection service,
			String entityType) {
		// Counting first sizes the typed array exactly. For references [VirtualMachine,
		// HostSystem, VirtualMachine] and entityType VirtualMachine, entityCount is 2 and the host
		// reference is skipped below.
		int entityCount = 0;
		for (ManagedObjectReference moref : moRefList) {
			if (moref.getType().equals(entityType)) {
				entityCount++;
			}
		}
		// Write position in the result array. Only matching references advance it, so it stops at
		// entityCount.
		int index = 0;

		// Case labels are the server's type names as returned by ManagedObjectReference.getType,
		// compared exactly and case-sensitively.
		switch(entityType){
		case "VirtualMachine":{
			VirtualMachine vms[] = new VirtualMachine[entityCount];
			for (int i = 0; i < moRefList.size(); i++) {
				if (moRefList.get(i).getType().equals(entityType)) {
					vms[index++] = new VirtualMachine(moRefList.get(i), service);
				}
			}
			return vms;
		}
		case "HostSystem":{
			HostSystem hosts[] = new HostSystem[entityCount];
			for (int i = 0; i < moRefList.size(); i++) {
				if (moRefList.get(i).getType().equals(entityType)) {
					hosts[index++] = new HostSystem(moRefList.get(i), service);
				}
			}
			return hosts;
		}
		case "Network":{
			Network networks[] = new Network[entityCount];
			for (int i = 0; i < moRefList.size(); i++) {
				if (moRefList.get(i).getType().equals(entityType)) {
					networks[index++] = new Network(moRefList.get(i), service);
				}
			}
			return networks;
		}
		case "Folder":{
			Folder folders[] = new Folder[entityCount];
			for (int i = 0; i < moRefList.size(); i++) {
				if (moRefList.get(i).getType().equals(entityType)) {
					folders[index++] = new Folder(moRefList.get(i), service);
				}
			}
			return folders;
		}
		case "ResourcePool":{
			ResourcePool resourcePools[] = new ResourcePool[entityCount];
			for (int i = 0; i < moRefList.size(); i++) {
				if (moRefList.get(i).getType().equals(entityType)) {
					resourcePools[index++] = new ResourcePool(moRefList.get(i), service);
				}
			}
			return resourcePools;
		}
		case "ComputeResource":{
			ComputeResource computeResource[] = new ComputeResource[entityCount];
			for (int i = 0; i < moRefList.size(); i++) {
				if (moRefList.get(i).getType().equals(entityType)) {
					computeResource[index++] = new ComputeResource(moRefList.get(i), service);
				}
			}
			return computeResource;
		}
		case "ClusterComputeResource":{
			ClusterComputeResource clusters[] = new ClusterComputeResource[entityCount];
			for (int i = 0; i < moRefList.size(); i++) {
				if (moRefList.get(i).getType().equals(entityType)) {
					clusters[index++] = new ClusterComputeResource(moRefList.get(i), service);
				}
			}
			return clusters;
		}
		case "Datastore":{
			Datastore datastore[] = new Datastore[entityCount];
			for (int i = 0; i < moRefList.size(); i++) {
				if (moRefList.get(i).getType().equals(entityType)) {
					datastore[index++] = new Datastore(moRefList.get(i), service);
				}
			}
			return datastore;
		}
		case "Datacenter":{
			Datacenter datacenter[] = new Datacenter[entityCount];
			for (int i = 0; i < moRefList.size(); i++) {
				if (moRefList.get(i).getType().equals(entityType)) {
					datacenter[index++] = new Datacenter(moRefList.get(i), service);
				}
			}
			return datacenter;
		}
		case "VmwareDistributedVirtualSwitch":{
			VmwareDistributedVirtualSwitch vmwareDVSwitch[] = new VmwareDistributedVirtualSwitch[entityCount];
			for (int i = 0; i < moRefList.size(); i++) {
				if (moRefList.get(i).getType().equals(entityType)) {
					vmwareDVSwitch[index++] = new VmwareDistributedVirtualSwitch(moRefList.get(i), service);
				}
			}
			return vmwareDVSwitch;
		}
		case "DistributedVirtualPortgroup":{
			DistributedVirtualPortgroup dvVirtualPortGroup[] = new DistributedVirtualPortgroup[entityCount];
			for (int i = 0; i < moRefList.size(); i++) {
				if (moRefList.get(i).getType().equals(entityType)) {
					dvVirtualPortGroup[index++] = new DistributedVirtualPortgroup(moRefList.get(i), service);
				}
			}
			return dvVirtualPortGroup;
		}
		case "VirtualApp":{
			VirtualApp vApp[] = new VirtualApp[entityCount];
			for (int i = 0; i < moRefList.size(); i++) {
				if (moRefList.get(i).getType().equals(entityType)) {
					vApp[index++] = new VirtualApp(moRefList.get(i), service);
				}
			}
			return vApp;
		}
		default:{
			// Any other type gets plain ManagedEntity wrappers for the first min(size,
			// MAXMO_COUNT) references, with no type check. A list of 250 references yields 100
			// entities, and an empty list yields an empty array.
			ManagedEntity me[] = new ManagedEntity[Math.min(moRefList.size(),MAXMO_COUNT)];
			for (int i = 0; i < me.length; i++) {
				me[index++] = new ManagedEntity(service, moRefList.get(i));
			}
			return me;
		}
		}
	}

	/**
	 * Returns the values of the given properties of the given entity, keyed by property name
	 * @param mor
	 * @param rootFolder
	 * @param morefType
	 * @param properties
	 * @return map of property name to property value
	 * @throws RuntimeFaultFaultMsg
	 * @throws InvalidPropertyFaultMsg
	 */

	public static Map getDataFromParent(ManagedObjectReference mor, Folder rootFolder, String morefType,
			String... properties) throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg {
		// The filter targets mor itself with no traversal, so only that object's listed properties
		// come back.
		PropertyFilterSpec propertyFilterSpecs = PropertyCollectorUtil
				.createPropertyFilterSpecsForSingleMOR(mor, morefType, properties);

		// The folder is used only for its server connection; it does not limit which object is
		// read.
		ServerConnection sc = rootFolder.getServerConnection();
		ServiceContent serviceContent = sc.getServiceContent();
		VimPortType vimPort = sc.getVimService();
		ManagedObjectReference propertyCollector = serviceContent
				.getPropertyCollector();
		List<PropertyFilterSpec> propertyFilterSpecsList = new ArrayList<PropertyFilterSpec>();
		propertyFilterSpecsList.add(propertyFilterSpecs);
		RetrieveResult results = vimPort.retrievePropertiesEx(propertyCollector,
				propertyFilterSpecsList, new RetrieveOptions());

		// Keyed by property name; a property the server leaves out of its reply is absent from the
		// map.
		Map<String, Object> entityProps = new HashMap<String, Object>();

		// Pages are merged into the same map until no continuation token remains; a null or empty
		// first page returns an empty map.
		for (; results != null && !results.getObjects().isEmpty();
				results = null != results.getToken() ? vimPort.continueRetrievePropertiesEx(propertyCollector,
						results.getToken()) : null) {

			storeResultsInMap(results, entityProps,morefType);
		}
		return entityProps;
	}

	/**
	 * Same lookup as the folder overload, for callers that already hold the service content and
	 * the port rather than an entity.
	 */
	public static Map getDataFromParent(ManagedObjectReference mor, ServiceContent serviceContent, VimPortType vimPort,
			String morefType, String... properties) throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg {
		PropertyFilterSpec propertyFilterSpecs = PropertyCollectorUtil
				.createPropertyFilterSpecsForSingleMOR(mor, morefType, properties);
		ManagedObjectReference propertyCollector = serviceContent
				.getPropertyCollector();
		List<PropertyFilterSpec> propertyFilterSpecsList = new ArrayList<PropertyFilterSpec>();
		propertyFilterSpecsList.add(propertyFilterSpecs);
		RetrieveResult results = vimPort.retrievePropertiesEx(propertyCollector,
				propertyFilterSpecsList, new RetrieveOptions());

		Map<String, Object> entityProps = new HashMap<String, Object>();

		for (; results != null && !results.getObjects().isEmpty();
				results = null != results.getToken() ? vimPort.continueRetrievePropertiesEx(propertyCollector,
						results.getToken()) : null) {

			storeResultsInMap(results, entityProps,morefType);
		}
		return entityProps;
	}

	/**
	 * Copies every property of every returned object into the map, keyed by name, so when a name
	 * appears more than once the later value replaces the earlier one.
	 */
	private static void storeResultsInMap(RetrieveResult results, Map<String, Object> entityProps,String morefType) {
		List<ObjectContent> oCont = 
				results != null ?
						results.getObjects() : null;
						if (oCont != null) {
							for (ObjectContent oc : oCont) {
								List<DynamicProperty> props = oc.getPropSet();
								if (props != null) {
									for (DynamicProperty prop : props) {
										String key = prop.getName();
										Object value = prop.getVal();
										entityProps.put(key, value);
									}
								}
							}
						}
	}

	/**
	 * Ends the session held by the connection; a null connection is ignored.
	 */
	public void clearServerSessions(ServerConnection sc) {
		if (sc != null) {
			sc.logout();
		}
	}

	/**
	 * Builds the SDK endpoint URL from devName and port, then opens a session by constructing a
	 * ServiceInstance with that URL, the credentials and the timeout.
	 */
	public ServiceInstance createVMwareSession(String devName, String userName, String password, int port, String protocol, int timeout) throws Exception {
		String apiFolder = "sdk/vimService";
		// The scheme is always https.
		StringBuilder urlBuf = new StringBuilder("https");
		urlBuf.append("://");
		urlBuf.append(devName);
		if (port >= 1 && port <= 65535) {
			urlBuf.append(":");
			urlBuf.append(port);
		}
		urlBuf.append("/");
		urlBuf.append(apiFolder);
		String urlStr = urlBuf.toString();
		try {
			ServiceInstance si = new ServiceInstance(devName, urlStr, userName, password, timeout, timeout, devName, port);
			LOG.log(Level.INFO,"[VwSession]Created new VMware session");
			return si;
		}
		catch (Exception e) {
			LOG.log(Level.INFO,"VMwareSDKUtil : Error occured in establishing session",e);
			throw e;
		}
	}
}
