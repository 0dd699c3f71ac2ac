/*
 * Adds localized display names to preference groups that already exist. checkParameters loads the
 * group configuration, and its keys are the group names migrate visits. For each such group,
 * migrate loads every locale's localized group configuration and writes the display name found for
 * that group. Groups missing from the database are skipped with a debug message, while an
 * exception during a write ends the migration with false.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.preference;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.preference.PreferenceGroup;
import com.cyrinor.beehive.core.dbinit.preparer.preference.PreparePreferenceGroups;

import java.util.Iterator;
import java.util.Map;

/**
 * Preparer implementation for adding new preference group information during migration.
 */
public class AddPreferenceGroupsInformationPreparer extends PreparePreferenceGroups
{
    /**
     * Group configuration keyed by group name; only its keys are used here. checkParameters must
     * set it before migrate runs.
     */
    private Map<String, String> prefDefConfig;

    @Override
    public boolean checkParameters()
    {
        if (!super.checkParameters())
        {
            return false;
        }
        prefDefConfig = loadPreferenceGroupsConfig(getPreferenceGroupsPropertySpec());
        if (prefDefConfig == null)
        {
            return false;
        }
        return true;
    }

    @Override
    public boolean migrate()
    {
        for (String prefGroupName : prefDefConfig.keySet())
        {
            PreferenceGroup preferenceGroup = preferenceGroupMgr.getPreferenceGroup(prefGroupName);
            if (preferenceGroup != null)
            {
                // Locales are iterated again and localized configs reloaded for every group. For
                // example, 4 groups and 3 locales mean 12 loads.
                Iterator<?> locales = localeMgr.createLocaleIterator();
                while (locales.hasNext())
                {
                    LocaleInformation locale = (LocaleInformation) locales.next();

                    //Collect for every locale all preference group display names as properties Map
                    Map<String, String> locConfig = loadLocalizedPreferenceGroupsConfig(locale);
                    // Locales without a localized group configuration are skipped.
                    if (locConfig == null)
                    {
                        continue;
                    }
                    String displayName = locConfig.get(prefGroupName);
                    // A group with no entry in a locale's file gets no display name for that
                    // locale.
                    if (displayName != null)
                    {
                        // The first failure ends the whole migration with false. Remaining
                        // locales and groups are not processed.
                        try
                        {
                            createPreferenceGroupInformations(locale, prefGroupName, displayName);
                        }
                        catch (Exception ex)
                        {
                            Logger.error(this, "PreferenceGroup: " + prefGroupName + ", can't set localized display names.", ex);
                            return false;
                        }
                    }
                }
            }
            else
            {
                Logger.debug(this, "PreferenceGroup: {} does not exist, can't set localized display names.", prefGroupName);
            }
        }
        return true;
    }
}
