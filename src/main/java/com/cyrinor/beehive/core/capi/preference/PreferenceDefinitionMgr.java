package com.cyrinor.beehive.core.capi.preference;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;

/**
 * PreferenceDefinitionMgr maintains a list of global values and definitions for preference
 * values. The manager is to be used from within the configuration domain and not for run-time
 * settings in app contexts.
 * <p>
 * This interface provides a SEAM way of accessing <code>PreferenceDefinitionMgr</code> implementations.
 * Navigate to the PreferenceDefinitionMgr of your choice through the SEAM Registry via
 * <code>NamingMgr.lookup(PreferenceDefinitionMgr.REGISTRY_NAME)</code>.
 */
public interface PreferenceDefinitionMgr extends Manager
{
    /**
     * The REGISTRY_NAME constant defines the name used in SEAM to lookup the PreferenceDefinitionMgr.
     */
    String REGISTRY_NAME = "PreferenceDefinitionMgr";

    /**
     * Creates a new PreferenceDefinition and adds it to the PreferenceDefinitionMgr.
     *
     * @param preferenceName the name of the PreferenceDefinition
     * @return the created preference definition.
     * @exception CreateException
     */

    PreferenceDefinition createPreferenceDefinition(String preferenceName) throws CreateException;

    /**
     * Creates a new PreferenceDefinition and adds it to the PreferenceDefinitionMgr.
     *
     * @param preferenceName the name of the preference
     * @param preferenceGroupID the uuid of the assigned preference group
     * @return the created preference definition.
     * @exception CreateException
     */

    PreferenceDefinition createPreferenceDefinition(String preferenceName, String preferenceGroupID)
                                                                                                    throws CreateException;

    /**
     * Returns the PreferenceDefinition specified by preferenceName or null. Null is returned
     * when no PreferenceDefinition exists with the specified preferenceName.
     * Null is returned when more than one instance of PreferenceDefinition with the specified
     * preferenceName exists (this case is an inconsistent state).
     *
     * @param preferenceName the name of the PreferenceDefinition
     * @return the PreferenceDefinition  with the specified preferenceName; null otherwise
     */

    PreferenceDefinition getPreferenceDefinition(String preferenceName);

    /**
     * Removes a PreferenceDefinition from PreferenceDefinitionMgr.
     *
     * @param preferenceDefinition the PreferenceDefinition to remove
     * @exception RemoveException
     */

    void removePreferenceDefinition(PreferenceDefinition preferenceDefinition) throws RemoveException;
}
