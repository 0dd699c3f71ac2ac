package com.cyrinor.beehive.core.internal.webservice;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;

import org.apache.axis.AxisFault;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * WebServiceServletLogger is used as a pure delegate to commons logging,
 * with the only exception of unhandled exceptions, which are encountered in
 * SOAP requests.
 */
public class WebServiceServletLogger implements Log
{
    /**
     * The commons logging log for the name given at construction. Every call except error(Object,
     * Throwable) goes straight to it.
     */
    private Log l;

    public WebServiceServletLogger(String name)
    {
        l = LogFactory.getLog(name);
    }

    /* (non-Javadoc)
     * @see org.apache.commons.logging.Log#error(java.lang.Object, java.lang.Throwable)
     */
    public void error(Object message, Throwable t)
    {
        // Only AxisFault throwables are redirected to the platform Logger under the "webservice"
        // category. Other throwables go to the delegate unchanged.
        if (t instanceof AxisFault)
        {
            // Faults whose code's local part starts with "Server.Unauth" are logged at debug level
            // with the fault message only, without the stack trace or the passed message. All
            // other faults are logged as ISH-CORE-1466 errors with the throwable.
            AxisFault af = (AxisFault) t;
            // Unauthorized access should print only a message in the log-file
            if (af.getFaultCode().getLocalPart().startsWith("Server.Unauth"))
            {
                Logger.logDebug("webservice", WebServiceServlet.class, t.getMessage());
            }
            else
            {
                Logger.log(LogScope.ERROR, "webservice", WebServiceServlet.class, "ISH-CORE-1466", t, message);
            }
        }
        else
        {
            l.error(message, t);
        }
    }

    /***** pure delegate part *****/

    /* (non-Javadoc)
     * @see org.apache.commons.logging.Log#debug(java.lang.Object)
     */
    public void debug(Object message)
    {
        l.debug(message);
    }

    /* (non-Javadoc)
     * @see org.apache.commons.logging.Log#debug(java.lang.Object, java.lang.Throwable)
     */
    public void debug(Object message, Throwable t)
    {
        l.debug(message, t);
    }

    /* (non-Javadoc)
     * @see org.apache.commons.logging.Log#error(java.lang.Object)
     */
    public void error(Object message)
    {
        // Without a throwable there is no AxisFault handling, so the message goes to the delegate
        // as is.
        l.error(message);
    }

    /* (non-Javadoc)
     * @see org.apache.commons.logging.Log#fatal(java.lang.Object)
     */
    public void fatal(Object message)
    {
        l.fatal(message);
    }

    /* (non-Javadoc)
     * @see org.apache.commons.logging.Log#fatal(java.lang.Object, java.lang.Throwable)
     */
    public void fatal(Object message, Throwable t)
    {
        l.fatal(message, t);
    }

    /* (non-Javadoc)
     * @see org.apache.commons.logging.Log#info(java.lang.Object)
     */
    public void info(Object message)
    {
        l.info(message);
    }

    /* (non-Javadoc)
     * @see org.apache.commons.logging.Log#info(java.lang.Object, java.lang.Throwable)
     */
    public void info(Object message, Throwable t)
    {
        l.info(message, t);
    }

    /* (non-Javadoc)
     * @see org.apache.commons.logging.Log#isDebugEnabled()
     */
    public boolean isDebugEnabled()
    {
        // Level checks report the delegate's configuration. They do not reflect the debug or error
        // routing of AxisFault in error(Object, Throwable).
        return l.isDebugEnabled();
    }

    /* (non-Javadoc)
     * @see org.apache.commons.logging.Log#isErrorEnabled()
     */
    public boolean isErrorEnabled()
    {
        return l.isErrorEnabled();
    }

    /* (non-Javadoc)
     * @see org.apache.commons.logging.Log#isFatalEnabled()
     */
    public boolean isFatalEnabled()
    {
        return l.isFatalEnabled();
    }

    /* (non-Javadoc)
     * @see org.apache.commons.logging.Log#isInfoEnabled()
     */
    public boolean isInfoEnabled()
    {
        return l.isInfoEnabled();
    }

    /* (non-Javadoc)
     * @see org.apache.commons.logging.Log#isTraceEnabled()
     */
    public boolean isTraceEnabled()
    {
        return l.isTraceEnabled();
    }

    /* (non-Javadoc)
     * @see org.apache.commons.logging.Log#isWarnEnabled()
     */
    public boolean isWarnEnabled()
    {
        return l.isWarnEnabled();
    }

    /* (non-Javadoc)
     * @see org.apache.commons.logging.Log#trace(java.lang.Object)
     */
    public void trace(Object message)
    {
        l.trace(message);
    }

    /* (non-Javadoc)
     * @see org.apache.commons.logging.Log#trace(java.lang.Object, java.lang.Throwable)
     */
    public void trace(Object message, Throwable t)
    {
        l.trace(message, t);
    }

    /* (non-Javadoc)
     * @see org.apache.commons.logging.Log#warn(java.lang.Object)
     */
    public void warn(Object message)
    {
        l.warn(message);
    }

    /* (non-Javadoc)
     * @see org.apache.commons.logging.Log#warn(java.lang.Object, java.lang.Throwable)
     */
    public void warn(Object message, Throwable t)
    {
        l.warn(message, t);
    }
}
