/*
 * Wraps a cluster managed object and fills its fields from server properties. getData fetches the
 * requested properties as one name-to-value map and passes it down the class chain. This class
 * takes the cluster keys, ComputeResource takes its keys, and ManagedEntity receives whatever
 * remains. Each setter removes the keys it consumes, so the order of these calls decides which
 * field gets a key known at more than one level.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.entity;

import com.calvodex.servicedesk.asset.vmware.sdk.VMwareSDKConstants;
import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.calvodex.servicedesk.asset.vmware.sdk.util.VMwareSDKUtil;
import com.vmware.vim25.ClusterActionHistory;
import com.vmware.vim25.ClusterComputeResourceHCIConfigInfo;
import com.vmware.vim25.ClusterConfigInfo;
import com.vmware.vim25.ClusterConfigInfoEx;
import com.vmware.vim25.ClusterDrsFaults;
import com.vmware.vim25.ClusterDrsMigration;
import com.vmware.vim25.ClusterDrsRecommendation;
import com.vmware.vim25.ClusterRecommendation;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import java.util.Iterator;
import java.util.Map;

public class ClusterComputeResource extends ComputeResource {
	/**
	 * Fields stay null until getData or a setter fills them.
	 */
	ClusterActionHistory[] actionHistory;
	ClusterConfigInfo configuration;
	ClusterDrsFaults[] drsFault;
	ClusterDrsRecommendation[] drsRecommendation;
	ClusterComputeResourceHCIConfigInfo hciConfig;
	ClusterDrsMigration[] migrationHistory;
	ClusterRecommendation[] recommendation;
	ClusterConfigInfoEx clusterConfigurationEx;

	public ClusterComputeResource(ManagedObjectReference mor, ServerConnection sc) {
		super(mor, sc);
	}

	public ClusterActionHistory[] getActionHistory() {
		return actionHistory;
	}

	public void setActionHistory(ClusterActionHistory[] actionHistory) {
		this.actionHistory = actionHistory;
	}

	public ClusterConfigInfo getConfiguration() {
		return configuration;
	}

	public void setConfiguration(ClusterConfigInfo configuration) {
		this.configuration = configuration;
	}

	public ClusterDrsFaults[] getDrsFault() {
		return drsFault;
	}

	public void setDrsFault(ClusterDrsFaults[] drsFault) {
		this.drsFault = drsFault;
	}

	public ClusterDrsRecommendation[] getDrsRecommendation() {
		return drsRecommendation;
	}

	public void setDrsRecommendation(ClusterDrsRecommendation[] drsRecommendation) {
		this.drsRecommendation = drsRecommendation;
	}

	public ClusterComputeResourceHCIConfigInfo getHciConfig() {
		return hciConfig;
	}

	public void setHciConfig(ClusterComputeResourceHCIConfigInfo hciConfig) {
		this.hciConfig = hciConfig;
	}

	public ClusterDrsMigration[] getMigrationHistory() {
		return migrationHistory;
	}

	public void setMigrationHistory(ClusterDrsMigration[] migrationHistory) {
		this.migrationHistory = migrationHistory;
	}

	public ClusterRecommendation[] getRecommendation() {
		return recommendation;
	}

	public void setRecommendation(ClusterRecommendation[] recommendation) {
		this.recommendation = recommendation;
	}

	public ClusterConfigInfoEx getClusterConfigurationEx() {
		return clusterConfigurationEx;
	}

	public void setClusterConfigurationEx(ClusterConfigInfoEx clusterConfigurationEx) {
		this.clusterConfigurationEx = clusterConfigurationEx;
	}

	@Override
	public void getData(String... requiredProps) throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg {
		// The session's root folder is the starting point handed to getDataFromParent together
		// with this object's reference.
		Folder rootFolder = this.service.getServiceInstance().getRootFolder();
		Map<String, Object> clusterComputeResourceProps = VMwareSDKUtil.getDataFromParent(this.getMOR(), rootFolder, VMwareSDKConstants.CLUSTER_COMPUTERESOURCE_ENTITY, requiredProps);
		// Must run first: it claims configurationEx for clusterConfigurationEx, so
		// ComputeResource's configurationEx stays unset on a cluster fetched this way.
		setClusterComputeResourceProps(clusterComputeResourceProps);
		if (!clusterComputeResourceProps.isEmpty()) {
			super.setComputeResourceProps(clusterComputeResourceProps);
		}
		// This check runs after ComputeResource has removed its keys, so ManagedEntity is skipped
		// when nothing is left.
		if (!clusterComputeResourceProps.isEmpty()) {
			super.setManagedEntityProps(clusterComputeResourceProps);
		}
	}

	/**
	 * The argument must be mutable, since matched entries are removed through the iterator;
	 * unmatched keys stay for the parent setters.
	 */
	public void setClusterComputeResourceProps(Map<String, Object> clusterComputeResourceProps) {
		Iterator<Map.Entry<String, Object>> iterator = clusterComputeResourceProps.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<String, Object> entry = iterator.next();
			boolean found = false;
			// Each value is cast to the field's type. A value of another type throws
			// ClassCastException partway through, leaving earlier fields set and their keys
			// removed. A null value sets the field to null and still removes the key.
			switch (entry.getKey()) {
				case "actionHistory":
					actionHistory = (ClusterActionHistory[]) entry.getValue();
					found = true;
					break;
				case "configuration":
					configuration = (ClusterConfigInfo) entry.getValue();
					found = true;
					break;
				case "drsFault":
					drsFault = (ClusterDrsFaults[]) entry.getValue();
					found = true;
					break;
				case "drsRecommendation":
					drsRecommendation = (ClusterDrsRecommendation[]) entry.getValue();
					found = true;
					break;
				case "hciConfig":
					hciConfig = (ClusterComputeResourceHCIConfigInfo) entry.getValue();
					found = true;
					break;
				case "migrationHistory":
					migrationHistory = (ClusterDrsMigration[]) entry.getValue();
					found = true;
					break;
				case "recommendation":
					recommendation = (ClusterRecommendation[]) entry.getValue();
					found = true;
					break;
				case "configurationEx":
					clusterConfigurationEx = (ClusterConfigInfoEx) entry.getValue();
					found = true;
					break;
				default:
				break;
			}

			// Removal goes through the iterator; calling remove on a standard map during this loop
			// would make the iterator throw ConcurrentModificationException.
			if (found)
				iterator.remove();
		}
	}
}
