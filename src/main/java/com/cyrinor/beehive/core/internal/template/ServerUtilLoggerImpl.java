package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.core.capi.log.Logger;

/**
 * Implementation of UtilLogger logging methods using the global, shared
 * logging configuration.
 */
public class ServerUtilLoggerImpl implements UtilLogger {

    @Override
    public void logError(String message) {
        Logger.error(this, message);
    }

    @Override
    public void logError(Throwable th) {
        // Throwables are logged with a fixed "[core] Error" message; the throwable carries the
        // details.
        Logger.error(this, "[core] Error", th);
    }

    @Override
    public void logDebug(String message) {
        Logger.debug(this, message);
    }

}
