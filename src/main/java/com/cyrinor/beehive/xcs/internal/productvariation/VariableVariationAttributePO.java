package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.common.CloningException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

import java.util.Collection;
import java.util.Iterator;

/**
 * Object corresponding to class named <code>com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttribute</code>.<br>
 *
 * <B>Interface:</B><BR>
 * {@link com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute}
 *
 * <B>Factory:</B><BR>
 * {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOFactory}
 *
 */
public class VariableVariationAttributePO
    extends ExtensibleObjectPO
    implements com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute
{
    /**
     * Static description instance for attribute named <code>productMasterID</code>.
     */
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription productMasterIDAttribute = null;

    /**
     * Static description instance for attribute named <code>name</code>.
     */
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription nameAttribute = null;

    /**
     * Static description instance for attribute named <code>localizedFlag</code>.
     */
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription localizedFlagAttribute = null;

    /**
     * Static description instance for attribute named <code>valueType</code>.
     */
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription valueTypeAttribute = null;

    /**
     * Static description instance for attribute named <code>position</code>.
     */
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription positionAttribute = null;

    /**
     * Static description instance for attribute named <code>presentationOption</code>.
     */
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription presentationOptionAttribute = null;

    /**
     * Static description instance for attribute named <code>presentationProductAttributeName</code>.
     */
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription presentationProductAttributeNameAttribute = null;

    /**
     * Static description instance for relation named <code>productVariationValuePOs</code>.
     */
    static public com.cyrinor.beehive.orm.capi.description.RelationDescription productVariationValuePOsRelation = null;

    /**
     * Static description instance for relation named <code>productMasterPO</code>.
     */
    static public com.cyrinor.beehive.orm.capi.description.RelationDescription productMasterPORelation = null;

    /**
     * Static description instance for relation named <code>attributeValuePOs</code>.
     */
    static public com.cyrinor.beehive.orm.capi.description.RelationDescription attributeValuePOsRelation = null;

    /**
     * Constructor to be used by factories.
     * @param factory The ORMObjectFactory which is the owner of the newly created instance.
     * @param primaryKey The primary key of the newly created instance.
     */
    public VariableVariationAttributePO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory factory,VariableVariationAttributePOKey primaryKey)
    {
        // Instances come from VariableVariationAttributePOFactory through the persistence manager.
        // The static description fields above stay null until that factory's constructor has
        // assigned them, so no accessor here works before the factory exists.
        super(factory , primaryKey);
    }

    /**
     * Returns the factory name of this object type. The factory name is the class name of this object.
     */
    public String getFactoryName() {
        // Uses the runtime class, so a subclass reports its own name rather than the string held
        // in VariableVariationAttributePOFactory.FACTORY_NAME.
        return this.getClass().getName();
    }

    /**
     * Loads this object
     */
    public void load() {
        // Loading is the same as refreshing the persistent state.
        this.refresh();
    }

    /**
     * This method is called to notify that an object has changed.
     */
    @Override
    public void onChange() {
        // Every setter below ends up here, but only when it reports a change, so an override
        // placed here sees each effective change.
        super.onChange();

    }

    /**
     * Getter method for the product master ID
     *
     * @return the product master ID of this object
     */
    @Override
    public String getProductMasterID()
    {
        String value = (String)getAttributeValue(productMasterIDAttribute);
        // An unset product master ID is returned as "", so callers cannot tell unset from an empty
        // value. This class has no setter for it.
        return (value != null) ? value : "";
    }

    /**
     * Getter method for the name
     *
     * @return the name of this object
     */
    @Override
    public String getName()
    {
        String value = (String)getAttributeValue(nameAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Setter method for the name
     *
     * @param aValue the new value of the name
     */
    @Override
    public void setName(String aValue)
    {
        // onChange fires only when setAttributeValue returns true. Passing null clears the name,
        // and getName then returns "".
        if (setAttributeValue(nameAttribute,aValue))
        {
            onChange();
        }
    }

    /**
     * Getter method for the flag defining whether the name is a localizable resource key
     *
     * @return if {@code true} the name is a localizable resource key, if {@code false} the name is a normal name
     */
    @Override
    public boolean isLocalized()
    {
        Boolean value = (Boolean)getAttributeValue(localizedFlagAttribute);
        // An unset flag reads as false, the same as an explicit false.
        return (value != null) ? value.booleanValue() : false;
    }

    /**
     * Setter method for the flag defining whether the name is a localizable resource key
     *
     * @param aFlag if {@code true} the name is a localizable resource key, if {@code false} the name is a normal name
     */
    @Override
    public void setLocalized(boolean aFlag)
    {
        // The primitive is boxed because attribute values are stored as objects.
        if (setAttributeValue(localizedFlagAttribute,new Boolean(aFlag)))
        {
            onChange();
        }
    }

    /**
     * Getter method for the value type
     *
     * @return the value type of this object
     */
    @Override
    public int getValueType()
    {
        Integer value = (Integer)getAttributeValue(valueTypeAttribute);
        // An unset value type reads as 0. Use getValueTypeNull to tell unset apart from a stored
        // 0.
        return (value != null) ? value.intValue() : 0;
    }

    /**
     * Setter method for the value type
     *
     * @param aValue the new value of the value type
     */
    @Override
    public void setValueType(int aValue)
    {
        if (setAttributeValue(valueTypeAttribute,new Integer(aValue)))
        {
            onChange();
        }
    }

	/**
	 *
	 * Returns the <code>valueTypeNull</code> flag of this object.
	 *
	 */
	@Override
	public boolean getValueTypeNull()
	{
		// This checks the stored value directly, without the 0 fallback used by getValueType.
		return getAttributeValue(valueTypeAttribute) == null;
	}

	/**
	 *
	 * Sets the <code>valueTypeNull</code> flag of this object.
	 *
	 */
	@Override
	public void setValueTypeNull(boolean aFlag)
	{
        // Clears the stored value, after which getValueType returns 0 and getValueTypeNull returns
        // true.
        if (aFlag && setAttributeValue(valueTypeAttribute,null))
        {
            onChange();
        }
	}

    /**
     * Method is used to get string for displayName.
     *
     * @return The value of attribute
     */
    @Override
    public String getDisplayName() {
    	// The display name is kept as a localized string under the key displayName, not as a
    	// column attribute like name.
    	return getString("displayName");
    }

    /**
     * Method is used to get string for displayName.
     *
     * @param aLocale The locale information.
     * @return The value of attribute
     */
    @Override
    public String getDisplayName(com.cyrinor.beehive.core.capi.localization.LocaleInformation aLocale) {
    	return getLocalizedString("displayName", aLocale);
    }

    /**
     * Method is used to put string for displayName the string value of this object.
     *
     * @param aDisplayName The value of the new string for the attribute
     * @param aLocale The locale information of the new string for the attribute.
     */
    @Override
    public void setDisplayName(String aDisplayName,com.cyrinor.beehive.core.capi.localization.LocaleInformation aLocale) {
    	// Unlike the column setters, this calls onChange on every call, whether or not the string
    	// changed.
    	putLocalizedString("displayName", aDisplayName, aLocale);
	    this.onChange();
    }

    /**
     * Getter method for the position
     *
     * @return the position of this object
     */
    @Override
    public double getPosition()
    {
        Double value = (Double)getAttributeValue(positionAttribute);
        // An unset position reads as 0.0. Use getPositionNull to tell unset apart from a stored
        // 0.0.
        return (value != null) ? value.doubleValue() : 0.0;
    }

    /**
     * Setter method for the position
     *
     * @param aValue the new value of the position
     */
    @Override
    public void setPosition(double aValue)
    {
        // onChange fires only when setAttributeValue returns true.
        if (setAttributeValue(positionAttribute,new Double(aValue)))
        {
            onChange();
        }
    }

    /**
     *
     * Returns the <code>positionNull</code> flag of this object.
     *
     */
    @Override
    public boolean getPositionNull()
    {
        return getAttributeValue(positionAttribute) == null;
    }

    /**
     *
     * Sets the <code>positionNull</code> flag of this object.
     *
     */
    @Override
    public void setPositionNull(boolean aFlag)
    {
        // Once cleared, getPosition returns 0.0, so compareTo orders this object as if its
        // position were 0.0.
        if (aFlag && setAttributeValue(positionAttribute,null))
        {
            onChange();
        }
    }

	/**
	 *
	 * Returns <code>true</code>, if the position is <code>null</code>.
	 *
	 */
	public boolean isPositionNull()
	{
		// Same answer as getPositionNull.
		return getPositionNull();
	}

	/**
	 *
	 * Sets the value of position to <code>null</code>.
	 *
	 */
	public void setPositionNull()
	{
		// Clears the position.
		setPositionNull(true);
	}

	/**
	 *
	 * Returns <code>true</code>, if the position can be set to <code>null</code>; otherwise the method returns <code>false</code>.
	 *
	 */
	public boolean isPositionNullable()
	{
		// Always true, matching setPositionNull, which clears the stored value.
		return true;
	}


	/**
	 * Compares the position of this object with the position of the given object.
	 */
	public int compareTo(com.cyrinor.beehive.core.capi.util.Positionable o) {
        // Double.compare sorts NaN after every number and -0.0 before 0.0. Example: positions 1.5
        // and 2.0 give a negative result, and an unset position against -1.0 gives a positive one.
        // A null argument throws NullPointerException.
        return Double.compare(this.getPosition(),o.getPosition());
	}


    /**
     * Getter method for the presentationOption
     *
     * @return the presentationOption of this object
     */
    @Override
    public String getPresentationOption()
    {
        String value = (String)getAttributeValue(presentationOptionAttribute);
        // An unset presentation option is returned as "". Use getPresentationOptionNull to tell it
        // apart.
        return (value != null) ? value : "";
    }

    /**
     * Setter method for the presentationOption
     *
     * @param aValue the new value of the presentationOption
     */
    @Override
    public void setPresentationOption(String aValue)
    {
        if (setAttributeValue(presentationOptionAttribute,aValue))
        {
            onChange();
        }
    }

    /**
     *
     * Returns the <code>presentationOptionNull</code> flag of this object.
     *
     */
    @Override
    public boolean getPresentationOptionNull()
    {
        return getAttributeValue(presentationOptionAttribute) == null;
    }

    /**
     *
     * Sets the <code>presentationOptionNull</code> flag of this object.
     *
     */
    @Override
    public void setPresentationOptionNull(boolean aFlag)
    {
        // Clears the stored value, after which getPresentationOption returns "".
        if (aFlag && setAttributeValue(presentationOptionAttribute,null))
        {
            onChange();
        }
    }

    /**
     * Getter method for the presentationProductAttributeName
     *
     * @return the presentationProductAttributeName of this object
     */
    @Override
    public String getPresentationProductAttributeName()
    {
        String value = (String)getAttributeValue(presentationProductAttributeNameAttribute);
        // An unset name is returned as "". Use getPresentationProductAttributeNameNull to tell it
        // apart.
        return (value != null) ? value : "";
    }

    /**
     * Setter method for the presentationProductAttributeName
     *
     * @param aValue the new value of the presentationProductAttributeName
     */
    @Override
    public void setPresentationProductAttributeName(String aValue)
    {
        if (setAttributeValue(presentationProductAttributeNameAttribute,aValue))
        {
            onChange();
        }
    }

    /**
     *
     * Returns the <code>presentationProductAttributeNameNull</code> flag of this object.
     *
     */
    @Override
    public boolean getPresentationProductAttributeNameNull()
    {
        return getAttributeValue(presentationProductAttributeNameAttribute) == null;
    }

    /**
     *
     * Sets the <code>presentationProductAttributeNameNull</code> flag of this object.
     *
     */
    @Override
    public void setPresentationProductAttributeNameNull(boolean aFlag)
    {
        // Clears the stored value, after which getPresentationProductAttributeName returns "".
        if (aFlag && setAttributeValue(presentationProductAttributeNameAttribute,null))
        {
            onChange();
        }
    }

    /**
     *
     * Returns the {@link java.util.Collection} of related objects for relation named <code>productVariationValuePOs</code>.
     *
     * @return <code>Collection</code> of {@link com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationValuePO} related objects of type {@link com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationValuePO}.
     */
    public Collection<ProductVariationValuePO> getProductVariationValuePOs()
    {
        // Each of the helpers below fetches this relation again through this call.
        return getRelatedObjects(productVariationValuePOsRelation);
    }

    /**
     * Returns <code>true</code> if the given <code>ProductVariationValuePO</code> belongs to the <code>Collection</code> of related objects for relation
     * <code>productVariationValuePOs</code>. Returns <code>false</code> in any other case.
     *
     * @return <code>true</code> if the given <code>ProductVariationValuePO</code> belongs to the <code>Collection</code> of related objects.
     *
     * @param anElement <code>com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationValuePO</code> to be tested for membership.
     */
    public boolean isInProductVariationValuePOs(ProductVariationValuePO anElement)
    {
        return getProductVariationValuePOs().contains(anElement);
    }

    /**
     * Returns a count of related objects for relation <code>productVariationValuePOs</code>.
     *
     * @return The count of related objects for relation <code>productVariationValuePOs</code>.
     */
    public int getProductVariationValuePOsCount()
    {
        // The count is the size of the related collection, so it is 0 when no values exist.
        return getProductVariationValuePOs().size();
    }

    /**
     * Creates an <code>Iterator</code> for the <code>Collection</code> of related objects for relation <code>productVariationValuePOs</code>.
     *
     * @return <code>Iterator</code> for the <code>Collection</code> of related objects for relation <code>productVariationValuePOs</code.
     */
    @SuppressWarnings("unchecked")
    public Iterator<ProductVariationValuePO> createProductVariationValuePOsIterator()
    {
        return getProductVariationValuePOs().iterator();
    }

	/**
	 *
	 * Returns <code>true</code> if the given {@link com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue}
	 * belongs to the list of related objects; otherwise the method returns <code>false</code>.
	 *
	 * @param anElement Element to be tested for membership.
	 */
    @Override
    public boolean isInProductVariationValues(com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue anElement)
    {
        // Any ProductVariationValue that is not a ProductVariationValuePO throws
        // ClassCastException here. A null reference passes the cast and goes on to contains.
        return isInProductVariationValuePOs((ProductVariationValuePO) anElement);
    }

    /**
     * Returns a count of related objects for relation <code>productVariationValues</code>.
     *
     * @return The count of related objects for relation <code>productVariationValues</code>.
     */
    @Override
    public int getProductVariationValuesCount()
    {
        // Same count as getProductVariationValuePOsCount.
        return getProductVariationValuePOsCount();
    }

    /**
     * Creates an <code>Iterator</code> for the <code>List</code> of related objects for relation <code>productVariationValues</code>.
     *
     * @return <code>Iterator</code> for the <code>List</code> of related objects for relation <code>productVariationValues</code.
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Iterator<com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue> createProductVariationValuesIterator()
    {
        // Java generics are invariant, so the cast goes through the raw Iterator type. Erasure
        // means no element type is checked at this point.
        return (Iterator<com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue>) (Iterator) createProductVariationValuePOsIterator();
    }

    /**
     *
     * Returns the {@link com.cyrinor.beehive.xcs.internal.product.ProductPO} related object of type {@link com.cyrinor.beehive.xcs.internal.product.ProductPO} for relation named <code>productMasterPO</code>.
     *
     * @return object of type {@link com.cyrinor.beehive.xcs.internal.product.ProductPO} or <code>null</code> if the object does not exist.
     */
    public ProductPO getProductMasterPO()
    {
        // Returns null when no product master is related.
        return (ProductPO)getRelatedObject(productMasterPORelation);
    }

    /**
     *
     * Sets related {@link com.cyrinor.beehive.xcs.internal.product.ProductPO} object for relation named <code>productMasterPO</code>.
     *
     */
    public void setProductMasterPO(ProductPO instance)
    {
        // The relation is set directly. onChange is not called here.
        setRelatedObject(productMasterPORelation,instance);
    }

    /**
     *
     * Returns the {@link java.util.Collection} of related objects for relation named <code>attributeValuePOs</code>.
     *
     * @return <code>Collection</code> of {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO} related objects of type {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO}.
     */
    public Collection<VariableVariationAttributePOAttributeValuePO> getAttributeValuePOs()
    {
        // This is the relation the helpers below read. Each helper fetches it again.
        return getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * Returns <code>true</code> if the given <code>VariableVariationAttributePOAttributeValuePO</code> belongs to the <code>Collection</code> of related objects for relation
     * <code>attributeValuePOs</code>. Returns <code>false</code> in any other case.
     *
     * @return <code>true</code> if the given <code>VariableVariationAttributePOAttributeValuePO</code> belongs to the <code>Collection</code> of related objects.
     *
     * @param anElement <code>com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO</code> to be tested for membership.
     */
    public boolean isInAttributeValuePOs(VariableVariationAttributePOAttributeValuePO anElement)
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
        return getAttributeValuePOs().size();
    }

    /**
     * Creates an <code>Iterator</code> for the <code>Collection</code> of related objects for relation <code>attributeValuePOs</code>.
     *
     * @return <code>Iterator</code> for the <code>Collection</code> of related objects for relation <code>attributeValuePOs</code.
     */
    @SuppressWarnings("unchecked")
    public Iterator<VariableVariationAttributePOAttributeValuePO> createAttributeValuePOsIterator()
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
        // Any AttributeValue that is not a VariableVariationAttributePOAttributeValuePO throws
        // ClassCastException here.
        return isInAttributeValuePOs((VariableVariationAttributePOAttributeValuePO) anElement);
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
        // The cast goes through the raw type because Iterator of the PO type is not an Iterator of
        // AttributeValue.
        return (Iterator<AttributeValue>) (Iterator) createAttributeValuePOsIterator();
    }

    /**
     * Fills new instance of the same class with properties of this instance.
     *
     * @param theClone The new instance.
     */
    public void copyInto(VariableVariationAttributePO theClone)
    {
        try
        {
            // The checked CloningException is rethrown as SystemException. SystemException must be
            // unchecked, since this method declares no exception.
            super.copyInto(theClone);
        }
        catch (CloningException cex)
        {
            throw new SystemException(cex);
        }
    }

	@Override
	public Product getProductMaster() {
		// Returned as Product, so the result is null when no master is related.
		return this.getProductMasterPO();
	}

	@Override
	public void setProductMaster(Product instance) {
		// Any Product that is not a ProductPO throws ClassCastException. A null reference passes
		// the cast.
		this.setProductMasterPO((ProductPO) instance);
	}
}
