package com.cyrinor.beehive.core.internal.localization.filter;

import com.cyrinor.beehive.core.capi.localization.SearchableLocSheet;

/**
 * This condition implementation evaluates to true if a localization key matches the defined criteria based on the
 * localization key name.
 */
public class KeyNameLocalizationKeyCondition extends AbstractMatchingCondition
{
    @Override
    protected String getComparable(String key, SearchableLocSheet declaringSheet)
    {
        // The key name is compared unchanged, with no prefix stripped.
        return key;
    }

}
