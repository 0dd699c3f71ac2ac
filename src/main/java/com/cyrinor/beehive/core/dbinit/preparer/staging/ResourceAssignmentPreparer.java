package com.cyrinor.beehive.core.dbinit.preparer.staging;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.internal.staging.StagingGroupPO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.inject.Inject;

/**
 * Staging preparer for constructing the staging configuration.
 * Basically assigns resources to staging groups.
 *
 */
public class ResourceAssignmentPreparer extends StagingPreparer
{
    /**
     * Staging entity manager.
     */
    @Inject
    private StagingEntityMgr stagingEntityMgr;
    
    /**
     * Resource manager.
     */
    @Inject
    private ResourceMgr resourceMgr;

    /**
     * Exactly one parameter is accepted: the name of the resource bundle.
     */
    @Override
    public boolean checkParameters()
    {
        // expect one parameter, the resource bundle name
        if (getNumberOfParameters() != 1)
        {
            return false;
        }
        return true;
    }
    
    /**
     * Loads the resource assignment configuration from the specified
     * resource bundle. The result contains a mapping of staging groups
     * to the resources that should be directly assigned to the group.
     * The <code>null</code> return value indicates an error.
     * 
     * @param bundle  the bundle mapping staging group names to resource names
     * @return  the resource assignment configuration
     */
    protected Map<StagingGroup, Collection<Resource>> loadConfig(ResourceBundle bundle)
    {
        Map<StagingGroup, Collection<Resource>> config = new HashMap<>();

        // for each specified staging group
        for (Enumeration keys = bundle.getKeys(); keys.hasMoreElements();)
        {
            String groupName = (String)keys.nextElement();
            // The cast to StagingGroupPO is needed for getResourceAssignments.
            StagingGroupPO group = (StagingGroupPO)stagingEntityMgr.getStagingGroupByName(groupName);
            if (group == null)
            {
                Logger.error(this, "Unknown staging group with name: {}", groupName);
                // One unknown group discards the whole configuration, so nothing is assigned, not
                // even for groups already read.
                return null;
            }
            Collection assignments = group.getResourceAssignments();
            // Bundle keys are unique, so this normally starts a new list. A value with no tokens
            // maps the group to an empty list.
            Collection<Resource> resources = config.containsKey(group)
                            ? config.get(group)
                                            : new ArrayList<>();
            // determine resources to be assigned
            StringTokenizer tok = new StringTokenizer(bundle.getString(groupName), ";,\t\n\r\f");
            // Tokens are split on ; , tab, newline, carriage return and form feed, but not on
            // spaces. Example: "A;B,C" gives A, B and C.
            while (tok.hasMoreTokens())
            {
                String resourceName = tok.nextToken();
                Resource resource = resourceMgr.getResource(resourceName);
                // An unknown resource is skipped. Unlike an unknown group, it does not stop the
                // load.
                if (resource == null)
                {
                    Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
                                    "Unknown resource with name '" + resourceName + "'. Ignore it.");
                }
                else 
                {
                    // Resources already assigned to the group are skipped, so only new assignments
                    // are created.
                    if (assignments.contains(resource))
                    {
                        Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
                                        "Resource '" + resourceName + "' is already assigned. Proceed.");
                    }
                    else
                    {
                        Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
                                        "Assign resource '" + resourceName + "' to staging group '" + groupName + "'.");
                        resources.add(resource);
                    }
                }
            }
            config.put(group, resources);
        }
        return config;
    }
    
    /**
     * Prepares the resource assignments of the staging framework.
     */
    @Override
    public boolean prepare()
    {
        return prepareStaging();
    }

    @Override
    protected boolean prepareStaging() throws SystemException
    {
        ResourceBundle bundle = null;
 
        // get resource bundle for posted or defined resource assignments
        if ((bundle = this.getCachedResourceBundle(getParameter(0))) == null)
        {
            // A missing bundle makes the preparer report failure.
            return false;
        }
        createResourceAssignments(bundle);
        return true;
    }

    /**
     * Assigns the resources configured in the given bundle to their
     * staging groups.
     *
     * @param      bundle   the bundle to retrieve resource to staging
     *             group assignments from.
     * @exception  SystemException  in case of system errors.
     * @exception  CreateException  in case of errors creating an assignment.
     */
    public void createResourceAssignments(ResourceBundle bundle) throws SystemException, CreateException
    {
        Map<StagingGroup, Collection<Resource>> config = loadConfig(bundle);
        // the configuration could not be loaded, the error is already logged
        if (config == null)
        {
            // loadConfig has already logged the cause, so nothing is assigned and the method
            // returns normally.
            return;
        }

        // apply resource assignments
        for (Map.Entry<StagingGroup, Collection<Resource>> entry : config.entrySet())
        {	 
            StagingGroup group = entry.getKey();
            for (Resource resource : entry.getValue())
            {
                stagingEntityMgr.assignResourceToStagingGroup(resource, group);

            }
        }
    }
}
