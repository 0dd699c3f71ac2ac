/*
 * Persistent record of a replication task, built on the ORM's extensible object. Scalar fields
 * (task ID, requester, request, start and due times, state, process ID) are read and written
 * through static attribute descriptions, and related rows (history entries, staging-group
 * assignments, process links, attribute values) through static relation descriptions. Setters call
 * onChange only when setAttributeValue returns true; setState also creates a history entry stamped
 * with the current session's user. Assignments to domain/staging-group pairs go through a lazily
 * looked-up assignment factory, keyed by task, group and domain UUIDs. The process link stores
 * only the process UUID and resolves it again through the ProcessPO factory on every read.
 */
package com.cyrinor.beehive.core.internal.replication;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.replication.ReplicationProcess;
import com.cyrinor.beehive.core.capi.replication.ReplicationTask;
import com.cyrinor.beehive.core.capi.replication.ReplicationTaskHistory;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.locking.ProcessPO;
import com.cyrinor.beehive.core.internal.locking.ProcessPOFactory;
import com.cyrinor.beehive.core.internal.locking.ProcessPOKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class ReplicationTaskPO extends ExtensibleObjectPO implements ReplicationTask
{

    

    
 
    /**
     * Descriptions of the task's scalar columns. They start null and are passed unchanged to
     * getAttributeValue and setAttributeValue below, so they must be filled in before any accessor
     * runs.
     */
    public static AttributeDescription taskIDAttribute = null;
    public static AttributeDescription requesterIDAttribute = null;
    public static AttributeDescription requestTimeAttribute = null;
    public static AttributeDescription startTimeAttribute = null;
    public static AttributeDescription dueTimeAttribute = null;
    public static AttributeDescription stateAttribute = null;
    public static AttributeDescription processIDAttribute = null;
        
        
    /**
     * Relation descriptions for the four related collections. Like the attribute fields they start
     * null, and every collection getter passes them to getRelatedObjects as they are.
     */
    public static RelationDescription stateModificationEntryPOsRelation = null;
    public static RelationDescription assignmentsRelation = null;
    public static RelationDescription replicationProcessesRelation = null;
    public static RelationDescription attributeValuePOsRelation = null;
        
   
    /**
     * Factories cached in static fields, so one lookup is shared by every task instance; the lazy
     * getters near the end fill them on first use.
     */
    private static ReplicationTaskAssignmentPOFactory m_assignmentHome;
    private static ReplicationTaskHistoryPOFactory m_historyHome;
    
   
    public ReplicationTaskPO(ORMObjectFactory factory, ReplicationTaskPOKey key)
    {
        super(factory,key);
        
    }
    
    /**
     * Returns the runtime class name, so a subclass reports its own name rather than this class's.
     */
    public String getFactoryName()
    {
        return getClass().getName();
    }
    
    /**
     * Loading is delegated entirely to refresh.
     */
    public void load()
    {
        refresh(); 
    }
            
    public void onChange() 
    {
        super.onChange();
    }

        
  
    
    /**
     * A missing task ID reads as the empty string, never null.
     */
    public String getTaskID()
    {
        String value = (String) getAttributeValue(taskIDAttribute);
        return (value != null) ? value : "";
    }
    /**
     * onChange fires only when setAttributeValue returns true. Each scalar setter below follows
     * this pattern, and setState adds a history entry in between.
     */
    public void setTaskID(String aValue)
    {
        if (setAttributeValue(taskIDAttribute, aValue))
        {
            onChange();
        }
    }
    
    
  
    
    /**
     * Only the user ID is stored, and a new User is built on each call. A null, empty or
     * whitespace-only ID yields null: a stored "  " gives null here, while getRequesterNull still
     * returns false because the raw value is not null.
     */
    public User getRequester()
    {
        String userId = (String) getAttributeValue(requesterIDAttribute);
        return (userId != null && !userId.trim().isEmpty()) ? new User(userId) : null;
    }
    
    /**
     * getID is called on aValue directly, so it must be non-null; clearing goes through
     * setRequesterNull(true).
     */
    public void setRequester(User aValue)
    {
        if (setAttributeValue(requesterIDAttribute, aValue.getID()))
        {
            onChange();
        }
    }
    
    
    public boolean getRequesterNull()
    {
        return (getAttributeValue(requesterIDAttribute) == null);
    }
    /**
     * The requester is cleared when aFlag is true. The other *Null setters behave the same way.
     */
    public void setRequesterNull(boolean aFlag)
    {
        // A false flag short-circuits before setAttributeValue, so it neither writes nor fires
        // onChange, and it never restores an earlier value.
        if (aFlag && setAttributeValue(requesterIDAttribute, null))
        {
            onChange();
        }
    }
  
    
    
    /**
     * Returns the Date held by the attribute, or null when unset; the start and due time getters
     * have the same shape.
     */
    public Date getRequestTime()
    {
        return (Date) getAttributeValue(requestTimeAttribute);
    }
    
    public void setRequestTime(Date aValue)
    {
        if (setAttributeValue(requestTimeAttribute, aValue))
        {
            onChange();
        }
    }
    
    
    public boolean getRequestTimeNull()
    {
        return (getAttributeValue(requestTimeAttribute) == null);
    }
    public void setRequestTimeNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(requestTimeAttribute, null))
        {
            onChange();
        }
    }
  
    
    
    public Date getStartTime()
    {
        return (Date) getAttributeValue(startTimeAttribute);
    }
    
    public void setStartTime(Date aValue)
    {
        if (setAttributeValue(startTimeAttribute, aValue))
        {
            onChange();
        }
    }
    
    
    public boolean getStartTimeNull()
    {
        return (getAttributeValue(startTimeAttribute) == null);
    }
    public void setStartTimeNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(startTimeAttribute, null))
        {
            onChange();
        }
    }
  
    
    
    public Date getDueTime()
    {
        return (Date) getAttributeValue(dueTimeAttribute);
    }
    
    public void setDueTime(Date aValue)
    {
        if (setAttributeValue(dueTimeAttribute, aValue))
        {
            onChange();
        }
    }
    
    
    public boolean getDueTimeNull()
    {
        return (getAttributeValue(dueTimeAttribute) == null);
    }
    public void setDueTimeNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(dueTimeAttribute, null))
        {
            onChange();
        }
    }
  
    
    
    /**
     * Like the task ID, a missing state reads as "" rather than null.
     */
    public String getState()
    {
        String value = (String) getAttributeValue(stateAttribute);
        return (value != null) ? value : "";
    }
    
    
    public void setState(String aValue)
    {
        if (setAttributeValue(stateAttribute, aValue))
        {
            // The history entry is created before onChange and only when setAttributeValue
            // returned true, so each accepted state write leaves one entry carrying the new value.
            onStateChange(aValue);
            onChange();
        }
    }
    
    /**
     * Records a history entry for the new state value in this task's domain, using the cached
     * history factory. It is protected, so a subclass can replace how transitions are recorded.
     */
    protected void onStateChange(String value)
    {
       
       ReplicationTaskHistoryPOFactory factory = getReplicationTaskHistoryHome();
       ReplicationTaskHistoryPO entry = factory.create(getDomain(), value, this);
       
       // The session manager is looked up by name on every state change. Without a current session
       // the entry is still created, but changedBy is left unset.
       SessionMgr sessionMgr = (SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr");
       Session session = sessionMgr.getCurrentSession();
       if (session != null)
       {
           entry.setChangedBy(session.getUser());
       } 
    }
    
    public String getProcessID()
    {
        String value = (String) getAttributeValue(processIDAttribute);
        return (value != null) ? value : "";
    }
    public void setProcessID(String aValue)
    {
        if (setAttributeValue(processIDAttribute, aValue))
        {
            onChange();
        }
    }
    
    
    /**
     * Tests the raw attribute, not getProcessID, which maps null to ""; getProcessPO relies on
     * this test to decide whether to look up a process.
     */
    public boolean getProcessIDNull()
    {
        return (getAttributeValue(processIDAttribute) == null);
    }
    public void setProcessIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(processIDAttribute, null))
        {
            onChange();
        }
    }
    
    /* Returns the value of the localized attribute "description" */
