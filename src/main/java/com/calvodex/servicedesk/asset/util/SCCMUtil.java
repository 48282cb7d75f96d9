package com.calvodex.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads and closes the audit rows of SCCM scans.
 */
public class SCCMUtil {
    private static final Logger LOGGER = Logger.getLogger(SCCMUtil.class.getName());
    /**
     * The audit values written when a scan ends; each goes to the column of the same name in capitals.
     */
    private static final String[] END_AUDIT_KEYS = {"endTime", "scanStatus", "addedCount", "deletedCount",
            "totalScanned", "totalSuccess", "addedList", "removedList", "comment"};

    /**
     * The SCCMScanAudit rows of the scans still running, which have no end time yet.
     */
    public static DataObject getAllRunningScans() throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("SCCMScanAudit"));
        query.addSelectColumn(Column.getColumn("SCCMScanAudit", "*"));
        query.setCriteria(new Criteria(Column.getColumn("SCCMScanAudit", "ENDTIME"), null, QueryConstants.EQUAL));
        return DataAccessUtil.getInstance().get(query);
    }

    /**
     * Writes the end audit onto the scan whose SCCMID and AUDITTOKEN are the map's sccmId and auditToken.
     */
    public static void updateSCCMScanEndAudit(Map<String, Object> endAudit) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("SCCMScanAudit"));
        query.addSelectColumn(Column.getColumn("SCCMScanAudit", "*"));
        query.setCriteria(new Criteria(Column.getColumn("SCCMScanAudit", "SCCMID"), endAudit.get("sccmId"), QueryConstants.EQUAL)
                .and(new Criteria(Column.getColumn("SCCMScanAudit", "AUDITTOKEN"), endAudit.get("auditToken"), QueryConstants.EQUAL)));
        DataObject auditDO = DataAccessUtil.getInstance().get(query);
        Row auditRow = auditDO.getRow("SCCMScanAudit");
        if (auditRow == null) {
            LOGGER.log(Level.INFO, "No SCCM scan audit for sccmId {0} and token {1}", new Object[]{endAudit.get("sccmId"), endAudit.get("auditToken")});
            return;
        }
        for (String key : END_AUDIT_KEYS) {
            auditRow.set(key.toUpperCase(), endAudit.get(key));
        }
        auditDO.updateRow(auditRow);
        DataAccessUtil.getInstance().update(auditDO);
    }
}
