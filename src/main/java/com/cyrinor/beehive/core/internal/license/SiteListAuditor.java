package com.cyrinor.beehive.core.internal.license;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.license.AbstractAuditorImpl;
import com.cyrinor.beehive.core.capi.license.AuditException;

import java.util.Date;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * Creates the site information for classic beehive sites for the audit information.
 */
class SiteListAuditor extends AbstractAuditorImpl
{
    /** The domain manager. */
    @Inject
    private DomainMgr mgr;

    /**
     * Fills all the keys that have information for site data.
     * 
     * @param domElement     The XML node to append the content to.
     * @param dateFrom       Ignored here because info is fixed.
     * @param dateTo         Ignored here because info is fixed.
     * 
     * @throws AuditException Unexpected error has happened.
     */
    public void append(org.w3c.dom.Element domElement, Date dateFrom, Date dateTo)
                    throws AuditException
    {
        // SystemException from reading the sites becomes an AuditException that carries only its
        // message.
        try
        {
            // count the sites per type
            int count_live   = 0;
            int count_down   = 0;
            int count_maint  = 0;

            Iterator<Domain> iter = mgr.createSitesIterator();
            // Sites with a status other than 1, 2 or 3 go into no bucket, so the three counts can
            // add up to fewer than all sites.
            while (iter.hasNext())
            {
                Domain site = iter.next();
                int    status = site.getStatus();

                // status codes: 1 live, 3 disabled, 2 maintenance
                if(status == 1)
                {
                    count_live++;
                }
                else if(status == 3)
                {
                    count_down++;
                }
                else if(status == 2)
                {
                    count_maint++;
                }
            }

            // New nodes must come from the owner document of domElement. DOM refuses to append
            // nodes created by a different Document.
            org.w3c.dom.Document domDoc = domElement.getOwnerDocument();

            // create sites element
            org.w3c.dom.Element sitesNode = domDoc.createElement("sites");
            domElement.appendChild(sitesNode);

            // create live element
            org.w3c.dom.Element liveNode = domDoc.createElement("live");
            liveNode.appendChild(domDoc.createTextNode(String.valueOf(count_live)));
            sitesNode.appendChild(liveNode);

            // create disabled element
            org.w3c.dom.Element downNode = domDoc.createElement("disabled");
            downNode.appendChild(domDoc.createTextNode(String.valueOf(count_down)));
            sitesNode.appendChild(downNode);

            // create maintenance element
            org.w3c.dom.Element maintNode = domDoc.createElement("maintenance");
            maintNode.appendChild(domDoc.createTextNode(String.valueOf(count_maint)));
            sitesNode.appendChild(maintNode);

        }
        catch(SystemException rex)
        {
            throw new AuditException(rex.getMessage());
        }
    }
}
