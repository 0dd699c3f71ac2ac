package com.cyrinor.beehive.core.capi.cartridge;

import com.cyrinor.beehive.core.capi.cache.CacheListenerException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.XMLCustomAttributeMgr;
import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.license.LicenseMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletFinder;
import com.cyrinor.beehive.core.dbinit.capi.DBInit;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.pipeline.PipelineMgr;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletSetIdentifier;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.Description;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.MBean;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedAttribute;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;
import com.cyrinor.platform.cartridge.capi.CartridgeLayout;
import com.cyrinor.platform.cartridge.capi.ShutdownListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.inject.Inject;
import javax.management.ObjectName;

/**
 * A deployment container of Enfinity.
 */
@MBean
@Description("A deployment container of Enfinity.")
public class Cartridge
{
     /**
      * The sole instance of the cartridge engine.
      */
    @Inject
    private CartridgeEngine cartridgeEngine;

    /**
     * Used to get cartridge related licenses.
     */
    @Inject
    private LicenseMgr licenseMgr;

    /**
     * List of <code>JAR</code> files loaded by this cartridge.
     */
    protected Vector<String> jarFileNames;

    /**
     * The wrapped platform cartridge.
     */
    private com.cyrinor.platform.cartridge.capi.Cartridge wrappedCartridge = null;

    /**
     * protected connect string to the persistence store used by this cartridge.
     */
    protected String psDataSourceSpec;

    /**
     * protected flag, true if all manifests from this cartridge are readonly.
     */
    protected boolean isReadonly = true;

    /** Maps each business model of this cartridge to whether it is licensed.
     *  An empty map means the cartridge is not restricted to any model.
     */
    protected final Map<String, Boolean> licensedModels = new HashMap<String, Boolean>();

    /** Collection of shutdown listeners. */
    protected final Set<ShutdownListener> shutdownListeners = new HashSet<>();

    /**
     * Return the name of the cartridge.
     *
     * @return cartridge name
     */
    @ManagedAttribute
    @Description("The name of the cartridge.")
    public String getName()
    {
        return wrappedCartridge.getName();
    }

    /**
     * Sets the name of the cartridge.
     *
     * @param aName
     * @exception java.lang.IllegalStateException if created/wrapped more than once
     */
    public final void setName(String aName)
    {
        // The wrapped platform cartridge is looked up by name exactly once. Until this runs, every
        // getter that delegates to wrappedCartridge, including getName, throws a
        // NullPointerException.
        if (wrappedCartridge == null)
        {
            this.wrappedCartridge = cartridgeEngine.getCartridge(aName);
        }
        else
        {
            // A second call is rejected, so the name and the cartridge it resolves to cannot
            // change after setup.
            throw new IllegalStateException("A cartridge's wrapped cartridge may be set only once.");
        }
    }

    /**
     * Returns the display name of this cartridge.
     *
     * @return Cartridge display name as string
     */
    @ManagedAttribute
    @Description("The display name of the cartridge.")
    public String getDisplayName()
    {
        return wrappedCartridge.getDisplayName();
    }

    /**
     * Returns the build number of a cartridge.
     *
     * @return Cartridge build identifier string
     */
    @ManagedAttribute
    @Description("The build number.")
    public String getBuild()
    {
        return wrappedCartridge.getBuild();
    }

    /**
     * Returns the version of a cartridge.
     *
     * @return Cartridge version identifier string
     */
    @ManagedAttribute
    @Description("The version")
    public String getVersion()
    {
        return wrappedCartridge.getVersion();
    }

    /**
     * Return the layout descriptor of the cartridge.
     *
     * @return cartridge layout
     */
    public final CartridgeLayout getLayout()
    {
        return wrappedCartridge.getLayout();
    }

    /**
     * Returns 'true' if this cartridge is licensed for the business model of the given domain.
     *
     * @param  site domain object for the site/domain to check the cartridge against
     * @return true if this cartridge is used in a channel
     */
    public final boolean isLicensed(Domain site)
    {
        // The site must be non-null. Its business model is checked against the models loaded in
        // onInitHook.
        return isLicensed(site.getBusinessModel());
    }

    /** Returns 'true' if this cartridge is used on a given channel.
      * If no licensed models are defined for the cartridge, 'true' is returned.
      * @param businessModel business model name
      * @return true if this cartridge is used for the requested model/channel.
      */
    public final boolean isLicensed(String businessModel)
    {
        // An empty map means no channel.properties declared any model, and every business model is
        // accepted. A model that is missing from a non-empty map is rejected.
        if (licensedModels.size() == 0)
        {
            //no license defined
            return true;
        }
        Boolean licensed = licensedModels.get(businessModel);
        // A missing entry yields null, and comparing it to null first avoids an unboxing
        // NullPointerException.
        return licensed != null && licensed;
    }

