/*
 * Resolves the current time zone in three steps: the application's default time zone if one is
 * set, then the cyrinor.i18n.timeZone configuration value for the domain of the request's
 * execution site, then the JVM default. applicationContextCreated captures the application and
 * that domain and publishes this provider in the context variables under TimeZoneProvider.CURRENT.
 * It must run before getCurrentTimeZone, which dereferences application without a null check.
 */
package com.cyrinor.beehive.core.capi.i18n;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContextListener;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.request.Request;

import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public class ApplicationTimeZoneProviderImpl implements TimeZoneProvider, ApplicationContextListener
{
    private static final String TIMEZONE_KEY = "cyrinor.i18n.timeZone";

    private Application application;
    private Domain domain;
    
    @Override
    public TimeZone getCurrentTimeZone()
    {
        if (!application.getDefaultTimeZoneNull())
        {
            return application.getDefaultTimeZone();
        }

        if (domain!=null)
        {
            // A null or empty configured ID yields null here, so the lookup falls through to the
            // JVM default.
            TimeZone timeZone = resolveTimeZone(ConfigurationMgr.getString(domain, TIMEZONE_KEY,null));
            if (timeZone!=null)
            {
                return timeZone;
            }
        }
        
        return TimeZone.getDefault();
    }
    
    @Override
    public boolean isCachable()
    {
        return false;
    }
    
    /**
     * Resolve time zone by ID.
     * 
     * @param timeZoneID the time zone ID
     * @return the time zone, or null if the ID is empty
     */
    protected TimeZone resolveTimeZone(String timeZoneID)
    {
        // TimeZone.getTimeZone returns GMT for an unrecognized ID rather than null, so only null
        // or empty input reaches the null branch.
        if (!StringUtils.isEmpty(timeZoneID))
        {
            return TimeZone.getTimeZone(timeZoneID);
        }
        else
        {
            return null;
        }
    }

    @Override
    public void applicationContextCreated(Application application, Map<String, Object> variables)
    {
        this.application = application;

        // domain from request
        Request request = (Request) variables.get("CurrentRequest");
        if (request!=null && request.getExecutionSite()!=null)
        {
            domain = request.getExecutionSite().getDomain();
        }
        
        variables.put(TimeZoneProvider.CURRENT,this);
    }

    @Override
    public void applicationContextReleased(Application application, Map<String, Object> variables)
    {
        // empty, as nothing to do
    }
}
