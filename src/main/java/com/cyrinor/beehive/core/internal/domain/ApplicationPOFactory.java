package com.cyrinor.beehive.core.internal.domain;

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
 * This factory is responsible for creating and finding {@link ApplicationPO}
 * objects in the database.
 */
public class ApplicationPOFactory  extends Factory
{

    /** Qualified factory name. */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.domain.ApplicationPO";

    /**
     * Creates the factory and initializes the attribute and relation
     * descriptions of {@link ApplicationPO}.
     *
     * @param engine the currently used OR Manager representing one persistence unit
     * @param classDescription the class description for ApplicationPO
     */
    public ApplicationPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        // Every description is written to a static field of ApplicationPO that all instances
        // share. The create and finder methods below read these fields, so the factory must be
        // constructed before they are used.
        ApplicationPO.siteIDAttribute = classDescription.getAttributeDescription("siteID");
        ApplicationPO.appIDAttribute = classDescription.getAttributeDescription("appID");
        ApplicationPO.urlIdentifierAttribute = classDescription.getAttributeDescription("urlIdentifier");
        ApplicationPO.enabledFlagAttribute = classDescription.getAttributeDescription("enabledFlag");
        ApplicationPO.defaultCurrencyAttribute = classDescription.getAttributeDescription("defaultCurrency");
        ApplicationPO.currenciesAttribute = classDescription.getAttributeDescription("currencies");
        ApplicationPO.defaultLocaleAttribute = classDescription.getAttributeDescription("defaultLocale");
        ApplicationPO.localesAttribute = classDescription.getAttributeDescription("locales");
        ApplicationPO.defaultTimeZoneAttribute = classDescription.getAttributeDescription("defaultTimeZone");
        // Relation descriptions are looked up by name. These names must match the class
        // description exactly.
        ApplicationPO.sitePORelation = classDescription.getRelationDescription("sitePO");
        ApplicationPO.applicationDomainRelationsPORelation = classDescription.getRelationDescription("applicationDomainRelationsPO");
        ApplicationPO.localizationAssignmentRelation = classDescription.getRelationDescription("localizationAssignment");
        ApplicationPO.jobConfigurationPORelation = classDescription.getRelationDescription("jobConfigurationPO");
        ApplicationPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
    }

    /**
     * This method initializes the attributes and relations of the ApplicationPO.
     * @param UUID    global unique identifier of the PO.
     * @param domainID   ID of the domain this application belongs to.
     * @param appID      ID, unique per domain
     * @param urlIdentifier   URL identifier of this application
     * @param enabled   {@code true} if this application is enabled, otherwise {@code false}
     * @param sitePO the DomainPO, which is 'owning' this application.
     * @return The initialized instance of an ApplicationPO.
     */
    public ApplicationPO create(String UUID, String domainID, String appID, String urlIdentifier, boolean enabled, DomainPO sitePO)
    {
        // The caller's UUID is the whole primary key, so reusing one targets an existing key.
        ApplicationPOKey key = new ApplicationPOKey(UUID);
        ApplicationPO instance =
            (ApplicationPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        instance.setAttributeValue(ApplicationPO.domainIDAttribute, domainID);
        instance.setAttributeValue(ApplicationPO.appIDAttribute, appID);
        instance.setAttributeValue(ApplicationPO.urlIdentifierAttribute, urlIdentifier);
        // The boolean is autoboxed to Boolean for the attribute value.
        instance.setAttributeValue(ApplicationPO.enabledFlagAttribute, enabled);
        // The owning DomainPO is stored as a relation, apart from the domainID string set above.
        instance.setRelatedObject(ApplicationPO.sitePORelation, sitePO);
        return instance;
    }

    /**
     * This method initializes the attributes and relations of the ApplicationPO. In comparison to
     * {@link #create(String, String, String, String, boolean, DomainPO)} this method generates a
     * UUID.
     *
     * @param domain Domain to which this application belongs.
     * @param appID ID which is unique per Domain
     * @param urlIdentifier URL identifier of the application
     * @param enabled {@code true} if this application is enabled, otherwise {@code false}
     * @param sitePO the DomainPO, which is 'owning' this application.
     *
     * @return The initialized instance of an ApplicationPO.
     */
    public ApplicationPO create(Domain domain, String appID, String urlIdentifier, boolean enabled, DomainPO sitePO)
    {
        // A fresh UUID is generated on every call, so repeated calls with equal arguments create
        // distinct applications. Only the domain's UUID is stored, and domain must not be null.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), appID, urlIdentifier, enabled, sitePO);
    }


    /**
     * Removes an ApplicationPO identified by the specified set of values from the database
     *
     * @param key the instance of a primary key
     */
    public void remove(ApplicationPOKey key)
    {
        // An unknown key removes nothing and throws nothing.
        ApplicationPO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Find an application po object by the specified primary key and the default find mode.
     * If no object can be found a {@link FinderException} is thrown.
     *
     * @param key the primary key
     * @return the application po object found
     * @throws FinderException an object can not be found
     */
    public ApplicationPO findByPrimaryKey(ApplicationPOKey key) throws FinderException
    {
        return (ApplicationPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Find an application po object by the specified primary key and the default find mode.
     * If no object can be found a {@code null} value is returned.
     *
     * @param key the primary key
     * @return the application po object found or {@code null}
     */
    public ApplicationPO getObjectByPrimaryKey(ApplicationPOKey key)
    {
        return (ApplicationPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Find an application po object by the specified primary key and the defined find mode.
     * If no object can be found a {@link FinderException} is thrown.
     *
     * @param key  the primary key
     * @param mode the find mode
     * @return the application po object found
     * @throws FinderException an object can not be found
     */
    public ApplicationPO findByPrimaryKey(ApplicationPOKey key, FindMode mode) throws FinderException
    {
        return (ApplicationPO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Find an application po object by the specified primary key and the defined find mode.
     * If no object can be found a {@code null} value is returned.
     *
     * @param key  the primary key
     * @param mode the find mode
     * @return The application po object found or {@code null}.
     */
    public ApplicationPO getObjectByPrimaryKey(ApplicationPOKey key, FindMode mode)
    {
        return (ApplicationPO) super.getObjectByPrimaryKeyObject(key, mode);
    }

    /**
     * Find an application po object by the specified alternate key and the default find mode.
     * If no object can be found a {@code null} value is returned.
     *
     * @param key the alternate key
     * @return the application po object found or {@code null}
     */
    public ApplicationPO getObjectByAlternateKey(ApplicationPOAlternateKey key)
    {
        // Returns null instead of throwing when nothing matches, unlike findByPrimaryKey.
        return (ApplicationPO) super.getObjectByAlternateKeyObject(key);
    }

    /**
     * Find an application po object by the specified alternate key and the defined find mode.
     * If no object can be found a {@code null} value is returned.
     *
     * @param key the alternate key
     * @param mode the find mode
     * @return the application po object found or {@code null}
     */
    public ApplicationPO getObjectByAlternateKey(ApplicationPOAlternateKey key, FindMode mode)
    {
        return (ApplicationPO) super.getObjectByAlternateKeyObject(key, mode);
    }

    /**
     * Finds the application po objects for the specified domain id.
     * @param value the value of the domainID attribute to search for
     * @return all application po objects with the specified domain id.
     */
    public Enumeration findByDomainID(String value)
    {
        // Wraps the collection from getObjectsByDomainID for callers that iterate with an
        // Enumeration.
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    /**
     * Finds the application po objects for the specified domain id.
     * @param value the value of the domainID attribute to search for
     * @return all application po objects with the specified domain id in a collection.
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // Matches on the domainID attribute value. Several applications can match, since appID is
        // unique only per domain.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, ApplicationPO.domainIDAttribute, getClassDescription());
    }

    /**
     * Finds the application po objects for the specified domain id.
     * @param value the value of the domainID attribute to search for
     * @param cacheMode  the requested cache mode
     * @return all application po objects with the specified domain id in a collection.
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        // Same lookup, with the persistence manager's cache use set by cacheMode.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, ApplicationPO.domainIDAttribute, getClassDescription(), cacheMode);
    }

    /**
     * Finds the application po objects for the specified app id.
     * @param value the value of the appID attribute to search for
     * @return all application po objects with the specified app id.
     */
    public Enumeration findByAppID(String value)
    {
        // appID is unique only per domain, so this can return applications from several domains.
        return Collections.enumeration(getObjectsByAppID(value));
    }

    /**
     * Finds the application po objects for the specified app id.
     * @param value the value of the appID attribute to search for
     * @return all application po objects with the specified app id in a collection.
     */
    public ORMObjectCollection getObjectsByAppID(String value)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, ApplicationPO.appIDAttribute, getClassDescription());
    }

    /**
     * Finds the application po objects for the specified app id.
     * @param value the value of the appID attribute to search for
     * @param cacheMode  the requested cache mode
     * @return all application po objects with the specified app id in a collection.
     */
    public ORMObjectCollection getObjectsByAppID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, ApplicationPO.appIDAttribute, getClassDescription(), cacheMode);
    }

}
