/*
 * Attribute value record owned by a product link. getOwner follows ownerRelation and casts the
 * related object to ProductLinkPO, and load simply calls refresh.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

public class ProductLinkPOAttributeValuePO extends AttributeValuePO
{

    public ProductLinkPOAttributeValuePO(ORMObjectFactory factory, ProductLinkPOAttributeValuePOKey objectKey)
    {
        super(factory, objectKey);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.common.ExtensibleObjectPO#getFactoryName()
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    public void load() { refresh(); } 

    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObjectPO#onChange()
     */
    @Override
    public void onChange()
    {
        super.onChange();
    }

    /**
     * This starts as null and is public and static, so getOwner works only once it has been
     * assigned.
     */
    public static RelationDescription ownerRelation = null;

    @Override
    public ProductLinkPO getOwner()
    {
        return (ProductLinkPO)getRelatedObject(ownerRelation);
    }

}
