/*
 * A naming manager for tests whose only lookups that can return something are managers and manager
 * names, both answered from one map filled when the manager is installed. Every service, factory
 * and provider lookup returns null or an empty collection. install fills the map from alternating
 * name and manager arguments and then makes the new object the global instance through
 * NamingMgr.setInstance. Code that asks NamingMgr for a manager therefore only finds these entries
 * after install has run.
 */
package com.cyrinor.beehive.core.internal.naming;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.rapi.common.Service;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

/**
 * Test helper: a naming manager that answers manager look-ups from a map and nothing else.
 */
public class MapNamingMgr extends NamingMgr
{
    /**
     * Keyed by registry name and written only by install, so it holds exactly the pairs passed
     * there; a later pair with the same name replaces an earlier one.
     */
    private final Map<String, Manager> managers = new HashMap<>();

    /**
     * Installs a naming manager holding the given managers, by registry name.
     */
    public static MapNamingMgr install(Object... nameAndManager)
    {
        MapNamingMgr mgr = new MapNamingMgr();
        // Arguments are read in pairs, the name at the even index and the manager at the odd one:
        // install("a", m1, "b", m2) gives two entries, and install() gives an empty map. An odd
        // count fails on the last name with ArrayIndexOutOfBoundsException, and a wrong type fails
        // the cast with ClassCastException.
        for (int i = 0; i < nameAndManager.length; i += 2)
        {
            mgr.managers.put((String)nameAndManager[i], (Manager)nameAndManager[i + 1]);
        }
        // The map is filled before the instance is published, so the first lookup through
        // NamingMgr already sees every entry.
        NamingMgr.setInstance(mgr);
        return mgr;
    }

    public Manager lookupManager(String registryName)
    {
        // An unknown name gives null, as HashMap.get does.
        return managers.get(registryName);
    }

    public Service lookupService(String registryName)
    {
        return null;
    }

    public Factory lookupFactory(Class<?> interfaceClass)
    {
        return null;
    }

    public Factory lookupFactory(String registryName)
    {
        return null;
    }

    public Provider lookupProvider(String registryName)
    {
        return null;
    }

    public Iterator<Provider> lookupProviders(String registryname)
    {
        return Collections.emptyIterator();
    }

    public <T extends Provider> Collection<T> lookupProviders(String registryname, Class<T> interfaceClass)
    {
        return Collections.emptyList();
    }

    public Set<String> lookupManagerNames()
    {
        // HashMap.keySet is a live view of the map, not a copy.
        return managers.keySet();
    }

    public Set<String> lookupServiceNames()
    {
        return Collections.emptySet();
    }

    public Set<String> lookupProviderNames()
    {
        return Collections.emptySet();
    }
}
