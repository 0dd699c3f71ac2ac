/*
 * Stores and queries manufacturer names per domain, each attached to one manufacturer name alias,
 * through two persistent-object factories resolved in the constructor. Lookups use SQL
 * where-clauses on domain UUID plus name, alias name or alias UUID, and keep only the first row
 * found. Creation goes through createName, which reuses a name already bound to the requested
 * alias and refuses to move it to a different one; the assign methods find or create the alias by
 * its name first. Listing methods compare every manufacturer name returned by a named query (run
 * on the current JDBC connection) against the names already stored, to report which are unassigned
 * or to build an assigned/unassigned map.
 */
package com.cyrinor.beehive.xcs.internal.manufacturer.alias;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.internal.query.definition.loader.QueryLoadingException;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.foundation.util.StringUtil;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerName;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameAlias;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.inject.Inject;

public class ManufacturerNameMgrImpl implements ManufacturerNameMgr
{   
    /**
     * Field injection fills queryMgr and ormMgr after the constructor has run, so neither can be
     * used there; queryMgr serves only getAllManufacturerNames and ormMgr only getQueryContext.
     */
    @Inject
    private QueryMgr queryMgr;
    
 	@Inject
 	private ORMMgr ormMgr;
 		
    /**
     * the singelton POFactory objects
     */
	private ManufacturerNameAliasPOFactory manufacturerNameAliasPOFactory = null;
	private ManufacturerNamePOFactory manufacturerNamePOFactory = null;
    