public String getDescription()
{
    return getString("description");    
}

/* Returns the value of the localized attribute "description" for a given locale. */
public String getDescription(LocaleInformation aLocale)
{
    return getLocalizedString("description",aLocale);
}

/* Sets the value of the localized attribute "description" for a given locale. */
public void setDescription(String aDescription, LocaleInformation aLocale)
{
    putLocalizedString("description", aDescription, aLocale);
    // Unlike the scalar setters, onChange is called unconditionally after the localized text is
    // stored.
    onChange();
}
    
    
    @SuppressWarnings(value={"unchecked","unused"})
    public Collection<ReplicationTaskHistoryPO> getStateModificationEntryPOs() 
                                                                  
    {
        // The relation yields an untyped collection, and the double cast through Collection<?>
        // retypes it without checking element types. The membership, count and iterator helpers
        // below each call this again.
        return (Collection<ReplicationTaskHistoryPO>) (Collection<?>) getRelatedObjects(stateModificationEntryPOsRelation);
    }
    
    public boolean isInStateModificationEntryPOs(ReplicationTaskHistoryPO anElement)
    {
        return getStateModificationEntryPOs().contains(anElement);
    }
       
    public int getStateModificationEntryPOsCount()
    {
        return getStateModificationEntryPOs().size();
    }
    
    public Iterator<ReplicationTaskHistoryPO> createStateModificationEntryPOsIterator()
    {
        return getStateModificationEntryPOs().iterator();
    }

    public boolean isInStateModificationEntries(ReplicationTaskHistory domainObject)
    {
        // The interface-level variants cast the domain object to the PO type, so a
        // ReplicationTaskHistory that is not a ReplicationTaskHistoryPO throws ClassCastException.
        return isInStateModificationEntryPOs((ReplicationTaskHistoryPO)domainObject);
    }

    public int getStateModificationEntriesCount() {
        return getStateModificationEntryPOsCount();
    }

    public Iterator<ReplicationTaskHistory> createStateModificationEntriesIterator() {
        // The same iterator, retyped through Iterator<?> to the interface element type.
        return (Iterator<ReplicationTaskHistory>) (Iterator<?>) createStateModificationEntryPOsIterator();
    }


    
    @Override
    public Collection<StagingGroup> getAssignedStagingGroups(final Domain domain)
    {
        // filter assignments for domain
        Predicate<ReplicationTaskAssignmentPO> domainMatcher = new Predicate<ReplicationTaskAssignmentPO>()
        {
            public boolean apply(ReplicationTaskAssignmentPO assignment)
            {
                return assignment.getDomainPO().equals(domain);
            }
        };
        // Collections2.filter and transform return lazy views over the assignments fetched here,
        // so the predicate and function run on each iteration. Example: assignments (G1,D1),
        // (G2,D2), (G3,D1) queried with D1 give [G1, G3].
        Collection<ReplicationTaskAssignmentPO> filteredAssignments = Collections2.filter(getAssignments(), domainMatcher);

        // Transform assignments to staging groups.
        return Collections2.transform(filteredAssignments, stagingGroup());
    }
    
    /**
     * Builds a fresh function on each call that maps an assignment to its staging group PO.
     */
    private Function<ReplicationTaskAssignmentPO, StagingGroup> stagingGroup()
    {
        return new Function<ReplicationTaskAssignmentPO, StagingGroup>()
        {
            public StagingGroup apply(ReplicationTaskAssignmentPO assignment)
            {
                return assignment.getStagingGroupPO();
            }
        };
    }


    @SuppressWarnings(value={"unchecked","unused"})
        public Collection<ReplicationTaskAssignmentPO> getAssignments() 
                                                                  
    {
        // Same unchecked retyping as for history entries; getAssignedStagingGroups and
        // removeAllAssignments both read this collection.
        return (Collection<ReplicationTaskAssignmentPO>) (Collection<?>) getRelatedObjects(assignmentsRelation);
    }
    
    public boolean isInAssignments(ReplicationTaskAssignmentPO anElement)
    {
        return getAssignments().contains(anElement);
    }
       
    public int getAssignmentsCount()
    {
        return getAssignments().size();
    }
    
    public Iterator<ReplicationTaskAssignmentPO> createAssignmentsIterator()
    {
        return getAssignments().iterator();
    } 

    
    @SuppressWarnings(value={"unchecked","unused"})
        public Collection<ReplicationProcessTaskAssignmentPO> getReplicationProcesses() 
                                                                  
    {
        // Elements are ReplicationProcessTaskAssignmentPO rows, not ReplicationProcess objects.
        return (Collection<ReplicationProcessTaskAssignmentPO>) (Collection<?>) getRelatedObjects(replicationProcessesRelation);
    }
    
    public boolean isInReplicationProcesses(ReplicationProcessTaskAssignmentPO anElement)
    {
        return getReplicationProcesses().contains(anElement);
    }
       
    public int getReplicationProcessesCount()
    {
        return getReplicationProcesses().size();
    }
    
    public Iterator<ReplicationProcessTaskAssignmentPO> createReplicationProcessesIterator()
    {
        return getReplicationProcesses().iterator();
    } 

    
    @SuppressWarnings(value={"unchecked","unused"})
        public Collection<ReplicationTaskPOAttributeValuePO> getAttributeValuePOs() 
                                                                  
    {
        // Retypes the attribute value relation; each element points back to its task through its
        // owner relation.
        return (Collection<ReplicationTaskPOAttributeValuePO>) (Collection<?>) getRelatedObjects(attributeValuePOsRelation);
    }
    
    public boolean isInAttributeValuePOs(ReplicationTaskPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }
       
    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }
    
    public Iterator<ReplicationTaskPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    } 

    public boolean isInAttributeValues(AttributeValue domainObject)
    {
        // Casts to the PO type, as isInStateModificationEntries does, so other AttributeValue
        // implementations throw ClassCastException.
        return isInAttributeValuePOs((ReplicationTaskPOAttributeValuePO)domainObject);
    }

    public int getAttributeValuesCount() {
        return getAttributeValuePOsCount();
    }

    public Iterator<AttributeValue> createAttributeValuesIterator() {
        return (Iterator<AttributeValue>) (Iterator<?>) createAttributeValuePOsIterator();
    }


    
    
    /**
     * Resolves the stored process ID to a ProcessPO on every call, looking up the factory through
     * NamingMgr each time. A null ID returns null without a lookup, while an empty ID is still
     * looked up.
     */
    public ProcessPO getProcessPO()
    {
        if (getProcessIDNull())
        {
            return null;
        }
        else
        {
            
            ProcessPOFactory processMgr = (ProcessPOFactory)com.cyrinor.beehive.core.capi.naming.NamingMgr.getInstance().lookupFactory(com.cyrinor.beehive.core.internal.locking.ProcessPO.class);
            return processMgr.getObjectByPrimaryKey(new ProcessPOKey(getProcessID()));
        }
    }
    
    /**
     * Only the process UUID is stored; null clears the ID via setProcessIDNull(true).
     */
    public void setProcessPO(ProcessPO processPO)
    {
        if (processPO == null)
        {
            setProcessIDNull(true);
        }
        else
        {
            setProcessID(processPO.getUUID());
        }
    }
    
    
    
    
    /**
     * Lazy lookup: the first call stores the factory in the shared static field, and later calls
     * reuse it.
     */
    private ReplicationTaskAssignmentPOFactory getReplicationTaskAssignmentHome()
    {
        if (m_assignmentHome == null)
        {
            m_assignmentHome = (ReplicationTaskAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(ReplicationTaskAssignmentPO.class);
        }
        return m_assignmentHome;
    }
    
    private ReplicationTaskHistoryPOFactory getReplicationTaskHistoryHome()
    {
        if (m_historyHome == null)
        {
            m_historyHome = (ReplicationTaskHistoryPOFactory) NamingMgr.getInstance().lookupFactory(ReplicationTaskHistoryPO.class);
        }
        return m_historyHome;
    }

    
    /**
     * Links this task to a domain/staging group pair. The key is (task UUID, staging group UUID,
     * domain UUID); if a row with that key already exists, only a debug message is logged, so
     * repeated calls create at most one assignment.
     */
    public void addAssignment(Domain domain, StagingGroup stagingGroup)
    {
        if(domain == null)
        {
        
            throw new IllegalArgumentException("Mandatory input parameter 'domain' is not available.");
        }
        if(stagingGroup == null)
        {
        
            throw new IllegalArgumentException("Mandatory input parameter 'stagingGroup' is not available.");
        }
        ReplicationTaskAssignmentPOFactory assignmentHome = getReplicationTaskAssignmentHome();
        ReplicationTaskAssignmentPOKey assignmentKey = new ReplicationTaskAssignmentPOKey(getUUID(),
                                                                                         stagingGroup.getUUID(),
                                                                                         domain.getUUID());
        if (assignmentHome.getObjectByPrimaryKey(assignmentKey) != null)
        {
            Logger.logDebug("core", this, "Assignment "+ stagingGroup.getName() + "/" + domain.getDomainName() + " already exists for task " + getDescription());
        }
        else
        {
            Logger.logDebug("core", this, "Create assignment "+ stagingGroup.getName() + "/" + domain.getDomainName() + " for task " + getDescription());
            assignmentHome.create(stagingGroup.getUUID(), domain.getUUID(), this);
        }
    }
    
    /**
     * Builds the same three-part key as addAssignment and hands it to the factory's remove.
     */
    public void removeAssignment(Domain domain, StagingGroup stagingGroup)
    {
        if(domain == null)
        {
        
            throw new IllegalArgumentException("Mandatory input parameter 'domain' is not available.");
        }
        if(stagingGroup == null)
        {
        
            throw new IllegalArgumentException("Mandatory input parameter 'stagingGroup' is not available.");
        }
        ReplicationTaskAssignmentPOFactory assignmentHome = getReplicationTaskAssignmentHome();
        ReplicationTaskAssignmentPOKey assignmentKey = new ReplicationTaskAssignmentPOKey(getUUID(),
                                                                                         stagingGroup.getUUID(),
                                                                                         domain.getUUID());
        assignmentHome.remove(assignmentKey);
    }
    
    /**
     * Calls remove on each assignment returned by the relation iterator; the task itself stays.
     */
    public void removeAllAssignments()
    {
        for (Iterator assignments = createAssignmentsIterator();assignments.hasNext();)
        {
           ReplicationTaskAssignmentPO  assignment= (ReplicationTaskAssignmentPO)assignments.next();
           assignment.remove();
        }
        
    }

    
    /**
     * Wraps the ProcessPO in a new ReplicationProcessImpl on every call, so two calls return
     * distinct wrappers; returns null when no process ID is stored.
     */
    public ReplicationProcess getReplicationProcess()
    {
        Process process = getProcessPO();
        return (process != null) ? new ReplicationProcessImpl(process) : null;
    }

    
    /**
     * Unwraps the process via getProcess and casts it to ProcessPO; a null argument clears the
     * stored process ID.
     */
    public void setReplicationProcess(ReplicationProcess process)
    {
        if (process != null)
        {
            setProcessPO((ProcessPO)process.getProcess());
        }
        else
        {
            setProcessPO(null);            
        }
    }

    
    public Process getProcess()
    {
        return getProcessPO();
    }

    /**
     * A null process casts to null and clears the ID; any non-null Process must be a ProcessPO or
     * the cast throws.
     */
    public void setProcess(Process process)
    {
        setProcessPO((ProcessPO)process);
    }
    
    public void addToStateModificationEntries(ReplicationTaskHistory instance)
    {
        // Adds the entry to the history relation directly; the argument must be a
        // ReplicationTaskHistoryPO.
        addToRelatedObjects(stateModificationEntryPOsRelation, (ReplicationTaskHistoryPO)instance);
    }
    
    public void removeFromStateModificationEntries(ReplicationTaskHistory instance)
    {
        removeFromRelatedObjects(stateModificationEntryPOsRelation, (ReplicationTaskHistoryPO)instance);
    }
    
    
   
}
