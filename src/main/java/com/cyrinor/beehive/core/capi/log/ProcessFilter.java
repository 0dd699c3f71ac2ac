package com.cyrinor.beehive.core.capi.log;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.turbo.MDCFilter;
import ch.qos.logback.classic.turbo.TurboFilter;
import ch.qos.logback.core.spi.FilterReply;

import com.cyrinor.beehive.core.internal.log.LoggingEngineImpl;

import org.slf4j.Marker;

/**
 * Abstract class implements the basic functions of a filter creation for a specific log type.
 */
public abstract class ProcessFilter extends LogProcess
{
    /**
     * Representation of a filter of the native log system (e.g. logback).
     * This is only a marker class to allow type restriction by reference.
     */
    public static abstract class NativLogSystemFilter extends TurboFilter
    {
        // just for reference
    }

    private boolean attachMDCFilter;
    private TurboFilter nativeFilter;

    public ProcessFilter(final String processType, final String processID)
    {
        this(processType, processID, true);
    }

    public ProcessFilter(final String processType, final String processID, boolean mdcFilter)
    {
        super(processType, processID);
        attachMDCFilter = mdcFilter;
    }

    @Override
    protected void doStart()
    {
        // Created and wrapped only on the first start. A restart reactivates the same instance, so
        // activation and deactivation always refer to one object.
        if (nativeFilter == null)
        {
            nativeFilter = createFilter();
            if (attachMDCFilter)
            {
                // The wrapper replaces the created filter in the field, so the engine registers
                // and later removes the wrapper, not the inner filter.
                nativeFilter = createMDCFilter(getProcessType(), getProcessID(), nativeFilter);
            }
        }

        ((LoggingEngineImpl)Logger.getLoggingEngine()).activateTurboFilter(nativeFilter);
    }

    @Override
    protected void doStop()
    {
        ((LoggingEngineImpl)Logger.getLoggingEngine()).deactivateTurboFilter(nativeFilter);
    }

    protected abstract NativLogSystemFilter createFilter();

    private TurboFilter createMDCFilter(String mdcKey, String mdcValue, TurboFilter filter)
    {
        MDCEncapsulatingFilter mdcFilter = new MDCEncapsulatingFilter(mdcKey, mdcValue, filter);
        mdcFilter.setContext(filter.getContext());
        mdcFilter.setName("MDCEncapsulatingFilter" + mdcKey + "-" + mdcValue + "_(" + filter.getName() + ")");
        mdcFilter.start();

        return mdcFilter;
    }

    /**
     * MDC encapsulating filter combines user defined filter (handling messages) with
     * a filter on the MDC restricting the scope.
     */
    private static class MDCEncapsulatingFilter extends MDCFilter
    {
        private TurboFilter filter;

        public MDCEncapsulatingFilter(String mdcKey, String mdcValue, TurboFilter filter)
        {
            setMDCKey(mdcKey);
            setValue(mdcValue);

            // Inverted reply: DENY from the MDC check here means the event belongs to this
            // process. Outside events stay NEUTRAL and never reach the wrapped filter.
            onMatch = FilterReply.DENY;
            onMismatch = FilterReply.NEUTRAL;
            this.filter = filter;
        }
        
        @Override
        public FilterReply decide(Marker marker, ch.qos.logback.classic.Logger logger, Level level, String format, Object[] params,
                        Throwable t)
        {
            // DENY from the MDC check is only a signal. The final reply is whatever the wrapped
            // filter returns.
            FilterReply reply = super.decide(marker, logger, level, format, params, t);
            if (reply == FilterReply.DENY)
            {
                reply = filter.decide(marker, logger, level, format, params, t);
            }

            return reply;
        }
    }
}
