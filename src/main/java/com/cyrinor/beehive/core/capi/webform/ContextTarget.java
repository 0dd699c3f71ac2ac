package com.cyrinor.beehive.core.capi.webform;

/**
 * Provides the value to be validated and a link to the web form.
 */
public interface ContextTarget
{
    /**
     * Returns the value to be validated.
     * 
     * @return the value to be validated.
     */
    public Object getValue();

    /**
     * Returns the web form.
     * 
     * @return the web form.
     */
    public Form getForm();
}
