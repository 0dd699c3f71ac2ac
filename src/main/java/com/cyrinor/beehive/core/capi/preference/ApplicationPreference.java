package com.cyrinor.beehive.core.capi.preference;

/**
 * A preference at application level.  This interface provides access to
 * application preferences.
 */
public interface ApplicationPreference extends Preference
{
    /**
     * Returns the uuid of the application to which this preference is
     * assigned.
     *
     * @return the internal system identifier of the application
     */
    String getApplicationUUID();
}
