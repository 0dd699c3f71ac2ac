package com.cyrinor.beehive.core.internal.localization.filter;

import com.cyrinor.beehive.core.capi.localization.SearchableLocSheet;

/**
 * This condition implementation evaluates to true if a localization key matches the defined criteria based on the
 * cartridge name of the cartridge where the localization key is declared.
 */
public class CartridgeNameLocalizationKeyCondition extends AbstractMatchingCondition
{

    public static final String CARTRIDGE_LOCATION_ID_PREFIX = "cartridge:";

    @Override
    protected String getComparable(String key, SearchableLocSheet declaringSheet)
    {
        // Only keys whose declaration location starts with "cartridge:" yield a value; e.g.
        // "cartridge:core" is compared as "core". Other or unknown locations give null and never
        // match.
        String declarationLocationID = declaringSheet.getDeclarationLocationID(key);
        if (declarationLocationID != null && declarationLocationID.startsWith(CARTRIDGE_LOCATION_ID_PREFIX))
        {
            return declarationLocationID.substring(CARTRIDGE_LOCATION_ID_PREFIX.length());
        }
        else
        {
            return null;
        }
    }
    
}
