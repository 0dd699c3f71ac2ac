package com.cyrinor.beehive.core.dbinit.preparer.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.internal.staging.StagingGroupPO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * This class is responsible for the creation and update of staging groups
 * and their staging entities.
 * The configuration for the staging groups is taken from resource bundles.
 */
@SuppressWarnings({"unchecked", "nls", "rawtypes"})
public class StagingGroupPreparer extends StagingPreparer
{
	// Maps the group name to its domain type.
    protected Map<String, String> groupConfig = new HashMap<String, String>();

    // Maps a group name to the raw bundle value of its key. That value is later handed to the
    // group's staging processor.
    protected Map<String, String> tableConfig = new HashMap<String, String>();

    protected Collection<StagingGroup> stagingGroups = new ArrayList<StagingGroup>();
    
    // When false, groups not yet in the database are skipped instead of created.
    protected boolean addNewStagingGroups = true;

    /**
     * Returns true if the number of parameters is one or two.
     *
     * @return true if the number of parameters is one or two.
     */
    @Override
    public boolean checkParameters()
    {
        // Parameter 0 names the group configuration bundle. Parameter 1 is optional and names the
        // localized bundle read in setLocalizedDomainAttributes.
        int number = this.getNumberOfParameters();
        return (number == 1 || number == 2);
    }

    /**
     * Loads the staging group configurations from the specified resource bundle.
     *
     * @param bundle ResourceBundle The resource bundle.
     * @return boolean "true" if no error occur, else "false".
     */
    protected boolean loadStagingGroupConfig(ResourceBundle bundle)
    {
        // Return immediately if no staging config is provided.
        if (bundle == null) return false;

        // Clean the current storage and load groups
        // staging table definition.
        this.groupConfig.clear();
        this.tableConfig.clear();

        StringTokenizer tok;
        String domainType, groupName;
        // Keys have the form "domain.Group" or "x.domain.Group", and the leading token of the
        // longer form is ignored. For "a.site.Products" the group is "Products" with domain type
        // "SITE". A group name in two keys keeps the later one, and ResourceBundle key order is
        // unspecified.
        for (Enumeration<String> keys = bundle.getKeys(); keys.hasMoreElements();)
        {
            String key = keys.nextElement();
            tok = new StringTokenizer(key, ".");
            switch (tok.countTokens())
            {
                case 3:
                    tok.nextToken(); //skip leading token
                    domainType = tok.nextToken().toUpperCase();
                    groupName = tok.nextToken();
                    break;
                case 2:
                    domainType = tok.nextToken().toUpperCase();
                    groupName = tok.nextToken();
                    break;
                default:
                    // Any other token count aborts with false, and entries read before this key
                    // stay in the maps. StringTokenizer drops empty segments, so "a..B" counts as
                    // two tokens.
                    Logger.error(this, "Invalid staging group configuration: {}", key);
                    //return quit with result "false"
                    return false;
            }
            this.groupConfig.put(groupName, domainType);
            this.tableConfig.put(groupName, bundle.getString(key));
        }

        // return quit with result "true"
        return true;
    }

    /**
     * Prepares a staging section.
     *
     * @return True if successful, false otherwise.
     */
    @Override
    public boolean prepare()
    {
        // Overrides the base prepare, so groups are created even when staging is disabled for the
        // system type.
        return prepareStaging();
    }

    /**
     * Prepares the staging group.
     *
     * @return True if successful, false otherwise.
     */
    @Override
    protected boolean prepareStaging()
    {
        // readin the group configuration
        if(!loadStagingGroupConfig(getCachedResourceBundle(getParameter(0)))) return false;

        // create the stage groups
        createStagingGroups();

        // indicate successful completion
        return true;
    }
    /**
     * Returns the StagingGroups that were created new or reused during initialization.
     */
    public Collection<StagingGroup> getStagingGroups()
    {
        return this.stagingGroups;
    }



