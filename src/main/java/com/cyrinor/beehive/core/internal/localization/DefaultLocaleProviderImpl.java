package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.emf.core.util.DefaultLocaleProvider;

import java.util.Locale;

/**
 * This class implements the {@link DefaultLocaleProvider} interface and returns the lead
 * locale.
 */
public class DefaultLocaleProviderImpl implements DefaultLocaleProvider
{
    /**
     * Resolves the lead locale again on every call, so a changed lead locale shows up on the next
     * get() without a restart.
     */
    @Override
    public Locale get()
    {
        return NamingMgr.getManager(LocaleMgr.class).getLeadLocale().getJavaLocale();
    }
}
