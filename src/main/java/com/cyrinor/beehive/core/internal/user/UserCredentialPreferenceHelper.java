/*
 * Reads user credential preferences for a domain. The constructor resolves a rule domain once:
 * from the given domain it follows the USER_CREDENTIAL relation to the first domain that defines
 * the named main preference, or else falls back to the system domain. Every later read goes to
 * that domain's configuration, either as a string, as an int with -1 for unset, or as a localized
 * description found by trying a chain of locale-suffixed preference names.
 */
package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.CardinalityViolationException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.request.Request;

/**
 * Helper class for reading user credential preferences.
 */
public class UserCredentialPreferenceHelper
{

    /**
     * The domain the search starts from; reads go to ruleDomain instead.
     */
    private Domain startDomain;

    /**
     * Set once by the constructor and used by every read and description lookup.
     */
    private Domain ruleDomain;

    private DomainPreferenceMgr domainPreferenceMgr;

    private ConfigurationMgr configurationMgr;

    public UserCredentialPreferenceHelper(Domain domain, String ruleMainPreferenceName)
    {
        this.startDomain = domain;

        // The preference manager must be set before lookupPreferenceDomain runs, since that search
        // calls it.
        this.domainPreferenceMgr = (DomainPreferenceMgr)NamingMgr.getInstance().lookupManager("DomainPreferenceMgr");
        this.configurationMgr = ConfigurationMgr.getInstance();

        this.ruleDomain = lookupPreferenceDomain(this.startDomain, ruleMainPreferenceName);
    }

    public String getStringPreference(String preferenceName)
    {
        Configuration configuration = this.configurationMgr.getConfiguration(this.ruleDomain);
        // A missing preference reads as the empty string, which getIntPreference turns into -1.
        return configuration.getString(preferenceName, "");
    }

    /**
     * Clamps into [min, max]; with min 0 and max 10, an unset preference (-1) gives 0 and a stored
     * 12 gives 10.
     */
    public int getIntPreference(String preferenceName, int min, int max)
    {
        int r = getIntPreference(preferenceName);
        if (r < min)
        {
            return min;
        }
        if (r > max)
        {
            return max;
        }
        return r;
    }

    public int getIntPreference(String preferenceName)
    {
        String stringPreference = getStringPreference(preferenceName);
        if ((stringPreference == null) || stringPreference.isEmpty())
        {
            return -1;
        }
        else
        {
            // Text such as "abc" or " 5" makes Integer.parseInt throw NumberFormatException, which
            // is not caught here.
            return Integer.parseInt(stringPreference);
        }
    }

    public String getLocalizedStringPreference(String ruleDescriptionPreference)
    {
        LocaleInformation locale = null;
        // With no current request the locale stays null, so the lookup skips to the lead locale
        // and then the bare name.
        Request request = Request.getCurrent();
        if (request != null)
        {
            locale = request.getLocale();
        }

        return getLocalizedStringPreference(ruleDescriptionPreference, locale);
    }

    /**
     * Tries names in order and returns the first non-blank value; for
     * "PasswordRepeatPreventionDescription" and a non-lead locale with ID en_US and language en,
     * it tries the _en_US and _en names, then the lead locale's ID and language suffixes, then the
     * unsuffixed name.
     */
    public String getLocalizedStringPreference(String ruleDescriptionPreference, LocaleInformation locale)
    {
        if (locale != null)
        {
            // first try fully qualified locale ID (such as 'en_US')
            String preference = getDescriptionPreference(ruleDescriptionPreference, this.ruleDomain,
                            locale.getLocaleID());
            if (preference != null)
            {
                return preference;
            }

            // second try preference in business language
            preference = getDescriptionPreference(ruleDescriptionPreference, this.ruleDomain, locale.getLanguage());
            if (preference != null)
            {
                return preference;
            }
        }

        // loading preferences in lead locale if no preference could be found or no locale was defined
        if ((locale == null) || !locale.isLeadLocale())
        {
            // try lead locale, fully qualified
            LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);
            // Reached only when there is no locale or it is not the lead locale; otherwise the
            // lead locale's names were already tried above. The locale variable is reused for the
            // lead locale.
            locale = localeMgr.getLeadLocale();
            String preference = getDescriptionPreference(ruleDescriptionPreference, this.ruleDomain,
                            locale.getLocaleID());
            if (preference != null)
            {
                return preference;
            }

            // then try lead locale in business language
            preference = getDescriptionPreference(ruleDescriptionPreference, this.ruleDomain, locale.getLanguage());
            if (preference != null)
            {
                return preference;
            }
        }

        // just try the unqualified preference
        return getDescriptionPreference(ruleDescriptionPreference, this.ruleDomain, null);
    }

    private String getDescriptionPreference(String name, Domain domain, String suffix)
    {
        String preferenceName = name;
        if (suffix != null)
        {
            // With suffix "en" the name "PasswordLoginDescription" becomes
            // "PasswordLoginDescription_en"; a null suffix keeps the bare name.
            preferenceName += "_" + suffix;
        }

        Configuration configuration = this.configurationMgr.getConfiguration(domain);
        String preference = configuration.getString(preferenceName, "");
        // Whitespace-only values count as missing, so the caller moves on to its next candidate
        // name.
        if (preference.trim().isEmpty())
        {
            return null;
        }
        else
        {
            return preference;
        }
    }

    private Domain lookupPreferenceDomain(Domain domain, String preferenceName)
    {
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        while (domain != null)
        {
            // The walk stops at the first domain that holds the preference, checking the start
            // domain before any related one.
            if (this.domainPreferenceMgr.getPreference(preferenceName, domain) != null)
            {
                return domain;
            }

            try
            {
                // try the related user credential domain
                domain = domainMgr.getRelatedDomain(UserCredentialConstants.RELATION_USER_CREDENTIAL, 1, domain);
            }
            catch (CardinalityViolationException ex)
            {
                // The exception is rethrown wrapped, so construction fails instead of falling back
                // to the system domain.
                throw new RuntimeException(ex);
            }
        }

        // no preference found in domain hierarchy, return system domain
        return domainMgr.getSystemDomain();
    }
}
