/*
 * Supplies the built-in dictionary names CurrentRequest, CurrentSession and CurrentDomain, each
 * resolved from Request.getCurrent(). Results are handed to the consumer rather than returned.
 */
package com.cyrinor.beehive.core.internal.opexpression.lookup;

import com.cyrinor.beehive.core.capi.opexpression.OPDictionaryComputer;
import com.cyrinor.beehive.core.capi.opexpression.OPDictionaryLookupContext;
import com.cyrinor.beehive.core.capi.request.Request;

import java.util.function.Consumer;

/**
 * Provides the interface to compute variables from Opexpression dictionary.
 */
public class DefaultOPDictionaryComputer implements OPDictionaryComputer
{

    /**
     * @see com.cyrinor.beehive.core.capi.opexpression.OPDictionaryComputer#apply(java.util.function.Consumer,
     *      com.cyrinor.beehive.core.capi.opexpression.OPDictionaryLookupContext)
     */
    @Override
    public void apply(Consumer<Object> result, OPDictionaryLookupContext lookupContext)
    {
        // The full object path name must match exactly. Any other name leaves the consumer
        // uncalled, so this computer contributes no value for it.
        if("CurrentRequest".equals(lookupContext.getObjectPathFullName()))
        {
            result.accept(Request.getCurrent());
        }
        else if("CurrentSession".equals(lookupContext.getObjectPathFullName()))
        {
            result.accept(Request.getCurrent().getSession());
        }
        else if("CurrentDomain".equals(lookupContext.getObjectPathFullName()))
        {
            result.accept(Request.getCurrent().getExecutionSite());
        }

    }

}
