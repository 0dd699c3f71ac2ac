package com.cyrinor.beehive.core.dbinit.preparer.search;

import com.cyrinor.beehive.core.dbinit.capi.Preparer;

/**
 * Preparer for synchronizing context indexes.
 */
public class SynchContextIndexesPreparer extends Preparer
{
    /**
     * Synchronization is deactivated; always fails.
     */
    public boolean prepare()
    {
        // synchronization: deactivated
        return false;
    }
}
