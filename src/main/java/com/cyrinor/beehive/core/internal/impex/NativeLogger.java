package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.log.Logger;

/**
 * Map the impex logger to the CYRINOR {@link Logger}.
 * <P>
 *
 */
public class NativeLogger extends ImpexLogger
{
    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.impex.ImpexLogger#logMessage(java.lang.String, int)
     */
    @Override
    protected void logMessage(String message, int logLevel)
    {
        // Only the single values 1, 2, 4, 8 and 16 are logged. A combined value such as 3, or any
        // other number, is dropped silently.
        switch (logLevel)
        {
            case 1: // ERROR
                Logger.error(this, message);
                return;
            case 2: // WARN
                Logger.warn(this, message);
                return;
            case 4: // INFO
                Logger.info(this, message);
                return;
            case 8: // DEBUG
                Logger.debug(this, message);
                return;
            case 16: // TRACE
                Logger.trace(this, message);
                return;
            default:
                // Do nothing on default.
        }
    }

    /**
     * Create a new instance of this ImpexLogger class and set the destination description to "Console".
     * <P>
     */
    public NativeLogger()
    {
        super();
        // "Console" is only the reported description. Messages go wherever Logger is configured to
        // write.
        setDestinationDescription("Console");
    }

    /**
     * Nothing is owned here that needs releasing.
     */
    @Override
    public void close()
    {
        // intentionally empty
    }

    /**
     * This uses the same level mapping as the two-argument variant, so keep both in step.
     */
    @Override
    protected void logMessage(String message, int logLevel, Object... parameters)
    {
        switch (logLevel)
        {
            case 1: // ERROR
                Logger.error(this, message, parameters);
                return;
            case 2: // WARN
                Logger.warn(this, message, parameters);
                return;
            case 4: // INFO
                Logger.info(this, message, parameters);
                return;
            case 8: // DEBUG
                Logger.debug(this, message, parameters);
                return;
            case 16: // TRACE
                Logger.trace(this, message, parameters);
                return;
            default:
                // Do nothing on default.
        }
    }
}
