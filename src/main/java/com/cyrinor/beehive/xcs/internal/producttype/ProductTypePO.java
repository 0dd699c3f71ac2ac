package com.cyrinor.beehive.xcs.internal.producttype;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.foundation.util.ConcatenationIterator;
import com.cyrinor.beehive.foundation.util.FilterIterator;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.xcs.capi.producttype.ProductAttribute;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;

import java.util.Collection;
import java.util.Iterator;

/**
 * The product type persistent object represents a product
 *  type. It has a name, a display name (localized), it can have a default product type flag
 *  and may be associated with an parent product type.
 *  <BR>
 *  A product type may posses a number of product attributes. The attributes of the
 *  parent product types are included when iterating over all product attributes.
 */
public class ProductTypePO extends ExtensibleObjectPO implements ProductType
{
    /** Holds the descriptor of the name attribute. */
    public static AttributeDescription nameAttribute = null;

    /** Holds the descriptor of the parentProductTypeID attribute. */
    public static AttributeDescription parentProductTypeIDAttribute = null;

    /** Holds the descriptor of the defaultFlag attribute. */
    public static AttributeDescription defaultFlagAttribute = null;

    /** Holds the descriptor of the productAttributePOs relation. */
    public static RelationDescription productAttributePOsRelation = null;

    /** Holds the descriptor of the childProductTypePOs relation. */
    public static RelationDescription childProductTypePOsRelation = null;

    /** Holds the descriptor of the parentProductTypePO relation. */
    public static RelationDescription parentProductTypePORelation = null;

    /** Holds the descriptor of the attributeValuePOs relation. */
    public static RelationDescription attributeValuePOsRelation = null;


    /**
     * The standard constructor. It calls {@link ExtensibleObjectPO#ExtensibleObjectPO(ORMObjectFactory, ORMObjectKey)} 
     * internally.
     * 
     * @param factory The ORM object factory.
     * @param key The primary key of the product type persistent object.
     */
    public ProductTypePO(ORMObjectFactory factory, ProductTypePOKey key)
    {
        // Every accessor below depends on the static descriptors, which stay null until a
        // ProductTypePOFactory has been constructed. Instances should therefore come from that
        // factory.
        super(factory, key);
    }


