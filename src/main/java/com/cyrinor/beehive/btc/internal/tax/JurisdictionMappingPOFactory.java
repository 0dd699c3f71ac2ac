package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * JurisdictionMappingPOFactory.<br>Criteria settings:<br>
 * * @meta.entity Tax Jurisdiction Mapping<br>
 */
public class JurisdictionMappingPOFactory extends Factory
{

    /**
    * The factory name of this factory.
    */
    public final static String FACTORY_NAME = "com.cyrinor.beehive.btc.internal.tax.JurisdictionMappingPO";

    /**
    * Constructor for a JurisdictionMappingPOFactory.
    * 
    */
    public JurisdictionMappingPOFactory(ORMEngine anEngineRef, ClassDescription aDescription)
    {
        // Publishes the descriptions into JurisdictionMappingPO's static fields. This must run
        // before any JurisdictionMappingPO accessor or finder is used, and a later construction
        // overwrites them.
        super(anEngineRef,aDescription);

        //initialize attribute instances
        JurisdictionMappingPO.taxJurisdictionIDAttribute = aDescription.getAttributeDescription("taxJurisdictionID");
        JurisdictionMappingPO.countryAttribute = aDescription.getAttributeDescription("country");
        JurisdictionMappingPO.stateAttribute = aDescription.getAttributeDescription("state");
        JurisdictionMappingPO.domainIDAttribute = aDescription.getAttributeDescription("domainID");
        JurisdictionMappingPO.ocaAttribute = aDescription.getAttributeDescription("oca");
        JurisdictionMappingPO.lastModifiedAttribute = aDescription.getAttributeDescription("lastModified");
    }
    
    /**
     * Creates a new instance of class 'JurisdictionMappingPO' and initializes the required attributes.<br>
     * 
     * @param country The value of attribute 'country' of class 'JurisdictionMappingPO'.<br>
     * @param state The value of attribute 'state' of class 'JurisdictionMappingPO'.<br>
     * @param domainID The value of attribute 'domainID' of class 'JurisdictionMappingPO'.<br>
     * @param taxJurisdictionID The value of attribute 'taxJurisdictionID' of class 'JurisdictionMappingPO'.<br>
     * @return The created 'JurisdictionMappingPO' instance.<br>
     */
    public JurisdictionMappingPO create(String country, String state, String domainID, String taxJurisdictionID)
    {
        // A mapping is identified by the country, state and domainID triple rather than by a UUID.
        JurisdictionMappingPOKey key = new JurisdictionMappingPOKey(country,state,domainID);

        JurisdictionMappingPO instance = (JurisdictionMappingPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());

        // Only taxJurisdictionID is set as an attribute. Country, state and domainID are passed in
        // the key alone.
        instance.setAttributeValue(JurisdictionMappingPO.taxJurisdictionIDAttribute, taxJurisdictionID);


        return instance;
    }

    /**
     * Removes an instance of class 'JurisdictionMappingPO' identified by the supplied primary key.<br>
     */
    public void remove(JurisdictionMappingPOKey aKey)
    {
        // Uses the non-throwing lookup, so removing an absent mapping does nothing.
        JurisdictionMappingPO object = getObjectByPrimaryKey(aKey);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Finds a instance of class 'JurisdictionMappingPO' identified by the supplied primary key.<br>
     */
    public JurisdictionMappingPO findByPrimaryKey(JurisdictionMappingPOKey aKey) throws FinderException
    {
        // Declares FinderException for callers that treat a missing mapping as an error.
        return (JurisdictionMappingPO) super.findByPrimaryKeyObject(aKey);
    }

    /**
     * Returns a instance of class 'JurisdictionMappingPO' identified by the supplied primary key.<br>
     */
    public JurisdictionMappingPO getObjectByPrimaryKey(JurisdictionMappingPOKey aKey)
    {
        return (JurisdictionMappingPO) super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * Finds a instance of class 'JurisdictionMappingPO' identified by the supplied primary key.<br>
     */
    public JurisdictionMappingPO findByPrimaryKey(JurisdictionMappingPOKey aKey, FindMode aFindMode) throws FinderException
    {
        return (JurisdictionMappingPO) super.findByPrimaryKeyObject(aKey, aFindMode);
    }

    /**
     * Returns a instance of class 'JurisdictionMappingPO' identified by the supplied primary key.<br>
     */
    public JurisdictionMappingPO getObjectByPrimaryKey(JurisdictionMappingPOKey aKey, FindMode aFindMode)
    {
        return (JurisdictionMappingPO) super.getObjectByPrimaryKeyObject(aKey, aFindMode);
    }

    /**
     * Returns all instances of class 'JurisdictionMappingPO' by the attribute 'domainID' in an enumeration.<br>
     */
    public Enumeration findByDomainID(String domainIDValue)
    {
        // Wraps the collection returned by getObjectsByDomainID.
        return Collections.enumeration( getObjectsByDomainID(domainIDValue) );
    }

    /**
     * Returns all instances of class 'JurisdictionMappingPO' by the attribute 'domainID' in an ORMObjectCollection.<br>
     */
    public ORMObjectCollection getObjectsByDomainID(String domainIDValue)
    {
        // Returns every mapping of the domain, using the default cache mode.
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainIDValue, JurisdictionMappingPO.domainIDAttribute, getClassDescription());
    }

    /**
     * Returns all instances of class 'JurisdictionMappingPO' by the attribute 'domainID' in an ORMObjectCollection using a given
     * CacheMode.<br>
     */
    public ORMObjectCollection getObjectsByDomainID(String domainIDValue, CacheMode aCacheMode)
    {
        // Same lookup as above, with the caller's cache mode.
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainIDValue, JurisdictionMappingPO.domainIDAttribute, getClassDescription(), aCacheMode);
    }

}
