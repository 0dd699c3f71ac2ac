/*
 * Creates, looks up, removes and lists persistent assignments that link a catalog category to an
 * image reference within a domain, and every operation goes through the ORM engine's persistence
 * manager. The constructor runs first. It copies the attribute descriptors out of the class
 * description into static fields of ImageCategoryAssignmentPO, and the domain queries below read
 * one of those shared fields. Each object is identified by a three-part key made of category UUID,
 * domain ID and image reference UUID. Removal looks the object up first and skips the delete when
 * nothing comes back.
 */
package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

public class ImageCategoryAssignmentPOFactory extends Factory
{
    /**
     * name of the factory
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.image.ImageCategoryAssignmentPO";

    /**
     * factory constructor, called by container
     */
    public ImageCategoryAssignmentPOFactory(ORMEngine engine, ClassDescription cd)
    {
        super(engine, cd);

        // These are class-level fields, so they are shared by every ImageCategoryAssignmentPO, and
        // constructing another factory overwrites them for all instances.
        ImageCategoryAssignmentPO.catalogCategoryUUIDAttribute = cd.getAttributeDescription("catalogCategoryUUID");
        ImageCategoryAssignmentPO.domainIDAttribute = cd.getAttributeDescription("domainID");
        ImageCategoryAssignmentPO.imageReferenceUUIDAttribute = cd.getAttributeDescription("imageReferenceUUID");
        ImageCategoryAssignmentPO.ocaAttribute = cd.getAttributeDescription("oca");
        ImageCategoryAssignmentPO.lastModifiedAttribute = cd.getAttributeDescription("lastModified");
    }

    /**
     * Create new ImageCategoryAssignmentPO.
     */
    public ImageCategoryAssignmentPO create(String catalogCategoryUUID, String domainID, String imageReferenceUUID)
    {
        // The argument order matches the key constructor: category UUID, domain ID, image
        // reference UUID. Passing them in another order builds a different key, because equals
        // compares the key field by field.
        final ImageCategoryAssignmentPOKey key = new ImageCategoryAssignmentPOKey(catalogCategoryUUID, domainID,
                                                         imageReferenceUUID);
        // The persistence manager builds the instance from the key and the class description, and
        // the cast succeeds only if that description maps to ImageCategoryAssignmentPO.
        ImageCategoryAssignmentPO instance = (ImageCategoryAssignmentPO) getEngine().getPersistenceManager().createObject(key,
                                                         getClassDescription());
        return instance;
    }

    /**
     * Remove ImageCategoryAssignmentPO.
     */
    public void remove(ImageCategoryAssignmentPOKey key)
    {
        // This uses getObjectByPrimaryKey, which declares no FinderException, and the null check
        // below makes removing an absent assignment a no-op.
        ImageCategoryAssignmentPO object = getObjectByPrimaryKey(key);

        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Remove ImageCategoryAssignmentPO.
     */
    public void remove(String catalogCategoryUUID, String domainUUID, String imageReferenceUUID)
    {
        // The parameter is called domainUUID, but its value fills the key's domain ID slot.
        final ImageCategoryAssignmentPOKey key = new ImageCategoryAssignmentPOKey(catalogCategoryUUID, domainUUID,
                                                         imageReferenceUUID);
        if (key != null)
        {
            remove(key);
        }
    }

    /**
     * Find object by primary key.
     */
    public ImageCategoryAssignmentPO findByPrimaryKey(ImageCategoryAssignmentPOKey key) throws FinderException
    {
        // This variant declares FinderException, which callers must handle; the
        // getObjectByPrimaryKey variants below do not declare it.
        return (ImageCategoryAssignmentPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Search object by primary key.
     */
    public ImageCategoryAssignmentPO getObjectByPrimaryKey(ImageCategoryAssignmentPOKey key)
    {
        return (ImageCategoryAssignmentPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Find object by primary key.
     */
    public ImageCategoryAssignmentPO findByPrimaryKey(ImageCategoryAssignmentPOKey key, FindMode findMode) throws FinderException
    {
        // Same as the one-argument finder, except that the caller's FindMode is passed through to
        // the base class lookup.
        return (ImageCategoryAssignmentPO) super.findByPrimaryKeyObject(key, findMode);
    }

    /**
     * Search object by primary key.
     */
    public ImageCategoryAssignmentPO getObjectByPrimaryKey(ImageCategoryAssignmentPOKey key, FindMode findMode)
    {
        return (ImageCategoryAssignmentPO) super.getObjectByPrimaryKeyObject(key, findMode);
    }

    /**
     * Find all Objects returned as a collection.
     */
    public Enumeration findByDomainID(String value)
    {
        // The query runs once inside getObjectsByDomainID, and the Enumeration then walks over
        // that finished collection.
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    /**
     * Search all Objects and get the result as ORMObjectCollection.
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // The lookup uses the static domainID descriptor that the constructor assigned, so this
        // factory must have been constructed before the query runs.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, ImageCategoryAssignmentPO.domainIDAttribute,
                                                         getClassDescription());
    }

    /**
     * Search all Objects and get the result as ORMObjectCollection.
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        // Same attribute query as above, with the caller's CacheMode passed through to the
        // persistence manager.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, ImageCategoryAssignmentPO.domainIDAttribute,
                                                         getClassDescription(), cacheMode);
    }

}
