package com.cyrinor.beehive.btc.internal.tax;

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
 * BasicTaxClassPOFactory.<br>Criteria settings:<br>
 * * @meta.entity Tax Class<br>
 *
 * @default-attribute name:TAXCODE
 */
public class BasicTaxClassPOFactory extends Factory
{

    /**
    * The factory name of this factory.
    */
    public final static String FACTORY_NAME = "com.cyrinor.beehive.btc.internal.tax.BasicTaxClassPO";

    /**
    * Constructor for a BasicTaxClassPOFactory.
    * 
    */
    public BasicTaxClassPOFactory(ORMEngine anEngineRef, ClassDescription aDescription)
    {
        // Publishes the attribute and relation descriptions into static fields of BasicTaxClassPO.
        // Every accessor and finder below reads those fields, so this factory must be built before
        // any BasicTaxClassPO is created or queried. Each new construction overwrites the fields
        // for all instances.
        super(anEngineRef,aDescription);

        //initialize attribute instances
        BasicTaxClassPO.taxCodeAttribute = aDescription.getAttributeDescription("taxCode");
        BasicTaxClassPO.nameAttribute = aDescription.getAttributeDescription("name");
        BasicTaxClassPO.descriptionAttribute = aDescription.getAttributeDescription("description");
        BasicTaxClassPO.configurationIDAttribute = aDescription.getAttributeDescription("configurationID");

        //initialize relation instances
        BasicTaxClassPO.configurationRelation = aDescription.getRelationDescription("configuration");
        BasicTaxClassPO.attributeValuePOsRelation = aDescription.getRelationDescription("attributeValuePOs");

    }
    
    /**
     * Creates a new instance of class 'BasicTaxClassPO' and initializes the required attributes.<br>
     * 
     * @param UUID The value of attribute 'uUID' of class 'BasicTaxClassPO'.<br>
     * @param domainID The value of attribute 'domainID' of class 'BasicTaxClassPO'.<br>
     * @param taxCode The value of attribute 'taxCode' of class 'BasicTaxClassPO'.<br>
     * @param configuration The related object of the relation 'configuration' of class 'BasicTaxClassPO'.<br>
     * @return The created 'BasicTaxClassPO' instance.<br>
     */
    public BasicTaxClassPO create(String UUID, String domainID, String taxCode, BasicTaxClassConfigPO configuration)
    {
        // The key holds only the UUID, so the caller must supply a unique one. The Domain overload
        // below generates a fresh UUID for this.
        BasicTaxClassPOKey key = new BasicTaxClassPOKey(UUID);

        // createObject registers the object with the persistence manager before its required
        // values are set. The three setters below must all run so the new object carries domain,
        // tax code and configuration.
        BasicTaxClassPO instance = (BasicTaxClassPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        instance.setAttributeValue(BasicTaxClassPO.domainIDAttribute, domainID);
        instance.setAttributeValue(BasicTaxClassPO.taxCodeAttribute, taxCode);
        // The configuration is attached through the relation. configurationIDAttribute is not set
        // directly here.
        instance.setRelatedObject(BasicTaxClassPO.configurationRelation, configuration);

        return instance;
    }

    /**
     * Creates a new object instance of type 'BasicTaxClassPO' and initializes the required attributes.<br>
     * 
     * @param domain The value of attribute 'domainID' of the domain class 'BasicTaxClassPO'.<br>
     * @param taxCode The value of attribute 'taxCode' of class 'BasicTaxClassPO'.<br>
     * @param configuration The related object of the relation 'configuration' of class 'BasicTaxClassPO'.<br>
     * @return The created 'BasicTaxClassPO' instance.<br>
     */
    public BasicTaxClassPO create(Domain domain, String taxCode, BasicTaxClassConfigPO configuration)
    {
        // A new UUID is generated on every call, so two calls with the same domain and tax code
        // give two distinct instances. The domain's UUID becomes domainID, and a null domain fails
        // here with a NullPointerException.
        return create( UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), taxCode, configuration );
    }

