/*
 * Creates or updates preference groups from a resource bundle that maps each group name to the
 * domain types it applies to, then applies localized display names from a second, per-locale
 * bundle. checkParameters stores both bundle specs. prepare turns each entry into a bit mask,
 * creates the group or overwrites the mask of an existing one, calls storeTransaction, and then
 * sets display names for every locale that has an information bundle. Any exception during prepare
 * is logged and makes it return false.
 */
package com.cyrinor.beehive.core.dbinit.preparer.preference;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.preference.PreferenceGroup;
import com.cyrinor.beehive.core.capi.preference.PreferenceGroupMgr;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.inject.Inject;

/**
 * Reads a resource file with preference groups and uses the configured PreferenceGroupMgr to create these
 * groups in a database store. <BR><BR>If this preparer is called multiple times, old preferences are overwritten.<BR>
 * Using:
 * 
 *   <prep method="execute" class="com.cyrinor.beehive.core.dbinit.preparer.preference.PreparePreferenceGroups">
 *       <param>YourPreferenceGroups.properties</param>
 *       <param>YourPreferenceGroupsInformations.properties</param>
 *   </prep> 
 *
 *  Parameters: <BR>
 *  1. Property spec for the resource bundle PreferenceGroups.properties. <BR>
 *  2. Property spec for the resource bundle PreferenceGroupsInformations.properties. <BR>
 * 
 */
public class PreparePreferenceGroups extends Preparer
{
    /**
     * These words in the group bundle map to mask bits 4, 2 and 1.
     */
    protected final static String SYSTEM_TYPESTRING = "system";
    protected final static String SITES_TYPESTRING = "site";
    protected final static String UNITS_TYPESTRING = "unit";

    @Inject
    protected LocaleMgr localeMgr;

    @Inject
    protected PreferenceGroupMgr preferenceGroupMgr;

    @Inject
    private UUIDGenerator uuidGen;

    /**
     * Filled only by checkParameters, which must run before prepare.
     */
    protected String preferenceGroupsPropertySpec;
    protected String preferenceGroupInformationsPropertySpec;

    @Override
    public boolean checkParameters()
    {
        // Fewer than two parameters rejects the preparer; any extra parameters are ignored.
        if (getNumberOfParameters() < 2)
        {
            return false;
        }

        this.preferenceGroupsPropertySpec = getParameter(0);
        this.preferenceGroupInformationsPropertySpec = getParameter(1);

        return true;
    }

    /**
     * Loads the preference group configuration.
     * 
     * @param path The resource bundle to load (this should be preferenceGroupsPropertySpec)
     */
    protected Map<String, String> loadPreferenceGroupsConfig(String path)
    {
        Map<String, String> config = new HashMap<String, String>();

        ResourceBundle bundle = getResourceBundle(path);
        if (bundle == null)
        {
            return null;
        }

        Enumeration<String> en = bundle.getKeys();
        while (en.hasMoreElements())
        {
            // The mask starts at zero for each group, so bits never carry over from a previous
            // entry.
            int typeMask = 0;
            String prefGroupName = en.nextElement();
            String value = bundle.getString(prefGroupName);

            // domain type bits: 4 system, 2 site, 1 unit
            StringTokenizer tokenizer = new StringTokenizer(value, "; \t");
            while (tokenizer.hasMoreTokens())
            {
                // Entries may be separated by semicolons, spaces or tabs. Example: "system; site"
                // gives 4 | 2 = 6, and a repeated "unit unit" still gives 1.
                String component = tokenizer.nextToken();

                if (component.equals(SYSTEM_TYPESTRING))
                {
                    typeMask |= 4;
                }
                else if (component.equals(SITES_TYPESTRING))
                {
                    typeMask |= 2;
                }
                else if (component.equals(UNITS_TYPESTRING))
                {
                    typeMask |= 1;
                }
                else
                {
                    // An unknown word is only logged; the valid words in the same entry still
                    // count.
                    Logger.error(this,
                                    "ISH-CORE-1737: Illegal domain type entry '{}' specified for preference group '{}'",
                                    component, prefGroupName);
                }
            }
            if (typeMask == 0)
            {
                // A group whose words are all unknown, or whose value is blank, has mask 0 and is
                // left out of the result.
                Logger.error(this,
                                "ISH-CORE-1738: Illegal domain type specified for preference group '{}'. This preference group is ignored",
                                prefGroupName);
            }
            else
            {
                // The mask is stored as text and parsed back with Integer.parseInt in prepare.
                config.put(prefGroupName, String.valueOf(typeMask));
            }
        }

        return config;
    }

