/*
 * Mirrors the VariableVariationAttribute accessors as a BusinessObject rather than an
 * ExtensibleObject, without the Positionable and Nameable supertypes or @Override markers. Here
 * too the value-type and position Null flags declare SystemException, while the presentation flags
 * do not. Its value queries take and return ProductVariationValue, so value sets read through
 * either interface share one element type.
 */
package com.cyrinor.beehive.xcs.capi.productvariation;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Iterator;

public interface VariableVariationAttributeBO extends BusinessObject
{
	public boolean getValueTypeNull() throws SystemException;
	
	public void setValueTypeNull(boolean isValueTypeNull) throws SystemException;

	public boolean getPositionNull() throws SystemException;
	
	public void setPositionNull(boolean isPositionNull) throws SystemException;

    public String getProductMasterID();

    public String getName();
    
    public void setName(String aName);

    public boolean isLocalized();
    
    public void setLocalized(boolean isLocalized);
    
    public int getValueType();
    
    public void setValueType(int aValueType);
    
    public String getDisplayName();

    /**
     * Per-locale counterpart of getDisplayName(); the setter below takes the locale as its second
     * argument.
     */
    public String getDisplayName(LocaleInformation aLocale);
    
    public void setDisplayName(String aName, LocaleInformation aLocale);
    
    public double getPosition();
    
    public void setPosition(double aPosition);
    
    public String getPresentationOption();
    
    public void setPresentationOption(String aValue);
    
    public boolean getPresentationOptionNull();
    
    public void setPresentationOptionNull(boolean aValue);
    
    public String getPresentationProductAttributeName(); 
    
    public void setPresentationProductAttributeName(String aName);
    
    public boolean getPresentationProductAttributeNameNull(); 
    
    public void setPresentationProductAttributeNameNull(boolean aValue);     
    
    /**
     * Returns and accepts the same Product type as VariableVariationAttribute, so both views refer
     * to the owning master through one type.
     */
    public Product getProductMaster();
    
    public void setProductMaster(Product aProductMaster);

    public boolean isInProductVariationValues(ProductVariationValue productVariationValueBO);

    public int getProductVariationValuesCount();

    public Iterator<ProductVariationValue> createProductVariationValuesIterator();
}
