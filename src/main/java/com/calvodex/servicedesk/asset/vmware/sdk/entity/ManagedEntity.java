/*
 * Holds the common properties of a vSphere managed entity, filled from a property map fetched
 * through the connection's root folder. getData requests the named properties for the
 * "ManagedEntity" type and passes the map to setManagedEntityProps. That method casts each known
 * value into its field, wraps the parent and recent-task references in entity objects on the same
 * connection, and removes each key it handles. Subclasses call setManagedEntityProps as their last
 * pass, after their own setters have removed the keys they store, so a key an earlier pass handles
 * does not reach this class. The getters return the stored arrays themselves, and unfilled fields
 * keep their Java defaults (null, or false for alarmActionsEnabled).
 */
package com.calvodex.servicedesk.asset.vmware.sdk.entity;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.calvodex.servicedesk.asset.vmware.sdk.util.VMwareSDKUtil;
import com.vmware.vim25.AlarmState;
import com.vmware.vim25.ArrayOfCustomFieldValue;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.CustomFieldValue;
import com.vmware.vim25.Event;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedEntityStatus;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.Permission;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.Tag;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ManagedEntity extends ManagedObject {

    boolean alarmActionsEnabled;
    Event[] configIssue;
    ManagedEntityStatus configStatus;
    CustomFieldValue[] customValue;
    AlarmState[] declaredAlarmState;
    String[] disabledMethod;
    int[] effectiveRole;
    String name;
    ManagedEntityStatus overallStatus;
    /**
     * Holds only a wrapper around the parent's reference; the parent's own name and other
     * properties stay unset until getData is called on that object.
     */
    ManagedEntity parent;
    Permission[] permission;
    /**
     * Holds at most VMwareSDKUtil.MAXMO_COUNT task wrappers, kept in the order the references
     * arrived.
     */
    Task[] recentTask;
    Tag[] tag;
    AlarmState[] triggeredAlarmState;
    private static final Logger LOG = Logger.getLogger(ManagedEntity.class.getName());

    public ManagedEntity(ServerConnection service, ManagedObjectReference mor) {
        super(service, mor);
    }

    public boolean getAlarmActionsEnabled() {
        return this.alarmActionsEnabled;
    }

    public Event[] getConfigIssue() {
        return this.configIssue;
    }

    public ManagedEntityStatus getConfigStatus() {
        return this.configStatus;
    }

    public CustomFieldValue[] getCustomValue() {
        return this.customValue;
    }

    public AlarmState[] getDeclaredAlarmState() {
        return this.declaredAlarmState;
    }

    public String[] getDisabledMethod() {
        return this.disabledMethod;
    }

    public int[] getEffectiveRole() {
        return this.effectiveRole;
    }

    public String getName() {
        return this.name;
    }

    public ManagedEntityStatus getOverallStatus() {
        return this.overallStatus;
    }

    public ManagedEntity getParent() {
        return this.parent;
    }

    public Permission[] getPermission() {
        return this.permission;
    }

    public Task[] getRecentTasks() {
        return this.recentTask;
    }

    public Tag[] getTag() {
        return this.tag;
    }

    public AlarmState[] getTriggeredAlarmState() {
        return this.triggeredAlarmState;
    }

    /**
     * When the fetched map is empty, every field keeps its current value. Otherwise the known keys
     * are applied, and unknown keys stay in the map, which is then dropped here.
     */
    public void getData(String... requiredProps) throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg {
        Folder rootFolder = service.getServiceInstance().getRootFolder();
        Map<String, Object> entityProps = VMwareSDKUtil.getDataFromParent(getMOR(), rootFolder, "ManagedEntity", requiredProps);
        if (!entityProps.isEmpty()) {
            setManagedEntityProps(entityProps);
        }
    }

    // Consumed properties are removed from the map; unknown ones are left in place and logged.
    public void setManagedEntityProps(Map<String, Object> entityProps) {
        Iterator<Map.Entry<String, Object>> iterator = entityProps.entrySet().iterator();
        // Caps how many task references are turned into Task wrappers; the value is read once per
        // call.
        int maxMOcount = VMwareSDKUtil.MAXMO_COUNT;
        while (iterator.hasNext()) {
            // Decides whether the entry is removed after the switch; the default case leaves it
            // false, so unknown keys remain.
            boolean found = false;
            Map.Entry<String, Object> entry = iterator.next();
            switch (entry.getKey()) {
                case "alarmActionsEnabled":
                    // Unboxes the value, so the map must hold a non-null Boolean under this key.
                    this.alarmActionsEnabled = (Boolean) entry.getValue();
                    found = true;
                    break;
                case "configIssue":
                    this.configIssue = (Event[]) entry.getValue();
                    found = true;
                    break;
                case "configStatus":
                    this.configStatus = (ManagedEntityStatus) entry.getValue();
                    found = true;
                    break;
                case "customValue":
                    // The value is expected as an ArrayOfCustomFieldValue wrapper; toArray copies
                    // its list into a new array of the list's size.
                    this.customValue = ((ArrayOfCustomFieldValue) entry.getValue()).getCustomFieldValue().toArray(new CustomFieldValue[0]);
                    found = true;
                    break;
                case "declaredAlarmState":
                    this.declaredAlarmState = (AlarmState[]) entry.getValue();
                    found = true;
                    break;
                case "disabledMethod":
                    this.disabledMethod = (String[]) entry.getValue();
                    found = true;
                    break;
                case "effectiveRole":
                    this.effectiveRole = (int[]) entry.getValue();
                    found = true;
                    break;
                case "name":
                    this.name = (String) entry.getValue();
                    found = true;
                    break;
                case "parent":
                    ManagedObjectReference parentRef = (ManagedObjectReference) entry.getValue();
                    // Builds a new wrapper on this object's connection from the bare reference; no
                    // property of the parent is fetched here.
                    this.parent = new ManagedEntity(service, parentRef);
                    found = true;
                    break;
                case "permission":
                    this.permission = (Permission[]) entry.getValue();
                    found = true;
                    break;
                case "recentTask":
                    ArrayOfManagedObjectReference taskArray = (ArrayOfManagedObjectReference) entry.getValue();
                    // A null list leaves recentTask as it was, but the key is still marked found
                    // and removed below.
                    if (taskArray != null) {
                        List<ManagedObjectReference> taskmorefs = taskArray.getManagedObjectReference();
                        int taskCount = taskmorefs.size();
                        // Keeps the first min(count, cap) references. For example, 7 task
                        // references under a cap of 5 give an array of length 5 holding references
                        // 0 to 4, plus one INFO line; 3 references give length 3 and no log.
                        this.recentTask = new Task[Math.min(taskCount, maxMOcount)];
                        for (int i = 0; i < recentTask.length; i++) {
                            // Task's constructor takes the reference first and the connection
                            // second, the reverse of ManagedEntity's.
                            recentTask[i] = new Task(taskmorefs.get(i), service);
                        }
                        if (taskCount > maxMOcount) {
                            LOG.log(Level.INFO, "Only 100 recent task is added,Need to change the Max limit");
                        }
                    }
                    found = true;
                    break;
                case "tag":
                    this.tag = (Tag[]) entry.getValue();
                    found = true;
                    break;
                case "triggeredAlarmState":
                    this.triggeredAlarmState = (AlarmState[]) entry.getValue();
                    found = true;
                    break;
                default:
                    LOG.log(Level.INFO, "VMware SDK:: New property detected... need to handle it " + entry.getKey());
                    break;
            }
            // Removing through the iterator avoids a ConcurrentModificationException during the
            // loop; the map passed in must allow removal.
            if (found) {
                iterator.remove();
            }
        }
    }
}
