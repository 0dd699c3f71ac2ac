package com.cyrinor.beehive.bts.internal.orderprocess.basket;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Persistent represenatation of a single attribute value
 */
public class BasketAddressPOAttributeValuePO extends AttributeValuePO 
{
    /**
     * Holds the description of the owner relation.
     */
    public static RelationDescription ownerRelation = null;

    /**
     * Creates a new instance of this persistent object. Should only be called
     * from the factory object associated with this persistent object.
     *
     * @param factory the factory object responsible for creation
     * @param key     the primary key for this persistent object
     */
    public BasketAddressPOAttributeValuePO(ORMObjectFactory factory, BasketAddressPOAttributeValuePOKey key)
    {
        // Called only through BasketAddressPOAttributeValuePOFactory.create, which then sets the
        // type and owner.
        super(factory, key);
    }

    /**
     * Returns the name of the factory associated with this persistent object.
     *
     * @return the name of the factory.
     */
    public String getFactoryName()
    {
        // Yields this class's name, which equals
        // BasketAddressPOAttributeValuePOFactory.FACTORY_NAME.
        return this.getClass().getName();
    }

    /**
     * Loads the state of this persistent object by refreshing it.
     */
    public void load()
    {
         refresh();
    }

    /**
     * This method is called before persisting this persistent object.
     */
    @Override
    public void onChange() 
    {
        super.onChange();
    }

    /**
     * Request the owner object, to which the attribute value belongs. If there is no owner, this
     * method returns <code>null</code>.
     *
     *
     * @return      owner of this attribute value
     *
     */
    @Override
    public BasketAddressPO getOwner()
    {
        // ownerRelation is null until the factory constructor assigns it; the cast narrows the
        // inherited owner to a BasketAddressPO.
        return (BasketAddressPO)getRelatedObject(ownerRelation);
    }
}
