package com.cyrinor.beehive.core.internal.resource;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.component.capi.common.ComponentException;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.resource.Resource;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;
import com.cyrinor.beehive.core.internal.template.TemplateURLComposition;
import com.cyrinor.beehive.foundation.util.LRUHashMap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bundles defined files into the processed content directory of the current
 * application and locale.
 */
/* This is the main class of file bundling infrastructure implemented by
 * ISFileBundle, ResourceProcessor and Resource.
 *
 * An instance binds the application and locale of the current request. The processed
 * resources are kept in two nested LRUHashMaps which are stored in the component
 * "BundleResourcesCache".
 *
 * The main method is {@link ISFileBundle#process()} which creates a target resource combined with the source
 * resources and kept it in cache. The source resources are set by the method
 * {@link ISFileBundle#addResource(String, String[])}, using either the given processors or the default processors.
 * The source resource files are processed one by one and bundled together into one single file - "bundling".
 * The resources have a list of processors which modify the resource
 * by reading from an inputstream and writing the result into another resource.
 *
 * The public static fields override the configuration, if they are set. <br/>
 *
 * <table border="1" width="100%">
 * <tr valign="top">
 * <td width="20%"><b> Name </b></td>
 * <td width="80%"><b> Description </b></td>
 * </tr>
 *
 * <tr valign="top">
 * <td width="20%"><i>check_source</i></td>
 * <td width="80%">
 * Defines if the source should be checked before processing. If this value is set to
 * <u>true </u>, then only resources newer than the targets are processed. <u>true</u> will
 * decrease performance but is useful for development. Default is <b><u>false</u></b>
 * </td>
 * </tr>
 *
 * <tr valign="top">
 * <td width="20%"><i>combine</i></td>
 * <td width="80%">Defines if the resources are should be combined into a single file.
 * (<u>true</u>). Default is <b><u>true</u></b>.
 * </td>
 * </tr>
 *
 * <tr valign="top">
 * <td width="20%"><i>process</i></td>
 * <td width="80%">Defines if the resource processors defined with the resources are applied.
 * Default is <b><u>true</u></b>.
 * </td>
 * </tr>
 * </table>
 *
 * @see ResourceProcessor
 * @see Resource
 * @see FileResource
 * @see ByteArrayResource
 */
public class ISFileBundle
{
    // Cached resources of the current application and locale, keyed by bundle name
    private final Map<String, List<AbstractResource>> bundleResources;

    // The name of the bundle
    private final String bundleName;

    //The src resources to be bundled
    private final List<AbstractResource> srcResources    = new ArrayList<AbstractResource>();

    //The default configuration of all cyrinor instances.
    private final Configuration  config;

    //The default processors of the resource bundle to be processed.
    private final List<ResourceProcessor>  defaultProcessors    = new ArrayList<ResourceProcessor>();

    /**
     * Constant declaring the name of the cache holding all
     * bundles on disk.
     */
    public static final String CACHE_NAME                = "BundleResourcesCache";

    /**
     * This property overrides the configured check source setting, if set.
     */
    public static Boolean                   checkSource  = null;

    /**
     * This property supports switching on/off the combined functionality.
     */
    public static Boolean                   combine       = null;

    /**
     * This property supports switching on/off the processing functionality.
     */
    public static Boolean                   process       = null;

    /**
     * Set on each process() call and read by processResources to decide whether existing targets
     * are checked by timestamp.
     */
    private boolean bundleCheckSource;
    private TemplateExecutionConfig tec;
    /**
     * The Application and the locale are captured once in the constructor. They key the cache and
     * give the target directory and locale folder in createTargetResource.
     */
    private Application application;
    private LocaleInformation locale;

