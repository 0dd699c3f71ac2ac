package com.cyrinor.beehive.core.capi.request;

import com.google.common.annotations.Beta;

import java.io.IOException;

/**
 * Processor for a {@link com.cyrinor.beehive.core.capi.request.Request}. RequestProcessors are used as servlets for
 * supporting other protocols than just HTTP for the Web Tier.
 */
@Deprecated
@Beta
public interface RequestProcessor
{

    /**
     * Processes a specific request.
     *
     * @param aRequest
     *            the given request object to process
     * @exception IOException
     *                if an IO exception occurs
     */
    void process(Request aRequest) throws IOException;
}
