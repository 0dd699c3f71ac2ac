package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.template.isml.CustomTag;
import com.cyrinor.beehive.core.internal.template.isml.TemplateCustomTag;
import com.cyrinor.beehive.foundation.util.ConHashMap;
import com.cyrinor.beehive.isml.capi.ISMLTemplateConstants;
import com.cyrinor.beehive.isml.capi.ISMLTemplateContext;
import com.cyrinor.beehive.isml.capi.ISMLTemplateEngine;
import com.cyrinor.beehive.isml.capi.ISMLTemplateIdentifier;
import com.cyrinor.beehive.isml.internal.TemplatePrecompileUtils;
import com.cyrinor.beehive.rendezvous.Rendezvous;
import com.cyrinor.beehive.rendezvous.TomcatAccessHelper;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.inject.Inject;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The template manager encapsulates the template lookup mechanism and template execution functionality.
 * The TemplateMgr allows compiling all required templates (ISML and JSPs).
 */
public class TemplateMgrImpl implements TemplateMgr {

    // constants

    /**
     * The maximum count for retrying to create an outdirectory.
     */
    private static final int MAX_RETRY_COUNT             = 8;

    /**
     * The sleep time in ms before the next retry to create the out directory.
     */
    private static final int SLEEP_TIME                  = 100;

    /**
     * All template directories of all application types for all sites.
     * To improve performance the templates of each application type are
     * cached in a map. The key is the {@link Application} UUID and the value
     * is a map of template names.
     * The template names map has a key which describes the content. (i.e. comp)
     * and a value containing a sorted set of template file names which where read
     * in the cache for this application and this directory ID.
     *
     * @see #getTemplateNames(Application, String, String)
     */
    private final Map<String, Map<String, SortedSet<String>>> templateDirectories =
            new ConHashMap<String, Map<String, SortedSet<String>>>(101);

    /**
     * All custom tags per application.
     * CustomTags are cached per application to enable easy reloading on application reloads.
     *
     * @see #getCustomTag(String)
     */
    private final Map<String, Map<String, CustomTag>> customTags =
            new HashMap<String, Map<String, CustomTag>>();

    /**
     * flag to indicate whether the templates source must be checked for updates
     */
    private final boolean checkTemplateSource;

    /**
     * These fields are injected after construction, so the constructor must not use them.
     */
    @Inject
    private DomainMgr domainMgr;
    @Inject
    private CartridgeMgr cartridgeMgr;
    @Inject
    private PerformanceMgr performanceMgr;
    @Inject
    private LocaleMgr localeMgr;

    /**
     * the standard Servlet context
     */
    private final ServletContext stdServletContext;

    /**
     * instance of the Utils class
     */
    private final TemplatePrecompileUtils precompUtils;

    /**
     * instance of the TemplateEngine
     */
    private ISMLTemplateEngine templateEngine = null;

    private static final String SYNC_FILE_EXT = ".lock";

    /**
     * lead language used for template lookups
     */
    private final String defaultTemplateLanguage;