    /**
     * Loads the localized (language dependent) preference group configuration for the given locale.
     * 
     * @param locale The locale for which the PreferenceGroups will be loaded.
     * @return The localized PreferenceGroups, or null if no resource bundle is found for the given Locale.
     */
    protected Map<String, String> loadLocalizedPreferenceGroupsConfig(LocaleInformation locale)
    {
        Map<String, String> config = new HashMap<String, String>();

        ResourceBundle bundle = getResourceBundle(getPreferenceGroupInformationsPropertySpec(),
                                                  locale.getJavaLocale());

        if (bundle == null)
        {
            return null;
        }

        Enumeration<String> en = bundle.getKeys();
        while (en.hasMoreElements())
        {
            String prefGroupName = en.nextElement();
            // Here the whole value is the display name; unlike the type bundle, it is not
            // tokenized.
            config.put(prefGroupName, bundle.getString(prefGroupName));
        }

        return config;
    }

    @Override
    public boolean prepare()
    {
        try
        {
            // load the PreferenceGroups.properties resource file
            Map<String, String> config = loadPreferenceGroupsConfig(getPreferenceGroupsPropertySpec());

            if (config == null)
            {
                return false;
            }

            for (Map.Entry<String, String> entry : config.entrySet())
            {
                String prefGroupName = entry.getKey();
                // A new UUID is generated for every group but is used only when the group does not
                // exist yet.
                createPreferenceGroups(Integer.parseInt(entry.getValue()), uuidGen.createUUIDString(), prefGroupName);
            }

            // Runs after all groups are created or updated and before the display names are
            // applied, which look the groups up by name.
            storeTransaction();

            Iterator<LocaleInformation> locales = localeMgr.createLocaleIterator();
            while (locales.hasNext())
            {
                LocaleInformation locale = locales.next();
                Map<String, String> locConfig = loadLocalizedPreferenceGroupsConfig(locale);

                if (locConfig == null)
                {
                    continue;
                }

                for (String prefDefName : locConfig.keySet())
                {
                    // Each key in the locale's bundle is treated as a group name. Names with no
                    // matching group are warned about and skipped.
                    createPreferenceGroupInformations(locale, prefDefName, locConfig.get(prefDefName));
                }
            }
            return true;
        }
        catch (Exception ex)
        {
            // The exception message goes into the log text, and the call reports failure.
            Logger.error(this, "ISH-CORE-1706: " + ex.getMessage(), ex);
        }

        return false;
    }

    protected String getPreferenceGroupsPropertySpec()
    {
        return preferenceGroupsPropertySpec;
    }

    protected String getPreferenceGroupInformationsPropertySpec()
    {
        return preferenceGroupInformationsPropertySpec;
    }

    protected void createPreferenceGroups(int typeMask, String uuid, String prefGroupName) throws Exception
    {
        PreferenceGroup preferenceGroup = preferenceGroupMgr.getPreferenceGroup(prefGroupName);

        if (preferenceGroup != null)
        {
            // An existing group has its mask replaced, not merged, so a rerun with fewer types
            // removes the others.
            preferenceGroup.setDomainTypeMask(typeMask);
        }
        else
        {
            preferenceGroupMgr.createPreferenceGroup(uuid, prefGroupName, typeMask);
        }
    }

    protected void createPreferenceGroupInformations(LocaleInformation locale, String prefGroupName, String displayName)
                    throws Exception
    {
        PreferenceGroup preferenceGroup = preferenceGroupMgr.getPreferenceGroup(prefGroupName);

        if (preferenceGroup != null)
        {
            // The display name is set only for this locale, so other locales keep theirs.
            preferenceGroup.setDisplayName(displayName, locale);
        }
        else
        {
            Logger.warn(this,
                            "ISH-CORE-1739: Can't set display name '{}' at locale '{}' because PreferenceGroup '{}' didn't exist.",
                            displayName, locale.getLocaleID(), prefGroupName);
        }
    }

}
