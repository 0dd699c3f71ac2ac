/*
 * Creates, finds, removes and lists persistent assignments that link a product UUID to an image
 * reference within a domain, all through the ORM engine's persistence manager. The constructor
 * must run before anything reads ImageProductAssignmentPO attributes. It copies each attribute
 * descriptor from the class description into a static field of that class, and both the PO's
 * getters and the domain queries here use those fields. Keys are built from product UUID, domain
 * ID and image reference UUID. remove looks the object up without a FinderException and deletes it
 * only if it is found.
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

public class ImageProductAssignmentPOFactory extends Factory
{
    /**
     * name of the factory
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.image.ImageProductAssignmentPO";

    /**
     * factory constructor, called by container
     */
    public ImageProductAssignmentPOFactory(ORMEngine engine, ClassDescription cd)
    {
        super(engine, cd);

        // These static fields are shared by all ImageProductAssignmentPO instances, and a later
        // factory construction replaces them everywhere.
        ImageProductAssignmentPO.productUUIDAttribute =  cd.getAttributeDescription("productUUID");
        ImageProductAssignmentPO.domainIDAttribute =  cd.getAttributeDescription("domainID");
        ImageProductAssignmentPO.imageReferenceUUIDAttribute =  cd.getAttributeDescription("imageReferenceUUID");
        ImageProductAssignmentPO.ocaAttribute =  cd.getAttributeDescription("oca");
        ImageProductAssignmentPO.lastModifiedAttribute =  cd.getAttributeDescription("lastModified");
    }

    /**
     * Create new ImageProductAssignmentPO.
     */
    public ImageProductAssignmentPO create(String productUUID, String domainID, String imageReferenceUUID)
    {
        // The arguments keep the key constructor's order of product, domain, image reference;
        // swapping two of them yields a key that does not equal the intended one.
        final ImageProductAssignmentPOKey key = new ImageProductAssignmentPOKey(productUUID, domainID, imageReferenceUUID);
        // The result is cast to ImageProductAssignmentPO, so the class description must map to
        // that class.
        return (ImageProductAssignmentPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
    }

    /**
     * Remove ImageProductAssignmentPO.
     */
    public void remove(ImageProductAssignmentPOKey key)
    {
        // getObjectByPrimaryKey declares no FinderException, so a key with no stored object falls
        // through the null check and nothing is removed.
        ImageProductAssignmentPO object = getObjectByPrimaryKey(key);

        if (object != null)
        {
             object.remove();
        }
    }

    /**
     * Remove ImageProductAssignmentPO.
     */
    public void remove(String productUUID, String domainUUID, String imageReferenceUUID)
    {
        // The value of domainUUID goes into the key's domain ID position.
        final ImageProductAssignmentPOKey key = new ImageProductAssignmentPOKey(productUUID, domainUUID, imageReferenceUUID);
        if (key != null)
        {
            remove(key);
        }
    }

    /**
     * Find object by primary key.
     */
    public ImageProductAssignmentPO findByPrimaryKey(ImageProductAssignmentPOKey key) throws FinderException
    {
        // Callers of this variant must handle FinderException; the getObjectByPrimaryKey variants
        // do not declare it.
        return (ImageProductAssignmentPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Search object by primary key.
     */
    public ImageProductAssignmentPO getObjectByPrimaryKey(ImageProductAssignmentPOKey key)
    {
        return (ImageProductAssignmentPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Find object by primary key.
     */
    public ImageProductAssignmentPO findByPrimaryKey(ImageProductAssignmentPOKey key, FindMode findMode) throws FinderException
    {
        return (ImageProductAssignmentPO) super.findByPrimaryKeyObject(key, findMode);
    }

    /**
     * Search object by primary key.
     */
    public ImageProductAssignmentPO getObjectByPrimaryKey(ImageProductAssignmentPOKey key, FindMode findMode)
    {
        return (ImageProductAssignmentPO) super.getObjectByPrimaryKeyObject(key, findMode);
    }

    /**
     * Find all Objects returned as a collection.
     */
    public Enumeration findByDomainID(String value)
    {
        // The collection is fetched once by getObjectsByDomainID and then exposed as a legacy
        // Enumeration over that result.
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    /**
     * Search all Objects and get the result as ORMObjectCollection.
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // The query relies on ImageProductAssignmentPO.domainIDAttribute, which the constructor
        // set from the class description.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, ImageProductAssignmentPO.domainIDAttribute, getClassDescription());
    }

    /**
     * Search all Objects and get the result as ORMObjectCollection.
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        // The caller's CacheMode is handed to the persistence manager unchanged.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, ImageProductAssignmentPO.domainIDAttribute, getClassDescription(), cacheMode);
    }

}
