/*
 * Declares a named, positionable attribute owned by one master product, whose values are
 * ProductVariationValue objects. Each property has a getter and a setter. Four properties also
 * have a companion Null flag getter and setter: value type, position, presentation option and
 * presentation product attribute name. The display name comes in a default form and a per-locale
 * form, and the attached values can be tested, counted or iterated.
 */
package com.cyrinor.beehive.xcs.capi.productvariation;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.util.Nameable;
import com.cyrinor.beehive.core.capi.util.Positionable;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Iterator;

public interface VariableVariationAttribute extends ExtensibleObject, Positionable, Nameable
{

    /**
     * Only this flag pair and the position flag pair declare SystemException; the other accessors
     * declare none.
     */
    public boolean getValueTypeNull() throws SystemException;

    public void setValueTypeNull(boolean value) throws SystemException;

    public boolean getPositionNull() throws SystemException;

    public void setPositionNull(boolean value) throws SystemException;

    public String getProductMasterID();

    public String getName();

    public void setName(String name);

    public boolean isLocalized();
    
    public void setLocalized(boolean isLocalized);
    
    public int getValueType();
    
    public void setValueType(int valueType);

    /**
     * Overrides the Nameable declaration; the locale-taking overload below adds per-locale reads
     * and writes.
     */
    @Override
    public String getDisplayName();

    public String getDisplayName(LocaleInformation locale);

    public void setDisplayName(String displayName, LocaleInformation locale);

    /**
     * Redeclares the Positionable position as a double, so a value such as 1.5 can sit between 1
     * and 2.
     */
    @Override
    public double getPosition();

    public void setPosition(double position);
    
    public String getPresentationOption();

    public void setPresentationOption(String presentationOption);
    
    public boolean getPresentationOptionNull();

    public void setPresentationOptionNull(boolean presentationOption);

    public String getPresentationProductAttributeName();

    public void setPresentationProductAttributeName(String presentationProductAttributeName);
    
    public boolean getPresentationProductAttributeNameNull();

    public void setPresentationProductAttributeNameNull(boolean presentationProductAttributeName);

    public Product getProductMaster();

    public void setProductMaster(Product productBO);

    public boolean isInProductVariationValues(ProductVariationValue productVariationValue);

    public int getProductVariationValuesCount();

    public Iterator<ProductVariationValue> createProductVariationValuesIterator();
}
