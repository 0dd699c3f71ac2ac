/*
 * Reads user credential rules from a resource bundle whose keys have the form "domain.rule", and
 * stores each rule either as string preferences of the named domain or, for ParentRuleOwner, as a
 * USER_CREDENTIAL relation between two domains. checkParameters stores and normalizes the single
 * parameter, and prepare then looks up both managers by name before addDomainPreferences walks the
 * bundle. The parameter "-" switches the source to the usercredentialrules file of the cluster
 * configuration, and only in that mode a last-update file is written after all keys are processed.
 */
package com.cyrinor.beehive.core.dbinit.preparer.user;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.RelationDefinition;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * This preparer reads the parameters required for the user lifecycle settings  
 * as input parameters for the dbinit module.
 * These parameters will be set as preferences for domain objects. 
 */
public class UserCredentialPreferencePreparer extends Preparer
{

    /**
     * Stays null until prepare looks it up, so addDomainPreferences and addDomainRelation depend
     * on prepare having run first.
     */
    private DomainMgr domainMgr;

    protected DomainPreferenceMgr domainPreferenceMgr; 
    
    /**
	 * Resource bundle specification for the User life cycle settings informations 
	 * that comes as param for the dbinit module.
	 */
	protected String userCredentialPropertySpec;

	/** File name for usercredentialrules in file system */
	private final static String USERCREDENTIALRULES = "usercredentialrules";
	
	/**
	 * Constructor for UserCredentialPreferencePreparer.
	 */
	public UserCredentialPreferencePreparer()
	{
		super();
	}

	/**
	 * Create all user life cycle preferences defined in the resource bundle
	 * specified by UserCredentialPropertySpec.
	 */
	public boolean prepare()
	{
	    // Both managers are looked up by name on every prepare call; nothing is injected here.
	    domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
	    domainPreferenceMgr = (DomainPreferenceMgr) NamingMgr.getInstance().lookupManager("DomainPreferenceMgr");
	    return addDomainPreferences();
	}

	/**
	 * @return String
	 */
	protected String getUserCredentialPropertySpec()
	{
		return userCredentialPropertySpec;
	}

