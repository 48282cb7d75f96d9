/*
 * Wraps a task reference as a ManagedEntity, adding a TaskInfo field exposed through getTaskInfo.
 */
package com.calvodex.servicedesk.asset.vmware.sdk.entity;

import com.calvodex.servicedesk.asset.vmware.sdk.connection.ServerConnection;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.TaskInfo;

public class Task extends ManagedEntity {

    TaskInfo info;

    public Task(ManagedObjectReference mor, ServerConnection sc) {
        super(sc, mor);
    }

    public TaskInfo getTaskInfo() {
        return this.info;
    }
}
