/*
 * Creates, looks up and removes attribute value records that belong to an address type, each keyed
 * by owner UUID, attribute name and locale ID. The constructor stores the owner relation
 * description in a static field of the record class. As a result, getOwner on any record works
 * only after a factory has been constructed.
 */
package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

public class AddressTypePOAttributeValuePOFactory extends Factory {
    public static final String FACTORY_NAME =
                    "com.cyrinor.beehive.core.internal.profile.AddressTypePOAttributeValuePO";

    /**
     * @param anEngine an ORMEngine instance
     * @param aClassDescription a class description of this instance
     */
    public AddressTypePOAttributeValuePOFactory(ORMEngine anEngine, ClassDescription aClassDescription) {
        super(anEngine, aClassDescription);
        // resolve the relation description used by the persistent object's accessors
        AddressTypePOAttributeValuePO.ownerRelation =
                        aClassDescription.getRelationDescription("owner");
    }

    /**
     * The owner is dereferenced at once and must not be null. Its UUID becomes the first key part,
     * so a second call with the same owner, name and locale yields an equal key.
     */
    public AddressTypePOAttributeValuePO create(java.lang.String aName, java.lang.String aLocaleID, int anAttributeType,
                    AddressTypePO anOwner) {
        String ownerID = anOwner.getUUID();

        AddressTypePOAttributeValuePOKey key = new AddressTypePOAttributeValuePOKey(ownerID, aName, aLocaleID);
        AddressTypePOAttributeValuePO instance =
                        (AddressTypePOAttributeValuePO) getEngine().getPersistenceManager().createObject(key,
                                        getClassDescription());

        // The int type is boxed before it is stored. The owner is then linked through the relation
        // resolved in the constructor.
        instance.setAttributeValue(AddressTypePOAttributeValuePO.typeAttribute, new Integer(anAttributeType));
        instance.setRelatedObject(AddressTypePOAttributeValuePO.ownerRelation, anOwner);

        return instance;
    }

    /**
     * Does nothing when no record matches the key, so removing an absent value is not an error.
     */
    public void remove(AddressTypePOAttributeValuePOKey aKey) {
        AddressTypePOAttributeValuePO object = getObjectByPrimaryKey(aKey);

        if (object != null) {
            object.remove();
        }
    }

    /**
     * The find variants declare FinderException. The remove method instead uses the get variant
     * and treats a null result as absent.
     */
    public AddressTypePOAttributeValuePO findByPrimaryKey(AddressTypePOAttributeValuePOKey aKey)
                    throws FinderException {
        return (AddressTypePOAttributeValuePO) super.findByPrimaryKeyObject(aKey);
    }

    public AddressTypePOAttributeValuePO getObjectByPrimaryKey(AddressTypePOAttributeValuePOKey aKey) {
        return (AddressTypePOAttributeValuePO) super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * The FindMode overloads pass the mode unchanged to the base lookup.
     */
    public AddressTypePOAttributeValuePO findByPrimaryKey(AddressTypePOAttributeValuePOKey aKey,
                    FindMode aFindMode) throws FinderException {
        return (AddressTypePOAttributeValuePO) super.findByPrimaryKeyObject(aKey,
                        aFindMode);
    }

    public AddressTypePOAttributeValuePO getObjectByPrimaryKey(AddressTypePOAttributeValuePOKey aKey,
                    FindMode aFindMode) {
        return (AddressTypePOAttributeValuePO) super.getObjectByPrimaryKeyObject(aKey, aFindMode);
    }
}
