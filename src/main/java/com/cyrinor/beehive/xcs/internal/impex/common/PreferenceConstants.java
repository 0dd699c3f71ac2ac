package com.cyrinor.beehive.xcs.internal.impex.common;

/**
 * Extension of import/export core preference handling. The sole purpose of this
 * class is to declare the preference name constants and default values.
 */
public abstract class PreferenceConstants implements com.cyrinor.beehive.core.capi.impex.PreferenceConstants
{

}
