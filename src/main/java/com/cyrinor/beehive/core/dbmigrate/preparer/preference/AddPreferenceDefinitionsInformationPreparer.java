/*
 * Adds localized display names and descriptions to preference definitions that already exist.
 * checkParameters loads the definition configuration keyed by definition name, and migrate depends
 * on that map. For each definition, migrate reads every locale's localized config and writes the
 * matching display name and description. Definitions missing from the database are skipped with a
 * debug message.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.preference;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinition;
import com.cyrinor.beehive.core.dbinit.preparer.preference.PreparePreferenceDefinitions;

import java.util.Iterator;
import java.util.Map;

/**
 * Preparer implementation for adding preference definition information during migration.
 */
public class AddPreferenceDefinitionsInformationPreparer extends PreparePreferenceDefinitions
{
    private Map<String, String[]> prefDefConfig;

    @Override
    public boolean checkParameters()
    {
        if (!super.checkParameters())
        {
            return false;
        }
        // The keys of this map decide which definitions migrate visits. A null result means the
        // configuration could not be loaded, and the parameter check fails.
        prefDefConfig = loadPreferenceDefConfig(getPreferenceDefinitionsPropertySpec());
        if (prefDefConfig == null)
        {
            return false;
        }
        return true;
    }

    @Override
    public boolean migrate()
    {
        for (String prefDefinitionName : prefDefConfig.keySet())
        {
            PreferenceDefinition preferenceDef = preferenceDefinitionMgr
                            .getPreferenceDefinition(prefDefinitionName);
            if (preferenceDef != null)
            {
                // The localized config is reloaded for every locale inside the loop over
                // definitions. For example, 3 definitions and 2 locales mean 6 loads.
                Iterator<?> locales = localeMgr.createLocaleIterator();
                while (locales.hasNext())
                {
                    LocaleInformation locale = (LocaleInformation) locales.next();

                    //Collect for every locale all preference definition information as properties Map
                    Map<String, String[]> locConfig = loadLocalizedPreferenceDefConfig(locale);
                    // Locales without a localized configuration are skipped.
                    if (locConfig == null)
                    {
                        continue;
                    }
                    String[] localizedValue = locConfig.get(prefDefinitionName);
                    if (localizedValue != null)
                    {
                        // Index 0 of the localized entry is the display name and index 1 is the
                        // description.
                        String displayName = localizedValue[0];
                        String description = localizedValue[1];
                        createPreferenceDefinitionInformation(prefDefinitionName, displayName, description, locale);
                    }
                }
            }
            else
            {
                Logger.debug(this, "PreferenceDefinition: {} not exists, can't set localized display names and descriptions.", prefDefinitionName);
            }
        }
        return true;
    }

}
