/*
 * Stand-in for the task runner library's Worker (com.xyz.network.task): the unit of work that
 * TaskManager runs.
 */
package com.xyz.network.task;

public abstract class Worker {

    public abstract void work();
}
