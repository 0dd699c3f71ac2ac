package com.cyrinor.beehive.configuration.capi.extension;

/**
 * Replaces references of the form ${key} in configuration values.
 */
public interface ReferenceResolver
{
    /**
     * Replaces every ${key} in the text by the value of the key; references that cannot be resolved stay.
     *
     * @param text the text, may be null
     * @param context the context to look values up for
     * @return the text with the references replaced, null for null
     */
    String interpolate(String text, ConfigurationContext context);

    /**
     * @return the set the references are looked up in
     */
    ConfigurationSet getResolvableConfigurationSet();
}
