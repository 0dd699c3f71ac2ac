/*
 * Context handed to formatters; it passes the form, target and parameter map straight to Context.
 */
package com.cyrinor.beehive.core.capi.webform;

import java.util.Map;

public class FormatterContext extends Context {
    public FormatterContext(Form aForm, ContextTarget aType, Map<String,String> aParameters) {
        super(aForm, aType, aParameters);
    }
}