    /**
      * Indicates if the cartridge is enabled.
      *
      * @return true if enabled
      */
    public boolean isEnabled()
    {
        // This always returns true here, and subclasses may override it.
        return true;
    }

    /**
     * Return the directory
     *
     * @return directory
     */
    @ManagedAttribute
    @Description("The cartridge directory.")
    public String getCartridgeDirectory()
    {
        return wrappedCartridge.getCartridgeDirectory();
    }

    /**
     * get list of jar/zip/arc files
     *
     * @return list of jar/zip/arc files
     * @deprecated
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public Iterator<String> getJarFileNames()
    {
        // jarFileNames is set in onInitHook, and calling this earlier throws a
        // NullPointerException.
        return jarFileNames.iterator();
    }

    /**
     * Get list of ORM classes
     *
     * @return list of ORM classes
     */
    public List<String> getORMClasses()
    {
        // The ORM classes are looked up by cartridge name on every call, and nothing is cached
        // here.
        return NamingMgr.getManager(ORMMgr.class).getORMClasses(getName());
    }

    /**
     * Initializes the sorting attributes for the ORM classes of this cartridge.
     */
    public void initDynamicAttributeClasses()
    {
        XMLCustomAttributeMgr mgr = NamingMgr.getManager(XMLCustomAttributeMgr.class);
        // The sorting attributes are initialised only for the classes that ORMMgr reports for this
        // cartridge's name.
        mgr.initSortingAttributes(getORMClasses());
    }

    /**
     * Returns the psDataSourceSpec attribute.
     *
     * @return psDataSourceSpec
     */
    public String getPsDataSourceSpec()
    {
        return psDataSourceSpec;
    }

    /**
     * Always returns true.
     *
     * @return true
     * @deprecated this is no longer a valid cartridge type
     */
    @Deprecated
    public boolean requiresPowertier()
    {
        return true;
    }

    /**
     * Return the short cartridge description.
     * @return      The short description for the cartridge.
     */
    @ManagedAttribute
    @Description("The short cartridge description.")
    public final String getShortCartridgeDesc()
    {
        return wrappedCartridge.getShortCartridgeDesc();
    }

    /**
     * This implementation of {@link com.cyrinor.beehive.core.capi.pipeline.PipeletFinder} can be used to find pipelets in a cartridge.
     * The pipelet class names are read from the resource <code>resources/&lt;cartridge&gt;/pipeline/pipelets.resource</code>.
     */
    public class CartridgePipeletFinder implements com.cyrinor.beehive.core.capi.pipeline.PipeletFinder
    {
        private final String name;
        private final String fileName;

        private CartridgePipeletFinder(String cartridgeName)
        {
            // For a cartridge named "demo" this is "resources/demo/pipeline/pipelets.resource".
            this.fileName = "resources/" + cartridgeName + "/pipeline/pipelets.resource";
            this.name = cartridgeName;
        }

        /**
         * Returns the names of the pipelets that are implemented within the cartridge.
         *
         * @return The list of names of the pipelets that are implemented within the cartridge.
         */
        @Override
        public List<String> getPipeletClassNames()
        {
            List<String> pipelets = loadResourceFile(this.fileName);
            if (pipelets.isEmpty())
            {
                // An empty list is not an error, and the caller decides what to do with it.
                Logger.debug(this, "No pipelets found for cartridge '{}'.", name);
            }
            return pipelets;
        }
    }

    /**
     * Return the readonly attribute
     * @deprecated Deprecated without replacement.
     * @return      True if the cartridge is readonly, false otherwise.
     */
    @Deprecated
    public boolean isReadonly()
    {
        return isReadonly;
    }

