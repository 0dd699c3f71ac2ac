package com.cyrinor.beehive.core.capi.localization;

/**
 * This interface can be used to implement observers for 
 * locale related events..
 *
 */
public interface LocaleObserver
{
    /**
     * Called by LocaleMgr when a new LocaleInformation was added
     * the LocaleMgr.
     *
     * @param locale               The newly added LocaleInformation
     */
    void localeAdded(LocaleInformation locale);
}
