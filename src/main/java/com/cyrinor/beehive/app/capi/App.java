package com.cyrinor.beehive.app.capi;

import java.util.Locale;

/**
 * An App: a named set of cartridges and of objects (pipelines, components) that a storefront or back
 * office application of a site runs with.
 */
public interface App
{
    /**
     * @return the ID of the App, unique in the {@link AppEngine}
     */
    public String getID();

    /**
     * @return the display name of the App
     */
    public String getName();

    /**
     * @param locale
     *            the locale
     * @return the display name of the App in the given locale
     */
    public String getName(Locale locale);

    /**
     * @return the description of the App
     */
    public String getDescription();

    /**
     * @param locale
     *            the locale
     * @return the description of the App in the given locale
     */
    public String getDescription(Locale locale);

    /**
     * @param name
     *            the name of an object of the App
     * @return the object, or null if the App has none of that name
     */
    public <T> T getNamedObject(String name);
}
