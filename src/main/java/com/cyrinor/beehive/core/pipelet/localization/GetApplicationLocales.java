package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

/**
 * Returns all locales assigned to the current application.
 * Optionally the result could be sorted by the locale display name
 * localized in the lead locale.
 *
 * @pipelet com.cyrinor.beehive.core.pipelet.localization.GetApplicationLocales
 */
public class GetApplicationLocales extends Pipelet {

    /**
     * Id of input parameter for application object.
     */
    public static final String DN_APPLICATION = "Application";

    /**
     * Id of output parameter for locales assigned to the application object.
     */
    public static final String DN_APPLICATION_LOCALES = "ApplicationLocales";

    /**
     * Id of output parameter for locale to be used as the default
     * locale.
     */
    public static final String DN_APPLICATION_DEFAULT_LOCALE = "ApplicationDefaultLocale";

    /**
     * Id of output parameter for the string representation of the default
     * locale to be used.
     */
    public static final String DN_APPLICATION_DEFAULT_LOCALE_ID = "ApplicationDefaultLocaleID";

    /**
     * Id of output parameter containing the String representations for the available
     * locales for the application
     */
    public static final String DN_APPLICATION_LOCALES_IDS = "ApplicationLocalesIDs";


    /**
     * Id for boolean parameter indicating whether result should be sorted by display names.
     */
    public static final String CN_SORTED = "sorted";

    /**
     * Set once in init from the "sorted" configuration value; stays false unless configured.
     */
    private boolean cfg_sorted = false;

    @Inject
    private ApplicationMgr appMgr;

    @Override
    public int execute(final PipelineDictionary dict) {

        Application application = (Application)dict.getRequired(DN_APPLICATION);

        if(cfg_sorted) {
            class LocaleComparator implements Comparator<LocaleInformation>
            {
                /**
                 * The lead locale is fetched once per comparator, which means once per execution
                 * rather than on every comparison.
                 */
                private LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager(LocaleMgr.class.getSimpleName());
                private LocaleInformation leadLocale = localeMgr.getLeadLocale();

                @Override
                public int compare(LocaleInformation o1, LocaleInformation o2)
                {
                    return o1.getDisplayName(leadLocale).compareTo(o2.getDisplayName(leadLocale));
                }
            }

            // The TreeSet orders by display name in the lead locale. It keeps only one of several
            // locales whose display names compare equal.
            Set<LocaleInformation> locales = new TreeSet<>(new LocaleComparator());
            locales.addAll(appMgr.getLocales(application));
            dict.put(DN_APPLICATION_LOCALES, locales);
        }
        else {
            // Unsorted, the manager's collection is put into the dictionary as returned.
            dict.put(DN_APPLICATION_LOCALES, appMgr.getLocales(application));
        }
        dict.put(DN_APPLICATION_DEFAULT_LOCALE,appMgr.getDefaultLocale(application));
        // The ID outputs come straight from the application, alongside the LocaleInformation
        // objects resolved by the manager.
        dict.put(DN_APPLICATION_DEFAULT_LOCALE_ID, application.getDefaultLocale());
        dict.put(DN_APPLICATION_LOCALES_IDS, application.getLocales());

        return PIPELET_NEXT;
    }

    @Override
    public void init()
    {
        // Only a case-insensitive "true" enables sorting. A missing or other value leaves sorting
        // off.
        cfg_sorted =  Boolean.valueOf((String)getConfiguration().get(CN_SORTED));
    }
}
