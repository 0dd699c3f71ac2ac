/*
 * Persistent attribute value owned by a preference definition. Its owner is read through the
 * static ownerRelation, which stays null until PreferenceDefinitionPOAttributeValuePOFactory is
 * constructed and assigns it.
 */
package com.cyrinor.beehive.core.internal.preference;

public class PreferenceDefinitionPOAttributeValuePO extends com.cyrinor.beehive.core.capi.domain.AttributeValuePO {
    
    // These relation descriptions are needed in several methods of the class
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription ownerRelation = null;



    public PreferenceDefinitionPOAttributeValuePO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory factory,
                                             PreferenceDefinitionPOAttributeValuePOKey key) {
        super(factory, key);
    }

    @Override
    public String getFactoryName() {
        return this.getClass().getName();
    }
    
    @Override
    public void load() {
        // Loading rereads this object's state through refresh.
        refresh();
    }
    
    @Override
    public void onChange() {
        super.onChange();
    }

    // Getter for Many-1 Relation
    @Override
    public PreferenceDefinitionPO getOwner() {
        // The cast relies on the owner relation pointing at a PreferenceDefinitionPO.
        return (PreferenceDefinitionPO) getRelatedObject(ownerRelation);
    }

}
