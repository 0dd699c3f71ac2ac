/*
 * Holds user group types in a map keyed by each type's name, filled through the injected setter
 * and read by name lookups. A second type with an already registered name stops the setter with a
 * SystemException.
 */
package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.user.UserGroupType;
import com.cyrinor.beehive.core.capi.user.UserGroupTypeRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class UserGroupTypeRegistryImpl implements UserGroupTypeRegistry
{

    private Map<String, UserGroupType> typesMap;

    public UserGroupTypeRegistryImpl()
    {
        this.typesMap = new HashMap<String, UserGroupType>();
    }

    @Inject
    protected void setUserGroupTypes(Set<UserGroupType> types)
    {
        for (UserGroupType type:types)
        {
            // The check also covers names added by earlier calls to this setter; types earlier in
            // the loop stay registered when it throws.
            if (typesMap.containsKey(type.getName()))
            {
                throw new SystemException("Trying to bind multiple user group types for name '" + type.getName() + 
                "'. Existing user group type is '" +typesMap.get(type.getName()).getClass().getName() + 
                "'. Failed user group type with same name is '" + type.getClass().getName() + "'.");
            }
            else
            {
                typesMap.put(type.getName(), type);
            }
        }
    }

    @Override
    public UserGroupType getUserGroupType(String name)
    {
        // Yields null for a name that was never registered.
        return typesMap.get(name);
    }

}