    /**
     * Creates a bundle for the current application and the locale of the current request.
     * The resource cache maps for the application and the locale are created, if they don't exist yet.
     *
     * @param name the name of the bundle; leading slashes are removed.
     */
    public ISFileBundle(String name)
    {
        // override parameter, remove all leading slashes
        while (name.startsWith("/"))
        {
            // Strips every leading slash, e.g. "/css/all.css" becomes "css/all.css".
            name = name.substring(1);
        }
        this.bundleName = name;
        this.config = ConfigurationMgr.getInstance().getConfiguration();
        this.tec = TemplateURLComposition.getTemplateExecutionConfig();
        try
        {
            AppContext appContext = AppContextUtil.getCurrentAppContext();
            ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);

            // The application object is the key of the outermost cache level.
            application = (Application)appContext.getVariable("Application");

            // get or create the cache map for this application
            Map<Application, Map<LocaleInformation, Map<String, List<AbstractResource>>>> applicationResourcesCache = (Map<Application, Map<LocaleInformation, Map<String, List<AbstractResource>>>>)componentMgr.getComponent(ISFileBundle.CACHE_NAME);
            // The cache is nested as Application to locale to bundle name to the list of
            // resources. A missing level is created and stored.
            Map<LocaleInformation, Map<String, List<AbstractResource>>> localesBundleResources = applicationResourcesCache.get(application);
            if (localesBundleResources == null)
            {
                // The LRU map is named "BundleResourcesCache:<urlIdentifier>@<domainName>".
                localesBundleResources = new LRUHashMap<LocaleInformation, Map<String, List<AbstractResource>>>(ISFileBundle.CACHE_NAME + ":" + application.getUrlIdentifier() + "@" + application.getDomain().getDomainName());
                applicationResourcesCache.put(application, localesBundleResources);
            }

            // get or create the cache map for this locale
            locale = tec.getRequest().getLocale();
            Map<String, List<AbstractResource>> localeResources = localesBundleResources.get(locale);
            if (localeResources == null)
            {
                // The LRU map is named "BundleResourcesCache:<localeID>".
                localeResources = new LRUHashMap<String, List<AbstractResource>>(ISFileBundle.CACHE_NAME + ":" + locale.getLocaleID());
                localesBundleResources.put(locale, localeResources);
            }
            // This instance reads and writes only the inner map for its own application and
            // locale.
            this.bundleResources = localeResources;
        }
        catch (ComponentException e)
        {
            // Only a failed component lookup is wrapped here; other failures propagate unchanged.
            throw new SystemException("Error while get component \"" + ISFileBundle.CACHE_NAME + "\"", e);
        }
    }

    /**
     * Creates a bundle for the current application and locale with the given default processors.
     *
     * @param bundleName the bundle resource identifier, each bundle has a dedicated name.
     * @param processorNames the names of the default processors, see {@link ISFileBundle#setDefaultProcessors(String[])}.
     */
    public ISFileBundle(String bundleName, String[] processorNames)
    {
        this(bundleName);

        // The names are appended to the default processors, which start out empty.
        setDefaultProcessors(processorNames);
    }

    /**
     * Add a source file to be processed into the bundle. The file should be given as a relative
     * path under the web directory of the current application.
     *
     * This method could throw an internal exception if wrong parameters are given.
     *
     * @param name the relative name from the root of the web directory of the current app.
     * @param processorNames the names of the processors of this resource; if null, the default processors are used.
     */
    public void addResource(String name, String[] processorNames)
    {
        // Kept outside the loop so that the error message names the processor whose lookup failed.
        String componentName = null;
        List<ResourceProcessor> processors = null;
        try
        {
            if (processorNames != null)
            {
                // Any non-null array, even an empty one, replaces the defaults; an empty array or
                // one holding only "none" gives the resource no processors.
                processors = new ArrayList<ResourceProcessor>();
                ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);
                for (String processorName : processorNames)
                {
                    // Names are lower-cased before lookup, so "None" and "NONE" are skipped as
                    // well.
                    componentName = processorName.toLowerCase();
                    if (!componentName.equals("none"))
                    {
                        processors.add((ResourceProcessor) componentMgr.getComponent(componentName));
                    }
                }
            }
        }
        catch (ComponentException e)
        {
            throw new SystemException("Error while get component \"" + componentName + "\"", e);
        }

        // The file is null, so it is resolved at first use through ResourceLookup. The default
        // list is shared by reference, so later setDefaultProcessors calls also affect resources
        // already added.
        this.srcResources.add(new FileResource(name, null, processors != null ? processors : this.defaultProcessors));
    }

    /**
     * Process the resources in the following order:
     * <ol>
     *   <li> Get the cached list of resources
     *   <li> If the source has to be checked or there are no cached resources, process the source resources
     *        defined by {@link ISFileBundle#addResource(String, String[])} (see {@link ISFileBundle#processResources(List)})
     *   <li> Combine the processed resources into a single bundle, if combining is enabled
     *   <li> Set the result of this processing as the bundled resource.
     * </ol>
     *
     * @return List<? extends Resource> of all processed proper resources, or the source resources if nothing was processed.
     */
    public List<? extends Resource> process()
    {
        List<AbstractResource> resources = null;
        try
        {
            // get bundled resources
            resources = getCacheResourcesInternal();

            // if the resources are not already bundled, bundle them
            bundleCheckSource = isCheckSource();
            // The cached list is reused only when check-source is off, a cache entry exists and
            // the bundle file exists on disk. With check-source on, every call runs processing,
            // although unchanged targets are skipped by timestamp.
            if (bundleCheckSource || !hasCachedResources())
            {
                // set the result of the processing as the bundled resource
                resources = processResources(srcResources);

                // With combining off, bundle returns null and the individual processed resources
                // are cached instead.
                AbstractResource bundle = bundle(resources);
                if (bundle != null)
                {
                    resources = new ArrayList<AbstractResource>();
                    resources.add(bundle);
                }
                // This is cached even when some entries fell back to unprocessed sources after a
                // processor failure.
                setBundledResources(resources);
            }
        }
        catch (Exception ex)
        {
            // Errors are logged, not thrown. The caller then gets whatever resources held at that
            // point: the cached list, or the processed list if bundling failed. A null falls back
            // to the source resources.
            Logger.error(this, "Error creating bundle \"" + bundleName + "\"", ex);
        }
        return resources != null ? resources : this.srcResources;
    }

    /**
     * Bundle the list of processed source resources.
     * If combine is set to true all source resources are bundled together into the bundle file.
     *
     * @param resources List<AbstractResource> all resources defined for this bundle.
     * @return AbstractResource a resource (located under the processed content directory) contains all source
     * resources if combine is set to true, otherwise null.
     */
    private AbstractResource bundle(List<AbstractResource> resources)
    {
        // Null tells process() that no bundle file exists and the processed resources are used
        // individually.
        if (!isCombine())
        {
            return null;
        }

        AbstractResource target = createTargetResource(bundleName);
        // An up-to-date bundle file is returned without being rewritten.
        if (!isBundleOutdated(target, resources))
        {
            return target;
        }

        BufferedOutputStream out = null;
        try
        {
            target.openOutputStream();
            out = new BufferedOutputStream(target.getOutputStream());
            // The resources are concatenated in the order they were added, with nothing between
            // them.
            for (AbstractResource resource : resources)
            {
                write(resource, out);
            }
        }
        catch (Exception e)
        {
            throw new SystemException("Error bundling file " + target.getName(), e);
        }
        finally
        {
            // The buffer has to be flushed into the target's stream before closeOutputStream
            // commits the content to the file.
            FileUtils.close(out);
            target.closeOutputStream();
        }
        return target;
    }

    /**
     * The method checks if the current template or a source resource is newer than the bundled resource.
     * @param bundle the bundled resource.
     * @param resources the list of source resources.
     * @return true if the bundled file is older than the template or a source resource, otherwise false.
     */
    private boolean isBundleOutdated(Resource bundle, List<? extends Resource> resources)
    {
        // File.lastModified gives 0 for a missing file, so a missing bundle counts as outdated
        // once any input has a positive time.
        long bundleLastModified = bundle.getLastModified();

        // check the ISML template
        File template = (File)tec.getRequest().getServletRequest().getAttribute("CurrentISMLFile");
        // Without a "CurrentISMLFile" request attribute the bundle is always rebuilt.
        if (template != null && template.lastModified() <= bundleLastModified)
        {
            // Template is not newer, check resources below
        }
        else
        {
            return true; // always update
        }

        // check the resources
        long resourcesLastModified = 0;
        for (Resource resource : resources)
        {
            // In-memory processed results carry the time they were stored, so freshly processed
            // content normally forces a rewrite.
            long tempLastModified = resource.getLastModified();
            if (tempLastModified <= resourcesLastModified)
            {
                continue;
            }
            resourcesLastModified = tempLastModified;
        }

        // if the latest resource is newer, we need to update
        return resourcesLastModified > bundleLastModified;
    }

    /**
     * Process the given list of resources if {@link #isProcess()} returns true.
     * The Method process each file and checks if the resource needs to be process.
     * If the file has to be processed, the processors of the resource will be applied.
     *
     * @param resources the list of all processed resources
     * @return list of processed resources
     */
    private List<AbstractResource> processResources(List<AbstractResource> resources)
    {
        // With processing off, the given source list itself is returned and later bundled as it
        // is.
        if (!isProcess())
        {
            return resources;
        }

        // prepare
        List<AbstractResource> result = new ArrayList<AbstractResource>();

        // Process each resource by preprocessors and rename it into the target file
        for (AbstractResource resource : resources)
        {
            // check if the source resource exists
            if (!resource.exists())
            {
                // One missing source aborts the whole run; process() logs it and returns without
                // caching.
                throw new SystemException("Could not find resource source file with name \"" + resource.getName() +"\"");
            }

            // Create a target resource and check if it existing or outdated.
            AbstractResource target = createTargetResource(resource.getName());
            // With check-source off, an existing target is never rebuilt, even when its source has
            // since changed.
            if (!target.exists() || bundleCheckSource && isFileOutdated(target, resource))
            {
                // process the resource through all its processors, the last one first
                AbstractResource source = null;
                // Declared outside the try so that the catch can close the streams that were left
                // open.
                AbstractResource tmpResource = null;

                try
                {
                    // apply the processors of the current resource, if processors to be set
                    List<ResourceProcessor> processors = resource.getProcessors();
                    source = resource;
                    // Processors run last to first, e.g. [a, b, c] runs c, then b, then a, each
                    // reading the previous output. With no processors the original file resource
                    // stays the source.
                    for (int i = processors.size() - 1; i > -1; i--)
                    {
                        ResourceProcessor processor = processors.get(i);

                        // processor could be optional
                        if (processor != null)
                        {
                            //Create a temporary resource for processing
                            tmpResource = createTemporaryResource(resource.getName());

                            // open streams, process resource and close streams
                            source.openInputStream();
                            // The intermediate result is kept in memory, not on disk.
                            tmpResource.openOutputStream();

                            // The processor gets the original resource and the target as well, so
                            // it can derive paths from their names.
                            ResourceProcessorConfiguration processorConfig = new ResourceProcessorConfigurationImpl(this, source, tmpResource, resource, target);
                            processor.process(processorConfig);

                            // Closing the temporary output stores its bytes, which lets it be
                            // opened for reading as the next step's source.
                            source.closeInputStream();
                            tmpResource.closeOutputStream();

                            source = tmpResource;
                        }
                    }

                    // In case of combine is true, the processed content is kept for bundling,
                    // otherwise it is written to the target.
                    if (isCombine())
                    {
                        // When combining, the processed content stays in memory and no
                        // per-resource target file is written; bundle writes everything into one
                        // file.
                        result.add(source);
                    }
                    else
                    {
                        // copy the source to the target
                        write(source, target);
                        // Without combining, each resource gets its own file in the processed
                        // content directory.
                        result.add(target);
                    }
                }
                catch (Exception e)
                {
                    Logger.error(this, "Error processing resource \"" + bundleName + "\"", e);
                    // On failure the unprocessed source is used, so the result still contains this
                    // resource.
                    result.add(resource);

                    //close the streams
                    if (source != null)
                    {
                        // Closing a stream that is already closed does nothing, because the close
                        // methods return on null.
                        source.closeInputStream();
                    }

                    if (tmpResource != null)
                    {
                        tmpResource.closeOutputStream();
                    }
                }
            }
            else
            {
                // An existing target that does not need rebuilding is used as it is, without
                // reading the source.
                result.add(target);
            }
        }
        return result;
    }

    /**
     * The method creates a target resource in the processed content directory of the
     * configured application with the given name and depending on the locale.
     *
     * @param name the name of the target source.
     * @return the created target resource based on a file.
     */
    private AbstractResource createTargetResource(String name)
    {
        // The path is <processed content dir>/<localeID>/<name>, e.g. "<localeID>/js/app.js".
        File file = new File(FileUtils.getApplicationProcessedContentDirectory(application), locale.getLocaleID() + "/" + name);
        return new FileResource(name, file, null);
    }

    /**
     * The method get the list of resources from the resource
     * cache map, based on a given bundle name.
     *
     * @return the list of bundled resources or null, if a cached entry doesn't exists.
     */
    private List<AbstractResource> getCacheResourcesInternal()
    {
        return this.bundleResources.get(bundleName);
    }

    /**
     * The method set the list of resources to the cache map based on a given bundle name.
     *
     * @param resources list of resources to set.
     */
    private void setBundledResources(List<AbstractResource> resources)
    {
        bundleResources.put(bundleName, resources);
    }

    /**
     * Returns the identifier of the bundle.
     */
    public String getName()
    {
        return this.bundleName;
    }

    /**
     * Returns the list of default processors.
     *
     * @return the list of default processors.
     */
    public List<ResourceProcessor> getDefaultProcessors()
    {
        return this.defaultProcessors;
    }

    /**
     * Adds the processors with the given names to the list of default processors.
     * The name "none" is skipped.
     *
     * @param processorNames the names of the default processors.
     */
    public void setDefaultProcessors(String[] processorNames)
    {
        String componentName = null;
        try
        {
            ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);
            // Processors are appended, so calling this twice adds the same processors twice.
            for (String processorName : processorNames)
            {
                componentName = processorName.toLowerCase();
                if (!componentName.equals("none"))
                {
                    this.defaultProcessors.add((ResourceProcessor) componentMgr.getComponent(componentName));
                }
            }
        }
        catch (ComponentException e)
        {
            throw new SystemException("Error while get component \"" + componentName + "\"", e);
        }
    }

    /**
     * The method creates a temporary resource based on the name of a given resource
     * and internally on a byte array.
     * @param name the name of the temporary resource.
     * @return the created temporary resource.
     */
    private AbstractResource createTemporaryResource(String name)
    {
        String compileName = "Temporary Resource of " + name;
        // A byte array resource with null data does not exist until its output stream is closed;
        // the name is only used in messages.
        return new ByteArrayResource(compileName, null, null);
    }

    /**
     * The method writes the content of the source resource into the target resource.
     *
     * @param source the resource to read from
     * @param target the resource to write to
     * @throws IOException
     */
    private void write(AbstractResource source, AbstractResource target) throws IOException
    {
        BufferedOutputStream out = null;
        try
        {
            //Open the output stream of the target and write to the target
            target.openOutputStream();
            out = new BufferedOutputStream(target.getOutputStream());

            write(source, out);
        }
        finally
        {
            // The buffer has to be flushed before closeOutputStream commits the target.
            FileUtils.close(out);
            target.closeOutputStream();
        }
    }

    /**
     * The method copies the content of the source resource into the given output stream.
     *
     * @param source the resource to read from
     * @param out (the buffered output stream shared between processing and bundling resource)
     * @throws IOException
     */
    private void write(AbstractResource source, BufferedOutputStream out) throws IOException
    {
        BufferedInputStream in = null;
        try
        {
            //Open the input streams of the source and write to the target
            source.openInputStream();
            in = new BufferedInputStream(source.getInputStream());

            // write the source resource into the buffered output stream
            byte[] buffer = new byte[4096];
            int bytesRead = 0;
            // The stream is copied to its end; out is not flushed here, because the caller owns it
            // and may append further resources.
            while ((bytesRead = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, bytesRead);
            }
        }
        finally
        {
            // Closing the resource's stream is enough; the BufferedInputStream holds no resources
            // of its own.
            source.closeInputStream();
        }
    }

    /**
     * Return the cached resources for this bundle.
     * If there are no cached resources yet, do not trigger processing!
     * @return all cached resources.
     */
    public List<? extends Resource> getChachedResources()
    {
        // Returns null when nothing has been cached for this bundle yet.
        return getCacheResourcesInternal();
    }

    /**
     * This method returns <code>true</code> if there are resources cached
     * and the bundle target file exists, <code>false</code> otherwise.
     * @return if there are cached resources.
     */
    public boolean hasCachedResources()
    {
        // A deleted bundle file triggers reprocessing even when a cache entry exists.
        return (getCacheResourcesInternal() != null) && createTargetResource(bundleName).exists();
    }

    /**
     * Return the check source property. This property defines whether
     * processing is done by comparison of file dates. The static field overrides
     * the configuration, if set.
     * @return if the source resource should be checked.
     */
    public boolean isCheckSource()
    {
        // A non-null static field overrides the configuration, e.g. checkSource = FALSE gives
        // false even when the configuration says true. The configured default is false.
        return ((checkSource == null) && (config.getBoolean("cyrinor.template.isfilebundle.CheckSource", Boolean.valueOf(false)))) ||
                ((checkSource != null) && (checkSource.booleanValue() == true));
    }

    /**
     * Returns the combine property. This property defines whether the
     * processed resources are combined into a single bundle file. The static field
     * overrides the configuration, if set.
     *
     * @return if the source resources should be bundled into a single file.
     */
    public boolean isCombine()
    {
        // A non-null static field overrides the configuration. The configured default is true.
        return ((combine == null) && (config.getBoolean("cyrinor.template.isfilebundle.Combine", Boolean.valueOf(true)))) ||
                ((combine != null) && (combine.booleanValue() == true));
    }

    /**
     * Returns the process property. This property defines whether the
     * processResources is in progress, or the method processResources returns the defined list of source resources.
     * The static field overrides the configuration, if set.
     *
     * @return if the source resource should be processed, otherwise processResources returns the source file.
     */
    public boolean isProcess()
    {
        // A non-null static field overrides the configuration. The configured default is true.
        return ((process == null) && (config.getBoolean("cyrinor.template.isfilebundle.Process", Boolean.valueOf(true)))) ||
                ((process != null) && (process.booleanValue() == true));
    }

    /**
     * The method checks if the target file is older than the source resource or the current template.
     * @param target the target resource.
     * @param source The source resource's file.
     * @return true if the target has to be processed again.
     */
    private boolean isFileOutdated(AbstractResource target, AbstractResource source)
    {
        long targetLastModified = target.getLastModified();

        // local file is older
        if (source.getLastModified() > targetLastModified)
        {
            // A source newer than the target always forces reprocessing, whatever the template's
            // time.
            return true;
        }

        // compare the file timestamp with the template timestamp and stop if the template
        // is older or equal
        File template = (File)tec.getRequest().getServletRequest().getAttribute("CurrentISMLFile");
        // Without a "CurrentISMLFile" request attribute the target is always treated as outdated.
        if (template != null && template.lastModified() <= targetLastModified)
        {
            return false;
        }

        // take local file anyway
        return true;
    }
}
