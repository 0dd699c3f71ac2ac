package com.cyrinor.beehive.core.internal.objectpath;

/**
 * One lookup step: it reads the context's current object and replaces it with the result.
 */
public abstract class LookupMethod
{

    /**
     * Resolves the reference from the specified ObjectPath. The ObjectPath always
     * points to the element where this method starts.
     *
     * @param context
     * @param start
     * @return the context holding the Object referred by start
     */
    public abstract LookupContext lookupObject(LookupContext context, ObjectPath start);
}
