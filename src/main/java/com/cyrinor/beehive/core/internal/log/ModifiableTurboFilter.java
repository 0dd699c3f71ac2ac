/*
 * Decides whether a logback event is logged. Any OutOfMemoryError is first handed to the
 * management OOM handler. Each added turbo filter is then asked in insertion order, and the first
 * non-neutral reply wins. Otherwise the global threshold filter decides. Start and stop are
 * forwarded to the threshold filter and to each added filter, while setContext reaches only the
 * threshold filter. Every add or remove replaces the list with a fresh copy, so a decide loop
 * already running keeps iterating its old list.
 */
package com.cyrinor.beehive.core.internal.log;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.turbo.TurboFilter;
import ch.qos.logback.core.Context;
import ch.qos.logback.core.spi.FilterReply;

import com.cyrinor.beehive.core.capi.log.LogLevel;
import com.cyrinor.beehive.core.capi.management.EnfinityManagement;

import java.util.ArrayList;

import org.slf4j.Marker;

/**
 * Modifiable turbo filter to handle filter rules and log level.
 */
public class ModifiableTurboFilter extends TurboFilter 
{
	/**
	 * Fallback consulted only when no added filter gives a non-neutral reply.
	 */
	private TurboThresholdFilter globalThresholdfilter = new TurboThresholdFilter();
	
	// filter lists all start as null to use no resources if no filtering is used
	private ArrayList<TurboFilter> filterlist;

	public ModifiableTurboFilter()
	{
	    // default to standard logger behaviour
	    globalThresholdfilter.setThreshold(Level.TRACE);
	}

	@Override
	public void start() 
	{
	    super.start();
	    globalThresholdfilter.start();
	    
	    addInfo("Setting Enfinity turbo threshold filter to level: " + globalThresholdfilter.getThresholdLogLevel());
	    
	    if (filterlist != null)
        {
	        for (TurboFilter filter : filterlist)
	        {
	            filter.start();
	        }
        }
	}

	@Override
	public void stop()
	{
	    super.stop();
	    globalThresholdfilter.stop();
	    
	    if (filterlist != null)
	    {
	        for (TurboFilter filter : filterlist)
	        {
	            filter.stop();
	        }
	    }
	}

	@Override
	public void setContext(Context context)
	{
	    super.setContext(context);
	    globalThresholdfilter.setContext(context);
	}

	@Override
	public FilterReply decide(Marker marker, Logger logger, Level level,
			String format, Object[] params, Throwable t)
	{
	    // This runs before any filtering, so the error reaches the handler even if the event is
	    // then denied.
	    if (t instanceof OutOfMemoryError)
	    {
	        EnfinityManagement.getInstance().getOOMHandler().raiseError((OutOfMemoryError)t);
	    }

        if (filterlist != null)
        {
            for (TurboFilter filter : filterlist)
            {
                FilterReply r = filter.decide(marker, logger, level, format, params, t);

                // An ACCEPT or DENY ends the decision here; later filters and the threshold filter
                // are not asked.
                if (!r.equals(FilterReply.NEUTRAL))
                {
                    return r;
                }
            }
        }

        return globalThresholdfilter.decide(marker, logger, level, format, params, t);
	}

	public void setThreshold(Level level)
	{
	    LogLevel old = globalThresholdfilter.getThresholdLogLevel();

	    globalThresholdfilter.setThreshold(level);
	    
	    // The info message is written only when the level actually changes.
	    if (old != globalThresholdfilter.getThresholdLogLevel())
	    {
	        addInfo("Setting Enfinity turbo threshold filter to level: " + globalThresholdfilter.getThresholdLogLevel());
	    }
	}

	public LogLevel getThresholdLogLevel()
	{
	    return globalThresholdfilter.getThresholdLogLevel();
	}
	
	public void addFilter(TurboFilter filter)
	{
	    // Copy-on-write: the current list is never changed in place.
	    ArrayList<TurboFilter> n = (filterlist != null) ? new ArrayList<TurboFilter>(filterlist) : new ArrayList<TurboFilter>();
	    
	    n.add(filter);
	    
	    filterlist = n;
	}

	public void removeFilter(TurboFilter filter)
	{
	    if (filterlist != null)
	    {
	        ArrayList<TurboFilter> n = new ArrayList<TurboFilter>(filterlist);
	        n.remove(filter);

	        // Removing the last filter sets the list back to null, which skips the loops in start,
	        // stop and decide.
	        if (n.isEmpty()) n = null;

	        filterlist = n;
	    }
	}
	
	@Override
	public String toString()
	{
	    return this.getClass().getName();
	}
}
