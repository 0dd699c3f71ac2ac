package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.locking.ResourceLockFactory;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.log.MDC;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.util.TransactionalTaskExecutor;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Date;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * This class is the persistence manager of the Process-object.
 * 
 */
public class ProcessMgrImpl implements ProcessMgr
{
    /**
     * Supplies the transaction manager used when releasing locks of dead processes.
     */
    @Inject
    private ORMMgr ormMgr;

    /**
     * The object factory for persistent Process objects.
     */
    @Inject
    private ProcessPOFactory processPOFactory;

    /**
     * Enables transactional execution of tasks.
     */
    @Inject
    private TransactionalTaskExecutor txExecutor;

    /**
     * Creates locks for resources.
     */
    @Inject
    private ResourceLockFactory resourceLockFactory;
    
    /**
     * Keeps track of currently running Processes on the current thread
     */
    private InheritableThreadLocal<Deque<String>> currentProcessIDs = new InheritableThreadLocal<Deque<String>>()
    {
        @Override
        protected Deque<String> childValue(Deque<String> parentValue)
        {
            return parentValue == null ? null : new ArrayDeque<String>(parentValue);
        }
    };

    /**
     * Method creates a process
     * 
     * @param domain the business domain of the process
     * @param name process name
     * @return created Process object of type Process
     * @throws CreateException
     */
    @Override
    public Process createProcess(final Domain domain, final String name) throws CreateException
    {
        return createProcess(domain, null, name);
    }
    
    /**
     * Method creates a process with a given ID
     * 
     * @param domain the business domain of the process
     * @param uuid initial UID to be used for the newly created Process
     * @param processName process name
     * @return created Process object of type Process
     * @throws CreateException
     */    
    @Override
    public Process createProcess(final Domain domain, final String uuid, final String processName) throws CreateException
    {
        Logger.debug(this, "Create process '{}'.", processName);

        // Invalid names are rejected before any transaction is opened.
        if (!Util.isValidName(processName))
        {
            throw new CreateException("Illegal process name: " + processName);
        }
        try
        {
            return txExecutor.execute(new Callable<Process>()
            {
                @Override
                public Process call() throws Exception
                {
                    // Without a given UUID the factory creates the ID itself.
                    if (uuid == null) 
                    {
                        return processPOFactory.create(domain, processName);                        
                    }
                    return processPOFactory.create(uuid, domain.getUUID(), processName);
                }
            });
        }
        catch (TransactionalTaskExecutor.TransactionalTaskException ex)
        {
            throw new CreateException("Exception creating process.", ex);
        }
    }

    /**
     * Method assigns process start time (if not already set), set target process state -start- for the process
     * 
     * @param process a process
     * @see com.cyrinor.beehive.core.capi.locking.Process#setStartDate(java.util.Date)
     * @see com.cyrinor.beehive.core.capi.locking.Process#setState(String)
     */
    @Override
    public void startProcess(Process process, String startState)
    {
        // A restarted process keeps its first start date.
        if (null == process.getStartDate())
        {
            process.setStartDate(new Date());
        }
        process.setState(startState);
        Deque<String> processIDs = currentProcessIDs.get();
        if (null == processIDs)
        {
            processIDs = new ArrayDeque<String>();
            currentProcessIDs.set(processIDs);
        }
        // Starting the process already on top only warns; it is not pushed a second time.
        if (process.getUUID().equals(processIDs.peek()))
        {
            Logger.warn(this, "The process (uuid={}) was already started! ", process.getUUID());
        }
        else
        {
            // If there is already an embedded process, we will make it the parent of the new process
            Process currentProcess = getProcessIfValid(processIDs.peek());
            // An explicitly set parent is never overwritten.
            if (currentProcess != null && process.getParentNull())
            {
                process.setParent(currentProcess);
            }
            processIDs.push(process.getUUID());
        }
        // We also put the current process into the MDC
        MDC.put("process", process);
        Logger.debug(this,
                     "Started process (uuid={}), deque of currently running processes: {}",
                     process.getUUID(),
                     processIDs);
    }

