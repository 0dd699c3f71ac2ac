package com.cyrinor.beehive.core.internal.localization.sheets.factories;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;

import java.util.List;

/**
 * An object to identify an instance of <code>LocalizationSheet</code>.
 * This object is suitable as a key within a map.
 */
public class CartridgeLocalizationSheetID
{
    /**
     * Names are joined with ':' in list order, so [a, b] gives "a:b" and [b, a] is a different
     * key. An empty list gives "".
     */
    private final String cartridgeList;
    private final String localeID;

    /**
     * All fields are final, so the hash is computed once in the constructor.
     */
    private final int hashCode;

    /**
     * Instantiate a ID for a <code>LocalizationSheet</code>, which identify a specific combination of
     * a <code>LocaleInformation</code> and a list of cartridge names.
     * @param  context the <code>LocalizationContext</code>
     */
    public CartridgeLocalizationSheetID(LocalizationContext context)
    {
        this(context.getLocale(), context.getCartridgeNames());
    }

    /**
     * Instantiate a ID for a <code>LocalizationSheet</code>, which identify a specific combination of
     * a <code>LocaleInformation</code> and a list of cartridge names.
     *
     * @param  locale a <code>LocaleInformation</code>
     * @param  cartridgeNames a list of cartridge names
     */
    public CartridgeLocalizationSheetID(LocaleInformation locale, List<String> cartridgeNames)
    {
        StringBuilder cartridgeListBuilder = new StringBuilder();
        for (String name : cartridgeNames)
        {
            if (cartridgeListBuilder.length() != 0)
            {
                cartridgeListBuilder.append(":");
            }
            cartridgeListBuilder.append(name);
        }
        this.cartridgeList = cartridgeListBuilder.toString();
        // locale and its locale ID must be non-null, otherwise the hash calculation throws a
        // NullPointerException.
        this.localeID = locale.getLocaleID();
        // calculate hashcode
        int hash = 0;
        // XOR of the two string hashes. Equal IDs have equal fields and so equal hashes, as
        // HashMap requires.
        hash ^= cartridgeList.hashCode();
        hash ^= localeID.hashCode();
        this.hashCode = hash;
    }

    /**
     * Implement equalizing on the basis of the cartridge list and the locale id.
     */
    @Override
    public boolean equals(Object that)
    {
        // fast exit
        if (this == that)
        {
            return true;
        }

        // next check
        if (!(that instanceof CartridgeLocalizationSheetID))
        {
            // Also covers null, since instanceof is false for null.
            return false;
        }

        // compare with a matching is
        CartridgeLocalizationSheetID thatID = (CartridgeLocalizationSheetID) that;
        return this.cartridgeList.equals(thatID.cartridgeList) && this.localeID.equals(thatID.localeID);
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
