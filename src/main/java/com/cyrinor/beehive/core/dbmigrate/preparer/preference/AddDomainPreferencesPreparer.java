/*
 * During migration, walks the domain preference configuration from the inherited loader and sets
 * each preference only in domains where it is not yet present. Each config row is read as domain
 * name, preference name and value, at indices 0, 1 and 2.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.preference;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.preparer.preference.PrepareDomainPreferences;

import java.util.Collection;

/**
 * Preparer implementation for adding new domain preferences during migration.
 */
public class AddDomainPreferencesPreparer extends PrepareDomainPreferences
{

    /**
     * {@inheritDoc}
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    @Override
    public boolean migrate()
    {
        Collection<String[]> configs = loadConfiguration();
        for (String[] config : configs)
        {
            Domain domain = domainMgr.getDomainByName(config[0]);
            // Rows that name an unknown domain are skipped with a warning and do not fail the
            // migration.
            if (domain == null)
            {
                Logger.warn(this, "Unknown domain with name: '{}', skipping domain preference migration.",
                        config[0]);
                continue;
            }
            String prefName = config[1];
            String value = config[2];

            // Existing preferences are never overwritten, so values already stored for a domain
            // are kept.
            if (domainPreferenceMgr.getPreference(prefName, domain) == null)
            {
                Logger.logDebug("dbmigrate", this, "Creating preference " + prefName + " in domain "
                                + domain.getDomainName());
                setDomainPreference(domain, prefName, value);
            }
            else
            {
                Logger.logDebug("dbmigrate", this, "Preference " + prefName + " in domain "
                                + domain.getDomainName() + " already exists.");
            }
        }
        return true;
    }
}
