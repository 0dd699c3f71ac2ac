package com.cyrinor.component.foundation.capi.syndication;

/**
 * Declares where the data of a syndication comes from: the class of the objects and named
 * settings, for example the name of an attribute.
 */
public interface SyndicationDataDeclaration
{
    /**
     * @return the name of the class of the objects the data is read from
     */
    String getClassName();

    /**
     * @param name the name of a setting
     * @return the value, <code>null</code> if it is not set
     */
    String getString(String name);
}
