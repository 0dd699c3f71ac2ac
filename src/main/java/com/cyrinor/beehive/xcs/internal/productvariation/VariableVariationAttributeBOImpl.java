package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue;
import com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute;
import com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttributeBO;

import java.util.Iterator;

/**
 * BO implementation of VariableVariationAttribute
 *
 */
public class VariableVariationAttributeBOImpl
                extends
                    com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBO<VariableVariationAttribute>
                implements VariableVariationAttributeBO
{
    /**
     * Initializes the new instance
     *
     * @param extensibleObject the PO to decorate.
     * @param promoterContext the promoterContext.
     */
    public VariableVariationAttributeBOImpl(VariableVariationAttribute extensibleObject, BusinessObjectContext promoterContext)
    {
        // The BO holds no state of its own. Every accessor below forwards to the decorated
        // persistent object, so a change made on either side is seen by the other at once.
        super(extensibleObject, promoterContext);
    }

    /**
     * Returns whether the DAta field valueType is null.
     */
    @Override
    public boolean getValueTypeNull() throws SystemException
    {
        // valueType is a primitive int, so 0 cannot mean unset. Only this flag tells a value
        // marked null from a stored 0.
        return getPersistentObject().getValueTypeNull();
    }

    /**
     * Marks the DAta field valueType as null.
     */
    @Override
    public void setValueTypeNull(boolean aFlag) throws SystemException
    {
        getPersistentObject().setValueTypeNull(aFlag);
    }

    /**
     * Returns whether the DAta field position is null.
     */
    @Override
    public boolean getPositionNull() throws SystemException
    {
        // The same holds for position: getPosition returns a double, and only this flag separates
        // null from a stored 0.0.
        return getPersistentObject().getPositionNull();
    }

    /**
     * Marks the DAta field position as null.
     */
    @Override
    public void setPositionNull(boolean aFlag) throws SystemException
    {
        getPersistentObject().setPositionNull(aFlag);
    }

    /**
     * Returns the value for the DAta field productMasterID .
     *
     * @return the DAta field's value.
     */
    @Override
    public String getProductMasterID()
    {
        // Read-only in this class: it has no setter for the ID, only setProductMaster for the
        // relation.
        return getPersistentObject().getProductMasterID();
    }

    /**
     * Returns the value for the DAta field name .
     *
     * @return the DAta field's value.
     */
    @Override
    public String getName()
    {
        return getPersistentObject().getName();
    }

    /**
     * Sets the value of the DAta field name .
     *
     * @param aValue content of the DAta field name.
     */
    @Override
    public void setName(String aValue)
    {
        getPersistentObject().setName(aValue);
    }

    /**
     * Returns the value for the DAta field localized .
     *
     * @return the DAta field's value.
     */
    @Override
    public boolean isLocalized()
    {
        return getPersistentObject().isLocalized();
    }

    /**
     * Sets the value of the DAta field localized .
     *
     * @param aFlag content of the DAta field localized.
     */
    @Override
    public void setLocalized(boolean aFlag)
    {
        getPersistentObject().setLocalized(aFlag);
    }

    /**
     * Returns the value for the DAta field valueType .
     *
     * @return the DAta field's value.
     */
    @Override
    public int getValueType()
    {
        return getPersistentObject().getValueType();
    }

    /**
     * Sets the value of the DAta field valueType .
     *
     * @param aValue content of the DAta field valueType.
     */
    @Override
    public void setValueType(int aValue)
    {
        getPersistentObject().setValueType(aValue);
    }

    /**
     * Returns the value for the DAta field displayName .
     *
     * @return the DAta field's value.
     */
    @Override
    public java.lang.String getDisplayName()
    {
        // This overload leaves the choice of locale to the persistent object. Use the
        // LocaleInformation variant to read one specific locale.
        return getPersistentObject().getDisplayName();
    }

    /**
     * Gets the value of the DAta field displayName .
     *
     * @param aLocale - the locale to retrieve the displayName.
     * @return the DAta field's value.
     */
    @Override
    public String getDisplayName(LocaleInformation aLocale)
    {
        return getPersistentObject().getDisplayName(aLocale);
    }

    /**
     * Sets the value of the DAta field displayName .
     *
     * @param aDisplayName content of the displayName to set.
     * @param aLocale - the locale where set the displayName.
     */
    @Override
    public void setDisplayName(String aDisplayName, LocaleInformation aLocale)
    {
        getPersistentObject().setDisplayName(aDisplayName, aLocale);
    }

    /**
     * Returns the value for the DAta field position .
     *
     * @return the DAta field's value.
     */
    @Override
    public double getPosition()
    {
        return getPersistentObject().getPosition();
    }

    /**
     * Sets the value of the DAta field position .
     *
     * @param aValue content of the DAta field position.
     */
    @Override
    public void setPosition(double aValue)
    {
        getPersistentObject().setPosition(aValue);
    }

    /**
     * Returns the value for the DAta field presentationOption .
     *
     * @return the DAta field's value.
     */
    @Override
    public String getPresentationOption()
    {
        return getPersistentObject().getPresentationOption();
    }

    /**
     * Sets the value of the DAta field presentationOption .
     *
     * @param aValue content of the DAta field presentationOption.
     */
    @Override
    public void setPresentationOption(String aValue)
    {
        getPersistentObject().setPresentationOption(aValue);
    }

    /**
     * Returns whether the DAta field presentationOption is null.
     *
     * @return true, if field value is null, false otherwise.
     */
    @Override
    public boolean getPresentationOptionNull()
    {
        // Unlike the valueType and position flags, the presentation flags declare no
        // SystemException.
        return getPersistentObject().getPresentationOptionNull();
    }

    /**
     * Marks the DAta field presentationOption as null.
     *
     * @param aFlag whether the DAta field presentationOption is null.
     */
    @Override
    public void setPresentationOptionNull(boolean aFlag)
    {
        getPersistentObject().setPresentationOptionNull(aFlag);
    }

    /**
     * Returns the value for the DAta field presentationProductAttributeName .
     *
     * @return the DAta field's value.
     */
    @Override
    public String getPresentationProductAttributeName()
    {
        return getPersistentObject().getPresentationProductAttributeName();
    }

    /**
     * Sets the value of the DAta field presentationProductAttributeName .
     *
     * @param aValue the presentationProductAttributeName .
     */
    @Override
    public void setPresentationProductAttributeName(String aValue)
    {
        getPersistentObject().setPresentationProductAttributeName(aValue);
    }

    /**
     * Returns whether the DAta field presentationProductAttributeName is null.
     *
     * @return true, if field value is null, false otherwise.
     */
    @Override
    public boolean getPresentationProductAttributeNameNull()
    {
        return getPersistentObject().getPresentationProductAttributeNameNull();
    }

    /**
     * Marks the DAta field presentationProductAttributeName as null.
     *
     * @param aFlag whether the DAta field presentationProductAttributeName is null.
     */
    @Override
    public void setPresentationProductAttributeNameNull(boolean aFlag)
    {
        getPersistentObject().setPresentationProductAttributeNameNull(aFlag);
    }

    /**
     * Gets the value of the attribute.
     *
     * @return the value of the attribute.
     */
    @Override
    public Product getProductMaster()
    {
        // Returns the product exactly as the persistent object holds it. Unlike
        // ProductVariationViewImpl, it is not returned as a product view for another domain.
        return getPersistentObject().getProductMaster();
    }

    /**
     * Sets the value of the attribute.
     *
     * @param theValue new value of the attribute.
     */
    @Override
    public void setProductMaster(Product theValue)
    {
        getPersistentObject().setProductMaster(theValue);
    }

    /**
     * Returns true if the specified element is in the set-valued relation.
     *
     * @param anElement the element, that is checked against the relation
     *
     * @return true, if the element is in the relation, false otherwise
     */
    @Override
    public boolean isInProductVariationValues(ProductVariationValue anElement)
    {
        // Membership and count are evaluated on the persistent object at call time, never cached
        // here.
        return getPersistentObject().isInProductVariationValues(anElement);
    }

    /**
     * Return the number of the store set-valued relation.
     *
     *
     * @return number of the store set- valued relation.
     */
    @Override
    public int getProductVariationValuesCount()
    {
        return getPersistentObject().getProductVariationValuesCount();
    }

    /**
     * Creates an iterator for traversing the set-valued relation.
     *
     *
     * @return the newly created iterator instance
     */
    @Override
    public Iterator<ProductVariationValue> createProductVariationValuesIterator()
    {
        // The iterator comes straight from the persistent object. Its removal and
        // concurrent-change behaviour are whatever that iterator defines.
        return getPersistentObject().createProductVariationValuesIterator();
    }
}
