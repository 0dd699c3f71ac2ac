package com.cyrinor.beehive.xcs.internal.productapproval;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.productapproval.ProductApproval;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Persistent object of a product approval. It holds the approval status and the product data of a product, together
 * with information about the last change and its attribute values.
 */
public class ProductApprovalPO extends ExtensibleObjectPO implements ProductApproval
{

    /**
     * These descriptions stay null until a ProductApprovalPOFactory is constructed, which fills
     * them from its class description. Every accessor below passes them to the ORM, so that
     * factory must exist before any instance is read or written.
     */
    public static AttributeDescription productIDAttribute = null;
    public static AttributeDescription approvalStatusAttribute = null;
    public static AttributeDescription productDataAttribute = null;
    public static AttributeDescription lastChangeReasonAttribute = null;
    public static AttributeDescription lastChangeUserIDAttribute = null;
    public static AttributeDescription lastChangeDateAttribute = null;
    /**
     * The factory constructor fills this the same way as the attribute descriptions above;
     * getProductPO and all the attribute value methods depend on it.
     */
    public static RelationDescription ProductPORelation = null;
    public static RelationDescription attributeValuePOsRelation = null;

    /**
     * The constructor for a new persistent object. This constructor should never be used directly.
     * 
     * @param factory
     *            The factory that creates this object.
     * @param key
     *            The primary key of the object.
     */
    public ProductApprovalPO(ORMObjectFactory factory, ProductApprovalPOKey key)
    {
        super(factory, key);
    }

    /**
     * Returns the factory name, which is the name of this class.
     */
    public String getFactoryName()
    {
        return getClass().getName();
    }

    /**
     * Loads the data of the object by refreshing it.
     */
    public void load()
    {
        refresh();
    }

    /**
     * Called after an attribute has changed; delegates to the superclass.
     */
    @Override
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Returns the ID of the product, or an empty string if none is set.
     */
    @Override
    public String getProductID()
    {
        // A missing product ID reads as "", so callers cannot tell an unset value from an empty
        // one here.
        String value = (String)getAttributeValue(productIDAttribute);
        return value != null ? value : "";
    }

    /**
     * Returns the approval status, or 0 if none is set.
     */
    @Override
    public int getApprovalStatus()
    {
        // An unset status reads as 0, the same as an explicit status of 0.
        Integer value = (Integer)getAttributeValue(approvalStatusAttribute);
        return value != null ? value.intValue() : 0;
    }

    /**
     * Sets the approval status.
     */
    @Override
    public void setApprovalStatus(int aValue)
    {
        // onChange runs only when setAttributeValue reports true; every setter in this class
        // follows the same pattern.
        if( setAttributeValue(approvalStatusAttribute,new Integer(aValue)) )
            onChange();
    }

    /**
     * Returns the serialized product data, or an empty string if none is set.
     */
    @Override
    public String getProductData()
    {
        String value = (String)getAttributeValue(productDataAttribute);
        return value != null ? value : "";
    }

    /**
     * Sets the serialized product data.
     */
    @Override
    public void setProductData(String aValue)
    {
        if( setAttributeValue(productDataAttribute,aValue) )
            onChange();
    }

    /**
     * Returns the optional text describing why the object has been changed, or an empty string if none is set.
     */
    @Override
    public String getLastChangeReason()
    {
        String value = (String)getAttributeValue(lastChangeReasonAttribute);
        return value != null ? value : "";
    }

    /**
     * Sets the optional text describing why the object has been changed.
     */
    @Override
    public void setLastChangeReason(String aValue)
    {
        if( setAttributeValue(lastChangeReasonAttribute,aValue) )
            onChange();
    }

    /**
     * Check whether the text describing why the object has been changed is null.
     * 
     * @return If lastChangeReason is null, this method returns "true".
     */
    @Override
    public boolean getLastChangeReasonNull()
    {
        // Unlike getLastChangeReason, which maps null to "", this check sees the stored null.
        return getAttributeValue(lastChangeReasonAttribute) == null;
    }

