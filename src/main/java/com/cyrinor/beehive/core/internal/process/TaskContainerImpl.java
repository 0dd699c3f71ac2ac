package com.cyrinor.beehive.core.internal.process;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.process.ProcessChainTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Holds child tasks in insertion order, and SequenceImpl runs them in that order. Duplicates are
 * kept, and every constructor starts with an empty list.
 */
public abstract class TaskContainerImpl extends TaskImpl {
    /**
     * element list
     */
    private java.util.List<ProcessChainTask> tasks = null;

    /**
     * Create a container element.
     */
    public TaskContainerImpl() {
        super();
        this.tasks = new ArrayList<ProcessChainTask>();
    }

    /**
     * Create a container element.
     * 
     * @param domain target domain
     */
    public TaskContainerImpl(Domain domain) {
        super(domain);
        this.tasks = new ArrayList<ProcessChainTask>();
    }

    /**
     * Create a container element.
     * 
     * @param parent parent element
     */
    public TaskContainerImpl(ProcessChainTask parent) {
        super(parent);
        this.tasks = new ArrayList<ProcessChainTask>();
    }

    /** @see com.cyrinor.beehive.core.capi.process.ProcessChainBaseSequence#addToTasks(com.cyrinor.beehive.core.capi.process.ProcessChainTask) */
    public void addToTasks(ProcessChainTask anElement) {
        tasks.add(anElement);
    }

    /** provide a list iteration creation of contained tasks */
    public Iterator<ProcessChainTask> createTasksIterator() {
        // The iterator reads the live list, so adding or removing tasks while it is in use makes
        // it throw ConcurrentModificationException.
        return tasks.iterator();
    }

    /** provide a reference to the task list */
    protected Collection<ProcessChainTask> getTasks() {
        // Returns the list itself, so changes made through it affect this container.
        return tasks;
    }

    /** @see com.cyrinor.beehive.core.capi.process.ProcessChainBaseSequence#getTasksCount() */
    public int getTasksCount() {
        return tasks.size();
    }

    /** @see com.cyrinor.beehive.core.capi.process.ProcessChainBaseSequence#isInTasks(com.cyrinor.beehive.core.capi.process.ProcessChainTask) */
    public boolean isInTasks(ProcessChainTask anElement) {
        return tasks.contains(anElement);
    }

    /** @see com.cyrinor.beehive.core.capi.process.ProcessChainBaseSequence#removeFromTasks(com.cyrinor.beehive.core.capi.process.ProcessChainTask) */
    public void removeFromTasks(ProcessChainTask anElement) {
        // Removes only the first occurrence of a task that was added more than once.
        tasks.remove(anElement);
    }

    /** @see com.cyrinor.beehive.core.capi.process.ProcessChainBaseSequence#clearTasks() */
    public void clearTasks() {
        tasks.clear();
    }

}
