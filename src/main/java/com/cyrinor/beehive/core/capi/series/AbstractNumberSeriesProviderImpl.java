package com.cyrinor.beehive.core.capi.series;

import com.cyrinor.beehive.core.capi.common.SystemException;

/**
 *  This is an implementation of the deprecated NumberSeriesProvider
 *  that can be used as an abstract base class for models that require
 *  backwards compatibility e.g. for the number series provider with
 *  the domain model. 
 */
@Deprecated
public abstract class AbstractNumberSeriesProviderImpl implements NumberSeriesProvider
{

    /**
     * Does nothing.
     */
    public void changeSeriesEntry(String identifier, String numberPattern, long minValue, long maxValue, long incrementBy, boolean cycleFlag, boolean orderFlag, long cacheSize)
                    throws SystemException
    {

    }

}
