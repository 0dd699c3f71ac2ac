package com.cyrinor.beehive.xcs.capi.producttype;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.xcs.capi.product.ProductAttributeEnumeration;

/**
 * Product attribute defines what the value and unit of an attribute look like
 * when being used in a product of a certain product type. For example a RAM
 * attribute might have an integer value and a value in MB for the unit whereas
 * a weight attribute might have an integer value but a value in grams for the
 * unit.
 *
 */
public interface ProductAttribute extends ProductAttributeEnumeration
{
    // ========================================================================
    // productTypeID attribute

    /**
     * Get the ID of the product type this attribute belongs to.
     *
     * @return The product type ID
     */
    public String getProductTypeID();

    // ========================================================================
    // orderRequired attribute

    /**
     * Gets a boolean flag indicating whether this product attribute has to
     * be filled in when a customer orders a product of this product type,
     * such as "order length".
     *
     * @return the order required flag as boolean
     */
    public boolean isOrderRequired();

    /**
     * Sets a boolean flag indicating whether this product attribute has to
     * be filled in when a customer orders a product of this product type.
     *
     * This operation is provided for internal use only.
     *
     * @param inOrderRequired true if this product attribute is used as order
     * attribute
     */
    public void setOrderRequired(boolean inOrderRequired);

    // ========================================================================
    // enumeration attribute

    /**
     * Gets a boolean flag indicating whether this product attribute
     * is an enumerated type.
     *
     * @return true if this product attribute is an enumerated type.
     */
    public boolean isEnumeration();

    /**
     * Sets a boolean flag indicating whether this product attribute is an
     * enumerated type.
     *
     * This operation is provided for internal use only.
     *
     * @param inEnumeration true if this product attribute is an enumerated
     * type.
     */
    public void setEnumeration(boolean inEnumeration);

    // ========================================================================
    // default values

    /** Returns the default String value for this attribute in the locale of
     * the the context site or organization or system or if nothing is set
     * there are default values in the environment property file or the
     * database.
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     * @return  The default string value for the product attribute
     */
    public String getDefaultStringValue() throws com.cyrinor.beehive.core.capi.common.SystemException;

    /** Sets the default string value for this attribute in default
     * locale
     *
     * @param  inValue the new String value
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public void setDefaultStringValue(String inValue) throws com.cyrinor.beehive.core.capi.common.SystemException;

    /** Getter method for the ProductAttribute's default String value for
     *  specific country.
     *
     * @param inInformation   the locale the value will be getting for
     * @return the default String value for the specific country
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public String getDefaultStringValue(LocaleInformation inInformation)
        throws com.cyrinor.beehive.core.capi.common.SystemException;

    /** Setter method for the ProductAttribute's default String value for a
     * specific country.
     *
     *  @param inInformation locale which the value should be set for
     *  @param inValue the new String value
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public void setDefaultStringValue(String inValue, LocaleInformation inInformation)
        throws com.cyrinor.beehive.core.capi.common.SystemException;

    /** Returns the default double value for this attribute in the locale of
     * the the context site or organization or system or if nothing is set
     * there are default values in the environment property file or the
     * database.
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     * @return  The default double value for the product attribute
     */
    public Double getDefaultDoubleValue() throws com.cyrinor.beehive.core.capi.common.SystemException;

    /** Sets the default double value for this attribute in default
     * locale
     *
     * @param  inValue the new double value
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public void setDefaultDoubleValue(Double inValue) throws com.cyrinor.beehive.core.capi.common.SystemException;

    /** Getter method for the ProductAttribute's default double value for
     *  specific country.
     *
     * @param inInformation   the locale the value will be getting for
     * @return the default double value for the specific country
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public Double getDefaultDoubleValue(LocaleInformation inInformation)
        throws com.cyrinor.beehive.core.capi.common.SystemException;

    /** Setter method for the ProductAttribute's double value for a
     * specific country.
     *
     *  @param inInformation  locale which the value should be set for
     *  @param inValue the new double value
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public void setDefaultDoubleValue(Double inValue, LocaleInformation inInformation)
        throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Returns the default integer value for this attribute in the locale of the current context site or organization
     * or system, or if nothing is set there are default values in the environment property file or the database.
     *
     * @return the default integer value for the product attribute
     * @exception com.cyrinor.beehive.core.capi.common.SystemException thrown if a problem with another system occurs
     */
    public Integer getDefaultIntegerValue() throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Sets the default integer value for this attribute in default locale
     *
     * @param inValue the new integer value
     * @exception com.cyrinor.beehive.core.capi.common.SystemException thrown if a problem with another system occurs
     */
    public void setDefaultIntegerValue(Integer inValue) throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Getter method for the ProductAttribute's default integer value for the specific country.
     *
     * @param inInformation the locale the value will be getting for
     * @return the default integer value for the specific country
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException thrown if a problem with another system occurs
     */
    public Integer getDefaultIntegerValue(LocaleInformation inInformation)
        throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Setter method for the ProductAttribute's integer value for a specific country.
     *
     * @param inInformation locale which the value should be set for
     * @param inValue the new integer value
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException thrown if a problem with another system occurs
     */
    public void setDefaultIntegerValue(Integer inValue, LocaleInformation inInformation)
        throws com.cyrinor.beehive.core.capi.common.SystemException;

    /** Returns the default value for this attribute in the locale of the
     * current context site or organization or system or if nothing
     * is set there are default values in the environment property
     * file or the database.
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public Object getDefaultValue() throws com.cyrinor.beehive.core.capi.common.SystemException;

    /** Returns the default value for this attribute in the locale of the
     * current context site or organization or system or if nothing
     * is set there are default values in the environment property
     * file or the database.
     * @param inInformation the locale for which to return the default value
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public Object getDefaultValue(LocaleInformation inInformation)
        throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Default implementation for the removal of default values in the
     * attribute's localizer
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public void removeDefaultValue() throws com.cyrinor.beehive.core.capi.common.SystemException;

    // ========================================================================
    // unit attribute

    /** Returns the default unit value for this attribute in the locale of
     * the the context site or organization or system or if nothing is set
     * there are default values in the environment property file or the
     * database.
     *
     * @return  The default unit for the product attribute
     */
    public String getUnit();

    /** Getter method for the ProductAttribute's default unit for specific
     *  country.
     *
     * @param inInformation the locale the unit will be getting for
     * @return the default unit for the specific country
     */
    public String getUnit(LocaleInformation inInformation);

    /** Setter method for the ProductAttribute's default unit for a specific
     * country.
     *
     *  @param inInformation the information about the country where the
     * to by set unit should be valid
     *  @param inUnit        the unit to be set
     */
    public void setUnit(String inUnit, LocaleInformation inInformation);

    // ========================================================================
    // Parent Association

    /**
     * Gets the product type of this product attribute.
     *
     * @return the product type of this product attribute
     */
    public ProductType getProductType();

    /**
     * Sets the product type of this product attribute.
     *
     * This operation is provided for internal use only.
     *
     * @param productType the product type of this product attribute
     */
    public void setProductType(ProductType productType);

    // ========================================================================
    // ProductTypeNull

    /**
     * Used to control the null state of the product type attribute.
     *
     * @return boolean value that indicates if specified attribute is null
     */
    public boolean getProductTypeIDNull();

    /**
     * Sets the unit of this product attribute.
     *
     * @param inUnit the unit to be set
     */
    public void setUnit(String inUnit);

}
