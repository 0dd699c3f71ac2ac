/*
 * Represents one variation value: its name, value type, localization flag, and raw or per-locale
 * value. It also exposes the attribute it belongs to, both as an ID with a null flag and as an
 * object, and the product variations that use it, which can be tested, counted or iterated.
 */
package com.cyrinor.beehive.xcs.capi.productvariation;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.util.Iterator;

public interface ProductVariationValue extends ExtensibleObject
{
    public String getName();

    public int getValueType();
    
    public boolean isLocalized();
    
    public Object getVariationValue();

    /**
     * Takes a LocaleInformation so the value can differ per locale, while getVariationValue takes
     * no locale.
     */
    public Object getLocalizedVariationValue(LocaleInformation locale);

    public boolean getVariableVariationAttributeIDNull();

    public String getVariableVariationAttributeID();

    /** 
     * Gets the variableVariationAttribute for this PAV.
     * @return the variableVariationAttribute
     */
    public VariableVariationAttribute getVariableVariationAttribute();

    /**
     * Sets the variableVariationAttribute for this PAV.
     * @param   variableVariationAttribute      The variableVariationAttribute to set
     */
    public void setVariableVariationAttribute(VariableVariationAttribute variableVariationAttribute);

    public boolean isInProductVariations(ProductVariation productVariationBO);


    public int getProductVariationsCount();

    public Iterator<ProductVariation> createProductVariationsIterator();
}