    /**
     * Removes an instance of class 'BasicTaxClassPO' identified by the supplied primary key.<br>
     */
    public void remove(BasicTaxClassPOKey aKey)
    {
        // Uses the non-throwing lookup, so removing a key that has no stored object does nothing.
        BasicTaxClassPO object = getObjectByPrimaryKey(aKey);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Finds a instance of class 'BasicTaxClassPO' identified by the supplied primary key.<br>
     */
    public BasicTaxClassPO findByPrimaryKey(BasicTaxClassPOKey aKey) throws FinderException
    {
        // Unlike getObjectByPrimaryKey, this variant declares FinderException for callers that
        // treat a missing object as an error.
        return (BasicTaxClassPO) super.findByPrimaryKeyObject(aKey);
    }

    /**
     * Returns a instance of class 'BasicTaxClassPO' identified by the supplied primary key.<br>
     */
    public BasicTaxClassPO getObjectByPrimaryKey(BasicTaxClassPOKey aKey)
    {
        return (BasicTaxClassPO) super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * Finds a instance of class 'BasicTaxClassPO' identified by the supplied primary key.<br>
     */
    public BasicTaxClassPO findByPrimaryKey(BasicTaxClassPOKey aKey, FindMode aFindMode) throws FinderException
    {
        // The FindMode is passed through unchanged to the base factory.
        return (BasicTaxClassPO) super.findByPrimaryKeyObject(aKey, aFindMode);
    }

    /**
     * Returns a instance of class 'BasicTaxClassPO' identified by the supplied primary key.<br>
     */
    public BasicTaxClassPO getObjectByPrimaryKey(BasicTaxClassPOKey aKey, FindMode aFindMode)
    {
        return (BasicTaxClassPO) super.getObjectByPrimaryKeyObject(aKey, aFindMode);
    }

    /**
     * Returns all instances of class 'BasicTaxClassPO' by the attribute 'domainID' in an enumeration.<br>
     */
    public Enumeration findByDomainID(String domainIDValue)
    {
        // Wraps the collection returned by getObjectsByDomainID. The enumeration walks that same
        // collection.
        return Collections.enumeration( getObjectsByDomainID(domainIDValue) );
    }

    /**
     * Returns all instances of class 'BasicTaxClassPO' by the attribute 'domainID' in an ORMObjectCollection.<br>
     */
    public ORMObjectCollection getObjectsByDomainID(String domainIDValue)
    {
        // Uses the default cache mode. The overload below lets the caller choose one.
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainIDValue, BasicTaxClassPO.domainIDAttribute, getClassDescription());
    }

    /**
     * Returns all instances of class 'BasicTaxClassPO' by the attribute 'domainID' in an ORMObjectCollection using a given
     * CacheMode.<br>
     */
    public ORMObjectCollection getObjectsByDomainID(String domainIDValue, CacheMode aCacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainIDValue, BasicTaxClassPO.domainIDAttribute, getClassDescription(), aCacheMode);
    }

    /**
     * Returns all instances of class 'BasicTaxClassPO' by the attribute 'taxCode' in an enumeration.<br>
     */
    public Enumeration findByTaxCode(String taxCodeValue)
    {
        // No domain filter is applied, so every instance with this tax code is returned, whatever
        // its domain.
        return Collections.enumeration( getObjectsByTaxCode(taxCodeValue) );
    }

    /**
     * Returns all instances of class 'BasicTaxClassPO' by the attribute 'taxCode' in an ORMObjectCollection.<br>
     */
    public ORMObjectCollection getObjectsByTaxCode(String taxCodeValue)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(taxCodeValue, BasicTaxClassPO.taxCodeAttribute, getClassDescription());
    }

    /**
     * Returns all instances of class 'BasicTaxClassPO' by the attribute 'taxCode' in an ORMObjectCollection using a given
     * CacheMode.<br>
     */
    public ORMObjectCollection getObjectsByTaxCode(String taxCodeValue, CacheMode aCacheMode)
    {
        // Same lookup as above, with the caller's cache mode.
        return getEngine().getPersistenceManager().getObjectsByAttribute(taxCodeValue, BasicTaxClassPO.taxCodeAttribute, getClassDescription(), aCacheMode);
    }

}
