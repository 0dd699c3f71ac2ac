package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessMgr;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.core.internal.domain.DomainPOFactory;
import com.cyrinor.beehive.core.internal.domain.DomainPOKey;
import com.cyrinor.beehive.core.internal.locking.ProcessPO;
import com.cyrinor.beehive.core.internal.locking.ProcessPOFactory;
import com.cyrinor.beehive.core.internal.locking.ProcessPOKey;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

/**
 * Default internal implementation of the StagingProcessComponent.
 *
 */
public class StagingProcessComponentPO extends ORMObject implements StagingProcessComponent
{
    /**
     * Static attribute description for the stagingProcessID attribute.
     */
    public static AttributeDescription stagingProcessIDAttribute = null;
    
    /**
     * Static attribute description for the stagingGroupID attribute.
     */
    public static AttributeDescription stagingGroupIDAttribute = null;
    
    /**
     * Static attribute description for the stagingDomainID attribute.
     */
    public static AttributeDescription stagingDomainIDAttribute = null;    
    
    /**
     * Static attribute description for the state attribute.
     */
    public static AttributeDescription stateAttribute = null;
    
    /**
     * Static attribute description for the last modified attribute.
     */
    public static AttributeDescription lastModifiedAttribute = null;
    
    /**
     * Static attribute description for the oca attribute.
     */
    public static AttributeDescription ocaAttribute = null;
    
    /**
     * Creates a new StagingProcessComponentPO instance for the given factory and key.
     * 
     * @param factory the factory which created the instance
     * @param key the key used for persistence
     */
    public StagingProcessComponentPO(ORMObjectFactory factory, StagingProcessComponentPOKey key)
    {
        super(factory, key);
    }
    
    /**
     * Returns the name of the underlying implementation factory. This will
     * be used for retrieval of the factory instance by the naming service.
     * 
     * @return The name of the factory.
     */
    public String getFactoryName()
    {
        // The runtime class name equals StagingProcessComponentPOFactory.FACTORY_NAME for this
        // class, so the naming service can find the factory by it.
        return this.getClass().getName();
    }
    
    /**
     * Loads the object by refreshing its state.
     */
    public void load()
    {
        refresh();
    }
    
    /**
     * Called when an attribute changed.
     */
    public void onChange()
    {
    }
    
    /**
     * Returns value of attribute stagingProcessID.
     * 
     * @return value of attribute stagingProcessID
     */
    @Override
    public String getStagingProcessID()
    {
        // The static attribute descriptions are assigned in the StagingProcessComponentPOFactory
        // constructor. Attribute access requires that factory to have been created first.
        String value = (String)getAttributeValue(stagingProcessIDAttribute);
        // A missing value is reported as "". Use the matching Null getter, where one exists, to
        // tell unset apart from empty.
        return value != null ? value : "";
    }
    
    /**
     * Returns value of attribute stagingGroupID.
     * 
     * @return value of attribute stagingGroupID
     */
    @Override
    public String getStagingGroupID()
    {
        String value = (String)getAttributeValue(stagingGroupIDAttribute);
        return value != null ? value : "";
    }
    
    /**
     * Returns value of attribute stagingDomainID.
     * 
     * @return value of attribute stagingDomainID
     */
    @Override
    public String getStagingDomainID()
    {
        String value = (String)getAttributeValue(stagingDomainIDAttribute);
        return value != null ? value : "";
    }
    
    /**
     * Returns value of attribute state.
     * 
     * @return value of attribute state
     */
    @Override
    public String getState()
    {
        String value = (String)getAttributeValue(stateAttribute);
        return value != null ? value : "";
    }
    
    /**
     * Sets value of attribute state.
     * 
     * @param aValue the new value for the state attribute
     */
    @Override
    public void setState(String aValue)
    {
        // onChange runs only when setAttributeValue reports true.
        if (setAttributeValue(stateAttribute, aValue))
        {
            onChange();
        }
    }
    
    /**
     * Returns whether attribute state is null.
     */
    public boolean getStateNull()
    {
        return getAttributeValue(stateAttribute) == null;
    }
    