    /**
     * Method assigns process end time, sets target process state -finish-for the process
     * 
     * @param finishState the process state to enter
     * @see com.cyrinor.beehive.core.capi.locking.Process#setEndDate(java.util.Date)
     * @see com.cyrinor.beehive.core.capi.locking.Process#setState(String)
     */
    @Override
    public void endProcess(Process process, String finishState)
    {
        // An end date set earlier is kept.
        if (null == process.getEndDate())
        {
            process.setEndDate(new Date());
        }
        process.setState(finishState);
        Deque<String> processesIDs = currentProcessIDs.get();
        // Only processes started on this thread are popped; any other process just gets a warning.
        if (null != processesIDs && processesIDs.contains(process.getUUID()))
        {
            if (!process.getUUID().equals(processesIDs.peek()))
            {
                Logger.warn(this,
                            "The process (uuid={}) is closed before process (uuid={})!",
                            process.getUUID(),
                            processesIDs.peek());
            }
            // Removes the process even when it is not on top, so out-of-order ending still empties
            // the stack.
            processesIDs.remove(process.getUUID());
            Process parentProcess = getProcessIfValid(processesIDs.peek());
            // If the next entry is missing or invalid, the whole stack is dropped, including any
            // deeper entries.
            if (null == parentProcess)
            {
                MDC.remove("process");
                // Remove the process stack from current thread
                currentProcessIDs.set(null);
            }
            else
            {
                MDC.put("process", parentProcess);
            }
        }
        else
        {
            Logger.warn(this, "The process (uuid={}) was not started by this thread!", process.getUUID());
        }
        Logger.debug(this,
                     "Finished process (uuid={}), deque of currently running processes: {}",
                     process.getUUID(),
                     processesIDs);
    }

    /**
     * Method removes Process object from the database
     * 
     * @param process the process to remove
     * @throws RemoveException
     */
    @Override
    public void removeProcess(Process process) throws RemoveException
    {
        // null is ignored without an error.
        if (process == null)
        {
            return;
        }

        // Only the persistent implementation can be removed; other Process types throw
        // RemoveException.
        if (process instanceof ProcessPO)
        {
            ProcessPO po = (ProcessPO)process;
            Logger.debug(this, "Remove process '{}'.", process.getName());
            po.remove();
        }
        else
        {
            throw new RemoveException("Cannot remove a process of instance " + process.getClass().getName());
        }

    }

