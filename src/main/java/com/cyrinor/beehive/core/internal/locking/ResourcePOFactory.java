package com.cyrinor.beehive.core.internal.locking;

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
 * This is the factory for the {@link ResourcePO} class.
 * The class is providing all accessor methods for retrieving and creating ResourcePO persistent
 * objects. It also provides all finder methods to access the database in
 * order to retrieve those ResourcePO objects that match certain search criteria.
 *
 * The class extends a generic Factory class that provides the basic
 * resourceMgr functionality.
 */
public class ResourcePOFactory extends Factory {
    /**
     * The name under which the {@link ResourcePOFactory} is registered.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.locking.ResourcePO";

    /**
     * Creates the factory and resolves the attribute and relation descriptions of {@link ResourcePO}.
     */
    public ResourcePOFactory(ORMEngine engine, ClassDescription fd) {
        super(engine, fd);
        // These calls fill static fields of ResourcePO, so every ResourcePO instance uses the
        // descriptions from the most recently constructed factory. Each string must match an
        // attribute or relation name in fd.
        ResourcePO.nameAttribute = fd.getAttributeDescription("name");
        ResourcePO.descriptionAttribute = fd.getAttributeDescription("description");
        ResourcePO.typeAttribute = fd.getAttributeDescription("type");
        ResourcePO.resourceOwnerIDAttribute = fd.getAttributeDescription("resourceOwnerID");
        ResourcePO.instanceIDAttribute = fd.getAttributeDescription("instanceID");
        ResourcePO.instanceClassAttribute = fd.getAttributeDescription("instanceClass");
        ResourcePO.parentResourceIDAttribute = fd.getAttributeDescription("parentResourceID");
        ResourcePO.lockTypeAttribute = fd.getAttributeDescription("lockType");
        ResourcePO.lockCreationDateAttribute = fd.getAttributeDescription("lockCreationDate");
        ResourcePO.lockExpirationDateAttribute = fd.getAttributeDescription("lockExpirationDate");
        ResourcePO.lockingThreadIDAttribute = fd.getAttributeDescription("lockingThreadID");
        ResourcePO.jobResourceAssignmentPOsRelation = fd.getRelationDescription("jobResourceAssignmentPOs");
        ResourcePO.contentionLogEntryPOsRelation = fd.getRelationDescription("contentionLogEntryPOs");
        ResourcePO.parentResourcePORelation = fd.getRelationDescription("parentResourcePO");
        ResourcePO.subResourcePOsRelation = fd.getRelationDescription("subResourcePOs");
        ResourcePO.acquisitionLogEntryResourceAssignmentPOsRelation = fd
                        .getRelationDescription("acquisitionLogEntryResourceAssignmentPOs");
        ResourcePO.owningProcessPORelation = fd.getRelationDescription("owningProcessPO");
        ResourcePO.attributeValuePOsRelation = fd.getRelationDescription("attributeValuePOs");
    }

    /**
     * Create a ResourcePO.
     *
     * @param UUID the unique identifier (UUID) of the Resource to
     *            create.
     * @param domainID the ID of the Domain this Resources belongs to.
     * @param name the name of the Resource.
     * @param type the integer type value identifying this Resources type.
     * @param instanceID the ID of the object this Resources was created for.
     * @return ResourcePO the newly created ResourcePO.
     */
    public ResourcePO create(String UUID, String domainID, String name, int type, String instanceID) {
        // The object is created under a key that wraps the given UUID. Only domainID, name, type
        // and instanceID are set here; owner and lock fields are left for the locking code.
        ResourcePOKey key = new ResourcePOKey(UUID);
        ResourcePO instance = (ResourcePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());

        instance.setAttributeValue(ResourcePO.domainIDAttribute, domainID);
        instance.setAttributeValue(ResourcePO.nameAttribute, name);
        // The attribute value is stored as an object, so the int type is boxed.
        instance.setAttributeValue(ResourcePO.typeAttribute, new Integer(type));
        instance.setAttributeValue(ResourcePO.instanceIDAttribute, instanceID);

        return instance;
    }

    /**
     * Creates a new ResourcePO object. A unique identifier (UUID) will be
     * generated for this Resource.
     *
     * @param domain the Domain.
     * @param name the name of the Resource.
     * @param type the integer type value identifying this Resources type.
     * @param instanceID the ID of the object this Resources was created for.
     * @return the newly created ResourcePO.
     */
    public ResourcePO create(Domain domain, String name, int type, String instanceID) {
        // A fresh UUID is generated on each call, so two calls with equal arguments create two
        // separate resources. domain must not be null because its UUID is read here.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), name, type, instanceID); //NOBUNDLE
    }

