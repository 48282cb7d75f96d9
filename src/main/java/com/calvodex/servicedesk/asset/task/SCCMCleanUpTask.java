/*
 * Times out SCCM scans that have been running for more than four hours. executeTask gets the
 * running scans from SCCMUtil and checks each STARTTIME against a single timestamp taken when the
 * task starts. For each stale scan it sends SCCMUtil.updateSCCMScanEndAudit a map describing a
 * failed scan with no results, keyed by the SCCM id and the audit token. stopTask does nothing.
 */
package com.calvodex.servicedesk.asset.task;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;
import com.calvodex.servicedesk.asset.util.SCCMUtil;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SCCMCleanUpTask implements Task {

    private Logger logger = Logger.getLogger(SCCMCleanUpTask.class.getName());

    @Override
    public void executeTask(TaskContext taskContext) throws TaskExecutionException {
        logger.log(Level.INFO, "#############SCCM Clean Up Task has been started #############");
        // One timestamp is taken for the whole run, so every scan that is timed out gets the same
        // end time.
        Long currTime = System.currentTimeMillis();
        try {
            DataObject allRunningScans = SCCMUtil.getAllRunningScans();
            // When there are no running scans, the result has no SCCMScanAudit table, and this
            // check takes the else branch.
            if (allRunningScans.containsTable("SCCMScanAudit")) {
                Iterator<Row> scanRows = allRunningScans.getRows("SCCMScanAudit");
                while (scanRows.hasNext()) {
                    Row scanRow = scanRows.next();
                    Timestamp startStamp = (Timestamp) scanRow.get("STARTTIME");
                    Long auditId = (Long) scanRow.get("AUDITID");
                    Long sccmId = (Long) scanRow.get("SCCMID");
                    String token = (String) scanRow.get("AUDITTOKEN");
                    Long startTime = startStamp.getTime();
                    long oneHour = 60l * 60l * 1000l;
                    // With oneHour = 3,600,000 ms, the limit is 14,400,000 ms. A scan that started
                    // five hours ago (18,000,000 ms) is timed out; one that started three hours
                    // ago is left running.
                    if (currTime - startTime > 4 * oneHour) {
                        logger.log(Level.INFO, "Scan with id {0} is being timed out as it is not responding. Assets from the scan might have been scanned.", new Object[]{auditId});
                        Map<String, Object> timeoutAudit = new HashMap<String, Object>();
                        timeoutAudit.put("endTime", new Timestamp(currTime));
                        // The scan is recorded as failed, with all counts at zero and empty added
                        // and removed lists, since its real results are unknown.
                        timeoutAudit.put("scanStatus", false);
                        timeoutAudit.put("addedCount", 0);
                        timeoutAudit.put("deletedCount", 0);
                        timeoutAudit.put("totalScanned", 0);
                        timeoutAudit.put("totalSuccess", 0);
                        timeoutAudit.put("addedList", "");
                        timeoutAudit.put("removedList", "");
                        timeoutAudit.put("comment", "SCCM Scanner stopped responding and was timed out by SCCM clean up task. Please check SCCM logs.");
                        timeoutAudit.put("sccmId", sccmId);
                        // The SCCM id and audit token together tell updateSCCMScanEndAudit which
                        // audit row to close.
                        timeoutAudit.put("auditToken", token);
                        SCCMUtil.updateSCCMScanEndAudit(timeoutAudit);
                        logger.log(Level.INFO, "Scan with id {0} has been timed out.", new Object[]{auditId});
                    } else {
                        logger.log(Level.INFO, "Scan with id {0} does not need timeout.", new Object[]{auditId});
                    }
                }
            }
            else{
                logger.log(Level.INFO, "No running SCCM scans");
            }
            logger.log(Level.INFO, "#############SCCM Clean Up Task has ended #############");
        } catch (Exception e) {
            // The first exception stops all remaining scans in this run. It is logged and not
            // rethrown, so the task engine sees the task finish normally.
            logger.log(Level.SEVERE, "Error occured during clean up of SCCM scans.", e);
        }

    }

    @Override
    public void stopTask() throws TaskExecutionException {
        //NO Imp
    }
    
}
