package com.cyrinor.beehive.core.internal.urlrewrite;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppEngine;
import com.cyrinor.beehive.app.capi.AppException;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ServerConfiguration;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * RewriteRuleMgrImpl manages the URL rewrite rule sets of applications.
 *
 * To enable runtime checking of rules, set PROPERTY_CHECK_SOURCE to true. The rules
 * will then be re-read at most once per PROPERTY_CHECK_SOURCE_INTERVAL seconds.
 *
 * To create the effective rule set, the source files are collected in the following order:
 * <ol>
 * <li>the site specific URL rewrite directory: urlrewrite.properties</li>
 * <li>the URL rewrite directory of each known cartridge of the application type,
 * in the cartridge order of the application type: urlrewrite.properties</li>
 * </ol>
 */
public class RewriteRuleMgrImpl
    implements RewriteRuleMgr
{
    /** Dedicated log category to be used with this feature */
    public static final String LOG_CATEGORY = "urlrewrite";
    /** Marker used to specify the log category */
    public static final Marker MARKER = MarkerFactory.getMarker(LOG_CATEGORY);
    /** Prefix to be used to define rules URL rewrite rules */
    public static final String PROPERTY_PREFIX = "rule.";
    /** Property used to enable non-cumulative rule sets */
    public static final String PROPERTY_CLEAR = "rules.clear";
    /** Property used to enable rules supporting HTTPS protocol */
    public static final String PROPERTY_SUPPORTS_HTTPS = "rules.supportHttps";
    /** Property used to enable restriction of parameters to whitelisted ones */
    public static final String PROPERTY_RESTRICT_TO_WHITELISTED_PARAMETERS = "rules.restrictToWhitelistedParameters";
    /** Property used to force certain HTTP host names in generated domainsplitting HTTP URLs */
    public static final String PROPERTY_FORCE_DOMAINSPLITTING_HOST = "rules.forceDomainsplittingHost";
    /** Property used to enable implicit generation of domainsplitting rule */
    public static final String PROPERTY_HIDE_DEFAULT_APPLICATION_ID = "rules.hideDefaultApplicationID";
    /** Property used to enable full category path generation */
    public static final String PROPERTY_FULL_CATEGORY_PATH = "rules.fullCategoryPath";
    /** Regular expression used to identify special domain names used to expand connection identifiers */
    public static final String PROPERTY_DOMAINSPLIT_EXPAND_PATTERN = "rules.domainsplitExpandPattern";
    /** Regular expression pattern used to replace the dynamic request path for example in a blade URL */
    public static final String PROPERTY_SHORT_PATH_PATTERN = "rules.shortpathpattern";
    /** Property used to enable the Runtime rule checking */
    private static final String PROPERTY_CHECK_SOURCE = "cyrinor.urlrewrite.CheckSource";
    /** Property used to define the interval for Runtime rule checking */
    private static final String PROPERTY_CHECK_SOURCE_INTERVAL = "cyrinor.urlrewrite.CheckSourceInterval";

    /** Local fragment name of the rule set */
    private static final String RULE_FILE_NAME = "urlrewrite.properties";

    /** Flag whether to refresh rules at runtime */
    private boolean isCheckSource;
    /** Interval for rule source checking (in seconds) */
    private int checkSourceInterval;

    /** Mapping of application to rule sets */
    private HashMap<Application,RuleSet> ruleSets = new HashMap<Application,RuleSet>();

    /** Used to look up the cartridges of an application type */
    @Inject
    private CartridgeMgr cartridgeMgr;
    /** Used to look up the application engine */
    @Inject
    private ComponentMgr componentMgr;
    /** Used to look up the applications of an application type */
    @Inject
    private ApplicationMgr applicationMgr;

    /**
     *  Injection point to the server configuration.
     *
     *  @param urlConfiguration the server configuration providing the rule checking settings
     */
    @Inject
    protected void configure(@ServerConfiguration final Configuration urlConfiguration)
    {
        // Runtime checking is off unless configured. An interval of 0 lets every refreshRules call
        // after the last check reload the files.
        isCheckSource = urlConfiguration.getBoolean(PROPERTY_CHECK_SOURCE, Boolean.FALSE);
        checkSourceInterval = urlConfiguration.getInteger(PROPERTY_CHECK_SOURCE_INTERVAL, 0);

        Logger.debug(
                        this,
                        "rule runtime checking: {}",
                        (isCheckSource) ? "true" : "false");

        Logger.debug(this,
                        "rule check interval: {} seconds",
                        checkSourceInterval);
    }

    /**
     *  Get the rule set from URL rewrite manager. All available rule fragments
     *  will be loaded while initialization of the rule set. If the rule set is
     *  already existing, it will be checked for updates depending on
     *  <em>isCheckSource</em>.
     *
     *  @param application the application providing rule fragements
     *  @return the requested rule set, or <em>null</em> if the application is <em>null</em> or disabled
     */
    @Override
    public RuleSet getRuleSet(final Application application)
    {
        if (application == null)
        {
            return null;
        }

        // With runtime checking off, a cached set is returned without entering the synchronized
        // refresh. The first request for an application still goes through refreshRules.
        final RuleSet ruleSet = ruleSets.get(application);
        if (!isCheckSource && ruleSet != null)
        {
            return ruleSet;
        }
        // With runtime checking on, every lookup passes here, and refreshRules decides by the
        // interval whether the files are read again.
        return refreshRules(application);
    }

    /**
     *  Refresh all URL rewrite rules. All available rule fragments
     *  will be loaded while initialization. If the rule set is
     *  already existing, it will be checked for updates depending on
     *  <em>isCheckSource</em>.
     */
    @Override
    public synchronized void refreshAllRules()
    {
        // All cached sets are dropped first, so every application gets a fresh RuleSet from
        // getRuleSetSync below.
        ruleSets.clear();
        final AppEngine appEngine = (AppEngine) componentMgr.getComponent("AppEngine");
        for (App app: appEngine.getApps())
        {
            // Only apps that are application types contribute applications; other apps of the
            // engine are skipped.
            if (app instanceof ApplicationType)
            {
                for (Application application: applicationMgr.getApplicationsByType((ApplicationType) app))
                {
                    // creates and refreshes the rule set for application
                    refreshRules(application);
                }
            }
        }
    }

    /**
     *  Refresh the URL rewrite rules if the check interval has elapsed.
     *  All available rule fragments will be loaded while initialization.
     *
     *  @param application application context to refresh rules for
     *  @return the rule set used for this application
     */
    @Override
    public synchronized RuleSet refreshRules(final Application application)
    {
        if (application == null || !application.isEnabled())
        {
            // application is missing or disabled
            return null;
        }

        // A new RuleSet is not put into the map here. It is stored only by setRuleSetSync after a
        // successful refresh.
        final RuleSet ruleSet = getRuleSetSync(application);
        // If the set cannot be locked, it is returned as it is, without checking or reloading. A
        // set created just now is then returned but not cached.
        if (ruleSet.lock())
        {
            try
            {
                // The interval is in seconds and the last check time in milliseconds. For example,
                // an interval of 60 reloads only when more than 60000 ms have passed since the
                // last check.
                if (System.currentTimeMillis() > ruleSet.getLastChecked() + (checkSourceInterval * 1000))
                {
                    // The file order is the precedence order of getRuleFiles: site file first,
                    // then the cartridge files in the application type's cartridge order.
                    final List<String> newRuleSet = getRuleFiles(application);
                    ruleSet.refresh(newRuleSet);
                    setRuleSetSync(application, ruleSet);
                }
            }
            finally
            {
                // Unlocking in finally releases the set even when reading or parsing the files
                // throws.
                ruleSet.unlock();
            }
        }
        else
        {
            Logger.debug(this,
                            "keeping locked URL rewrite rules for application: {}@{}",
                            application.getUrlIdentifier(),
                            application.getSite().getDomainName());
        }

        return ruleSet;
    }

    /**
     *  Get a RuleSet synchronously for an application.
     *
     *  @param application the Application to use for rule lookup
     *  @return the effective rule set
     */
    private synchronized RuleSet getRuleSetSync(final Application application)
    {
        // The map is only read here; storing is left to setRuleSetSync.
        RuleSet rs = ruleSets.get(application);

        if (rs == null)
        {
            // first access
            rs = new RuleSet(application);
        }

        return rs;
    }

    /**
     *  Set the (refreshed) RuleSet synchronously for an application.
     *
     *  @param application the Application to use for rule setting
     *  @param rs          the refreshed rule set
     */
    private synchronized void setRuleSetSync(final Application application, final RuleSet rs)
    {
        ruleSets.put(application, rs);
    }

    /**
     *  Get list of rule fragments associated to an application.
     *
     *  @param application an application to get rules for
     *  @return set of rule fragments in order of the rule specification
     */
    private List<String> getRuleFiles(final Application application)
    {
        final List<String> ruleFiles = new ArrayList<String>();
        // A null directory means no site file is added, and the list holds only cartridge files.
        final String name = FileUtils.getSiteURLRewriteDirectory(application.getSite().getDomainName());

        // add site specific rule
        if (name != null)
        {
            ruleFiles.add(name + File.separator + RULE_FILE_NAME);
        }

        // On AppException the site file added above is still returned, and only the cartridge
        // files are missing.
        try
        {
            // getApplicationType may throw an AppException
            final ApplicationType app = application.getApplicationType();
            // add cartridge specific rules defined in cartridge path ordered corresponding to application definition
            for (String cartridgeName: app.getCartridgeNamesList())
            {
                // Cartridges the manager does not know are skipped. For known ones, the directory
                // is derived from the name, not from the Cartridge object.
                final Cartridge cartridge = cartridgeMgr.getCartridge(cartridgeName);
                // skip unknown cartridges
                if (cartridge == null)
                {
                    continue;
                }

                final String cartridgeDirname = FileUtils.getCartridgeURLRewriteDirectory(cartridgeName);
                // The path is added without checking that the file exists.
                ruleFiles.add(cartridgeDirname + File.separator + RULE_FILE_NAME);
            }
        }
        catch (AppException ex)
        {
            Logger.warn(this, "Can not load URL rewrite rules of application {}", application);
        }

        return ruleFiles;
    }
}
