package com.cyrinor.beehive.core.internal.localization.sheets.factories;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;

/**
 * An object to identify an instance of <code>LocalizationSheet</code>.
 * This object is suitable as a key within a map.
 */
public class RepositoryLocalizationSheetID
{
    /**
     * Null when the domain is null. Two IDs with null domains are equal if their locales match.
     */
    private final String domainID;
    private final String localeID;

    private final int hashCode;

    /**
     * Instantiate a ID for a <code>LocalizationSheet</code>, which identify a specific combination of
     * a <code>LocaleInformation</code> and a <code>Domain</code>.
     * @param  context the <code>LocalizationContext</code>
     */
    public RepositoryLocalizationSheetID(LocalizationContext context)
    {
        this(context.getLocale(), context.getLocalizationDomain());
    }

    /**
     * Instantiate a ID for a <code>LocalizationSheet</code>, which identify a specific combination of
     * a <code>LocaleInformation</code> and a <code>Domain</code>.
     *
     * @param  locale a <code>LocaleInformation</code>
     * @param  localizationDomain a Domain, which may be null.
     */
    public RepositoryLocalizationSheetID(LocaleInformation locale, Domain localizationDomain)
    {
        this.domainID = (null == localizationDomain) ? null : localizationDomain.getUUID();
        // locale and its locale ID must be non-null, otherwise the hash calculation throws a
        // NullPointerException.
        this.localeID = locale.getLocaleID();
        // calculate hashcode
        int hash = 0;
        if (null != domainID)
        {
            // A null domain adds nothing to the hash, so the hash is then just the locale ID's
            // hash.
            hash ^= domainID.hashCode();
        }
        hash ^= localeID.hashCode();
        this.hashCode = hash;
    }

    /**
     * Implement equalizing on the basis of the domain UUID and the locale id.
     */
    @Override
    public boolean equals(Object that)
    {
        // fast exit
        if (that == null)
        {
            return false;
        }
        if (this == that)
        {
            return true;
        }

        // next check
        if (!(that instanceof RepositoryLocalizationSheetID))
        {
            return false;
        }

        // compare with a matching is
        RepositoryLocalizationSheetID thatID = (RepositoryLocalizationSheetID) that;

        // Note: the domainID might be null!
        if (domainID == null && thatID.domainID != null)
        {
            // A null domainID matches only another null domainID. When both are null, the
            // comparison falls through to the locale check.
            return false;
        }

        // String.equals returns false for a null argument, which covers a non-null domain against
        // a null one.
        if (domainID != null && ! domainID.equals(thatID.domainID))
        {
            return false;
        }

        return this.localeID.equals(thatID.localeID);
    }

    /**
     * The hashCode is calculated as &lt;XOR of hashCodes of basic ID's&gt;.
     */
    @Override
    public int hashCode()
    {
        return hashCode;
    }
}
