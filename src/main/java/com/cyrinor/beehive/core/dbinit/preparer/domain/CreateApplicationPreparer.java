/*
 * Creates an application for an app at a site, or reuses the one already registered under the URL
 * identifier, and may make it the site's default application. It then sets a localized display
 * name and description for each known locale from an optional bundle. checkParameters must run
 * first, since it fills every field that prepare reads. prepare throws SystemException for an
 * unknown domain, unknown site, non-site domain or unknown app, and returns false when the URL
 * identifier is taken by an application of another app type.
 */
package com.cyrinor.beehive.core.dbinit.preparer.domain;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppEngine;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.foundation.util.TimeZoneUtil;

import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.inject.Inject;

/**
 * This preparer creates an application at a site.
 */
public class CreateApplicationPreparer extends Preparer
{

    private String appID;
    private String domainName;
    private String siteName;
    private String urlIdentifier;
    // application is enabled from the start
    private boolean isEnabled;
    // stays true if the sixth parameter is omitted or is the DDL marker
    private boolean isDefault = true;
    private String defaultLocaleID;
    private String defaultCurrencyMnemonic;
    private TimeZone timeZone;

    // Name of the file containing the localized default display name
    // and description
    private String localizationFileName;

    @Inject
    private DomainMgr domainMgr;

    @Inject
    private ApplicationMgr applicationMgr;

    @Inject
    private LocaleMgr localeMgr;

    @Inject
    private ComponentMgr componentMgr;

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
     */
    @Override
    public boolean checkParameters()
    {
        // Positional parameters are domain name, site name, app ID, URL identifier and enabled
        // flag. They can be followed by an optional default flag or isDDL marker, localization
        // file, default locale ID, currency mnemonic and time zone. Fewer than five fails without
        // a log message.
        if (getNumberOfParameters() < 5)
        {
            return false;
        }

        domainName = getParameter(0);
        siteName = getParameter(1);
        appID = getParameter(2);
        urlIdentifier = getParameter(3);
        // Any value other than "true", ignoring case, leaves the application disabled.
        isEnabled = "true".equalsIgnoreCase(getParameter(4));

        // Check whether the DDL option has been passed.
        if (getNumberOfParameters() >= 6)
        {
            // The isDDL marker keeps isDefault true. Any other value sets it to whether it equals
            // "true", so for example "no" gives false.
            if (!"isDDL".equalsIgnoreCase(getParameter(5)))
            {
                isDefault = "true".equalsIgnoreCase(getParameter(5));
            }
        }
        if (getNumberOfParameters() >= 7)
        {
            localizationFileName = getParameter(6);
        }
        if (getNumberOfParameters() >= 8)
        {
            defaultLocaleID = getParameter(7);
        }
        if (getNumberOfParameters() >= 9)
        {
            defaultCurrencyMnemonic = getParameter(8);
        }
        if (getNumberOfParameters() >= 10)
        {
            timeZone = TimeZoneUtil.parseTimeZone(getParameter(9));
        }

        return true;
    }

    @Override
    public boolean isDDL()
    {
        // True only when the sixth parameter is the isDDL marker, ignoring case.
        return "isDDL".equalsIgnoreCase(getParameter(5));
    }

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare()
    {
        Domain domain = domainMgr.getDomainByName(domainName);
        if (domain == null)
        {
            throw new SystemException("Unknown domain with name '" + domainName + "'");
        }
        // check the given site
        Domain site = domainMgr.getDomainByName(siteName);
        if (site == null)
        {
            throw new SystemException("Unknown site with name '" + siteName + "'!");
        }
        if (!site.isSite())
        {
            throw new SystemException("Domain '" + siteName + "' is not a site!");
        }
        AppEngine appEngine = (AppEngine)componentMgr.getGlobalComponentInstance("AppEngine");
        App app = appEngine.getApp(appID);
        if (app == null)
        {
            throw new SystemException("Unknown app with id '" + appID + "'!");
        }

        // Looking up by site and URL identifier lets a rerun reuse the application instead of
        // creating a duplicate.
        Application application = applicationMgr.getApplicationByUrlID(site, urlIdentifier);
        if (application == null)
        {
            // Locale, currency and time zone stay null here when their parameters were not given.
            application = applicationMgr.createApplication(domain, site, app, urlIdentifier, defaultLocaleID,
                            defaultCurrencyMnemonic, timeZone);
            application.setEnabled(this.isEnabled);
        }
        else if (!app.getID().equals(application.getApplicationType().getID()))
        {
            Logger.error(this, "There is already an application with URL identifer '{}' at site '{}' registered: {}",
                            urlIdentifier, site.getDomainName(), application.getApplicationType().getID());
            // logged an error message, return false to indicate the error
            return false;
        }
        else
        {
            Logger.debug(this, "Application {}@{} already exists. Continue...", app.getID(), site.getDomainName());
        }

        // The application becomes the site's default when the site has none, or when isDefault is
        // true, which is also the case when the sixth parameter is omitted. In that case it
        // replaces an earlier default. The enabled flag is applied again here, so it also reaches
        // a reused application.
        if (site.getDefaultApplication() == null || isDefault)
        {
            site.setDefaultApplication(application);
            application.setEnabled(this.isEnabled);
        }

        if (this.localizationFileName != null)
        {
            Iterator<LocaleInformation> locales = this.localeMgr.createLocaleIterator();
            while (locales.hasNext())
            {
                LocaleInformation locale = locales.next();
                // The bundle is looked up once per locale; a missing bundle only logs a warning
                // and moves on to the next locale.
                ResourceBundle locProperties = getResourceBundle(this.localizationFileName, locale.getJavaLocale());
                if (locProperties == null)
                {
                    Logger.warn(this, "No localized information available for application '{}' and locale '{}'.",
                                    application.getId(), locale.getLocaleID());
                }
                else
                {
                    try
                    {
                        // getString throws MissingResourceException for an absent key, so a
                        // missing DisplayName also skips Description for that locale.
                        String displayName = locProperties.getString("DisplayName");
                        if (displayName != null)
                        {
                            application.setDisplayName(displayName, locale);
                        }
                        String description = locProperties.getString("Description");
                        if (description != null)
                        {
                            application.setDescription(description, locale);
                        }
                    }
                    catch (MissingResourceException mre)
                    {
                        // The exception's key tells which of the two entries was absent, so only
                        // the matching warning is logged.
                        if (mre.getKey().equals("DisplayName"))
                        {
                            Logger.warn(this, "No DisplayName found for application '{}' and locale '{}'.",
                                            application.getId(), locale.getLocaleID());
                        }
                        if (mre.getKey().equals("Description"))
                        {
                            Logger.warn(this, "No Description found for application '{}' and locale '{}'.",
                                            application.getId(), locale.getLocaleID());
                        }
                    }
                }
            }
        }
        return true;
    }

}
