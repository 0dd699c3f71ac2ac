package com.cyrinor.beehive.core.internal.environment;

import com.cyrinor.beehive.context.LoaderImpl;
import com.cyrinor.beehive.context.MappingDirContext;
import com.cyrinor.beehive.context.RequestDumperValve;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.MBeanServerBuilder;
import javax.management.MBeanServerDelegate;
import javax.servlet.ServletContext;

import org.apache.catalina.Context;
import org.apache.catalina.Engine;
import org.apache.catalina.Host;
import org.apache.catalina.Realm;
import org.apache.catalina.Server;
import org.apache.catalina.Service;
import org.apache.catalina.Valve;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.core.StandardEngine;
import org.apache.catalina.core.StandardHost;
import org.apache.catalina.core.StandardServer;
import org.apache.catalina.core.StandardService;
import org.apache.catalina.startup.ContextConfig;
import org.apache.catalina.valves.AccessLogValve;
import org.apache.commons.modeler.Registry;
import org.apache.coyote.ProtocolHandler;
import org.apache.coyote.http11.Http11NioProtocol;
import org.apache.coyote.http11.Http11Protocol;
import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * This class should manage the standard web server
 */
public class ServletEngineMgr {

    /**
     * Property keys are matched against Boolean.toString() values with equalsIgnoreCase, so "TRUE"
     * and "True" both count, but "yes" or "1" do not.
     */
    private static final String FALSE = Boolean.FALSE.toString();

    private static final String TRUE = Boolean.TRUE.toString();

    /**
     * CONNECTOR_SSL_PREFIX starts with CONNECTOR_PREFIX; this does not clash because only exact
     * keys are looked up, never a prefix scan.
     */
    private static final String CONTEXT_PREFIX = "cyrinor.servletEngine.context.";

    private static final String ENGINE_PREFIX = "cyrinor.servletEngine.engine.";

    private static final String CONNECTOR_PREFIX = "cyrinor.servletEngine.connector.";

    private static final String CONNECTOR_SSL_PREFIX = "cyrinor.servletEngine.connector.ssl.";

    private static final String ROOT_CONTEXT_DIR_NAME = "root";

    private static final String WORK_DIR_NAME = "pagecompile";

    /**
     * These three paths are computed once in the constructor and stay fixed for the lifetime of
     * the singleton.
     */
    private final String servletEngineRootDir;

    private final String rootContextDir;

    private final String servletEngineWorkingDir;