	/**
	 * cTor
	 */
    public ManufacturerNameMgrImpl()
    {
    	// Both factories are resolved once per instance here, and every lookup, create and remove
    	// in this class goes through them; the casts throw ClassCastException if NamingMgr hands
    	// back a factory of another type.
    	manufacturerNameAliasPOFactory = (ManufacturerNameAliasPOFactory)NamingMgr.getInstance().lookupFactory(ManufacturerNameAliasPO.class);
    	manufacturerNamePOFactory = (ManufacturerNamePOFactory)NamingMgr.getInstance().lookupFactory(ManufacturerNamePO.class);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#createManufacturerNameAlias(Domain, String)
     */
    @Override
    public ManufacturerNameAlias createManufacturerNameAlias(Domain domain, String aliasName) throws CreateException
    {
		// A null result from the factory becomes a CreateException, so callers never receive a
		// null alias.
		ManufacturerNameAlias manufacturerNameAlias = manufacturerNameAliasPOFactory.create(domain, aliasName);
		
		if (manufacturerNameAlias == null)
		{
			throw new CreateException("Could not create manufacturer name alias for " + domain + " and " + aliasName);
		}
		
		return manufacturerNameAlias;
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#createManufacturerName(Domain,String,String)
     */
    @Override
    public ManufacturerName createManufacturerName(Domain domain, String manufacturerNameAliasUUID, String manufacturerName) throws CreateException
    {
    	ManufacturerName name = null;
    	// The alias is fetched by primary key built from the UUID; if that yields null, createName
    	// rejects it with CreateException.
    	ManufacturerNameAliasPOKey aliasKey = new ManufacturerNameAliasPOKey(manufacturerNameAliasUUID);
    	ManufacturerNameAliasPO alias = manufacturerNameAliasPOFactory.getObjectByPrimaryKey(aliasKey);
    	name = createName(domain, alias, manufacturerName);

    	return name;
    }
       
    /**
     * creates a manufacturer name 
     * 
     * @param domain
     * @return  the created ManufacturerName Entity
     */
    private ManufacturerName createName(Domain domain, ManufacturerNameAliasPO manufacturerNameAlias, String name) throws CreateException
    {
    	// The existing-name lookup runs before the alias check; a null or empty name finds nothing
    	// here, so the factory is asked to create a record with that name.
    	ManufacturerName manufacturerName = getManufacturerName(domain, name);

    	if (manufacturerNameAlias == null)
    	{
    		throw new CreateException("manufacturer name cannot be assigned to a null manufacturer name alias.");
    	}
    	
    	// Three outcomes: no record yet, so one is created under the alias; a record bound to the
    	// same alias UUID, which is returned unchanged with no write; or a record bound to another
    	// alias, which throws. Example: "Acme" stored under alias X, requested for alias Y, gives
    	// CreateException.
    	if (manufacturerName == null)
    	{
    		/*
    		 * Create new name
    		 */
    		manufacturerName = manufacturerNamePOFactory.create(domain, name, manufacturerNameAlias);
   			Logger.debug(this, "Created new name " + name);
   		}
    	else if (!manufacturerName.getManufacturerNameAliasID().equals(manufacturerNameAlias.getUUID()))
    	{
    		/*
    		 * This manufacturer name already exists for this domain, but with different name alias assignment.
    		 */
    		throw new CreateException("Could not create manufacturer name for domain " + domain + 
    				" and name alias " + manufacturerNameAlias.getNameAlias() + " and name" + manufacturerName + 
    				", name already assigned to manufacturer alias with UUID " + manufacturerName.getManufacturerNameAliasID());
    	}
    
    	// Catches a factory create that returned null instead of throwing.
    	if (manufacturerName == null)
    	{
    		throw new CreateException("Could not create manufacturer name for domain  " + domain + " and name alias " + manufacturerNameAlias.getNameAlias() + " and name" + manufacturerName);
    	}
    	return manufacturerName;
    }
       
    /**
     * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#getAliases(Domain)
     */
    @Override
    public Collection<ManufacturerNameAlias> getAliases(Domain domain)
    {
    	// A null collection from the factory is turned into an empty Vector so callers can iterate
    	// without a check.
    	Collection<ManufacturerNameAlias> manufacturerNameAliases = manufacturerNameAliasPOFactory.getObjectsByDomainID(domain.getDomainID());
    	return manufacturerNameAliases == null ? new Vector<ManufacturerNameAlias>() : manufacturerNameAliases;
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#getAliasForName(Domain, String)
     */
    @Override
    public ManufacturerNameAlias getAliasForName(Domain domain, String name)
    {
    	ManufacturerName manufacturerName = getManufacturerName(domain, name);
    	// Null when the name is blank, unknown in the domain, or not found by getManufacturerName.
    	return manufacturerName == null ? null : manufacturerName.getManufacturerNameAlias();
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#getAliasIDForName(Domain, String)
     */
    @Override
    public String getAliasIDForName(Domain domain, String manufacturerName)
    {
    	ManufacturerNameAlias alias = getAliasForName(domain, manufacturerName);
    	return alias == null ? null : alias.getUUID();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#getManufacturerName(Domain, String)
     */
    @Override
    public ManufacturerName getManufacturerName(Domain domain, String name)
    {
    	// Blank names short-circuit before any query, so every caller treats them as not found.
    	if(name == null || name.equals(""))
    	{
    		return null;
    	}
    	
        // Parameterised condition on domain UUID and exact name; if several rows match, the first
        // the iterator yields is used and no order is requested.
        String condition = "DOMAINID=?  AND NAME=?";
        String[] params = new String[]{domain.getUUID(), name};
        Collection<ManufacturerNamePO> names = manufacturerNamePOFactory.getObjectsBySQLWhere(condition, params);
        Iterator<ManufacturerNamePO> namesIterator = names.iterator();
        ManufacturerName manufacturerName = null;
        if (namesIterator.hasNext())
        {
            manufacturerName = namesIterator.next();
        }
        if (manufacturerName != null)
        {
    		Logger.debug(this, "Found ManufacturerName " + manufacturerName.getName());
        }
        else
        {
        	Logger.debug(this, "ManufacturerName for " + name + " could not be found.");
        }
        
    	return manufacturerName;
    }
       
    /**
     * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#getManufacturerNameAliasByUUID(Domain, String)
     */
    @Override
    public ManufacturerNameAlias getManufacturerNameAliasByUUID(Domain domain, String UUID)
    {
    	// Same first-row-or-null pattern as the alias-name lookup below; a null collection from
    	// the factory also yields null.
    	String condition = "DOMAINID=? AND UUID=?";
    	String[] params = new String[] { domain.getUUID(), UUID };
    	Collection<ManufacturerNameAliasPO> nameAliases = manufacturerNameAliasPOFactory.getObjectsBySQLWhere(condition, params);
    	ManufacturerNameAlias manufacturerNameAlias = null;
    	
    	if (nameAliases != null)
    	{
    		Iterator<ManufacturerNameAliasPO> nameAliasIterator = nameAliases.iterator();
    		if (nameAliasIterator.hasNext())
    		{
    			manufacturerNameAlias = nameAliasIterator.next();
    		}
    	}
    	
    	return manufacturerNameAlias;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#getManufacturerNameAliasByName(Domain, String)
     */
    @Override
    public ManufacturerNameAlias getManufacturerNameAliasByName(Domain domain, String aliasName)
    {
    	String condition = "DOMAINID=? AND NAMEALIAS=?";
    	String[] params = new String[] { domain.getUUID(), aliasName };
    	Collection<ManufacturerNameAliasPO> nameAliases = manufacturerNameAliasPOFactory.getObjectsBySQLWhere(condition, params);
    	ManufacturerNameAlias manufacturerNameAlias = null;
    	
    	if (nameAliases != null)
    	{
    		Iterator<ManufacturerNameAliasPO> nameAliasIterator = nameAliases.iterator();
    		if (nameAliasIterator.hasNext())
    		{
    			manufacturerNameAlias = nameAliasIterator.next();
    		}
    	}
    	
    	return manufacturerNameAlias;
    }
    
	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#getManufacturerNameAliasID(Domain, String)
	 */
	@Override
	public String getManufacturerNameAliasID(Domain domain, String aliasName)
	{
		ManufacturerNameAlias alias = getManufacturerNameAliasByName(domain, aliasName);
		return alias == null ? null : alias.getUUID();
	}
	
	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#assign(Domain, String, String)
	 */
	@Override
	public ManufacturerName assign(Domain domain, String manufacturerNameAliasName, String manufacturerName) throws CreateException
	{
		// A null or empty alias name is rejected before anything is read or written.
		if (manufacturerNameAliasName == null || manufacturerNameAliasName.equals(""))
		{
			throw new CreateException("Manufacturer name alias string must not be null.");
		}
	
		/*
		 * First, check if manufacturer name already exists.
		 * If so, we have to check, if it was assigned to that very manufacturer name alias
		 */
		ManufacturerName name = getManufacturerName(domain, manufacturerName);
		if (name != null)
		{
			// Compares alias names as strings, whereas createName compares alias UUIDs; a name
			// already under this alias is returned with no write, which makes repeated calls
			// harmless.
			if (name.getManufacturerNameAlias().getNameAlias().equals(manufacturerNameAliasName))
			{
				return name;
			}
			else
			{
				/*
				 * No new assignment from another source possible.
				 */
				throw new CreateException("No new assignment possible, name already exists with different alias asignment for domain " + domain.getDomainName() + " and name " + manufacturerName + " and alias name " + manufacturerNameAliasName);
			}
		}
		
		/*
		 * Name does not exist yet, so we need to create a new one for the given alias name
		 */
		ManufacturerNameAlias alias = getManufacturerNameAliasByName(domain, manufacturerNameAliasName);
		// The alias is created on demand, so the first assignment for a new alias name creates
		// both the alias and the name.
		if (alias == null)
		{
			alias = createManufacturerNameAlias(domain, manufacturerNameAliasName);
		}
		
		// TODO check this typecast
		name = createName(domain, (ManufacturerNameAliasPO)alias, manufacturerName);
		
		return name;
	}

	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#assign(Domain, String, Collection<String>)
	 */
	@Override
	public Collection<ManufacturerName> assign(Domain domain, String manufacturerNameAliasName, Collection<String> manufacturers) throws CreateException
	{
		Collection<ManufacturerName> manufacturerNames = null;
		
		// A null collection skips the iterator overload entirely and yields an empty Vector.
		if (manufacturers != null)
		{
			manufacturerNames = assign(domain, manufacturerNameAliasName, manufacturers.iterator()); 
		}
		
		return manufacturerNames == null ? new Vector<ManufacturerName>() : manufacturerNames;
	}
	
	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#assign(Domain, String, Iterator<String>)
	 */
	@Override
	public Collection<ManufacturerName> assign(Domain domain, String manufacturerNameAliasName, 
	Iterator<String> manufacturers) throws CreateException
	{
		// The alias is resolved or created once, before the loop, so every name from the iterator
		// is bound to the same alias.
		if (manufacturerNameAliasName == null || manufacturerNameAliasName.equals(""))
		{
			throw new CreateException("Manufacturer name alias string must not be null.");
		}

		ManufacturerNameAlias alias = getManufacturerNameAliasByName(domain, manufacturerNameAliasName);
		if (alias == null)
		{
			alias = createManufacturerNameAlias(domain, manufacturerNameAliasName);
			Logger.debug(this, "Created alias for alias name " + manufacturerNameAliasName);
		}
		
		/*
		 * Create names for passed creation string iterator
		 */
		ManufacturerName manufacturerName = null;
		Vector<ManufacturerName> manufacturerNames = new Vector<ManufacturerName>();
		
		if (manufacturerNames != null)
		{
			// Each name goes through createName; the first CreateException leaves the loop, so the
			// caller gets no list covering the names handled before it.
			while (manufacturers.hasNext())
			{
				String name = manufacturers.next();
				
				// TODO check this typecast
				manufacturerName = createName(domain, (ManufacturerNameAliasPO)alias, name);
				
				/*
				 * Create fails, if exception is thrown, which means the manufacturer name 
				 * has just been assigned to another manufacturer name alias
				 */
				manufacturerNames.add(manufacturerName);
			}
		}
		
		return manufacturerNames;
	}
	
	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#removeManufacturerName(Domain, String)
	 */
	@Override
	public void removeManufacturerName(Domain domain, String manufacturerName) throws RemoveException
	{
		// Does nothing when the name does not exist in the domain.
		ManufacturerName name = getManufacturerName(domain, manufacturerName);
		if (name != null)
		{
			manufacturerNamePOFactory.remove(new ManufacturerNamePOKey(name.getUUID()));
		}
	}
	
	/**
	 * Removes the name if it is assigned to the alias with the given alias name.
	 */
	public void removeManufacturerName(Domain domain, String manufacturerNameAliasName, String name) throws RemoveException
	{
		// If no alias carries that name, aliasID is null, so equals fails for any existing name
		// and RemoveException is thrown. Example: alias "Z" missing and name "Acme" stored, so the
		// removal is refused.
		String aliasID = getManufacturerNameAliasID(domain, manufacturerNameAliasName);
		ManufacturerName manufacturerName = getManufacturerName(domain, name);
		
		if (manufacturerName != null)
		{
			if (!manufacturerName.getManufacturerNameAliasID().equals(aliasID))
			{
				throw new RemoveException("Could not remove name, because existing alias assignment " + aliasID + " differs from given assignment" + manufacturerName.getManufacturerNameAliasID());
			}
			// Passes the name string, so the overload looks the record up again by name before
			// removing it by UUID.
			removeManufacturerName(domain, name);
		}
	}
	
	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#removeManufacturerNameAlias(Domain, ManufacturerNameAlias)
	 */
	@Override
	public void removeManufacturerNameAlias(Domain domain, ManufacturerNameAlias manufacturerNameAlias) throws RemoveException
	{
		// Names bound to the alias are removed before the alias itself; a null collection, which
		// getManufacturerNames returns on FinderException, skips both steps.
		Collection<ManufacturerName> manufacturerNamesCollection = getManufacturerNames(domain, manufacturerNameAlias);
		Iterator<ManufacturerName> assignedNames = null;
		if (manufacturerNamesCollection != null)
		{
			assignedNames = (manufacturerNamesCollection).iterator();
			/*
			 * Remove assigned manufacturer names
			 */
			while (assignedNames.hasNext())
			{
				ManufacturerName manufacturerName = assignedNames.next();
				try
				{
					// Any failure is wrapped in RemoveException and stops the loop, so later names
					// and the alias stay in place.
					manufacturerNamePOFactory.remove(new ManufacturerNamePOKey(manufacturerName.getUUID()));
				}
				catch (Exception Ex)
				{
					throw new RemoveException(Ex);
				}
			}
			
			/*
			 * Remove alias
			 */
			try
			{
				manufacturerNameAliasPOFactory.remove(new ManufacturerNameAliasPOKey(manufacturerNameAlias.getUUID()));
			}
			catch (Exception Ex)
			{
				throw new RemoveException(Ex);
			}
		}
	}
	
	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#removeManufacturerNames(Domain, String, Collection<String>)
	 */
	@Override
	public void removeManufacturerNames(Domain domain, String manufacturerNameAliasName, Collection<String> manufacturerNames) throws RemoveException
	{
		if (manufacturerNames != null)
		{
			// A null collection is a no-op; otherwise each name is handled by the iterator
			// overload.
			removeManufacturerNames(domain, manufacturerNameAliasName, manufacturerNames.iterator());
		}
	}
	
	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#removeManufacturerNames(Domain, String, Iterator<String>)
	 */
	@Override
	public void removeManufacturerNames(Domain domain, String manufacturerNameAliasName, Iterator<String> manufacturerNames)
	{
		if (manufacturerNames != null)
		{
			while (manufacturerNames.hasNext())
			{
				// Each name is removed only if it belongs to the given alias name; a mismatch ends
				// the loop with the exception from the three-argument removeManufacturerName.
				removeManufacturerName(domain, manufacturerNameAliasName, (manufacturerNames.next()));
			}
		}
	}
	
	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#getManufacturerNames(Domain, ManufacturerNameAlias)
	 */
	@Override
	public Collection<ManufacturerName> getManufacturerNames(Domain domain, ManufacturerNameAlias manufacturerNameAlias)
    {
		// A null alias yields an empty Vector, a FinderException yields null, and a null from the
		// factory yields an empty Vector, so callers must tell null apart from empty.
		if (manufacturerNameAlias == null)
		{
			return new Vector<ManufacturerName>();
		}
    	
    	String condition = " DOMAINID=? AND MANUFACTURERNAMEALIASID =? ";
    	String[] params = new String[] {domain.getUUID(), manufacturerNameAlias.getUUID()};
    	Collection<ManufacturerName> names = null;
    	
    	try
    	{
    		names = manufacturerNamePOFactory.getObjectsBySQLWhere(condition, params);
    	}
    	catch (FinderException fe)
    	{
			Logger.error(this, fe.getMessage(), fe);
    		return null;
    	}
    	
		return names == null ? new Vector<ManufacturerName>() : names;
	}

	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#getManufacturerNameNames(Domain, String)
	 */
	@Override
	public Collection<String> getManufacturerNameNames(Domain domain, String aliasName)
	{
		Collection<ManufacturerName> names = null;
		ManufacturerNameAlias manufacturerNameAlias = getManufacturerNameAliasByName(domain, aliasName);
		names = getManufacturerNames(domain, manufacturerNameAlias);
		// Names are returned in the order the factory yields them, without sorting or removing
		// duplicates.
		Iterator<ManufacturerName> namesIterator = names.iterator();
		Vector<String> manufacturerNameStrings = new Vector<String>();
		
		while (namesIterator.hasNext())
		{
			manufacturerNameStrings.add(namesIterator.next().getName());
		}
		
		return manufacturerNameStrings;
	}
	
	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#getManufacturerNamesDelimitedString(Domain, String, String)
	 */
	@Override
	public String getManufacturerNamesDelimitedString(Domain domain, String aliasName, String delimiter)
	{
		Collection<String> manufacturerNames = getManufacturerNameNames(domain, aliasName);
		// Joins the alias's names with the given delimiter through StringUtil.iterator2String.
		return StringUtil.iterator2String(manufacturerNames.iterator(), delimiter);
	}
	
	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#getAllManufacturerNames(Domain)
	 */
	@Override
	public Collection<String> getAllManufacturerNames(Domain domain)
	{
		Query query = null;

		Vector<String> allManufacturers = new Vector<String>();

		try
		{
			// The named query is loaded on every call; a load failure or a rejected execution is
			// logged, and the possibly empty list is returned instead of an exception.
			query = queryMgr.loadQuery("product/GetManufacturerNamesByDomain");
		}
		catch (QueryLoadingException qle)
		{
			Logger.error(this, "Query for obtaining the manufacturers product/GetManufacturerNamesByDomain " +
					"could not be loaded.");
			return allManufacturers;
		}
		
		// The query takes the Domain object itself as its "Domain" parameter.
		query.setParameter("Domain", domain);
		
		java.util.Iterator<String> allManufacturersIterator = null;
		try
		{
			// getQueryContext supplies the current JDBC connection for this execution.
			allManufacturersIterator = this.queryMgr.executeObjectsQuery(query, this.getQueryContext());

		}
		catch (QueryRejectedException qre)
		{
			Logger.error(this, "Query for obtaining the manufacturers resulted in " +
					"error with message: {}", new Object[]{qre.getMessage()});
			return allManufacturers;
		}
		
		while (allManufacturersIterator.hasNext())
		{
			allManufacturers.add(allManufacturersIterator.next());
		}
		
		return allManufacturers;
	}
	
	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#getAssignedManufacturerNames(Domain)
	 */
	@Override
	public Collection<String> getAssignedManufacturerNames(Domain domain)
	{
		Collection<ManufacturerNamePO> names = null;
		
		try
		{
			// The SQL order matters little, because the TreeSet below re-sorts by natural String
			// order and drops duplicate names.
			String condition = "domainID=? order by name";
			names = manufacturerNamePOFactory.getObjectsBySQLWhere(condition, new Object[] {domain.getUUID()});
		}
		catch (FinderException fe)
		{
			Logger.debug(this, fe.getMessage(), fe);
			// Returns null rather than an empty set when the finder fails, unlike most other
			// getters here.
			return null;
		}
		
		Iterator<ManufacturerNamePO> namesIterator = names.iterator();
		TreeSet<String> manufacturerNameStrings = new TreeSet<String>();
		
		while (namesIterator.hasNext())
		{
			manufacturerNameStrings.add(namesIterator.next().getName());
		}
		
		return manufacturerNameStrings;
	}
	
	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#getAllManufacturerNameAliases(Domain)
	 */
	@Override
	public Collection<String> getAllManufacturerNameAliases(Domain domain)
	{
		// The raw Collection cast lets the factory result be iterated as ManufacturerNameAliasPO;
		// alias strings come back sorted and deduplicated by the TreeSet.
		Iterator<ManufacturerNameAliasPO> nameAliases = ((Collection) manufacturerNameAliasPOFactory.getObjectsByDomainID(domain.getUUID())).iterator();
		TreeSet<String> nameAliasStrings = new TreeSet<String>();
		
		while (nameAliases.hasNext())
		{
			nameAliasStrings.add(((ManufacturerNameAlias)nameAliases.next()).getNameAlias());
		}
		
		return nameAliasStrings;
	}
	
	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#getManufacturerNamesToSelect(Domain)
	 */
	@Override
	public Collection<String> getManufacturerNamesToSelect(Domain domain)
	{
		// Obtain all manufacturer names
		Collection<String> allManufacturerNames = getAllManufacturerNames(domain);
		
		// Obtain assigned manufacturer names
		Collection<String> assignedManufacturerNames = getAssignedManufacturerNames(domain);
		
		// Remove the assigned ones
		allManufacturerNames.removeAll(assignedManufacturerNames);
		
		// removeAll changes the fresh Vector built by getAllManufacturerNames. Example: all {A, B,
		// C} and assigned {B} give {A, C}.
		return allManufacturerNames;
	}
		
	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#getDelimitedAssignedManufacturerNames(Domain, String)
	 */
	@Override
	public String getDelimitedAssignedManufacturerNames(Domain domain, String delimiter)
	{
		// Joins the names from getManufacturerNamesToSelect, which are those not yet stored, with
		// the delimiter.
		return StringUtil.iterator2String(getManufacturerNamesToSelect(domain).iterator(), delimiter);
	}
	
	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr#getAssignedManufacturerNamesMap(Domain)
	 */
	@Override
	public Map<String, Boolean> getAssignedManufacturerNamesMap (Domain domain)
	{		
		HashMap<String, Boolean> assignedManufacturerNames = new HashMap<String,Boolean>();
		Iterator<String> allNames = this.getAllManufacturerNames(domain).iterator();
		// The assigned names are wrapped in a resettable iterator so the inner scan can restart
		// for each outer name; the cost is all names times assigned names.
		ResettableIterator<String> assignedNames = Iterators.createResettableIterator(this.getAssignedManufacturerNames(domain));
		
		while (allNames.hasNext())
		{
			String name = allNames.next();
			Boolean assigned = Boolean.valueOf( false );
			while (assignedNames.hasNext())
			{
				String assignedName = assignedNames.next();
				// Stops at the first exact match; names differing only in case count as
				// unassigned.
				if (assignedName.equals(name))
				{
					assigned = Boolean.valueOf( true );
					break;
				}			
			}
			assignedManufacturerNames.put(name, assigned);
			
			// Without this reset the inner iterator would stay exhausted after the first name, and
			// every later name would be mapped to false.
			assignedNames.reset();
		}
	
		return assignedManufacturerNames;
	} 
	

	private QueryContext getQueryContext()
    {

        // On SQLException the warning is logged and the context is returned without a connection,
        // leaving the query to run without one.
        QueryContext context = new QueryContext();

        try
        {
            /*
             * The Connection to the DB is obtained here and gets assigned to
             * the QueryContext. We can't assign the ORMTransaction, as the
             * execution of the query might be performed in another Thread and
             * the ORMTransaction is not threadsafe :-(.
             */
            Connection connection = ormMgr
            .getORMEngine().getJDBCManager()
            .getCurrentConnection();
            context.setJDBCConnection(connection);
        }
        catch (SQLException se)
        {
            Logger.warn(this, se.getMessage(), se);
        }
        return context;
    }
}