    /**
     * Makes LastChangeReason null.
     * 
     * @param aFlag
     *            <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    @Override
    public void setLastChangeReasonNull(boolean aFlag)
    {
        if( aFlag && setAttributeValue(lastChangeReasonAttribute,null) )
            onChange();
    }

    /**
     * Returns the ID of the user who made the last change, or an empty string if none is set.
     */
    @Override
    public String getLastChangeUserID()
    {
        String value = (String)getAttributeValue(lastChangeUserIDAttribute);
        return value != null ? value : "";
    }

    /**
     * Sets the ID of the user who made the last change.
     */
    @Override
    public void setLastChangeUserID(String aValue)
    {
        if( setAttributeValue(lastChangeUserIDAttribute,aValue) )
            onChange();
    }

    /**
     * Check whether the ID of the user who made the last change is null.
     * 
     * @return If lastChangeUserID is null, this method returns "true".
     */
    @Override
    public boolean getLastChangeUserIDNull()
    {
        return getAttributeValue(lastChangeUserIDAttribute) == null;
    }

    /**
     * Makes LastChangeUserID null.
     * 
     * @param aFlag
     *            <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    @Override
    public void setLastChangeUserIDNull(boolean aFlag)
    {
        if( aFlag && setAttributeValue(lastChangeUserIDAttribute,null) )
            onChange();
    }

    /**
     * Return the date of the last change.
     */
    @Override
    public Date getLastChangeDate()
    {
        // There is no default here: an unset date returns null, unlike the string getters.
        return (Date)getAttributeValue(lastChangeDateAttribute);
    }

    /**
     * Set the date of the last change.
     */
    @Override
    public void setLastChangeDate(Date aValue)
    {
        if( setAttributeValue(lastChangeDateAttribute,aValue) )
            onChange();
    }

    /**
     * Check whether the date of the last change is null.
     * 
     * @return If lastChangeDate is null, this method returns "true".
     */
    @Override
    public boolean getLastChangeDateNull()
    {
        return getAttributeValue(lastChangeDateAttribute) == null;
    }

    /**
     * Makes LastChangeDate null.
     * 
     * @param aFlag
     *            <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    @Override
    public void setLastChangeDateNull(boolean aFlag)
    {
        if( aFlag && setAttributeValue(lastChangeDateAttribute,null) )
            onChange();
    }

    /**
     * Returns the related ProductPO.
     */
    public ProductPO getProductPO()
    {
        return (ProductPO)getRelatedObject(ProductPORelation);
    }

    /**
     * Sets the related ProductPO.
     */
    public void setProductPO(ProductPO instance)
    {
        setRelatedObject(ProductPORelation,instance);
    }

    /**
     * The count, membership and iterator methods below all go through this relation; none of them
     * keeps its own copy.
     */
    public Collection<ProductApprovalPOAttributeValuePO> getAttributeValuePOs()
    {
        return getRelatedObjects(attributeValuePOsRelation);
    }

    public boolean isInAttributeValuePOs(ProductApprovalPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }

    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    public Iterator<ProductApprovalPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }

    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // An element of any other AttributeValue type makes this cast throw ClassCastException.
        return isInAttributeValuePOs((ProductApprovalPOAttributeValuePO)anElement);
    }

    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    @Override
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // Iterator<ProductApprovalPOAttributeValuePO> cannot be cast straight to
        // Iterator<AttributeValue> because generic types are invariant, so the cast goes through
        // Iterator<?> and is unchecked.
        return (Iterator<AttributeValue>)(Iterator<?>)createAttributeValuePOsIterator();
    }

    @Override
    public Product getProduct()
    {
        // Exposes the related ProductPO through the Product interface; whatever getProductPO
        // returns, including null, passes through unchanged.
        return (getProductPO());
    }

}
