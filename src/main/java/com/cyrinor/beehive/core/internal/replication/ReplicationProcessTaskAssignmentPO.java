package com.cyrinor.beehive.core.internal.replication;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.locking.ProcessPO;
import com.cyrinor.beehive.core.internal.locking.ProcessPOFactory;
import com.cyrinor.beehive.core.internal.locking.ProcessPOKey;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Persistent link between a process ID and a replication task, keyed by both IDs. The static
 * descriptions stay null until a ReplicationProcessTaskAssignmentPOFactory has been constructed,
 * so the accessors depend on that factory existing.
 */
public class ReplicationProcessTaskAssignmentPO extends ORMObject
{
    /**
     * Attribute description for 'processID'.
     */
    public static AttributeDescription processIDAttribute = null;

    /**
     * Attribute description for 'taskID'.
     */
    public static AttributeDescription taskIDAttribute = null;

    /**
     * Attribute description for 'oca'.
     */
    public static AttributeDescription ocaAttribute = null;

    /**
     * Relation description for 'replicationTask'.
     */
    public static RelationDescription replicationTaskRelation = null;

    public ReplicationProcessTaskAssignmentPO(ORMObjectFactory factory, ReplicationProcessTaskAssignmentPOKey key)
    {
        super(factory, key);
    }

    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    public void load()
    {
        refresh();
    }

    public void onChange()
    {
    }

    /**
     * Get method for 'processID'.
     *
     */
    public String getProcessID()
    {
        String attrValue = (String)getAttributeValue(processIDAttribute);
        // A missing value is returned as an empty string, never null.
        return attrValue != null
                        ? attrValue
                        : "";
    }

    /**
     * Get method for 'taskID'.
     *
     */
    public String getTaskID()
    {
        String attrValue = (String)getAttributeValue(taskIDAttribute);
        return attrValue != null
                        ? attrValue
                        : "";
    }

    /**
     * Get method for 'oca'.
     *
     */
    public int getOca()
    {
        // A missing value reads as 0. Use getOcaNull to tell a stored 0 from no value.
        Integer attrValue = (Integer)getAttributeValue(ocaAttribute);
        return attrValue != null
                        ? attrValue.intValue()
                        : 0;
    }

    /**
     * Setter method for 'oca'.
     *
     */
    public void setOca(int aValue)
    {
        // Attribute is readonly.
    }

    /**
     * Get the null flag for the 'oca' attribute.
     *
     * @return     boolean true = is null
     */
    public boolean getOcaNull()
    {
        return getAttributeValue(ocaAttribute) == null;
    }

    /**
     * Setter method for the null flag of the 'oca' attribute.
     *
     * @param     aFlag      is null
     */
    public void setOcaNull(boolean aFlag)
    {
        // Nullflag is readonly.
    }

    /**
     * Get method for 'replicationTask'.
     *
     */
    public ReplicationTaskPO getReplicationTask()
    {
        // The task is reached through the ORM relation, while the process is looked up by ID in
        // getProcess.
        return ((ReplicationTaskPO)getRelatedObject(replicationTaskRelation));
    }

    /**
     * Method getProcess.
     *
     * @return     ProcessPO
     */
    public ProcessPO getProcess()
    {
        // The process is looked up by ID on every call. The result is null when no process with
        // that ID exists.
        ProcessPOFactory processHome = (ProcessPOFactory)NamingMgr.getInstance().lookupFactory(ProcessPO.class);
        return processHome.getObjectByPrimaryKey(new ProcessPOKey(getProcessID()));
    }
}
