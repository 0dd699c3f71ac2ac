/*
 * Creates, finds, lists and removes replication tasks, storing them through the injected task
 * factory and wrapping query results in pageable iterators from the paging manager. Each listing
 * method loads the full matching collection first, then passes its iterator and size to the paging
 * manager, or asks it for an empty pageable when nothing matched. Lookups return null for null
 * arguments, while creation throws on them.
 */
package com.cyrinor.beehive.core.internal.replication;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.replication.ReplicationTask;
import com.cyrinor.beehive.core.capi.replication.ReplicationTaskHistory;
import com.cyrinor.beehive.core.capi.replication.ReplicationTaskMgr;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * This manager implementation provides functionality for replication tasks.
 */
@SuppressWarnings("unchecked")
public class ReplicationTaskMgrImpl implements ReplicationTaskMgr
{
    /**
     * The three injected collaborators must be set before any method runs; none of the methods
     * checks them for null.
     */
    @Inject
    private ReplicationTaskPOFactory replicationTaskHome;
    @Inject
    private ReplicationTaskHistoryPOFactory replicationTaskHistoryHome;
    @Inject
    private PagingMgr pagingMgr;

    
    @Override
    public ReplicationTask createReplicationTask(String taskID, Domain domain)
    {
        if (taskID == null)
        {
            throw new IllegalArgumentException("Mandatory parameter 'taskID' is not available.");
        }
        if (domain == null)
        {
            throw new IllegalArgumentException("Mandatory parameter 'domain' is not available.");
        }
        
        // Every new task starts in state "EDITING" and is stamped with the current time as its
        // request time right after the factory creates it.
        ReplicationTaskPO result = replicationTaskHome.create(domain, taskID, "EDITING");
        result.setRequestTime(new Date());

        Logger.log(LogScope.DEBUG, "core", this, "ISH-CORE-2250", taskID, domain.getDomainName());
        return result;
    }

    @Override
    public ReplicationTask getReplicationTaskByTaskID(String taskID, Domain domain)
    {
        ReplicationTask result = null;
        if (taskID != null && domain != null)
        {
            // The task ID and domain UUID are bound to the two placeholders in that order; when
            // several rows match, only the first one the collection yields is returned.
            Iterator it = replicationTaskHome.getObjectsBySQLWhere("taskID=? AND domainID=?",
                            new String[] { taskID, domain.getUUID() }).iterator();
            if (it.hasNext())
            {
                result = (ReplicationTask)it.next();
            }
            return result;
        }

        return null;
    }

    @Override
    public ReplicationTask getReplicationTaskByUUID(String uuid)
    {
        // A null UUID returns null without querying, so callers cannot tell it apart from an
        // unknown UUID.
        if (uuid == null)
        {
            return null;
        }
        return replicationTaskHome.getObjectByPrimaryKey(new ReplicationTaskPOKey(uuid));
    }

    @Override
    public ReplicationTaskHistory getReplicationTaskHistoryByUUID(String uuid)
    {
        if (uuid == null)
        {
            return null;
        }

        return replicationTaskHistoryHome.getObjectByPrimaryKey(new ReplicationTaskHistoryPOKey(uuid));
    }

    @Override
    public PageableIterator getAllReplicationTasks()
    {
        PageableIterator result = null;
        Collection c = replicationTaskHome.getAllObjects();
        // The size is passed along with the iterator so the pageable knows the total count without
        // walking the collection; an empty result still yields a usable pageable instead of null.
        if (!c.isEmpty())
        {
            result = pagingMgr.createPageable(c.iterator(), c.size());
        }
        else
        {
            result = pagingMgr.createEmptyPageable();
        }

        return result;
    }

    @Override
    public PageableIterator getAllReplicationTasksWithState(String state)
    {
        PageableIterator result = null;
        if (state == null)
        {
            // A null state means no state filter, so the call falls back to listing every task.
            return getAllReplicationTasks();
        }

        Collection c = replicationTaskHome.getObjectsByState(state);
        if (!c.isEmpty())
        {
            result = pagingMgr.createPageable(c.iterator(), c.size());
        }
        else
        {
            result = pagingMgr.createEmptyPageable();
        }

        return result;
    }

    @Override
    public PageableIterator getReplicationTasksOfDomain(Domain domain)
    {
        PageableIterator result = null;
        if (domain == null)
        {
            // A null domain gives an empty pageable rather than an exception, unlike
            // createReplicationTask.
            return pagingMgr.createEmptyPageable();
        }

        Collection c = replicationTaskHome.getObjectsByDomainID(domain.getUUID());
        if (!c.isEmpty())
        {
            result = pagingMgr.createPageable(c.iterator(), c.size());
        }
        else
        {
            result = pagingMgr.createEmptyPageable();
        }

        return result;
    }

    @Override
    public PageableIterator getReplicationTasksOfDomainWithState(Domain domain, String state)
    {
        PageableIterator result = null;
        if (domain == null)
        {
            return pagingMgr.createEmptyPageable();
        }
        if (state == null)
        {
            // A null state drops the state filter but keeps the domain filter.
            return getReplicationTasksOfDomain(domain);
        }

        // Domain UUID and state fill the placeholders in this order, matching the order of the
        // columns in the where clause.
        Collection c = replicationTaskHome.getObjectsBySQLWhere("domainID=? AND state=?", new String[] { domain.getUUID(),
                        state });
        if (!c.isEmpty())
        {
            result = pagingMgr.createPageable(c.iterator(), c.size());
        }
        else
        {
            result = pagingMgr.createEmptyPageable();
        }

        return result;
    }
    
    @Override
    public void removeReplicationTask(ReplicationTask task)
    {
        // A null task is ignored; the log call runs before removal and reads the task's ID and
        // domain name, and the cast requires the task to be a ReplicationTaskPO.
        if (task != null)
        {
            Logger.log(LogScope.DEBUG, "core", this, "ISH-CORE-2257", task.getTaskID(), task.getDomain().getDomainName());
            ((ReplicationTaskPO)task).remove();
        }
    }
}
