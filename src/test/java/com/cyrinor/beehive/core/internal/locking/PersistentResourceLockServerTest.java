package com.cyrinor.beehive.core.internal.locking;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;

/**
 * On the server begun behind the licence check, persistent locks of instance resources: a process that
 * meets another's lock on one of its resources gets none of them, and the others stay free.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class PersistentResourceLockServerTest
{
    @Test
    void aFailedAcquisitionLeavesItsOtherResourcesFree() throws Exception
    {
        ProcessMgr processMgr = NamingMgr.getManager(ProcessMgr.class);
        ResourceMgr resourceMgr = NamingMgr.getManager(ResourceMgr.class);
        Domain root = NamingMgr.getManager(DomainMgr.class).getRootSite();
        Domain site = TestServer.site("locks");
        List<Resource> resources = new ArrayList<>();
        resources.add(resourceMgr.createResource(root, root));
        resources.add(resourceMgr.createResource(site, root));
        // the resources are locked in the order of their IDs; the holder takes the later one
        resources.sort((a, b) -> a.getUUID().compareTo(b.getUUID()));
        Process[] processes = new Process[2];
        TestServer.inTransaction(() -> {
            processes[0] = processMgr.createProcess(root, "LockHolder");
            processes[1] = processMgr.createProcess(root, "LockSeeker");
            processMgr.startProcess(processes[0], "running");
            processMgr.startProcess(processes[1], "running");
        });
        // persistent locks are taken within the caller's transaction
        TestServer.inTransaction(() -> {
            assertTrue(resourceMgr.acquireResourceForProcess(resources.get(1), processes[0]).wasSuccessful());
        });
        TestServer.inTransaction(() -> {
            assertFalse(resourceMgr.acquireResourcesForProcess(resources, processes[1]).wasSuccessful());
        });
        TestServer.inTransaction(() -> {
            assertTrue(resourceMgr.acquireResourceForProcess(resources.get(0), processes[0]).wasSuccessful());
            resourceMgr.releaseResourcesForProcess(processes[0]);
        });
    }

    @Test
    void theStatusOfAResourceHeldByARunningProcessOfThisServerReadsAcquired() throws Exception
    {
        ProcessMgr processMgr = NamingMgr.getManager(ProcessMgr.class);
        ResourceMgr resourceMgr = NamingMgr.getManager(ResourceMgr.class);
        Domain site = TestServer.site("jobs");
        Resource[] resource = new Resource[1];
        Process[] process = new Process[1];
        TestServer.inTransaction(() -> {
            resource[0] = resourceMgr.createResource("ImportJob", site);
            process[0] = processMgr.createProcess(site, "Import");
            processMgr.startProcess(process[0], "running");
        });
        TestServer.inTransaction(() -> {
            assertTrue(resourceMgr.acquireResourceForProcess(resource[0], process[0]).wasSuccessful());
        });
        assertTrue(resourceMgr.getAcquisitionStatus(resource[0]).isAcquired());
        TestServer.inTransaction(() -> resourceMgr.releaseResourcesForProcess(process[0]));
        assertFalse(resourceMgr.getAcquisitionStatus(resource[0]).isAcquired());
    }
}
