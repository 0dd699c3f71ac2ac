/*
 * Persistent attribute value owned by a preference group. load rereads its state through refresh,
 * and getOwner resolves the group through the static ownerRelation description, which starts as
 * null until it is assigned.
 */
package com.cyrinor.beehive.core.internal.preference;

public class PreferenceGroupPOAttributeValuePO extends com.cyrinor.beehive.core.capi.domain.AttributeValuePO {
    
    // These relation descriptions are needed in several methods of the class
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription ownerRelation = null;



    public PreferenceGroupPOAttributeValuePO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory factory,
                                             PreferenceGroupPOAttributeValuePOKey key) {
        super(factory, key);
    }

    @Override
    public String getFactoryName() {
        return this.getClass().getName();
    }
    
    @Override
    public void load() {
        refresh();
    }
    
    @Override
    public void onChange() {
        super.onChange();
    }

    // Getter for Many-1 Relation
    @Override
    public PreferenceGroupPO getOwner() {
        // The cast relies on the owner relation pointing at a PreferenceGroupPO.
        return (PreferenceGroupPO) getRelatedObject(ownerRelation);
    }

}
