package com.cyrinor.beehive.core.internal.urlrewrite;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Description of a domain splitting connection.
 */

public class DomainSplitting implements Comparable<DomainSplitting>
{
	private String id;
	private String host;
	private List<String> hostList = null;
	private Map<String, BiMap<String, String>> valueMapping = null;
	
	/**
	 * Property suffix under "domainsplitting.{id}." that holds the short path pattern.
	 */
	private final static String URL_SHORT_PATH_PATTERN = "shortpathpattern";
	
	private String shortPathPattern = "";
	
	/**
	 * Each key is read from "domainsplitting.{id}.{key}". The mapping keys also read
	 * value/replacement tables.
	 */
	private final String[] keys = new String[] {"currency", "appurlid", "locale", "domain", "group"};
	private final String[] mappingKeys = new String[] {"currency", "appurlid", "locale"};

	private Map<String, String> values;

	/**
	 * Returns an array of key suffixes used for this domain splitting.
	 * @return (mapping suffixes + plain suffixes)
	 */
	protected String[] getKeys()
	{
		return keys;
	}
	
	/**
	 * Returns an array of mapping key suffixes.
	 * @return array of key suffixes
	 */
	protected String[] getMappingKeys()
	{
		return mappingKeys;
	}
	
	/**
	 * Create a new domain splitting with the given ID from the given
	 * properties.
	 *
	 * @param p Properties
	 * @param domainSplittingID the ID of this domain splitting
	 * @exception RuleParseException thrown when the required property for the host is not set
	 */
	public DomainSplitting(final Properties p, final String domainSplittingID)
		throws RuleParseException
	{
		if (domainSplittingID == null) {
			throw new IllegalArgumentException("DomainSplitting ID cannot be null.");
		}
		if (p == null) {
			throw new IllegalArgumentException("No Properties to create a Domain Splitting for.");
		}
		
		id = domainSplittingID;
        
		String hostValue =  p.getProperty("domainsplitting." + id + ".host", "");
		
		// "$ServerName" anywhere in the value replaces the whole value with this machine's name,
		// and any other listed hosts are ignored. On any exception the server environment's host
		// name is used.
		if (hostValue.contains("$ServerName"))
		{
			try
			{
				hostValue = InetAddress.getLocalHost().getCanonicalHostName();
			}
			catch (Exception ex)
			{
				hostValue = ServerEnvironment.getInstance().getHostName();
			}
			addHost(hostValue);
		}
		else
		{
			// Splitting is on single spaces. Empty tokens from repeated spaces are dropped by
			// addHost.
			final String[] hosts = hostValue.split(" ");
			for (String tmpHost : hosts)
			{
				addHost(tmpHost);
			}
		}
		
		// At least one host is required. The first one listed becomes the primary host.
		if (getHostList().size() == 0)
		{
			throw new RuleParseException("Miss .host entry for domain splitting with id " + id);
		}
		host = getHostList().get(0);
		
		values = new HashMap<String, String>(getKeys().length);

		String k = null;
		for (String key : getKeys())
		{
			k = p.getProperty("domainsplitting." + id + "." + key);
			// Values are trimmed, and blank ones are not stored, so getValue returns null for
			// them.
			if (k != null)
			{
				k = k.trim();
				if (!"".equals(k))
				{
					values.put(key, k);
				}
			}
		}
		
		// compile path definition
		final String shortPathPattern = p.getProperty("domainsplitting." + id + "." + URL_SHORT_PATH_PATTERN);
		// A missing property leaves the pattern null, replacing the "" default.
		if (shortPathPattern != null)
		{
			setShortPathPattern(shortPathPattern.trim());
		}
		else
		{
			// no pattern configured, the short path pattern is set to null
			setShortPathPattern(shortPathPattern);
		}
		
		/*
		 * For each mapping key additional value mappings are read. The fields
		 * are assembled within a BiMap to compose a bidirectional mapping
		 * utility.
		 */
		
		String fieldKey = null;
		String fieldValue = null;
		
		for (String suffix : getMappingKeys())
		{
			// properties may be referenced by field keys in such structure
			// domainsplitting.{id}.[currency|appurlid|locale].{counter}.value/replacement
			final String keyPattern = "domainsplitting." + id + "." + suffix + ".{}.value";
			final String replPattern = "domainsplitting." + id + "." + suffix + ".{}.replacement";
			
			// Counters start at 1 and stop at the first index where the value or the replacement
			// is missing. For example, entries 1, 2 and 4 read only 1 and 2. Replacements are
			// trimmed, but values are not.
			int counter = 1;
			while (true)
			{
				// iterate over all counters until one entry is missing
				fieldKey = p.getProperty(keyPattern.replace("{}", Integer.toString(counter)));
				fieldValue = p.getProperty(replPattern.replace("{}", Integer.toString(counter)));
				counter++;
				
				if (fieldKey != null && fieldValue != null)
				{
					// add fields in order to assemble a bidirectional mapping
					getValueMapping(suffix).put(fieldKey, fieldValue.trim());
				}
				else
				{
					break;
				}
			}
		}
	}

