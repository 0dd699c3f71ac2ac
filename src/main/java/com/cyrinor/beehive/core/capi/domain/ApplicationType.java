package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.util.List;

/**
 * Executable objects for application types need to implement this interface.
 */
public interface ApplicationType
{
    /**
     * Returns the unique identifier of the application type.
     */
    public String getID();
    
    /**
     * Returns a list of cartridge names that are bound to this application type.
     */
    public List<String> getCartridgeNamesList();
    
    /**
     * Returns the name of the application type.
     */
    public String getName();
    
    /**
     * Returns the name of the application type in the given locale.
     * @param locale
     */
    public String getName(LocaleInformation locale);
    
    /**
     * Returns the description of the application type.
     */
    public String getDescription();
    
    /**
     * Returns the description of the application type in the given locale.
     * @param locale
     */
    public String getDescription(LocaleInformation locale);
    
    /**
     * Returns a list of all extensions that are currently defined on the app type.
     * 
     * @param <T>
     * @param type
     *            the Class-Type for the extension-type
     * @param extensionPointID
     *            an optional ID to prefilter the extension-set.
     * @return all extensions with the specified type and/or ID.
     */
    public <T> List<T> getJavaExtensions(Class<T> type, String extensionPointID);
    
    /**
     * Returns the object registered under the given name for this application type.
     * 
     * @param objectName the name (e.g. the fully qualified java class name of the object) of the object.
     * @return the object for the given name
     */
    public <T> T getNamedObject(String objectName);
}
