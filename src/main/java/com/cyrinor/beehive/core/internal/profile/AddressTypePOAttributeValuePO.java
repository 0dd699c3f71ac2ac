package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Attribute value owned by an address type. ownerRelation stays null until an
 * AddressTypePOAttributeValuePOFactory is constructed.
 */
public class AddressTypePOAttributeValuePO extends AttributeValuePO {
    public static RelationDescription ownerRelation = null;

    public AddressTypePOAttributeValuePO(ORMObjectFactory factory, AddressTypePOAttributeValuePOKey key) {
        super(factory, key);
    }

    /**
     * @return the name of the receiver's factory
     */
    @Override
    public String getFactoryName() {
        return getClass().getName();
    }

    @Override
    public void load() {
        refresh();
    }

    @Override
    public void onChange() {
        super.onChange();
    }

    /**
     * Returns the element related by the owner relation
     *
     * @return the element related by the owner relation
     */
    @Override
    public AddressTypePO getOwner() {
        // The owner relation always points to an AddressTypePO, which is what the cast relies on.
        return (AddressTypePO) getRelatedObject(ownerRelation);
    }
}
