package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContextListener;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.isml.capi.ISMLTemplateContext;
import com.cyrinor.beehive.isml.capi.ISMLTemplateEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.compiler.JspUtil;

/**
 * The implementation class implements the ApplicationContextListener for the
 * insertion of itself in the application context and the CURRENT constant. The
 * AppContext provides then access to this factory.
 */
public class ISMLTemplateContextFactoryImpl implements ISMLTemplateContextFactory, ApplicationContextListener
{
    /**
     * name of the default directory in the template search path
     */
    private static final String TEMPLATE_DEFAULT_DIRECTORY  = "default";

    /**
     * Read from cyrinor.template.CheckSource, default false, and passed to every new template
     * context.
     */
    private boolean              developmentMode;

    /**
     * Read from cyrinor.template.CheckSourceInterval, default 0.
     */
    private int                  checkSourceInterval;

    private boolean              checkSourceModified;

    /**
     * The Map maintains a mapping between locale IDs and their language keys.
     */
    private Map<String, Set<String>>      languageKeysByLocaleID;

    private ISMLTemplateEngine   engine;

    /**
     * When a locale's Java language key equals this value, the lead locale keys are left out of
     * the language keys.
     */
    private final String defaultTemplateLanguage;

    /**
     * This default constructor fetches all required properties from the configuration.
     */
    public ISMLTemplateContextFactoryImpl()
    {
        // Configuration is read once here; later changes take effect only through the setters.
        Configuration config = ConfigurationMgr.getInstance().getConfiguration();
        developmentMode = config.getBoolean("cyrinor.template.CheckSource", Boolean.valueOf(false));
        checkSourceInterval = config.getInteger("cyrinor.template.CheckSourceInterval", Integer.valueOf(0));
        checkSourceModified = config.getBoolean("cyrinor.template.CheckSourceModified", Boolean.valueOf( false));

        this.languageKeysByLocaleID = new HashMap<>();
        // If the global component under this name is not an ISMLTemplateEngine, this fails with
        // ClassCastException.
        this.engine = (ISMLTemplateEngine) NamingMgr.getManager(ComponentMgr.class).getGlobalComponentInstance("ISMLTemplateEngine");

        defaultTemplateLanguage = config.getString("cyrinor.template.defaultLanguage", "en");
    }

    /**
     * Creates a ISMLTemplateContext for template execution.
     * @param appCtx
     *            The application context for the current request.
     * @param servletRequest
     *            current http servlet request
     * @param servletResponse
     *            current http servlet response
     * @param servletContext
     *            servlet context for resource access
     * @return ISMLTemplateContext
     */
    @Override
    public ISMLTemplateContext create(AppContext appCtx, HttpServletRequest servletRequest, HttpServletResponse servletResponse, ServletContext servletContext)
    {
        // Stays "-" when the app context holds no Application.
        String urlIdentifier = "-";

        List<String> templateSetIDs = new ArrayList<>();
        Application application = (Application)appCtx.getVariable("Application");
        if (application != null)
        {
            String siteName = application.getSite().getDomainName();

            TemplateMgr tMgr = NamingMgr.getManager(TemplateMgr.class);
            String applicationSetID = tMgr.getTemplateSetIdForApplication(application);
            List<String> templateDirs = new ArrayList<>();
            templateDirs.add(FileUtils.getSiteTemplateDirectory(siteName));

            String pageCompileDir = FileUtils.getSitePageCompileDirectory(siteName);

            // Directories used by the engine attached to the JSP environment.
            String jspSubPathPrefix = "/ish/sites/" + siteName + "/";
            // JspUtil.makeJavaPackage turns the site name into a valid Java package path for
            // generated files.
            String genFilePrefix = "/ish/sites/" + JspUtil.makeJavaPackage(siteName);

            // Register the template set
            engine.registerTemplateSet(applicationSetID, templateDirs, pageCompileDir, jspSubPathPrefix, genFilePrefix);

            // Order matters: the application's template set ID comes first, then the cartridge
            // names in their listed order.
            templateSetIDs.add(applicationSetID);

            templateSetIDs.addAll(application.getApplicationType().getCartridgeNamesList());

            urlIdentifier = application.getUrlIdentifier();
        }
        String localeID = (String)appCtx.getVariable("LocaleID");
        ISMLTemplateContext tCtx = new ISMLTemplateContext(localeID, servletRequest, servletResponse, servletContext, getLanguageKeys(localeID),
                        application != null ? application.toString() : urlIdentifier, templateSetIDs, developmentMode, checkSourceInterval, checkSourceModified, appCtx.getVariables());
        tCtx.setVariable("CurrentTimeZoneProvider", appCtx.getVariable("CurrentTimeZoneProvider"));
        tCtx.setVariable("AppUrlIdentifier", urlIdentifier);

        /*
         * Store the current template context in the app context, so that code executed by
         * several consecutive template calls can access it from there.
         */
        appCtx.getVariables().put("CurrentTemplateContext", tCtx);
        return tCtx;
    }