    //-----------------------------------------------------
    // private implementation
    //-----------------------------------------------------
    private void createStagingGroups()
    {
        // The list reflects only the latest run. Since groupConfig is a HashMap, groups are
        // processed in no fixed order.
        this.stagingGroups.clear();

        // compile the group mapping for later requests
        for (Map.Entry<String, String> entry : this.groupConfig.entrySet())
        {
            String groupName =  entry.getKey();    //  group name
            String domainType =  entry.getValue();   //  domain type
            StagingGroupPO group = (StagingGroupPO)stagingEntityMgr.getStagingGroupByName(groupName);

            if (group == null)
            {
                if (!this.addNewStagingGroups)
                {
                    // Adding new staging groups is disabled.
                    Logger.info(this, "Do not add new staging group with name: {}", groupName);
                    continue;
                }
                group = (StagingGroupPO)stagingEntityMgr.createStagingGroup(groupName, domainType);
            }
            else
            {
                Logger.info(this, "Update staging group with name: {}", groupName);
                // An existing group takes the domain type from the configuration, replacing its
                // stored one.
                group.setDomainType(domainType);
            }
            // This must run before getStagingProcessor below, because it sets the processor name
            // from the localized bundle.
            setLocalizedAttributes(group);

            // create the staging entities of the group
            // by its staging processor.
            group.getStagingProcessor().createStagingEntities(this.tableConfig.get(groupName), group);

            this.stagingGroups.add(group);
        }
    }

    protected void setLocalizedAttributes(StagingGroupPO group)
    {
        LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr");
        // Runs once per locale. The processor name is set on every pass, so the value from the
        // last locale is kept.
        Iterator<LocaleInformation> locales = localeMgr.createLocaleIterator();
        while (locales.hasNext())
        {
            setLocalizedDomainAttributes(group, locales.next());
        }
    }

    private void setLocalizedDomainAttributes(StagingGroupPO group, LocaleInformation locale) throws SystemException
    {
        StringTokenizer tokenizer;
        String       processor        = null;
        String       assignedDomain   = null;
        String       displayName      = group.getName();
        String       description      = group.getName();
        ResourceBundle bundle;

        String bundleName = getParameter(1);
        // Without a second parameter no localized data is set, and the group keeps its stored
        // processor name.
        if (bundleName == null)
        {
            return;
        }
        // Try to find the resource bundle named by the second parameter.
        bundle = getCachedResourceBundle(getParameter(1), locale);
        if (bundle != null)
        {
            // Name of the group was found so lets extract
            // the processor, the display name and the description for the group.
            // Definition for the processor, the display name and the description
            // are stored separated by ";". The display name is optional.
            tokenizer = new StringTokenizer(bundle.getString(group.getName()), ";");
            // StringTokenizer skips empty tokens, so "P;;D" yields two tokens and "D" becomes the
            // display name. Display name and description default to the group name, and tokens
            // beyond the fourth are ignored. A key missing from the bundle makes getString throw
            // MissingResourceException.
            switch (tokenizer.countTokens())
            {
                // A value that is empty or holds only semicolons has no processor, and the
                // exception ends the whole run.
                case 0 :
                    throw new IllegalStateException("No staging processor is defined for group " + group.getName());
                case 1 :
                    processor = tokenizer.nextToken();
                    break;
                case 2 :
                    processor   = tokenizer.nextToken();
                    displayName = tokenizer.nextToken();
                    break;
                case 3 :
                    processor   = tokenizer.nextToken();
                    displayName = tokenizer.nextToken();
                    description = tokenizer.nextToken();
                    break;
                default:
                    processor   = tokenizer.nextToken();
                    displayName = tokenizer.nextToken();
                    description = tokenizer.nextToken();
                    assignedDomain   = tokenizer.nextToken();
                    break;
            }
            group.setStagingProcessorName(processor);
            if (displayName != null)
            {
                group.setDisplayName(displayName, locale);
            }
            if (description != null)
            {
                group.setDescription(description, locale);
            }
            if(assignedDomain != null)
            {
            	group.putString("AssignedDomain",assignedDomain);
            }
        }
    }
}