    /**
     * Performs the hook when the cartridge kernel is initialized. This method
     * is called in the initialization phase (onInit) of the cartridge kernel.
     * <p>
     * The subclasses may override this method to provide special cartridge
     * initialization tasks.
     * </p>
     *
     * @param theProperties startup properties
     *
     * @throws  LifecycleListenerException
     */
    public void onInitHook(Properties theProperties) throws LifecycleListenerException
    {
        // This calls getName before the null check on the properties, so setName must have been
        // called first.
        Logger.debug(this, "Cartridge.onInitHook begins: {}", getName());

        // parameter must not be null
        if (theProperties == null)
        {
            throw new LifecycleListenerException("onInitHook was called with an empty properties parameter.");
        }

        // select proper properties for the whole initialization process
        String prefix = "cyrinor.cartridges." + getName() + ".";

        // The directory is needed for determining valid jar files.
        String cartridgeDirectory = wrappedCartridge.getCartridgeDirectory();
        if ((cartridgeDirectory == null) || (cartridgeDirectory.length() == 0))
        {
            throw new LifecycleListenerException("Either non or an illegal value specified for the property: directory.");
        }

        /*
         * included jar files (optional)
         */
        String archives = theProperties.getProperty(prefix + "archive", "");
        // With no archive property the default "" yields no tokens, and jarFileNames becomes an
        // empty list rather than null.
        archives = archives.trim();

        // retrieve the list that existing jar files only
        jarFileNames = determineValidJarFiles(archives);

        /*
         * Connect string to the persistence store used by this cartridge (optional)
         */
        psDataSourceSpec = theProperties.getProperty(prefix + "psDataSourceSpec");

        // If set, test whether this value is valid or not
        if ((psDataSourceSpec == null) || (psDataSourceSpec.trim().length() == 0))
        {
            // it is not valid, so set it to null for later checks.
            psDataSourceSpec = null;
        }

        // readonly attribute (optional)
        String readonly = theProperties.getProperty(prefix + "readonly");
        // A non empty value should be set to false - default is true
        if ((readonly != null) && readonly.trim().equals("false"))
        {
            // Only the exact value "false", after trimming, clears the flag. Other values such as
            // "FALSE" leave it true. Nothing here resets it to true, so a later call cannot
            // restore it.
            isReadonly = false;
        }

        // Channels are read from the jars that determineValidJarFiles just stored in jarFileNames,
        // so this must run after that assignment. Otherwise jarFileNames is still null and the
        // iteration fails.
        Properties channels = getCartridgeChannels();
        Enumeration<?> en = channels.propertyNames();
        while (en.hasMoreElements())
        {
            String model = (String) en.nextElement();
            String channel = channels.getProperty(model);
            // Each property key is a business model and its value is a license key. The model
            // counts as licensed only if the license value is exactly "enabled". Any listed model
            // gets an entry, so once one model is listed, every unlisted model is reported as not
            // licensed.
            if ((channel != null) && "enabled".equals(this.licenseMgr.getLicenseValue(channel)))
            {
                // The map is never cleared, so running onInitHook again adds to entries from an
                // earlier run instead of replacing them.
                this.licensedModels.put(model, Boolean.TRUE);
            }
            else
            {
                this.licensedModels.put(model, Boolean.FALSE);
            }
        }

        Logger.debug(this, "Cartridge.onInitHook ends: {}", getName());
    }

    /**
      * This method is called when the DBInit application may initialize
      * the persistence store referenced by the variable
      * @see #psDataSourceSpec.
      *
      * @throws  LifecycleListenerException
      */
    public void onDBInit() throws LifecycleListenerException
    {
        Logger.debug(this, "Cartridge.onDBInit begins: {}", getName());
        // This method is currently empty.

        Logger.debug(this, "Cartridge.onDBInit ends: {}", getName());
    }

    /**
     * Called by the cartridge engine after all cartridges have been initialized
     *
     * @throws  LifecycleListenerException
     */
    public void onStartupHook() throws LifecycleListenerException
    {
        Logger.debug(this, "Cartridge.onStartupHook begins: {}", getName());

        // register all pipelets for this cartridge
        registerPipelets();

        // Pipelets are always registered, but MBeans are skipped in DBInit mode and test mode.
        if (!ServerEnvironment.getInstance().isDBInitMode() && !ServerEnvironment.getInstance().isTestMode())
        {
            // register all MBeans for this cartridge
            registerMBeans();
        }

        // call deprecated method
        if (!onPreStartup())
        {
            // When onPreStartup returns false, pipelets and MBeans registered above stay
            // registered while startup is aborted.
            throw new LifecycleListenerException("The deprecated onPreStartup-method fails.");
        }

        Logger.debug(this, "Cartridge.onStartupHook ends: {}", getName());
    }

