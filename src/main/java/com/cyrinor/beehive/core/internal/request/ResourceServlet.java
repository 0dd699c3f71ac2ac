/*
 * Maps a request path of the form /site/appUrlId/unit/language/rest to a File by cutting it at
 * File.separator and passing the five pieces to ResourceLookup. Site and application ids are
 * written to the logging MDC as soon as they are parsed. A language of "-" is replaced by the lead
 * locale from LocaleMgr, which is injected lazily when needed. lookupResourceFromURL strips the
 * scheme, host and leading path segments from a full URL and reuses the same parsing.
 */
package com.cyrinor.beehive.core.internal.request;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.resource.ResourceLookup;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.MDC;

public class ResourceServlet extends FileServlet
{

    @Inject
    private LocaleMgr localeMgr;

    @Override
    protected File lookupResource(String pathInfo) throws IOException
    {
        // The search starts at index 1 to skip the leading separator, e.g.
        // "/site1/app/unit/en/img/a.png" gives site "site1", app "app", unit "unit", language
        // "en".
        int endOfSiteIndex = pathInfo.indexOf(File.separator, 1);
        if (endOfSiteIndex == -1)
        {
            Logger.debug(this, "Invalid path: {}", pathInfo);
            return null;
        }
        String requestSiteName = pathInfo.substring(1, endOfSiteIndex);
        // The MDC entries are set before the remaining checks, so they stay in place even when a
        // later segment is missing and null is returned.
        MDC.put("requestsite", requestSiteName);

        int endOfAppUrlId = pathInfo.indexOf(File.separator, endOfSiteIndex + 1);
        if (endOfAppUrlId == -1)
        {
            Logger.debug(this, "Invalid path (missing App URL identifier): {}", pathInfo);
            return null;
        }
        String urlAppID = pathInfo.substring(endOfSiteIndex + 1, endOfAppUrlId);
        MDC.put("requestapplication", urlAppID);

        int endOfUnitIndex = pathInfo.indexOf(File.separator, endOfAppUrlId + 1);
        if (endOfUnitIndex == -1)
        {
            Logger.debug(this, "Invalid path (missing unit name): {}", pathInfo);
            return null;
        }
        String unitName = pathInfo.substring(endOfAppUrlId + 1, endOfUnitIndex);

        int endOfLanguageIndex = pathInfo.indexOf(File.separator, endOfUnitIndex + 1);
        if (endOfLanguageIndex == -1)
        {
            Logger.debug(this, "Invalid path: {}", pathInfo);
            return null;
        }
        String languageID = pathInfo.substring(endOfUnitIndex + 1, endOfLanguageIndex);

        // "-" is a placeholder meaning "use the lead locale", so URLs can omit an explicit
        // language.
        if (languageID.equals("-"))
        {
            languageID = getLeadLocale();
        }

        // The remaining path keeps its leading separator, e.g. "/img/a.png" in the example above.
        String path = pathInfo.substring(endOfLanguageIndex);

        // real lookup is done in ResourceLookup - servlet just provides the correct artifacts
        return (new ResourceLookup()).toFile(requestSiteName, urlAppID, unitName, languageID, path);
    }

    @Override
    protected String getSiteNameFromPath(String pathInfo)
    {
        int endOfSiteIndex = pathInfo.indexOf(File.separator, 1);
        if (endOfSiteIndex == -1)
        {
            // Without a second separator the site cannot be isolated here, so the superclass
            // decides.
            return super.getSiteNameFromPath(pathInfo);
        }
        return pathInfo.substring(1, endOfSiteIndex);
    }

    private String getLeadLocale()
    {
        // The field is null when the container created the servlet without Guice, so members are
        // injected through NamingMgr on first use.
        if (localeMgr == null)
        {
            NamingMgr.injectMembers(this);
        }
        return localeMgr.getLeadLocale().getLocaleID();
    }

    /**
     * This method allows to map ResourceServlet requests without invoking the servlet engine.
     */
    public File lookupResourceFromURL(String url) throws IOException
    {
        int countOfSlash = 6;
        if (!StringUtils.startsWithIgnoreCase(url, "http"))
        {
            countOfSlash = 4;
        }
        
        int idxOfSite = -1;
        for (int i = 0; i < countOfSlash; i++)
        {
            idxOfSite = url.indexOf("/", idxOfSite + 1);    
        }
        
        // Slashes become File.separatorChar because lookupResource splits on File.separator, which
        // differs from '/' on some platforms.
        return lookupResource(url.substring(idxOfSite).replace('/', File.separatorChar));
    }
}
