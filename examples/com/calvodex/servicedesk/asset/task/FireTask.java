package com.calvodex.servicedesk.asset.task;

import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;

/**
 * Example: does the task engine's part. It creates the task named on the command line (a class of
 * this package, e.g. CleanSoftwareCIsTask or SCCMCleanUpTask, or a full class name) and fires it
 * once, against the database that the system property servicedesk.db.url names.
 */
public class FireTask {
    public static void main(String[] args) throws Exception {
        String name = args[0].contains(".") ? args[0] : FireTask.class.getPackage().getName() + "." + args[0];
        Task task = (Task) Class.forName(name).getDeclaredConstructor().newInstance();
        task.executeTask(new TaskContext());
        System.out.println("Fired " + name);
    }
}
