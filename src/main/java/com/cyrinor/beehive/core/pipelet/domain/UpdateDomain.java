package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainConstants;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;

/**
    Update the domain information. Source is the request. Beside the domain all parameter are optional.
    The parameter are located in the request parameter with the following names.

    <dl>
        <dt>DomainStatus:</dt>
        <dd>
            is the site status as String. The following are possible with your meaning:<br>
                "LIVE": Running and accepts user requests<br>
                "MAINTENANCE": Intended to perform maintenance, non-administrative Users are denied
                access<br>
                "DISABLED": Service is temporarily deactivated, all users are denied access<br>
                "TOBEDELETED": is not supported, an error is logged and the status is not changed
            <p>If the parameter is not set, the old value will be used.
        <dt>ServerGroup:</dt>
        <dd>
            contains the name of the server group to which the domain should be
            assigned. If the parameter ist set to an empty string, the server group
            will be set to null.
            <p>If the parameter is not set, the old value will be used.
        <dt>DomainDisplayName:</dt>
        <dd>
            is the domain display name as String.
            <p>If the parameter is not set, the old value will be used.
        <dt>DomainDescription:</dt>
        <dd>
            is the description of the domain as String.
            <p>If the parameter is not set, the old description will be used.
        <dt>DomainPageCachingAllowed</dt>
        <dd>
            is used to decide whether Page Caching is allowed for this domain. The parameter has to be
            "true" to allow Page Caching. For a unit domain this flag has no impact.
            If the parameter is null, no change will be processed.
        <dt>DomainStaticContentMaxAge</dt>
        <dd>
            is a value to define the no. of seconds, when a static content will be expired.
            For a unit domain this flag has no impact.
        <dt>DomainInvalidatePageCache</dt>
        <dd>
            is a boolean value to define whether the PageCache needs to be invalidated on this domain.
            If the value is true the PageCache will be invalidated. PageCache should be invalidated only
            if domain needs to be activated (if the domain status will be set to LIVE).
            For a unit domain this flag has no impact.
        <dt>LocaleID:</dt>
        <dd>
            is to set, for which locale the displayname and description is set. If the parameter is not set, the
            current locale will be used instead.
    </dl>

 */
public class UpdateDomain extends Pipelet
{
    protected DomainMgr domainMgr = null;

