/*
 * Persistent attribute value that belongs to a StateInformationPO, reached through a relation
 * description that its factory's constructor stores in a static field.
 */
package com.cyrinor.beehive.bts.internal.state;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

public class StateInformationPOAttributeValuePO extends AttributeValuePO {
    /**
     * Stays null until a StateInformationPOAttributeValuePOFactory is constructed, so getOwner
     * only resolves the owner after that.
     */
    public static RelationDescription ownerRelation = null;

    public StateInformationPOAttributeValuePO(
        ORMObjectFactory factory,
        StateInformationPOAttributeValuePOKey key)
    {
        super(factory, key);
    }

    public String getFactoryName() {
        return getClass().getName();
    }

    public void load() {
        super.refresh();
    }

    /**
     * Method invoked on change of object, may be overridden by subclasses
     */
    public void onChange() {
        super.onChange();
    }

    public StateInformationPO getOwner() {
        return (StateInformationPO) getRelatedObject(ownerRelation);
    }

}
