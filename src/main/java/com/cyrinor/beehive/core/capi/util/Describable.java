package com.cyrinor.beehive.core.capi.util;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

/**
 * Describes an object with a description.
 */
public interface Describable
{
    /**
     * Returns the description of the object.
     * 
     * @return The description
     */
    String getDescription();
    
    /**
     * Returns the description of the object in the specified locale.
     *  
     * @return The description in the specified locale
     */
    String getDescription(LocaleInformation locale);
    
    /**
     * Sets the description of the object in the specified locale.
     * 
     * @param description Description of object
     */
    void setDescription(String description, LocaleInformation locale);
}
