package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * This pipelets checks if the given URI is sub URI of a given organization.
 * If an domain is given, an additional check is done to evaluate if the URI is
 * sub URI of this domain.
 *
 */
public class CheckPermissionForURI extends Pipelet
{

    /**
     * This class delegates calls to FileUtils.
     *
     */
    public class FileUtilsProxy
    {
        /**
         * Implementation that just delegates call to FileUtils
         * @param domainName the domain name
         * @return absolute base directory of the given domain
         * @see FileUtils#getActiveSiteBaseDirectory(String)
         */
        public String getActiveSiteBaseDirectory(String domainName)
        {
            return FileUtils.getActiveSiteBaseDirectory(domainName);
        }

        /**
         * Implementation that just delegates call to FileUtils
         * @return the absolute shared directory
         * @see FileUtils#getSiteShareDirectory()
         */
        public String getSiteShareDirectory()
        {
            return FileUtils.getSiteShareDirectory();
        }

    }

    /**
     * Checks whether the URI, a path that is taken relative to the site share
     * directory unless it is absolute, lies below the active site directory of
     * the channel domain or of the organization's site.
     * @param dict the pipeline dictionary which must contain
     *             the mandatory parameters:
     *             Organization : the organisation domain which should be checked
     *             URI          : the URI to check
     *             and may contain the optional parameter:
     *             ChannelDomain : the channel domain which should be checked
     *
     * @return PIPELET_NEXT if the URI matches, PIPELET_ERROR otherwise
     * @throws PipeletExecutionException if the pipelet execution fails
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        Domain organization = (Domain)dict.getRequired("Organization");
		Domain channel 	    = (Domain)dict.getOptional("ChannelDomain");

		String uri    		= (String)dict.getRequired("URI");
		FileUtilsProxy fileUtils = new FileUtilsProxy();
		Path path = Paths.get(fileUtils.getSiteShareDirectory()).resolve(uri).normalize();

		String activeSiteBaseDirectory = null;

		if (channel != null)
		{
			activeSiteBaseDirectory = fileUtils.getActiveSiteBaseDirectory(channel.getDomainName());
		}

		if(activeSiteBaseDirectory != null && path.startsWith(Paths.get(activeSiteBaseDirectory).normalize()))
		{
			return PIPELET_NEXT;
		}
		else
		{
			String orgaSiteBaseDirectory = fileUtils.getActiveSiteBaseDirectory(organization.getSite().getDomainName());

			if(orgaSiteBaseDirectory != null && path.startsWith(Paths.get(orgaSiteBaseDirectory).normalize())){
				return PIPELET_NEXT;
			}
			else
			{
				return PIPELET_ERROR;
			}

		}
    }

}
