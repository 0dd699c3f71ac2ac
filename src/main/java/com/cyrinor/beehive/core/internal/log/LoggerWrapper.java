package com.cyrinor.beehive.core.internal.log;

import com.cyrinor.beehive.component.capi.require.ComponentLogger;
import com.cyrinor.beehive.configuration.capi.require.ConfigurationLogger;
import com.cyrinor.beehive.core.capi.log.Logger;

/**
 * This is a adapter/wrapper for the logging services to make
 * the Configuration and the component internal available without circular
 * dependencies.
 */
public class LoggerWrapper implements ComponentLogger, ConfigurationLogger
{
      /**
       * Every method forwards its arguments unchanged to the static Logger, so component and
       * configuration code share one logging backend.
       */
      public void error(Object category, String msg)
      {
          Logger.error(category, msg);
      }

      @Override
      public void error(Object category, String msg, Throwable ex)
      {
          Logger.error(category, msg, ex);
      }

      /**
       * Parameters go through as the varargs array.
       */
      public void warn(Object category, String msg, Object... params)
      {
          Logger.warn(category, msg, params);
      }

      @Override
      public void debug(Object category, String msg, Object... params)
      {
          Logger.debug(category, msg, params);
      }
}
