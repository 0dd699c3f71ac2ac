package com.cyrinor.beehive.core.capi.workflow;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * A workflow process represents a newly started process. A process can have many threads, depending on the
 * WorkflowMgr implementation. There is a pipeline assigned for a process, which is started at the creation
 * time of the process.
 * 
 */
public interface WorkflowProcess extends ExtensibleObject
{

    /**
     * Returns the state of the process.
     * 
     * @return The state.
     */
    int getState();

    /**
     * Every workflow process has a unique name. This method retrieves the name.
     * 
     * @return the name of the process.
     */
    String getName();

    /**
     * The notification template lies within the same cartridge as the process name. The template is only
     * processed if notification is necessary.
     * 
     * @return the name of the notification template.
     */
    String getNotificationTemplate();

    /**
     * The notification template lies within the same cartridge as the process name. The template is only
     * processed if notification is necessary.
     * 
     * @param notificationTemplate
     *            is the name of the notification template.
     */
    void setNotificationTemplate(String notificationTemplate);

    /**
     * Returns the date of completion.
     * 
     * @return the completion date.
     */
    Date getCompletionDate();

    /**
     * Returns the workflow dictionary. The workflow dictionary is designed for use by activity handlers to
     * store non persistent information related to this workflow process. This Hashtable is not persistent and
     * gets lost as soon as this workflow process is deleted from the memory.
     * 
     * @return the workflow dictionary.
     */
    Hashtable getWorkflowDictionary();

    /**
     * Sets the workflow dictionary. The workflow dictionary is design for use by activity handlers to store
     * non persistent informations related to this workflow process. This Hashtabel is not persitent and gets
     * lost as soon as this workflow process is deleted from the memory.
     * 
     * @param dictionary
     *            to set.
     */
    void setWorkflowDictionary(Hashtable dictionary);

    /**
     * Checks if this WorkflowThread is in the Threads, which are managed by this WorkloadProcess.
     * 
     * @param thread
     *            is a WorkflowThread managed by this WorkflowProcess.
     */
    boolean isInThreads(WorkflowThread thread);

    /**
     * returns the count of threads of this process.
     */
    int getThreadsCount();

    /**
     * creates an iterator for all Threads, which are assigned to this WorkflowProcess.
     */
    Iterator<WorkflowThread> createThreadsIterator();

}
