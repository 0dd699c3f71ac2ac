package com.cyrinor.beehive.core.internal.currency;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * @generated
 * Factory for BasicExchangeRateServiceConfigPOAttributeValuePO objects.
 */
public class BasicExchangeRateServiceConfigPOAttributeValuePOFactory extends Factory {

    /**
     * The name of this Factory.
     * @generated
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.currency.BasicExchangeRateServiceConfigPOAttributeValuePO";

    /**
     * Initializes the Factory.
     * @generated
     */
    public BasicExchangeRateServiceConfigPOAttributeValuePOFactory(ORMEngine engine, 
                                                                   ClassDescription classDescription)
    {
        super(engine, classDescription);
        BasicExchangeRateServiceConfigPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    /**
     * Creates the BasicExchangeRateServiceConfigPOAttributeValuePO.
     * @generated
     */
    public BasicExchangeRateServiceConfigPOAttributeValuePO create(final String name, 
                                                                   final String localeID, 
                                                                   final int type, 
                                                                   final BasicExchangeRateServiceConfigPO owner)
    {
        final String ownerID = owner.getUUID();
        final BasicExchangeRateServiceConfigPOAttributeValuePOKey key = new BasicExchangeRateServiceConfigPOAttributeValuePOKey(ownerID, name, localeID);
        final BasicExchangeRateServiceConfigPOAttributeValuePO instance = (BasicExchangeRateServiceConfigPOAttributeValuePO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
        instance.setAttributeValue(BasicExchangeRateServiceConfigPOAttributeValuePO.typeAttribute, new Integer(type));
        instance.setRelatedObject(BasicExchangeRateServiceConfigPOAttributeValuePO.ownerRelation, owner);
        return instance;
    }

    /**
     * Removes the BasicExchangeRateServiceConfigPOAttributeValuePO.
     * @generated
     */
    public void remove(final BasicExchangeRateServiceConfigPOAttributeValuePOKey key)
    {
        final BasicExchangeRateServiceConfigPOAttributeValuePO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Returns the BasicExchangeRateServiceConfigPOAttributeValuePO by its primary key.
     * @generated
     */
    public BasicExchangeRateServiceConfigPOAttributeValuePO findByPrimaryKey(final BasicExchangeRateServiceConfigPOAttributeValuePOKey key) throws FinderException
    {
        return (BasicExchangeRateServiceConfigPOAttributeValuePO)super.findByPrimaryKeyObject(key);
    }

    /**
     * Returns the BasicExchangeRateServiceConfigPOAttributeValuePO by its primary key. Unlike
     * findByPrimaryKey, this method does not throw an exception if no object was found.
     * In this case, it would return null.
     * @generated
     */
    public BasicExchangeRateServiceConfigPOAttributeValuePO getObjectByPrimaryKey(final BasicExchangeRateServiceConfigPOAttributeValuePOKey key)
    {
        return (BasicExchangeRateServiceConfigPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Returns the BasicExchangeRateServiceConfigPOAttributeValuePO by its primary key.
     * @generated
     */
    public BasicExchangeRateServiceConfigPOAttributeValuePO findByPrimaryKey(final BasicExchangeRateServiceConfigPOAttributeValuePOKey key, final FindMode mode) throws FinderException
    {
        return (BasicExchangeRateServiceConfigPOAttributeValuePO)super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Returns the BasicExchangeRateServiceConfigPOAttributeValuePO by its primary key. Unlike
     * findByPrimaryKey, this method does not throw an exception if no object was found.
     * In this case, it would return null.
     * @generated
     */
    public BasicExchangeRateServiceConfigPOAttributeValuePO getObjectByPrimaryKey(final BasicExchangeRateServiceConfigPOAttributeValuePOKey key, final FindMode mode)
    {
        return (BasicExchangeRateServiceConfigPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key, mode);
    }

}
