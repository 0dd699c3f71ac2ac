package com.cyrinor.beehive.xcs.internal.producttype;

import com.cyrinor.beehive.core.capi.common.CloningException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.xcs.capi.producttype.ProductAttribute;
import com.cyrinor.beehive.xcs.capi.producttype.ProductAttributeConstants;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;
import com.cyrinor.beehive.xcs.internal.product.ProductAttributeEnumerationPO;

import java.util.Collection;
import java.util.Iterator;

/**
 * Persistent product attribute definition. Unit and default value are not columns; they are kept
 * in the attribute container under the keys "unit" and "defaultValue".
 */
public class ProductAttributePO extends ProductAttributeEnumerationPO
		implements ProductAttribute, ProductAttributeConstants {

	/**
	 * These descriptions stay null until they are assigned from outside this class. The accessors
	 * that use them depend on that happening before first use.
	 */
	public static AttributeDescription productTypeIDAttribute = null;

    public static AttributeDescription orderRequiredFlagAttribute = null;

    public static AttributeDescription enumerationFlagAttribute = null;

	public static RelationDescription productTypePORelation = null;

	public static RelationDescription attributeValuePOsRelation = null;
	
	/**
	* Constructor of the product attribute class
	* @param factory the factory that created this object 
	* @param key the primary key of this object 
	*/
	public ProductAttributePO(ORMObjectFactory factory, ProductAttributePOKey key) {
		super(factory, key);
	}

	/**
	* Gets the name of the factory class, that created this object
	* @see com.cyrinor.beehive.orm.capi.common.ORMObject#getFactoryName()
	*/
	public String getFactoryName() {
		// Reports the runtime class name, so a subclass reports its own name instead of this one.
		return this.getClass().getName();
	}
	
	/**
	* Explicitly initiates a load of this ORMObject.
	*/
	public void load() {
		// Loading is done by refreshing the object from the store.
		refresh();
	}
	
	@Override
	public void onChange() {
		// Only delegates. It is the single point that every change-reporting setter here goes
		// through.
		super.onChange();
	}
	
	/**
	* Gets the product type ID of this product attribute. May only be NULL if this is the definition reference of the product attribute.
	*/
	public String getProductTypeID() {
		String value = (String) getAttributeValue(productTypeIDAttribute);
		// A NULL column is returned as "". Use getProductTypeIDNull to recognise the definition
		// reference.
		return (value != null) ? value : "";
	}
	/**
	* Returns <code>true</code> if ProductTypeID is NULL (SQL term NULL) and
	* <code>false</code> otherwise.
	*/
	public boolean getProductTypeIDNull() {
		return (getAttributeValue(productTypeIDAttribute) == null);
	}
	
	/**
	* Returns whether the attribute value must not be NULL (SQL term NULL for localized values these terms are applied per locale of the attributevalue)
	*/
	public boolean isOrderRequired() {
		Boolean value = (Boolean) getAttributeValue(orderRequiredFlagAttribute);
		// A NULL flag reads as false.
		return (value != null) ? value.booleanValue() : false;
	}
    /**
    * Sets whether the attribute value must not be NULL (SQL term NULL for localized values these terms are applied per locale of the attributevalue)
    */
    public void setOrderRequired(boolean aFlag) {
        // onChange fires only when setAttributeValue reports a change, so setting the current
        // value again is silent.
        if (setAttributeValue(orderRequiredFlagAttribute, new Boolean(aFlag)))
        {
            onChange();
        }
    }

	/**
    * Returns whether the attribute is set as an enumeration attribute or not.
    */
	 public boolean isEnumeration() {
		Boolean value = (Boolean) getAttributeValue(enumerationFlagAttribute);
		// A NULL flag reads as false.
		return (value != null) ? value.booleanValue() : false;
	}
	/**
	* Sets whether the attribute can have only values from enumeration.
	*/
	public void setEnumeration(boolean aFlag) {
		if (setAttributeValue(enumerationFlagAttribute, new Boolean(aFlag)))
		{
			onChange();
		}
	}

	/**
	* Gets the unit of measurement of this product attribute. The unit is 
	* only available for some value types. The value type names this product 
	* attribute is based on subsequently contain the unit of measure, if 
	* applicable. Without a value in this attribute, the product attribute 
	* definition cannot be completely interpreted.
	*/
	public String getUnit() {
		// Reads "unit" without a locale, while setUnit(String) writes it for the lead locale only.
		return getString("unit");
	}
	
	/**
	* Gets the value of this localizable attribute and the specified locale.
	* @param aLocale locale for which text is desired
	*/
	public String getUnit(LocaleInformation aLocale) {
		return getLocalizedString("unit", aLocale);
	}

	/**
	* Sets the unit of measurement of this product attribute. The unit is 
	* only available for some value types. The value type names this product 
	* attribute is based on subsequently contain the unit of measure, if 
	* applicable. Without a value in this attribute, the product attribute 
	* definition cannot be completely interpreted.
	* @param aUnit new value of the attribute
	* @param aLocale locale for which text is to be set
	*/
	public void setUnit(String aUnit, LocaleInformation aLocale) {
		putLocalizedString("unit", aUnit, aLocale);
		// Unlike the flag setters, this always calls onChange, even when the value is unchanged.
		onChange();
	}

	public ProductTypePO getProductTypePO() {
		return (ProductTypePO) getRelatedObject(productTypePORelation);
	}
	/**
	* Sets the product type the product attribute is related to
	*/
	public void setProductTypePO(ProductTypePO instance) {
		// The relation is set without calling onChange.
		setRelatedObject(productTypePORelation, instance);
	}
	
	/**
	* Gets the list of all attribute values assigned to this attribute.
	*/
	public Collection<ProductAttributePOAttributeValuePO> getAttributeValuePOs() {
		// Each call reads the relation again; the helpers below do not keep the collection.
		return getRelatedObjects(attributeValuePOsRelation);
	}
	/**
	* Returns true if the given element is within the
	* relation, otherwise false.
	*/
	public boolean isInAttributeValuePOs(ProductAttributePOAttributeValuePO anElement) {
		return getAttributeValuePOs().contains( anElement );
	}
	/**
	* Returns the number of elements within this relation.
	*/
	public int getAttributeValuePOsCount() {
		return getAttributeValuePOs().size();
	}
	/**
	* Creates an iterator over all elements within this relation.
	*/
	public Iterator<ProductAttributePOAttributeValuePO> createAttributeValuePOsIterator() {
		return getAttributeValuePOs().iterator();
	}

	/**
	* Returns true if the given element is within the
	* relation, otherwise false.
	*/
	public boolean isInAttributeValues(AttributeValue anElement) {
		// Only ProductAttributePOAttributeValuePO is accepted; any other AttributeValue
		// implementation throws ClassCastException.
		return isInAttributeValuePOs((ProductAttributePOAttributeValuePO)anElement);
	}
	/**
	* Returns the number of elements within this relation.
	*/
	public int getAttributeValuesCount() {
		return getAttributeValuePOsCount();
	}
	/**
	* Creates an iterator over all elements within this relation.
	*/
	@SuppressWarnings("unchecked")
	public Iterator<AttributeValue> createAttributeValuesIterator() {
		// The raw cast only widens the element type. It relies on every related object being
		// usable as an AttributeValue.
		return (Iterator)createAttributeValuePOsIterator();
	}
	
	/**
	* Implementation for PO-type interface
	*/
	public ProductType getProductType() {
		// The cast assumes the related object is a ProductType.
		return (ProductType) getProductTypePO();
	}
	/**
	* Implementation for PO-type interface
	*/
	public void setProductType(ProductType instance) {
		// A ProductType that is not a ProductTypePO throws ClassCastException.
		setProductTypePO((ProductTypePO)instance);
	}
	
    @Override
	public void init ()
    {
        // Only delegates to the inherited init.
        super.init();
    }


	/**
     * Sets an attribute with a new <code>Integer</code> value.
     * </P>If <code>attributeValue</code> is null then the attribute's value
     * will be set to null.
     * </P>If the attribute value <code>attributeValue</code> is a different
     * <code>Java</code> object than the previous attribute value, the latter
     * one will be removed.
     * </P>The <code>AttributeType</code> of the <code>AttributeContainer</code>
     * will be remembered.
     *
     * @param attributeValue to be set
     *
     * @see #removeAttribute(Object)
     *      if attributeValue is not set for the alternative locale
     * @see #getDefaultValue()
     */
    public void setDefaultIntegerValue(Integer attributeValue)
    {
        // All default-value setters share the "defaultValue" key, so storing one type replaces a
        // value of another type. None of them call onChange.
        putInteger("defaultValue", attributeValue);
    }

    /**
     * Returns the <code>Integer</code> value of an attribute. Behaviours are:
     * <dl>
     * <dt>Not found</dt><dd><code>null</code></dd>
     * <dt>Empty</dt> <dd>An empty attribute results in a <code>null</code> value</dd>
     * <dt>Data type mismatch</dt><dd>If an attribute is not of <code>Integer</code></dd>
     * </dl>
     *
     * @return attribute value casted to <code>Integer</code>
     */
    public Integer getDefaultIntegerValue()
    {
        return getInteger("defaultValue");
    }


    /**
     * <p>
     * Sets an attribute with a new value.
     * </p><p>If value is null then the attribute's value will be set to null.
     * </p><p>If the attribute value <code>attributeValue</code> is not stored
     * the <code>attributeValue</code> will be converted so store it. If this is not
     * possible an exception will be thrown.
     * </p><p>
     * The <code>AttributeType</code> of the <code>AttributeContainer</code> will be
     * remembered.
     * </p>
     * @param attributeValue <code>Integer</code> to be set
     * @param aLocale locale for which attributeValue is to be set
     * @see #removeAttribute(Object)
     *      if attributeValue is not set for the alternative locale
     * @see #getDefaultValue(LocaleInformation)
     */
    public void setDefaultIntegerValue(Integer attributeValue, LocaleInformation aLocale)
    {
        // Stores the value for the given locale only; the unlocalized value is left as it is.
        putLocalizedInteger("defaultValue", attributeValue, aLocale);
    }

    /**
     * Returns an attribute value as an <code>Integer</code> for an alternative locale.
     * </P>Behaviours are:
     * <dl>
     * <dt>Not found</dt>
     * <dd>This returns <code>null</code>.</dd>
     * <dt>Localization</dt>
     * <dd>If the attribute is localized then the value for the locale is returned,
     * otherwise a <code>null</code> value is returned.</dd>
     * <dt>Empty</dt>
     * <dd>An empty attribute results in a <code>null</code> value.</dd>
     * <dt>Data type mismatch</dt>
     * <dd>No check is done for the data type of the attribute value. A {@link ClassCastException}
     * can be thrown here.</dd>
     * </dl>
     * @param aLocale locale for which the attribute value is desired
     * @return <code>Integer</code> for the current <code>AttributeContainer</code>
     */
    public Integer getDefaultIntegerValue(LocaleInformation aLocale)
    {
        return getLocalizedInteger("defaultValue", aLocale);
    }

    /**
     * Sets an attribute with a new <code>String</code> value.
     * </P>If <code>attributeValue</code> is null then the attribute's value
     * will be set to null.
     * </P>If the attribute value <code>attributeValue</code> is a different
     * <code>Java</code> object than the previous attribute value, the latter
     * one will be removed.
     * </P>The <code>AttributeType</code> of the <code>AttributeContainer</code>
     * will be remembered.
     * </P>If the attribute value is a <code>String</code> object which length
     * exceeds the <code>getMaxLength(String)</code> value of the database
     * attribute, the <code>String</code> object will be cropped to the
     * allowed length. The string length is checked via a call to
     * {@link ORMMgr#getAttributeLength(Class, String)}.
     *
     * @param attributeValue to be set
     *
     * @see #removeAttribute(Object)
     *      if attributeValue is not set for the alternative locale
     * @see #getDefaultValue()
     */
    public void setDefaultStringValue(String attributeValue)
    {
        // Uses the same "defaultValue" key as the Integer and Double setters.
        putString("defaultValue", attributeValue);
    }

    /**
     * Returns the <code>String</code> attribute value.
     * <dl>
     * <dt>Not found</dt><dd><code>null</code> is returned</dd>
     * <dt>Empty</dt> <dd><code>null</code> is returned</dd>
     * <dt>Data type mismatch</dt><dd>Will be converted into a <code>String</code></dd>
     * </dl>
     *
     * @return <code>String</code> attribute value
     */
    public String getDefaultStringValue()
    {
        return getString("defaultValue");
    }


    /**
     * <p>
     * Sets an attribute with a new value.
     * </P><p>If value is null then the attribute's value will be set to null
     * </P><p>If the attribute value <code>attributeValue</code> is not stored
     * the <code>attributeValue</code> will be converted so store it. If this is not
     * possible an exception will be thrown.
     * </p><p>
     * The <code>AttributeType</code> of the <code>AttributeContainer</code> will be
     * remembered.
     * </P>
     * If the attribute value is a <code>String</code> object which length
     * exceeds the <code>getMaxLength(String)</code> value of the database
     * attribute, the <code>String</code> object will be cropped to the
     * allowed length. The string length is checked via a dbColumn object
     * and when null, via a call to {@link ORMMgr#getAttributeLength(Class, String)}
     *
     * @param attributeValue <code>String</code> to be set
     * @param aLocale locale for which attributeValue is to be set
     * @see #removeAttribute(Object)
     *      if attributeValue is not set for the alternative locale
     * @see #getDefaultValue(LocaleInformation)
     */
    public void setDefaultStringValue(String attributeValue, LocaleInformation aLocale)
    {
        // Stores the value for the given locale only, under the shared "defaultValue" key.
        putLocalizedString("defaultValue", attributeValue, aLocale);
    }

    /**
     * Returns an attribute value as an <code>String</code> for an alternative locale.
     * </P>Behaviours are:
     * <dl>
     * <dt>Not found</dt>
     * <dd>This returns <code>null</code>.</dd>
     * <dt>Empty</dt>
     * <dd>An empty attribute results in a <code>null</code> value.</dd>
     * <dt>Data type mismatch</dt>
     * <dd>If an attribute is not of <code>String</code> then a conversion is done
     * and the new value is returned. If this is not possible a <code>null</code> value
     * is returned.</dd>
     * </dl>
     * @param aLocale locale for which the attribute value is desired
     * @return <code>String</code> for the current <code>AttributeContainer</code>
     */
    public String getDefaultStringValue(LocaleInformation aLocale)
    {
        return getLocalizedString("defaultValue", aLocale);
    }

    /**
     * Sets an attribute with a new <code>Double</code> value.
     * </P>If <code>attributeValue</code> is null then the attribute's value
     * will be set to null.
     * </P>If the attribute value <code>attributeValue</code> is a different
     * <code>Java</code> object than the previous attribute value, the latter
     * one will be removed.
     * </P>The <code>AttributeType</code> of the <code>AttributeContainer</code>
     * will be remembered.
     *
     * @param attributeValue to be set
     *
     * @see #removeAttribute(Object)
     *      if attributeValue is not set for the alternative locale
     * @see #getDefaultValue()
     */
    public void setDefaultDoubleValue(Double attributeValue)
    {
        // Uses the same "defaultValue" key as the Integer and String setters.
        putDouble("defaultValue", attributeValue);
    }

    /**
     * Returns the <code>Double</code> value of an attribute. Behaviours are:
     * <dl>
     * <dt>Not found</dt><dd><code>null</code></dd>
     * <dt>Empty</dt> <dd>An empty attribute results in a <code>null</code> value</dd>
     * <dt>Data type mismatch</dt><dd>If an attribute is not of <code>Double</code></dd>
     * </dl>
     *
     * @return attribute value casted to <code>Double</code>
     */
    public Double getDefaultDoubleValue()
    {
        return getDouble("defaultValue");
    }


    /**
     * <p>
     * Sets an attribute with a new value.
     * </p><p>If value is null then the attribute's value will be set to null.
     * </p><p>If the attribute value <code>attributeValue</code> is not stored
     * the <code>attributeValue</code> will be converted so store it. If this is not
     * possible an exception will be thrown.
     * </p><p>
     * The <code>AttributeType</code> of the <code>AttributeContainer</code> will be
     * remembered.
     * </p>
     * @param attributeValue <code>Double</code> to be set
     * @param aLocale locale for which attributeValue is to be set
     * @see #removeAttribute(Object)
     *      if attributeValue is not set for the alternative locale
     * @see #getDefaultValue(LocaleInformation)
     */
    public void setDefaultDoubleValue(Double attributeValue, LocaleInformation aLocale)
    {
        putLocalizedDouble("defaultValue", attributeValue, aLocale);
    }

    /**
     * Returns an attribute value as an <code>Double</code> for an alternative locale.
     * </P>Behaviours are:
     * <dl>
     * <dt>Not found</dt>
     * <dd>This returns <code>null</code>.</dd>
     * <dt>Localization</dt>
     * <dd>If the attribute is localized then the value for the locale is returned,
     * otherwise a <code>null</code> value is returned.</dd>
     * <dt>Empty</dt>
     * <dd>An empty attribute results in a <code>null</code> value.</dd>
     * <dt>Data type mismatch</dt>
     * <dd>No check is done for the data type of the attribute value. A {@link ClassCastException}
     * can be thrown here.</dd>
     * </dl>
     * @param aLocale locale for which the attribute value is desired
     * @return <code>Double</code> for the current <code>AttributeContainer</code>
     */
    public Double getDefaultDoubleValue(LocaleInformation aLocale)
    {
        return getLocalizedDouble("defaultValue", aLocale);
    }

    /**
     * Returns an attribute value as a raw <code>Java Object</code>.
     *
     * <dl>
     *  <dt>behaviours:</dt>
     *  <dd>Behaviour regarding not found, localization and empty attribute values depend on
     *      the concrete implementation of this generic method. See the concrete subclass for
     *      more details.
     *  <dd>The value returned from this method is a non mutable copy of the attribute's value. If
     *      the {@link AttributeContainer} is transient or is not changeable, then the
     *      attribute value itself is returned.
     *  </dd>
     * </dl>
     *
     * @return attribute's  <code>Java Object</code>
     */
    public Object getDefaultValue()
    {
        // Returns whatever type was stored last under "defaultValue".
        return getAttribute("defaultValue");
    }

    /**
     * Returns an attribute value as a raw <code>Java Object</code>.
     *
     * <dl>
     *  <dt>behaviours:</dt>
     *  <dd>Behaviour regarding not found, localization and empty attribute values depend on
     *      the concrete implementation of this generic method. See the concrete subclass for
     *      more details.
     *  <dd>The value returned from this method is a non mutable copy of the attribute's value. If
     *      the {@link AttributeContainer} is transient or is not changeable, then the
     *      attribute value itself is returned.
     *  </dd>
     * </dl>
     *
     * @return attribute's  <code>Java Object</code>
     */
    public Object getDefaultValue(LocaleInformation aLocale)
    {
        return getLocalizedAttribute("defaultValue", aLocale);
    }

    /**
     * Removes the default value attribute.
     *
     * @see #removeAttribute(Object)
     */
    public void removeDefaultValue()
    {
        removeAttribute("defaultValue");
    }

    /**
     * Copy the object with new identity into the object passed. Copies all
     * attributes and uses setXXX methods.
     */
    public void copyInto (ProductAttributePO target)
    {
        try
        {
        	// If the inherited copy throws CloningException, copying continues with the fields
        	// below.
        	super.copyInto(target);

        }
        catch (CloningException e)
        {}

        //Copy the class parts of this object
        target.setName(getName());
        target.setLocalized(isLocalized());
        target.setValueType(getValueType());
        // The flags are copied through the setters, so the target fires onChange only when a value
        // actually differs.
        target.setOrderRequired(isOrderRequired());
        target.setEnumeration(isEnumeration());
        // getUnit() reads the unlocalized value, and setUnit(String) stores it for the lead locale
        // of the target.
        target.setUnit(getUnit() );
    }

	/**
	 * Sets the unit of measurement for the lead locale.
	 */
	public void setUnit(String unit) {
		// The lead locale is looked up on every call.
		LocaleMgr localeMgr = (LocaleMgr) NamingMgr.getInstance().lookupManager("LocaleMgr");
		putLocalizedString("unit", unit, localeMgr.getLeadLocale());
		onChange();
	}

}
