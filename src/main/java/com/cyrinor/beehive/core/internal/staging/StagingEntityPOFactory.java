package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory.
 */
public class StagingEntityPOFactory extends Factory
{
    /**
     * Constant identifying this factory class.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.staging.StagingEntityPO"; 

    /**
     * Creates a new instance of this factory class.
     *
     * @param anEngine the current ORMEngine
     * @param aClassDescription the ClassDescription object contains all informations about a businessobject
     */    
    public StagingEntityPOFactory(ORMEngine anEngine, ClassDescription aClassDescription)
    {
        // The superclass constructor runs first, so the engine and class description are set
        // before the static descriptions are filled.
        super(anEngine, aClassDescription);
        
        // These statics are shared by every StagingEntityPO, so building a second factory replaces
        // them with the entries of its own class description. The names must match the attribute
        // names in that description.
        StagingEntityPO.stagingGroupIDAttribute = aClassDescription.getAttributeDescription("stagingGroupID");
        StagingEntityPO.preparationFlagAttribute = aClassDescription.getAttributeDescription("preparationFlag");
        StagingEntityPO.preparerNameAttribute = aClassDescription.getAttributeDescription("preparerName");

        // The relation is looked up by name in the same way as the attributes, so "stagingGroupPO"
        // must match the relation name in the class description.
        StagingEntityPO.stagingGroupPORelation = aClassDescription.getRelationDescription("stagingGroupPO");

    }

    /**
     * Finds a StagingEntityPO by its PrimaryKey.
     * @exception FinderException, will be thrown, if an entity couldn't be found.
     * @param aKey used to find the PO.
     * @return the PO
     */ 
    public StagingEntityPO findByPrimaryKey(StagingEntityPOKey aKey) throws FinderException
    {
        // The cast assumes the class description given to the constructor describes
        // StagingEntityPO. Unlike getObjectByPrimaryKey, this form raises FinderException when
        // nothing is found.
        return (StagingEntityPO)super.findByPrimaryKeyObject(aKey);
    }

    /**
     * Gets a StagingEntityPO by its PrimaryKey.
     * @param aKey used to find the PO.
     * @return the PO
     */ 
    public StagingEntityPO getObjectByPrimaryKey(StagingEntityPOKey aKey)
    {
        return (StagingEntityPO)super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * Finds a StagingEntityPO by its PrimaryKey.
     * This method never returns <code>null</code> instead it raises an Exception, if the PersistentObject was not found.
     * It allows to customize potential caching for this single object.
     * Remember, that configured caching features always apply to all objects of the calling type.
     * @param aKey used to find the PO.
     * @param aSearchStrategy strategy for searching custom object caches. Usually set to <code>ANY</code>.
     * @return the PO.
     * @throws FinderException if no Object with given <code>Key</code> was found in the datasource.
     */ 
    public StagingEntityPO findByPrimaryKey(StagingEntityPOKey aKey, FindMode aSearchStrategy) throws FinderException
    {
        return (StagingEntityPO)super.findByPrimaryKeyObject(aKey, aSearchStrategy);
    }

    /**
     * Gets a StagingEntityPO by its PrimaryKey.
     * It allows to customize potential caching for this single object.
     * Remember, that configured caching features always apply to all objects of the calling type.
     * @param aKey used to get the PO.
     * @param aSearchStrategy strategy for searching custom object caches. Usually set to <code>ANY</code>.
     * @return the PO or <code>null</code>, if the PO not exist or was not found in the persistent store.
     */ 
    public StagingEntityPO getObjectByPrimaryKey(StagingEntityPOKey aKey, FindMode aSearchStrategy)
    {
        return (StagingEntityPO)super.getObjectByPrimaryKeyObject(aKey, aSearchStrategy);
    }
    
    /**
     * Finds StagingEntityPOs by domainID.
     * @param domainID search criteria
     * @return a Enumeration containing the found POs
     */
    public java.util.Enumeration findByDomainID(String domainID)
    {
        // Wraps the collection from getObjectsByDomainID, so this uses the same query and the same
        // default cache settings.
        return java.util.Collections.enumeration(getObjectsByDomainID(domainID));
    }
    
    /**
     * Get StagingEntityPOs by domainID.
     * The caching settings applies to this method.
     * @param domainID search criteria
     * @return a ORMObjectCollection containing the POs.
     */
    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDomainID(String domainID)
    {
        // domainIDAttribute is not assigned in this constructor. It is read from StagingEntityPO,
        // which takes it from its superclass.
        return getEngine().getPersistenceManager().getObjectsByAttribute(
            domainID,
            StagingEntityPO.domainIDAttribute,
            getClassDescription());
    }   

    /**
     * Get StagingEntityPOs by domainID.
     * Customize potential caching for this single oid.
     * Remember, that configured caching features always apply to all objects of the calling type.
     * @param domainID search criteria
     * @param aCacheMode strategy for searching custom object caches. Usually set to <code>ANY</code>.
     * @return a ORMObjectCollection containing the POs.
     */
    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDomainID(String domainID, com.cyrinor.beehive.orm.capi.common.CacheMode aCacheMode)
    {
        // Runs the same attribute query as the one-argument form, but passes the caller's cache
        // mode through.
        return getEngine().getPersistenceManager().getObjectsByAttribute(
            domainID,
            StagingEntityPO.domainIDAttribute,
            getClassDescription(),
            aCacheMode);
    }         

}