    /**
     * @return the name of this persistent object factory.
     */
    public String getFactoryName()
    {
        // This returns the runtime class name. For this exact class it equals
        // ProductTypePOFactory.FACTORY_NAME, but a subclass would report its own name.
        return this.getClass().getName();
    }


    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObjectInternalInterface#load()
     */
    public void load()
    {
        // Loading only re-reads the persistent state through refresh and adds no logic of its own.
        this.refresh();
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO#onChange()
     */
    public void onChange()
    {
        super.onChange();
    }


    /**
     * @see com.cyrinor.beehive.xcs.capi.producttype.ProductType#getName()
     */
    public String getName()
    {
        // An unset name is reported as an empty string, so this getter cannot tell an unset name
        // from an empty one.
        String value = (String)this.getAttributeValue(nameAttribute);
        return (value != null) ? value : "";
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.producttype.ProductType#setName(String)
     */
    public void setName(String aValue)
    {
        // onChange fires only when setAttributeValue reports a change, so storing the same name
        // again triggers nothing further.
        if (this.setAttributeValue(nameAttribute, aValue))
        {
            this.onChange();
        }
    }


    /**
     * @see com.cyrinor.beehive.xcs.capi.producttype.ProductType#getParentProductTypeID()
     */
    public String getParentProductTypeID()
    {
        // An unset parent ID also comes back as "". Use getParentProductTypeIDNull to tell a type
        // without a parent ID from one whose stored ID is empty.
        String value = (String)this.getAttributeValue(parentProductTypeIDAttribute);
        return (value != null) ? value : "";
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.producttype.ProductType#getParentProductTypeIDNull()
     */
    public boolean getParentProductTypeIDNull()
    {
        // This tests the raw stored value against null, before any substitution with "".
        return (this.getAttributeValue(parentProductTypeIDAttribute) == null);
    }


    /**
     * @see com.cyrinor.beehive.xcs.capi.producttype.ProductType#getDisplayName()
     */
    public String getDisplayName()
    {
        return this.getString("displayName");
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.producttype.ProductType#getDisplayName(LocaleInformation)
     */
    public String getDisplayName(LocaleInformation aLocale)
    {
        return this.getLocalizedString("displayName", aLocale);
    }


    /**
     * @see com.cyrinor.beehive.xcs.capi.producttype.ProductType#setDisplayName(String, LocaleInformation)
     */
    public void setDisplayName(String aDisplayName, LocaleInformation aLocale)
    {
        // Unlike the other setters, this calls onChange unconditionally, even when the localized
        // value is unchanged.
        this.putLocalizedString("displayName", aDisplayName, aLocale);
        this.onChange();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.producttype.ProductType#isDefault()
     */
    public boolean isDefault()
    {
        // An unset flag counts as false.
        Boolean value = (Boolean)this.getAttributeValue(defaultFlagAttribute);
        return (value != null) ? value.booleanValue() : false;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.producttype.ProductType#setDefault(boolean)
     */
    public void setDefault(boolean aFlag)
    {
        // The flag is boxed because the attribute stores objects. onChange follows only when the
        // stored value actually changed.
        if (this.setAttributeValue(defaultFlagAttribute, new Boolean(aFlag)))
        {
            this.onChange();
        }
    }


    /**
     * @return a collection of all product attribute instances that are contained in the <CODE>productAttributePOs</CODE> relation.
     *         Each modification to the collection is applied to the <CODE>productAttributePOs</CODE> relation directly.
     */
    @SuppressWarnings("unchecked")
    public Collection<ProductAttributePO> getProductAttributePOs()
    {
        return this.getRelatedObjects(productAttributePOsRelation);
    }

    /**
     * @return <CODE>true</CODE> if this object contains <CODE>anElement</CODE> in its <CODE>productAttributePOs</CODE> relation; 
     *         <CODE>false</CODE> otherwise.
     */
    public boolean isInProductAttributePOs(ProductAttributePO anElement)
    {
        return this.getProductAttributePOs().contains(anElement);
    }

    /**
     * @return the number of product attribute instances that are contained in the <CODE>productAttributePOs</CODE> relation.
     */
    public int getProductAttributePOsCount()
    {
        return this.getProductAttributePOs().size();
    }

    /**
     * @return an {@link java.util.Iterator Iterator} to the collection of product attribute instances that are contained in the <CODE>productAttributePOs</CODE> relation.
     */
    public Iterator<ProductAttributePO> createProductAttributePOsIterator()
    {
        return this.getProductAttributePOs().iterator();
    }


    /**
     * @return <CODE>true</CODE> if this object contains <CODE>anElement</CODE> in its <CODE>productAttributes</CODE> relation; 
     *         <CODE>false</CODE> otherwise.
     */
    public boolean isInProductAttributes(ProductAttribute anElement)
    {
        // The cast limits this to ProductAttributePO instances. Any other ProductAttribute
        // implementation raises ClassCastException, while null passes through the cast unchanged.
        return this.isInProductAttributePOs((ProductAttributePO)anElement);
    }

    /**
     * @return the number of product attribute instances that are contained in the <CODE>productAttributes</CODE> relation.
     */
    public int getProductAttributesCount()
    {
        return this.getProductAttributePOsCount();
    }

    /**
     * @return an {@link java.util.Iterator Iterator} to the collection of product attribute instances that are contained in the <CODE>productAttributes</CODE> relation.
     */
    @SuppressWarnings("unchecked")
    public Iterator<ProductAttribute> createProductAttributesIterator()
    {
        // Generic types are invariant, so the iterator is cast through the raw type. The elements
        // are the same ProductAttributePO objects, seen through the interface.
        return (Iterator<ProductAttribute>)(Iterator) this.createProductAttributePOsIterator();
    }


    /**
     * @return a collection of all product type instances that are contained in the <CODE>childProductTypePOs</CODE> relation.
     *         Each modification to the collection is applied to the <CODE>childProductTypePOs</CODE> relation directly.
     */
    @SuppressWarnings("unchecked")
    public Collection<ProductTypePO> getChildProductTypePOs()
    {
        return this.getRelatedObjects(childProductTypePOsRelation);
    }

    /**
     * @return <CODE>true</CODE> if this object contains <CODE>anElement</CODE> in its <CODE>childProductTypePOs</CODE> relation; 
     *         <CODE>false</CODE> otherwise.
     */
    public boolean isInChildProductTypePOs(ProductTypePO anElement)
    {
        return this.getChildProductTypePOs().contains(anElement);
    }

    /**
     * @return the number of product type instances that are contained in the <CODE>childProductTypePOs</CODE> relation.
     */
    public int getChildProductTypePOsCount()
    {
        return this.getChildProductTypePOs().size();
    }

    /**
     * @return an {@link java.util.Iterator Iterator} to the collection of product type instances that are contained in the <CODE>childProductTypePOs</CODE> relation.
     */
    public Iterator<ProductTypePO> createChildProductTypePOsIterator()
    {
        return this.getChildProductTypePOs().iterator();
    }

    /**
     * This method adds <CODE>instance</CODE> to the collection of product type instances that are contained in the <CODE>childProductTypePOs</CODE> relation.
     * 
     * @param instance the related object to be added to this object.
     */
    public void addToChildProductTypePOs(final ProductTypePO instance)
    {
        // Null is rejected here with an explicit message before it can reach the relation.
        if (instance == null)
        {
            throw new NullPointerException("ProductTypePO parameter is null.");
        }

        this.addToRelatedObjects(childProductTypePOsRelation, instance);
    }

    /**
     * This method removes <CODE>instance</CODE> from the collection of product type instances that are contained in the <CODE>childProductTypePOs</CODE> relation.
     * 
     * @param instance the related object to be removed from this object.
     */
    public void removeFromChildProductTypePOs(final ProductTypePO instance)
    {
        if (instance == null)
        {
            throw new NullPointerException("ProductTypePO parameter is null.");
        }

        this.removeFromRelatedObjects(childProductTypePOsRelation, instance);
    }


    /**
     * @return <CODE>true</CODE> if this object contains <CODE>anElement</CODE> in its <CODE>childProductTypes</CODE> relation; 
     *         <CODE>false</CODE> otherwise.
     */
    public boolean isInChildProductTypes(ProductType anElement)
    {
        // The cast fails with ClassCastException for ProductType implementations other than
        // ProductTypePO.
        return this.isInChildProductTypePOs((ProductTypePO)anElement);
    }

    /**
     * @return the number of product type instances that are contained in the <CODE>childProductTypes</CODE> relation.
     */
    public int getChildProductTypesCount()
    {
        return this.getChildProductTypePOsCount();
    }

    /**
     * @return an {@link java.util.Iterator Iterator} to the collection of product type instances that are contained in the <CODE>childProductTypes</CODE> relation.
     */
    @SuppressWarnings("unchecked")
    public Iterator<ProductType> createChildProductTypesIterator()
    {
        return (Iterator<ProductType>)(Iterator) this.createChildProductTypePOsIterator();
    }

    /**
     * This method adds the product type instance <CODE>instance</CODE> to the collection of product type instances
     * that are contained in the <CODE>childProductTypes</CODE> relation.
     * 
     * @param instance the related object to be added to this object.
     */
    public void addToChildProductTypes(ProductType instance)
    {
        // Implementations other than ProductTypePO fail at the cast. A null passes the cast and is
        // then rejected by addToChildProductTypePOs.
        this.addToChildProductTypePOs((ProductTypePO)instance);
    }

    /**
     * This method removes the product type instance <CODE>instance</CODE> from the collection of product type instances
     * that are contained in the <CODE>childProductTypes</CODE> relation.
     * 
     * @param instance the related object to be removed from this object.
     */
    public void removeFromChildProductTypes(ProductType instance)
    {
        this.removeFromChildProductTypePOs((ProductTypePO)instance);
    }


    /**
     * @return the {@link ProductTypePO} that is associated to this object via the <CODE>parentProductTypePO</CODE> relation.
     */
    public ProductTypePO getParentProductTypePO()
    {
        return (ProductTypePO)this.getRelatedObject(parentProductTypePORelation);
    }

    /**
     * This method associates the product type instance <CODE>instance</CODE> to this object via the <CODE>parentProductTypePO</CODE>  relation.
     * If an object is already associated to this object, that object is overwritten.
     * 
     * @param instance the related object to be associated to this object.
     */
    public void setParentProductTypePO(ProductTypePO instance)
    {
        this.setRelatedObject(parentProductTypePORelation, instance);
    }


    /**
     * @return a collection of all product type attribute value instances that are contained in the <CODE>attributeValuePOs</CODE> relation.
     *         Each modification to the collection is applied to the <CODE>attributeValuePOs</CODE> relation directly.
     */
    @SuppressWarnings("unchecked")
    public Collection<ProductTypePOAttributeValuePO> getAttributeValuePOs()
    {
        return this.getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * @return <CODE>true</CODE> if this object contains <CODE>anElement</CODE> in its <CODE>attributeValuePOs</CODE> relation; 
     *         <CODE>false</CODE> otherwise.
     */
    public boolean isInAttributeValuePOs(ProductTypePOAttributeValuePO anElement)
    {
        return this.getAttributeValuePOs().contains(anElement);
    }

    /**
     * @return the number of product type attribute value instances that are contained in the <CODE>attributeValuePOs</CODE> relation.
     */
    public int getAttributeValuePOsCount()
    {
        return this.getAttributeValuePOs().size();
    }

    /**
     * @return an {@link java.util.Iterator Iterator} to the collection of product type attribute value instances that are contained in the <CODE>attributeValuePOs</CODE> relation.
     */
    public Iterator<ProductTypePOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return this.getAttributeValuePOs().iterator();
    }


    /**
     * @return <CODE>true</CODE> if this object contains <CODE>anElement</CODE> in its <CODE>attributeValues</CODE> relation; 
     *         <CODE>false</CODE> otherwise.
     */
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // The cast fails with ClassCastException for attribute values of any other class.
        return this.isInAttributeValuePOs((ProductTypePOAttributeValuePO)anElement);
    }

    /**
     * @return the number of product type attribute value instances that are contained in the <CODE>attributeValues</CODE> relation.
     */
    public int getAttributeValuesCount()
    {
        return this.getAttributeValuePOsCount();
    }

    /**
     * @return an {@link java.util.Iterator Iterator} to the collection of product type attribute value instances that are contained in the <CODE>attributeValues</CODE> relation.
     */
    @SuppressWarnings("unchecked")
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        return (Iterator<AttributeValue>)(Iterator) this.createAttributeValuePOsIterator();
    }

    /**
     * @return the {@link ProductType} that is associated to this object via the <CODE>parentProductType</CODE> relation.
     */
    public ProductType getParentProductType()
    {
        return this.getParentProductTypePO();
    }

    /**
     * This method associates the product type CAPI instance <CODE>instance</CODE> to this object via the <CODE>parentProductType</CODE>  relation.
     * If an object is already associated to this object, that object is overwritten.
     * 
     * @param instance the related object to be associated to this object.
     */
    public void setParentProductType(ProductType instance)
    {
        // The instance must be a ProductTypePO, because the cast fails for other ProductType
        // implementations.
        this.setParentProductTypePO((ProductTypePO)instance);
    }


    /**
     * @see com.cyrinor.beehive.xcs.capi.producttype.ProductType#getProductAttribute(java.lang.String)
     */
    public ProductAttribute getProductAttribute(String attributeName)
    {
        // Only this type's own attributes are searched, not inherited ones. The first attribute
        // whose name matches wins, and null is returned when none matches.
        Iterator<ProductAttribute> pAIt = this.createProductAttributesIterator();
        while (pAIt.hasNext())
        {
            // The element is cast back to the PO class because the iterator is typed by the
            // interface.
            ProductAttributePO pa = (ProductAttributePO)pAIt.next();
            String paName = pa.getName();
            // Matching uses String.equals, so it is exact and case-sensitive.
            if (paName.equals(attributeName))
            {
                return pa;
            }
        }
        return null;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.producttype.ProductType#createChildProductTypesIterator(Domain)
     */
    public Iterator createChildProductTypesIterator(Domain domain)
    {
        // The domain must not be null, because its UUID is read before any child is examined.
        return new FilterIterator(this.createChildProductTypesIterator(), new ProductTypeFilterCondition(domain.getUUID()));
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.producttype.ProductType#createAllProductAttributesIterator()
     */
    public Iterator createAllProductAttributesIterator()
    {
        // Attributes are gathered recursively up the parent chain, with the parent's attributes
        // first. Example: grandparent A has 2, parent B has 1 and this type has 3; the result
        // yields 6 items, A's two, then B's one, then this type's three. Attributes with the same
        // name on different levels all appear.
        ProductTypePO parent = this.getParentProductTypePO();
        // A type recorded as its own parent would recurse without end. This check stops that
        // direct case and treats the type like one without a parent.
        if (parent == null || parent.getUUID().equals(this.getUUID()))
        {
            return createProductAttributesIterator();
        }
        else
        {
            ConcatenationIterator ci = new ConcatenationIterator();
            ci.addIterator(parent.createAllProductAttributesIterator());
            ci.addIterator(createProductAttributesIterator());
            return ci;
        }
    }

    /**
     * @see ProductType#createCustomProductAttributesIterator()
     */
    public Iterator createCustomProductAttributesIterator()
    {
        // Custom product attributes are selected from the full inherited list, not only from this
        // type's own attributes.
        return new FilterIterator(createAllProductAttributesIterator(), new CustomProductAttributesFilterCondition());
    }

    /**
     * @see ProductType#createCustomAttributesIterator()
     */
    public Iterator createCustomAttributesIterator()
    {
        // Custom attributes, by contrast, come from this type's own attribute values only; no
        // parent values are included.
        return new FilterIterator(createAttributeValuesIterator(), new ProductTypeCustomAttributesFilterCondition());
    }

}
