/*
 * Renders a domain list's scan column as a scan-now icon that calls scanNow with the row's
 * DOMAINID, and hides that column when scanning, the Assets module or IT helpdesk mode is
 * unavailable. The default rendering runs first, and its VALUE and LINK are then overwritten.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.utils.FeatureConfigurator;

import java.util.HashMap;
import java.util.logging.Logger;

public class DomainScanTransformer extends SDDefaultTransformer {
	private static final Logger LOGGER=Logger.getLogger(DomainScanTransformer.class.getName());

	public void renderCell(TransformerContext tableContext) throws Exception {
		String propName = tableContext.getPropertyName();
		if (propName == null)
		{
			propName = (String) tableContext.getColumnConfiguration().getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
		}
		// Runs first so the rendered attributes map is filled before the two keys below replace
		// its entries.
		super.renderCell(tableContext);
		HashMap columnProperties = tableContext.getRenderedAttributes();
		Object id = tableContext.getAssociatedPropertyValue("DOMAINID");
		columnProperties.put("VALUE","<img src=\"/images/spacer.gif\" class=\"admin_scannowicon\" border=\"0\" vspace=\"0\" hspace=\"4\">");
		// With DOMAINID 5 the link becomes javascript:scanNow('5','-1'); a null id is concatenated
		// as the text null.
		columnProperties.put("LINK","javascript:scanNow('"+id+"','-1')");
	}
	protected boolean checkIfColumnRendererable(TransformerContext transCtx) throws Exception
	{
		// Reads the fourth element of the column config row and compares it against "Scan" below.
		String propName =(String) transCtx.getColumnConfigRow().get(3);
		
		// Hide the scan column when scanning is unavailable or the assets module / IT helpdesk is off
		if("Scan".equals(propName) && ((ServiceDeskUtil.isMSPOrSCP() && !FeatureConfigurator.IS_DC_BUNDLED && !FeatureConfigurator.IS_SCAN_NOW_ENABLED) 
				|| !ServiceDeskUtil.getInstance().isModuleEnabled("Assets")
				|| !MDHSettings.getInstance().isITHelpdesk())){
			return false;
		}
		// Columns other than Scan, and Scan when every condition passes, use the default
		// visibility check.
		return super.checkIfColumnRendererable(transCtx);
	}
}
