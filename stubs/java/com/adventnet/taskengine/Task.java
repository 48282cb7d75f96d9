// Stand-in for the task engine's Task (com.adventnet.taskengine): what a scheduled task implements;
// the engine creates the task and calls executeTask once per firing.
package com.adventnet.taskengine;

public interface Task {
    void executeTask(TaskContext taskContext) throws TaskExecutionException;

    void stopTask() throws TaskExecutionException;
}
