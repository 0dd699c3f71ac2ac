package com.cyrinor.beehive.core.dbinit.preparer.user;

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
import java.util.Vector;

import javax.inject.Inject;

/**
 * This preparer reads the parameters "user.userGroupProperties"
 * and "user.userGroupInformationProperties" which are
 * given as input parameter to the dbinit module.
 */
public class PrepareUserGroups2 extends Preparer
{
    
    @Inject
    private UserGroupMgr userGroupMgr;
    
    @Inject
    private DomainMgr domainMgr;
    
    @Inject
    private LocaleMgr localeMgr;
    
    /**
	 * Resource bundle specification for the User groups information
	 * that comes as param for the dbinit module.
	 */
	protected String userGroupsPropertySpec;

	/**
	 * Resource bundle specification for the user group informations 
	 * that comes as param for the dbinit module.
	 */
	protected String userGroupInformationsPropertySpec;

	/**
	 * Constructor for PrepareUserGroups2
	 */
	public PrepareUserGroups2()
	{
		super();
	}

	/**
	 * Creates all user groups and their localizations defined in the resource bundle
	 * specified by userGroupsPropertiesSpec and userGroupInformationsPropertySpec.
	 */
	public boolean prepare()
	{
		// Any exception from group creation or localization makes prepare report failure.
		// Localizations run only after all groups have been created.
		try
		{
			createUserGroups();
			
			Iterator<LocaleInformation> locales = localeMgr.createLocaleIterator();
			while (locales.hasNext())
			{
				createUserGroupInformations(locales.next());
			}
		}
		catch (Exception ex)
		{
			Logger.error(this, "Failed while prepare.", ex);
			return false;
		}
		return true;
	}

	/**
	 * @return String
	 */
	protected String getUserGroupsPropertySpec()
	{
	    return userGroupsPropertySpec;
	}
	
	
	/**
	 * @return String
	 */
	protected String getUserGroupInformationsPropertySpec()
	{
		return userGroupInformationsPropertySpec;
	}

	/**
	 * Creates all user groups defined in the resource bundle specified
	 * by userGroupsPropertiesSpec and assigns their parent user groups.
	 *
	 * @throws Exception
	 */
	private void createUserGroups() throws Exception
	{
		ResourceBundle bundle;
		UserGroup userGroup;
		String key;
		Enumeration en;
		Domain domain;

		// the user group is the key to the table.
		// a list of parent tupels (id, domain) is the value to the table.
		Hashtable parentAssignments = new Hashtable();

		bundle = null;
		try
		{
			bundle = ResourceBundle.getBundle(getUserGroupsPropertySpec());
		}
		catch (MissingResourceException misEx)
		{
			Logger
				.log(
					LogScope.ERROR,
					"core",
					this,
					"core.StdInfo1",
					"Resource file " + getUserGroupsPropertySpec() + " not found.");
			return;
		}

		// create all user groups
		en = bundle.getKeys();
		while (en.hasMoreElements())
		{

			domain = null;
			userGroup = null;
			String id = null;
			String domainID = null;
			String fix = null;
			key = (String) en.nextElement();

			// Without returned delimiters, empty fields vanish: "G;;D" has two tokens. Fields
			// therefore cannot be left empty, and later fields shift forward.
			StringTokenizer tokenizer = new StringTokenizer(key, ";");
			int numberOfTokens = tokenizer.countTokens();

			// Fewer than two tokens means no id or domain, so the key is skipped. With exactly two
			// tokens, "N/A" marks the group as not fix, and tokens after the third are ignored.
			switch (numberOfTokens)
			{
				case 0 :
				case 1 :
					Logger.log(LogScope.ERROR,"core",this,"core.StdInfo1","Two few paramters specified: " + key);
					continue;
				case 2 :
					id = tokenizer.nextToken();
					domainID = tokenizer.nextToken();
					fix = "N/A";
					break;
				case 3 :
					id = tokenizer.nextToken();
					domainID = tokenizer.nextToken();
					fix = tokenizer.nextToken();
					break;
				default :
					id = tokenizer.nextToken();
					domainID = tokenizer.nextToken();
					fix = tokenizer.nextToken();
					break;
			}

			domain = domainMgr.getDomainByName(domainID);

			//if no domain can be determined don't go on with this user group.
			if (domain == null)
			{
				Logger.log(LogScope.ERROR,"core",this,"core.StdInfo1","Could not find domain " + domainID);
				continue;
			}

			userGroup = userGroupMgr.getUserGroup(id, domain);
			if (userGroup == null)
			{
				// The fix flag is set only on newly created groups; an existing group keeps its
				// flag.
				userGroup = userGroupMgr.createUserGroup(id, domain);
				if (fix.equals("fix"))
				{
				    userGroup.setFix(true);
				}
			}
			else
			{
				// An existing group is only logged, and its parent entries below are still
				// recorded.
				Logger.log(LogScope.ERROR,"core",this,"core.StdInfo1","User group  '" + id + "' already exists.");
			}

			// parse parent user group informations
			StringTokenizer parents = new StringTokenizer(bundle.getString(key), ";");
			while (parents.countTokens() >= 2)
			{
				String parentID = parents.nextToken();
				String parentDomain = parents.nextToken();
				Vector parentTuple = new Vector();
				parentTuple.add(parentID);
				parentTuple.add(parentDomain);

				// to assign the parents later
				Vector groupParents = (Vector) parentAssignments.get(userGroup);
				if (groupParents == null)
				{
					groupParents = new Vector();
					parentAssignments.put(userGroup, groupParents);
				}
				groupParents.add(parentTuple);
			}
		}

		// assign parents to user groups
		en = parentAssignments.keys();
		// Parents are resolved only after all groups in the bundle exist, because bundle key order
		// is not defined.
		while (en.hasMoreElements())
		{
			userGroup = (UserGroup) en.nextElement();
			Vector groupParents = (Vector) parentAssignments.get(userGroup);
			for (int i = 0; i < groupParents.size(); i++)
			{
				Vector parentTuple = (Vector) groupParents.get(i);
				String parentID = (String) parentTuple.get(0);
				String parentDomainID = (String) parentTuple.get(1);

				Domain parentDomain = domainMgr.getDomainByName(parentDomainID);
				if (parentDomain == null)
				{
					Logger.log(LogScope.ERROR,"core",this,"core.StdInfo1","Could not find domain of parent user group" + parentDomainID);
					continue;
				}

				UserGroup parent = userGroupMgr.getUserGroup(parentID, parentDomain);
				if (parent == null)
				{
					Logger.log(LogScope.ERROR,"core",this,"core.StdInfo1","Could not find parent user group" + parentID + " in domain " + parentDomainID);
					continue;
				}

				userGroupMgr.addUserGroupToUserGroup(userGroup, parent);
			}
		}
	}

