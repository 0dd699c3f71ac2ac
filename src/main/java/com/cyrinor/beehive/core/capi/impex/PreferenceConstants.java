/*
 * Declares two constant preference key strings, one of them dot-separated.
 */
package com.cyrinor.beehive.core.capi.impex;

public interface PreferenceConstants
{
    public static final String PREF_UPDATE_IGNORE_NEW="UpdateIgnoreNew";

    public static final String PREF_INPUT_FORMAT_DATE="InputFormat.Date";

}
