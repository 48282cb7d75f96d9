// Stand-in for the task engine's TaskContext (com.adventnet.taskengine): what the engine hands a
// firing task; the tasks here read nothing from it.
package com.adventnet.taskengine;

public class TaskContext {
}