	/**
	 * Creates user group names and descriptions for the 
	 * given locale.
	 *
	 * @param locale locale
	 */
	private void createUserGroupInformations(LocaleInformation locale) throws Exception
	{
		ResourceBundle bundle;
		UserGroup userGroup;
		String key;
		Enumeration en;
		Domain domain;

		// A locale without a bundle is skipped.
		bundle = getResourceBundle(getUserGroupInformationsPropertySpec(), locale.getJavaLocale());
		if (bundle == null)
		{
			return;
		}

		en = bundle.getKeys();
		while (en.hasMoreElements())
		{

			domain = null;
			userGroup = null;
			key = (String) en.nextElement();
			String value = null;

			try
			{
				value = bundle.getString(key);
			}
			catch (MissingResourceException misEx)
			{
				Logger.log(LogScope.ERROR,"core",this,"core.StdInfo1","No value found for key: '" + key + "' in resource file: '" + getUserGroupInformationsPropertySpec() + locale.getLocaleID());
				continue;
			}

			StringTokenizer keyTokenizer = new StringTokenizer(key, ";");
			String domainName = null;
			// A key needs at least a group id and a domain name; any further key tokens are
			// ignored.
			if (keyTokenizer.countTokens() < 2)
			{
				Logger.log(LogScope.ERROR,"core",this,"core.StdInfo1","No user group id or domain name specified in key: '" + key + "'");
				continue;
			}

			String id = keyTokenizer.nextToken();
			domainName = keyTokenizer.nextToken();
			domain = domainMgr.getDomainByName(domainName);

			// if no domain can be determined don't go on with this user group.
			if (domain == null)
			{
				Logger.log(LogScope.ERROR,"core",this,"core.StdInfo1","Could not find domain " + domainName);
				continue;
			}

			userGroup = userGroupMgr.getUserGroup(id, domain);
			if (userGroup == null)
			{
				Logger.log(LogScope.ERROR,"core",this,"core.StdInfo1","Could not find user group: " + id + " to create a user group information for.");
				continue;
			}

			// parse value

			StringTokenizer valueTokenizer = new StringTokenizer(value, ";");

			String name = null;
			String description = null;

			// A missing name or description becomes "N/A", and tokens after the second are
			// ignored. For example, "Buyers;People who buy;x" keeps only the first two.
			switch (valueTokenizer.countTokens())
			{
				case 0 :
					name = new String("N/A");
					description = new String("N/A");
					break;

				case 1 :
					name = new String(valueTokenizer.nextToken());
					description = new String("N/A");
					break;

				default :
					name = new String(valueTokenizer.nextToken());
					description = new String(valueTokenizer.nextToken());
					break;

			}

			userGroup.setName(name, locale);
			userGroup.setDescription(description, locale);
		}
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
	 */
	public boolean checkParameters()
	{
		// Exactly two parameters are accepted: index 0 is the groups bundle and index 1 the
		// localization bundle.
		if (!(getNumberOfParameters() == 2))
		{
			return false;
		}

		this.userGroupsPropertySpec = getParameter(0);
		this.userGroupInformationsPropertySpec = getParameter(1);

		return true;
	}
}
