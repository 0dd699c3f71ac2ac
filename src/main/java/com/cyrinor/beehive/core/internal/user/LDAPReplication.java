package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.DataSheet;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * This is a very simple LDAP replication implementation. 
 * It supports only string based attributes
 */
public class LDAPReplication
{
	private static final String DATASHEET_PREFIX = "datasheet.";
	private static final String ADDRESS_PREFIX = "address.";
	private static final String CUSTOM_PREFIX = "custom.";
	private String searchBase;
	private String searchKey;

	/**
	 * Null until init succeeds. replicateUser rejects use before that.
	 */
	private InitialDirContext ctx = null;

	public LDAPReplication()
	{
		ctx = null;
	}
	
	/**
	 * Initialize the LDAP session. You must call this function once before you call
	 * {@link #replicateUser(Profile, Map)}
	 * 
	 * @param aLDAPURL       A URL to the LDAP server or a LDAPS URL , e.g. ldap://ldap.example.com:389
	 * @param aAuthDN        The authentication DN, means the DN of the user which is used to replicate. This
	 *                       user must have read access to the directory.
	 * @param aPassword      The password of the user
	 * @param aSearchBase    The search base used to find the user.
	 * @param aSearchKey     The attribute name the login is searched for.
	 * 
	 * @throws NamingException
	 */
	public void init(String aLDAPURL, String aAuthDN, String aPassword, String aSearchBase, String aSearchKey) throws NamingException
	{
		searchBase = aSearchBase;
		searchKey = aSearchKey;
	    Hashtable<String, String> env = new Hashtable<String, String>(5);
	    if (aLDAPURL.toLowerCase().startsWith("ldaps"))
	    {
	    	env.put(Context.SECURITY_PROTOCOL, "ssl");
	    	// SSL is requested via the environment, the URL itself keeps the ldap scheme
	    	aLDAPURL = "ldap://" + aLDAPURL.substring(8, aLDAPURL.length());
	    }
	    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
	    env.put(Context.PROVIDER_URL, aLDAPURL);
	    // A null DN or password is left out of the environment entirely rather than set to null.
	    if (aAuthDN != null)
	    {
		    env.put(Context.SECURITY_PRINCIPAL, aAuthDN);
	    }
	    if (aPassword != null)
	    {
		    env.put(Context.SECURITY_CREDENTIALS, aPassword);
	    }
	    ctx = new InitialDirContext(env);
	}
	
