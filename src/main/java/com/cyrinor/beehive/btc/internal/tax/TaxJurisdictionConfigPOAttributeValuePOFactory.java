package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * TaxJurisdictionConfigPOAttributeValuePOFactory.<br>Criteria settings:<br>
 *
 */
public class TaxJurisdictionConfigPOAttributeValuePOFactory extends Factory
{

    /**
    * The factory name of this factory.
    */
    public final static String FACTORY_NAME = "com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionConfigPOAttributeValuePO";

    /**
    * Constructor for a TaxJurisdictionConfigPOAttributeValuePOFactory.
    * 
    */
    public TaxJurisdictionConfigPOAttributeValuePOFactory(ORMEngine anEngineRef, ClassDescription aDescription)
    {
        // Only the owner relation is published here. typeAttribute, used in create, is inherited
        // and not assigned by this factory.
        super(anEngineRef,aDescription);

        //initialize relation instances
        TaxJurisdictionConfigPOAttributeValuePO.ownerRelation = aDescription.getRelationDescription("owner");

    }
    
    /**
     * Creates a new instance of class 'TaxJurisdictionConfigPOAttributeValuePO' and initializes the required attributes.<br>
     * 
     * @param name The value of attribute 'name' of class 'TaxJurisdictionConfigPOAttributeValuePO'.<br>
     * @param localeID The value of attribute 'localeID' of class 'TaxJurisdictionConfigPOAttributeValuePO'.<br>
     * @param type The value of attribute 'type' of class 'TaxJurisdictionConfigPOAttributeValuePO'.<br>
     * @param owner The related object of the relation 'owner' of class 'TaxJurisdictionConfigPOAttributeValuePO'.<br>
     * @return The created 'TaxJurisdictionConfigPOAttributeValuePO' instance.<br>
     */
    public TaxJurisdictionConfigPOAttributeValuePO create(String name, String localeID, int type, TaxJurisdictionConfigPO owner)
    {
        // owner must not be null. Its UUID becomes the first part of the key, so the owner needs
        // its UUID before any value is created.
        String ownerID = owner.getUUID();
        // name and localeID are passed only in the key, not set as attributes here.
        TaxJurisdictionConfigPOAttributeValuePOKey key = new TaxJurisdictionConfigPOAttributeValuePOKey(ownerID,name,localeID);

        TaxJurisdictionConfigPOAttributeValuePO instance = (TaxJurisdictionConfigPOAttributeValuePO)
            getEngine().getPersistenceManager().createObject(key, getClassDescription());

        // The int type is stored boxed as an Integer attribute.
        instance.setAttributeValue(TaxJurisdictionConfigPOAttributeValuePO.typeAttribute, new Integer(type));
        // The owner relation is set on the already registered object, after its type.
        instance.setRelatedObject(TaxJurisdictionConfigPOAttributeValuePO.ownerRelation, owner);

        return instance;
    }

    /**
     * Removes an instance of class 'TaxJurisdictionConfigPOAttributeValuePO' identified by the supplied primary key.<br>
     */
    public void remove(TaxJurisdictionConfigPOAttributeValuePOKey aKey)
    {
        // Uses the non-throwing lookup, so removing an absent value does nothing.
        TaxJurisdictionConfigPOAttributeValuePO object = getObjectByPrimaryKey(aKey);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Finds a instance of class 'TaxJurisdictionConfigPOAttributeValuePO' identified by the supplied primary key.<br>
     */
    public TaxJurisdictionConfigPOAttributeValuePO findByPrimaryKey(TaxJurisdictionConfigPOAttributeValuePOKey aKey) throws FinderException
    {
        // Declares FinderException for callers that treat a missing value as an error.
        return (TaxJurisdictionConfigPOAttributeValuePO) super.findByPrimaryKeyObject(aKey);
    }

    /**
     * Returns a instance of class 'TaxJurisdictionConfigPOAttributeValuePO' identified by the supplied primary key.<br>
     */
    public TaxJurisdictionConfigPOAttributeValuePO getObjectByPrimaryKey(TaxJurisdictionConfigPOAttributeValuePOKey aKey)
    {
        return (TaxJurisdictionConfigPOAttributeValuePO) super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * Finds a instance of class 'TaxJurisdictionConfigPOAttributeValuePO' identified by the supplied primary key.<br>
     */
    public TaxJurisdictionConfigPOAttributeValuePO findByPrimaryKey(TaxJurisdictionConfigPOAttributeValuePOKey aKey, FindMode aFindMode) throws FinderException
    {
        return (TaxJurisdictionConfigPOAttributeValuePO) super.findByPrimaryKeyObject(aKey, aFindMode);
    }

    /**
     * Returns a instance of class 'TaxJurisdictionConfigPOAttributeValuePO' identified by the supplied primary key.<br>
     */
    public TaxJurisdictionConfigPOAttributeValuePO getObjectByPrimaryKey(TaxJurisdictionConfigPOAttributeValuePOKey aKey, FindMode aFindMode)
    {
        return (TaxJurisdictionConfigPOAttributeValuePO) super.getObjectByPrimaryKeyObject(aKey, aFindMode);
    }

}
