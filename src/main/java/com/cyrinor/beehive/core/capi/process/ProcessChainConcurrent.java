package com.cyrinor.beehive.core.capi.process;

import java.util.Iterator;

/**
 * Same task-list methods as ProcessChainBaseSequence but not a subtype of it, so code handling
 * both kinds of container has to check each type separately.
 */
public interface ProcessChainConcurrent extends ProcessChainTask {

    /**
     * Test whether the ProcessChainTask is stored as a task of this ProcessChainConcurrent.
     *
     * @param processChainTask
     *          The task which is tested.
     * @return true if the task is stored in this element.
     */
    boolean isInTasks(ProcessChainTask processChainTask);

    /**
     * @return number of associated 'Tasks' objects.
     */
    int getTasksCount();

    /**
     * Iterates over all associated Tasks.
     * @return Iterator for Tasks ProcessChainTask objects.
     */
    Iterator<ProcessChainTask> createTasksIterator();

    /**
     * Adds the ProcessChainTask as an element to be executed.
     *
     * @param processChainTask the element to add.
     */
    void addToTasks(ProcessChainTask processChainTask);

    /**
     * Removes the ProcessChainTask from this element.
     *
     * @param processChainTask the element to remove.
     */
    void removeFromTasks(ProcessChainTask processChainTask);

}
