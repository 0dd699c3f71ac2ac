/*
 * Runs against the shared test server started by the TestServer.Running extension. Each step runs
 * in its own TestServer.inTransaction, so a lock is committed before the next step tries to take
 * it. Resources, processes and users are created on sites named for each test. Each test releases
 * its process's locks at the end, so later tests find the resources free.
 */
package com.cyrinor.beehive.core.internal.locking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Hashtable;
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
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.pipelet.locking.ReleaseInstanceResource;

/**
 * On the server begun behind the licence check, persistent locks of instance resources: a process that
 * meets another's lock on one of its resources gets none of them, and the others stay free; a user may not
 * release the resource of another user's process.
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
        // Two resources are created in different domains so that they have distinct IDs to sort
        // by.
        resources.add(resourceMgr.createResource(root, root));
        resources.add(resourceMgr.createResource(site, root));
        // the resources are locked in the order of their IDs; the holder takes the later one
        resources.sort((a, b) -> a.getUUID().compareTo(b.getUUID()));
        // Single-element arrays let the transaction lambdas fill in values, since the lambdas may
        // only capture effectively final locals.
        Process[] processes = new Process[2];
        TestServer.inTransaction(() -> {
            processes[0] = processMgr.createProcess(root, "LockHolder");
            processes[1] = processMgr.createProcess(root, "LockSeeker");
            processMgr.startProcess(processes[0], "running");
            processMgr.startProcess(processes[1], "running");
        });
        // persistent locks are taken within the caller's transaction
        TestServer.inTransaction(() -> {
            // The holder takes resources.get(1), the later one in ID order.
            assertTrue(resourceMgr.acquireResourceForProcess(resources.get(1), processes[0]).wasSuccessful());
        });
        TestServer.inTransaction(() -> {
            // The seeker asks for both resources. It reaches resource 0 first, which is free, and
            // then meets the holder's lock on resource 1, so the whole acquisition must fail.
            assertFalse(resourceMgr.acquireResourcesForProcess(resources, processes[1]).wasSuccessful());
        });
        TestServer.inTransaction(() -> {
            // The holder can take resource 0 here only if the seeker's failed attempt left it
            // free.
            assertTrue(resourceMgr.acquireResourceForProcess(resources.get(0), processes[0]).wasSuccessful());
            // Releasing in the same transaction frees both resources for later tests.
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
        // The status is read outside any transaction, after the lock was committed.
        assertTrue(resourceMgr.getAcquisitionStatus(resource[0]).isAcquired());
        TestServer.inTransaction(() -> resourceMgr.releaseResourcesForProcess(process[0]));
        assertFalse(resourceMgr.getAcquisitionStatus(resource[0]).isAcquired());
    }

    @Test
    void aUserWhoMayNotReleaseAResourceLeavesTheProcessOfItsOwnerRunning() throws Exception
    {
        ProcessMgr processMgr = NamingMgr.getManager(ProcessMgr.class);
        ResourceMgr resourceMgr = NamingMgr.getManager(ResourceMgr.class);
        UserMgr userMgr = NamingMgr.getManager(UserMgr.class);
        Domain site = TestServer.site("release");
        Resource[] resource = new Resource[1];
        Process[] process = new Process[1];
        User[] other = new User[1];
        TestServer.inTransaction(() -> {
            resource[0] = resourceMgr.createResource(site, site);
            process[0] = processMgr.createProcess(site, "Edit");
            // The process belongs to "owner", and the release below is attempted as "other".
            process[0].setUser(userMgr.createUser(site, "owner"));
            other[0] = userMgr.createUser(site, "other");
            processMgr.startProcess(process[0], "running");
        });
        TestServer.inTransaction(() -> {
            assertTrue(resourceMgr.acquireResourceForProcess(resource[0], process[0]).wasSuccessful());
        });
        // These are the pipelet's inputs: the acting user, and the site as both the locked object
        // and the locking domain.
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put("User", other[0]);
        dict.put("PersistentObject", site);
        dict.put("LockingDomain", site);
        int[] result = new int[1];
        TestServer.inTransaction(() -> {
            // The pipelet is prepared as before execution: members injected, an empty
            // configuration set and init called.
            Pipelet release = new ReleaseInstanceResource();
            NamingMgr.injectMembers(release);
            release.setConfiguration(new Hashtable<>());
            release.init();
            result[0] = release.execute(dict);
        });
        // The release is refused, and the error exit is taken.
        assertEquals(Pipelet.PIPELET_ERROR, result[0]);
        // The owner's process keeps running with no end date, and its lock is still held.
        assertEquals("running", process[0].getState());
        assertNull(process[0].getEndDate());
        assertTrue(resourceMgr.getAcquisitionStatus(resource[0]).isAcquired());
        // The owner's lock is released so that the resource is free for later tests.
        TestServer.inTransaction(() -> resourceMgr.releaseResourcesForProcess(process[0]));
    }
}
