/*
 * Orders preference names by the display names of their preference definitions, using a definition
 * manager looked up once at construction. A null name, a name without a definition, or two missing
 * display names make a pair compare equal; a single missing display name sorts first.
 */
package com.cyrinor.beehive.core.capi.preference;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.Comparator;

/**
   A PreferenceDefinition comparator can be used to compare two preference names based
   on the DisplayName of their PreferenceDefinitions.
 */
public class PreferenceDefinitionComparator implements Comparator<String>
{
    final PreferenceDefinitionMgr preferenceDefinitionMgr;

    /**
        Creates a new instance of the PreferenceDefinitionComparator.

        @throws SystemException if the manager could not be found.
     */
    public PreferenceDefinitionComparator() throws SystemException
    {
        preferenceDefinitionMgr =
            (PreferenceDefinitionMgr) NamingMgr.getInstance().lookupManager(PreferenceDefinitionMgr.REGISTRY_NAME);
        // Failing here means compare never runs with a null manager.
        if (preferenceDefinitionMgr == null)
        {
            throw new SystemException("Manager 'PreferenceDefinitionMgr' not found");
        }
    }

    public int compare(String preference0, String preference1)
    {
        String preferenceName0 = preference0;
        String preferenceName1 = preference1;
        int result = 0;

        // Null names return 0 without any lookup, e.g. compare(null, "x") is 0.
        if ((preferenceName0 == null) || (preferenceName1 == null))
        {
            return result;
        }

        PreferenceDefinition pd0 = preferenceDefinitionMgr.getPreferenceDefinition(preference0);
        PreferenceDefinition pd1 = preferenceDefinitionMgr.getPreferenceDefinition(preference1);

        if ((pd0 != null) && (pd1 != null))
        {
            if (pd0.getDisplayName() == null)
            {
                // Example: null against "Tax" gives -1, so definitions lacking a display name come
                // first.
                return (pd1.getDisplayName() == null) ? 0 : -1;
            }
            if (pd1.getDisplayName() == null)
            {
                return 1;
            }
            // Case-sensitive String order: "Zeta" sorts before "alpha" because uppercase code
            // points are lower.
            result = pd0.getDisplayName().compareTo(pd1.getDisplayName());
        }

        return result;
    }
}
