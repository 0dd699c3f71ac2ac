package com.cyrinor.beehive.xcs.internal.catalog;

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
 * This class acts as the factory for the CatalogCategoryPO
 * class.
 */
public class CatalogCategoryPOFactory extends Factory
{
    /**
     * This is the name under which the factory will be registered inside the
     * ORMEngine.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPO";


    /**
     * Initializes the factory.
     *
     * @param engine
     *            the ORM engine instance
     * @param description
     *            the metadata description for the objects managed by this factory
     */
    public CatalogCategoryPOFactory(ORMEngine engine, ClassDescription description)
    {
        // Each description lookup below is stored in a static field of CatalogCategoryPO that
        // every instance shares. The factory must be constructed before categories are created or
        // read, and a second construction replaces the fields for all instances.
        super(engine, description);
        CatalogCategoryPO.nameAttribute = description.getAttributeDescription("name");
        CatalogCategoryPO.templateAttribute = description.getAttributeDescription("template");
        CatalogCategoryPO.productQueryStringAttribute = description.getAttributeDescription("productQueryString");
        CatalogCategoryPO.onlineFlagAttribute = description.getAttributeDescription("onlineFlag");
        CatalogCategoryPO.hotDealsCategoryFlagAttribute = description.getAttributeDescription("hotDealsCategoryFlag");
        CatalogCategoryPO.parentCategoryIDAttribute = description.getAttributeDescription("parentCategoryID");
        CatalogCategoryPO.hotDealsCategoryIDAttribute = description.getAttributeDescription("hotDealsCategoryID");
        CatalogCategoryPO.rootCategoryFlagAttribute = description.getAttributeDescription("rootCategoryFlag");
        CatalogCategoryPO.positionAttribute = description.getAttributeDescription("position");
        CatalogCategoryPO.productBindingAttributeAttribute = description.getAttributeDescription("productBindingAttribute");
        CatalogCategoryPO.productBindingValueAttribute = description.getAttributeDescription("productBindingValue");
        CatalogCategoryPO.productBindingTypeAttribute = description.getAttributeDescription("productBindingType");
        CatalogCategoryPO.searchQueryDefinitionNameAttribute = description.getAttributeDescription("searchQueryDefinitionName");
        CatalogCategoryPO.subCategoriesRelation = description.getRelationDescription("subCategories");
        CatalogCategoryPO.parentPORelation = description.getRelationDescription("parentPO");
        CatalogCategoryPO.incomingCategoryLinkPOsRelation = description.getRelationDescription("incomingCategoryLinkPOs");
        CatalogCategoryPO.outgoingCategoryLinkPOsRelation = description.getRelationDescription("outgoingCategoryLinkPOs");
        CatalogCategoryPO.hotDealsOwnerPORelation = description.getRelationDescription("hotDealsOwnerPO");
        CatalogCategoryPO.hotDealsCategoryPORelation = description.getRelationDescription("hotDealsCategoryPO");
        CatalogCategoryPO.attributeValuePOsRelation = description.getRelationDescription("attributeValuePOs");
        CatalogCategoryPO.roleAssignmentsRelation = description.getRelationDescription("roleAssignments");
        CatalogCategoryPO.domainIDAttribute = description.getAttributeDescription("domainID");
    }

    /**
     * Creates a new CatalogCategoryPO entry.
     */
    public CatalogCategoryPO create(String UUID, String domainID)
    {
        // create the key object
        CatalogCategoryPOKey key = new CatalogCategoryPOKey(UUID);
        // and create a new persistent object using that key
        CatalogCategoryPO instance = (CatalogCategoryPO) getEngine().getPersistenceManager()
                        .createObject(key, getClassDescription());
        // apply all values set as parameters
        instance.setAttributeValue(CatalogCategoryPO.domainIDAttribute, domainID);

        // Only the key and domainID are set. Name, flags, position and relations stay unset until
        // the caller assigns them. The alternate key pairs name with domainID, so the name has to
        // be set before that key describes the new entry.
        return instance;
    }