	/**
	 * Parse the input (resource bundle). For every preference will be created
	 * domain preferences.
	 */
	private boolean addDomainPreferences()
	{
		Domain domain;
		ResourceBundle bundle = null;
		try
		{
		    // The raw parameter is compared, not the converted spec; "-" contains no '/', so
		    // checkParameters leaves it unchanged anyway.
		    if (!"-".equals(this.getParameter(0)))
		    {
		    	bundle = ResourceBundle.getBundle(userCredentialPropertySpec);
		    }
		    else
		    {
		        Logger.debug(this, "Attempt to read " + USERCREDENTIALRULES + ".properties from [IS_HOME]/share/config/cluster");
		        bundle = FileUtils.getClusterConfigResourceBundle(USERCREDENTIALRULES, true);
		        // A missing cluster file means there is nothing to apply and counts as success, so
		        // no last-update file is written either.
		        if(null ==  bundle)
		        {
		            // do nothing
		            return true;
		        }
		    }
		}
		catch (MissingResourceException misEx)
		{
			// A missing named bundle, by contrast, fails the preparer.
			Logger.error(this, "Resource file '{}' not found.", userCredentialPropertySpec);
			return false;
		}

		for (Enumeration<String> en = bundle.getKeys(); en.hasMoreElements(); )
		{
			String rule = null;
			domain = null;

			String key = en.nextElement();

			// Exactly two dot-separated tokens are required, e.g.
			// "MyShop.PasswordExpirationPeriod" gives domain "MyShop" and rule
			// "PasswordExpirationPeriod". A key like "a.b.c" is rejected, so domain names
			// containing dots cannot be used, while "a..b" still counts as two tokens because
			// empty tokens are skipped.
			StringTokenizer keyTokenizer = new StringTokenizer(key, ".");

			if (keyTokenizer.countTokens() != 2)
			{
				Logger.warn(this, "Not correct rule ('{}') specified in resource file '{}'. The preference was ignored.", key, getUserCredentialPropertySpec());
				continue;
			}

			String currentDomain = keyTokenizer.nextToken();
			rule = keyTokenizer.nextToken();
			domain = domainMgr.getDomainByName(currentDomain);

			if (domain == null)
			{
				Logger.warn(this, "Could not find domain with name '{}'. The preference was ignored.", currentDomain);
				continue;
			}

			// The value is trimmed, and an empty value later makes setDomainPreference remove the
			// preference instead of setting it.
			String value = bundle.getString(key).trim();

			if ("PasswordLoginExpression".equals(rule) || "UserLoginExpression".equals(rule))
			{
			    // parse values and set preferences
			    StringTokenizer valueTokenizer = new StringTokenizer(value, ",");
			    String minValue = null;
			    String maxValue = null;
			    String regExpression = null;

			    // The value must be "min,max,regex", e.g. "8,32,[a-z]+" sets the expression
			    // "[a-z]+", the minimum length "8" and the maximum length "32". A regular
			    // expression that itself contains a comma yields more than three tokens, so the
			    // whole rule is rejected.
			    if (valueTokenizer.countTokens() == 3)
			    {
			        minValue = valueTokenizer.nextToken().trim();
			        maxValue = valueTokenizer.nextToken().trim();
			        regExpression = valueTokenizer.nextToken().trim();
					if ("PasswordLoginExpression".equals(rule))
					{
					    setDomainPreference("PasswordLoginExpression", domain, regExpression);
					    setDomainPreference("PasswordLoginMinLength", domain, minValue);
					    setDomainPreference("PasswordLoginMaxLength", domain, maxValue);
					}
					if ("UserLoginExpression".equals(rule))
					{
					    setDomainPreference("UserLoginExpression", domain, regExpression);
					    setDomainPreference("UserLoginMinLength", domain, minValue);
					    setDomainPreference("UserLoginMaxLength", domain, maxValue);
					}
			    }
			    else
			    {
			    	Logger.error(this, "Not enough attributes specified for preference '{}' in resource file '{}'  The preference was ignored.", key, getUserCredentialPropertySpec());
			    }
			    // Skips the remaining rule checks once a login expression rule has been handled or
			    // rejected.
			    continue;
			}

			if ("ParentRuleOwner".equals(rule))
			{
			    // For this rule the value names another domain, which is stored as a relation
			    // rather than as a preference.
			    String relatedDomain = value;

			    // add domain relation
			    addDomainRelation(relatedDomain, domain);
			    // continue with the next rule!
			    continue;
			}

			// These rules match by prefix, so any rule beginning with one of these names is stored
			// under its own full rule name.
			if (rule != null && (rule.startsWith("UserLoginDescription") || rule.startsWith("PasswordLoginDescription")))
			{
			    setDomainPreference(rule, domain, value);
			    continue;
			}
			
			if ("PasswordRepeatPreventionCount".equals(rule))
			{
			    setDomainPreference(rule, domain, value);
			    continue;
			}
			
			if ("PasswordExpirationNotificationPeriod".equals(rule))
			{
			    setDomainPreference(rule, domain, value);
			    continue;
			}
			
			if ("PasswordExpirationPeriod".equals(rule))
			{
			    setDomainPreference(rule, domain, value);
			    continue;
			}
			
			if (rule.startsWith("PasswordRepeatPreventionDescription"))
			{
			    setDomainPreference(rule, domain, value);
			    continue;
			}
			
			if ("PasswordValidators".equals(rule))
			{
			    setDomainPreference(rule, domain, value);
			    continue;
			}
            
            if ("LoginFailureLockoutDuration".equals(rule))
            {
                setDomainPreference(rule, domain, value);
                continue;
            }
            
            if ("LoginFailureLockoutCount".equals(rule))
            {
                setDomainPreference(rule, domain, value);
                continue;
            }
            

			// unknown rule
			Logger.error(this, "Unknown rule ( '{}' ) in resource file '{}'. The preference was ignored.", rule, getUserCredentialPropertySpec());
		}
		
		// Reached only when the loop finishes; per-key problems are logged and skipped rather than
		// returned as failure.
		writeLastUpdateFile(this.getParameter(0), bundle);
		return true;
	}

