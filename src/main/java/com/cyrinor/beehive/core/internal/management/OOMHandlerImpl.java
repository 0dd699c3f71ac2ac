/*
 * Stops the application server on an out-of-memory error, at most once, through the management
 * instance given at construction. The one-argument raiseError always requests a stop. The
 * synchronized two-argument form sets serverStopped before calling stopErrorAppServer, so
 * concurrent or later errors return at once.
 */
package com.cyrinor.beehive.core.internal.management;

import com.cyrinor.beehive.core.capi.management.EnfinityManagement;
import com.cyrinor.beehive.core.capi.management.OOMHandler;

/**
 * Implementation of the OOMHandler interface.
 * 
 */
class OOMHandlerImpl implements OOMHandler
{
    private final EnfinityManagement enfMgmt;
    protected boolean serverStopped = false;

    /**
     * protected ctor
     * 
     * @param enfinityManagement EnfinityManagement
     */
    protected OOMHandlerImpl(EnfinityManagement enfinityManagement)
    {
        this.enfMgmt = enfinityManagement;
    }

    /**
     * 
     * @see com.cyrinor.beehive.core.capi.management.OOMHandler#raiseError(java.lang.OutOfMemoryError)
     */
    @Override
    public void raiseError(OutOfMemoryError oomError)
    {
        raiseError(oomError, true);
    }

    /**
     * 
     * @see com.cyrinor.beehive.core.capi.management.OOMHandler#raiseError(java.lang.OutOfMemoryError, boolean)
     */
    @Override
    public synchronized void raiseError(OutOfMemoryError oomError, boolean stopServer)
    {
        if (serverStopped)
        {
            // server already stopped, do nothing
            return;
        }

        // When stopServer is false nothing happens and serverStopped stays false, so a later call
        // can still stop the server.
        if (stopServer)
        {
            this.serverStopped = true;
            this.enfMgmt.stopErrorAppServer();
        }
    }
}