    /**
     * Registers all pipelets for this cartridge.
     */
    public void registerPipelets()
    {
        // The finder is an inner class and reads through this cartridge's loadResourceFile, so
        // resources come from this cartridge's class loader.
        PipeletFinder finder = new CartridgePipeletFinder(getName());
        // The finder rereads the resource file on every call. A missing file, or one with only
        // blank and '#' lines, registers nothing for this cartridge.
        if (finder.getPipeletClassNames().size() > 0)
        {
            DPipeletSetIdentifier pipeletSetIdentifier = new DPipeletSetIdentifier();
            pipeletSetIdentifier.setId(getName());
            PipelineMgr pipelineMgr = NamingMgr.getManager(PipelineMgr.class);
            pipelineMgr.registerPipelets(pipeletSetIdentifier, finder);
        }
    }

    /**
     * Called by the cartridge engine after the start was successfully finished.
     *
     * @throws  LifecycleListenerException
     */
    public void onReadyHook() throws LifecycleListenerException
    {
        Logger.debug(this, "Cartridge.onReadyHook begins: {}", getName());

        // calls deprecated method
        if (!onPostStartup())
        {
            // A false result from onPostStartup aborts the ready phase with an exception instead
            // of only logging.
            throw new LifecycleListenerException("The deprecated onPostStartup-method fails.");
        }
        Logger.debug(this, "Cartridge.onReadyHook ends: {}", getName());
    }

    /**
     * Opportunity for a cartridge to called to preload it's cache
     *
     * @throws  CacheListenerException
     */
    public void onPreloadCacheHook() throws CacheListenerException
    {
        // call deprecated method
        if (!onPreloadCache())
        {
            throw new CacheListenerException("The deprecated onPreloadCache-method fails.");
        }
    }

    /**
     *
     * @throws  CacheListenerException
     */
    public void onFlushCacheHook() throws CacheListenerException
    {
        // call deprecated method
        if (!onFlushCache())
        {
            throw new CacheListenerException("The deprecated onFlushCache-method fails.");
        }
    }

    /**
     *
     * @throws  LifecycleListenerException
     */
    public void onPreShutdownHook() throws LifecycleListenerException
    {
        // here: do nothing
    }

    /**
     * Called before terminating this cartridge; notifies all registered shutdown listeners.
     *
     * @throws  LifecycleListenerException
     */
    public void onShutdownHook() throws LifecycleListenerException
    {
        // call all listeners
        for (ShutdownListener listener : this.shutdownListeners)
        {
            // HashSet iteration order is unspecified, so listeners must not rely on being called
            // in any order. An exception from one listener leaves the remaining ones uncalled.
            listener.onShutdown();
        }
    }

    /**
     * Prepares this cartridge with the given database initializer.
     *
     * @param aDBInit       The database initializer object to use.
     * @return              True if the database is correctly initialized,
     *                      false otherwise.
     * @see DBInit
     */
    public boolean onDBInit(DBInit aDBInit)
    {
        Logger.debug(this, "Cartridge.onDBInit(): {}", getName());

        // The result of prepareCartridge is passed through unchanged as the success flag.
        return aDBInit.prepareCartridge(this);
    }

    /**
     * Opportunity for a cartridge to do whatever prior to starting regular operations.
     * This method is called by {@link #onStartupHook()}.
     * <p>
     * This method is maintained to support older cartridges. Cartridge
     * developers should move their logic to the method {@link #onInitHook(Properties)}.
     *
     * @deprecated Deprecated without replacement
     * @return              True if the cartridge is correctly initialized,
     *                      false otherwise.
     */
    @Deprecated
    public boolean onPreStartup()
    {
        return true;
    }

    /**
     * Opportunity for a cartridge to do whatever after starting regular operations.
     *
     * <p>
     * This method is maintained to support older cartridges. Cartridge
     * developers should use the method {@link #onReadyHook}.
     *
     * @see #onReadyHook
     * @return              True if all within the cartridge post
     *                      startup actions are finished,
     *                      false otherwise.
     */
    public boolean onPostStartup()
    {
        Logger.debug(this, "Cartridge.onPostStartup: {}", getName());

        return true;
    }

    /**
     * Opportunity for a cartridge to called to preload it's cache
     *
     * This method is maintained to support older cartridges. Cartridge
     * developers should use the method {@link #onPreloadCacheHook()}.
     *
     * @return  True on success.
     */
    public boolean onPreloadCache()
    {
        Logger.debug(this, "Cartridge.onPreloadCache: {}", getName());

        return true;
    }

    /**
     *
     * This method is maintained to support older cartridges. Cartridge
     * developers should use the method {@link #onFlushCacheHook()}.
     *
     * @return  True on success.
     */
    public boolean onFlushCache()
    {
        return true;
    }