    /**
     * The holder class creates the instance on the first call, and JVM class initialization makes
     * that creation thread-safe. The properties are read at that moment, so later changes to
     * PropertyMgr are not seen.
     */
    public static ServletEngineMgr getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ServletEngineMgr INSTANCE = new ServletEngineMgr();
    }

    /**
     * These fields are null (port 0) until startServletEngine has run createService.
     */
    private Server embedded = null;
    private Service service = null;
    private Host host = null;
    private int webServicePort = 0;
    private Context webRootContext = null;
    private final Properties configProps;
    private final Log log;
    private Connector connector = null;
    private Engine engine = null;

    /**
     * Default constructor for {@code ServletEngineMgr}.
     */
    private ServletEngineMgr()
    {
        log = LogFactory.getLog(ServletEngineMgr.class);
        configProps = PropertyMgr.getInstance().getProperties();

        // Example: a shared directory of /srv/share gives the root dir /srv/share/servletEngine
        // and the root context dir /srv/share/servletEngine/root.
        StringBuffer strBuffer = new StringBuffer();
        // read the system directory
        strBuffer.append(FileUtils.getSystemSharedDirectory());
        // append dir separator and servlet engine config
        strBuffer.append(File.separator);
        strBuffer.append("servletEngine");
        servletEngineRootDir = strBuffer.toString();
        rootContextDir = servletEngineRootDir + File.separator + ROOT_CONTEXT_DIR_NAME;

        // Example: an engine directory of /srv/engine gives the work dir
        // /srv/engine/servletEngine/pagecompile.
        strBuffer = new StringBuffer();
        // read the engine directory
        strBuffer.append(FileUtils.getEngineDirectory());
        // append dir separator and servletEngine work directory
        strBuffer.append(File.separator);
        strBuffer.append("servletEngine");
        strBuffer.append(File.separator);
        strBuffer.append(WORK_DIR_NAME);
        servletEngineWorkingDir = strBuffer.toString();
    }

    /**
     * Getter for the path of the root directory of the servlet engine.
     *
     * @return absolute path of the root directory
     */
    public String getServletEngineRootDir()
    {
        return servletEngineRootDir;
    }

    /**
     * Getter for the path of the root context directory.
     *
     * @return absolute path of the root context directory
     */
    public String getRootContextDir()
    {
        return rootContextDir;
    }

    /**
     * Getter for the path of the pagecompile working directory.
     *
     * @return absolute path of the pagecompile working directory
     */
    public String getWorkDir()
    {
        return servletEngineWorkingDir;
    }

    /**
     * Getter for the configured port of the servlet engine.
     *
     * @return the configured port
     */
    public int getPort()
    {
        return webServicePort;
    }

    /**
     * Starts the servlet engine (synchron, without any await)
     */
    public void startServletEngine()
    {
        // Without await, the port and password arguments are ignored, so -1 and null only fill the
        // signature.
        startServletEngine(false, -1, null);
    }

    /**
     * Starts the servlet engine.
     *
     * @param await
     *            Set to true, if the startup should be synchronouse and accept a
     *            shutdown request.
     * @param port
     *            Port number for additional shutdown requests
     * @param shutdownPassword
     *            Shutdown password for additional shutdown requests
     */
    protected void startServletEngine(final boolean await, final int port, final String shutdownPassword)
    {
        // Force a private MBeanServer / Registry
        createPrivateMBeanServer();

        // These checks run after the private MBean server is installed, so an aborted start still
        // leaves the registry pointing at the new server.
        if (this.log == null) {
            System.err.println("No log object supplied!");
            return;
        }

        if (this.configProps == null) {
            this.log.error("No configuration properties supplied!");
            return;
        }

        // Start the webserver
        try {
            // create the server object
            embedded = new StandardServer();

            // The shutdown port and command are only set when awaiting; otherwise the
            // StandardServer defaults remain.
            if ((await) && (port != -1)) {
                embedded.setPort(port);
            }

            if ((await) && (shutdownPassword != null)) {
                embedded.setShutdown(shutdownPassword);
            }

            // create engine with connector
            createService(embedded);

            // start the server
            embedded.start();

            // This blocks the calling thread until the configured shutdown command arrives on the
            // shutdown port.
            if (await) {
                this.log.info("Wait for shutdown!");
                embedded.await();
            }
        }
        catch (Exception ex) {
            // Every failure during setup, start or await is logged and swallowed, so the caller
            // cannot tell that startup failed.
            this.log.error("Exception during ServletEngine startup has occured", ex);
        }
    }

    /**
     * Stop the embedded web server.
     *
     * @exception Exception
     *                The embedded servlet engine can't be stopped.
     */
    public void stopServletEngine()
        throws Exception
    {
        // Stop must come before destroy. Calling this method before any start does nothing.
        if (embedded != null) {
            // stop the server
            embedded.stop();
            // destroy the server
            embedded.destroy();
        }
    }

    public Connector getConnector()
    {
        return connector;
    }

    public ServletContext getStandardServletContext()
    {
        // This only works after startServletEngine; before that webRootContext is null.
        return webRootContext.getServletContext();
    }

    /**
     * Create an instance of a <code>org.apache.catalina.Realm</code>
     * implementation of the given classname.
     *
     * @param clazzName
     *            Qualified classname for a class implementing the
     *            <code>org.apache.catalina.Realm</code> interface
     * @return Instance of the given class name or null if there where any
     *         problems (e.g. the class was not found, can't be instantiated or
     *         can't be acceses)
     */
    private Realm createRealm(final String clazzName)
    {
        // got className for realm, try to instantiate it...
        ClassLoader clsLoader = getClass().getClassLoader();

        // try to load the class
        Class<?> clazz = null;
        // The realm class is resolved through this class's own loader. Any failure yields null,
        // which the caller passes on to setRealm.
        try {
            clazz = clsLoader.loadClass(clazzName);
        }
        catch (ClassNotFoundException ex) {
            this.log.error("Realm class not found :" + clazzName);
            return null;
        }

        // try to instantiate the class
        try {
            // The class needs an accessible no-argument constructor. A class that does not
            // implement Realm throws ClassCastException, which is not caught here and ends startup
            // in the outer catch.
            return (Realm) clazz.newInstance();
        }
        catch (InstantiationException ex) {
            this.log.error("Could not instantiate realm class " + clazzName);
        }
        catch (IllegalAccessException ex) {
            this.log.error("Could not access realm class " + clazzName);
        }

        // only reached in failure case
        return null;
    }

    /**
     * Create a Catalina Service and Engine for the standard server. By default,
     * a Catalina {@link Engine} and a {@link Connector} is setup and configured
     * with the cyrinor properties.
     *
     * @exception Exception
     *                Catalina service and engine can't be created and/or
     *                initialized
     */
    private void createService(final Server embedded)
        throws Exception
    {
        // create and configure service
        service = new StandardService();
        service.setName("Catalina");

        // add service to server
        embedded.addService(service);

        // add a lifecycle listener for the Catalina server
        // --> this should initialize and start all the other components
        embedded.addLifecycleListener(new LifecycleListener());

        // create engine (container)
        engine = createEngine(service);

        // add engine to service
        // --> the associated connector will be set here
        service.setContainer(engine);

        // All components are wired here, and the caller's embedded.start() then starts the whole
        // tree. Host and context both use the root context dir, as appBase and as docBase.
        String rootContextDir = getRootContextDir();

        // create host
        host = createHost(rootContextDir);

        // add host to engine
        engine.addChild(host);

        // create connector
        connector = createConnector();

        // configure connector
        setConnectorProperties(connector);

        // associate connector to service (and engine)
        service.addConnector(connector);

        // Create context and configure it
        webRootContext = createContext(rootContextDir);
        // This must follow service.setContainer(engine), because setContextProperties reads the
        // engine's logger through service.getContainer().
        setContextProperties(webRootContext, service, connector);

        // add root context to host
        host.addChild(webRootContext);
    }

    /**
     * Create a servlet engine of type {@link Engine}. For the moment, the
     * instance is configured from a few known properties. Additional valves may
     * be configured here (e.g. accessLogging)
     *
     * @return Return a configured {@link Engine} object.
     */
    private Engine createEngine(final Service service)
    {
        // Example: /srv/share gives the engine base dir /srv/share/config/servletEngine.
        StringBuffer homeDir = new StringBuffer(FileUtils.getSystemSharedDirectory());
        homeDir.append(File.separator);
        homeDir.append("config");
        homeDir.append(File.separator);
        homeDir.append("servletEngine");

        String prefix = ENGINE_PREFIX;

        StandardEngine engine = new StandardEngine();
        engine.setName("Engine");
        // The default host must equal the name given to the only host in createHost; both come
        // from getHostName, so that method must return the same value on each call.
        engine.setDefaultHost(this.getHostName());
        engine.setBaseDir(homeDir.toString());

        // a few nice stuff that's configurable from cyrinor.properties

        // dump Requests
        String dumpRequests = configProps.getProperty(prefix + "dumpRequest", FALSE);
        // A missing key defaults to false, so request dumping is off unless explicitly enabled.
        if (dumpRequests.equalsIgnoreCase(TRUE)) {
            Valve requestDumper = new RequestDumperValve();
            engine.addValve(requestDumper);
        }

        // configure acccess logging
        String accessLogging = configProps.getProperty(prefix + "accessLogging", FALSE);
        if (accessLogging.equalsIgnoreCase(TRUE)) {
            // If cyrinor.ServerName is unset, string concatenation yields a prefix ending in
            // "-null".
            String serverName = configProps.getProperty("cyrinor.ServerName");

            AccessLogValve accessLogger = new AccessLogValve();
            accessLogger.setDirectory(FileUtils.getSystemSharedDirectory() + File.separator + "log");
            // Example: host web1 and server name ES1 give the prefix "requests-web1-ES1".
            accessLogger.setPrefix("requests-" + getHostName() + "-" + serverName);
            accessLogger.setSuffix(".log");
            accessLogger.setPattern("combined");
            accessLogger.setResolveHosts(true);
            engine.addValve(accessLogger);
        }

        return engine;
    }

    /**
     * Creates a standard {@link Host} for a Catalina context.
     *
     * @return Returns a standard {@link Host} for a Catalina context.
     */
    private Host createHost(String rootContextDir)
    {
        // configure the host object
        StandardHost host = new StandardHost();
        host.setName(this.getHostName());
        // appBase equals the root context's docBase. The error report valve is then disabled by
        // passing an empty class name.
        host.setAppBase(rootContextDir);
        // disable the error report valve
        host.setErrorReportValveClass("");
        return host;
    }

    /**
     * Creates a standard {@link Connector} for a Catalina context.
     *
     * @return Returns a standard connector for a Catalina context.
     */
    private Connector createConnector()
        throws Exception
    {
        String prefix = CONNECTOR_PREFIX;
        boolean secure = false;
        InetAddress hostAddress = null;
        Integer port = null;

        // create the connector
        String address = configProps.getProperty(prefix + "address");
        // An empty or unresolvable address leaves hostAddress null, so the connector is created
        // without an address property.
        if ((address != null) && (address.length() > 0)) {
            try {
                hostAddress = InetAddress.getByName(address);
            }
            catch (UnknownHostException uhe) {
                this.log.error("The key " + prefix
                               + "address is not a valid hostname or address! Now using default value");
                hostAddress = null;
            }
        }
        // The port is mandatory. A missing or non-numeric value aborts startup with
        // IllegalArgumentException, and webServicePort is only updated after a successful parse.
        String portString = configProps.getProperty(prefix + "port");
        if (portString != null) {
            try {
                port = new Integer(portString);
            }
            catch (NumberFormatException nex) {
                throw new IllegalArgumentException("The key " + prefix
                                                   + "port is not a valid port number! Can't start the service!");
            }
            // remember the port
            webServicePort = port.intValue();

            // Should we use SSL
            String scheme = configProps.getProperty(prefix + "scheme");
            // Only "https" (any case) makes the connector secure; any other scheme value gives
            // plain HTTP.
            if ((scheme != null) && (scheme.equalsIgnoreCase("https"))) {
                secure = true;
            }

            // now, create connector
            // Create the HTTP connector
            Connector connector = new Connector();
            connector.setPort(port.intValue());

            if (hostAddress != null) {
                // The resolved numeric address is passed, not the configured host name.
                connector.setProperty("address", hostAddress.getHostAddress());
            }

            if (secure) {
                connector.setScheme("https");
                connector.setSecure(true);
                connector.setProperty("SSLEnabled", "true");
            }
            return connector;
        }
        else {
            throw new IllegalArgumentException("The key " + prefix + "port is not set! Can't start the service!");
        }
    }

    /**
     * Retrieves the different settings for a Catalina Connector from the
     * configuration and set this settings to the connector.
     *
     * @param connector
     *            Catalina Connector to be configured
     */
    private void setConnectorProperties(final Connector connector)
    {
        String prefix = CONNECTOR_PREFIX;

        // The handler type decides which protocol-specific settings apply. For handlers other than
        // Http11Protocol or Http11NioProtocol, those settings are silently skipped.
        ProtocolHandler handler = connector.getProtocolHandler();

        // minProcessors
        Integer minProcessors = getIntPropertyValue(prefix + "minProcessors");
        if (minProcessors != null) {
            // minProcessors maps to minSpareThreads, so a minSpareThreads key read later
            // overwrites this value.
            connector.setProperty("minSpareThreads", minProcessors.toString());
        }

        // maxProcessors
        Integer maxProcessors = getIntPropertyValue(prefix + "maxProcessors");
        if (maxProcessors != null) {
            connector.setProperty("maxThreads", maxProcessors.toString());
        }

        // acceptCount
        Integer acceptCount = getIntPropertyValue(prefix + "acceptCount");
        if (acceptCount != null) {
            // acceptCount is passed to the connector as the socket backlog.
            connector.setProperty("backlog", acceptCount.toString());
        }

        // connectionTimeout
        Integer connTimeout = getIntPropertyValue(prefix + "connectionTimeout");
        if (connTimeout != null) {
            if (handler instanceof Http11Protocol) {
                ((Http11Protocol) handler).setConnectionUploadTimeout(connTimeout.intValue());
            }
            else if (handler instanceof Http11NioProtocol) {
                ((Http11NioProtocol) handler).setConnectionUploadTimeout(connTimeout.intValue());
            }
        }

        // proxyName
        String proxyName = configProps.getProperty(prefix + "proxyName");
        if ((proxyName != null) && (proxyName.length() > 0)) {
            connector.setProxyName(proxyName);
        }

        // proxyPort
        Integer proxyPort = getIntPropertyValue(prefix + "proxyPort");
        if (proxyPort != null) {
            connector.setProxyPort(proxyPort.intValue());
        }

        // maxPostSize
        Integer maxPostSize = getIntPropertyValue(prefix + "maxPostSize");
        if (maxPostSize != null) {
            connector.setMaxPostSize(maxPostSize.intValue());
        }

        // maxParameterCount
        Integer maxParameterCount = getIntPropertyValue(prefix + "maxParameterCount");
        if (maxParameterCount != null) {
            connector.setMaxParameterCount(maxParameterCount.intValue());
        }

        // bufferSize
        Integer bufferSize = getIntPropertyValue(prefix + "bufferSize");
        if (bufferSize != null) {
            connector.setProperty("bufferSize", bufferSize.toString());
        }

        // connectionLinger
        Integer connLinger = getIntPropertyValue(prefix + "connectionLinger");
        if (connLinger != null) {
            if (handler instanceof Http11Protocol) {
                ((Http11Protocol) handler).setSoLinger(connLinger.intValue());
            }
            else if (handler instanceof Http11NioProtocol) {
                ((Http11NioProtocol) handler).setSoLinger(connLinger.intValue());
            }
        }

        // disableUploadTimeout
        String disableUploadTimeout = configProps.getProperty(prefix + "disableUploadTimeout", FALSE);
        // This is applied to Http11Protocol only; an Http11NioProtocol handler ignores the key.
        if (disableUploadTimeout.trim().equalsIgnoreCase(TRUE)) {
            if (handler instanceof Http11Protocol) {
                ((Http11Protocol) handler).setDisableUploadTimeout(true);
            }
        }

        // maxKeepAliveRequests
        Integer maxKeepAliveRequests = getIntPropertyValue(prefix + "maxKeepAliveRequests");
        if (maxKeepAliveRequests != null) {
            if (handler instanceof Http11Protocol) {
                ((Http11Protocol) handler).setMaxKeepAliveRequests(maxKeepAliveRequests.intValue());
            }
            else if (handler instanceof Http11NioProtocol) {
                ((Http11NioProtocol) handler).setMaxKeepAliveRequests(maxKeepAliveRequests.intValue());
            }
        }

        // maxSpareThreads
        Integer maxSpareThreads = getIntPropertyValue(prefix + "maxSpareThreads");
        if (maxSpareThreads != null) {
            connector.setProperty("maxSpareThreads", String.valueOf(maxSpareThreads));
        }

        // minSpareThreads
        Integer minSpareThreads = getIntPropertyValue(prefix + "minSpareThreads");
        if (minSpareThreads != null) {
            connector.setProperty("minSpareThreads", String.valueOf(minSpareThreads));
        }

        // socketBuffer
        Integer socketBuffer = getIntPropertyValue(prefix + "socketBuffer");
        if (socketBuffer != null) {
            connector.setProperty("socketBuffer", String.valueOf(socketBuffer));
        }

        // tcpNoDelay
        String tcpNoDelay = configProps.getProperty(prefix + "tcpNoDelay", TRUE);
        // The default is true and only an explicit "false" changes the handler; "true" leaves the
        // handler's own default.
        if (tcpNoDelay.trim().equalsIgnoreCase(FALSE)) {
            if (handler instanceof Http11Protocol) {
                ((Http11Protocol) handler).setTcpNoDelay(false);
            }
            else if (handler instanceof Http11NioProtocol) {
                ((Http11NioProtocol) handler).setTcpNoDelay(false);
            }
        }

        // maxHttpHeaderSize
        Integer maxHttpHeaderSize = getIntPropertyValue(prefix + "maxHttpHeaderSize");
        if (maxHttpHeaderSize != null) {
            if (handler instanceof Http11Protocol) {
                ((Http11Protocol) handler).setMaxHttpHeaderSize(maxHttpHeaderSize.intValue());
            }
            else if (handler instanceof Http11NioProtocol) {
                ((Http11NioProtocol) handler).setMaxHttpHeaderSize(maxHttpHeaderSize.intValue());
            }
        }

        // Set SSL configuration (if necessary)
        setSSLProperties(connector);
    }

    /**
     * Retrieves the different settings for a Catalina Connector that are able
     * to configure a SSL encryption from the configuration and set this settings
     * to the connector.
     *
     * @param connector
     *            Catalina Connector to be configured
     */
    private void setSSLProperties(final Connector connector)
    {
        // The algorithm value is trimmed before use; keystore file, password and type are passed
        // untrimmed.
        ProtocolHandler handler = connector.getProtocolHandler();

        String prefix = CONNECTOR_SSL_PREFIX;

        String algorithm = configProps.getProperty(prefix + "algorithm");
        if ((algorithm != null) && (algorithm.length() > 0)) {
            if (handler instanceof Http11Protocol) {
                ((Http11Protocol) handler).setAlgorithm(algorithm.trim());
            }
            else if (handler instanceof Http11NioProtocol) {
                ((Http11NioProtocol) handler).setAlgorithm(algorithm.trim());
            }
        }

        String clientAuth = configProps.getProperty(prefix + "clientAuth", FALSE);
        // The handler receives the string "true" rather than a boolean.
        if (clientAuth.equalsIgnoreCase(TRUE)) {
            if (handler instanceof Http11Protocol) {
                ((Http11Protocol) handler).setClientAuth(TRUE);
            }
            else if (handler instanceof Http11NioProtocol) {
                ((Http11NioProtocol) handler).setClientAuth(TRUE);
            }
        }

        String keystoreFile = configProps.getProperty(prefix + "keystoreFile");
        if ((keystoreFile != null) && (keystoreFile.length() > 0)) {
            if (handler instanceof Http11Protocol) {
                ((Http11Protocol) handler).setKeystoreFile(keystoreFile);
            }
            else if (handler instanceof Http11NioProtocol) {
                ((Http11NioProtocol) handler).setKeystoreFile(keystoreFile);
            }
        }

        String keystorePass = configProps.getProperty(prefix + "keystorePass");
        if ((keystorePass != null) && (keystorePass.length() > 0)) {
            if (handler instanceof Http11Protocol) {
                ((Http11Protocol) handler).setKeyPass(keystorePass);
            }
            else if (handler instanceof Http11NioProtocol) {
                ((Http11NioProtocol) handler).setKeyPass(keystorePass);
            }
        }

        String keystoreType = configProps.getProperty(prefix + "keystoreType");
        if ((keystoreType != null) && (keystoreType.length() > 0)) {
            if (handler instanceof Http11Protocol) {
                ((Http11Protocol) handler).setKeystoreType(keystoreType);
            }
            else if (handler instanceof Http11NioProtocol) {
                ((Http11NioProtocol) handler).setKeystoreType(keystoreType);
            }
        }
    }

    private Context createContext(String rootContextDir)
    {
        // generate WebRootContext
        StandardContext webRootContext = new StandardContext();
        // The name of the root context is empty: the servlet engine resolves the URLs of the
        // context's resources (e.g. of the JSPs it compiles) against the context name.
        webRootContext.setName("");
        webRootContext.setPath("/");
        // A missing key means true, while any value other than "true" (any case) means false,
        // following Boolean.valueOf.
        Boolean httpOnly = Boolean.valueOf(configProps.getProperty("cyrinor.servletEngine.engine.cookies.useHttpOnly", TRUE));
        webRootContext.setUseHttpOnly(httpOnly);
        webRootContext.setDocBase(rootContextDir);
        webRootContext.setUseNaming(false);
        ContextConfig ctxCfg = new ContextConfig();
        // ContextConfig processes the web application configuration when the context starts;
        // without it no servlets are registered.
        webRootContext.addLifecycleListener(ctxCfg);
        LoaderImpl loader = new LoaderImpl();
        webRootContext.setLoader(loader);

        return webRootContext;
    }

    private void setContextProperties(Context context, Service service, Connector connector)
    {
        String prefix = CONTEXT_PREFIX;

        // This disables cookie-based session tracking for the root context.
        context.setCookies(false);

        if (context instanceof StandardContext) {
            StandardContext stdCtx = (StandardContext) context;

            // set the work dir
            stdCtx.setWorkDir(getWorkDir());
        }

        // reloadable
        String reloadable = configProps.getProperty(prefix + "reloadable", FALSE);
        if (reloadable.equalsIgnoreCase(TRUE)) {
            context.setReloadable(true);
        }
        else {
            context.setReloadable(false);
        }

        // Set the resources
        context.setResources(new MappingDirContext(service.getContainer().getLogger(), connector));

        // realmClass
        String realmClazz = configProps.getProperty(prefix + "realm");
        // When the realm class fails to load, setRealm(null) is called and the failure is only
        // logged.
        if (realmClazz != null) {
            context.setRealm(createRealm(realmClazz));
            if (this.log.isDebugEnabled() && context.getRealm() != null) {
                this.log.debug("Using realm " + context.getRealm().getInfo() + " for ");
            }
        }
    }

    /**
     * Return the integer value for a property from the servlet engine
     * properties.
     *
     * @param key
     *            Key to the property entry
     * @return <code>null</code> if the value is not set or an integer with the
     *         value.
     */
    private Integer getIntPropertyValue(final String key)
    {
        Integer value = null;
        String valueString = configProps.getProperty(key);
        // Invalid numbers are logged and yield null, so the caller leaves that setting untouched.
        // There is no trimming, so a value such as " 80" counts as invalid.
        if (valueString != null) {
            try {
                value = new Integer(valueString);
                return value;
            }
            catch (NumberFormatException nex) {
                this.log.error("The key " + key + " is not a valid number! Using the default value!");
            }
        }
        // only reached if the value is not set or not a valid number
        return null;
    }

    public String getHostName()
    {
        String hostName;
        try {
            InetAddress localAddress = InetAddress.getLocalHost();
            // The toString() form "name/address" is the fallback if the name lookup throws
            // SecurityException.
            hostName = localAddress.toString();
            try {
                // may produce a securityException
                hostName = localAddress.getHostName();
            }
            catch (SecurityException se) {
                // NOP => use localAdress.toString
                Logger.debug(this, se.getMessage(), se);
            }
        }
        catch (UnknownHostException uhe) {
            // If the local host cannot be resolved, "localhost" is used, for the engine default
            // host and host name alike.
            hostName = "localhost";
        }
        return hostName;
    }

    private void createPrivateMBeanServer() {

        // This is a fresh MBeanServer that is not registered with MBeanServerFactory, so Tomcat's
        // MBeans do not mix with other servers in the JVM. Each start replaces the registry's
        // server.
        MBeanServerBuilder builder = new MBeanServerBuilder();
        MBeanServerDelegate delegate = builder.newMBeanServerDelegate();
        MBeanServer mbeanServer = builder.newMBeanServer(null, null, delegate);

        Registry.getRegistry(null, null).setMBeanServer(mbeanServer);
    }

}
