package com.cyrinor.beehive.core.capi.process;

import java.util.Iterator;

/**
 * Holds child tasks. ProcessChainSequence extends it to add an error sequence, which is typed as
 * this interface, so through that reference only the task list is reachable.
 */
public interface ProcessChainBaseSequence extends ProcessChainTask {

    /**
     * Test whether the ProcessChainTask is stored as a task of this ProcessChainBaseSequence.
     *
     * @param processChainTask
     *          The task which is tested.
     * @return true if the task is stored in the sequence.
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