	/**
	 * @param prefName
	 * @param domain
	 * @param prefValue
	 */
	private void setDomainPreference(String prefName, Domain domain, String prefValue)
	{
	    // A null value leaves the preference untouched, and a blank value deletes it. Both
	    // exception handlers only log, so one bad preference never stops the remaining keys.
	    if(prefValue==null)
	    {
	        return;
	    }
	    if(prefValue.trim().isEmpty())
	    {
		domainPreferenceMgr.removePreference(prefName, domain);
	    }
	    else
	    {
		try
		{
		    domainPreferenceMgr.setStringPreference(prefName, prefValue, domain);
		}
        catch (CreateException createException)
        {
            // A CreateException is logged as a warning and skipped; any other failure is logged as
            // an error below.
            Logger.warn(this, "Skipping preference '{}' setting for domain '{}': {}", prefName, domain.getDisplayName(), createException.getMessage());
        }
	    catch (Exception e)
	    {
		Logger.error(this, "Error when setting preference '{}' for domain '{}'. The preference was ignored.", prefName, domain.getDisplayName());
	    }
	}
    }

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
	 */
	public boolean checkParameters()
	{
		if (getNumberOfParameters() != 1)
		{
			return false;
		}
		userCredentialPropertySpec = getParameter(0);

		// Old-style file paths are turned into bundle names, e.g. "config/user/rules.properties"
		// becomes "config.user.rules". Values without '/' are used unchanged, even if they end in
		// ".properties".
		if (userCredentialPropertySpec.indexOf('/') != -1)
		{
			// Support old style file path parameters and convert them to bundle names
			String old = userCredentialPropertySpec;
			if (userCredentialPropertySpec.endsWith(".properties"))
			{
				userCredentialPropertySpec = userCredentialPropertySpec.substring(0, userCredentialPropertySpec.length() - ".properties".length());
			}
			userCredentialPropertySpec = userCredentialPropertySpec.replace('/', '.');
			Logger.warn(this, "Input parameter '" + old + "' is in old format, " + "using new format '" + userCredentialPropertySpec + "'");
		}

		return true;
	}

	/**
     * This will add a domain relation.
     * @param relatedDomain the name of the related domain, retrieved from user credential rules.
     * @param currentDomain the current domain.
     */
    private void addDomainRelation(String relatedDomain, Domain currentDomain)
    {
	// The relation id is fixed, so every ParentRuleOwner entry writes the same relation type, with
	// the related domain and the current domain passed in that order.
	String relationId = "USER_CREDENTIAL";
	Domain relatedDomainObj = domainMgr.getDomainByName(relatedDomain);

	// Either domain missing, including a bad name in the rule value, only logs an error and
	// ignores the relation.
	if (relatedDomainObj != null && currentDomain != null)
	{
	    RelationDefinition relDef = domainMgr.getRelationDefinition(relationId);
	    if (relDef == null)
	    {
		Logger.error(this, "Error when looking up relation definition specified by relation '{}' in resource file '{}'. The relation was ignored.", relationId, getUserCredentialPropertySpec());
		return;
	    }

	    // Only a relation definition whose cardinalities value is 2 is written, with position 1
	    // passed to setRelatedDomain; any other value is logged and ignored.
	    int cardinalities = relDef.getCardinalities();
	    switch(cardinalities)
	    {
	    case 2:
		try
		{
		    domainMgr.setRelatedDomain(relationId, 1, relatedDomainObj, currentDomain);
		}
		catch (Exception e)
		{
                	// The failure is logged and swallowed, so prepare still reports success.
                	String message = e.getMessage();
			Logger.error(this, "Error when creating relation '{}' in resource file '{}': '{}'.", relationId, getUserCredentialPropertySpec(), message);
		}
		break;
	    default: 
		Logger.error(this, "Invalid cardinalities found for relation definition specified by relation '{}' in resource file '{}'. The relation was ignored.", relationId, getUserCredentialPropertySpec());
		break;
	    }
      	}
      	else
      	{
      	    Logger.error(this, "Error when looking up domains needed by relation '{}' in resource file '{}'. The relation was ignored.", relationId, getUserCredentialPropertySpec());
      	}
    }

    /**
     * Writes the last update file to the cluster configuration.
     * @param parameter
     * @param bundle
     */
    private void writeLastUpdateFile(String parameter, ResourceBundle bundle)
    {
        // Only the cluster-configuration mode writes the last-update file, and it is given the
        // same bundle that was applied.
        if("-".equals(parameter))
        {
            FileUtils.writeClusterConfigLastUpdateFile(USERCREDENTIALRULES, bundle);
        }
    }
}