    /**
     * Values from the pipelet configuration override the form values. This locks the status and
     * server group against changes from the request.
     */
    protected String configStatusString = null;
    protected String configServerGroup = null;

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    public void init() throws SystemException
    {
        NamingMgr registry = NamingMgr.getInstance();

        this.domainMgr = (DomainMgr) registry.lookupManager("DomainMgr");

        // Read once in init and reused by every execute call.
        this.configStatusString = (String) getConfiguration().get("DomainStatus");
        this.configServerGroup = (String) getConfiguration().get("ServerGroup");
    }
    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException
    {
        Domain domain = (Domain) pipelineDictionary.get("Domain");
        if (domain == null)
        {
            throw new PipeletExecutionException("Required input variable Domain not found in the pipeline dictionary");
        }

        // determine parameters
        String  statusString        = null;
        String  serverGroup         = null;
        String  displayName     = null;
        String  description     = null;
        String  localeID        = null;
        String  pageCachingAllowedString    = null;
        String  staticContentMaxAgeString   = null;
        String  invalidatePageCacheString       = null;
        boolean invalidatePageCache             = false;
        // parameters set in configuration - block site administrator from changing
        if ( this.configStatusString != null )
            statusString = configStatusString;
        else
            statusString = pipelineDictionary.getFormValue("DomainStatus");

        // A configured server group wins over the ServerGroup form value.
        if ( this.configServerGroup != null )
            serverGroup = configServerGroup;
        else
            serverGroup = pipelineDictionary.getFormValue("ServerGroup");

        // always try to get form values
        displayName = pipelineDictionary.getFormValue("DomainDisplayName");
        description = pipelineDictionary.getFormValue("DomainDescription");
        localeID = pipelineDictionary.getFormValue("LocaleID");
        pageCachingAllowedString = pipelineDictionary.getFormValue("DomainPageCachingAllowed");
        staticContentMaxAgeString = pipelineDictionary.getFormValue("DomainStaticContentMaxAge");
        invalidatePageCacheString = pipelineDictionary.getFormValue("DomainInvalidatePageCache");

        // check if the domain needs to be invalidated
        if (("true".equalsIgnoreCase(invalidatePageCacheString)))
        {
            // Only "true" (any case) requests invalidation. Absent or other values leave it off.
            invalidatePageCache = true;
        }
        // check whether the domain status should be changed
        if (( statusString != null ))
        {
            int currentStatus = domain.getStatus();
            // -1 means "leave unchanged". LIVE maps to 1, MAINTENANCE to 2 and DISABLED to 3.
            // TOBEDELETED and unknown values are only logged.
            int newStatus = -1;
            if (statusString.equalsIgnoreCase("LIVE"))
                newStatus = DomainConstants.STATUS_LIVE;
            else if (statusString.equalsIgnoreCase("MAINTENANCE"))
                newStatus = DomainConstants.STATUS_MAINTENANCE;
            else if (statusString.equalsIgnoreCase("DISABLED"))
                newStatus = DomainConstants.STATUS_DISABLED;
            else if (statusString.equalsIgnoreCase("TOBEDELETED"))
                Logger.error(this, "Unsupported domain status: " + statusString );
            else
                Logger.error(this, "Unknown domain status: " + statusString );

            // setDomainStatus compares again, this time against the status held by domainMgr.
            if ( (newStatus != -1) && (newStatus != currentStatus) )
                setDomainStatus(newStatus, domain);
        }

        // update server group
        if ( (serverGroup != null) )
        {
            String currentServerGroup = domain.getServerGroup();
            // An empty string clears the server group through setServerGroupNull instead of
            // storing "". This also happens when the current group is already null.
            if ( !serverGroup.equals(currentServerGroup) )
                if ( "".equals(serverGroup) ) // empty string -> null
                    domain.setServerGroupNull(true);
                else
                    domain.setServerGroup(serverGroup);
        }

        // update display name and description
        if ( (displayName != null) || (description != null) )
        {
            LocaleInformation locale = null;
            if ( localeID != null )
            {
               LocaleMgr mgr = (LocaleMgr) NamingMgr.getInstance().lookupManager("LocaleMgr");
               locale = mgr.getLocaleBy(localeID);
            }
            // Both an absent LocaleID and one that getLocaleBy does not resolve fall back to the
            // current request's locale.
            if (locale == null)
            {
            locale = Request.getCurrent().getLocale();
            }
            if ( displayName != null )
                domain.setDisplayName(displayName, locale);
            if ( description != null )
                domain.setDescription(description, locale);
        }
        // update parameter for page caching
        if (domain.isSite())
        {
            // Page caching settings and invalidation apply to sites only. For other domains these
            // form values are ignored without a log entry.
            if ( (pageCachingAllowedString != null) )
            {
                // Any value other than "true" (any case) turns page caching off.
                boolean pageCachingAllowed = "true".equalsIgnoreCase(pageCachingAllowedString);
                domain.setPageCachingAllowed(pageCachingAllowed);
            }
    
            // validate max age value
            if (staticContentMaxAgeString != null)
            {
                try
                {
                    // Non-numeric values are logged and skipped, so the old max age stays.
                    // Negative numbers pass through unchanged.
                    int staticContentMaxAge = Integer.parseInt(staticContentMaxAgeString);
                    domain.setStaticContentMaxAge(staticContentMaxAge);
                }
                catch (NumberFormatException ex)
                {
                    Logger.error(this, ex.getMessage(), ex);
                }
            }
            // invalidate the domain, if indicated
            if (invalidatePageCache)
            {
                // Invalidation runs after the status change above, so it acts on the domain with
                // its new status.
                domainMgr.invalidatePageCache(domain);
            }
        }

        // The same domain object is put back under "Domain".
        pipelineDictionary.put("Domain", domain);

        return PIPELET_NEXT;
    }
    /**
     * Set domain status to a new value.
     */
    protected boolean setDomainStatus(int status, Domain domain) throws SystemException
    {
        // Returns true only when the status held by domainMgr differed and was changed.
        int currentStatus = domainMgr.getDomainStatus(domain);

        // no status change
        if (currentStatus == status)
        {
            return false;
        }
        domainMgr.setDomainStatus(status, domain);
        return true;
    }
}
