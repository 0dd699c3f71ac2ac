package com.cyrinor.beehive.core.capi.localization.format;

/**
 * Implementation of this interface formats the localized text according to parameters specified.
 */
public interface FormatConfigurator
{
    
    /**
     * Formats the localized text according to parameters specified
     * @param aLocalizedText <i>not null</i> - localized text
     * @param aBase <i>null</i> - base name of resources
     * @param aKey <i>not null</i> - localization key
     * @return the same value or formatted localized text if implementation formats the text 
     */
    String format(String aLocalizedText, String aBase, Object aKey);

}
