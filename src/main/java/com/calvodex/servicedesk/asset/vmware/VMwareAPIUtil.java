/*
 * Static helpers that read from a connected vCenter session. One copies the server's about record
 * into a flat string-keyed map. The other runs one inventory search per entity type name from a
 * given root folder and collects the results by type.
 */
package com.calvodex.servicedesk.asset.vmware;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServiceInstance;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.Folder;
import com.calvodex.servicedesk.asset.vmware.sdk.entity.ManagedEntity;
import com.calvodex.servicedesk.asset.vmware.sdk.util.InventoryNavigator;
import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.ServiceContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VMwareAPIUtil {
	/**
	 * Returns ten entries: nine come from the server's about record, and the caller's deviceName
	 * goes under dnsName. With no service content it returns the shared immutable empty map, which
	 * callers treat as no data.
	 */
	public static Map getServerAboutInfo(ServiceInstance si, String deviceName) throws Exception {
		ServiceContent sc = si.getServiceContent();
		if (sc != null) {
			AboutInfo deviceInfo = sc.getAbout();
			Map toRet = new HashMap(10);
			toRet.put("vendor", deviceInfo.getVendor());
			toRet.put("version", deviceInfo.getVersion());
			toRet.put("build", deviceInfo.getBuild());
			toRet.put("osType", deviceInfo.getOsType());
			toRet.put("instanceUuid", deviceInfo.getInstanceUuid());
			toRet.put("apiType", deviceInfo.getApiType());
			toRet.put("apiVersion", deviceInfo.getApiVersion());
			toRet.put("productLineId", deviceInfo.getProductLineId());
			toRet.put("name", deviceInfo.getName());
			toRet.put("dnsName", deviceName);
			return toRet;
		}
		return Collections.EMPTY_MAP;
	}

	public static Map<String, ManagedEntity[]> getServerEntities(Folder serverRootFolder, ArrayList<String> entityTypes) throws Exception {
		Map<String, ManagedEntity[]> toRet = new HashMap<String, ManagedEntity[]>();
		for (int k = 0; k < entityTypes.size(); ++k) {
			String eType = entityTypes.get(k);
			// Each type gets a fresh navigator searching the whole tree under the same root. A
			// duplicate type name overwrites the earlier entry, and any search failure discards
			// the partial map.
			ManagedEntity[] mEntities = new InventoryNavigator(serverRootFolder).searchManagedEntities(eType);
			toRet.put(eType, mEntities);
		}
		return toRet;
	}
}
