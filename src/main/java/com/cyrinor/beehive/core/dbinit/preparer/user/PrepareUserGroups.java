package com.cyrinor.beehive.core.dbinit.preparer.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.inject.Inject;

/**
 * This preparer reads the parameters "user.userGroupProperties" and "user.userGroupInformationProperties", which are
 * given as input parameter to the dbinit module.
 */
public class PrepareUserGroups extends Preparer
{
    @Inject
    private UserGroupMgr userGroupMgr;
    
    @Inject
    private DomainMgr domainMgr;
    
    @Inject
    protected LocaleMgr localeMgr;

    /**
	 * Resource bundle specification for the User groups information
	 * that comes as param for the dbinit module.
	 */
	protected String userGroupsPropertySpec;

	/**
	 * Resource bundle specification for the user group localized informations 
	 * that comes as param for the dbinit module.
	 */
	protected String userGroupInformationsPropertySpec;

	/**
	 * Constructor for PrepareUserGroups
	 */
	public PrepareUserGroups()
	{
		super();
	}

	/**
	 * Create all user groups and their localizations defined in the resource bundle
	 * specified by userGroupsPropertiesSpec and userGroupInformationsPropertySpec.
	 */
	public boolean prepare()
	{
		// Any exception from group creation or localization aborts the preparer and reports
		// failure. A missing groups bundle does not throw, so localizations still run.
		try
		{
			createUserGroups();
			
			// Localizations run only after all groups exist, once per locale, because
			// createUserGroupInformations only looks groups up and never creates them.
			Iterator locales = localeMgr.createLocaleIterator();
			while (locales.hasNext())
			{
				createUserGroupInformations((LocaleInformation)locales.next());
			}
			
		}
		catch (Exception ex)
		{
			Logger.log(LogScope.ERROR,"core",this,"ISH-CORE-1584",ex);
			return false;
		}
		return true;
	}
	
	/**
	 * @return the userGroupsPropertySpec
	 */
	protected String getUserGroupsPropertySpec()
	{
		return userGroupsPropertySpec;
	}
	
	/**
	 * @return the userGroupInformationsPropertySpec
	 */
	protected String getUserGroupInformationsPropertySpec()
	{
		return userGroupInformationsPropertySpec;
	}

	/**
	 * Create all user groups defined in the resource bundle specified
	 * by userGroupsPropertiesSpec and assign their parent user groups.
	 *
	 * @throws Exception
	 */
	private void createUserGroups() throws Exception
	{
		ResourceBundle bundle;
		UserGroup userGroup;
		String key;
		String userGroupID;
		String domainName;
		String typeCodeStr;

		// the user group is the key to the table.
		// the string of parent user groups is the value to the table.
		Hashtable parentAssignments = new Hashtable();
		Enumeration en;
		Domain domain;
		bundle = null;
		try
		{
			bundle = ResourceBundle.getBundle(getUserGroupsPropertySpec());
		}
		catch (MissingResourceException misEx)
		{
			// A missing bundle ends group creation without an exception, so prepare still returns
			// true.
			Logger.log(LogScope.ERROR,"core",this,"ISH-CORE-1330","Resource file " + getUserGroupsPropertySpec() + " not found.");
			return;
		}

		// create all user groups
		boolean fixFlag;
		en = bundle.getKeys();
		while (en.hasMoreElements())
		{
			key = (String) en.nextElement();
			// Delimiters come back as tokens so getNextToken can tell an empty field from a filled
			// one. For example, "Admins;Ops;;5" gives id Admins, domain Ops, no fix flag and type
			// code 5.
			StringTokenizer tokenizer = new StringTokenizer(key,";",true);
			// first token is the user group ID
			userGroupID = getNextToken(tokenizer);
			// second is the domain name
			domainName = getNextToken(tokenizer);
			// third can be 'fix' or is null
			fixFlag = "fix".equalsIgnoreCase(getNextToken(tokenizer));
			// fourth might be the TypeCode of an usergroup definition 
			typeCodeStr = getNextToken(tokenizer);
			// no domain defined for this user group
			if (domainName == null)
			{
				Logger.log(LogScope.ERROR,"core",this,"ISH-CORE-1585",userGroupID);
				continue;
			}
			
			// get the user group or create it
			userGroup = getUserGroup(userGroupID,domainName);
			if (userGroup == null)
			{
				// no user group found, create it
				domain = domainMgr.getDomainByName(domainName);
				// if no domain can be determined don't go 
				// on with this user group.
				if (domain == null)
				{
					continue;
				}
				userGroup = userGroupMgr.createUserGroup(userGroupID,domain);
			}
			// The flag is written on every run, so an existing group also takes the value from the
			// bundle.
			userGroup.setFix(fixFlag);
			// set the TypeCode divers to this user group
			if (typeCodeStr != null)
			{
				try
				{
					int typeCode = Integer.parseInt(typeCodeStr);
					userGroup.setTypeCode(typeCode);	
				}
				catch(NumberFormatException e)
				{
					// An unparseable type code is only logged, and the group keeps its current
					// type code.
					Logger.log(LogScope.ERROR,"core",this,"ISH-CORE-2365", userGroupID);
				}
			}
			
			String parentStr = bundle.getString(key);
			// may not be empty
			if (parentStr.length() > 0)
			{
				// to assign the parents later.
				parentAssignments.put(userGroup,parentStr);		
			}
		}
		// assign parents to user groups
		en = parentAssignments.keys();
		while(en.hasMoreElements())
		{
			// fetch user group from key
			userGroup = (UserGroup)en.nextElement();
			// get parent string from value
			String parentStr = (String)parentAssignments.get(userGroup);
			userGroupID = userGroup.getID();
			// tokenize parent string
			StringTokenizer parentsTokenizer = new StringTokenizer(parentStr,";",true);
			
			while(parentsTokenizer.hasMoreTokens())
			{
				String parentID = getNextToken(parentsTokenizer);
				String parentDomainName = getNextToken(parentsTokenizer);
				// check the user group parent exists
				UserGroup parent = getUserGroup(parentID,parentDomainName);
				if (parent == null)
				{
					// not found!
					Logger.log(LogScope.ERROR,"core",this,"ISH-CORE-1589",parentID,parentDomainName);
				}
				else if (userGroupMgr.isLoopUserGroupAssignment(userGroup, parent))
				{
					Logger.log(LogScope.WARN,"core",this,"ISH-CORE-1757",parentID,userGroupID,parentDomainName);
				}
				else
				{
					// add parent to user group
					userGroupMgr.addUserGroupToUserGroup(userGroup,parent);
				}
			}
		}
	}
	
