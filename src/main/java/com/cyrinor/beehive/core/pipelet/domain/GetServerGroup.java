/*
 * Chooses the server group for the Site in the dictionary and stores it under ServerGroup. The
 * site's own server group wins when it has non-blank text. Otherwise the DefaultServerGroup value,
 * read from the pipelet configuration in init, is used. Only when that is not configured is the
 * cyrinor.serverGroup attribute of the current request taken. init must run first so the default
 * is known.
 */
package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;

/**
 * This pipelet is used to determine the server group name (which is either
 * specified at the domain/site level, by the pipelet configuration or as request attribute).
 */
public class GetServerGroup extends Pipelet
{
    /**
     * Null when unconfigured; it is protected, so subclasses can read or set it.
     */
    protected String defaultServerGroup = null;

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws SystemException, PipelineInitializationException
    {
        // The base init runs before this class reads its configuration.
        super.init();
        defaultServerGroup = (String)getConfiguration().get("DefaultServerGroup");
        if (defaultServerGroup == null)
        {
            Logger.debug(this, "DefaultServerGroup not configured");
        }
        else
        {
            Logger.debug(this, "Configured defaultServerGroup='{}'", defaultServerGroup);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws SystemException, PipeletExecutionException
    {
        String serverGroup = null;
        Domain domain = (Domain)dict.get("Site");
        if (domain == null)
        {
            throw new PipeletExecutionException("Required input variable Site not found in the pipeline dictionary");
        }
        serverGroup = domain.getServerGroup();
        // Blank counts as unset, so a site value of "  " falls through to the default just as null
        // does.
        if (serverGroup == null || serverGroup.trim().length() == 0)
        {
            // Only null is checked here, so a configured empty default is still used.
            if (defaultServerGroup != null)
            {
                serverGroup = defaultServerGroup;
                Logger.debug(this, "Using pipelet configured default server group={}", serverGroup);
            }
            else
            {
                // The request attribute is taken as is, with no blank check.
                serverGroup = (String)Request.getCurrent().getObject("cyrinor.serverGroup");
                Logger.debug(this, "Found server group from current request={}", serverGroup);
            }
        }
        else
        {
            Logger.debug(this, "Found server group from Site '{}'={}", domain.getDomainName(), serverGroup);
        }
        
        // Every path that reaches this point exits with 1.
        dict.put("ServerGroup", serverGroup);
        return 1;
    }

}
