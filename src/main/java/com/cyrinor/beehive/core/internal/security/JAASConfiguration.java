/*
 * Supplies JAAS login module entries per domain: the name given to getAppConfigurationEntry is
 * used as a domain UUID, and that domain's "JAASConfiguration" preference text is parsed into
 * entries. On any failure (a null or "TCM" name, unknown domain, missing preference, parse error
 * or other exception), it asks the parent configuration if one is set and returns its non-null
 * result; otherwise it returns a single REQUIRED JAASLoginModule entry with no options. The parser
 * keeps its tokenizer and lookahead in instance fields shared by parseConfiguration, match, peek
 * and nextToken, so parsing runs inside a block synchronized on this object.
 */
package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.Preference;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

public class JAASConfiguration extends Configuration
{
	
	/* login configuration Tokenizer & Tokens */
	private StreamTokenizer st;
	/**
	 * Type of the next unconsumed token; valid only during a parseConfiguration call, where match
	 * and peek read it and match advances it.
	 */
	private int lookahead;
	
	/**
	 * Null means no fallback; refresh and the error path both skip it.
	 */
	private Configuration parentConfiguration = null;

	/**
	 * Constructor to use when no parent configuration is set.
	 */
	public JAASConfiguration()
	{
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param parentConfig The (optional) parent configuration for this configuration.
	 * It is used as a fallback when no configuration entries can be determined from the
	 * "JAASConfiguration" preference of the domain.
	 */
	public JAASConfiguration(Configuration parentConfig)
	{
		super();
		
		parentConfiguration = parentConfig; 
	}
	

	@Override
	public AppConfigurationEntry[] getAppConfigurationEntry(String aDomainUUID)
	{
		AppConfigurationEntry[] entries = null;
		boolean error = false;
		// A null name or this value (case ignored) skips the domain lookup and leaves domain null,
		// which sends the method down the error path.
		String ignoreDomainUUID = "TCM";
		Domain domain = null;
		
		try {
	        
            DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
            DomainPreferenceMgr domainPreferenceMgr = (DomainPreferenceMgr) NamingMgr.getInstance().lookupManager("DomainPreferenceMgr");
	        
            if ( (aDomainUUID != null) && (!aDomainUUID.equalsIgnoreCase(ignoreDomainUUID)) )  {
                domain = domainMgr.getDomainByUUID(aDomainUUID);
            } else {
                Logger.warn(this,"JAASConfiguration: No database preference lookup triggered for domainID '{}'.",ignoreDomainUUID);
            }
            
            
            // An unknown UUID gives a null domain and is handled like a skipped lookup.
            if (domain == null) {
                error = true;
            } else {
            
                Preference preference = domainPreferenceMgr.getPreference("JAASConfiguration", domain);
                if (preference != null)
                {
                    String configuration = preference.getStringValue();
                    // parsing is not thread safe, therefore synchronized that login module is not
                    // misconfigured due to multi threaded parsing
                    synchronized (this)
                    {
                        // An empty or comment-only preference parses to an empty array, not an
                        // error, so an empty array is returned and no fallback is used.
                        entries = parseConfiguration(configuration);
                    }
                }
                else
                {
                    Logger.error(this, "JAASConfiguration: Could not find JAASConfguration for Domain {}", domain.getDomainName());
                    error = true;
                }
            }
		
	
		} catch (SystemException ex) {
            Logger.error(this, "JAASConfiguration: could not determine JAAS configuration");
            error = true;
        } catch (IOException ex) {
            Logger.error(this, "JAASConfiguration: incorrect JAAS configuration: ", ex);
            error = true;
        } catch (Exception ex) {
            Logger.error(this, "JAASConfiguration: unexpected problem with JAAS configuration: ", ex);
            error = true;
        }
		
		// Fallback order: the parent configuration first, then the hardcoded entry.
		if(error) {
			  
			// Use parent configuration as a fallback when set.
			if (parentConfiguration != null) {
				Logger.debug(this,"JAASConfiguration: Using parent configuration for configuration entry lookup.");
				// Queried with the same name; only a null result falls through, so an empty array
				// from the parent is returned as it is.
				entries = parentConfiguration.getAppConfigurationEntry(aDomainUUID);
				if (entries != null) return entries;
			}

			// If parent configuration is also not set or does not contain configuration entries 
			// then end up with a hardcoded default configuration.
			HashMap<String, String> options = new HashMap<String, String>();
			Logger.error(this,"JAASConfiguration: returning hardcoded default configuration \"com.cyrinor.beehive.core.internal.security.JAASLoginModule required;\" for configuration entry: {}", aDomainUUID);
			return new AppConfigurationEntry[] {  new AppConfigurationEntry(
			                JAASLoginModule.class.getName(),
			                AppConfigurationEntry.LoginModuleControlFlag.REQUIRED,
			                options)};
		}
		
		return entries;
	}
	
	
	/**
	 * 
	 * Refresh the login module. Calls refresh on a set parent configuration.
	 * 
	 */
	@Override
	public void refresh() {
		// No parsed result is cached here, because each lookup reads and parses the preference
		// again, so only the parent has anything to refresh.
		if (parentConfiguration != null) {
			parentConfiguration.refresh();
		}
	}
	
	/**
	 * Retrieval of the possibly set parent configuration
	 * 
	 * @return The configuration that should be used as a fallback when this configuration cannot be used.
	 */
	public Configuration getParentConfiguration() {
		return parentConfiguration;
	}

	/**
	 * JAAS Configuration Parser
	 */
	private AppConfigurationEntry[] parseConfiguration(String aConfiguration) throws IOException {
		// Grammar per entry: module class, control flag, any number of key = value options, then
		// ';'. For example, com.x.Mod required debug="true"; gives module "com.x.Mod", REQUIRED
		// and {debug=true}. Dots stay inside word tokens, but an unquoted number becomes a numeric
		// token that match rejects, so numeric values must be quoted.
		List<AppConfigurationEntry> linkedlist = new LinkedList<AppConfigurationEntry> ();
		st = new StreamTokenizer(new StringReader(aConfiguration));
		st.quoteChar('"');
		st.lowerCaseMode(false);
		st.slashSlashComments(true);
		st.slashStarComments(true);
		// End-of-line tokens are produced but nextToken discards them, so an entry may span
		// several lines.
		st.eolIsSignificant(true);
		// Primes the lookahead; -1 (end of input) before the loop yields an empty array.
		lookahead = nextToken();
		while (lookahead != -1) {
			String modulename = match("module class name");
			String controlflag = match("control flag");
			AppConfigurationEntry.LoginModuleControlFlag loginmodulecontrolflag;
			// Flags are matched ignoring case; any other word throws IOException, which
			// getAppConfigurationEntry turns into the fallback path.
			if (controlflag.equalsIgnoreCase("REQUIRED")) {
				loginmodulecontrolflag = AppConfigurationEntry.LoginModuleControlFlag.REQUIRED;
			} else if (controlflag.equalsIgnoreCase("REQUISITE")) {
				loginmodulecontrolflag = AppConfigurationEntry.LoginModuleControlFlag.REQUISITE;
			} else if (controlflag.equalsIgnoreCase("SUFFICIENT")) {
				loginmodulecontrolflag = AppConfigurationEntry.LoginModuleControlFlag.SUFFICIENT;
			} else if (controlflag.equalsIgnoreCase("OPTIONAL")) {
				loginmodulecontrolflag = AppConfigurationEntry.LoginModuleControlFlag.OPTIONAL;
			} else {
				throw new IOException("Configuration Error: Invalid control flag, " + controlflag);
			}
			HashMap<String, String> hashmap = new HashMap<String, String>();
			// If the input ends before ';', the next match("optionkey") throws "read end of file".
			while (!peek(";")) {
				String key = match("optionkey");
				match("=");
				String value = match("optionvalue");
				hashmap.put(key, value);
			}
			// Consumes the ';' directly instead of through match, which would also accept it.
			lookahead = nextToken();
			AppConfigurationEntry appconfigurationentry = new AppConfigurationEntry(modulename, loginmodulecontrolflag, hashmap);
			linkedlist.add(appconfigurationentry);
		}
		// List order is kept, so the modules stack in the order they were written.
		return linkedlist.toArray(new AppConfigurationEntry[0]);
	}

	/**
	 * JAAS Configuration Parser (helper)
	 */
	private String match(String s) throws IOException {
		String return_string = null;
		// Words and quoted strings, which get type '"' through quoteChar, both carry their text in
		// st.sval; only the four word-like expectations accept them. Punctuation expectations
		// consume the character and return null.
		switch (lookahead) {
		case StreamTokenizer.TT_EOF: /* -1 */
			throw new IOException("Configuration Error: Expected " + s + ", read end of file");

		case '"': /* 34 */
		case StreamTokenizer.TT_WORD: /* -3 */
			if (s.equalsIgnoreCase("module class name") || s.equalsIgnoreCase("control flag") || s.equalsIgnoreCase("optionkey") || s.equalsIgnoreCase("optionvalue")) {
				return_string = st.sval;
				lookahead = nextToken();
			} else {
				throw new IOException("Configuration Error: expected '" + s + "', found '" + st.sval + "'");
			}
			break;

		case '=': /* 61 */
			if (s.equalsIgnoreCase("=")) {
				lookahead = nextToken();
			} else {
				throw new IOException("Configuration Error: expected '" + s + "', found '" + st.sval + "'");
			}
			break;

		case '{': /* 123 */
			if (s.equalsIgnoreCase("{")) {
				lookahead = nextToken();
			} else {
				throw new IOException("Configuration Error: expected '" + s + "', found '" + st.sval + "'");
			}
			break;

		case '}': /* 125 */
			if (s.equalsIgnoreCase("}")) {
				lookahead = nextToken();
			} else {
				throw new IOException("Configuration Error: expected '" + s + "', found '" + st.sval + "'");
			}
			break;

		case ';': /* 59 */
			if (s.equalsIgnoreCase(";")) {
				lookahead = nextToken();
			} else {
				throw new IOException("Configuration Error: expected '" + s + "', found '" + st.sval + "'");
			}
			break;

		default:
			throw new IOException("Configuration Error: expected '" + s + "', found '" + st.sval + "'");
		}
		return return_string;
	}

	/**
	 * JAAS Configuration Parser (helper)
	 */
	private boolean peek(String s) {
		// Tests the current token without consuming it; the result is true only when the token's
		// character equals s.
		boolean flag = false;
		// each case falls through to the next one when its token does not match
		switch (lookahead) {
		case ',': /* 44 */
			if (s.equalsIgnoreCase(",")) {
				flag = true;
				break;
			}

		case ';': /* 59 */
			if (s.equalsIgnoreCase(";")) {
				flag = true;
				break;
			}

		case '{': /* 123 */
			if (s.equalsIgnoreCase("{")) {
				flag = true;
				break;
			}

		case '}': /* 125 */
			if (s.equalsIgnoreCase("}")) {
				flag = true;
			}
			break;

		default:
			break;
		}
		return flag;
	}
	
	
	/**
	 * JAAS Configuration Parser (helper)
	 */
	private int nextToken() throws IOException {
		int i;
		// Skips line ends and returns the first other token type, or -1 at end of input.
		for (i = st.nextToken(); i == StreamTokenizer.TT_EOL; i = st.nextToken()) {}
		return i;
	}
	
}
