package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory class.
 */
public class StagingGroupPOFactory extends Factory
{
    /**
     * Constant identifying this factory class.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.staging.StagingGroupPO"; 

    /**
     * Creates a new instance of this factory class.
     *
     * @param anEngine the current ORMEngine
     * @param aClassDescription the ClassDescription object contains all informations about a businessobject
     */    
    public StagingGroupPOFactory(ORMEngine anEngine, ClassDescription aClassDescription)
    {
        super(anEngine, aClassDescription);
        
        // Fills the statics that every StagingGroupPO accessor and finder reads. They stay null
        // until this factory is constructed, and a later factory overwrites them.
        StagingGroupPO.nameAttribute = aClassDescription.getAttributeDescription("name");
        StagingGroupPO.contentTypeAttribute = aClassDescription.getAttributeDescription("contentType");
        StagingGroupPO.domainTypeAttribute = aClassDescription.getAttributeDescription("domainType");
        StagingGroupPO.stagingProcessorNameAttribute = aClassDescription.getAttributeDescription("stagingProcessorName");

        // The relation names must match the class description, or the collection getters will read
        // a different relation.
        StagingGroupPO.resourceAssignmentsRelation = aClassDescription.getRelationDescription("resourceAssignments");        
        StagingGroupPO.stagingEntityPOsRelation = aClassDescription.getRelationDescription("stagingEntityPOs");        
        StagingGroupPO.attributeValuePOsRelation = aClassDescription.getRelationDescription("attributeValuePOs");        

    }
    /**
     * Create a StagingGroup
     */
    public StagingGroupPO create(String aUUID, String aDomainID, String name, String domainType)
    {
        // The caller supplies the UUID here; create(Domain, ...) generates a new one.
        StagingGroupPOKey key = new StagingGroupPOKey(aUUID);
        StagingGroupPO po = (StagingGroupPO)this.getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // Values are set directly rather than through the setters, so onChange is not called.
        // contentType and stagingProcessorName stay unset and read back as "".
        po.setAttributeValue(StagingGroupPO.domainIDAttribute, aDomainID);
        po.setAttributeValue(StagingGroupPO.nameAttribute, name);
        po.setAttributeValue(StagingGroupPO.domainTypeAttribute, domainType);
        return po;
    }
    /**
     * Create a StagingGroup
     */
    public StagingGroupPO create(Domain domain, String name, String domainType)
    {
        // A fresh UUID is created on every call, so two calls with the same name and domain give
        // two groups. domain must not be null.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), name, domainType);
    }
    
    /**
     *  Removes the StagingGroupPO with given aKey, if it exists.
     */
    
    public void remove(StagingGroupPOKey aKey)
    {
        // A key with no stored object is ignored, and no FinderException is raised.
        StagingGroupPO po = getObjectByPrimaryKey(aKey);
        if (po != null)
        {
            po.remove();
        }
    }
    
    /**
     * Finds a StagingGroupPO by its PrimaryKey.
     * @exception FinderException, will be thrown, if an entity couldn't be found.
     * @param aKey used to find the PO.
     * @return the PO
     */ 
    public StagingGroupPO findByPrimaryKey(StagingGroupPOKey aKey) throws FinderException
    {
        // Raises FinderException when nothing is found; getObjectByPrimaryKey returns null
        // instead.
        return (StagingGroupPO)super.findByPrimaryKeyObject(aKey);
    }