    /**
     * Returns the comma separated list of the classes which are to be ignored
     * when this cartridge gets reloaded.
     *
     * @deprecated Deprecated without replacement.
     * @return      The comma separated list of the classes which are ignored
     *              on reloading.
     */
    @Deprecated
    public String getIgnoreOnReloadClasses()
    {
        return "";
    }

    /**
     * Returns the comma separated list of the classes which are to be
     * fast reloaded when this cartridge gets reloaded.
     *
     * @deprecated Deprecated without replacement.
     * @return      The comma separated list of the classes which are
     *              fast reloaded on reloading.
     */
    @Deprecated
    public String getFastReloadClasses()
    {
        return "";
    }


    /** Register a {@link ShutdownListener} to get notified if a cartridge shuts down.
     *  @param listener a reference to your shutdown listener
     */
    public void registerShutdownListener(ShutdownListener listener)
    {
        // The set keeps one entry per equal listener, so registering the same listener twice
        // notifies it only once.
        shutdownListeners.add(listener);
    }

    /**
     * Registers all MBeans given in mbeans.properties for this cartridge.
     */
    private void registerMBeans()
    {
        // For a cartridge named "demo" this is "resources/demo/naming/mbeans.properties". Each key
        // is an MBean class name and its value is the JMX object name.
        String fileName = "resources/" + getName() + "/naming/mbeans.properties";
        Properties mbeans = loadClassAssignments(fileName);

        // loadClassAssignments returns an empty Properties when the file is missing, so that case
        // ends here.
        if ((mbeans == null) || (mbeans.isEmpty()))
        {
            Logger.debug(this, "No mbeans found for cartridge '{}'.", getName());
            return;
        }

        Iterator<String> it = mbeans.stringPropertyNames().iterator();
        while (it.hasNext())
        {
            // fully qualified class name for the MBean
            String mbeanClassName = it.next();

            // unique object name for the MBean instance
            String mbeanName = mbeans.getProperty(mbeanClassName);

            // Each MBean is handled separately. A missing class, a class without an accessible
            // no-argument constructor, a malformed object name or a registration error is logged,
            // and the loop goes on with the next entry.
            try
            {
                // lookup class for MBean
                Class<?> mBeanClass = this.getClass().getClassLoader().loadClass(mbeanClassName);

                // instantiate the MBean
                Object mBeanInstance = mBeanClass.newInstance();

                // register the MBean
                ObjectName anObjectName = new ObjectName(mbeanName);

                ServerEnvironment.getInstance().registerMBean(anObjectName, mBeanInstance, mbeanClassName);
            }
            catch (Exception ex)
            {
                Logger.error(this, "ISH-CORE-2560: Can't load mbean: " + mbeanClassName, ex);
            }
        }
    }

    /**
     * Loads the class assignments from a property file.
     *
     * @param fileName      The name of the property file.
     * @return              The loaded properties from the file.
     * @exception           SystemException
     *                        if a problem occurs on loading the property file
     */
    private Properties loadClassAssignments(String fileName)
    {
        try
        {
            Properties result = new Properties();

            // get input stream for the properties file
            InputStream istream = this.getResourceStream(fileName);

            // A missing resource is not an error, and the caller gets an empty Properties.
            if ((istream != null))
            {
                result.load(istream);
            }
            else
            {
                Logger.debug(this, "The resource file '{}' for the cartridge '{}' was not found or is empty.", fileName, getName());
            }

            return result;
        }
        catch (IOException ex)
        {
            // Read errors are rethrown unchecked, so callers do not declare IOException.
            throw new SystemException(ex);
        }
    }

    /**
     * Loads the lines of a resource file.
     *
     * @param resourceName  The name of the resource file.
     * @return              The list of non-empty lines that are loaded from the resource file.
     * @exception           SystemException
     *                        if a problem occurs on loading the resource file
     */
    private List<String> loadResourceFile(String resourceName)
    {
        List<String> lines = new ArrayList<String>();

        try
        {
            InputStream in = this.getResourceStream(resourceName);
            if (in != null)
            {
                Logger.debug(this, "Loading resource file '{}' for the cartridge '{}'.", resourceName, getName());
                // No charset is given, so the platform default charset decodes the file.
                InputStreamReader inputStreamReader = new InputStreamReader(in);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                while (true)
                {
                    String line = bufferedReader.readLine();
                    if (line == null)
                    {
                        break;
                    }
                    line = line.trim();
                    // Lines are trimmed first, so indented '#' lines are also skipped. Blank lines
                    // are dropped, and duplicate lines are kept.
                    if (line.length() > 0 && line.charAt(0) != '#')
                    {
                        lines.add(line);
                    }
                }
                bufferedReader.close();
            }
            else
            {
                Logger.debug(this, "The resource file '{}' for the cartridge '{}' was not found or is empty.", resourceName, getName());
            }
        }
        catch (IOException io)
        {
            throw new SystemException(io);
        }

        return lines;
    }

