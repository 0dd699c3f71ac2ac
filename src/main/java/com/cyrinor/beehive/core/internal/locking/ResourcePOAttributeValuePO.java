package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Persistent representation of a ResourcePOAttributeValue.
 */
public class ResourcePOAttributeValuePO extends AttributeValuePO
{

    // relation descriptions
    /**
     * Relation description variable to access information directly
     */
    public static RelationDescription ownerRelation = null;

    /**
     * Creates a new instance with the given factory and key.
     * @param factory factory that creates, removes and finds objects of this type
     * @param key key identifying the object
     */
    public ResourcePOAttributeValuePO(ORMObjectFactory factory, ResourcePOAttributeValuePOKey key)
    {
        // The key carries the owner ID, attribute name and locale ID; see
        // ResourcePOAttributeValuePOKey.
        super(factory, key);
    }

    /**
     * Returns the name of the factory instance.
     * @return the name of the factory instance
     */
    public String getFactoryName()
    {
        // Returns the fully qualified class name, which equals
        // ResourcePOAttributeValuePOFactory.FACTORY_NAME as long as neither is renamed.
        return getClass().getName();
    }
    
    /**
     * Loads the object by refreshing its attributes.
     */
    public void load()
    {
        refresh();
    }

    /**
     * Handles any logic in case of a change.
     */
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Returns the ResourcePO identified by ownerRelation.
     * @return the ResourcePO identified by ownerRelation
     */
    public ResourcePO getOwner()
    {
        // ownerRelation stays null until a ResourcePOAttributeValuePOFactory has been constructed,
        // because that constructor assigns it.
        return (ResourcePO) getRelatedObject(ownerRelation);
    }

}