    /**
     * Method returns a process of type Process based on its id attribute
     * 
     * @param processId process id
     */
    @Override
    public Process getProcess(String processId)
    {
        if (null == processId)
        {
            return null;
        }
        return processPOFactory.getObjectByPrimaryKey(new ProcessPOKey(processId));
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see #getProcess(String)
     */   
    @Override
    public Process resolveProcessFromID(String processId)
    {
        return getProcess(processId);
    }

    /**
     * Method creates an iterator of all persistent Process objects.
     * 
     * @see com.cyrinor.beehive.core.capi.locking.ProcessMgr#createProcessIterator()
     */
    @Override
    public Iterator createProcessIterator()
    {
        return processPOFactory.getAllObjects().iterator();
    }

    /**
     * Creates Process Iterator restricted to the given domain
     * 
     * @param domain the domain
     * @see com.cyrinor.beehive.core.capi.locking.ProcessMgr#createProcessIterator(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    public Iterator createProcessIterator(Domain domain)
    {
        return processPOFactory.getObjectsByDomainID(domain.getUUID()).iterator();
    }

    /**
     * Creates Process Iterator restricted to the given domain and name.
     * 
     * @param domain the domain
     * @param name the name
     * @see com.cyrinor.beehive.core.capi.locking.ProcessMgr#createProcessIterator(com.cyrinor.beehive.core.capi.domain.Domain,
     * java.lang.String)
     */
    @Override
    public Iterator createProcessIterator(Domain domain, String name)
    {
        return processPOFactory.getObjectsBySQLWhere("domainid=? AND name = ?",
                                                     new String[] {domain.getUUID(), name}).iterator();
    }

    /**
     * Creates Process Iterator restricted installation ID and the host name, startDate except endDate is NULL and name
     * if not null
     * 
     * @param name the name
     * @return Iterator for all running processes of the current app server
     */
    @Override
    public Iterator createRunningProcessesIteratorOfThisAppServer(String name)
    {
        return processPOFactory.getObjectsBySQLWhere(
            "startDate IS NOT NULL AND endDate IS NULL AND name=? AND hostName=? AND installationID=? AND serverName=?",
            new String[] {name, ServerEnvironment.getInstance().getHostName(),
                ServerEnvironment.getInstance().getInstallationID(),
                ServerEnvironment.getInstance().getServerName()}).iterator();
    }

    /**
     * Creates Process Iterator restricted installation ID and the host name, startDate except endDate is NULL
     * 
     * @return Iterator for all running processes of the current app server
     */
    @Override
    public Iterator createRunningProcessesIteratorOfThisAppServer()
    {
        return processPOFactory.getObjectsBySQLWhere(
            "startDate IS NOT NULL AND endDate IS NULL AND hostName=? AND installationID=? AND serverName=?",
            new String[] {ServerEnvironment.getInstance().getHostName(),
                ServerEnvironment.getInstance().getInstallationID(),
                ServerEnvironment.getInstance().getServerName()}).iterator();
    }

    /**
     * Method removes processes and their resource associations restricted by domain, name (could be null) and older than
     * "days" (if days is 0 or less an exception is thrown)
     * 
     * @param domain the domain
     * @param name the name
     * @param days the days
     * @see com.cyrinor.beehive.core.capi.locking.ProcessMgr#cleanUpHistory(com.cyrinor.beehive.core.capi.domain.Domain,
     * java.lang.String, int)
     * @throws RemoveException
     * @throws IllegalArgumentException
     */
    @Override
    public void cleanUpHistory(Domain domain, String name, int days) throws RemoveException, IllegalArgumentException
    {
        // days must be at least 1; 0 or a negative value would put the threshold at or after now.
        if (days <= 0)
        {
            throw new IllegalArgumentException("Illegal value for parameter 'days': " + days);
        }

        Iterator processes = createProcessIterator(domain, name);
        Calendar timeThreshold = Calendar.getInstance();
        // With days = 7 the threshold is now minus 7 days, and only processes that ended strictly
        // before it are removed.
        timeThreshold.add(Calendar.DAY_OF_YEAR, days * (-1));
        Logger.debug(this, "Remove all processes of name '{}' before: {}", name, timeThreshold.getTime().toString());
        while (processes.hasNext())
        {
            Process process = (Process)processes.next();
            // Processes without an end date are still running and are never removed here.
            if (process.getEndDate() != null)
            {
                Calendar processEndDate = Calendar.getInstance();
                processEndDate.setTime(process.getEndDate());
                if (processEndDate.before(timeThreshold))
                {
                    removeProcess(process);
                }
            }
        }
    }

    /**
     * Method reloads the given process object from the database
     * 
     * @param process to be loaded
     */
    @Override
    public void load(Process process)
    {
        if (process != null)
        {
            // Other Process implementations are left unchanged.
            if (process instanceof ProcessPO)
            {
                ((ProcessPO)process).refresh();
                return;
            }
        }
    }

    /**
     * Method releases resources for running processes if they belong to this app server (identified by the installation
     * ID)
     */
    public void onReadyHook()
    {
        releaseResourcesForRunningProcessesOfThisAppServer();
    }

    /**
     * Method releases resources for running processes if they belong to this app server (identified by the installation
     * ID)
     */
    public void releaseResourcesForRunningProcessesOfThisAppServer()
    {
        Transaction txn = null;
        // if there are any running processes that belong to this app server?
        // they have been dead (no one will release them and no app server could receive subsequent request that
        // affected them) and must be released (all resources!?)
        try
        {
            // Matches processes started but not ended on this host, installation and server; after
            // a restart nothing else will end them.
            Iterator processes = createRunningProcessesIteratorOfThisAppServer();
            while (processes.hasNext())
            {
                LockingProcess process = new LockingProcess((Process)processes.next());
                Iterator resources = process.createResourcesIterator();
                // Each process gets its own transaction, committed below, so processes handled
                // before an exception stay committed.
                txn = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
                txn.begin();
                if (resources.hasNext())
                {
                    // if system controlled, all locks where persistent and the resourceowner of all session locks have
                    // been cleared upon closing the session
                    if (LockingProcess.LockControlMode.SYSTEM_CONTROLLED.equals(process.getLockControlMode()))
                    {
                        // in case of system controlled locks all resource locks have to be released in here
                        while (resources.hasNext())
                        {
                            ResourcePO r = (ResourcePO)resources.next();
                            // release all locks by unlocking them
                            if (r.getLockType() == 1)
                            {
                                resourceLockFactory.createPersistentResourceLock(process, r, null).unlock();
                            }
                            else
                            {
                                // for non persistent locks only reset the resourceowner
                                r.setResourceOwner(null);
                            }
                        }

                        // set process end date and state to 'failed'
                        process.setEndDate(new Date());
                        process.setState("failed");
                    }
                }
                else
                {
                    // Present case:
                    // In 'user controlled' mode a process is alive iff there is at least one lock. Thus if a running
                    // process has no locks, it is obviously dead. So its end date is set.
                    process.setEndDate(new Date());
                    // In user-controlled mode a process with no locks is dead, so it is closed as
                    // failed.
                    process.setState("failed");
                }
                txn.commit();
            }
        }
        catch (Exception ex)
        {
            // The first failure ends the loop; only the current process's transaction is rolled
            // back.
            Logger.error(this, "[core] Exception", ex);
            if (txn != null)
            {
                try
                {
                    txn.rollback();
                }
                catch (Exception ex1)
                {
                    Logger.debug(this, ex1.getMessage(), ex1);
                }
            }
        }
    }

    @Override
    public void cleanupProcessContext()
    {         
        // Only the thread's process stack is cleared; the "process" entry in the MDC is left as it
        // is.
        currentProcessIDs.remove();
    }

    /**
     * Gets a valid process for a given process ID. 
     * If there are no valid processes for the given process ID, <b>null</b> is returned.
     * 
     * @param processUUID the process ID
     * @return the process or null
     */
    private Process getProcessIfValid(String processUUID)
    {
        Process process = getProcess(processUUID);
        // A process whose ORM object has become invalid counts as absent, the same as a null ID.
        if (process != null && !((ORMObject) process).isInvalid())
        {
            return process;
        }
        return null;
    }
}
