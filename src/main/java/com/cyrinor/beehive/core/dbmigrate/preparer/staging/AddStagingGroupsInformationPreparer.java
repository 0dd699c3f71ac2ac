/*
 * Migration step that refreshes the localized attributes of staging groups that already exist. The
 * group names come from the configuration bundle named by the first parameter. Groups that are not
 * found are logged and skipped, and the step does nothing when staging is disabled.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.staging;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.dbinit.preparer.staging.StagingGroupPreparer;
import com.cyrinor.beehive.core.internal.staging.StagingGroupPO;

import javax.inject.Inject;

public class AddStagingGroupsInformationPreparer extends StagingGroupPreparer
{
    /** Member holding a staging group entity manager. */
    @Inject
    private StagingEntityMgr stagingEntityMgr;

    @Override
    public boolean migrate()
    {

        if (isStagingDisabled())
        {
            return true;
        }
        // loadStagingGroupConfig fills the inherited groupConfig whose keys the loop below reads.
        if(!loadStagingGroupConfig(getCachedResourceBundle(getParameter(0))))
        {
            return false;
        }
        for (String groupName : groupConfig.keySet())
        {
            StagingGroupPO stagingGroup = (StagingGroupPO) stagingEntityMgr.getStagingGroupByName(groupName);
            if (stagingGroup == null)
            {
            	Logger.debug(this, "stagingGroup with stagingGroupName {} does not exists. Proceed.", groupName);
                continue;
            }
            setLocalizedAttributes(stagingGroup);
        }
        return true;

    }
}