	/**
	 * If a user group can be found, the user group object is returned.

	 * @param groupName name of the user group
	 * @param domainName name of the domain in which the user group
	 *		is stored in
	 * @return user group object, if found
	 */
	private UserGroup getUserGroup(String groupName, String domainName) throws SystemException
	{
		// A null id or domain, e.g. from an empty key field, gives null without any lookup.
		if ((groupName == null) || (domainName == null))
		{
			Logger.log(LogScope.ERROR,"core",this,"ISH-CORE-1790",groupName);
			return null;
		}

		// try to find domain
		Domain domain = domainMgr.getDomainByName(domainName);
		if (domain == null)
		{
			Logger.log(LogScope.ERROR,"core",this,"ISH-CORE-1586",domainName);
			return null;
		}

		return userGroupMgr.getUserGroup(groupName, domain);
	}

	/**
	 * Create user group names and descriptions for the 
	 * given locale.
	 */
	protected void createUserGroupInformations(LocaleInformation locale) throws Exception
	{
		String key;
		String value;
		UserGroup userGroup;
		String userGroupID;
		String domainName;	
		
		// A locale without a bundle is skipped without error.
		ResourceBundle bundle = getResourceBundle(getUserGroupInformationsPropertySpec(),locale.getJavaLocale());
		if (bundle == null)
		{
			return;
		}

		Enumeration en = bundle.getKeys();
		while (en.hasMoreElements())
		{
			key = (String) en.nextElement();
			StringTokenizer tokenizer = new StringTokenizer(key,";",true);
			// first token is the user group ID
			userGroupID = getNextToken(tokenizer);
			// second is the domain name
			domainName = getNextToken(tokenizer);
			// fetch user group
			userGroup = getUserGroup(userGroupID,domainName);
			if (userGroup == null)
			{
				Logger.log(LogScope.ERROR,"core",this,"ISH-CORE-1593",userGroupID);
				continue;
			}
			else
			{
				value = bundle.getString(key);
				// parse value
				StringTokenizer valueTokenizer = new StringTokenizer(value,";",true);
				String displayName = getNextToken(valueTokenizer);
				String description = getNextToken(valueTokenizer);
				// Missing fields fall back to "N/A"; for example, the value "Admins" gets the
				// description "N/A".
				if (displayName == null)
				{
					displayName = "N/A";
				}
				if (description == null)
				{
					description = "N/A";
				}
				userGroup.setName(displayName,locale);
				userGroup.setDescription(description,locale);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
	 */
	public boolean checkParameters()
	{
		// Exactly two parameters are accepted: index 0 is the groups bundle and index 1 the
		// localization bundle.
		if (! (getNumberOfParameters() == 2))
		{
			return false;
		}
		this.userGroupsPropertySpec = getParameter(0);
		this.userGroupInformationsPropertySpec = getParameter(1);
		return true;
	}

	/**
	 * Returns the next token within the given tokenizer. If the next
	 * token is a separator (';'), null is returned. Otherwise the
	 * separator following the returned token is skipped.
	 * This method is used to read tokens from a config string 
	 * separated by a ';' but allows to have possible null values.
	 * Example:
	 * (1 ; ; 2) -> (1;null;2)
	 * 
	 * @param tokenizer
	 */
	private String getNextToken(StringTokenizer tokenizer)
	{
		if (! tokenizer.hasMoreElements())
		{
			return null;
		}
		// A ';' here means the field is empty. Only that one separator is consumed, so the next
		// call starts at the following field.
		String string = tokenizer.nextToken();
		if (string.equals(";"))
		{
			return null;
		}
		// Skips the separator after a filled field; at the end of the input there is none to skip.
		if (tokenizer.hasMoreElements())
		{
			tokenizer.nextToken();
		}
		return string;
	}
}
