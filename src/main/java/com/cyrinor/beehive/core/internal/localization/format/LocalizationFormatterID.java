package com.cyrinor.beehive.core.internal.localization.format;

import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;

/** ID of a {@link LocalizationStyleFormatter} configuration. The ID is unique based on locale's ID and domain's
 * UUID.
 *
 */
public class LocalizationFormatterID
{

    private final String domainID;
    private final String localeID;
    private final int hashCode;
    
    /** Unique identifier for a {@link LocalizationStyleFormatter} configuration.
     *
     * @param context from which domain's UUID and locale's ID will be retrieved
     */
    public LocalizationFormatterID(LocalizationContext context)
    {
        // A context without a localization domain gets a null domain ID. That ID equals only other
        // IDs whose domain ID is also null.
        this.domainID = null == context.getLocalizationDomain() ? null
                                                                : context.getLocalizationDomain().getUUID();
        
        // equals compares localeID without a null check, so the context must provide a locale with
        // an ID.
        this.localeID = context.getLocale().getLocaleID();

        // The hash is the XOR of both string hashes, computed once because the fields are final. A
        // null domain contributes nothing, so IDs that are equal always have equal hashes.
        int hash = 0;
        if (null != domainID)
        {
            hash ^= domainID.hashCode();
        }
        hash ^= localeID.hashCode();
        this.hashCode = hash;
    }

    @Override
    public boolean equals(Object that)
    {
        if (that == null)
        {
            return false;
        }
        if (this == that)
        {
            return true;
        }
        if (!(that instanceof LocalizationFormatterID))
        {
            return false;
        }

        LocalizationFormatterID thatID = (LocalizationFormatterID)that;
        
        if (this.domainID == null)
        {
            if (thatID.domainID != null)
            {
                return false;
            }
        }
        else
        {
            if (!this.domainID.equals(thatID.domainID))
            {
                return false;
            }
        }
        
        return this.localeID.equals(thatID.localeID);
    }

    @Override
    public int hashCode()
    {
        return this.hashCode;
    }

}
