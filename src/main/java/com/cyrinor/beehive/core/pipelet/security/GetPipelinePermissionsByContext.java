package com.cyrinor.beehive.core.pipelet.security;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.security.PipelineACLCache;
import com.cyrinor.beehive.core.capi.security.PipelineACLEntry;

/**
 * This pipelet returns a list of permission id strings that are required to access a given context of
 * a given pipeline.
 */
public class GetPipelinePermissionsByContext extends Pipelet
{
    /**
     * Domain pipeline dictionary entry name.
     * @deprecated use IO_APPLICATION_NAME instead
     */
    @Deprecated
    public static final String IO_DOMAIN_NAME          = "Domain";

    /**
     * Application pipeline dictionary entry name.
     */
    public static final String IO_APPLICATION_NAME     = "Application";
    
    /**
     * Pipelinename pipeline dictionary entry name.
     */
    public static final String IO_PIPELINENAME_NAME    = "PipelineName";

    /**
     * StartNodeName pipeline dictionary entry name.
     */
    public static final String IO_STARTNODENAME_NAME   = "StartNodeName";

    /**
     * Context pipeline dictionary entry name.
     * Context is used to define the logical permission list to be required to access a given
     * pipeline context.
     */
    public static final String IO_CONTEXT_NAME         = "Context";

    /**
     * PermissionIDs pipeline dictionary entry name.
     * PermissionIDs is a list of permission ids.
     */
    public static final String IO_PERMISSIONIDS_NAME   = "PermissionIDs";

    private String cfg_defaultPipelineName;

    private String cfg_defaultStartNodeName;

    private String cfg_defaultContext;
    
    private boolean cfg_extendedSecurity;

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     * @throws PipelineInitializationException
     *             if initialization fails
     * @throws SystemException
     *             if a system exception occurs
     */
    @Override
    public void init()
        throws PipelineInitializationException, SystemException
    {
        this.cfg_defaultPipelineName = (String)getConfiguration().get("DefaultPipelineName");
        this.cfg_defaultStartNodeName = (String)getConfiguration().get("DefaultStartNodeName");
        this.cfg_defaultContext = (String)getConfiguration().get("DefaultContext");
        // new Boolean(String) is true only for "true", ignoring case. A missing key gives null and
        // so false.
        this.cfg_extendedSecurity = new Boolean((String)getConfiguration().get("ExtendedSecurity")).booleanValue();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     * @throws PipeletExecutionException
     *             if permissions are not set up correctly
     * @throws SystemException
     *             if a system exception occurs
     */
    @Override
    @SuppressWarnings("deprecation")
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
        // domain input/output
        Domain domain = (Domain)dict.get(IO_DOMAIN_NAME);
        // application input/output
        Application application = (Application)dict.get(IO_APPLICATION_NAME);

        // Either one is enough. When both are present, the application is used and the domain is
        // ignored.
        if (domain == null && application == null)
        {
            String msg = "Either '" + IO_DOMAIN_NAME + "' or '" + IO_APPLICATION_NAME + "' must be available in pipeline dictionary.";
            throw new PipeletExecutionException(msg);
        }

        String pipelineName = (String)dict.get(IO_PIPELINENAME_NAME);
        String startNodeName = (String)dict.get(IO_STARTNODENAME_NAME);
        String context = (String)dict.get(IO_CONTEXT_NAME);
        // Configured defaults replace only null inputs. An empty string from the dictionary is
        // kept and is not replaced.
        pipelineName = (pipelineName == null) ? this.cfg_defaultPipelineName : pipelineName;
        startNodeName = (startNodeName == null) ? this.cfg_defaultStartNodeName : startNodeName;
        context = (context == null) ? this.cfg_defaultContext : context;

        // A start node may stay null. Only the pipeline name and the context are required.
        if (pipelineName == null)
        {
            String msg = "Pipeline name was neither provided in dictionary nor configured as pipelet config parameter.";
            throw new PipeletExecutionException(msg);
        }
        if (context == null)
        {
            String msg = "Context was neither provided in dictionary nor configured as pipelet config parameter.";
            throw new PipeletExecutionException(msg);
        }

        PipelineACLEntry entry = null;

        // lookup entry instance
        if (application != null)
        {
            // An empty start node is treated like a missing one and falls back to the
            // pipeline-level entry.
            if (startNodeName != null && startNodeName.length() > 0)
            {
                // application, pipeline and startnode are available
                entry = PipelineACLCache.getInstance().getPipelineACLEntry(application, pipelineName, startNodeName);
            }
            else
            {
                // ONLY application and pipeline are available
                entry = PipelineACLCache.getInstance().getPipelineACLEntry(application, pipelineName);
            }
        }
        else
        {
            if (startNodeName != null && startNodeName.length() > 0)
            {
                // domain, pipeline and startnode are available
                entry = PipelineACLCache.getInstance().getPipelineACLEntry(domain, pipelineName, startNodeName);
            }
            else
            {
                // ONLY domain and pipeline are available
                entry = PipelineACLCache.getInstance().getPipelineACLEntry(domain, pipelineName);
            }
        }
        
        // Extended security also requires the entry to define a list for this context. Without it,
        // only the entry itself must exist.
        if (this.cfg_extendedSecurity)
        {
            // check that the security config allows this pipeline context
            if (entry==null || !entry.hasPermissionIDList(context))
            {
                // Exit 2 means access is not configured for this context. PermissionIDs is left
                // unset.
                return 2;                
            }
            // pipeline context is allowed. copy the list of permission ids to output.
            dict.put(IO_PERMISSIONIDS_NAME, entry.getPermissionIDList(context));
        }
        else
        {
            // check that an entry was found
            if (entry==null)
            {
                // Exit 2 means no ACL entry exists for this pipeline and start node. PermissionIDs
                // is left unset.
                return 2;                
            }
            // pipeline was found.
            dict.put(IO_PERMISSIONIDS_NAME, entry.getPermissionIDList(context));
        }
        
        return 1;
    }
}
