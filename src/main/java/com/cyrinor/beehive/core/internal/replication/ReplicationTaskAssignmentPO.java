package com.cyrinor.beehive.core.internal.replication;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.core.internal.domain.DomainPOFactory;
import com.cyrinor.beehive.core.internal.domain.DomainPOKey;
import com.cyrinor.beehive.core.internal.staging.StagingGroupPO;
import com.cyrinor.beehive.core.internal.staging.StagingGroupPOFactory;
import com.cyrinor.beehive.core.internal.staging.StagingGroupPOKey;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Date;

/**
 * Persistent link of a replication task to a staging group within a domain, keyed by those three
 * IDs. The static descriptions stay null until a ReplicationTaskAssignmentPOFactory has been
 * constructed.
 */
public class ReplicationTaskAssignmentPO extends ORMObject
{
    /**
     * Attribute description for 'replicationTaskID'.
     */
    public static AttributeDescription replicationTaskIDAttribute = null;

    /**
     * Attribute description for 'stagingGroupID'.
     */
    public static AttributeDescription stagingGroupIDAttribute = null;

    /**
     * Attribute description for 'domainID'.
     */
    public static AttributeDescription domainIDAttribute = null;

    /**
     * Attribute description for 'lastModified'.
     */
    public static AttributeDescription lastModifiedAttribute = null;

    /**
     * Attribute description for 'oca'.
     */
    public static AttributeDescription ocaAttribute = null;

    /**
     * Relation description for 'replicationTaskPO'.
     */
    public static RelationDescription replicationTaskPORelation = null;

    public ReplicationTaskAssignmentPO(ORMObjectFactory factory, ReplicationTaskAssignmentPOKey key)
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
     * Get method for 'replicationTaskID'.
     *
     */
    public String getReplicationTaskID()
    {
        // A missing value is returned as an empty string, never null.
        String attrValue = (String)getAttributeValue(replicationTaskIDAttribute);
        return attrValue != null
                        ? attrValue
                        : "";
    }

    /**
     * Get method for 'stagingGroupID'.
     *
     */
    public String getStagingGroupID()
    {
        String attrValue = (String)getAttributeValue(stagingGroupIDAttribute);
        return attrValue != null
                        ? attrValue
                        : "";
    }

    /**
     * Get method for 'domainID'.
     *
     */
    public String getDomainID()
    {
        String attrValue = (String)getAttributeValue(domainIDAttribute);
        return attrValue != null
                        ? attrValue
                        : "";
    }

    /**
     * Get method for 'lastModified'.
     *
     */
    public Date getLastModified()
    {
        // Unlike the string getters, this one returns null when no date is stored.
        return (Date)getAttributeValue(lastModifiedAttribute);
    }

    /**
     * Setter method for 'lastModified'.
     *
     */
    public void setLastModified(Date aValue)
    {
        // onChange runs only when setAttributeValue reports a change. In this class onChange is
        // empty.
        if(setAttributeValue(lastModifiedAttribute, aValue))
            onChange();
    }

    /**
     * Get the null flag for the 'lastModified' attribute.
     *
     * @return     boolean true = is null
     */
    public boolean getLastModifiedNull()
    {
        return getAttributeValue(lastModifiedAttribute) == null;
    }

    /**
     * Setter method for the null flag of the 'lastModified' attribute.
     *
     * @param     aFlag      is null
     */
    public void setLastModifiedNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(lastModifiedAttribute, null))
            onChange();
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
     * Get method for 'replicationTaskPO'.
     *
     */
    public ReplicationTaskPO getReplicationTaskPO()
    {
        // The task comes from the ORM relation set at creation. The staging group and domain below
        // are looked up by ID on each call instead.
        return ((ReplicationTaskPO)getRelatedObject(replicationTaskPORelation));
    }

    /**
     * Method getStagingGroupPO.
     *
     * @return     StagingGroupPO
     */
    public StagingGroupPO getStagingGroupPO()
    {
        // The factory is fetched on every call. The result is null when no staging group has the
        // stored ID.
        StagingGroupPOFactory stagingGroupHome = (StagingGroupPOFactory)NamingMgr.getInstance()
                        .lookupFactory(StagingGroupPO.class);
        return stagingGroupHome.getObjectByPrimaryKey(new StagingGroupPOKey(getStagingGroupID()));
    }

    /**
     * Method getDomainPO.
     *
     * @return     DomainPO
     */
    public DomainPO getDomainPO()
    {
        // The factory is fetched on every call. The result is null when no domain has the stored
        // ID.
        DomainPOFactory domainHome = (DomainPOFactory)NamingMgr.getInstance().lookupFactory(DomainPO.class);
        return domainHome.getObjectByPrimaryKey(new DomainPOKey(getDomainID()));
    }

}
