package com.cyrinor.beehive.core.capi.businessobject.validation;

import com.cyrinor.beehive.core.capi.webform.Form;

import java.util.Map;

/**
 * Interface defining a mapping for a Webform to a Businessobject. It needed to be filtered by
 * BusinessObjectFilterCondition to use the proper mapping for a BusinessObjectValidationContext, after that use the
 * Property mappings to validate the form properties against the businessobject.
 */
public interface BusinessObjectWebFormMapping
{
    /**
     * Gets the target class where the mapping is done for.
     * 
     * @return the Businessobject Type
     */
    public <T> Class<T> getBusinessObjectClass();

    /**
     * Gets the Webform for the Mapping.
     * 
     * @return the webform
     */
    public Form getWebForm();

    /**
     * Gets the condition to check, if the mapping is needed/relevant for a BusinessObjectValidationContext. This check
     * has to be done before the mapping is used.
     * 
     * @return the relevance condition
     */
    public BusinessObjectFilterCondition getFilterCondition();

    /**
     * Gets the Map with entries for all propertymappings. Use then BusinessObjectWebFormPropertyMapping to access to any
     * property mapping itself.
     * 
     * @return an Map with property mappings
     */
    public Map<String, String> getPropertyMappings();
}
