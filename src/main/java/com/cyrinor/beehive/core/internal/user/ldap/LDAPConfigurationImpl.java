package com.cyrinor.beehive.core.internal.user.ldap;

import com.cyrinor.beehive.core.capi.search.ldap.LDAPConfiguration;
import com.cyrinor.beehive.foundation.util.FormattedProperties;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * This class holds the configuration of a LDAP server.
 *
 */
@SuppressWarnings("all")
public class LDAPConfigurationImpl implements LDAPConfiguration
{

	/**
	 * defaults and mapping stay null until load or the matching setter runs, so their getters can
	 * return null.
	 */
	private HashMap<String, String> defaults = null;
	private String fileName = null;
	private HashMap<String, String> mapping = null;
	private FormattedProperties props = null;

	/** LDAP config key, host name. */
	public static final String KEY_HOST = "ldap.host";

	/** LDAP config key, port. */
	public static final String KEY_PORT = "ldap.port";

	/** LDAP config key, bind DN. */
	public static final String KEY_BINDDN = "ldap.bindDN";

	/** LDAP config key. authentication dn. */
	public static final String KEY_AUTHDN = "ldap.authDN";

	/** LDAP config key. authentication password. */
	public static final String KEY_AUTHPASSWORD = "ldap.authPassword";

	/** LDAP config key. search base dn. */
	public static final String KEY_SEARCHBASEDN = "ldap.searchBase";

	/**
	 * Constructs a new instance of this class without file name.
	 */
	public LDAPConfigurationImpl()
	{
		// Without a file name, load and store return without doing anything.
		props = new FormattedProperties();
	}

	/**
	 * Constructs a new instance of this class with a file name.
	 *
	 * @param aFileName	The properties file the LDAP configuration is saved
	 * 					to and loaded from.
	 */
	public LDAPConfigurationImpl(String aFileName)
	{
		props = new FormattedProperties();
		this.fileName = aFileName;
	}

	@Override
	public String getAuthDN()
	{
		return this.props.getProperty(KEY_AUTHDN);
	}

	@Override
	public String getAuthPassword()
	{
		return this.props.getProperty(KEY_AUTHPASSWORD);
	}
	
	@Override
	public String getBindDN()
	{
		return this.props.getProperty(KEY_BINDDN);
	}

	@Override
	public HashMap<String, String> getDefaults()
	{
		return this.defaults;
	}

	@Override
	public String getHostName()
	{
		return this.props.getProperty(KEY_HOST);
	}

	@Override
	public HashMap<String, String> getMapping()
	{
		return this.mapping;
	}

	@Override
	public String getPort()
	{
		return this.props.getProperty(KEY_PORT);
	}

	@Override
	public String getSearchBaseDN()
	{
		return this.props.getProperty(KEY_SEARCHBASEDN);
	}

	/**
	 * Initializes all this objects attributes
	 * from the properties file representing this object.
	 *
	 * @throws IOException
	 * 								Whenever an I/O-error occurs
	 */
	public synchronized void load() throws IOException
	{
		Enumeration<?> keyEnum = null;
		FileInputStream inputStream = null;
		String key = null;
		String value = null;

		if (this.fileName == null)
		{
			return;
		}

		// The properties are replaced, so values set through setters before load are lost even
		// when the file lacks those keys.
		this.props = new FormattedProperties();
		inputStream = new FileInputStream(this.fileName);

		this.props.load(inputStream);
		inputStream.close();

		// Both maps are rebuilt on each load, so only entries found in the file survive.
		this.defaults = new HashMap<String, String>();
		this.mapping = new HashMap<String, String>();

		keyEnum = this.props.keys();
		while (keyEnum.hasMoreElements())
		{
			key = (String) keyEnum.nextElement();
			value = this.props.getProperty(key);

			// Only keys with one of the five mapping prefixes and a non-blank value are mapped,
			// under their full key. A key starting with default. never matches here.
			if ((key.startsWith(LDAPNames.PREFIX_ADDRESS) || key.startsWith(LDAPNames.PREFIX_CREDENTIALS) || key.startsWith(LDAPNames.PREFIX_CUSTOM) || key.startsWith(LDAPNames.PREFIX_DATASHEET) || key.startsWith(LDAPNames.PREFIX_USERGROUP)) && value != null && value.trim().length() > 0)
			{
				this.mapping.put(key, value);
			}

			if (key.startsWith(LDAPNames.PREFIX_DEFAULT))
			{
				// The default. prefix is stripped before the check. For example,
				// default.address.city becomes the defaults key address.city.
				key = key.substring(LDAPNames.PREFIX_DEFAULT.length(), key.length());

				if ((key.startsWith(LDAPNames.PREFIX_ADDRESS) || key.startsWith(LDAPNames.PREFIX_CREDENTIALS) || key.startsWith(LDAPNames.PREFIX_CUSTOM) || key.startsWith(LDAPNames.PREFIX_DATASHEET) || key.startsWith(LDAPNames.PREFIX_USERGROUP)) && value != null && value.trim().length() > 0)
				{
					this.defaults.put(key, value);
				}
			}

		}
	}

	public void setAuthDN(String anAuthDN)
	{
		this.props.setProperty(KEY_AUTHDN, anAuthDN);
	}

	public void setAuthPassword(String anAuthPassword)
	{
		this.props.setProperty(KEY_AUTHPASSWORD, anAuthPassword);
	}
	
	public void setBindDN(String aBindDN)
	{
		this.props.setProperty(KEY_BINDDN, aBindDN);
	}

	public void setDefaults(HashMap<String, String> aMapping)
	{
		this.defaults = aMapping;

		// Each entry is written to the properties as default. plus its key, so after store and
		// load it comes back through the stripping step. Older default. keys not in the new map
		// remain in the properties.
		aMapping.entrySet().forEach(e -> this.props.put(LDAPNames.PREFIX_DEFAULT + e.getKey(), e.getValue()));
	}


	public void setHostName(String aHostName)
	{
		this.props.setProperty(KEY_HOST, aHostName);
	}

	public void setMapping(HashMap<String, String> aMapping)
	{
		this.mapping = aMapping;

		// Entries are written under their own keys. Keys without a mapping prefix are stored but
		// not read back into mapping by load.
		aMapping.entrySet().forEach(e -> this.props.put(e.getKey(), e.getValue()));
	}

	public void setPort(String aPort)
	{
		this.props.setProperty(KEY_PORT, aPort);
	}

	public void setSearchBaseDN(String aSearchBaseDN)
	{
		this.props.setProperty(KEY_SEARCHBASEDN, aSearchBaseDN);
	}

	/**
	 * Takes all this objects attributes and writes them to a properties file.
	 *
	 * @throws IOException
	 * 								Whenever an I/O-error occurs
	 */
	public synchronized void store() throws IOException
	{
		FileOutputStream outputStream = null;

		if (this.fileName == null)
		{
			return;
		}

		outputStream = new FileOutputStream(this.fileName);
		this.props.store(outputStream, null);
		outputStream.close();
	}

	@Override
	public String toString()
	{
		StringBuffer result = null;

		result = new StringBuffer();
		// The auth password is not included in this text.
		result.append("Host:         '" + getHostName() + "'\n");
		result.append("Port:         '" + getPort() + "'\n");
		result.append("AuthDN:       '" + getAuthDN() + "'\n");
		result.append("BindDN:       '" + getBindDN() + "'\n");
		result.append("SearchBaseDN: '" + getSearchBaseDN() + "'\n");

		return result.toString();
	}
}
