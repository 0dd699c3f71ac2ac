package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Attribute value owned by a BasicAddressPO. Nothing in this class assigns the static
 * descriptions; they must be set before the accessors are used.
 */
public class BasicAddressPOAttributeValuePO extends AttributeValuePO {

    public static AttributeDescription domainIDAttribute = null;

    public static RelationDescription ownerRelation = null;

    public BasicAddressPOAttributeValuePO(ORMObjectFactory factory,
                    BasicAddressPOAttributeValuePOKey key) {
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
     * Returns the value of the attribute domainID
     *
     * @return the value of the attribute domainID
     */
    public String getDomainID() {
        String value = (String) getAttributeValue(domainIDAttribute);

        // A missing domain ID reads as "". getDomainIDNull tells null apart from an empty value.
        return (value != null ? value : "");
    }

    /**
     * Sets a new value of the attribute domainID
     *
     * @param aValue a value for the attribute domainID
     */
    public void setDomainID(String aValue) {
        // onChange runs only when setAttributeValue returns true.
        if (setAttributeValue(domainIDAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Returns whether the attribute domainID has a null value
     *
     * @return whether the attribute domainID has a null value
     */
    public boolean getDomainIDNull() {
        return getAttributeValue(domainIDAttribute) == null;
    }

    /**
     * Modifies the denoted null value of the attribute domainID
     *
     * @param aFlag whether the attribute domainID has a null value
     */
    public void setDomainIDNull(boolean aFlag) {
        if (aFlag && setAttributeValue(domainIDAttribute, null)) {
            onChange();
        }
    }

    /**
     * Returns the element related by the owner relation
     *
     * @return the element related by the owner relation
     */
    @Override
    public BasicAddressPO getOwner() {
        // The cast relies on the owner relation pointing to a BasicAddressPO.
        return (BasicAddressPO) getRelatedObject(ownerRelation);
    }
}
