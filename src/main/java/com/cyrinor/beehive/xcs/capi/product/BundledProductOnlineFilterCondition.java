package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.foundation.util.FilterCondition;

/**
 * The <code>BundledProductOnlineFilterCondition</code> is used to filter offline/online BundledProduct's.
 */
public class BundledProductOnlineFilterCondition extends FilterCondition
{

    /**
     * If set to <code>true</code> offline items (isOnline=false) are filtered out, otherwise online items are.
     */
    private boolean filterOutOfflineItems = true;

    /**
     * Constructor for the default use (filter out all items which are not online).
     */
    public BundledProductOnlineFilterCondition()
    {
    }

    /**
     * Constructor.
     * 
     * @param filterOutOfflineBundleAssignments If set to <code>true</code> offline items (isOnline=false) are
     *            filtered out, otherwise online items are.
     */
    public BundledProductOnlineFilterCondition(boolean filterOutOfflineBundleAssignments)
    {
        this();
        this.filterOutOfflineItems = filterOutOfflineBundleAssignments;
    }

    @Override
    public boolean isValid(Object anObject)
    {
        // Any object that is not a BundledProduct fails the condition, whichever way the flag is
        // set.
        if (anObject instanceof BundledProduct)
        {
            try
            {
                // With the default true, only online assignments pass; with false, only offline
                // ones pass.
                return filterOutOfflineItems ? ((BundledProduct)anObject).isOnline() : !((BundledProduct)anObject)
                                .isOnline();
            }
            catch (SystemException rex)
            {
                // An assignment whose online state cannot be read is dropped rather than passed
                // through.
                return false;
            }
        }
        else
        {
            return false;
        }
    }
}
