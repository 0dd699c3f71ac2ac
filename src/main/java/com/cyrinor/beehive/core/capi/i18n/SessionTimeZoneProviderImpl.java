/*
 * Extends the application lookup with per-user sources: the session's time zone ID comes first,
 * then the preferred time zone in the user's profile data sheet, and only then the superclass
 * chain. The session and user are captured from the CurrentRequest context variable. If no session
 * was captured, they are taken on first use from Request.getCurrent.
 */
package com.cyrinor.beehive.core.capi.i18n;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Map;
import java.util.TimeZone;

/**
 * A specialized implementation that uses session and user information for resolving the timezone
 *
 */
public class SessionTimeZoneProviderImpl extends ApplicationTimeZoneProviderImpl
{
    private Session session;
    private User user;
    
    @Override
    public TimeZone getCurrentTimeZone()
    {
        // in case of first-time access, try resolve
        if (session==null)
        {
            // If there is no current request or session, session stays null, so this lookup is
            // retried on every call until a session is found.
            init(Request.getCurrent());
        }
        
        if (session!=null)
        {
            TimeZone timeZone = resolveTimeZone(session.getTimeZoneID());
            if (timeZone!=null)
            {
                return timeZone;
            }
            else
            {
                // try resolve user preferred timezone
                if (user!=null && user.getProfile()!=null && user.getProfile().getDataSheet()!=null)
                {
                    timeZone = resolveTimeZone(user.getProfile().getDataSheet().getPreferredTimeZoneID());
                    if (timeZone!=null)
                    {
                        return timeZone;
                    }
                }
            }
        }

        return super.getCurrentTimeZone();
    }
    
    @Override
    public void applicationContextCreated(Application application, Map<String, Object> variables)
    {
        Request request = (Request) variables.get("CurrentRequest");
        // Runs before the superclass call, which also reads CurrentRequest for the domain and
        // registers this instance as the current provider.
        init(request);
        super.applicationContextCreated(application,variables);
    }
    
    private void init(Request request)
    {
        if (request != null)
        {
            session = request.getSession();
            if (session!=null)
            {
                user = session.getUser();
            }
        }
    }
    
   
}
