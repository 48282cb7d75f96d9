/*
 * Checks SCCMCleanUpTask on SCCMScanAudit rows whose start times are set relative to the
 * database's current time. Scans running longer than four hours must be ended with a fixed timeout
 * audit, and shorter or already finished scans must be left unchanged. A run that finds no running
 * scan must log a message. AUDIT reduces each row to its token followed by the audit columns, so
 * TIMED_OUT and NOT_ENDED compare whole rows.
 */
package com.calvodex.servicedesk.asset.task;

import com.adventnet.taskengine.TaskContext;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SCCMCleanUpTaskTest {
    /**
     * ENDTIME is read as a boolean so the assertions do not depend on the exact end time. Rows
     * come in insertion order by AUDITID.
     */
    private static final String AUDIT = "SELECT AUDITTOKEN, ENDTIME IS NOT NULL, SCANSTATUS, ADDEDCOUNT, DELETEDCOUNT, TOTALSCANNED,"
            + " TOTALSUCCESS, ADDEDLIST, REMOVEDLIST, COMMENT FROM SCCMScanAudit ORDER BY AUDITID";
    /**
     * The expected tail is: ended, status false, all four counts 0, both lists as empty strings,
     * then the timeout comment.
     */
    private static final String TIMED_OUT = "|true|false|0|0|0|0|||SCCM Scanner stopped responding and was timed out by SCCM"
            + " clean up task. Please check SCCM logs.";
    /**
     * Every column after the token is printed as null because nothing has been written to it yet.
     */
    private static final String NOT_ENDED = "|false|null|null|null|null|null|null|null|null";

    @BeforeEach
    void freshDatabase() {
        TestDatabase.useFresh();
    }

    /**
     * Inserts an open scan whose STARTTIME is the given hours, minutes and seconds before the
     * database's LOCALTIMESTAMP.
     */
    private static void running(long sccmId, String token, String startedAgo) throws Exception {
        TestDatabase.execute("INSERT INTO SCCMScanAudit (SCCMID, AUDITTOKEN, STARTTIME)"
                + " VALUES (?, ?, LOCALTIMESTAMP - CAST(? AS INTERVAL HOUR TO SECOND))", sccmId, token, startedAgo);
    }

    @Test
    void endsTheScansRunningForMoreThanFourHoursWithTheTimeoutAudit() throws Exception {
        running(1, "5h", "5:00:00");
        running(1, "4h1m", "4:01:00");
        running(2, "1h", "1:00:00");
        TestDatabase.execute("INSERT INTO SCCMScanAudit (SCCMID, AUDITTOKEN, STARTTIME, ENDTIME, SCANSTATUS, ADDEDCOUNT)"
                + " VALUES (2, 'done', LOCALTIMESTAMP - INTERVAL '9' HOUR, LOCALTIMESTAMP - INTERVAL '8' HOUR, TRUE, 12)");

        new SCCMCleanUpTask().executeTask(new TaskContext());

        // The finished scan of sccmId 2, ended 8 hours ago, keeps its values, including its null
        // counts.
        assertEquals(List.of("5h" + TIMED_OUT, "4h1m" + TIMED_OUT, "1h" + NOT_ENDED,
                "done|true|true|12|null|null|null|null|null|null"), TestDatabase.rows(AUDIT));
    }

    @Test
    void keepsScansJustUnderFourHoursAndLogsWhenNoneRuns() throws Exception {
        // 3:59:50 and 4:00:01 sit seconds either side of the four-hour limit.
        running(1, "under", "3:59:50");
        running(1, "over", "4:00:01");
        new SCCMCleanUpTask().executeTask(new TaskContext());
        assertEquals(List.of("under" + NOT_ENDED, "over" + TIMED_OUT), TestDatabase.rows(AUDIT));

        // Every row now has an end time, so the next run finds no running scan.
        TestDatabase.execute("UPDATE SCCMScanAudit SET ENDTIME = LOCALTIMESTAMP");
        List<String> messages = new ArrayList<String>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                messages.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // The handler is attached to the task's own logger and removed in finally, so later tests
        // do not collect its records.
        Logger.getLogger(SCCMCleanUpTask.class.getName()).addHandler(handler);
        try {
            new SCCMCleanUpTask().executeTask(new TaskContext());
        } finally {
            Logger.getLogger(SCCMCleanUpTask.class.getName()).removeHandler(handler);
        }
        assertTrue(messages.contains("No running SCCM scans"), messages.toString());
    }
}
