package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.foundation.util.FilterIterator;
import com.cyrinor.beehive.xcs.internal.product.ProductAttributeEnumerationPO;

import java.util.Collection;
import java.util.Iterator;

/**
 * Object corresponding to class named <code>com.cyrinor.beehive.xcs.internal.productvariation.VariationType</code>.<br>
 *
 * <B>Interface:</B><BR>
 * {@link com.cyrinor.beehive.xcs.capi.productvariation.VariationType}
 *
 */
public class VariationTypePO
    extends ProductAttributeEnumerationPO
    implements com.cyrinor.beehive.xcs.capi.productvariation.VariationType
{
    /**
     * Static description instance for attribute named <code>attributeName</code>.
     */
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription attributeNameAttribute = null;

    /**
     * Static description instance for relation named <code>attributeValuePOs</code>.
     */
    static public com.cyrinor.beehive.orm.capi.description.RelationDescription attributeValuePOsRelation = null;

    /**
     * Constructor to be used by factories.
     * @param factory The ORMObjectFactory which is the owner of the newly created instance.
     * @param primaryKey The primary key of the newly created instance.
     */
    public VariationTypePO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory factory,VariationTypePOKey primaryKey)
    {
        // The static descriptions above stay null until they are assigned elsewhere, and accessors
        // rely on them.
        super(factory , primaryKey);
    }

    /**
     * Returns the factory name of this object type. The factory name is the class name of this object.
     */
    @Override
    public String getFactoryName() {
        // Reports the runtime class name, so a subclass reports its own.
        return this.getClass().getName();
    }

    /**
     * Loads this object
     */
    @Override
    public void load() {
        this.refresh();
    }

    /**
     * This method is called to notify that an object has changed.
     */
    @Override
    public void onChange() {
        super.onChange();

    }

    /**
     * Getter method for the attribute name
     *
     * @return the attribute name of this object
     */
    @Override
    public String getAttributeName()
    {
        String value = (String)getAttributeValue(attributeNameAttribute);
        // An unset attribute name is returned as "". Use getAttributeNameNull to tell it apart.
        return (value != null) ? value : "";
    }

    /**
     * Setter method for the attribute name
     *
     * @param aValue the new value of the attribute name
     */
    @Override
    public void setAttributeName(String aValue)
    {
        // onChange fires only when setAttributeValue returns true.
        if (setAttributeValue(attributeNameAttribute,aValue))
        {
            onChange();
        }
    }

    /**
     *
     * Returns the <code>attributeNameNull</code> flag of this object.
     *
     */
    public boolean getAttributeNameNull()
    {
        return getAttributeValue(attributeNameAttribute) == null;
    }

    /**
     *
     * Sets the <code>attributeNameNull</code> flag of this object.
     *
     */
    public void setAttributeNameNull(boolean aFlag)
    {
        // Clears the stored value, after which getAttributeName returns "".
        if (aFlag && setAttributeValue(attributeNameAttribute,null))
        {
            onChange();
        }
    }

    /**
     *
     * Returns the {@link java.util.Collection} of related objects for relation named <code>attributeValuePOs</code>.
     *
     * @return <code>Collection</code> of {@link com.cyrinor.beehive.xcs.internal.productvariation.VariationTypePOAttributeValuePO} related objects of type {@link com.cyrinor.beehive.xcs.internal.productvariation.VariationTypePOAttributeValuePO}.
     */
    public Collection<VariationTypePOAttributeValuePO> getAttributeValuePOs()
    {
        return getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * Returns <code>true</code> if the given <code>VariationTypePOAttributeValuePO</code> belongs to the <code>Collection</code> of related objects for relation
     * <code>attributeValuePOs</code>. Returns <code>false</code> in any other case.
     *
     * @return <code>true</code> if the given <code>VariationTypePOAttributeValuePO</code> belongs to the <code>Collection</code> of related objects.
     *
     * @param anElement <code>com.cyrinor.beehive.xcs.internal.productvariation.VariationTypePOAttributeValuePO</code> to be tested for membership.
     */
    public boolean isInAttributeValuePOs(VariationTypePOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }

    /**
     * Returns a count of related objects for relation <code>attributeValuePOs</code>.
     *
     * @return The count of related objects for relation <code>attributeValuePOs</code>.
     */
    public int getAttributeValuePOsCount()
    {
        // The count is the size of the related collection, so it is 0 when no values exist.
        return getAttributeValuePOs().size();
    }

    /**
     * Creates an <code>Iterator</code> for the <code>Collection</code> of related objects for relation <code>attributeValuePOs</code>.
     *
     * @return <code>Iterator</code> for the <code>Collection</code> of related objects for relation <code>attributeValuePOs</code.
     */
    @SuppressWarnings("unchecked")
    public Iterator<VariationTypePOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }

	/**
	 *
	 * Returns <code>true</code> if the given {@link com.cyrinor.beehive.core.capi.domain.AttributeValue}
	 * belongs to the list of related objects; otherwise the method returns <code>false</code>.
	 *
	 * @param anElement Element to be tested for membership.
	 */
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // Any AttributeValue that is not a VariationTypePOAttributeValuePO throws
        // ClassCastException here.
        return isInAttributeValuePOs((VariationTypePOAttributeValuePO) anElement);
    }

    /**
     * Returns a count of related objects for relation <code>attributeValues</code>.
     *
     * @return The count of related objects for relation <code>attributeValues</code>.
     */
    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    /**
     * Creates an <code>Iterator</code> for the <code>List</code> of related objects for relation <code>attributeValues</code>.
     *
     * @return <code>Iterator</code> for the <code>List</code> of related objects for relation <code>attributeValues</code.
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // The cast goes through the raw type because generics are invariant. Erasure leaves the
        // elements unchecked here.
        return (Iterator<AttributeValue>) (Iterator) createAttributeValuePOsIterator();
    }

	/**
	 *
	 * Creates an {@link java.util.Iterator} for custom attributes of this object.
	 *
	 * @return <code>Iterator</code> for custom attributes.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Iterator createCustomAttributesIterator() {
		// Values named displayName or enumerationValues, and anything that is not an
		// AttributeValue, never appear among custom attributes.
		return new FilterIterator(this.createAttributeValuesIterator(), new VariationTypeCustomAttributesFilterCondition());
	}

}
