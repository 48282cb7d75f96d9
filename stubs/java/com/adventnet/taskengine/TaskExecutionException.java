// Stand-in for the task engine's TaskExecutionException (com.adventnet.taskengine).
package com.adventnet.taskengine;

public class TaskExecutionException extends Exception {
}