    /**
     * Gets a StagingGroupPO by its PrimaryKey.
     * @param aKey used to find the PO.
     * @return the PO
     */ 
    public StagingGroupPO getObjectByPrimaryKey(StagingGroupPOKey aKey)
    {
        return (StagingGroupPO)super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * Finds a StagingGroupPO by its PrimaryKey.
     * This method never returns <code>null</code> instead it raises an Exception, if the PersistentObject was not found.
     * It allows to customize potential caching for this single object.
     * Remember, that configured caching features always apply to all objects of the calling type.
     * @param aKey used to find the PO.
     * @param aSearchStrategy strategy for searching custom object caches. Usually set to <code>ANY</code>.
     * @return the PO.
     * @throws FinderException if no Object with given <code>Key</code> was found in the datasource.
     */ 
    public StagingGroupPO findByPrimaryKey(StagingGroupPOKey aKey, FindMode aSearchStrategy) throws FinderException
    {
        return (StagingGroupPO)super.findByPrimaryKeyObject(aKey, aSearchStrategy);
    }

    /**
     * Gets a StagingGroupPO by its PrimaryKey.
     * It allows to customize potential caching for this single object.
     * Remember, that configured caching features always apply to all objects of the calling type.
     * @param aKey used to get the PO.
     * @param aSearchStrategy strategy for searching custom object caches. Usually set to <code>ANY</code>.
     * @return the PO or <code>null</code>, if the PO not exist or was not found in the persistent store.
     */ 
    public StagingGroupPO getObjectByPrimaryKey(StagingGroupPOKey aKey, FindMode aSearchStrategy)
    {
        return (StagingGroupPO)super.getObjectByPrimaryKeyObject(aKey, aSearchStrategy);
    }
    
    /**
     * Finds StagingGroupPOs by domainID.
     * @param domainID search criteria
     * @return a Enumeration containing the found POs
     */
    public java.util.Enumeration findByDomainID(String domainID)
    {
        // Wraps the collection from getObjectsByDomainID, with the same default cache settings.
        return java.util.Collections.enumeration(getObjectsByDomainID(domainID));
    }
    
    /**
     * Get StagingGroupPOs by domainID.
     * The caching settings applies to this method.
     * @param domainID search criteria
     * @return a ORMObjectCollection containing the POs.
     */
    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDomainID(String domainID)
    {
        // domainIDAttribute is not assigned in this constructor. It comes from StagingGroupPO's
        // superclass.
        return getEngine().getPersistenceManager().getObjectsByAttribute(
            domainID,
            StagingGroupPO.domainIDAttribute,
            getClassDescription());
    }   

    /**
     * Get StagingGroupPOs by domainID.
     * Customize potential caching for this single oid.
     * Remember, that configured caching features always apply to all objects of the calling type.
     * @param domainID search criteria
     * @param aCacheMode strategy for searching custom object caches. Usually set to <code>ANY</code>.
     * @return a ORMObjectCollection containing the POs.
     */
    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDomainID(String domainID, com.cyrinor.beehive.orm.capi.common.CacheMode aCacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(
            domainID,
            StagingGroupPO.domainIDAttribute,
            getClassDescription(),
            aCacheMode);
    }         
    
    /**
     * Finds StagingGroupPOs by name.
     * @param name search criteria
     * @return a Enumeration containing the found POs
     */
    public java.util.Enumeration findByName(String name)
    {
        // Wraps getObjectsByName and uses the default cache settings.
        return java.util.Collections.enumeration(getObjectsByName(name));
    }
    
    /**
     * Get StagingGroupPOs by name.
     * The caching settings applies to this method.
     * @param name search criteria
     * @return a ORMObjectCollection containing the POs.
     */
    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByName(String name)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(
            name,
            StagingGroupPO.nameAttribute,
            getClassDescription());
    }   

    /**
     * Get StagingGroupPOs by name.
     * Customize potential caching for this single oid.
     * Remember, that configured caching features always apply to all objects of the calling type.
     * @param name search criteria
     * @param aCacheMode strategy for searching custom object caches. Usually set to <code>ANY</code>.
     * @return a ORMObjectCollection containing the POs.
     */
    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByName(String name, com.cyrinor.beehive.orm.capi.common.CacheMode aCacheMode)
    {
        // The same query as the one-argument form, with the caller's cache mode passed through.
        return getEngine().getPersistenceManager().getObjectsByAttribute(
            name,
            StagingGroupPO.nameAttribute,
            getClassDescription(),
            aCacheMode);
    }         
    
    /**
     * Finds StagingGroupPOs by contentType.
     * @param contentType search criteria
     * @return a Enumeration containing the found POs
     */
    public java.util.Enumeration findByContentType(String contentType)
    {
        // Wraps getObjectsByContentType and uses the default cache settings.
        return java.util.Collections.enumeration(getObjectsByContentType(contentType));
    }
    
    /**
     * Get StagingGroupPOs by contentType.
     * The caching settings applies to this method.
     * @param contentType search criteria
     * @return a ORMObjectCollection containing the POs.
     */
    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByContentType(String contentType)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(
            contentType,
            StagingGroupPO.contentTypeAttribute,
            getClassDescription());
    }   

    /**
     * Get StagingGroupPOs by contentType.
     * Customize potential caching for this single oid.
     * Remember, that configured caching features always apply to all objects of the calling type.
     * @param contentType search criteria
     * @param aCacheMode strategy for searching custom object caches. Usually set to <code>ANY</code>.
     * @return a ORMObjectCollection containing the POs.
     */
    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByContentType(String contentType, com.cyrinor.beehive.orm.capi.common.CacheMode aCacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(
            contentType,
            StagingGroupPO.contentTypeAttribute,
            getClassDescription(),
            aCacheMode);
    }         
    
    /**
     * Finds StagingGroupPOs by domainType.
     * @param domainType search criteria
     * @return a Enumeration containing the found POs
     */
    public java.util.Enumeration findByDomainType(String domainType)
    {
        // Wraps getObjectsByDomainType and uses the default cache settings.
        return java.util.Collections.enumeration(getObjectsByDomainType(domainType));
    }
    
    /**
     * Get StagingGroupPOs by domainType.
     * The caching settings applies to this method.
     * @param domainType search criteria
     * @return a ORMObjectCollection containing the POs.
     */
    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDomainType(String domainType)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(
            domainType,
            StagingGroupPO.domainTypeAttribute,
            getClassDescription());
    }   

    /**
     * Get StagingGroupPOs by domainType.
     * Customize potential caching for this single oid.
     * Remember, that configured caching features always apply to all objects of the calling type.
     * @param domainType search criteria
     * @param aCacheMode strategy for searching custom object caches. Usually set to <code>ANY</code>.
     * @return a ORMObjectCollection containing the POs.
     */
    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDomainType(String domainType, com.cyrinor.beehive.orm.capi.common.CacheMode aCacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(
            domainType,
            StagingGroupPO.domainTypeAttribute,
            getClassDescription(),
            aCacheMode);
    }         

}
