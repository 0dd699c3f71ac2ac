/*
 * Resolves the path from start up to, but excluding, end.
 */
package com.cyrinor.beehive.core.internal.objectpath;

public abstract class LookupStrategy
{
    public abstract LookupContext lookupObject(LookupContext context, ObjectPath start, ObjectPath end);
}
