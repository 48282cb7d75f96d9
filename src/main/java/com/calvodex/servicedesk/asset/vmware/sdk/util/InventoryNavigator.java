/*
 * Finds inventory objects of one managed-object type beneath a root entity. It asks the server's
 * property collector for their name property, through a container view that PropertyCollectorUtil
 * builds. Each search pages through the results with retrievePropertiesEx and
 * continueRetrievePropertiesEx, gathers the matching references, destroys the container view, and
 * turns the references into entity wrappers through VMwareSDKUtil. The root entity supplies the
 * server connection for every call, so it must already be bound to a live connection.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.util;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.ManagedEntity;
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
import java.util.List;

public class InventoryNavigator {
	/**
	 * Root of every search; its server connection supplies the property collector, the view
	 * manager and the port used for all calls.
	 */
	ManagedEntity rootFolder;

	public InventoryNavigator(ManagedEntity rootFolder) {
		this.rootFolder = rootFolder;
	}

	/**
	 * Returns every object of morefType under the root, in the order the server reports them; an
	 * empty first page gives an empty array.
	 */
	public ManagedEntity[] searchManagedEntities(String morefType)
			throws Exception {
		PropertyFilterSpec propertyFilterSpecs = PropertyCollectorUtil
				.createPropertyFilterSpecs(rootFolder, morefType,"name");

		ServerConnection sc = rootFolder.getServerConnection();
		ServiceContent serviceContent = sc.getServiceContent();
		VimPortType vimPort = sc.getVimService();
		ManagedObjectReference propertyCollector = serviceContent
				.getPropertyCollector();
		List<PropertyFilterSpec> propertyFilterSpecsList = new ArrayList<PropertyFilterSpec>();
		propertyFilterSpecsList.add(propertyFilterSpecs);
		RetrieveResult results = vimPort.retrievePropertiesEx(propertyCollector,
				propertyFilterSpecsList, new RetrieveOptions());
		List<ManagedObjectReference> list = new ArrayList<ManagedObjectReference>();

		// Each pass handles one page. The update step fetches the next page only while the server
		// returned a continuation token, and otherwise ends the loop by setting results to null.
		for (; results != null && !results.getObjects().isEmpty(); results = null != results
				.getToken() ? vimPort.continueRetrievePropertiesEx(
				propertyCollector, results.getToken()) : null) {
				// Every page is kept whole, so the final list holds all references across all
				// pages.
				storeResultsInList(results, list);
				String token = results.getToken();
				if(token == null) {
					break;
				}
		}

		// The first object spec holds the container view the filter was built on; destroying it
		// releases that server-side view once all pages have been read.
		vimPort.destroyView(propertyFilterSpecs.getObjectSet().get(
				0).getObj());
		return VMwareSDKUtil.createManagedEntitiesFromMORef(list, sc,
				morefType);
	}

	/**
	 * Copies the object reference of every entry on one page into the list, ignoring the property
	 * values.
	 */
	private void storeResultsInList(RetrieveResult results,
			List<ManagedObjectReference> list) {
		List<ObjectContent> oCont = results != null ? results.getObjects()
				: null;
		if (oCont != null) {
			for (ObjectContent oc : oCont) {
				list.add(oc.getObj());
			}
		}
	}

	/**
	 * Adds only the first object whose name property equals entityName and returns true at once,
	 * so the list holds at most one reference. The value is cast to String because the filter
	 * requests only the name property.
	 */
	private boolean storeResultsInList(RetrieveResult results,
			List<ManagedObjectReference> list, String entityName) {
		List<ObjectContent> oCont = results != null ? results.getObjects()
				: null;
		if (oCont != null) {
			for (ObjectContent oc : oCont) {
				List<DynamicProperty> props = oc.getPropSet();
				if (props != null) {
					for (DynamicProperty prop : props) {
						String entityNameFromEnvironment = (String) prop
								.getVal();

						if(entityNameFromEnvironment.equals(entityName)){
							list.add(oc.getObj());
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first object of morefType under the root whose name matches entityName exactly,
	 * or null when no page has a match.
	 */
	public ManagedEntity searchManagedEntity(String morefType, String entityName)
			throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg {
		PropertyFilterSpec propertyFilterSpecs = PropertyCollectorUtil
				.createPropertyFilterSpecs(rootFolder, morefType,"name");

		ServerConnection sc = rootFolder.getServerConnection();
		ServiceContent serviceContent = sc.getServiceContent();
		VimPortType vimPort = sc.getVimService();
		ManagedObjectReference propertyCollector = serviceContent
				.getPropertyCollector();
		List<PropertyFilterSpec> propertyFilterSpecsList = new ArrayList<PropertyFilterSpec>();
		propertyFilterSpecsList.add(propertyFilterSpecs);
		RetrieveResult results = vimPort.retrievePropertiesEx(propertyCollector,
				propertyFilterSpecsList, new RetrieveOptions());
		List<ManagedObjectReference> list = new ArrayList<ManagedObjectReference>();

		for (; results != null && !results.getObjects().isEmpty(); results = null != results
				.getToken() ? vimPort.continueRetrievePropertiesEx(
				propertyCollector, results.getToken()) : null) {
			boolean found = storeResultsInList(results, list, entityName);
			if(found){
				// The view is also destroyed on this early-return path, because the cleanup after
				// the loop is skipped when a match is found.
				vimPort.destroyView(propertyFilterSpecs.getObjectSet().get(0).getObj());
				ManagedEntity me[] = VMwareSDKUtil.createManagedEntitiesFromMORef(
						list, sc, morefType);
				// The list holds exactly the one matched reference, so the first element is the
				// result.
				return me[0];	
			}
			String token = results.getToken();
			if(token == null) {
				break;
			}
		}
		// Reached when every page was searched without a match.
		vimPort.destroyView(propertyFilterSpecs.getObjectSet().get(0).getObj());
		return null;
	}
}
