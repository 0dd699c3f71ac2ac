/*
 * Supplies the current request's session creation time as a date, reading it only from SessionImpl
 * sessions and returning null when no positive creation time is available.
 */
package com.cyrinor.beehive.core.capi.request;

import com.cyrinor.beehive.core.capi.date.DateProvider;
import com.cyrinor.beehive.core.internal.request.SessionImpl;

import java.util.Date;

/**
 * Date provider for Session.
 */
public class SessionDateProvider implements DateProvider
{

    @Override
    public Date getDate()
    {
        Request request = Request.getCurrent();
        Session session = request.getSession();
        long creationTime = -1;       //we need SessionImpl.getCreationTime()
        
        if (session instanceof SessionImpl)
        {
            creationTime = SessionImpl.class.cast(session).getCreationTime();
        }     
          
        // A creation time of zero or below, including the -1 kept for sessions that are not
        // SessionImpl, gives null rather than the epoch date.
        return creationTime > 0 ? new Date(creationTime) : null;
    }

}
