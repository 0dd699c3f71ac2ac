package com.cyrinor.beehive.core.internal.search.ldap;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.search.ldap.LDAPConfiguration;

import java.net.NoRouteToHostException;
import java.net.UnknownHostException;

import javax.naming.AuthenticationException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.ServiceUnavailableException;
import javax.naming.directory.InitialDirContext;

/**
 * The class LDAPConnectionValidator can be used to check whether a given LDAPConfiguration is valid. 
 */
public class LDAPConnectionValidator
{
    /**
     * This is an internal support method. Do not use it in your code.
     * Try to get LDAPConnectionException from the given Throwable.
     * 
     * @param aThrowable Throwable which should be checked
     * @param aState     current LDAP connection state
     * @return LDAPConnectionException the generated exception 
     */
    protected static LDAPConnectionException analyzeException(Throwable       aThrowable,
                                                              final int       aState)
    {
        // Root causes are followed first, so that socket errors wrapped in a NamingException map
        // to UNKNOWN_HOST or NO_ROUTE_TO_HOST. When a root cause exists, the outer exception's own
        // type is ignored.
        if (aThrowable instanceof NamingException)
        {
            NamingException namingException = (NamingException) aThrowable;
            Throwable       rootCause = namingException.getRootCause();

            if (rootCause != null)
            {
                return analyzeException(rootCause, aState);
            }
            else
            {
                // The meaning depends on the stage at which the thread failed. A
                // NameNotFoundException in the CONNECT stage falls through to UNKNOWN_ERROR.
                if (namingException instanceof NameNotFoundException)
                {
                    if (aState == LDAPConnectThread.CHECK_BINDDN)
                    {
                        return new LDAPConnectionException("Bind DN not found " + namingException.getExplanation(),
                                                           LDAPConnectionException.BINDDN_NAME_NOT_FOUND);
                    }
                    else if (aState == LDAPConnectThread.CHECK_SEARCHBASEDN)
                    {
                        return new LDAPConnectionException("Search Base DN not found " + namingException.getExplanation(),
                                                           LDAPConnectionException.SEARCHBASEDN_NAME_NOT_FOUND);
                    }
                }
                
                if (namingException instanceof ServiceUnavailableException)
                {
                    return new LDAPConnectionException("Service unavailable.",
                                                       LDAPConnectionException.SERVICE_UNAVAILABLE);
                }  
            }    
        }
        // AuthenticationException is a NamingException as well; it only gets here when it has no
        // root cause.
        if (aThrowable instanceof AuthenticationException)
        {
            return new LDAPConnectionException("Authorization failed: '"
                                               + ((AuthenticationException) aThrowable).getExplanation()
                                               + "'",LDAPConnectionException.AUTHORIZATION_FAILURE);
        }
        if (aThrowable instanceof UnknownHostException)
        {
            return new LDAPConnectionException("Host '" + aThrowable.getMessage() + "' unknown.",
                                               LDAPConnectionException.UNKNOWN_HOST);
        }
        if (aThrowable instanceof NoRouteToHostException)
        {
            return new LDAPConnectionException("No route to host.",LDAPConnectionException.NO_ROUTE_TO_HOST);
        }
        return new LDAPConnectionException("Unknown error.",LDAPConnectionException.UNKNOWN_ERROR);
    }    

    /**
     * Check the given LDAPConfiguration. An exception will be thrown if the configuration is not valid.
     * This exception contains a detailed description and an error code for further action. 
     * If no exception is thrown the configuration is valid.
     * 
     * @param  aConfiguration  The LDAP connection configuration to validate.
     * @param  aTimeout        The timeout (in ms) after which to abort establishing the connection.
     *
     * @throws LDAPConnectionException if the configuration is not valid     */
    public static void checkLDAPConfiguration(LDAPConfiguration aConfiguration,
                                              int               aTimeout) throws LDAPConnectionException
    {
        LDAPConnectThread connectThread = null;
        long              stopTime      = 0;

        // This is a wall-clock deadline, and aTimeout is in milliseconds.
        stopTime      = System.currentTimeMillis() + aTimeout;
        connectThread = new LDAPConnectThread(aConfiguration);
        
        // The thread is never stopped, only abandoned on timeout. As a daemon, a connect that
        // hangs past the deadline does not keep the JVM alive.
        connectThread.setDaemon(true);
        connectThread.start();
        // The loop polls every 100 ms, so the result is noticed up to about 100 ms late, and a
        // timeout can overrun by as much.
        while ((connectThread.getStatus() != LDAPConnectThread.FINISHED) 
                && (connectThread.getThrowable() == null)
                && System.currentTimeMillis() < stopTime)
        {
            try
            {
                // do nothing 
                // let connect thread work
                // threads can not be stopped without several extra hacks
                Thread.sleep(100);
            }
            catch(InterruptedException ie)
            {
                // ignored, keep waiting until finished or timed out
            }
        }
        
        // A failure is checked before the timeout, so a failure seen at the deadline still reports
        // its cause. The status passed on is the stage the thread had reached when it failed.
        if (connectThread.getThrowable() != null)
        {
            throw analyzeException(connectThread.getThrowable(),connectThread.getStatus());
        }
        
        // On timeout the connect thread keeps running in the background.
        if (connectThread.getStatus() != LDAPConnectThread.FINISHED)
        {            
            Logger.debug(LDAPConnectionValidator.class,
                         "LDAPConnectionValidator: Exceeded timeout ('{}') when trying to connect to\n {}.",
                         String.valueOf(aTimeout),
                         aConfiguration.toString());                             
            
            throw new LDAPConnectionException("Timeout (" + aTimeout + "ms) exceeded.",
                                              LDAPConnectionException.TIMEOUT_REACHED);
        } 
    }

    private static class LDAPConnectThread extends Thread
    {
        /**
         * These states are set in this order by run(), and the last one reached tells
         * analyzeException which check failed.
         */
        public static final int CONNECT            = 0;
        public static final int CHECK_BINDDN       = 1;
        public static final int CHECK_SEARCHBASEDN = 2;
        public static final int FINISHED           = 3;
                                  
        
        private int current_state = 0;
        private LDAPConfiguration ldapConfiguration = null;
        private Throwable throwable = null;
        
        public LDAPConnectThread(LDAPConfiguration aConfiguration)
        {
            ldapConfiguration = aConfiguration;       
            // The hash code keeps the names of concurrent validator threads apart.
            setName("LDAPConnect"+String.valueOf(hashCode()));
        }
        
        public int getStatus()
        {
            return current_state;
        }
        
        public Throwable getThrowable()
        {
            return throwable;
        }
        
        @Override
        public void run()
        {
            InitialDirContext ctx = null;
            try
            {
                current_state = CONNECT;
                ctx = LDAPConnectionTools.getInitialDirContext(ldapConfiguration);
                // check that bind dn exists
                current_state = CHECK_BINDDN;
                // The empty name is the context's own base, which is the bind DN from the provider
                // URL; a missing DN fails here.
                ctx.getSchema("");
                // check that the search base dn exists
                current_state = CHECK_SEARCHBASEDN;
                // This name is resolved relative to the context base, not the server root.
                ctx.lookup(ldapConfiguration.getSearchBaseDN());
                current_state = FINISHED;
            }
            catch(Throwable t)
            {
                Logger.debug(this,
                             "LDAPConnectionValidator: Throwable caught when trying to connect to \n{}\n Exception '{}'.",
                             ldapConfiguration,
                             t);
                throwable = t;              
            }      
        }
    }
}
