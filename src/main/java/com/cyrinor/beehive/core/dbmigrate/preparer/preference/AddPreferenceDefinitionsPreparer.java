/*
 * Creates preference definitions that are new at migration time, taking their UUIDs from a
 * separate properties file named by the third parameter, then adds localized display names and
 * descriptions for them. checkParameters must succeed first, because it loads both the definition
 * configuration and the UUID map that migrate iterates. migrate creates definitions in one pass
 * and commits them with storeTransaction. It then walks every locale and writes localized
 * information only for names that are in the UUID map and were not already present. Any exception
 * during migrate is logged and makes the result false.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.preference;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.preparer.preference.PreparePreferenceDefinitions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Preparer implementation for adding new preference definition information during migration.
 * Changes to the original prepare method in {@link PreparePreferenceDefinitions}:
 * - only new preference definitions are added (other are skipped)
 * - the UUIDs of the new preference definitions are read from a separate properties file (third parameter).
 */
public class AddPreferenceDefinitionsPreparer extends PreparePreferenceDefinitions
{
    /**
     * Definition configuration keyed by definition name. Each value is read as group name, value
     * type, value set, visibility, default value and replicatable flag, at indices 0 to 5.
     */
    private Map<String, String[]> prefDefConfig;
    /**
     * Maps definition name to UUID, loaded from the file given as the third parameter. Its keys
     * drive which definitions migrate creates.
     */
    private Map<String, String> prefDefUUIDs;
    
    /**
     * Loads a properties file into a map. It uses a system class loader resource at the given path
     * when one exists, and otherwise treats the path as a resource bundle base name. It returns
     * null when reading fails or no bundle is found, which checkParameters treats as a failed
     * check.
     */
    private Map<String, String> loadMap(String path)
    {
        Map<String, String> result = new HashMap<String, String>();

        InputStream in = null;
        try
        {
            in = ClassLoader.getSystemResourceAsStream(path);
            ResourceBundle bundle = in == null ? ResourceBundle.getBundle(path) : new PropertyResourceBundle(in);
            Enumeration en = bundle.getKeys();
            while (en.hasMoreElements())
            {
                String name = (String) en.nextElement();
                String value = bundle.getString(name);
                result.put(name, value);
            }
        }
        catch (IOException ex)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);
            result = null;
        }
        catch (MissingResourceException misEx)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.Exception", "PreferenceDefinition properties not found in path: " + path);
            result = null;
        }
        finally
        {
            // in stays null when the bundle path was used, so only a stream that was actually
            // opened gets closed.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException ex)
                {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
        }
        return result;
    }
    
    @Override
    public boolean checkParameters()
    {
        // Fewer than three parameters fail the check without consulting the inherited check, since
        // index 2 holds the UUID file path.
        if (getNumberOfParameters() >= 3)
        {
            if (!super.checkParameters())
            {
                return false;
            }
            prefDefConfig = loadPreferenceDefConfig(getPreferenceDefinitionsPropertySpec());
            if (prefDefConfig == null)
            {
                return false;
            }
            prefDefUUIDs = loadMap(getParameter(2));
            if (prefDefUUIDs == null)
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        return true;
    }

    @Override
    public boolean migrate()
    {
        try
        { 
            Collection<String> ignoreList = new ArrayList<String>();
            for (Map.Entry<String, String> entry : prefDefUUIDs.entrySet())
            {
                String prefDefinitionName = entry.getKey();
                String uuid = entry.getValue();
                // A UUID entry whose name is absent from the definition configuration is skipped
                // with a warning, since the other definition attributes would be unknown.
                if (!prefDefConfig.containsKey(prefDefinitionName))
                {
                    Logger.warn(this, "preference definition name '{}' from UUIDs properties not exists within PreferenceDefinitions properties. Skipping.", prefDefinitionName);
                    continue;
                }
                String[] c = prefDefConfig.get(prefDefinitionName);
                String prefGroupName = c[0];
                String valueType = c[1];
                String valueSet = c[2];
                String visibility = c[3];
                String defaultValue = c[4];
                String isReplicatable = c[5];
    
                // Existing definitions are left unchanged and recorded in ignoreList, so the
                // locale pass adds no information for them.
                if (preferenceDefinitionMgr.getPreferenceDefinition(prefDefinitionName) == null)
                {
                    createPreferenceDefinition(uuid, prefDefinitionName, prefGroupName, valueType, valueSet,
                            visibility, defaultValue, isReplicatable);
                }
                else
                {
                    Logger.logDebug("dbmigrate", this, prefDefinitionName+" already exists. Proceed.");
                    ignoreList.add(prefDefinitionName);
                }
            }
    
            // commit changes for creating pref definition
            storeTransaction();
    
            // Localized information is written only after the definitions have been committed by
            // storeTransaction above.
            Iterator<?> locales = localeMgr.createLocaleIterator();
            while (locales.hasNext())
            {
                LocaleInformation locale = (LocaleInformation) locales.next();
                Map<String, String[]> locConfig = loadLocalizedPreferenceDefConfig(locale);
                if (locConfig == null)
                {
                    continue;
                }
                for (Map.Entry<String, String[]> entry : locConfig.entrySet())
                {
                    String prefDefName = entry.getKey();
                    // Example: with UUIDs for A and B where B already existed, a locale file
                    // listing A, B and C writes information only for A.
                    if (ignoreList.contains(prefDefName) || !prefDefUUIDs.containsKey(prefDefName))
                    {
                        continue;
                    }
                    // Value index 0 is the display name and index 1 is the description.
                    String displayName = entry.getValue()[0];
                    String description = entry.getValue()[1];
                    createPreferenceDefinitionInformation(prefDefName, displayName, description, locale);
                }
            }
        }
        catch (Exception ex)
        {
            // An exception in either pass stops the remaining definitions and locales and ends the
            // migration with false.
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-1704", ex);
            return false;
        }
        return true;
    }
}