    /**
     * Determines the language keys associated with the specified locale ID. The
     * first element of the list is always the locale ID, the second the
     * corresponding language key, and the last is always the default
     * template directory.
     *
     * @param originalLanguageID
     *            the locale ID to find the language keys for
     * @return list of Java language keys for the welcome files lookup
     */
    private synchronized Set<String> getLanguageKeys(String originalLanguageID)
    {
        // Results are cached per locale ID, including null, and never evicted. The cached set
        // itself is returned, so callers must not change it.
        Set<String> result = languageKeysByLocaleID.get(originalLanguageID);
        if (result == null)
        {
            LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);
            boolean processLeadLocale = true;
            result = new LinkedHashSet<>();
            if (originalLanguageID != null)
            {
                // Example with lead locale en_US and default language "en": "de_DE" gives [de_DE,
                // de, en_US, en, default]; "en_GB" gives [en_GB, en, default]; null gives [en_US,
                // en, default].
                result.add(originalLanguageID);
                LocaleInformation locale = localeMgr.getLocaleBy(originalLanguageID);
                if (locale != null)
                {
                    String language = locale.getJavaLanguageKey();
                    result.add(language);
                    if (language.equals(defaultTemplateLanguage))
                    {
                        processLeadLocale = false;
                    }
                }
            }
            if (processLeadLocale)
            {
                // The LinkedHashSet drops duplicates, so when the requested locale is the lead
                // locale its entries appear only once.
                result.add(localeMgr.getLeadLocale().getLocaleID());
                result.add(localeMgr.getLeadLocale().getJavaLanguageKey());
            }
            result.add(TEMPLATE_DEFAULT_DIRECTORY);
            languageKeysByLocaleID.put(originalLanguageID, result);
        }
        return result;
    }

    /**
     * @see com.cyrinor.beehive.core.internal.template.ISMLTemplateContextFactoryImpl#developmentMode
     * @return the developmentMode
     */
    public boolean isDevelopmentMode()
    {
        return this.developmentMode;
    }

    /**
     * @see com.cyrinor.beehive.core.internal.template.ISMLTemplateContextFactoryImpl#developmentMode
     * @param developmentMode
     *            the developmentMode to set
     */
    public void setDevelopmentMode(boolean developmentMode)
    {
        this.developmentMode = developmentMode;
    }

    /**
     * @see com.cyrinor.beehive.core.internal.template.ISMLTemplateContextFactoryImpl#checkSourceInterval
     * @return the checkSourceInterval
     */
    public int getCheckSourceInterval()
    {
        return checkSourceInterval;
    }

    /**
     * @see com.cyrinor.beehive.core.internal.template.ISMLTemplateContextFactoryImpl#checkSourceInterval
     * @param checkSourceInterval
     *            the checkSourceInterval to set
     */
    public void setCheckSourceInterval(int checkSourceInterval)
    {
        this.checkSourceInterval = checkSourceInterval;
    }

    /**
     * @see ISMLTemplateContextFactoryImpl#checkSourceModified
     * @return the checkSourceModified
     */
    public boolean isCheckSourceModified()
    {
        return this.checkSourceModified;
    }

    /**
     * @see ISMLTemplateContextFactoryImpl#checkSourceModified
     * @param checkSourceModified
     *            the checkSourceModified to set
     */
    public void setCheckSourceModified(boolean checkSourceModified)
    {
        this.checkSourceModified = checkSourceModified;
    }

    /**
     * @see ISMLTemplateContextFactoryImpl#languageKeysByLocaleID
     * @return the languageKeysByLocaleID
     */
    public Map<String, Set<String>> getLanguageKeysByLocaleID()
    {
        // Returns the live cache map, not a copy.
        return this.languageKeysByLocaleID;
    }

    /**
     * @see ISMLTemplateContextFactoryImpl#languageKeysByLocaleID
     * @param languageKeysByLocaleID
     *            the languageKeysByLocaleID to set
     */
    public void setLanguageKeysByLocaleID( Map<String, Set<String>> languageKeysByLocaleID)
    {
        this.languageKeysByLocaleID = languageKeysByLocaleID;
    }

    /**
     * @return ISMLTemplateEngine
     */
    public ISMLTemplateEngine getEngine()
    {
        return this.engine;
    }

    /**
     * @param engine
     *            The engine to set.
     */
    public void setEngine(ISMLTemplateEngine engine)
    {
        this.engine = engine;
    }

    /**
     * The global variable is declared here,
     * to make it explicit in the context of the template environment.
     *
     * @see ApplicationContextListener#applicationContextCreated(Application, Map)
     */
    @Override
    public void applicationContextCreated(Application application, Map<String, Object> variables)
    {
        // Registers this factory under CURRENT so template code can find it through the
        // AppContext.
        variables.put(CURRENT, this);
    }

    /**
     * There is no release code.
     *
     * @see ApplicationContextListener#applicationContextReleased(Application, Map)
     */
    @Override
    public void applicationContextReleased(Application application, Map<String, Object> variables)
    {
        // do nothing
    }
}
