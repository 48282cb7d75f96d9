/*
 * Runs CleanSoftwareCIsTask against a fresh in-memory database and checks the rows it leaves. The
 * first case sets up workstations with their CIs, software and software CIs. It expects
 * SoftwareInfo rows to gain a CI, the other software CIs to be removed from CI,
 * SoftwareInstallation and CIRelationships, and the done flag to be written to GlobalConfig. The
 * second case has no workstations and an existing false flag.
 */
package com.calvodex.servicedesk.asset.task;

import com.adventnet.taskengine.TaskContext;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CleanSoftwareCIsTaskTest {

    /**
     * Each test gets a new database, so rows from one test never reach the other.
     */
    @BeforeEach
    void freshDatabase() {
        TestDatabase.useFresh();
    }

    @Test
    void linksSoftwareToItsCIThenDeletesTheOrphanSoftwareCIs() throws Exception {
        TestDatabase.execute("INSERT INTO CI (CIID, CINAME) VALUES (1, 'WS-ONE'), (2, 'WS-TWO'), (101, 'Office Suite 2019'),"
                + " (102, 'Acrobat Reader'), (103, 'office tools'), (104, 'Office Suite 2021'), (106, 'Legacy Tool'),"
                + " (201, 'A'), (202, 'B'), (203, 'C'), (204, 'D'), (205, 'E'), (206, 'F');"
                + "INSERT INTO SystemInfo VALUES (1001, 'ws-one'), (1002, 'ws-two');"
                + "INSERT INTO Resources VALUES (1001, 'ws-one', 1), (1002, 'ws-two', 2);"
                + "INSERT INTO SoftwareList VALUES (1, 'Office', 20), (2, 'Acrobat', 20), (3, 'Notepad', 20), (4, 'Firefox', NULL), (5, 'Legacy', 20);"
                + "INSERT INTO SoftwareInfo VALUES (1001, 1, NULL), (1001, 2, NULL), (1001, 3, NULL), (1002, 1, NULL), (1002, 4, NULL), (1002, 5, 106);"
                + "INSERT INTO SoftwareInstallation VALUES (101), (102), (103), (104), (106), (201), (202), (203), (204), (205), (206);"
                + "INSERT INTO CIRelationships (CIID, CIID2) VALUES (1, 103), (1, 101), (1, 102), (2, 104), (2, 106), (201, 202);");

        new CleanSoftwareCIsTask().executeTask(new TaskContext());

        // On workstation 1001, software 1 and 2 take CIs 101 and 102, while Notepad stays null. On
        // 1002, Office takes 104, Firefox stays null and row 5 keeps its 106.
        assertEquals(List.of("1001|1|101", "1001|2|102", "1001|3|null", "1002|1|104", "1002|4|null", "1002|5|106"),
                TestDatabase.rows("SELECT * FROM SoftwareInfo ORDER BY WORKSTATIONID, SOFTWAREID"));
        // CI 103 is deleted although it is related to CI 1, and so are 201 to 206, including the
        // related pair 201 and 202.
        assertEquals(List.of("1", "2", "101", "102", "104", "106"), TestDatabase.rows("SELECT CIID FROM CI ORDER BY CIID"));
        assertEquals(List.of("101", "102", "104", "106"), TestDatabase.rows("SELECT CIID FROM SoftwareInstallation ORDER BY CIID"));
        assertEquals(List.of("1|101", "1|102", "2|104", "2|106"),
                TestDatabase.rows("SELECT CIID, CIID2 FROM CIRelationships ORDER BY CIID, CIID2"));
        // With no GlobalConfig row present beforehand, the task adds one under category SOFTWARE.
        assertEquals(List.of("SOFTWARE|IsCleanSoftwareCIsDone|true"), TestDatabase.rows("SELECT * FROM GlobalConfig"));
    }

    @Test
    void deletesFewerThanFiveOrphansWithoutWorkstationsAndUpdatesTheDoneFlag() throws Exception {
        TestDatabase.execute("INSERT INTO CI (CIID, CINAME) VALUES (7, 'kept, not installed'), (201, 'A'), (202, 'B'), (203, 'C');"
                + "INSERT INTO SoftwareInstallation VALUES (201), (202), (203);"
                + "INSERT INTO GlobalConfig VALUES ('SOFTWARE', 'IsCleanSoftwareCIsDone', 'false');");

        new CleanSoftwareCIsTask().executeTask(new TaskContext());

        // CI 7 stays because it has no SoftwareInstallation row. The three installed CIs are
        // deleted although no workstation exists.
        assertEquals(List.of("7"), TestDatabase.rows("SELECT CIID FROM CI"));
        // The existing false row is updated in place, not joined by a second row.
        assertEquals(List.of("SOFTWARE|IsCleanSoftwareCIsDone|true"), TestDatabase.rows("SELECT * FROM GlobalConfig"));
    }
}
