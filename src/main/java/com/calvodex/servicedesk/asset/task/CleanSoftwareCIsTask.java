/*
 * Links software records on workstations that have no CI to a matching software CI, then deletes
 * software CIs that no software record refers to. When run as a scheduled task, executeTask calls
 * updateSoftwareInfo. That method loads the unlinked records with a multi-join query and lets
 * fixSWInstallation fill in CIIDs in the one shared DataObject, which is then written back in a
 * single update. Next it queries CIs that have a SoftwareInstallation row but no SoftwareInfo row
 * and deletes them by CIID in groups of five. Finally it sets the global config flag
 * IsCleanSoftwareCIsDone to true, whether or not the cleanup succeeded.
 */
package com.calvodex.servicedesk.asset.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CleanSoftwareCIsTask implements Task {
    
    static Logger logger = Logger.getLogger(CleanSoftwareCIsTask.class.getName());

    public void executeTask(TaskContext tc) throws TaskExecutionException {
        logger.log(Level.INFO, "Executing CleanSoftwareCIs task in thread : {0}", Thread.currentThread().getName());
        updateSoftwareInfo();
    }

    public void stopTask() throws TaskExecutionException {
        
    }
    
    /**
     * Linking runs and is saved before the orphan query, so a CI that was just linked in the first
     * step no longer matches as an orphan and is not deleted.
     */
    public void updateSoftwareInfo(){
        logger.log(Level.INFO, "Software Installation cleanup begins");
        try {
            DataObject wDO = getWorkstationSwDetails();
            // With no unlinked rows the update is skipped altogether.
            if(!wDO.isEmpty()){
                Iterator it = wDO.getRows("SystemInfo");
                while(it.hasNext()){
                    Row r = (Row) it.next();
                    Long workstationId = (Long) r.get("WORKSTATIONID");
                    // The same DataObject is passed in and returned, so changes made for every
                    // workstation build up in it for the single update below.
                    wDO = fixSWInstallation(workstationId, wDO);
                }
                // One update saves every SoftwareInfo row that fixSWInstallation marked with
                // updateRow.
                DataAccessUtil.getInstance().update(wDO);
            }
            DataObject ciDO = getOrphanSWInstallations();
            if(!ciDO.isEmpty()){
                logger.log(Level.INFO, "Cleaning orphan software cis");
                Iterator ciIt = ciDO.getRows("CI");
                int count =0;
                // The delete runs on groups of up to five CIIDs, each with one IN criteria on
                // CI.CIID.
                Long ciids[] = new Long[5];
                while(ciIt.hasNext()){
                    Row r = (Row) ciIt.next();
                    ciids[count] = (Long) r.get("CIID");
                    count++;
                    if(count == 5){
                        // After the fifth id, the group is deleted and the counter restarts at
                        // slot 0, so the array is refilled from the start.
                        DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("CI", "CIID"), ciids, QueryConstants.IN));
                        count = 0;
                    }
                }
                // Runs one more delete when the loop ended part way through a group.
                if(count>0 && count < 5){
                    DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("CI", "CIID"), ciids, QueryConstants.IN));
                }
            }
            logger.log(Level.INFO, "Software Installation cleanup finished successfully");
        } catch (Exception exp) {
            // Any failure ends both steps; only the exception message is logged, and the task
            // itself does not fail.
            logger.log(Level.SEVERE, "Exception in software Installation cleanup: {0}", new Object[]{exp.getMessage()});
        }finally{
            logger.log(Level.INFO, "Software Installation cleanup ends");
            try{
                // This runs in finally, so the flag is set to true even when the cleanup threw.
                GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("IsCleanSoftwareCIsDone", "SOFTWARE","true");
            }catch(Exception e){
                logger.log(Level.INFO,"Error updating in globalconfig for CleanSoftwareCIsDone {0}",new Object[]{e});
            }
        }
    }
    /**
     * Selects CIs joined to SoftwareInstallation whose left-joined SoftwareInfo has no CIID match,
     * which means no SoftwareInfo row refers to them.
     */
    private DataObject getOrphanSWInstallations() throws Exception{
        SelectQuery sql = new SelectQueryImpl(Table.getTable("CI"));
        String ciId[] = {"CIID"};
        Join swcrJoin = new Join("CI", "SoftwareInstallation",ciId ,ciId, Join.INNER_JOIN);
        sql.addJoin(swcrJoin);
        Join swiJoin = new Join("CI", "SoftwareInfo",ciId ,ciId, Join.LEFT_JOIN);
        sql.addJoin(swiJoin);
        Criteria swciCriteria = new Criteria(Column.getColumn("SoftwareInfo", "CIID"), null, QueryConstants.EQUAL);
        sql.setCriteria(swciCriteria);
        sql.addSelectColumn(Column.getColumn("SoftwareInfo", "*"));
        sql.addSelectColumn(Column.getColumn("CI", "*"));
        sql.addSelectColumn(Column.getColumn("SoftwareInstallation", "*"));
        return DataAccessUtil.getInstance().get(sql);
    }
    /**
     * Builds one graph per workstation: SystemInfo, then its SoftwareInfo rows and SoftwareList
     * entries, then its Resources and CI rows, then the CI's relationships to software CIs. The
     * rows are limited to software whose list entry has a CITYPEID and whose SoftwareInfo CIID is
     * still null.
     */
    private DataObject getWorkstationSwDetails() throws Exception{
        SelectQuery sql = new SelectQueryImpl(Table.getTable("SystemInfo"));
        String workstationId []= {"WORKSTATIONID"};
        Join swiJoin = new Join("SystemInfo", "SoftwareInfo",workstationId ,workstationId, Join.LEFT_JOIN);
        sql.addJoin(swiJoin);
        String resourceId []= {"RESOURCEID"};
        // SystemInfo.WORKSTATIONID is matched against Resources.RESOURCEID, so a workstation's
        // resource shares its id.
        Join resJoin = new Join("SystemInfo", "Resources",workstationId ,resourceId, Join.LEFT_JOIN);
        sql.addJoin(resJoin);
        String ciId []= {"CIID"};
        Join ciwJoin = new Join("Resources", "CI",ciId ,ciId, Join.LEFT_JOIN);
        sql.addJoin(ciwJoin);
        String softwareId []= {"SOFTWAREID"};
        Join swJoin = new Join("SoftwareInfo", "SoftwareList",softwareId ,softwareId, Join.INNER_JOIN);
        sql.addJoin(swJoin);
        Join crJoin = new Join("CI", "CIRelationships",ciId ,ciId, Join.LEFT_JOIN);
        sql.addJoin(crJoin);
        String ciId2 []= {"CIID2"};
        // The inner joins on CIID2 keep only those relationships whose target CI has a
        // SoftwareInstallation row.
        Join swcrJoin = new Join("CIRelationships", "SoftwareInstallation",ciId2 ,ciId, Join.INNER_JOIN);
        sql.addJoin(swcrJoin);
        // The alias SWCI lets the CI table be joined a second time, as the software CI at the far
        // end of the relationship, apart from the workstation's own CI.
        Join swciJoin = new Join("CIRelationships", "CI",ciId2 ,ciId, "CIRelationships", "SWCI", Join.INNER_JOIN);
        sql.addJoin(swciJoin);
        Criteria swciCriteria = new Criteria(Column.getColumn("SoftwareList", "CITYPEID"), null, QueryConstants.NOT_EQUAL);
        swciCriteria = swciCriteria.and(new Criteria(Column.getColumn("SoftwareInfo", "CIID"), null, QueryConstants.EQUAL));
        sql.setCriteria(swciCriteria);
        sql.addSelectColumn(Column.getColumn("SystemInfo", "*"));
        sql.addSelectColumn(Column.getColumn("SoftwareInfo", "*"));
        sql.addSelectColumn(Column.getColumn("SoftwareList", "*"));
        sql.addSelectColumn(Column.getColumn("Resources", "*"));
        sql.addSelectColumn(Column.getColumn("CI", "*"));
        sql.addSelectColumn(Column.getColumn("CIRelationships", "*"));
        sql.addSelectColumn(Column.getColumn("SoftwareInstallation", "*"));
        sql.addSelectColumn(Column.getColumn("SWCI", "*"));
        return DataAccessUtil.getInstance().get(sql);
    }
    /**
     * fixSWInstallation works only on rows already in wDO and changes them in place; nothing is
     * written to the database here.
     */
    private DataObject fixSWInstallation(Long workstationId, DataObject wDO) throws Exception{
        Row wRow = wDO.getRow("Resources", new Criteria(Column.getColumn("Resources", "RESOURCEID"), workstationId, QueryConstants.EQUAL));
        Row ciRow = wDO.getRow("CI", wRow);
        Iterator swIt = wDO.getRows("SoftwareInfo", new Criteria(Column.getColumn("SoftwareInfo", "WORKSTATIONID"), workstationId, QueryConstants.EQUAL));
        while(swIt.hasNext()){
            Row siRow = (Row) swIt.next(); 
            Long softwareId = (Long) siRow.get("SOFTWAREID");
            String softwareName = (String) wDO.getValue("SoftwareList", "SOFTWARENAME", siRow); 
            // Each relationship of the workstation's CI leads through SWCI to one software CI that
            // may be a candidate.
            Iterator crIt = wDO.getRows("CIRelationships",ciRow);
            while(crIt.hasNext()){
                Row crRow = (Row) crIt.next();
                Row swciRow = wDO.getRow("SWCI", crRow);
                Long swciId = (Long) swciRow.get("CIID");
                String swciName = (String) swciRow.get("CINAME");
                // This is a substring match: software named "Editor" matches a CI named "Editor
                // 2.1". Once CIID is set, the null check stops later matching CIs from overwriting
                // it, so the first match in iteration order wins.
                if((swciName.contains(softwareName)) && (siRow.get("CIID") == null)){
                    siRow.set("CIID",swciId);
                    wDO.updateRow(siRow);
                    logger.log(Level.INFO, "Updating CIID in SoftwareInfo Row with swId {0} and workstationid {1}", new Object[]{softwareId, workstationId});
                }
            }
        }
        return wDO;
    }
}
