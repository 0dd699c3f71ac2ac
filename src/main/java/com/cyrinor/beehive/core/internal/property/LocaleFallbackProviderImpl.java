/*
 * Builds the ordered list of Java locales used for property lookups. The list starts with the
 * locale of the current request if there is one. Otherwise it starts with the locale named by the
 * "LocaleID" variable of the current application context. The lead locale follows when that first
 * locale is not itself the lead. When neither source yields a locale, the list holds only the lead
 * locale, so it never comes back empty.
 */
package com.cyrinor.beehive.core.internal.property;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.platform.property.capi.LocaleFallbackProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implementation of the property api locale fallback provider.
 * 
 */
public class LocaleFallbackProviderImpl implements LocaleFallbackProvider
{
    /**
     * @see com.cyrinor.platform.property.capi.LocaleFallbackProvider#getLocales()
     */
    public List<Locale> getLocales() {
        LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);
        
        LocaleInformation current = null;
        // A running request takes precedence over the application context variable.
        if (Request.getCurrent() != null) {
            current = Request.getCurrent().getLocale();
        }
        else {
            AppContext appContext = AppContextUtil.getCurrentAppContext();
            if (appContext != null) {
                String localeID = (String)appContext.getVariable("LocaleID");
                if (localeID != null) {
                    current = localeMgr.getLocaleBy(localeID);
                }
            }
        }
        
        List<Locale> locales = new ArrayList<Locale>();
        
        if (current != null) {
            locales.add(current.getJavaLocale());
            // This check keeps the lead locale from appearing twice: a non-lead request locale
            // gives two entries, a lead one gives a single entry.
            if (!current.isLeadLocale()) {
                locales.add(localeMgr.getLeadLocale().getJavaLocale());
            }
        }
        else {
            locales.add(localeMgr.getLeadLocale().getJavaLocale());
        }

        return locales;
    }
    
}
