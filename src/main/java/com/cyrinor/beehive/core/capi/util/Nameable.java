package com.cyrinor.beehive.core.capi.util;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

/**
 * Names an object with a name.
 */
public interface Nameable
{
    /**
     * Returns the default display name of the object.
     * 
     * @return The display name
     */
    String getDisplayName();
    
    /**
     * Returns the display name of the object in the specified locale.
     *  
     * @return The display name in the specified locale
     */
    String getDisplayName(LocaleInformation locale);
    
    /**
     * Sets the display name of the object in the specified locale.
     * 
     * @param displayName Display name of object
     */
    void setDisplayName(String displayName, LocaleInformation locale);
}
