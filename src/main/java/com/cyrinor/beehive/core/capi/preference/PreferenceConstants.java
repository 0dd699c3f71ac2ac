package com.cyrinor.beehive.core.capi.preference;

/**
    PreferenceConstants  may be used for multiple reasons but this interface is not
    needed to implement at several other places.
 */
public interface PreferenceConstants
{
    /**
        This domain type mask value may be used to define that a preference definition
        is useable for units, sites and system preferences.
    */
    int TYPEMASK_ALL = 0x7FFFFFFF;

    /**
        This domain type mask value may be used to define that a preference definition
        is useable for site preferences only.
     */
    int TYPEMASK_SITES = 0x0000002;

    /**
        This domain type mask value may be used to define that a preference definition
        is useable for unit preferences only.
    */
    int TYPEMASK_UNITS = 0x0000001;

    /**
        This domain type mask value may be used to define that a preference definition
        is useable for system preferences only.
    */
    int TYPEMASK_SYSTEM = 0x0000004;
}
