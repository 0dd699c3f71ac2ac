package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory class.
 */
public class StagingGroupPOAttributeValuePOFactory extends Factory
{
    /**
     * Constant identifying this factory class.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.staging.StagingGroupPOAttributeValuePO"; 

    /**
     * Creates a new instance of this factory class.
     *
     * @param anEngine the current ORMEngine
     * @param aClassDescription the ClassDescription object contains all informations about a businessobject
     */    
    public StagingGroupPOAttributeValuePOFactory(ORMEngine anEngine, ClassDescription aClassDescription)
    {
        super(anEngine, aClassDescription);
        // Sets the static that all instances share and that getOwner reads. A second factory
        // overwrites it.
        StagingGroupPOAttributeValuePO.ownerRelation = aClassDescription.getRelationDescription("owner");

    }
    /**
     * Creates the mapped object in the persistent store.
     *
     * @param aName The name of the new attribute value.
     * @param aLocaleID The locale ID of the new attribute value.
     * @param aType The type of the new attribute value. 
     * @param anOwner The owner of the new attribute value. Must not be <code>null</code>.
     * @return The instance of the new object.
     */
    public StagingGroupPOAttributeValuePO create(String aName, String aLocaleID, int aType, StagingGroupPO anOwner)
    {
        // anOwner must not be null, because getUUID is called before anything is created.
        String ownerID = anOwner.getUUID();
        
        // The key is built from owner UUID, name and locale ID. The same name under two locales
        // therefore gives two separate keys.
        StagingGroupPOAttributeValuePOKey lKey = new StagingGroupPOAttributeValuePOKey(ownerID, aName, aLocaleID);
        StagingGroupPOAttributeValuePO lPO =
            (StagingGroupPOAttributeValuePO)
                this.getEngine().getPersistenceManager().createObject(lKey, getClassDescription());
        // The type is stored as a boxed Integer. Type and owner are set directly, so onChange is
        // not called here.
        lPO.setAttributeValue(StagingGroupPOAttributeValuePO.typeAttribute, new Integer(aType));
        lPO.setRelatedObject(StagingGroupPOAttributeValuePO.ownerRelation, anOwner);
        return lPO;
    }
    
    /**
     *  Removes the StagingGroupPOAttributeValuePO with given aKey, if it exists.
     */
    
    public void remove(StagingGroupPOAttributeValuePOKey aKey)
    {
        // A key with no stored object is ignored, and no FinderException is raised.
        StagingGroupPOAttributeValuePO lPO = getObjectByPrimaryKey(aKey);
        if (lPO != null)
        {
            lPO.remove();
        }
    }
    
    /**
     * Finds a StagingGroupPOAttributeValuePO by its PrimaryKey.
     * @exception FinderException, will be thrown, if an entity couldn't be found.
     * @param aKey used to find the PO.
     * @return the PO
     */ 
    public StagingGroupPOAttributeValuePO findByPrimaryKey(StagingGroupPOAttributeValuePOKey aKey) throws FinderException
    {
        // The cast assumes the class description describes StagingGroupPOAttributeValuePO.
        return (StagingGroupPOAttributeValuePO)super.findByPrimaryKeyObject(aKey);
    }

    /**
     * Gets a StagingGroupPOAttributeValuePO by its PrimaryKey.
     * @param aKey used to find the PO.
     * @return the PO
     */ 
    public StagingGroupPOAttributeValuePO getObjectByPrimaryKey(StagingGroupPOAttributeValuePOKey aKey)
    {
        return (StagingGroupPOAttributeValuePO)super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * Finds a StagingGroupPOAttributeValuePO by its PrimaryKey.
     * This method never returns <code>null</code> instead it raises an Exception, if the PersistentObject was not found.
     * It allows to customize potential caching for this single object.
     * Remember, that configured caching features always apply to all objects of the calling type.
     * @param aKey used to find the PO.
     * @param aSearchStrategy strategy for searching custom object caches. Usually set to <code>ANY</code>.
     * @return the PO.
     * @throws FinderException if no Object with given <code>Key</code> was found in the datasource.
     */ 
    public StagingGroupPOAttributeValuePO findByPrimaryKey(StagingGroupPOAttributeValuePOKey aKey, FindMode aSearchStrategy) throws FinderException
    {
        return (StagingGroupPOAttributeValuePO)super.findByPrimaryKeyObject(aKey, aSearchStrategy);
    }

    /**
     * Gets a StagingGroupPOAttributeValuePO by its PrimaryKey.
     * It allows to customize potential caching for this single object.
     * Remember, that configured caching features always apply to all objects of the calling type.
     * @param aKey used to get the PO.
     * @param aSearchStrategy strategy for searching custom object caches. Usually set to <code>ANY</code>.
     * @return the PO or <code>null</code>, if the PO not exist or was not found in the persistent store.
     */ 
    public StagingGroupPOAttributeValuePO getObjectByPrimaryKey(StagingGroupPOAttributeValuePOKey aKey, FindMode aSearchStrategy)
    {
        return (StagingGroupPOAttributeValuePO)super.getObjectByPrimaryKeyObject(aKey, aSearchStrategy);
    }

}
