/*
 * Stand-in for the task runner library's TaskManager (com.xyz.network.task): one instance that runs
 * each Worker on a background thread of its own.
 */
package com.xyz.network.task;

public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void run(final Worker worker) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                worker.work();
            }
        }, "TaskManager-worker");
        thread.setDaemon(true);
        thread.start();
    }
}
