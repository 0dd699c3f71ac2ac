/*
 * Provides a closed set of lock modes as shared constants, each carrying a display label returned
 * by toString.
 */
package com.cyrinor.beehive.orm.internal.common;

public class LockMode
{
    public static final LockMode OPTIMISTIC = new LockMode("no lock");
    public static final LockMode PESSIMISTIC = new LockMode("pessimistic");

    private final String name;

    /**
     * Private, so OPTIMISTIC and PESSIMISTIC stay the only instances and callers can compare modes
     * by identity.
     */
    private LockMode(String name)
    {
        this.name = name;
    }

    public String toString()
    {
        return name;
    }
}
