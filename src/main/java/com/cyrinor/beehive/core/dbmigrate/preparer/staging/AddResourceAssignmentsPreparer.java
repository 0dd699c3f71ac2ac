/*
 * Migration step that assigns resources to existing staging groups, using the resource bundle
 * named by its only parameter. checkParameters loads that bundle and turns it into the
 * group-to-resources map held in config, so it must run before migrate. When staging is disabled,
 * migrate falls back to the inherited prepareStaging; otherwise it adds only the assignments each
 * group still lacks.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.staging;

import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.dbinit.preparer.staging.ResourceAssignmentPreparer;
import com.cyrinor.beehive.core.internal.staging.StagingGroupPO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.inject.Inject;

public class AddResourceAssignmentsPreparer extends ResourceAssignmentPreparer
{
    /** Member holding a staging group entity manager. */
    @Inject
    private StagingEntityMgr stagingEntityMgr;

    /** Member hold resources for each group. */
    private Map<StagingGroup, Collection<Resource>> config = new HashMap<StagingGroup, Collection<Resource>>();

    @Override
    public boolean checkParameters()
    {
        if (getNumberOfParameters() != 1)
        {
            return false;
        }

        ResourceBundle bundle = getCachedResourceBundle(getParameter(0));
        if (bundle == null)
        {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
                    "Could not load resource bundle: " + getParameter(0));
            return false;
        }

        // loadConfig may return null, which fails the check; otherwise the result is the map that
        // migrate walks.
        config = loadConfig(bundle);
        return (config != null);
    }

    @Override
    public boolean migrate()
    {
        if (isStagingDisabled())
        {
            return prepareStaging();
        }
        else
        {
            for (Map.Entry<StagingGroup, Collection<Resource>> entry : config.entrySet())
            {
                // Keys are cast to StagingGroupPO so the group's current resource assignments can
                // be read once per group.
                StagingGroupPO group = (StagingGroupPO)entry.getKey();
                Collection assignments = group.getResourceAssignments();
                for (Resource resource : entry.getValue())
                {
                    // Skipping resources that are already assigned means a rerun adds nothing
                    // twice.
                    if (!assignments.contains(resource))
                    {
                        stagingEntityMgr.assignResourceToStagingGroup(resource, group);
                    }
                }
            }
            return true;
        }
    }

}