    /**
     * Remove the persistent ResourcePO object for the provided primary
     * key.
     */
    public void remove(ResourcePOKey key) {
        // The non-throwing lookup is used so that removing a key with no stored object does
        // nothing instead of failing.
        ResourcePO po_object = this.getObjectByPrimaryKey(key);

        if (po_object != null) {
            po_object.remove();
        }

    }

    /**
     * Typed variant of the Factory lookup by primary key, returning a
     * ResourcePO object instead of the general persistent object.
     */
    public ResourcePO findByPrimaryKey(ResourcePOKey key) throws FinderException {
        // The findBy variants declare FinderException. The getObjectBy variants do not, and remove
        // treats a null result from them as "nothing to remove".
        return (ResourcePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Typed variant of the Factory lookup by primary key, returning a
     * ResourcePO object instead of the general persistent object.
     */
    public ResourcePO getObjectByPrimaryKey(ResourcePOKey key) {
        return (ResourcePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Typed variant of the Factory lookup by primary key with a
     * {@link FindMode}, returning a ResourcePO object.
     */
    public ResourcePO findByPrimaryKey(ResourcePOKey key, FindMode mode) throws FinderException {
        return (ResourcePO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Typed variant of the Factory lookup by primary key with a
     * {@link FindMode}, returning a ResourcePO object.
     */
    public ResourcePO getObjectByPrimaryKey(ResourcePOKey key, FindMode mode) {
        return (ResourcePO) super.getObjectByPrimaryKeyObject(key, mode);
    }

    /**
     * Returns an Enumeration of all ResourcePO objects that match the
     * attribute value provided.
     */
    public Enumeration findByDomainID(String value) {
        // The whole matching collection is fetched first and then wrapped. Collections.enumeration
        // walks that collection's iterator.
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    /**
     * Returns the ResourcePO objects that match the
     * attribute value provided.
     */
    public ORMObjectCollection getObjectsByDomainID(String value) {
        // Matches domainID by equality using the persistence manager's default cache mode. The
        // overload below lets callers choose the CacheMode.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                        ResourcePO.domainIDAttribute, getClassDescription());
    }

    /**
     * Same as {@link #getObjectsByDomainID(java.lang.String)} but with additional
     * {@link com.cyrinor.beehive.orm.capi.common.CacheMode}.
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode) {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                        ResourcePO.domainIDAttribute, getClassDescription(), cacheMode);
    }

    /**
     * Returns an Enumeration of all ResourcePO objects that match the
     * attribute value provided.
     */
    public Enumeration findByName(String value) {
        return Collections.enumeration(getObjectsByName(value));
    }

    /**
     * Returns the ResourcePO objects that match the
     * attribute value provided.
     */
    public ORMObjectCollection getObjectsByName(String value) {
        // The result is a collection, so several resources with the same name may be returned.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                        ResourcePO.nameAttribute, getClassDescription());
    }

    /**
     * Same as {@link #getObjectsByName(java.lang.String)} but with additional
     * {@link com.cyrinor.beehive.orm.capi.common.CacheMode}.
     */
    public ORMObjectCollection getObjectsByName(String value, CacheMode cacheMode) {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                        ResourcePO.nameAttribute, getClassDescription(), cacheMode);
    }

    /**
     * Returns an Enumeration of all ResourcePO objects that match the
     * attribute value provided.
     */
    public Enumeration findByResourceOwnerID(String value) {
        return Collections.enumeration(getObjectsByResourceOwnerID(value));
    }

    /**
     * Returns the ResourcePO objects that match the
     * attribute value provided.
     */
    public ORMObjectCollection getObjectsByResourceOwnerID(String value) {
        // Matches resourceOwnerID by equality, so one call returns every resource carrying that
        // owner ID.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                        ResourcePO.resourceOwnerIDAttribute, getClassDescription());
    }

    /**
     * Same as {@link #getObjectsByResourceOwnerID(java.lang.String)} but with additional
     * {@link com.cyrinor.beehive.orm.capi.common.CacheMode}.
     */
    public ORMObjectCollection getObjectsByResourceOwnerID(String value, CacheMode cacheMode) {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                        ResourcePO.resourceOwnerIDAttribute, getClassDescription(), cacheMode);
    }
}