	@Override
    public int compareTo(final DomainSplitting o)
	{
		// Non-null splittings sort before null, and the rest are ordered by ID.
		if (o == null)
		{
			return -1;
		}
		return this.id.compareTo(o.id);
	}

	/**
	 * Get the ID.
	 *
	 * @return `String` The ID.
	 */
	public String getId ()
	{
		return this.id;
	}


	/**
	 * Set the ID.
	 *
	 * @param id The ID.
	 */
	public void setId(final String id)
	{
		this.id = id;
	}


	/**
	 * Get the host name.
	 *
	 * @return `String` The host name.
	 */
	public String getHost()
	{
		return this.host;
	}

	/**
	 * Returns host list or an empty list of no hosts available
	 * @return list of all allowed hosts
	 */
	public List<String> getHostList()
	{
		if (hostList == null)
		{
			hostList = new ArrayList<String>();
		}
		return hostList;
	}

	/**
	 * Returns mapping instance for given field key in order to push a bidirectional
	 * mapping.
	 * 
	 * @param field name of field to return mapping instance.
	 * @return field mapping
	 */
	public BiMap<String, String> getValueMapping(String field)
	{
		// The mapping for a field is created on first request, so this never returns null.
		assert field != null : "given value must not be null";
		if (!getValueMapping().containsKey(field))
		{
			getValueMapping().put(field, new BiMap<String, String>());
		}
		return getValueMapping().get(field);
	}

	/**
	 * Returns an instance of all available mappings 
	 * @see #getValueMapping(String)
	 * @return field to mapping
	 */
	public Map<String, BiMap<String, String>> getValueMapping()
	{
		if (valueMapping == null)
		{
			valueMapping = new HashMap<String, BiMap<String, String>>();
		}
		return valueMapping;
	}

	/**
	 * Add an additional host to the existing hosts.
	 *
	 * @param host The host name.
	 */
	public void addHost(final String host)
	{
		if ((host == null) || (host.trim().length() == 0)){
			return;
		}
		this.getHostList().add(host.trim());
	}

	/**
	 * Set the host name.
	 *
	 * @param host The host name
	 */
	public void setHost(final String host)
	{
		this.host = host;
	}

	/**
	 * Returns the configured value for the given key.
	 */
	public String getValue(final String name)
	{
		return values.get(name);
	}

	/**
	 * Returns the shortPathPattern.
	 * 
	 * @return the shortPathPattern
	 */
	public String getShortPathPattern()
	{
		return shortPathPattern;
	}

	/**
	 * Sets the short path pattern used for domain splitting.
	 * 
	 * @param shortPathPattern the shortPathPattern to set
	 */
	public void setShortPathPattern(final String shortPathPattern)
	{
		this.shortPathPattern = shortPathPattern;
	}

	/**
	 * @return returns an unmodifiable map with definitions about this domain splitting
	 */
	public final Map<String,String> getValues()
	{
		if (values == null)
		{
			values = Collections.emptyMap();
		}
		// Read-only view; changes to the backing map still show through it.
		return Collections.unmodifiableMap(values);
	}

	/**
	 * @return the related Application object of this domain splitting or null if it cannot be found
	 */
	public Application getApplication()
	{
		final String siteName = getValue("domain");
		final String appUrlID = getValue("appurlid");
		// Both the domain and appurlid values are needed to resolve the application.
		if (siteName == null || appUrlID == null)
		{
			return null;
		}
		
		final Domain site = NamingMgr.getManager(DomainMgr.class).getDomainByName(siteName);
		
		if (site != null)
		{
			return NamingMgr.getManager(ApplicationMgr.class).getApplicationByUrlID(site, appUrlID);
		}
		return null;
	}
}