	/**
	 * Replicate all attributes found in aMapping from the LDAP for the given profile
	 * The searchBase and searchKey (set by init) must point to a user object in the
	 * LDAP. This function will update the profile object with the data found in the LDAP
	 * 
	 * @param profile     The profile object to update
	 * @param aMapping    The replication mapping. The mapping must define which attributes
	 *                    should be replicated. Note that the mapping keys can start with
	 *                    a certain prefix. To map a value to an address attribute, the key
	 *                    needs to start with <Code>address.</Code>. Same is for the data-
	 *                    sheet attributes: they must be prefixed by <Code>datasheet.</Code>.
	 *                    The ldap attribute name does not need to be prefixed. 
	 * 
	 * @throws NamingException
	 */
	public void replicateUser(Profile profile, Map<String, String> aMapping) throws NamingException, Exception
	{
		if (ctx == null)
		{
			throw new NamingException("LDAPReplication: LDAPReplication not initialized.");
		}
		DataSheet datasheet = profile.getDataSheet();
		Address address = profile.getAddressBook().getDefaultAddress();
		// Without a default address, one is created and flagged for every address use, so address
		// mappings always have a target. This happens before the search, so a failed search still
		// leaves the new address in place.
		if (address == null)
		{
			ProfileMgr profileMgr = (ProfileMgr) NamingMgr.getInstance().lookupManager("ProfileMgr");
			address = profileMgr.createAddress(profile.getAddressBook(), "Default Address");
			address.setInvoiceToAddress(true);
			address.setShipFromAddress(true);
			address.setShipToAddress(true);
			address.setServiceToAddress(true);
			address.setInstallToAddress(true);
			profile.getAddressBook().setDefaultAddress(address);
		}
		
		// first search the user in LDAP
		NamingEnumeration<SearchResult> en = null;
		String login = profile.getCredentials().getLogin();
		// Subtree scope, no count limit, a 5000 ms time limit, all attributes, no bound objects,
		// and links dereferenced.
		SearchControls ctls = new SearchControls(SearchControls.SUBTREE_SCOPE,
				0, 5000, null, false, true);
		
		// the login is passed as filter argument so that it gets escaped
		en = ctx.search(searchBase, searchKey + "={0}", new Object[] { login }, ctls);
		
		SearchResult sr = null; 
		// Exactly one match is required. Zero or several matches throw NamingException before any
		// mapping is applied.
		if (en.hasMoreElements())
		{
			sr = en.nextElement();
			if (en.hasMoreElements())
			{
				throw new NamingException("LDAPReplication: LDAP search result returned to many results for " + searchKey + "=" + login + ", " + searchBase);
			}
			if (sr != null)
			{
				Attributes attributes = sr.getAttributes();
				
				// now check the mapping and update the profile
				for (Iterator<String> it = aMapping.keySet().iterator(); it.hasNext(); )
				{
					String key = it.next();
					String value = aMapping.get(key);
					// A mapping key names the profile target with its prefix. The mapping value
					// names the LDAP attribute. Entries with a null key or an empty value are
					// skipped.
					if (key != null && value != null && value.length() != 0)
					{
						// first strip prefix
						String name = null;
						if (key.startsWith(ADDRESS_PREFIX))
						{
							name = key.substring(ADDRESS_PREFIX.length());
						}
						else if (key.startsWith(DATASHEET_PREFIX))
						{
							name = key.substring(DATASHEET_PREFIX.length());
						}
						else if (key.startsWith(CUSTOM_PREFIX))
						{
							name = key.substring(CUSTOM_PREFIX.length());
						} 
						else
						{
							// keys with other prefixes are not replicated
							continue;
						}
						// now read the value from LDAP attributes
						Attribute attr = attributes.get(value.trim());
						// An LDAP attribute absent for this user leaves the profile value
						// unchanged.
						if (attr != null)
						{
							// Only the first value of a multi-valued attribute is taken. The cast
							// fails for non-String values.
							value = (String) attr.get();
							Logger.debug(this, "LDAPReplication: mapping {} [{}] {}", key, name, value);
							// set value at profile
							if (key.startsWith(ADDRESS_PREFIX))
							{
								// set value at address
								updateAttribute(address, name, value);
							}
							else if (key.startsWith(DATASHEET_PREFIX))
							{
								// set value at datasheet attribute
								updateAttribute(datasheet, name, value);
							}
							else
							{
								// set value at datasheet entry as custom attribute
								datasheet.putString(name, value);
							}
						}
					}
				}
			}
			else
			{
				throw new NamingException("LDAPReplication: LDAP search result returned but is null for " + searchKey + "=" + login + ", " + searchBase);
			}
		}
		else
		{
			throw new NamingException("LDAPReplication: LDAP search result returned to no results for " + searchKey + "=" + login + ", " + searchBase);
		}

	}
	
	/**
	 * Calls set<Name>(String) by reflection, so "city" calls setCity. A missing setter is only
	 * logged. Exceptions raised by the setter itself propagate to the caller.
	 */
	private void updateAttribute(Object anObject, String name, String value)
	throws Exception
	{
		Class<?> clazz = anObject.getClass();
		String methodName = "set" + firstToUpper(name);
		Method method = null; 
		try 
		{
			// only a setter taking a String is looked up, the value is passed unchanged
			method = clazz.getMethod(methodName, value.getClass());
			method.invoke(anObject, value);
		}
		catch (NoSuchMethodException e) 
		{
			Logger.error(this, "LDAPReplication: attribute doesn't exist {} - check your LDAP attribute mappings - maybe it is an uper/lower case problem only", name);
		}
	}
	
	/**
	 * Only names longer than one character are capitalised, so "x" stays "x" and produces setx.
	 * Null is returned unchanged.
	 */
	private String firstToUpper(String value)
	{
		String result = value;
		if (value != null)
		{
			if (value.length() > 1)
			{
				result = Character.toUpperCase(value.charAt(0)) + value.substring(1);
			}
		}
		return result;
	}
	
	/**
	 * The directory context is closed only when this object is finalized. Close failures are
	 * logged, not rethrown.
	 */
	@Override
	protected void finalize() throws Throwable 
	{
		if (ctx != null)
		{
			try
			{
				ctx.close();
			}
			catch(Throwable e)
			{
				Logger.warn(this, "Can't close LDAPReplication directory context.", e);
			}
		}
		super.finalize();
	}
}
