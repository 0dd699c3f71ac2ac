/*
 * Manages preference groups: it creates them under the system domain, finds them by name, lists
 * them filtered by domain type bits, and deletes them together with their definitions. Persistence
 * goes through the injected PreferenceGroupPOFactory, and group removal passes each contained
 * definition to the injected PreferenceDefinitionMgr before removing the group itself. The system
 * domain's UUID is fetched on first use and then kept in a static field shared by all instances.
 */
package com.cyrinor.beehive.core.internal.preference;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceGroup;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.common.FindMode;

import java.util.Iterator;

import javax.inject.Inject;

/**
 * Implementation of <code>PreferenceGroupMgr</code>.
 *
 */
public class PreferenceGroupMgrImpl implements com.cyrinor.beehive.core.capi.preference.PreferenceGroupMgr
{
    @Inject
    private PreferenceGroupPOFactory                 preferenceGroupPOFactory;
    @Inject
    private com.cyrinor.beehive.core.capi.preference.PreferenceDefinitionMgr preferenceDefinitionMgr;
    private static String                            systemDomainID = null;
    @Inject
    private DomainMgr               domainMgr;
    @Inject
    private UUIDGenerator uuidGen;

@Override
public com.cyrinor.beehive.core.capi.preference.PreferenceGroup createPreferenceGroup(String name,int typeMask)
    throws com.cyrinor.beehive.core.capi.common.CreateException
{
    // Delegates to the three-argument overload with a fresh UUID from the injected generator.
    return createPreferenceGroup(uuidGen.createUUIDString(), name, typeMask);
}
@Override
public com.cyrinor.beehive.core.capi.preference.PreferenceGroup createPreferenceGroup(String uuid, String name, int typeMask)
    throws com.cyrinor.beehive.core.capi.common.CreateException
{
    // A name is required because uniqueness is checked by name.
    if (name == null) {
        throw new com.cyrinor.beehive.core.capi.common.CreateException("Group name must be specified.");
    }

    // An existing group with this name, as found by getPreferenceGroup, makes creation fail.
    if (getPreferenceGroup(name) != null) {
        throw new com.cyrinor.beehive.core.capi.common.CreateException("A group with the name " + name + " already exists.");
    }
    // New groups always belong to the system domain.
    return preferenceGroupPOFactory.create(uuid, getSystemDomainID(), name, typeMask);
}

@Override
public com.cyrinor.beehive.core.capi.preference.PreferenceGroup getPreferenceGroup(String name)
{
    com.cyrinor.beehive.core.capi.preference.PreferenceGroup aPrefGroup = null;

    try {
        // Only the first match is returned, and both an empty result and a FinderException give
        // null.
        Iterator<?> e = (Iterator<?>)preferenceGroupPOFactory.getObjectsByGroupName(name).iterator();

        if (e.hasNext() == false) {
    		return null;
        }
        
        aPrefGroup = (com.cyrinor.beehive.core.capi.preference.PreferenceGroup) e.next();
        return aPrefGroup;

    } catch (FinderException ex) {
        return null;
    }
}

@Override
public java.util.Iterator<com.cyrinor.beehive.core.capi.preference.PreferenceGroup> createPreferenceGroupsIterator()
{
    // Integer.MAX_VALUE has every bit except the sign bit set, so a group is listed if its mask
    // has any of bits 0 to 30, and a group with mask 0 is never listed.
    return createPreferenceGroupsIterator(java.lang.Integer.MAX_VALUE);
}
@Override
public java.util.Iterator<com.cyrinor.beehive.core.capi.preference.PreferenceGroup> createPreferenceGroupsIterator(int typeMask)
{
    java.util.Collection<PreferenceGroup> groups = null;

    try {
        // Reads from the cache first and then the database, and a FinderException yields an empty
        // iterator instead of propagating.
        groups = preferenceGroupPOFactory.getAllObjects(FindMode.CACHE_THEN_DATABASE);
    } catch (com.cyrinor.beehive.core.capi.common.FinderException ex) {
        return Iterators.createEmptyIterator();
    }

    int currentTypeMask = 0;
    java.util.Vector<PreferenceGroup> result = new java.util.Vector<PreferenceGroup>();

    for (PreferenceGroup currentGroup : groups) {
        currentTypeMask = currentGroup.getDomainTypeMask();
        // Keeps a group whose mask shares any bit with typeMask: mask 5 (binary 101) with typeMask
        // 4 gives 4 and is kept, while typeMask 2 gives 0 and is skipped.
        if ((currentTypeMask & typeMask) != 0) {
            result.addElement(currentGroup);
        }
    }
    return com.cyrinor.beehive.foundation.util.Iterators.createIterator(result);
}

@Override
public void removePreferenceGroup(com.cyrinor.beehive.core.capi.preference.PreferenceGroup group)
    throws com.cyrinor.beehive.core.capi.common.RemoveException
{
    // A null group is ignored. Definitions are removed before the group, and the cast means that a
    // group of any class other than PreferenceGroupPO throws ClassCastException.
    if (group != null) {
        // remove associated preference definitions
        java.util.Iterator<? extends com.cyrinor.beehive.core.capi.preference.PreferenceDefinition> it = group.createPreferenceDefinitionsIterator();
        while (it.hasNext()) {
            preferenceDefinitionMgr.removePreferenceDefinition((com.cyrinor.beehive.core.capi.preference.PreferenceDefinition)it.next());
        }
        
        // remove group
        ((PreferenceGroupPO) group).remove();
    }
}

private String getSystemDomainID()
{
    // The first call asks DomainMgr for the system domain and stores its UUID, and later calls
    // from any instance return the stored value.
    if (systemDomainID == null) {
        systemDomainID = domainMgr.getSystemDomain().getUUID();
    }
    return systemDomainID;
}

}
