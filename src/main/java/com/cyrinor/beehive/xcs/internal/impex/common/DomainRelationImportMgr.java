package com.cyrinor.beehive.xcs.internal.impex.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.CardinalityViolationException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The class <b>DomainRelationImportMgr</b> provides features to import related Domains
 * (from the viewpoint of the ImportingDomain).
 * 
 */
public class DomainRelationImportMgr
{
	private Domain currentDomain;

	private Set catalogProvidingDomainsByUUID;
	private Set catalogProvidingDomainsByName;
	private DomainMgr domainMgr;

	/**
	 * 
	 * Create an instance of this class; see constructor signature.
	 * 
	 * @param currentDomain domain where import takes place.
	 */
	public DomainRelationImportMgr(Domain currentDomain)
	{
		if (currentDomain == null)
		{
			throw new IllegalArgumentException("No Domain provided.");
		}
		this.currentDomain = currentDomain;
		try
		{
			// The manager is looked up once here and reused by the relation lookup below.
			this.domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
		}
		catch (SystemException re)
		{
			Logger.log(LogScope.ERROR, "xcs", this, "Error during initialization of the DomainRelationImportMgr", re);
		}
		// The catalog-providing domains are read once, at construction; both
		// isCatalogProvidingDomain checks answer from this snapshot and do not see later relation
		// changes.
		this.lookupCatalogProvidingDomains();
	}

	/**
	 * 
	 * @return the current domain
	 */
	public Domain getCurrentDomain()
	{
		return currentDomain;
	}

	private void lookupCatalogProvidingDomains()
	{
		// Both sets are created before the lookup, so if it throws, the instance still works and
		// every check returns false.
		catalogProvidingDomainsByUUID = new HashSet();
		catalogProvidingDomainsByName = new HashSet();
		Iterator domains = null;
		try
		{
			// domains related to the current domain by the "CATALOG" relation, role 2
			domains = this.domainMgr.createRelatedDomainsIterator("CATALOG", 2, getCurrentDomain());
			// A null iterator is treated like an empty one: no catalog-providing domains.
			while (domains != null && domains.hasNext())
			{
				Domain aDomain = (Domain) domains.next();
				this.catalogProvidingDomainsByUUID.add(aDomain.getUUID());
				this.catalogProvidingDomainsByName.add(aDomain.getDomainName());
			}
		}
		catch (CardinalityViolationException cve)
		{
			Logger.log(LogScope.ERROR, "xcs", this, "<DomainRelationImportMgr> lookupCatalogProvidingDomains()", cve);
		}
		catch (SystemException re)
		{
			Logger.log(LogScope.ERROR, "xcs", this, "<DomainRelationImportMgr> lookupCatalogProvidingDomains()", re);
		}
	}

	/**
	 * Checks whether the given domain provides catalogs to the current domain.
	 * @param aDomain domain object.
	 * @return <code>true</code> if the domain is a catalog providing domain, 
	 * otherwise <code>false</code>.
	 * @exception SystemException error in the system.
	 */
	public boolean isCatalogProvidingDomain(Domain aDomain) throws SystemException
	{
		// Matches by UUID. The name overload checks the second set, which is filled from the same
		// domains.
		if (this.catalogProvidingDomainsByUUID.contains(aDomain.getUUID()))
		{
			return true;
		}
		return false;
	}

	/**
	 * Checks whether the named domain provides catalogs to the current domain.
	 * @param aDomainName name of domain.
	 * @return <code>true</code> if the domain is a catalog providing domain, 
	 * otherwise <code>false</code>.
	 * @exception SystemException in case of system error.
	 */
	public boolean isCatalogProvidingDomain(String aDomainName) throws SystemException
	{
		if (this.catalogProvidingDomainsByName.contains(aDomainName))
		{
			return true;
		}
		return false;
	}

	/**
	 * Releases all references held by this manager.
	 * @return always <code>true</code>.
	 */
	public boolean finish()
	{
		// After finish() the sets are null, so any later isCatalogProvidingDomain call throws
		// NullPointerException.
		this.currentDomain = null;
		this.domainMgr = null;
		this.catalogProvidingDomainsByUUID = null;
		this.catalogProvidingDomainsByName = null;
		return true;
	}
}
