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
 * This class acts as the factory for the CatalogCategoryLinkPO
 * class.
 */
public class CatalogCategoryLinkPOFactory extends Factory
{
    /**
     * This is the name under which the factory will be registered inside the
     * ORMEngine.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryLinkPO";


    /**
     * Initializes the factory.
     *
     * @param engine
     *            the ORM engine instance
     * @param description
     *            the metadata description for the objects managed by this factory
     */
    public CatalogCategoryLinkPOFactory(ORMEngine engine, ClassDescription description)
    {
        // Each description lookup below is written into a static field of CatalogCategoryLinkPO.
        // Every instance shares these fields, and the attribute and relation accessors depend on
        // them, so the factory must be constructed before any link is created or read. A second
        // construction overwrites the fields for all instances.
        super(engine, description);
        CatalogCategoryLinkPO.sourceCategoryIDAttribute = description.getAttributeDescription("sourceCategoryID");
        CatalogCategoryLinkPO.targetCategoryIDAttribute = description.getAttributeDescription("targetCategoryID");
        CatalogCategoryLinkPO.typeCodeIntegerAttribute = description.getAttributeDescription("typeCodeInteger");
        CatalogCategoryLinkPO.positionAttribute = description.getAttributeDescription("position");
        CatalogCategoryLinkPO.targetCategoryPORelation = description.getRelationDescription("targetCategoryPO");
        CatalogCategoryLinkPO.sourceCategoryPORelation = description.getRelationDescription("sourceCategoryPO");
        CatalogCategoryLinkPO.attributeValuePOsRelation = description.getRelationDescription("attributeValuePOs");
    }

    /**
     * Creates a new CatalogCategoryLinkPO entry.
     */
    public CatalogCategoryLinkPO create(String UUID, String domainID, int typeCodeInteger, CatalogCategoryPO sourceCategoryPO, CatalogCategoryPO targetCategoryPO)
    {
        // create the key object
        CatalogCategoryLinkPOKey key = new CatalogCategoryLinkPOKey(UUID);
        // and create a new persistent object using that key
        CatalogCategoryLinkPO instance = (CatalogCategoryLinkPO) getEngine().getPersistenceManager()
                        .createObject(key, getClassDescription());
        // apply all values set as parameters
        instance.setAttributeValue(CatalogCategoryLinkPO.domainIDAttribute, domainID);
        // The int type code is boxed because attribute values are stored as objects.
        instance.setAttributeValue(CatalogCategoryLinkPO.typeCodeIntegerAttribute, new Integer(typeCodeInteger));

        // fill relations
        instance.setRelatedObject(CatalogCategoryLinkPO.targetCategoryPORelation, targetCategoryPO);
        // Both ends of the link are attached as relations. sourceCategoryPO and targetCategoryPO
        // are passed through unchecked, so null is not rejected here.
        instance.setRelatedObject(CatalogCategoryLinkPO.sourceCategoryPORelation, sourceCategoryPO);
        // The new link has a domain, a type code and both category relations; position is left
        // unset.
        return instance;
    }

    /**
     * This method is used to create an instance of the CatalogCategoryLinkPO class.
     * @param domain The domain for which CatalogCategoryLinkPO has to be created.
     * @param typeCodeInteger The type code of the CatalogCategoryLinkPO.
     * @param sourceCategoryPO The source category persistent object of the Catalog Category Link.
     * @param targetCategoryPO The target category persistent object of the Catalog Category Link.
     * @return The created CatalogCategoryLinkPO.
     */
    public CatalogCategoryLinkPO create(Domain domain, int typeCodeInteger, CatalogCategoryPO sourceCategoryPO, CatalogCategoryPO targetCategoryPO)
    {
        // Every call draws a new UUID, so this overload never reuses an existing primary key.
        // domain must not be null because its UUID is read.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), typeCodeInteger, sourceCategoryPO, targetCategoryPO);
    }

    /**
         * Removes a CatalogCategoryLinkPO entry.
	 */
    public void remove(CatalogCategoryLinkPOKey key)
    {
        // A missing entry is skipped without an exception.
        CatalogCategoryLinkPO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Attempts to find a CatalogCategoryLinkPO entry by a primary key and throws an exception
     * in case the object cannot be found.
     */
    public CatalogCategoryLinkPO findByPrimaryKey(CatalogCategoryLinkPOKey key)
                    throws FinderException
    {
        // The cast relies on the registered class description producing CatalogCategoryLinkPO
        // instances.
        return (CatalogCategoryLinkPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Returns the CatalogCategoryLinkPO entry for the primary key, or null in case the
     * object cannot be found.
     */
    public CatalogCategoryLinkPO getObjectByPrimaryKey(CatalogCategoryLinkPOKey key)
    {
        return (CatalogCategoryLinkPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Attempts to find a CatalogCategoryLinkPO entry by a primary key and throws an exception
     * in case the object cannot be found.
     */
    public CatalogCategoryLinkPO findByPrimaryKey(CatalogCategoryLinkPOKey key, FindMode mode)
                    throws FinderException
    {
        return (CatalogCategoryLinkPO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Returns the CatalogCategoryLinkPO entry for the primary key, or null in case the
     * object cannot be found.
     */
    public CatalogCategoryLinkPO getObjectByPrimaryKey(CatalogCategoryLinkPOKey key, FindMode mode)
    {
        return (CatalogCategoryLinkPO) super.getObjectByPrimaryKeyObject(key, mode);
    }

    /**
     * Check if a CatalogCategoryLinkPO entry exists using an alternate key.
     */
    public CatalogCategoryLinkPO getObjectByAlternateKey(CatalogCategoryLinkPOAlternateKey key)
    {
        // An alternate-key lookup returns null instead of throwing when nothing matches, so
        // callers must test the result.
        return (CatalogCategoryLinkPO) super.getObjectByAlternateKeyObject(key);
    }

    /**
     * Check if a CatalogCategoryLinkPO entry exists using an alternate key.
     */
    public CatalogCategoryLinkPO getObjectByAlternateKey(CatalogCategoryLinkPOAlternateKey key, FindMode mode)
    {
        return (CatalogCategoryLinkPO) super.getObjectByAlternateKeyObject(key, mode);
    }




    /**
     * Returns an enumeration of all CatalogCategoryLinkPO entries matching a certain domain.
     */
    public Enumeration findByDomainID(String value)
    {
        // The enumeration is built over the collection from getObjectsByDomainID, so it uses the
        // default cache behaviour of that overload.
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    /**
     * Returns a collection of all CatalogCategoryLinkPO entries matching a certain domain.
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // A domain can own many links, so this returns a collection that may be empty but is never
        // narrowed to one entry here.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                                                                         CatalogCategoryLinkPO.domainIDAttribute,
                                                                         getClassDescription());
    }

        /**
     * Returns a collection of all CatalogCategoryLinkPO entries matching a certain domain.
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        // The cacheMode is passed straight to the persistence manager, so callers choose how the
        // cache is used for this query.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                                                                         CatalogCategoryLinkPO.domainIDAttribute,
                                                                         getClassDescription(),
                                                                         cacheMode);
    }
}