    /**
     * Determines all valid jar files in the passed list of jar files. Only existing and
     * opened jar files are in the returned list.
     *
     * @param aJarFileNamesSpec       Specification of jar files specified for the cartridge.
     * @return              Returned list of existing jar files in the passed list.
     */
    private Vector<String> determineValidJarFiles(final String aJarFileNamesSpec)
    {
        Vector<String> paths = new Vector<>();

        // StringTokenizer with default delimiters splits on whitespace only. "a.jar b.jar" gives
        // two archives, while "a.jar,b.jar" is treated as a single name.
        StringTokenizer tok = new StringTokenizer(aJarFileNamesSpec);
        while (tok.hasMoreTokens())
        {
            String archive = tok.nextToken();
            // Each archive is looked up in every class path directory. If it exists in two
            // directories, both full paths are added, so the result can name the same archive
            // twice.
            for (Path classPathDir : wrappedCartridge.getLayout().getClassPathDirectories())
            {
                JarFile jarFile = null;
                // For example, directory /opt/x/lib and archive a.jar give /opt/x/lib/a.jar on a
                // system whose separator is '/'.
                String path = classPathDir.toAbsolutePath().toString() + File.separator + archive;
                try
                {
                    File file = new File(path);
                    if (file.exists())
                    {
                        // Opening the file checks that it is a readable jar. If the constructor
                        // throws, addElement is skipped, so a file that exists but is not a jar is
                        // logged and left out.
                        jarFile = new JarFile(file);
                        paths.addElement(path);
                    }
                }
                catch (IOException ex)
                {
                    Logger.error(this, "Can't load existing jar file: {}", path, ex);
                }
                finally
                {
                    // The jar is opened only as a check and is closed here. A close failure is
                    // logged at debug level and does not remove the path already added.
                    if (jarFile != null)
                    {
                        try
                        {
                            jarFile.close();
                        }
                        catch (IOException e)
                        {
                            Logger.debug(this, e.getMessage(), e);
                        }
                    }
                }
            }
        }
        return paths;
    }

    /**
     * Returns all channel names for this cartridge.
     *
     * @return              Returned all channel names for this cartridge.
     */
    private Properties getCartridgeChannels()
    {
        Properties channels = new Properties();
        Iterator<String> jarFileNamesIterator = jarFileNames.iterator();

        while (jarFileNamesIterator.hasNext())
        {
            String jarFileName = jarFileNamesIterator.next();
            // All channel.properties files are loaded into one Properties object in jarFileNames
            // order. A key found in a later jar overwrites the value from an earlier one.
            // Try-with-resources closes each jar even when loading fails.
            try (JarFile jarFile = new JarFile(jarFileName))
            {
                JarEntry jarEntry = jarFile.getJarEntry("META-INF/channel.properties");

                if (jarEntry != null)
                {
                    Logger.debug(this, "Loading channel.properties from: {}", jarFileName);

                    try (InputStream inputStream = jarFile.getInputStream(jarEntry))
                    {
                        channels.load(inputStream);
                    }
                }
                else
                {
                    Logger.debug(this, "No channel.properties in: {}", jarFileName);
                }
            }
            catch (IOException e)
            {
                // A failure on one jar is only logged, and the remaining jars are still read. The
                // models from the failing jar are then missing from the result.
                Logger.error(this, "ISH-CORE-2275: Error while loading cartridge channel names from jar file: " + jarFileName, e);
            }
        }

        return channels;
    }

    /**
     * Get an {@link InputStream} instance for the given file in the
     * cartridge context.
     *
     * @param name    the file name
     * @return the stream instance
     */
    protected InputStream getResourceStream(String name)
    {
        // The class loader of the runtime class is used, so a subclass loaded by a different
        // loader resolves resources through that loader.
        ClassLoader classLoader = this.getClass().getClassLoader();
        return classLoader.getResourceAsStream(name);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("CartridgeName = ");
        sb.append(this.getName());
        sb.append("; ");
        // This appends Object's default form of the class name and hash code, which separates
        // instances that share a name.
        sb.append(super.toString());
        return sb.toString();
    }
}
