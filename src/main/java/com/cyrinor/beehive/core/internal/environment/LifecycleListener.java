package com.cyrinor.beehive.core.internal.environment;

import org.apache.catalina.Lifecycle;
import org.apache.catalina.LifecycleEvent;
import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * Lifecycle listener of the embedded Catalina server. Before the server initializes its services, it
 * points the Catalina home and base directories (system properties <code>catalina.home</code> and
 * <code>catalina.base</code>), where they are not set, at the root directory of the servlet engine, so that
 * the components started by the server resolve their relative paths there. It logs when the server has
 * started and stopped.
 */
public class LifecycleListener implements org.apache.catalina.LifecycleListener
{
    private static final String CATALINA_HOME = "catalina.home";

    private static final String CATALINA_BASE = "catalina.base";

    private final Log log = LogFactory.getLog(LifecycleListener.class);

    @Override
    public void lifecycleEvent(LifecycleEvent event)
    {
        String type = event.getType();
        if (Lifecycle.BEFORE_INIT_EVENT.equals(type))
        {
            String rootDir = ServletEngineMgr.getInstance().getServletEngineRootDir();
            if (System.getProperty(CATALINA_HOME) == null)
            {
                System.setProperty(CATALINA_HOME, rootDir);
            }
            if (System.getProperty(CATALINA_BASE) == null)
            {
                System.setProperty(CATALINA_BASE, System.getProperty(CATALINA_HOME));
            }
            log.debug("Catalina home: " + System.getProperty(CATALINA_HOME) + ", base: " + System.getProperty(CATALINA_BASE));
        }
        else if (Lifecycle.AFTER_START_EVENT.equals(type))
        {
            log.info("Servlet engine started.");
        }
        else if (Lifecycle.AFTER_STOP_EVENT.equals(type))
        {
            log.info("Servlet engine stopped.");
        }
    }
}
