/*
 * Sets preference values on existing domains from entries returned by the inherited
 * loadConfiguration, each read as domain name, preference name and value. Only preferences the
 * domain already has are set; others are logged and skipped. An unknown domain name stops the run
 * with false.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.preference;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.preparer.preference.PrepareDomainPreferences;

import java.util.Collection;

/**
 * Sets the values for PreferenceDefinitions existing domains.
 * Uses a file to read the data for setting the PreferenceDefinition.
 */
public class UpdateDomainPreferencesPreparer extends PrepareDomainPreferences {

    /**
     * Implements the migrate method of the PrepareDomainPreferences class.
     */
    @Override
    public boolean migrate() {

        Collection<String[]> configs = loadConfiguration();

        for (String[] config : configs) {
            Domain domain = domainMgr.getDomainByName(config[0]);

            // Entries processed before the unknown domain stay applied, and later entries are not
            // processed.
            if (domain == null) {
                Logger.log(LogScope.ERROR, "dbmigrate", this, "core.StdInfo1",
                                "Unknown domain with name: " + config[0]);

                return false;
            }

            String prefName = config[1];
            String value = config[2];
            // Example: entry ["d1", "p", "v"] sets p to "v" on d1 only if d1 already has p.
            if (domainPreferenceMgr.getPreference(prefName, domain) == null) {
                Logger.logDebug("dbmigrate", this, "Preference " + prefName + " in domain "
                                + domain.getDomainName() + " does not exists. Proceed.");

                continue;
            }
            Logger.logDebug("dbmigrate", this, domain.getDomainName() + "." + prefName + "="
                            + value);

            setDomainPreference(domain, prefName, value);
        }

        return true;
    }
}
