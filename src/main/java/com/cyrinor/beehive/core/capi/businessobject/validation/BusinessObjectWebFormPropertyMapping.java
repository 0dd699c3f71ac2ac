package com.cyrinor.beehive.core.capi.businessobject.validation;

/**
 * Interface defining a mapping for a property from a businessobject to a form parameter or vice versa. The property
 * strings is defined in the same way to get a result via ObjectAttributePath
 */
public interface BusinessObjectWebFormPropertyMapping
{
    /**
     * Gets the property in the businessobject, what is bound to a form parameter
     * 
     * @return the businessobject property
     */
    public String getBusinessObjectProperty();

    /**
     * Gets the parameter of a form, what is bound to a businessobject property
     * 
     * @return the form parameter
     */
    public String getFormParameter();
}
