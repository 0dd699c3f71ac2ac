package com.cyrinor.beehive.xcs.internal.producttype;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * The product type attribute value type persistent object represents a product type
 * attribute value instance. Attribute values are flexible object properties of any type,
 * that can be added to object instantly.
 */
public class ProductTypePOAttributeValuePO extends AttributeValuePO
{
    /** Holds the descriptor of the domainID attribute. */
    public static AttributeDescription domainIDAttribute = null;

    /** Holds the descriptor of the owner relation. */
    public static RelationDescription ownerRelation = null;


    /**
     * The standard constructor. It calls {@link AttributeValuePO#AttributeValuePO(ORMObjectFactory, ORMObjectKey)} 
     * internally.
     * 
     * @param factory The ORM object factory.
     * @param key The primary key of the product type attribute value type persistent object.
     */
    public ProductTypePOAttributeValuePO(ORMObjectFactory factory, ProductTypePOAttributeValuePOKey key)
    {
        // The static descriptors stay null until a ProductTypePOAttributeValuePOFactory has been
        // constructed.
        super(factory, key);
    }


    /**
     * @return the name of this persistent object factory.
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }


    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObjectInternalInterface#load()
     */
    public void load()
    {
        this.refresh();
    }


    /**
     * @see AttributeValuePO#onChange()
     */
    public void onChange()
    {
        super.onChange();
    }


    /**
     * @return the domain id that identifies the domain, the product
     *         attribute value belongs to.
     */
    public String getDomainID()
    {
        // An unset domain ID is reported as "". This is the case when the factory created the
        // value with partitioning disabled.
        String value = (String)this.getAttributeValue(domainIDAttribute);
        return (value != null) ? value : "";
    }

    /**
     * This method is used to set the domain ID, which the factory
     * does when partitioning is enabled.
     */
    public void setDomainID(String aValue)
    {
        // onChange fires only when the stored domain ID actually changed.
        if (this.setAttributeValue(domainIDAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * @return <CODE>true</CODE> if no domain ID is set.
     */
    public boolean getDomainIDNull()
    {
        return (this.getAttributeValue(domainIDAttribute) == null);
    }

    /**
     * Clears the domain ID.
     */
    public void setDomainIDNull(boolean aFlag)
    {
        // The domain ID is cleared by storing null, and onChange fires only if a value was present
        // before.
        if (aFlag && this.setAttributeValue(domainIDAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.AttributeValuePO#getOwner()
     */
    public ProductTypePO getOwner()
    {
        // This narrows the return type to ProductTypePO. The cast fails if the owner relation
        // holds an object of another class.
        return (ProductTypePO)this.getRelatedObject(ownerRelation);
    }

}
