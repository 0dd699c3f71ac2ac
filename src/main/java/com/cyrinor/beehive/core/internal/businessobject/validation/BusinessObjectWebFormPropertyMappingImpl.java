package com.cyrinor.beehive.core.internal.businessobject.validation;

import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectWebFormPropertyMapping;

/**
 * Simple implementation of the webform property mapping.
 */
public class BusinessObjectWebFormPropertyMappingImpl implements BusinessObjectWebFormPropertyMapping
{
    /**
     * Together these two names form one entry in the owning mapping's parameter-to-property map.
     * If the property is left unset, the map lookup yields null and the validator falls back to
     * the parameter name.
     */
    private String businessObjectProperty;
    private String formParameter;
    
    /**
     * Returns the name of the business object property.
     */
    @Override
    public String getBusinessObjectProperty()
    {
        return this.businessObjectProperty;
    }
    
    /**
     * Sets the name of the business object property.
     * 
     * @param businessObjectProperty the name of the business object property
     */
    public void setBusinessObjectProperty(String businessObjectProperty)
    {
        this.businessObjectProperty = businessObjectProperty;
    }
    
    /**
     * Returns the name of the form parameter.
     */
    @Override
    public String getFormParameter()
    {
        return this.formParameter;
    }
    
    /**
     * Sets the name of the form parameter.
     * 
     * @param formParameter the name of the form parameter
     */
    public void setFormParameter(String formParameter)
    {
        this.formParameter = formParameter;
    }
}
