package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;
import java.io.IOException;

/**
 * This servlet is responsible for delivering static resources.
 * <p>
 * If the request's path contains a sitename the resource is delivered from the specific site directory.
 * Paths below /staging or /idx are resolved from the shared distributed directory directly.
 * 
 * 
 */
public class DistServlet extends FileServlet
{
    /**
     * Determine the filesystem resource. Ensure that the resource for the given
     * path exists. Optional a site name can be part of the path.
     * Paths below /staging or /idx are resolved from the shared distributed
     * resource folder.
     * 
     * @param pathInfo the path of the resource
     * @return the filesystem resource
     */ 
    @Override
    protected File lookupResource(String pathInfo) throws IOException
    {
        File file = null;

        // pathInfo already uses File.separator, since FileServlet.service converts slashes before
        // calling this.
        if (pathInfo.startsWith(File.separator + "staging") || pathInfo.startsWith(File.separator + "idx"))
        {
            file = new File(FileUtils.getDistSharedDirectory() + pathInfo);
        }
        else
        {

            // Searching from index 1 skips the leading separator. For "/site1/img/a.gif", siteName
            // is "site1" and path is "/img/a.gif".
            int endOfSiteIndex =
                pathInfo.indexOf(File.separator, 1);

            // A path with no second separator, such as "/site1", names no file below a site, so
            // null is returned and the caller answers 404.
            if(endOfSiteIndex == -1)
            {
                Logger.debug(this, "[DistServlet] No site name defined in {}", pathInfo);
                return null;
            }
            String siteName = pathInfo.substring(1, endOfSiteIndex);
            String path = pathInfo.substring(endOfSiteIndex);

            file = new File(FileUtils.getActiveSiteBaseDirectory(siteName), path);
        }

        // Both branches end here, and null makes service send 404.
        if (!file.exists())
        {
            Logger.debug(this, "[DistServlet] File does not exists: {}", file);
            return null;
        }

        if (file.isDirectory())
        {
            Logger.debug(this, "[DistServlet] Do not support directories: {}", file);
            return null;
        }

        return file;
    }

    /**
     * Gets the site name from the request's path info.
     * 
     * @param pathInfo  the path info of the request (URL below the used servlet)
     * @return the name of the site the given request is concerned with
     */
    @Override
    protected String getSiteNameFromPath(String pathInfo)
    {
        if (pathInfo.startsWith(File.separator + "staging") || pathInfo.startsWith(File.separator + "idx"))
        {
            return super.getSiteNameFromPath(pathInfo);
        }
        else
        {
            // Uses the same split as lookupResource, so the sensor is tagged with the site the
            // file is read from.
            int endOfSiteIndex = pathInfo.indexOf(File.separator, 1);

            if (endOfSiteIndex > -1)
            {
                return pathInfo.substring(1, endOfSiteIndex);
            }
            else
            {
                // Falls back to the default "root".
                return super.getSiteNameFromPath(pathInfo);
            }
        }
    }
}
