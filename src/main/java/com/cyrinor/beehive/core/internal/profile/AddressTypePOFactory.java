/*
 * Creates, fetches and removes address type records, and lists them by owning domain. The
 * constructor copies the id, description and attribute value relation descriptions into static
 * fields of the record class, and that class's getters and setters read those fields. Those
 * accessors therefore depend on a factory having been built first. Records are keyed by UUID
 * alone; the readable id and the domain ID are stored as ordinary attributes.
 */
package com.cyrinor.beehive.core.internal.profile;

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

public class AddressTypePOFactory extends Factory {
    public static final String FACTORY_NAME =
                    "com.cyrinor.beehive.core.internal.profile.AddressTypePO";

    /**
     * @param anEngine an ORMEngine instance
     * @param aClassDescription a class description of this instance
     */
    public AddressTypePOFactory(ORMEngine anEngine, ClassDescription aClassDescription) {
        super(anEngine, aClassDescription);
        // resolve the descriptions used by the persistent object's accessors
        AddressTypePO.idAttribute = aClassDescription.getAttributeDescription("id");
        AddressTypePO.descriptionAttribute =
                        aClassDescription.getAttributeDescription("description");
        AddressTypePO.attributeValuePOsRelation =
                        aClassDescription.getRelationDescription("attributeValuePOs");
    }

    /**
     * The caller supplies the UUID, which forms the whole key. The domain ID and id are set as
     * attributes afterwards.
     */
    public AddressTypePO create(String aUUID, String aDomainID, String anId) {
        AddressTypePOKey key = new AddressTypePOKey(aUUID);
        AddressTypePO instance = (AddressTypePO) getEngine().getPersistenceManager().createObject(key,
                        getClassDescription());

        instance.setAttributeValue(AddressTypePO.domainIDAttribute, aDomainID);
        instance.setAttributeValue(AddressTypePO.idAttribute, anId);

        return instance;
    }

    /**
     * Generates a fresh UUID on each call, so two calls with the same domain and id produce
     * records under different keys. Nothing here checks whether the id is already taken.
     */
    public AddressTypePO create(Domain aDomain, String anId) {
        return create(UUIDMgr.getInstance().createUUIDString(),
                        aDomain.getUUID(), anId);
    }

    /**
     * A missing record is skipped silently rather than reported.
     */
    public void remove(AddressTypePOKey aKey) {
        AddressTypePO object = getObjectByPrimaryKey(aKey);

        if (object != null) {
            object.remove();
        }
    }

    public AddressTypePO findByPrimaryKey(AddressTypePOKey aKey) throws FinderException {
        return (AddressTypePO) super.findByPrimaryKeyObject(aKey);
    }

    public AddressTypePO getObjectByPrimaryKey(AddressTypePOKey aKey) {
        return (AddressTypePO) super.getObjectByPrimaryKeyObject(aKey);
    }

    public AddressTypePO findByPrimaryKey(AddressTypePOKey aKey, FindMode aFindMode)
                    throws FinderException {
        return (AddressTypePO) super.findByPrimaryKeyObject(aKey, aFindMode);
    }

    public AddressTypePO getObjectByPrimaryKey(AddressTypePOKey aKey, FindMode aFindMode) {
        return (AddressTypePO) super.getObjectByPrimaryKeyObject(aKey, aFindMode);
    }

    /**
     * Returns the domain query below as a raw Enumeration over the same collection.
     */
    public Enumeration findByDomainID(String aDomainID) {
        return Collections.enumeration(getObjectsByDomainID(aDomainID));
    }

    /**
     * Matches records whose domain ID attribute equals the given value. The manager's lookup by id
     * calls this and scans the result for a matching id.
     */
    public ORMObjectCollection getObjectsByDomainID(String aDomainID) {
        return getEngine().getPersistenceManager().getObjectsByAttribute(aDomainID,
                        AddressTypePO.domainIDAttribute, getClassDescription());
    }

    /**
     * The same domain query, with the cache mode chosen by the caller.
     */
    public ORMObjectCollection getObjectsByDomainID(String aDomainID,
                    CacheMode aCacheMode) {
        return getEngine().getPersistenceManager().getObjectsByAttribute(aDomainID,
                        AddressTypePO.domainIDAttribute, getClassDescription(),
                        aCacheMode);
    }
}
