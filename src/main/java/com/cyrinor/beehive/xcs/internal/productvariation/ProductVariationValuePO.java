package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;
import com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute;

import java.util.Iterator;

/**
 * The variation attribute values of the product variation value "aggregate". They represent a combination of values (linked to
 * the VariableVariationAttribute). One or more product variation assignments will share the same values.
 */
public class ProductVariationValuePO extends com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO implements com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue
{
    /**
     * The attribute for the variable variation attribute ID.
     */
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription variableVariationAttributeIDAttribute = null;

    /**
     * The variable variation attribute value category.
     */
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription variableVariationAttributePORelation = null;

    /**
     * The relation for the product variation assignments.
     */
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription productVariationAssignmentsRelation = null;

    /**
     * The relation for the attribute values.
     */
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription attributeValuePOsRelation = null;

    /**
     * The constructor of the persistent object.
     *
     * @param aFactory
     *            the associated factory
     * @param aKey
     *            the object's primary key
     */
    public ProductVariationValuePO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory aFactory, ProductVariationValuePOKey aKey)
    {
        // The static descriptors above are null until they are assigned. Every accessor below
        // reads through them.
        super(aFactory, aKey);
    }

    /**
     * Gets the factory name for the persistent object.
     */
    public String getFactoryName()
    {
        // Uses the runtime class, so a subclass reports its own name rather than this class's.
        return this.getClass().getName();
    }

    /**
     * The method is called when the persistent object is loaded from the repository.
     */
    public void load()
    {
        // Loading re-reads the persistent state through refresh.
        refresh();
    }

    /**
     * This method is called when the persistent object is changed.
     */
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Gets the ID of the Variable Variation Attribute, the variation attribute it is assigned to.
     *
     * @return the ID of the variable variation attribute
     */
    public String getVariableVariationAttributeID()
    {
        String val = (String)getAttributeValue(variableVariationAttributeIDAttribute);
        // Null is reported as an empty string. Use getVariableVariationAttributeIDNull to tell an
        // unset ID from an empty one.
        return val != null? val:""; //$NON-NLS-1$
    }

    /**
     * Checks if variable variation attribute ID is not set.
     *
     * @return flag if variable variation attribute ID is not set
     */
    public boolean getVariableVariationAttributeIDNull()
    {
        return getAttributeValue(variableVariationAttributeIDAttribute) == null;
    }

    /**
     * Gets the variable variation attribute value category this value refers to.
     *
     * @return variable variation attribute value category this value refers to
     */
    public VariableVariationAttributePO getVariableVariationAttributePO()
    {
        return (VariableVariationAttributePO)getRelatedObject(variableVariationAttributePORelation);
    }

    /**
     * Sets the variable variation attribute value category this value refers to.
     */
    public void setVariableVariationAttributePO(VariableVariationAttributePO aValue)
    {
        setRelatedObject(variableVariationAttributePORelation, aValue);
    }

    /**
     * The get method associated with the productVariationAssignments relation.
     *
     * @return Collection all product variation assignments to the current value.
     */
    public java.util.Collection<ProductVariationAssignmentPO> getProductVariationAssignments()
    {
        return getRelatedObjects(productVariationAssignmentsRelation);
    }

    /**
     * The method tests whether the parameter is an element or not for the persistent relation.
     *
     * @return true - the aElement belongs to the container of objects
     */
    public boolean isInProductVariationAssignments(ProductVariationAssignmentPO anElement)
    {
        // The relation is fetched again on each call, so membership, count and iterator all
        // reflect the current state.
        java.util.Collection<ProductVariationAssignmentPO> theCollection = getProductVariationAssignments();
        return theCollection.contains(anElement);
    }

    /**
     * The method returns a number of elements for the persistent relation.
     *
     * @return the number of elements belonging to the persistent relation
     */
    public int getProductVariationAssignmentsCount()
    {
        java.util.Collection<ProductVariationAssignmentPO> theCollection = getProductVariationAssignments();
        return theCollection.size();
    }

    /**
     * The method creates the iterator for the container of objects associated to the object.
     *
     * @return java.util.Iterator the iterator used to traverse the collection of objects.
     */
    public java.util.Iterator<ProductVariationAssignmentPO> createProductVariationAssignmentsIterator()
    {
        java.util.Collection<ProductVariationAssignmentPO> theCollection = getProductVariationAssignments();
        return theCollection.iterator();
    }

    /**
     * The get method associated with the attributeValuePOs relation.
     *
     * @return Collection All attribute values assigned to this product variation value.
     */
    public java.util.Collection<ProductVariationValuePOAttributeValuePO> getAttributeValuePOs()
    {
        return getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * The method tests whether the parameter is an element or not for the persistent relation.
     *
     * @return true - the aElement belongs to the container of objects
     */
    public boolean isInAttributeValuePOs(ProductVariationValuePOAttributeValuePO anElement)
    {
        java.util.Collection<ProductVariationValuePOAttributeValuePO> theCollection = getAttributeValuePOs();
        return theCollection.contains(anElement);
    }

    /**
     * The method returns a number of elements for the persistent relation.
     *
     * @return the number of elements belonging to the persistent relation
     */
    public int getAttributeValuePOsCount()
    {
        java.util.Collection<ProductVariationValuePOAttributeValuePO> theCollection = getAttributeValuePOs();
        return theCollection.size();
    }

    /**
     * The method creates the iterator for the container of objects associated to the object.
     *
     * @return java.util.Iterator the iterator used to traverse the collection of objects.
     */
    public java.util.Iterator<ProductVariationValuePOAttributeValuePO> createAttributeValuePOsIterator()
    {
        java.util.Collection<ProductVariationValuePOAttributeValuePO> theCollection = getAttributeValuePOs();
        return theCollection.iterator();
    }

    /**
     * The method tests whether the parameter is an element or not for the persistent relation.
     *
     * @return true - the aElement belongs to the container of objects
     */
    public boolean isInAttributeValues(com.cyrinor.beehive.core.capi.domain.AttributeValue anElement)
    {
        // An AttributeValue of any other class throws ClassCastException here.
        return isInAttributeValuePOs((ProductVariationValuePOAttributeValuePO)anElement);
    }

    /**
     * The method returns a number of elements for the persistent relation.
     *
     * @return the number of elements belonging to the persistent relation
     */
    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    /**
     * The method creates the iterator for the container of objects associated to the object.
     *
     * @return java.util.Iterator the iterator used to traverse the collection of objects.
     */
    public java.util.Iterator<com.cyrinor.beehive.core.capi.domain.AttributeValue> createAttributeValuesIterator()
    {
        // Generic types are invariant, so the subclass iterator is cast through the raw Iterator.
        // The elements themselves are unchanged.
        return (java.util.Iterator<com.cyrinor.beehive.core.capi.domain.AttributeValue>)(java.util.Iterator)createAttributeValuePOsIterator();
    }

    /**
     * Gets the variable variation attribute.
     *
     * @return the variable variation attribute
     */
    public VariableVariationAttribute getVariableVariationAttribute()
    {
        return getVariableVariationAttributePO();
    }

    /**
     * Sets the variable variation attribute.
     */
    public void setVariableVariationAttribute(VariableVariationAttribute aValue)
    {
        // Only VariableVariationAttributePO instances are accepted. Other implementations throw
        // ClassCastException.
        setVariableVariationAttributePO((VariableVariationAttributePO)aValue);
    }

    /**
     * Tests if answer is element of productVariationAssignments.
     *
     * @return true if answer is element of productVariationAssignments
     */
    public boolean isInProductVariationAssignments(ProductVariationAssignment anElement)
    {
        // Same cast rule: the argument must be a ProductVariationAssignmentPO.
        return isInProductVariationAssignments((ProductVariationAssignmentPO)anElement);
    }

    /**
     * Gets the name of the variable variation attribute this value refers to.
     *
     * @return name of the variable variation attribute
     */
    public String getName()
    {
        // Name, value type and localization all come from the related variable variation
        // attribute. If that relation yields null, these calls throw NullPointerException.
        return getVariableVariationAttribute().getName();
    }

    /**
     * Returns the type of the value object.
     */
    public int getValueType()
    {
        return getVariableVariationAttribute().getValueType();
    }

    /**
     * Returns the localize status
     */
    public boolean isLocalized()
    {
        return getVariableVariationAttribute().isLocalized();
    }

    /**
     * Gets the value of this product variation attribute.
     *
     * @return Value of this product variation attribute
     *
     */
    public Object getVariationValue()
    {
        // The value is stored as an ordinary attribute under the variable variation attribute's
        // name. That is also the only name the put methods accept.
        return getAttribute(getName());
    }

    /**
     * Gets a localized value for a product variation attribute for the given LocaleID.
     *
     * @param locale the locale info identifying the locale to be used
     * @return localized value
     */
    public Object getLocalizedVariationValue(LocaleInformation locale)
    {
        // Same name lookup, resolved for the given locale.
        return getLocalizedAttribute(getName(), locale);
    }

    /**
     * Gets the number of linked product variation objects.
     *
     * @return number of product variation objects
     */
    @Override
    public int getProductVariationsCount()
    {
        // Loads one variation per assignment, so the cost grows with the number of assignments.
        // The result equals the assignment count.
        int counter = 0;
        // The loop checks with hasNext. The it.next() in the update part advances to the next
        // assignment.
        for (Iterator it=createProductVariationsIterator(); it.hasNext(); it.next())
        {
            counter++;
        }
        return counter;
    }

    /**
     * Tests if a {@link ProductVariation} is element of the ProductVariations
     *
     * @param anElement the given product variation
     *
     * @return true if answer is element of ProductVariations, false otherwise
     */
    @Override
    public boolean isInProductVariations(ProductVariation anElement)
    {
        for (Iterator it=createProductVariationsIterator(); it.hasNext();)
        {
            ProductVariation pv = (ProductVariation) it.next();
            // Membership is decided by UUID, not identity, so a separately loaded copy still
            // matches. A null anElement throws NullPointerException.
            if (pv.getUUID().equals(anElement.getUUID()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The method creates the iterator for the container of objects associated to the object.
     *
     * @return java.util.Iterator the iterator used to traverse the collection of objects.
     */
    @Override
    public Iterator createProductVariationsIterator()
    {
        // Each call wraps a fresh assignments iterator, so separate iterations do not affect each
        // other.
        return new ProductVariationValuePO.ProductVariationsIterator(createProductVariationAssignmentsIterator());
    }

    /**
     * Represents an iterator for all product variation objects for the given product variation value. It wraps the variation
     * collection iterator of the product variation assignments.
     */
    private class ProductVariationsIterator implements Iterator
    {

        /**
         * An iterator for all product variation assignment PO's of this {@link ProductVariationValuePO}.
         */
        private Iterator iterator = null;

        /**
         * Creates a new instance of this iterator wrapping the given assignments iterator.
         *
         * @param assignmentsIterator an iterator for all product variation assignments.
         */
        public ProductVariationsIterator(Iterator assignmentsIterator)
        {
            // The wrapped iterator is shared with no one else; only next and remove move or
            // change it.
            iterator = assignmentsIterator;
        }

        /*
         * (non-Javadoc)
         * @see java.util.Iterator#hasNext()
         */
        public boolean hasNext()
        {
            // Only checks whether a further assignment exists; it does not move the iterator.
            return iterator.hasNext();
        }

        /*
         * (non-Javadoc)
         * @see java.util.Iterator#next()
         */
        public Object next()
        {
            // Takes the next assignment and returns its variation. At the end the wrapped iterator
            // throws NoSuchElementException.
            ProductVariationAssignment pv = (ProductVariationAssignment) iterator.next();
            return pv.getProductVariation();
        }

        /*
         * (non-Javadoc)
         * @see java.util.Iterator#remove()
         */
        public void remove()
        {
            // Removes the current assignment from the underlying collection; the variation itself
            // is not removed.
            iterator.remove();
        }
    }

    /**
     * Sets the given integer value to the attribute. ProductVariationValue has only one attribute, thus there can be only one
     * name - the String returned by {@link #getName()} method.
     *
     * @param attributeName the name of the attribute to be set
     * @param attributeValue the attribute value to be set
     */
    @Override
    public void putInteger(String attributeName, Integer attributeValue)
    {
        // Names other than getName() are dropped without error. A null name is dropped too,
        // because String.equals(null) is false.
        if (canAddAttribute(attributeName))
        {
            super.putInteger(attributeName, attributeValue);
        }
    }

    /**
     * Sets the given integer value localized to the attribute. In this case, the localization is independent from the locale
     * parameter.
     *
     * @param attributeName the name of the attribute to be set
     * @param attributeValue the attribute value to be set
     * @param aLocale the locale information which cannot be null
     * @see #putInteger(String, Integer)
     */
    @Override
    public void putLocalizedInteger(String attributeName, Integer attributeValue, LocaleInformation aLocale)
    {
        // Only the name is checked. The locale is passed on unchanged.
        if (canAddAttribute(attributeName))
        {
            super.putLocalizedInteger(attributeName, attributeValue, aLocale);
        }
    }

    /**
     * Sets the given String value to the attribute. ProductVariationValue has only one attribute, thus there can be only one
     * name - the String returned by {@link #getName()} method.
     *
     * @param attributeName the name of the attribute to be set
     * @param attributeValue the attribute value to be set
     */
    @Override
    public void putString(String attributeName, String attributeValue)
    {
        if (canAddAttribute(attributeName))
        {
            super.putString(attributeName, attributeValue);
        }
    }

    /**
     * Sets the given String value localized to the attribute. In this case, the localization is independent from the locale
     * parameter.
     *
     * @param attributeName the name of the attribute to be set
     * @param attributeValue the attribute value to be set
     * @param locale information. This Parameter can not be null
     */
    @Override
    public void putLocalizedString(String attributeName, String attributeValue, LocaleInformation locale)
    {
        // The same single-name rule applies to every typed and localized put.
        if (canAddAttribute(attributeName))
        {
            super.putLocalizedString(attributeName, attributeValue, locale);
        }
    }

    /**
     * Sets the given double value to the attribute. ProductVariationValue has only one attribute, thus there can be only one
     * name - the String returned by {@link #getName()} method.
     *
     * @param attributeName the name of the attribute to be set
     * @param attributeValue the attribute value to be set
     */
    @Override
    public void putDouble(String attributeName, Double attributeValue)
    {
        if (canAddAttribute(attributeName))
        {
            super.putDouble(attributeName, attributeValue);
        }
    }

    /**
     * Sets the given double value localized to the attribute. In this case, the localization is independent from the locale
     * parameter.
     *
     * @param attributeName the name of the attribute to be set
     * @param attributeValue the attribute value to be set
     * @param aLocale information. This Parameter can not be null
     */
    @Override
    public void putLocalizedDouble(String attributeName, Double attributeValue, LocaleInformation aLocale)
    {
        if (canAddAttribute(attributeName))
        {
            super.putLocalizedDouble(attributeName, attributeValue, aLocale);
        }
    }

    /**
     * Checks that the given attribute name is the name of this value's variable variation attribute.
     */
    private boolean canAddAttribute(final String attributeName)
    {
        // getName() is evaluated on every put, so the check follows the currently related variable
        // variation attribute.
        if (getName().equals(attributeName))
        {
            return true;
        }
        return false;
    }
}
