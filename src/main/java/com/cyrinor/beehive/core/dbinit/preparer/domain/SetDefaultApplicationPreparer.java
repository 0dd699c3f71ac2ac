/*
 * Makes an application, found by URL identifier within a named site, that site's default
 * application. checkParameters takes the site name and URL identifier, and prepare then resolves
 * both through managers obtained from NamingMgr.
 */
package com.cyrinor.beehive.core.dbinit.preparer.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

/**
 * Data Intialization Preparer for setting the default application of a site.
 *
 */
public class SetDefaultApplicationPreparer extends Preparer
{
    /**
     * Site name.
     */
    private String siteName;

    /**
     * Url Identifier of the application.
     */
    private String urlIdentifier;

    /**
     * @return boolean indicating the result of the parameter validation test.
     */
    @Override
    public boolean checkParameters()
    {
        // Exactly two parameters are accepted, in the order site name then URL identifier; prepare
        // uses the fields set here.
        if (this.getNumberOfParameters() != 2)
        {
            return false;
        }
        this.siteName = this.getParameter(0);
        this.urlIdentifier = this.getParameter(1);
        return true;
    }
    
    @Override
    public boolean prepare()
    {
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        
        Domain site = domainMgr.getDomainByName(siteName);
        // A missing or non-site domain throws a SystemException instead of returning false, so it
        // propagates to the caller of prepare.
        if(site == null)
            throw new SystemException("Unknown site with name '"+siteName+"'!");
        
        if(! site.isSite())
            throw new SystemException("Domain '"+siteName+"'"+" is not a site!");
        
        ApplicationMgr applicationMgr = NamingMgr.getManager(ApplicationMgr.class);
        // The lookup is scoped by passing the site along with the URL identifier.
        Application application = applicationMgr.getApplicationByUrlID (site,urlIdentifier);
        
        if(application != null)
        {
            site.setDefaultApplication(application);
            return true;
        }
        else
        {
            // An unmatched identifier is only logged and reported as false; the site's default
            // application is left unchanged.
            Logger.error(this,"No application is found with identifer '{}' at site '{}'",
                                urlIdentifier, site.getDomainName());
            return false;
        }
    }
}
