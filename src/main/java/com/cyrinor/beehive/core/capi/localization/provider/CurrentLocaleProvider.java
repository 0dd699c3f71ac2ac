package com.cyrinor.beehive.core.capi.localization.provider;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

/**
 * This interface defines a provider for the current user locale.
 *
 */
public interface CurrentLocaleProvider extends Provider {
    /**
     * Registry key of this provider.
     */
    static final String REGISTRY_NAME = "CurrentLocale";

    /**
     * Returns the locale of the current user.
     *
     * @return the locale of the current user
     */
    LocaleInformation getCurrentLocale();

}
