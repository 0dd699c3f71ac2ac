/*
 * Holds a user's login name as a Principal, with equality and hash both taken from that name, so
 * two instances with the same name match in hash-based sets and maps.
 */
package com.cyrinor.beehive.core.internal.security;

import java.io.Serializable;
import java.security.Principal;

/**
 * The principal of a user authenticated by the {@link JAASLoginModule}: the user's login name.
 */
public class JAASPrincipal implements Principal, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The login name.
     */
    private final String name;

    public JAASPrincipal(String name)
    {
        // Rejecting null here lets equals and hashCode use name without null checks.
        if (name == null)
        {
            throw new IllegalArgumentException("The name of a principal can not be null.");
        }
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Any JAASPrincipal with the same name is equal, including subclass instances.
        return (obj instanceof JAASPrincipal) && ((JAASPrincipal)obj).name.equals(name);
    }

    @Override
    public int hashCode()
    {
        return name.hashCode();
    }

    @Override
    public String toString()
    {
        return "JAASPrincipal(" + name + ")";
    }
}
