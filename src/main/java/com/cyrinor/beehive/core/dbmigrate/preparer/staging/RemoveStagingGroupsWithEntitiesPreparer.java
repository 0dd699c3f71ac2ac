/*
 * Migration step that deletes the staging groups named by its parameters together with what is
 * attached to them. For each existing group, migrate first removes its replication task
 * assignments and resource assignments, found by joining on the group name. It then removes the
 * group's staging entities and finally the group itself through the staging entity manager.
 * prepare and prepareStaging throw UnsupportedOperationException, so the class can be used only as
 * a migration.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.dbinit.preparer.staging.StagingPreparer;
import com.cyrinor.beehive.core.internal.replication.ReplicationTaskAssignmentPO;
import com.cyrinor.beehive.core.internal.replication.ReplicationTaskAssignmentPOFactory;
import com.cyrinor.beehive.core.internal.staging.StagingEntityPO;
import com.cyrinor.beehive.core.internal.staging.StagingGroupResourceAssignmentPO;
import com.cyrinor.beehive.core.internal.staging.StagingGroupResourceAssignmentPOFactory;

import java.util.Iterator;

import javax.inject.Inject;

public class RemoveStagingGroupsWithEntitiesPreparer extends StagingPreparer
{

    /** Member holding a staging group entity manager. */
    @Inject
    private StagingEntityMgr stagingEntityMgr;
    
    /**
     * Both factories are looked up once, when the class is initialized, and are shared by all
     * instances.
     */
    private static ReplicationTaskAssignmentPOFactory replicationTaskAssignmentFactory = (ReplicationTaskAssignmentPOFactory) NamingMgr
                    .getInstance().lookupFactory(ReplicationTaskAssignmentPO.class);
    private static StagingGroupResourceAssignmentPOFactory stagingGroupResourceAssignmentFactory = (StagingGroupResourceAssignmentPOFactory) NamingMgr
                    .getInstance().lookupFactory(StagingGroupResourceAssignmentPO.class);

    @Override
    public boolean prepare()
    {
        throw new UnsupportedOperationException("prepare() is not supported!");
    }

    @Override
    protected boolean prepareStaging() throws SystemException
    {
        throw new UnsupportedOperationException("prepareStaging() is not supported!");
    }

    @Override
    public boolean checkParameters()
    {
        // Each parameter is a staging group name, and at least one is needed.
        return getNumberOfParameters() > 0;
    }

    @Override
    public boolean migrate()
    {
        for (String stagingGroupName : getParameters())
        {
            StagingGroup group = stagingEntityMgr.getStagingGroupByName(stagingGroupName);
            if(group != null)
            {
                // Assignments and entities referring to the group are removed before the group
                // itself.
                removeReplicationTaskAssignments(group);
                removeStagingGroupResourceAssignment(group);
                removeStagingEntities(group);
                stagingEntityMgr.removeStagingGroup(group);
            }
            else
            {
            	// Unknown names are only logged and do not make migrate fail.
            	Logger.info("staging", "{} does not exists. Nothing to do.", stagingGroupName);
            }
        }
        return true;
    }

    /**
     * @implementation Method removes staging entities of given staging group.
     */
    private void removeStagingEntities(StagingGroup group)
    {
        StagingEntityPO po;
        // Entities are read through the group's own iterator rather than a query, and each one is
        // cast to StagingEntityPO and removed.
        Iterator groups = group.createStagingEntitiesIterator();
        while (groups.hasNext())
        {
            po = (StagingEntityPO) groups.next();
            po.remove();
        }
    }
    
    /**
     * @implementation Method removes replicationTaskAssignments of given staging group.
     */
    private void removeReplicationTaskAssignments(StagingGroup group)
    {
        ReplicationTaskAssignmentPO po;
        // The join matches each assignment's staginggroupid to the uuid of the staginggroup row
        // whose name is bound to the ? placeholder from group.getName().
        Iterator replicationTaskAssignments = replicationTaskAssignmentFactory.getObjectsBySQLJoin(" staginggroup sg ", " sg.uuid = this.staginggroupid  AND sg.name=? ", new String[] { group.getName()}).iterator();
        while (replicationTaskAssignments.hasNext())
        {
            po = (ReplicationTaskAssignmentPO) replicationTaskAssignments.next();
            po.remove();
        }
    }
    
    /**
     * @implementation Method removes resource assignments of given staging group.
     */
    private void removeStagingGroupResourceAssignment(StagingGroup group)
    {
        StagingGroupResourceAssignmentPO po;
        // Uses the same join as the replication task assignments, matching rows to the group by
        // name through the staginggroup table.
        Iterator stagingGroupResourceAssignments = stagingGroupResourceAssignmentFactory.getObjectsBySQLJoin(" staginggroup sg ", " sg.uuid = this.staginggroupid  AND sg.name=? ", new String[] { group.getName()}).iterator();
        while (stagingGroupResourceAssignments.hasNext())
        {
            po = (StagingGroupResourceAssignmentPO) stagingGroupResourceAssignments.next();
            po.remove();
        }
    }

}
