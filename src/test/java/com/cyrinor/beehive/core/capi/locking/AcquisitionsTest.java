/*
 * Checks Acquisitions as a last-in, first-out stack of lock acquisitions per process, keyed by the
 * process UUID rather than the Process object: two distinct proxies with UUID P1 feed one stack.
 * The helpers give minimal implementations: processes that answer only getUUID, and acquisitions
 * with an ID, an owner, no resources and type 0.
 */
package com.cyrinor.beehive.core.capi.locking;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Nested resource locks of a process: they are released in the reverse order of acquisition,
 * and the processes are told apart by their UUIDs.
 */
public class AcquisitionsTest
{
    private static Process process(String uuid)
    {
        // Only getUUID is answered; two calls with the same UUID still yield two distinct objects.
        return (Process)Proxy.newProxyInstance(Process.class.getClassLoader(), new Class<?>[] { Process.class },
                        (p, m, a) -> m.getName().equals("getUUID") ? uuid : null);
    }

    private static Acquisition acquisition(String id, Process owner)
    {
        return new Acquisition()
        {
            public String getID() { return id; }
            public Process getProcess() { return owner; }
            public List getResources() { return Collections.emptyList(); }
            public int getType() { return 0; }
        };
    }

    @Test
    void locksOfAProcessAreReleasedLastAcquiredFirst() throws Exception
    {
        Acquisitions acquisitions = new Acquisitions();
        Process importJob = process("P1");
        Acquisition catalog = acquisition("A1", importJob);
        Acquisition products = acquisition("A2", importJob);
        acquisitions.add(importJob, catalog);
        // A fresh proxy with UUID P1 adds to importJob's stack, which is why products is found as
        // latest for "P1".
        acquisitions.add(process("P1"), products);
        acquisitions.add(process("P2"), acquisition("B1", process("P2")));

        assertSame(products, acquisitions.getLatestAcquisition("P1"));
        // removeLast pops in reverse order: A2, then A1, then null once the stack is empty.
        assertSame(products, acquisitions.removeLast(importJob));
        assertSame(catalog, acquisitions.removeLast(importJob));
        assertTrue(acquisitions.isEmpty(importJob));
        assertNull(acquisitions.removeLast(importJob));
        assertNull(acquisitions.getLatestAcquisition("P1"));
        assertFalse(acquisitions.isEmpty(process("P2")));
        // A null process counts as empty rather than failing.
        assertTrue(acquisitions.isEmpty(null));
    }
}
