/*
 * Answers the current locale by reading it from whichever request Request.getCurrent() yields for
 * the active call, so results vary per request.
 */
package com.cyrinor.beehive.core.internal.localization.provider;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.provider.CurrentLocaleProvider;
import com.cyrinor.beehive.core.capi.request.Request;

/**
 * Provides the current Locale.
 */
public class CurrentLocaleProviderImpl implements CurrentLocaleProvider
{
    @Override
	public LocaleInformation getCurrentLocale()
    {
        return Request.getCurrent().getLocale();
    }
}