    /**
     * file filter to scan directories
     */
    private FileFilter directoryFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.isDirectory();
        }
    };

    /**
     * Constructor for the TemplateMgr.
     * It reads the template configuration on instantiation.
     */
    public TemplateMgrImpl() {

        Configuration config = ConfigurationMgr.getInstance().getConfiguration();
        // Source checking is off by default, which enables the template name cache in
        // getTemplateNames.
        this.checkTemplateSource =
                config.getBoolean("cyrinor.template.CheckSource", Boolean.valueOf(false));

        Logger.debug(this, "Template Source checking {}", this.checkTemplateSource ? "enabled" : "disabled");

        // read properties from environment
        this.stdServletContext = ServerEnvironment.getInstance().getStandardServletContext();

        this.precompUtils = new TemplatePrecompileUtils();

        // Compared with each locale's Java language key in getLanguageKeys, so it should be a bare
        // language such as "en", not a locale ID.
        defaultTemplateLanguage = config
                        .getString("cyrinor.template.defaultLanguage", "en");
    }

    /**
     * Returns an instance of a custom tag.
     * First it is checked, whether the tag is already available for the current application.
     * If no instance is available all configured custom tags for the current application
     * are loaded and cached.
     *
     * @param   tagName the name of the tag which should be requested
     * @return  an instance of the custom tag or null, if it does not exist
     */
    @Override
    public CustomTag getCustomTag(String tagName) {
        // Requires a current request with an execution application; custom tags are cached per
        // application UUID.
        Application application = Request.getCurrent().getExecutionApplication();
        Map<String, CustomTag> applicationCustomTags = customTags.get(application.getUUID());
        if (applicationCustomTags == null) {
            // On a miss the synchronized loader checks the cache again, so concurrent callers
            // share one loaded map.
            applicationCustomTags = loadCustomTags(application);
        }
        return applicationCustomTags.get(tagName);
    }

    /**
     * Loads all custom tags for an application.
     * Custom tags are defined in the application configuration
     * <pre>
     * ismodules.splotch.class=com.cyrinor.beehive.splotch.internal.template.SplotchTag
     * ismodules.test.template=customer/isml/inc/test
     * </pre>
     *
     * @param   application the application for which the custom tags should be loaded
     * @return  the map containing all custom tags for the application
     */
    private synchronized Map<String, CustomTag> loadCustomTags(Application application) {
        // second check on synchronized map is done here because this method
        // is synchronized. If 2 threads are calling "getCustomTag" they try to
        // load the custom tags for the same application and run into this method.
        // One Thread loads the custom tags and stores the map in customTags.
        // First thread is ready and the second waits for the synchronized block to be exited.
        // The second thread gets the map from customTags and returns the map and
        // does not load them again.
        Map<String, CustomTag> applicationTags = customTags.get(application.getUUID());
        if (applicationTags != null) {
            return applicationTags;
        }

        applicationTags = new HashMap<String, CustomTag>();
        Configuration configuration = application.getConfiguration();
        Configuration isModuleConfiguration = configuration.subConfig("ismodules");

        // all keys starting with "ismodules."
        for (String key : isModuleConfiguration.getKeys()) {
            // Only two-part keys count, e.g. "splotch.class" gives tag "splotch"; a key with one
            // or more than two parts is skipped.
            String[] keyPath = key.split("\\.");
            if (keyPath.length != 2) {
                continue;
            }
            String tagName = keyPath[0];
            // Each tag has several keys ("class", "template"), but it is built only once, from its
            // first key.
            if (applicationTags.containsKey(tagName)) {
                continue;
            }
            Configuration tagConfig = configuration.subConfig("ismodules." + tagName);
            CustomTag tag = null;
            String templateName = tagConfig.getString("template");
            // If both "template" and "class" are configured, the template wins and the class is
            // ignored.
            if (templateName != null) {
                tag = new TemplateCustomTag(templateName);
            } else {
                String className = tagConfig.getString("class");
                if (className == null) {
                    Logger.error(this, "Missing configuration 'template' or 'class' for isml custom tag {}. Ignore it.", tagName);
                    continue;
                }
                try {
                    // Class.newInstance needs a public no-argument constructor. Any failure here
                    // drops only this tag; the others still load.
                    tag = (CustomTag) Class.forName(className).newInstance();
                } catch (Exception e) {
                    Logger.error(this, "Error creating custom tag {} (class={}).", tagName, className, e);
                    continue;
                }
            }
            tag.setTagName(tagName);
            tag.setConfiguration(tagConfig);
            applicationTags.put(tagName, tag);
        }
        // The map is cached even when empty or partly failed, so a bad configuration is not
        // retried on every request.
        customTags.put(application.getUUID(), applicationTags);
        return applicationTags;
    }


    /**
     * Execute the given template.
     *
     * @param   aTemplateID the unnamed parameter which identifies the template to execute
     * @param   aRequest the servlet request of the current user
     * @param   aResponse the servlet response
     * @param   config the config of the execution, or null
     *
     * @throws  ServletException
     * @throws  IOException
     * @throws  SystemException
     */
    @Override
    public void executeTemplate(TemplateIdentifier aTemplateID, ServletRequest aRequest,
                    ServletResponse aResponse, TemplateExecutionConfig config) throws ServletException, IOException,
                    SystemException {
        String oldTName = null;
        RuntimeSensor sensor = null;
        ISMLTemplateIdentifier ismlTID = null;
        try {
            Request req = Request.getCurrent();
            ISMLTemplateContext templateCtx =
                    (ISMLTemplateContext) req.getObject("CurrentTemplateContext");
            // check if context is not created or if it is used with another response
            if (templateCtx == null || !templateCtx.getServletResponse().equals(aResponse)) {
                ISMLTemplateContextFactory templateContextFactory = (ISMLTemplateContextFactory) AppContextUtil.getCurrentAppContext()
                                .getVariable("ISMLTemplateContextFactory");
                templateCtx =
                        templateContextFactory.create(AppContextUtil.getCurrentAppContext(), aRequest, aResponse,
                                        this.stdServletContext);
                req.putObject("CurrentTemplateContext", templateCtx);
            }

            // Without a caller config, a fresh one is used and oldTName stays null.
            if (config == null) {
                config = new TemplateExecutionConfig(true, null);
            } else {
                // The caller's template name is saved so that nested executions sharing one config
                // get it back in the finally block.
                oldTName = config.getTemplateName();
            }

            // set the config at the request
            aRequest.setAttribute(TemplateExecutionConfig.class.getName(), config);

            PipelineDictionary pipelineDict = config.getPipelineDictionary();

            // set the pipeline dictionary at the request
            aRequest.setAttribute("pipelineDict",
                            pipelineDict);

            // set the current template name in the config
            config.setTemplateName(aTemplateID.getTemplateName());

            // finally execute the template
            ismlTID = getTemplateEngine().lookupTemplate(aTemplateID.getTemplateName(), templateCtx);

            // A sensor is started only when the template was found, so sensor may still be null in
            // the finally block.
            if (ismlTID != null) {
                sensor = this.performanceMgr.start("TEMPLATE", ismlTID.toString());
            }

            // render the template
            getTemplateEngine().renderTemplate(aTemplateID.getTemplateName(), templateCtx);

        } finally {
            // Restores the outer template name; for a config created above this resets it to null.
            if (config != null) {
                config.setTemplateName(oldTName);
            }
            this.performanceMgr.finish(sensor);
        }
    }

    /**
     * Reload all templates.
     */
    @Override
    public void reloadTemplates() {
        Logger.debug(this, "Reloading all templates.");

        // clear the mapping of template directories
        this.templateDirectories.clear();
        // reload all ISML templates in the template engine
        getTemplateEngine().reloadTemplates();
        return;
    }

    /**
     * Reload all templates of the given site.
     *
     * @param      site the site to reload templates for.
     */
    @Override
    public void reloadTemplates(Domain site) {
        // A null site, including an unknown name passed through reloadTemplates(String), is
        // silently ignored.
        if (site != null) {
            Logger.debug(this, "Reloading templates for site {}.", site.getDomainName());
            Iterator<Application> applications = this.domainMgr.getApplications(site).iterator();
            while (applications.hasNext()) {
                reloadTemplates(applications.next());
            }
        }
        return;
    }

    /**
     * Reload all templates of the given site.
     *
     * @param      siteName the siteName to reload templates for.
     */
    @Override
    public void reloadTemplates(String siteName) {
        reloadTemplates(this.domainMgr.getDomainByName(siteName));
    }

    /**
     * Reload all templates of the given application.
     *
     * @param      application the application to reload templates for.
     */
    public void reloadTemplates(Application application) {
        Logger.debug(this, "Reloading templates for application {}.", application);

        // clear the mapping of template directories
        this.templateDirectories.remove(application.getUUID());

        // reload the ISML templates by reloading the ISML TemplateSet
        // with ID = "Application:" + application-id + "@" + application.getSite().getDomainName();
        // see method getTemplateSetIdForApplication(Application)
        getTemplateEngine().reloadTemplates(getTemplateSetIdForApplication(application) );
    }

    /**
     * Reload a single template.
     *
     * @param      identifier the TemplateIdentifier for the template to reload.
     *
     * @throws     SystemException program or environment error
     */
    @Override
    public void reloadTemplate(TemplateIdentifier identifier) throws SystemException {
        Logger.debug(this, "Reloading single template {}", identifier.toString());
        // source type 0 denotes a site template
        if (identifier.getTemplateSourceType() == 0) {
            // Site templates live in template sets named "Site:" plus the source, e.g. "Site:" +
            // domain name; any other source type uses the source as the set ID directly.
            getTemplateEngine().reloadTemplates("Site:"
                            + identifier.getTemplateSource());
        } else {
            getTemplateEngine().reloadTemplates(identifier.getTemplateSource());
        }
    }

    /**
     * Validates the template identifier and returns true if the template
     * referenced by the identifier exists.
     *
     * @param      aTemplateIdentifier the template identifier to validate.
     * @return     true if the identifier is valid (if the referenced
     *                 template exists), false otherwise.
     */
    @Override
    public boolean validateTemplateIdentifier(TemplateIdentifier aTemplateIdentifier) {

        // Only looks the template up; nothing is rendered and a missing template just gives false.
        return getTemplateEngine().lookupTemplate(
                        aTemplateIdentifier.getTemplateName(), getOrCreateTemplateContext()) != null;
    }


    /**
     * This method compiles all templates of all sites and cartridges of this project. It does not reload the
     * templates after compiling but just compiles the Java sources to class files and the JSPs to Java sources
     * and class files if the sources in the templates were modified.
     *
     * @throws     SystemException program or environment error
     */
    @Override
    @Deprecated
    public void compileAllTemplates() throws SystemException {
        compileAllTemplates(false);
    }

    /*
     * This method compiles all outdated ISML templates
     * of all sites and cartridges of this project. It does not reload the
     * templates after compiling but just compiles the Java sources to class
     * files and the JSPs to Java sources and class files if the sources in the
     * templates were modified.
     *
     * @param ismlOnly true if only ISML templates should be compiled, false otherwise.
     *
     * @throws SystemException
     */
    @Deprecated
    private void compileAllTemplates(boolean ismlOnly) throws SystemException {

        // create template identifier for site templates (source type 0)
        TemplateIdentifier tid = new TemplateIdentifier(null);
        // One identifier is reused for all sites and cartridges; each iteration overwrites its
        // domain and source.
        tid.setTemplateSourceType(0);

        // for all sites compile all template in all template directories
        Iterator<?> sites = this.domainMgr.createSitesIterator();
        Domain site = null;
        while (sites.hasNext()) {
            site = (Domain) sites.next();
            tid.setDomain(site);
            tid.setTemplateSource(site.getDomainName());
            compileAllTemplatesInDirectory(FileUtils.getSiteTemplateDirectory(site.getDomainName()), tid,
                            ismlOnly);
        }

        // create template identifier for cartridge templates (source type 1)
        tid.setTemplateSourceType(1);
        // All cartridge templates are compiled with the root site as domain.
        tid.setDomain(this.domainMgr.getRootSite());

        // for all cartridges compile all template in all template directories
        Iterator<?> cartridges = this.cartridgeMgr.createCartridgesIterator();
        Cartridge cartridge = null;
        while (cartridges.hasNext()) {
            cartridge = (Cartridge) cartridges.next();

            tid.setTemplateSource(cartridge.getName());

            // A cartridge may have several template directories, each with its own language
            // subdirectories.
            List<String> templateDirs =
                    getTemplateEngine().getTemplateSetTemplateDirectories(cartridge.getName() );
            for (String templateDir : templateDirs) {
                compileAllTemplatesInDirectory(templateDir, tid, ismlOnly);
            }
        }
    }

    /**
     * This method compiles all outdated ISML templates for a given site. It does not reload the templates after
     * compiling but just compiles the Java sources to class files and the JSPs to Java sources and class files
     * if the sources in the templates were modified.
     *
     * @param      site the site to compile templates for.
     *
     * @throws     SystemException program or environment error
     */
    @Override
    @Deprecated
    public void compileAllTemplates(Domain site) throws SystemException {

        // create template identifier for site templates (source type 0)
        TemplateIdentifier tid = new TemplateIdentifier(null);
        tid.setTemplateSourceType(0);

        tid.setDomain(site);
        tid.setTemplateSource(site.getDomainName());
        compileAllTemplatesInDirectory(FileUtils.getSiteTemplateDirectory(site.getDomainName()), tid, false);
    }

    /**
     * This method compiles all JSPs or ISMLs or the given cartridge. It does not reload the
     * templates after compiling but just compiles the Java sources to class files and the JSPs to Java sources
     * and class files if the sources in the templates were modified.
     *
     * @param      cartridge the cartridge to compile templates for.
     *
     * @throws     SystemException program or environment error
     */
    @Override
    @Deprecated
    public void compileAllTemplates(Cartridge cartridge) throws SystemException {

        // create template identifier for cartridge templates (source type 1)
        TemplateIdentifier tid = new TemplateIdentifier(null);
        tid.setTemplateSourceType(1);
        tid.setDomain(this.domainMgr.getRootSite());
        tid.setTemplateSource(cartridge.getName());

        // for the cartridge compile all template in all template directories
        List<String> templateDirs =
                getTemplateEngine().getTemplateSetTemplateDirectories(cartridge.getName() );
        for (String templateDir : templateDirs) {
            compileAllTemplatesInDirectory(templateDir, tid, false);

        }
    }

    /**
     * Method sleeps, just for a while.
     */
    private static void waitForNextTry() {
        try {
            Thread.sleep(SLEEP_TIME);
        } catch (InterruptedException e) {
            // Do nothing
        }
    }

    /**
     * Creates a directory.
     * It verifies if the directory already exists and waits (max. 8 times), whether another thread is creating this
     * directory. If it can't be created after 800 msec. then <code>false</code> is returned.
     *
     * @param   dir the directory file which should be created
     *
     * @return  <code>true</code> if the directory exists or could be created, otherwise <code>false</code>.
     */
    protected boolean createOutputDirectory(File dir) {
        if (dir.exists()) {
            return true;
        }

        int tryCounter = 0;
        // mkdirs may fail because another thread is creating the same directory. The loop retries
        // up to 8 times, 100 ms apart (about 800 ms), and stops early once the directory appears.
        while ((dir.mkdirs() == false) && (tryCounter < TemplateMgrImpl.MAX_RETRY_COUNT)) {
            tryCounter++;
            waitForNextTry();
            if (dir.exists() && dir.isDirectory()) {
                break;
            }
        }
        // False is returned only when all 8 retries were used.
        if (tryCounter == TemplateMgrImpl.MAX_RETRY_COUNT) {
            return false;
        }

        return true;
    }

    /*
     * This method compiles all outdated templates in the given directory
     * and its subdirectories, i.e. it compiles all JSPs or ISMLs to JSP
     * if some of the imported library templates has been modified after the
     * JSP. After recompiling the associated jsp file, the jsp will also be
     * compiled to java source code and java class.
     *
     * It assumes that all template files in this directory reside in the
     * root directory under their respective language directory, i.e.:
     * <pre>
     *     /&lt;TEMPLATE_DIR&gt;/&lt;LANGUAGE&gt;/...
     * </pre>
     *
     *
     *
     * @param dirName       The directory name. Must contain a language
     *                          sub directory.
     * @param templateID    The template identifier template to compile
     *                          the templates of this directory for.
     * @param ismlOnly      if set to true than only ISML templates will
     *                          be compiled to JSP, if set to false JSPs
     *                          also will be compiled to Java code and class
     *                          for all ISML templates
     */
    @Deprecated
    private void compileAllTemplatesInDirectory(String dirName, TemplateIdentifier templateID,
                    boolean ismlOnly) {

        // File.listFiles gives null when the directory is missing or cannot be read; a null root
        // name gives an empty array instead.
        File[] langDirs = getAllLanguageDirs(dirName);
        // return, if no language directories exits
        if (langDirs == null) {
            return;
        }

        for (int i = 0; i < langDirs.length; i++) {

            // The directory name is the language, e.g. "en_US". It and the template name must be
            // set before the JSP, class and source files are derived from the identifier.
            templateID.setLanguage(langDirs[i].getName());
            // get all ISML templates in the language directories
            Collection<String> templateNames = getAllTemplateFileNames(langDirs[i], null, true);
            for (String templateName : templateNames) {
                templateID.setTemplateName(templateName);

                // Local variables to avoid creating objects each time
                File jspFile = templateID.getJspFile();
                File classFile = templateID.getClassFile();
                // The lock file sits next to the class file as "<class path>.lock" and marks a
                // compilation in progress, possibly on another cluster node.
                File syncClassFile = new File(classFile.getAbsolutePath() + TemplateMgrImpl.SYNC_FILE_EXT);

                // try to create the out directory
                if (!createOutputDirectory(jspFile.getParentFile())) {
                    Logger.error(this,
                                    "ISH-CORE-1813: Unable to create output dir for JSP file: {}", jspFile);
                    continue;
                }

                // try to create the out directory
                if (!createOutputDirectory(classFile.getParentFile())) {
                    Logger.error(this, "ISH-CORE-1814: Unable to create output dir for class file: {}",
                                    classFile);
                    continue;
                }

                // Up to date means the JSP is not older than the ISML source and the class is not
                // older than the JSP; equal timestamps count as current.
                try {
                    // get the ISML source file for current JSP
                    File sourceFile = templateID.getTemplateSourceFile();

                    // check the jsp file
                    // if the jsp exists and the modification date is ok
                    // it is possible that things are up to date.
                    if (jspFile.exists() && jspFile.lastModified() >= sourceFile.lastModified()) {

                        // if there is a class file available and it is newer than the jsp
                        // it is possible that things are up to date.
                        if (classFile.exists() && classFile.lastModified() >= jspFile.lastModified()) {
                           // this is the case, that all files are up to date
                        } else {
                            // at this time class does not exist or a modification must be done
                            //
                            // a sync file may exist if the compilation is in progress,
                            // possibly on another cluster node.
                            // also clean up sync file if distance > 120seconds

                            if (syncClassFile.exists()) {
                                long last_modified = syncClassFile.lastModified();
                                // 120 * 1000 = 120000 ms. A lock younger than two minutes means a
                                // running compilation, so the template is skipped. An older lock
                                // is treated as stale and deleted.
                                long outDatedTime = System.currentTimeMillis() - (120 * 1000);

                                // if the deadline is over than delete the file
                                if (last_modified >= outDatedTime) {
                                    continue;
                                }
                                syncClassFile.delete();
                            }

                            // createNewFile is atomic, so when two processes race only one gets
                            // the lock and the other skips this template.
                            if (!syncClassFile.createNewFile()) {
                                continue;
                            }

                            // With ismlOnly set, the lock is taken and released but nothing is
                            // compiled on this branch.
                            if (!ismlOnly) {
                                // compile ismls only = false
                                // only compile jsp template and let work jsp-compiler
                                compileJSP(templateID);
                            }

                            // remove sync file
                            syncClassFile.delete();
                        }
                    } else {
                        // at this time jsp does not exists or a new creation
                        if (jspFile.exists() && jspFile.isFile()) {
                            // The outdated JSP is deleted so that the atomic createNewFile below
                            // can succeed. Only the thread or node that creates the empty JSP goes
                            // on to compile it; all others skip it.
                            jspFile.delete();
                        }

                        // re-check if file create was ok
                        if (jspFile.createNewFile()) {
                            // jsp file created. class file will be created now.
                            // create new class file for sync

                            int tryCounter = 0;
                            // Each failed attempt waits 100 ms and deletes the existing lock file
                            // so the next attempt can create it; gives up after 8 attempts.
                            while ((syncClassFile.createNewFile() == false)
                                            && (tryCounter < TemplateMgrImpl.MAX_RETRY_COUNT)) {
                                tryCounter++;
                                waitForNextTry();
                                if (syncClassFile.exists() && syncClassFile.isFile()) {
                                    syncClassFile.delete();
                                }
                            }

                            // if sync file can't be created -> continue with the next isml file
                            if (tryCounter == TemplateMgrImpl.MAX_RETRY_COUNT) {
                                // The empty JSP just created stays behind when this gives up.
                                Logger.error(this, "ISH-CORE-1815: Unable to create the sync file for class file: {}", classFile);
                                continue;
                            }

                            // compile ISML
                            this.precompUtils.compileISML(sourceFile, jspFile);

                            // The JSP compilation runs only after the ISML has been written to the
                            // JSP file.
                            if (!ismlOnly) {
                                // compile the nesting jsp, if it is not created from an isml
                                compileJSP(templateID);
                            }

                            // now the compilation is done, the syncClassFile can be deleted.
                            syncClassFile.delete();
                        }
                    }
                } catch (Exception ex) {
                    // Errors stop only the current template. The lock is removed so later runs
                    // need not wait out the 120-second window.
                    Logger.error(this, "ISH-CORE-2483: Error while compiling ISML file ({}):\n{}", templateID, ex);

                    // remove the sync class file
                    if (syncClassFile.exists()) {
                        syncClassFile.delete();
                    }
                }
            }
        }
    }

    /**
     * This method compiles the JSP file of the given template to Java source an class.
     *
     * @param templateID the template identifier of the template, that should be compiled
     */
    @Deprecated
    private void compileJSP(TemplateIdentifier templateID) {
        // prepare the compilation of jsp file
        String jspUri = templateID.getJspSubPath() + ".jsp";
        File javaFile = templateID.getJavaFile();
        File classFile = templateID.getClassFile();
        // The old Java source and class are removed first so that the include below has to
        // generate them anew.
        if (javaFile.exists() && javaFile.isFile()) {
            javaFile.delete();
        }
        if (classFile.exists() && classFile.isFile()) {
            classFile.delete();
        }

        RequestDispatcher rd = this.stdServletContext
                        .getRequestDispatcher(jspUri);
        try {

            TomcatAccessHelper helper = Rendezvous.getTomcatAccessHelper();

            // only do something, if there is a helper
            if (null != helper) {
                HttpServletRequest dummyRequest = helper.getDummyServletRequest();
                HttpServletResponse dummyResponse = helper.getDummyServletResponse();
                rd.include(dummyRequest, dummyResponse);
            }
        } catch (ServletException svex) {
            // ignore but log error
            Logger.debug(this, "ISH-CORE-1109: " + svex.getMessage(), svex);
        } catch (IOException ioex) {
            // ignore but log error
            Logger.debug(this, "ISH-CORE-1110: " + ioex.getMessage(), ioex);
        }
    }

    /**
     * Returns all language directories in the given directory.
     *
     * @param rootDir the directory to search language directories in
     *
     * @return      all files in the given rootDir matching the directoryFilter,
     *              or an empty array if rootDir is null
     *
     */
    private File[] getAllLanguageDirs(String rootDir) {

        if (rootDir != null) {
            File root = new File(rootDir);
            return root.listFiles(this.directoryFilter);
        }

        return new File[0];
    }

    /**
     * Private helper method to get the names of all templates from a
     * given directory.
     *
     * @param   dir the directory to process.
     * @param   subDirPath the path prefix for the returned names (used for recursion),
     *                     may be null
     *
     * @param   recursively <code>true</code> to include the template files
     *              that are in the sub folders of the current directory.
     *
     * @return  a collection of all template file names contained in the template directory.
     */
    private Collection<String> getAllTemplateFileNames(File dir, String subDirPath, boolean recursively) {

        Collection<String> result = new ArrayList<String>();

        if (dir.exists() && dir.isDirectory()) {

            // A null prefix gives names with a leading slash, e.g. "/a.isml"; with prefix
            // "comp/product" a file is listed as "comp/product/a.isml".
            String subDir = (subDirPath == null) ? "" : subDirPath;

            File[] files = dir.listFiles(ISMLTemplateConstants.ismlFilter);

            // listFiles returns null on an I/O error; the error is logged and an empty collection
            // is returned.
            if (files == null) {
                Logger.error(this, "Error searching for files in directory: {}", dir);
            } else {
                for (int i = 0; i < files.length; i++) {
                    // Directories are descended only when recursive; non-recursive calls return
                    // just the files directly in dir.
                    if (files[i].isDirectory() && recursively) {
                        String sd = subDir + '/' + files[i].getName() + '/';
                        result.addAll(getAllTemplateFileNames(files[i], sd, recursively));
                    } else if (files[i].isFile()) {
                        result.add(subDir + '/' + files[i].getName());
                    }
                }
            }
        }
        return result;
    }

    private ISMLTemplateEngine getTemplateEngine() {

        if (this.templateEngine == null) {
            // Looked up lazily on first use and then kept for the lifetime of this manager.
            this.templateEngine = (ISMLTemplateEngine) NamingMgr.getManager(ComponentMgr.class).getGlobalComponentInstance("ISMLTemplateEngine");
        }

        return this.templateEngine;
    }


    /**
     * Returns a sorted set containing the template names available in the
     * application types of the given site for the given template directory ID.
     * <p>
     * The template directory ID is a string identifier in the form of several path steps
     * i.e. "comp/product". Language directories are not part of the id.
     * </p>
     * <p>
     * The application of the current request is used; if there is none, the default
     * application of the given site is used.
     * </p>
     *
     * @param      site the site whose default application is used if the request has no application
     * @param      subDirPath id the id of the template search directory
     * @param      languageID languageID the language ID to consider
     *
     * @return     a sorted set containing the templates names available in this site for the given template
     *         directory ID
     */
    @Override
    @Deprecated
    public SortedSet<String> getTemplateNames(Domain site, String subDirPath, String languageID) {
        Application application = null;
        Request request = Request.getCurrent();
        if (request != null) {
            application = request.getExecutionApplication();
        }

        // The site's default application is used when there is no request or the request has no
        // execution application.
        if (application == null) {
            application = site.getDefaultApplication();
        }

        return getTemplateNames(application, subDirPath, languageID);
    }


    /**
     * Returns a sorted set containing the template names available in the
     * application types of the given application for the given template directory ID.
     * <p>
     * The template directory ID is a string identifier in the form of several path steps
     * i.e. "comp/product". Language directories are not part of the id.
     * </p>
     * <p>
     * The site template directory and the template directories of all cartridges of the
     * application type are scanned for each language key.
     * </p>
     *
     * @param      application the application to consider templates for
     * @param      subDirPath id the id of the template search directory
     * @param      languageID languageID the language ID to consider
     *
     * @return     a sorted set containing the templates names available in this site for the given template
     *         directory ID
     */
    @Override
    public SortedSet<String> getTemplateNames(Application application, String subDirPath, String languageID) {

        // use the cached names if source checking is disabled
        if ( !this.checkTemplateSource) {
            // Cached names are used only while source checking is off. The returned set is the
            // cached instance itself, so changing it changes the cache.
            Map<String, SortedSet<String>> cache = getApplicationDirectoryCacheByName(application);
            if (cache.containsKey(subDirPath)) {
                Logger.debug(this, "found cache entry for {} in application application", subDirPath, application);
                return cache.get(subDirPath);
            }
        }

        Logger.debug(this, "search for templates in path {} for application {}", subDirPath, application);
        SortedSet<String> templateNames = new TreeSet<String>();

        // Every language key directory is scanned and the results merged. Because the result is a
        // sorted set, key order does not affect the answer and duplicates collapse.
        Set<String> languageKeys = getLanguageKeys(languageID);

        // search for all templates in the site template directory
        String siteTemplateDir = FileUtils.getSiteTemplateDirectory(application.getSite().getDomainName());
        if (siteTemplateDir != null) {
            for (String id : languageKeys) {
                // E.g. siteDir/en_US/comp/product on a system that uses '/' as separator.
                File dir = new File(siteTemplateDir + File.separatorChar + id
                                + File.separatorChar + subDirPath);
                templateNames.addAll(getAllTemplateFileNames(dir, subDirPath, false));
            }
        }

        // Cartridge directories are added after the site directory; a name found in both appears
        // once.
        for (String cartridgeName : application.getApplicationType().getCartridgeNamesList()) {


            List<String> templateDirs = getTemplateEngine().getTemplateSetTemplateDirectories(cartridgeName );


            for (String templateDir : templateDirs) {
                if (templateDir != null) {
                    for (String id : languageKeys) {
                        File dir = new File(templateDir + File.separatorChar + id
                                        + File.separatorChar + subDirPath);
                        templateNames.addAll(getAllTemplateFileNames(dir, subDirPath, false));
                    }
                }
            }
        }

        // With source checking on, results are never stored, so every call rescans the file
        // system.
        if ( !this.checkTemplateSource) {
            getApplicationDirectoryCacheByName(application).put(subDirPath, templateNames);
        }

        Logger.debug(this, "found {} template(s) for application {} and path {}", templateNames.size(), application, subDirPath);

        return templateNames;
    }


    /**
     * Returns the un-translated source location for that template identifier.
     * i.e. if the templateID is 'TestPipeline$custom.ActivityList.Start&locale=en_US' the source
     * i.e. '/custom/isml/scenario/activity/ActivityList.isml' is returned.
     *
     * @param   templateID that template identifier
     * @return  the source location for that template identifier
     */
    @Override
    public String getTemplateSourceLocation(String templateID) {
        TemplateIdentifier templateIDObject = new TemplateIdentifier(templateID);

        ISMLTemplateIdentifier aISMLTemplateIdentifier = getTemplateEngine().lookupTemplate(
                        templateIDObject.getTemplateName(), getOrCreateTemplateContext());

        // Null when no template matches the name.
        return aISMLTemplateIdentifier != null ? aISMLTemplateIdentifier.getSourceLocation() : null;
    }

    /**
     * This method reads an existing TemplateContext for the
     * current Request. If no Context exists it creates a new Context
     * without storing it in the Request.
     *
     * @return the reference to the TemplateContext object for the
     *             current request.
     */
    private ISMLTemplateContext getOrCreateTemplateContext() {
        Request req = Request.getCurrent();
        ISMLTemplateContext templateCtx =
                (ISMLTemplateContext) req.getObject("CurrentTemplateContext");
        // A newly created context is not stored in the request and has no request, response or
        // servlet context, so each such call builds another one.
        if (templateCtx == null) {
            ISMLTemplateContextFactory tcf = (ISMLTemplateContextFactory) AppContextUtil.getCurrentAppContext().getVariable("ISMLTemplateContextFactory");
            templateCtx =
                tcf.create(AppContextUtil.getCurrentAppContext(), null, null, null);
        }

        return templateCtx;
    }

    /*
     * Gets a set of keys for the given language ID.
     *
     * This method creates a language key set in order of:
     *
     * 1. Locale ID (i.e. en_US)
     * 2. Java language key (i.e. en)
     * 3. Lead locale ID (i.e. en_US)
     * 4. Lead locale java language key (i.e. en)
     * 5. "default"
     *
     * The language key set is never cached.
     *
    **/
    private Set<String> getLanguageKeys(String originalLanguageID) {

        // create a set of unique keys
        Set<String> languageKeys = new LinkedHashSet<String>();

        // assume the lead locale is processed
        boolean processLeadLocale = true;

        // With a null ID only the lead locale keys and "default" are returned.
        if (originalLanguageID != null) {
            // add the locale ID
            languageKeys.add(originalLanguageID);

            // get the java language key (translate if necessary)
            LocaleInformation locale = this.localeMgr.getLocaleBy(originalLanguageID);
            if (locale != null) {
                String language = locale.getJavaLanguageKey();
                languageKeys.add(language);

                // do not process lead locale if the default template language is already processed
                if (language.equals(this.defaultTemplateLanguage)) {
                    processLeadLocale = false;
                }
            }
        }

        // add the default lead locale and java language key
        if (processLeadLocale) {
            // The LinkedHashSet keeps the first position of a key that is already present.
            languageKeys.add(this.localeMgr.getLeadLocale().getLocaleID());
            languageKeys.add(this.localeMgr.getLeadLocale().getJavaLanguageKey());
        }

        // always add the "default" key
        languageKeys.add("default");

        return languageKeys;
    }

    /**
     * Returns the cached directory map for an application.
     * If the cache does not exist an return value is a new cache instance.
     *
     * The structure of that cache is a map per directory ID (i.e. "comp") and
     * the value is a sorted set with all template names.
     *
     * @see #templateDirectories
     *
     * @param   application the application to get the applicationDirectoryCache for
     * @return the applicationDirectoryCache for the application
     */
    private Map<String, SortedSet<String>> getApplicationDirectoryCacheByName(Application application) {
        // Creates an empty per-application map on first access, so callers never receive null.
        if (!this.templateDirectories.containsKey(application.getUUID())) {
            this.templateDirectories.put(application.getUUID(), new ConHashMap<String, SortedSet<String>>());
        }

        return this.templateDirectories.get(application.getUUID());
    }

    /**
     * Returns the template set ID for given application. This method represents the naming convention for
     * template set IDs.
     *
     * @param application the application for which the ID should be constructed
     *
     * @return  the ID of the template set associated with this application
     */
    @Override
    public String getTemplateSetIdForApplication(Application application) {
    	// E.g. application "app" in site "Site1" gives "Application:app@Site1";
    	// reloadTemplates(Application) relies on this same format.
    	return "Application:"
                + application.getId() + "@"
                + application.getSite().getDomainName();
    }

}
