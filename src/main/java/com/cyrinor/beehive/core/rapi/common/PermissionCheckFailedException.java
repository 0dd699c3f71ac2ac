package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.core.capi.common.SystemException;

/**
 * Thrown when a permission check fails.
 */
public class PermissionCheckFailedException
    extends SystemException
{

        //
    // Construction
    //

    
    public PermissionCheckFailedException (String msg)
    {
        // Unchecked: ServiceImpl throws it from methods that declare no throws clause.
        super (msg);
    }
}
