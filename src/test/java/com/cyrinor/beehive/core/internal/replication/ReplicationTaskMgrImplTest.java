/*
 * Checks, on the core object graph that TestCore installs, how the state history entries of
 * replication tasks follow add and remove calls. Two tasks of one new site are created in a
 * transaction. A state change on the first task yields a history entry, which is then added to the
 * second task. The counts read after the transaction show that the entry moved, and a second
 * transaction removes it from the second task.
 */
package com.cyrinor.beehive.core.internal.replication;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.replication.ReplicationTask;
import com.cyrinor.beehive.core.capi.replication.ReplicationTaskHistory;
import com.cyrinor.beehive.core.capi.replication.ReplicationTaskMgr;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.modules.TestCore;

/**
 * Replication tasks through the replication task manager of the core object graph: a state change
 * of a task is recorded as a history entry, an entry added to another task moves to it, and an
 * entry removed from a task leaves it.
 */
public class ReplicationTaskMgrImplTest
{
    /**
     * The ORM manager is shared by the lifecycle hooks: it is installed once before all tests and
     * shut down after them.
     */
    private static ORMMgrImpl orm;

    @BeforeAll
    static void setUp() throws Exception
    {
        orm = TestCore.install("replicationtasks");
        TestCore.prepare(orm);
    }

    @AfterAll
    static void tearDown()
    {
        orm.onShutdownHook();
        TestNaming.reset();
    }

    @Test
    void historyEntryMovesToTheTaskItIsAddedToAndLeavesTheOneItIsRemovedFrom() throws Exception
    {
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        ReplicationTaskMgr taskMgr = (ReplicationTaskMgr)NamingMgr.getInstance().lookupManager("ReplicationTaskMgr");
        // The whole setup runs inside one transaction and returns both tasks, so their counts can
        // be checked after it ends.
        ReplicationTask[] tasks = TestCore.inTransaction(orm, () -> {
            Domain site = domainMgr.createSite("shop", domainMgr.createRootSite());
            ReplicationTask first = taskMgr.createReplicationTask("first", site);
            first.setState("READY");
            ReplicationTask second = taskMgr.createReplicationTask("second", site);
            // setState on the first task recorded one history entry, which is taken here from that
            // task's iterator.
            ReplicationTaskHistory entry = first.createStateModificationEntriesIterator().next();
            second.addToStateModificationEntries(entry);
            return new ReplicationTask[] { first, second };
        });

        // A count of zero on the first task shows that the add moved the entry rather than sharing
        // it between the tasks.
        assertEquals(0, tasks[0].getStateModificationEntriesCount());
        assertEquals(1, tasks[1].getStateModificationEntriesCount());
        ReplicationTaskHistory entry = tasks[1].createStateModificationEntriesIterator().next();
        assertEquals("READY", entry.getNewState());

        // The removal runs in a transaction of its own, like the setup above.
        TestCore.inTransaction(orm, () -> {
            tasks[1].removeFromStateModificationEntries(entry);
            return null;
        });
        assertEquals(0, tasks[1].getStateModificationEntriesCount());
    }
}
