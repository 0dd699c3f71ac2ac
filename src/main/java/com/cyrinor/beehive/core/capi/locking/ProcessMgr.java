package com.cyrinor.beehive.core.capi.locking;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Iterator;

/**
 * The Process Manager creates, removes and gets the locking processes.
 * With a process, it is possible to lock a resource for a business transaction.
 * The process resolves the owner of a resource, who can be another user or the own user in another transaction.
 * The process makes a long running locking model on Business level possible.
 *
 * @see com.cyrinor.beehive.core.capi.locking.Process
 */
public interface ProcessMgr extends Manager
{
    /**
     * Managers are looked up by name, as UpdateProgressThread does with lookupManager("ORMMgr").
     * This constant is that name for the process manager, so registration and lookups must use the
     * same string.
     */
    String REGISTRY_NAME = "ProcessMgr";

    /**
     * Creates a process object for a domain. The process object represents a business action using his resources.
     * @param domain represents the domain of the resources
     * @param processType represents the type of the locking process
     */
    Process createProcess(Domain domain, String processType) throws CreateException, SystemException;

     /**
     * Creates a process object for a domain. The process object represents a business action using his resources, this named process differs from an anonymous one
     * @param domain represents the domain of the resources
     * @param processType represents the type of the locking process
     * @param name the name of the process
     */
    Process createProcess(Domain domain, String processType, String name) throws CreateException, SystemException;

    /**
     * This method starts a process with a certain state.
     *
     * @param process  the process which must be started.
     * @param processState the state of this process
     */
    void startProcess(Process process, String processState);

    /**
     * This method sets a process to a certain state and so to finished.
     *
     * @param process  the process which must be ended
     * @param processState the state of this process during the end. Compare {@link com.cyrinor.beehive.core.capi.locking.ProcessConstants} for possible states.
     */
    void endProcess(Process process, String processState);

    /**
     * Removes the process and all locked resources.
     *
     * @param process the process
     */
    void removeProcess(Process process) throws RemoveException, SystemException;

    /**
     * Returns the process for a given unique ID.
     *
     * @param id ID of the process
     */
    Process getProcess(String id) throws SystemException;

    /**
     * Use this method to resolve a process from an ID for example in the
     * process admin UI. The process is not resolved by a manager, so this also
     * works if the local process manager is not running.
     *
     * @param uuid Unique ID of a process
     */
    Process resolveProcessFromID(String uuid);

    /**
     * Create all processes iterator.
     *
     * @return an iterator of processes
     */
    Iterator<Process> createProcessIterator() throws SystemException;

    /**
     * Create process iterator with all processes of a domain.
     *
     * @param domain represents the domain of the processes
     * @return an iterator of processes
     */
    Iterator<Process> createProcessIterator(Domain domain) throws SystemException;

    /**
     * Create process iterator with all processes of a type inside a domain.
     *
     * @param domain represents the domain of the processes
     */
    Iterator<Process> createProcessIterator(Domain domain, String type) throws SystemException;

    /**
     * Create process iterator with all running processes of this AppServer.
     * The create process iterator should be closed after all business.
     */
    Iterator<Process> createRunningProcessesIteratorOfThisAppServer(String processTypeFilter) throws SystemException;

    /**
     * Create process iterator with all running processes of this AppServer.
     * The created process iterator should be closed after all business.
     */
    Iterator<Process> createRunningProcessesIteratorOfThisAppServer() throws SystemException;

   /**
     * Cleans up the history of a process by removing
     * resources, childs and resource access.
     * Each running process with a date greater midnight today will be
     * cleaned up.
     * In addition, all processes with a date of the beginning of this
     * method minus the number of keepDays as upperlimit wil be removed.
     *
     * @param domain represents the domain of the processes
     * @param type   a process type or null for all process types
     * @param keepDays the number of days to keep processes. Must be greater than 5
     * @throws SystemException
     * @throws IllegalArgumentException if the keepDays are smaller than 5
     */
    void cleanUpHistory(Domain domain, String type, int keepDays) throws RemoveException, SystemException, IllegalArgumentException;

    /**
     * Loads all instance resources of a process. This prefetch improves the
     * performance due to the underlying object relational mapping framework.
     *
     * @param process   the process, which resources should be loaded
     * @throws SystemException
     */
    void load(Process process) throws SystemException;

   /**
     * Cleans up (in terms of cache) all resources linked to a process.
     *
     */
    void cleanupProcessContext();
}
