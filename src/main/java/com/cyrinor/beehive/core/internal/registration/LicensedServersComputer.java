package com.cyrinor.beehive.core.internal.registration;

import java.util.Collection;
import java.util.List;

/**
 * This server class computes, given a set of servers, the servers which are licensed to run, based on a priori CPU
 * consumption and license provided CPU count.
 */
public interface LicensedServersComputer
{

    /**
     * Returns all servers that have a CPU usage mask that fits into the licensed CPU count at the time
     * of computation, using the data from the server list.
     *
     * @param masterSlaveServers
     *            A list of {@link ServerInformation} objects describing all servers in the cluster that have the same
     *            type (master or slave).
     * @return All servers that fit within the CPU count.
     */
    List<ServerInformation> getLicensedServers(Collection<ServerInformation> masterSlaveServers);
}
