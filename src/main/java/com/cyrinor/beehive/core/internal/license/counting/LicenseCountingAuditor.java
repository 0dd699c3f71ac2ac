/*
 * Adds transaction-based-pricing usage to an audit XML element. When the counting manager reports
 * that pricing mode, it appends a sessions element and then an orders element under the given
 * parent. Each of these holds one domain child per domain UUID the manager returns for the period,
 * with a display name, the UUID and a count child. Each also carries a totalcount sum and a
 * consistent flag taken from the manager's checksum check. Retrieval failures from the manager
 * surface as an AuditException that carries the original message.
 */
package com.cyrinor.beehive.core.internal.license.counting;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.license.AbstractAuditorImpl;
import com.cyrinor.beehive.core.capi.license.AuditException;
import com.cyrinor.beehive.core.capi.license.LicenseRetrievalException;

import java.util.Date;
import java.util.Map;

import javax.inject.Inject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LicenseCountingAuditor extends AbstractAuditorImpl
{
	@Inject
	private DomainMgr domainMgr;
	@Inject
	private LicenseCountingMgr licenseCountingMgr;
	
    @Override
    public void append(Element parent, Date from, Date to) throws AuditException
    {
    	// Outside transaction-based pricing nothing is appended, so the parent is left unchanged.
    	if(!licenseCountingMgr.isTransactioBasedPricing())
    	{
    		return;
    	}
        try
        {
            appendSessionCounting(parent, from, to);
            // Runs after the session step. If the order lookup fails, the sessions element already
            // appended stays in the parent while orders is absent.
            appendOrderCounting(parent, from, to);
		}
        catch (LicenseRetrievalException e)
        {
        	throw new AuditException(e.getMessage());
		}
    }

	private void appendSessionCounting(Element parent, Date from, Date to) throws LicenseRetrievalException
	{
		Document document = parent.getOwnerDocument();

		Map<String, Long> sessions = licenseCountingMgr.getTotalCountForPeriodPerDomain(ECounterType.SESSION, from, to);
		Long totalSessions = new Long(0);

		Element sessionsNode = document.createElement( "sessions" );

        for (Map.Entry<String, Long> entry : sessions.entrySet())
        {
            Element domain = document.createElement( "domain" );
            domain.setAttribute( "name", getDomainName(entry) );
            domain.setAttribute( "uuid", entry.getKey());
            Element count = document.createElement( "count" );
            count.setTextContent( entry.getValue().toString() );
            domain.appendChild( count );
            
            sessionsNode.appendChild( domain );
            
            // Sums all domain counts for the totalcount attribute; for example, counts of 3 and 5
            // give "8".
            totalSessions += entry.getValue();
        }
        
        sessionsNode.setAttribute( "totalcount", totalSessions.toString() );
        // The consistency check is a separate call on the manager. If it throws, the sessions
        // element is never appended, because appending is the last step.
        sessionsNode.setAttribute( "consistent", Boolean.valueOf(licenseCountingMgr.areChecksumsForPeriodConsistent(ECounterType.SESSION, from, to)).toString() );
        
        parent.appendChild( sessionsNode );
	}

	private String getDomainName( Map.Entry<String, Long> entry )
    {
        Domain d = domainMgr.getDomainByUUID(entry.getKey());
        // Domains the manager cannot resolve get a name built from the map key, DomainID_ followed
        // by the UUID.
        if(null != d )
        {
        	return d.getDisplayName();
        }
        
        return "DomainID_" + entry.getKey();
    }

	private void appendOrderCounting(Element parent, Date from, Date to) throws LicenseRetrievalException
	{
		Document document = parent.getOwnerDocument();

		// Mirrors the session step, using the ORDER counter type and an orders element.
		Map<String, Long> orders = licenseCountingMgr.getTotalCountForPeriodPerDomain(ECounterType.ORDER, from, to);
		Long totalOrders = new Long(0);

		Element ordersNode = document.createElement( "orders" );

        for (Map.Entry<String, Long> entry : orders.entrySet())
        {
            Element domain = document.createElement( "domain" );
            domain.setAttribute( "name", getDomainName(entry) );
            domain.setAttribute( "uuid", entry.getKey());
            Element count = document.createElement( "count" );
            count.setTextContent( entry.getValue().toString() );
            domain.appendChild( count );
            
            ordersNode.appendChild( domain );
            
            totalOrders += entry.getValue();
        }
        
        ordersNode.setAttribute( "totalcount", totalOrders.toString() );
        ordersNode.setAttribute( "consistent", Boolean.valueOf(licenseCountingMgr.areChecksumsForPeriodConsistent(ECounterType.ORDER, from, to)).toString() );
        
        parent.appendChild( ordersNode );
	}
}
