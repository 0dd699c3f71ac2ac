package com.cyrinor.beehive.core.capi.preference;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;

import java.util.Iterator;

/**
 * PreferenceGroupMgr maintains a list of global PreferenceGroups. The manager is to be used from
 * within the configuration domain and not for run-time value access.
 * <p>
 * This interface provides a SEAM way of accessing <code>PreferenceGroupMgr</code> implementations.
 * Navigate to the <code>PreferenceGroupMgr</code> of your choice through the SEAM Registry via
 * <code>NamingMgr.lookup(PreferenceGroupMgr.REGISTRY_NAME)</code>.
 */
public interface PreferenceGroupMgr extends Manager
{
    /**
     * The REGISTRY_NAME constant defines the name used in SEAM to lookup the
     * PreferenceGroupMgr.
     */

    String REGISTRY_NAME = "PreferenceGroupMgr";

    /**
     * Creates a new PreferenceGroup and adds it to the PreferenceGroupMgr.
     *
     * @param groupName The preference group definition name.
     * @param domainTypeMask
     * @return the created preference group definition.
     * @exception CreateException
     */

    PreferenceGroup createPreferenceGroup(String groupName, int domainTypeMask) throws CreateException;

    /**
     * Creates a new PreferenceGroup and adds it to the PreferenceGroupMgr.
     *
     * @param groupName The preference group definition name.
     * @param groupID The identifier of the preference group definition.
     * @param domainTypeMask
     * @return the created preference group definition.
     * @exception CreateException
     */

    PreferenceGroup createPreferenceGroup(String groupName, String groupID, int domainTypeMask)
                                                                                                 throws CreateException;

    /**
     * Returns the PreferenceGroup specified by groupName or null. Null is returned
     * when no PreferenceGroup exists with the specified groupName. Null is returned when more than one
     * instance of PreferenceGroup with the specified groupName exists (this case is an inconsistent state).
     *
     * @param groupName The name of the PreferenceGroup
     * @return the PreferenceGroup  with the specified groupName; null otherwise
     */

    PreferenceGroup getPreferenceGroup(String groupName);

    /**
     * Retrieves an Iterator for the PreferenceGroup's contained in this PreferenceGroupMgr object.
     *
     * @return an Iterator for PreferenceGroup objects
     */

    Iterator<PreferenceGroup> createPreferenceGroupsIterator();

    /**
     * Retrieves an Iterator for the PreferenceGroup's contained in this PreferenceGroupMgr object
     * which are valid for a certain type mask (e.g., TYPEMASK_SYSTEM).
     *
     * @param domainTypeMask
     * @return an Iterator for PreferenceGroup objects
     */

    Iterator<PreferenceGroup> createPreferenceGroupsIterator(int domainTypeMask);

    /**
     * Removes a PreferenceGroup from PreferenceGroupMgr.
     *
     * @param preferenceGroup the group to remove
     * @exception RemoveException
     */

    void removePreferenceGroup(PreferenceGroup preferenceGroup) throws RemoveException;
}