    /**
     * Sets attribute state to null.
     */
    public void setStateNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(stateAttribute, null))
        {
            onChange();
        }
    }
    
    /**
     * Returns value of attribute lastModified.
     * 
     * @return value of attribute lastModified
     */
    public java.util.Date getLastModified()
    {
        return (java.util.Date)getAttributeValue(lastModifiedAttribute);
    }
    
    /**
     * Sets value of attribute lastModified.
     * 
     * @param aValue the new value for the lastModified attribute
     */
    public void setLastModified(java.util.Date aValue)
    {
        if (setAttributeValue(lastModifiedAttribute, aValue))
        {
            onChange();
        }
    }
    
    /**
     * Returns whether attribute lastModified is null.
     */
    public boolean getLastModifiedNull()
    {
        return getAttributeValue(lastModifiedAttribute) == null;
    }
    
    /**
     * Sets attribute lastModified to null.
     */
    public void setLastModifiedNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastModifiedAttribute, null))
        {
            onChange();
        }
    }
    
    /**
     * Returns value of attribute oca.
     * 
     * @return value of attribute oca
     */
    public int getOca()
    {
        Integer value = (Integer)getAttributeValue(ocaAttribute);
        // A missing oca is reported as 0.
        return value != null ? value.intValue() : 0;
    }
    
    /**
     * Does nothing, the oca attribute is not set from outside.
     * 
     * @param aValue ignored
     */
    public void setOca(int aValue)
    {
    }
    
    /**
     * Returns whether attribute oca is null.
     */
    public boolean getOcaNull()
    {
        return getAttributeValue(ocaAttribute) == null;
    }
    
    /**
     * Does nothing, the oca attribute is not set from outside.
     */
    public void setOcaNull(boolean aFlag)
    {
    }
    
    /**
     * Returns the staging group assigned to this component
     * @return the StagingGroupPO
     */
    public StagingGroupPO getStagingGroupPO()
    {
        StagingGroupPOFactory factory = (StagingGroupPOFactory)NamingMgr.getInstance().lookupFactory(StagingGroupPO.class);
        // The factory is looked up and the group is read on every call, with no caching. A missing
        // group ID is passed as "".
        return factory.getObjectByPrimaryKey(new StagingGroupPOKey(this.getStagingGroupID()));
    }
    
    /**
     * Returns the staging domain assigned to this component
     * @return the DomainPO
     */
    public DomainPO getStagingDomainPO()
    {
        DomainPOFactory factory = (DomainPOFactory)NamingMgr.getInstance().lookupFactory(DomainPO.class);
        return factory.getObjectByPrimaryKey(new DomainPOKey(this.getStagingDomainID()));
    }
    
    /**
     * The staging process ID doubles as the primary key of the matching ProcessPO.
     */
    public ProcessPO getProcessPO()
    {
        ProcessPOFactory factory = (ProcessPOFactory)NamingMgr.getInstance().lookupFactory(ProcessPO.class);
        return factory.getObjectByPrimaryKey(new ProcessPOKey(this.getStagingProcessID()));
    }
    
    /**
     * Filled lazily on first use and then kept for the lifetime of this object.
     */
    private StagingProcessMgr stagingProcessMgr = null;
    
    public StagingProcessMgr getStagingProcessMgr()
    {
        if (stagingProcessMgr == null)
        {
            // The manager is looked up by the name "StagingProcessMgr", not by type.
            stagingProcessMgr = (StagingProcessMgr)NamingMgr.getInstance().lookupManager( "StagingProcessMgr" );
        }
        return stagingProcessMgr;
    }

    @Override
    public StagingProcess getStagingProcess()
    {
        // Resolved through the manager on each call rather than read from the persistence layer
        // directly.
        return getStagingProcessMgr().getStagingProcessByUUID(this.getStagingProcessID());
    }
    
    @Override
    public StagingGroup getStagingGroup()
    {
        // Returns the persistent object itself, which is usable as a StagingGroup.
        return getStagingGroupPO();
    }
    
    @Override
    public Domain getStagingDomain()
    {
        return getStagingDomainPO();
    }
    
}
