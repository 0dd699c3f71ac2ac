/*
 * Updates attributes of existing preference definitions from the configuration named by
 * getPreferenceDefinitionsPropertySpec and loaded by the inherited loadPreferenceDefConfig. Each
 * entry maps a definition name to an array whose indexes 1 to 5 hold value type, value set,
 * visibility, default value and the replicatable flag; index 0 is not read here. Definitions that
 * do not exist are logged and skipped rather than created.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.preference;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinition;
import com.cyrinor.beehive.core.dbinit.preparer.preference.PreparePreferenceDefinitions;

import java.util.Map;

/**
 * Sets the values for PreferenceDefinitions.
 * Uses a file in order to know how to set a PreferenceDefinition.
 */
public class UpdatePreferenceDefinitionsPreparer extends PreparePreferenceDefinitions {

    /**
     * Implements the migrate method of the super class.
     */
    @Override
    public boolean migrate() {
        Map<String, String[]> config = loadPreferenceDefConfig(getPreferenceDefinitionsPropertySpec());

        // A null result means the configuration could not be loaded, so the migration reports
        // failure.
        if (config == null) {
            return false;
        }

        for (Map.Entry<String, String[]> entry : config.entrySet()) {
            String prefDefinitionName = entry.getKey();
            // Each array needs at least six elements, or the reads below throw
            // ArrayIndexOutOfBoundsException.
            String[] c = entry.getValue();
            String valueType = c[1];
            String valueSet = c[2];
            String visibility = c[3];
            String defaultValue = c[4];
            String isReplicatable = c[5];

            PreferenceDefinition definition = preferenceDefinitionMgr.getPreferenceDefinition(prefDefinitionName);

            if (definition != null) {
                setPreferenceDefinitionValues(definition, valueType, valueSet, visibility, defaultValue, isReplicatable);
                // Called once per updated definition, after its values have been set.
                setPreferenceDefinitionInformation();
            } else {
                Logger.debug(this, "PreferenceDefinition: {} does not exists, can't set or update values, proceed.",
                    prefDefinitionName);
            }
        }

        return true;
    }
}
