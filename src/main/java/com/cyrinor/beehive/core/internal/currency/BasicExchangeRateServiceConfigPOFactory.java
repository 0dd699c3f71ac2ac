package com.cyrinor.beehive.core.internal.currency;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * @generated
 * Factory for BasicExchangeRateServiceConfigPO objects.
 */
public class BasicExchangeRateServiceConfigPOFactory extends Factory {

    /**
     * The name of this Factory.
     * @generated
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.currency.BasicExchangeRateServiceConfigPO";

    /**
     * Initializes the Factory.
     * @generated
     */
    public BasicExchangeRateServiceConfigPOFactory(ORMEngine engine, 
                                                   ClassDescription classDescription)
    {
        super(engine, classDescription);
        BasicExchangeRateServiceConfigPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
    }

    /**
     * Creates the BasicExchangeRateServiceConfigPO.
     * @generated
     */
    public BasicExchangeRateServiceConfigPO create(final String UUID, final String domainID)
    {
        final BasicExchangeRateServiceConfigPOKey key = new BasicExchangeRateServiceConfigPOKey(UUID);
        final BasicExchangeRateServiceConfigPO instance = (BasicExchangeRateServiceConfigPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
        instance.setAttributeValue(BasicExchangeRateServiceConfigPO.domainIDAttribute, domainID);
        return instance;
    }

    public BasicExchangeRateServiceConfigPO create(final Domain domain) 
    {
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID());
    }

    /**
     * Removes the BasicExchangeRateServiceConfigPO.
     * @generated
     */
    public void remove(final BasicExchangeRateServiceConfigPOKey key)
    {
        final BasicExchangeRateServiceConfigPO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Returns the BasicExchangeRateServiceConfigPO by its primary key.
     * @generated
     */
    public BasicExchangeRateServiceConfigPO findByPrimaryKey(final BasicExchangeRateServiceConfigPOKey key) throws FinderException
    {
        return (BasicExchangeRateServiceConfigPO)super.findByPrimaryKeyObject(key);
    }

    /**
     * Returns the BasicExchangeRateServiceConfigPO by its primary key. Unlike
     * findByPrimaryKey, this method does not throw an exception if no object was found.
     * In this case, it would return null.
     * @generated
     */
    public BasicExchangeRateServiceConfigPO getObjectByPrimaryKey(final BasicExchangeRateServiceConfigPOKey key)
    {
        return (BasicExchangeRateServiceConfigPO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Returns the BasicExchangeRateServiceConfigPO by its primary key.
     * @generated
     */
    public BasicExchangeRateServiceConfigPO findByPrimaryKey(final BasicExchangeRateServiceConfigPOKey key, final FindMode mode) throws FinderException
    {
        return (BasicExchangeRateServiceConfigPO)super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Returns the BasicExchangeRateServiceConfigPO by its primary key. Unlike
     * findByPrimaryKey, this method does not throw an exception if no object was found.
     * In this case, it would return null.
     * @generated
     */
    public BasicExchangeRateServiceConfigPO getObjectByPrimaryKey(final BasicExchangeRateServiceConfigPOKey key, final FindMode mode)
    {
        return (BasicExchangeRateServiceConfigPO)super.getObjectByPrimaryKeyObject(key, mode);
    }

    /**
     * Returns the BasicExchangeRateServiceConfigPOs by attribute domainID.
     * @generated
     */
    public Enumeration findByDomainID(final String value)
    {
        final ORMObjectCollection collection = getObjectsByDomainID(value);
        return Collections.enumeration(collection);
    }

    /**
     * Returns the BasicExchangeRateServiceConfigPOs by attribute domainID.
     * @generated
     */
    public ORMObjectCollection getObjectsByDomainID(final String value)
    {
        final ORMObjectCollection collection = getEngine().getPersistenceManager().getObjectsByAttribute(value, BasicExchangeRateServiceConfigPO.domainIDAttribute, getClassDescription());
        return collection;
    }

    /**
     * Returns the BasicExchangeRateServiceConfigPOs by attribute domainID.
     * @generated
     */
    public ORMObjectCollection getObjectsByDomainID(final String value, final CacheMode cacheMode)
    {
        final ORMObjectCollection collection = getEngine().getPersistenceManager().getObjectsByAttribute(value, BasicExchangeRateServiceConfigPO.domainIDAttribute, getClassDescription(), cacheMode);
        return collection;
    }

}