    /**
     * This method is used to create an instance of the CatalogCategoryPO class.
     * @param domain The domain for which the CatalogCategoryPO has to be created.
     * @return The created CatalogCategoryPO.
     */
    public CatalogCategoryPO create(Domain domain)
    {
        // Every call draws a new UUID, so this overload never reuses a primary key. domain must
        // not be null because its UUID is read.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID());
    }

    /**
         * Removes a CatalogCategoryPO entry.
	 */
    public void remove(CatalogCategoryPOKey key)
    {
        // A missing entry is skipped without an exception.
        CatalogCategoryPO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Attempts to find a CatalogCategoryPO entry by a primary key and throws an exception
     * in case the object cannot be found.
     */
    public CatalogCategoryPO findByPrimaryKey(CatalogCategoryPOKey key)
                    throws FinderException
    {
        // The cast relies on the registered class description producing CatalogCategoryPO
        // instances.
        return (CatalogCategoryPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Returns the CatalogCategoryPO entry for the primary key, or null in case the
     * object cannot be found.
     */
    public CatalogCategoryPO getObjectByPrimaryKey(CatalogCategoryPOKey key)
    {
        return (CatalogCategoryPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Attempts to find a CatalogCategoryPO entry by a primary key and throws an exception
     * in case the object cannot be found.
     */
    public CatalogCategoryPO findByPrimaryKey(CatalogCategoryPOKey key, FindMode mode)
                    throws FinderException
    {
        return (CatalogCategoryPO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Returns the CatalogCategoryPO entry for the primary key, or null in case the
     * object cannot be found.
     */
    public CatalogCategoryPO getObjectByPrimaryKey(CatalogCategoryPOKey key, FindMode mode)
    {
        return (CatalogCategoryPO) super.getObjectByPrimaryKeyObject(key, mode);
    }

    /**
     * Check if a CatalogCategoryPO entry exists using an alternate key.
     */
    public CatalogCategoryPO getObjectByAlternateKey(CatalogCategoryPOAlternateKey key)
    {
        // The lookup returns null when nothing matches. A key with both name and domainID null
        // equals no other key.
        return (CatalogCategoryPO) super.getObjectByAlternateKeyObject(key);
    }

    /**
     * Check if a CatalogCategoryPO entry exists using an alternate key.
     */
    public CatalogCategoryPO getObjectByAlternateKey(CatalogCategoryPOAlternateKey key, FindMode mode)
    {
        return (CatalogCategoryPO) super.getObjectByAlternateKeyObject(key, mode);
    }




    /**
     * Returns an enumeration of all CatalogCategoryPO entries matching a certain domain.
     */
    public Enumeration findByDomainID(String value)
    {
        // The enumeration wraps the collection from getObjectsByDomainID and shares its default
        // cache behaviour.
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    /**
     * Returns a collection of all CatalogCategoryPO entries matching a certain domain.
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // A domain can hold many categories, so the result is a collection that may be empty.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                                                                         CatalogCategoryPO.domainIDAttribute,
                                                                         getClassDescription());
    }

        /**
     * Returns a collection of all CatalogCategoryPO entries matching a certain domain.
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                                                                         CatalogCategoryPO.domainIDAttribute,
                                                                         getClassDescription(),
                                                                         cacheMode);
    }


/**
     * Returns an enumeration of all CatalogCategoryPO entries matching a certain name.
     */
    public Enumeration findByName(String value)
    {
        // The enumeration wraps the collection from getObjectsByName and shares its default cache
        // behaviour.
        return Collections.enumeration(getObjectsByName(value));
    }

    /**
     * Returns a collection of all CatalogCategoryPO entries matching a certain name.
     */
    public ORMObjectCollection getObjectsByName(String value)
    {
        // Names are matched across all domains, so several categories can come back. The alternate
        // key of name plus domainID narrows the match to one domain.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                                                                         CatalogCategoryPO.nameAttribute,
                                                                         getClassDescription());
    }

        /**
     * Returns a collection of all CatalogCategoryPO entries matching a certain name.
     */
    public ORMObjectCollection getObjectsByName(String value, CacheMode cacheMode)
    {
        // The cacheMode is passed straight to the persistence manager for this query.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                                                                         CatalogCategoryPO.nameAttribute,
                                                                         getClassDescription(),
                                                                         cacheMode);
    }


}
