package com.cyrinor.beehive.core.internal.registration;

import com.cyrinor.beehive.core.capi.license.LicenseMgr;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * Default implementation of {@link LicensedServersComputer} based on an a Priori CPU usage (setting the CPU usage mask
 * might prevent a server from being started on installations with more servers than CPUs)
 */
public class LicensedServersComputerImpl implements LicensedServersComputer
{

    @Inject
    private LicenseMgr licenseMgr;

    /**
     * @see com.cyrinor.beehive.core.internal.registration.LicensedServersComputer#getLicensedServers(Collection)
     */
    public List<ServerInformation> getLicensedServers(Collection<ServerInformation> masterSlaveServers)
    {
        int licensedCount = licenseMgr.getCPUCount();
        // A negative licensed count admits no server. A count of zero still admits servers whose
        // mask asks for no new CPU.
        if (licensedCount < 0)
            return Collections.emptyList();

        List<ServerInformation> finalList = new ArrayList<ServerInformation>();
        // The TreeMap orders by host and then name, so the choice is repeatable. Two entries with
        // the same host and name keep only the last one.
        Map<String, ServerInformation> nameMap = new TreeMap<String, ServerInformation>();
        for (ServerInformation i : masterSlaveServers)
            nameMap.put(i.getHost() + "&" + i.getName(), i);

        // walk the servers sorted by host and name and collect those that fit into the licensed CPU count
        StringBuilder ignoredServers = new StringBuilder();
        int remainingCPUCount = licensedCount;
        // CPU ids have the form "host_bit". A core already granted on the same host is not counted
        // again.
        Set<String> usedCPUs = new HashSet<String>();
        for (ServerInformation i : nameMap.values())
        {
            // convert the server information's CPU mask into the CPUs and
            // check whether it can be added to the list of licensed servers
            long mask = i.getUsedProcessorCoresMask();
            List<String> askedCPUs = new ArrayList<String>();
            // Bit n of the mask means core n, and all 64 bits are checked. For example, mask 5 on
            // host h asks for "h_0" and "h_2".
            for (int cpuid=0; cpuid<64; cpuid++)
            {
                if ((mask & 1) == 1)
                {
                    String cpuID = i.getHost() + "_" + cpuid;
                    if (!usedCPUs.contains(cpuID))
                        askedCPUs.add(cpuID);
                }
                mask >>= 1;
            }

            // Example: licence 4. Server A on h with mask 3 takes two cores, leaving 2. Server B
            // on h with mask 7 asks only for h_2 and fits. A server that does not fit is skipped,
            // but later ones may still fit.
            if (askedCPUs.size() > remainingCPUCount)
            {
                // server would exceed cpu count
                if (ignoredServers.length() > 0)
                    ignoredServers.append(", ");
                ignoredServers.append(i.getName());
                ignoredServers.append("@");
                ignoredServers.append(i.getHost());
                continue;
            }
            else
            {
                remainingCPUCount -= askedCPUs.size();
                finalList.add(i);
                for (String cpu : askedCPUs)
                    usedCPUs.add(cpu);
            }
        }
        if (ignoredServers.length() > 0)
            Logger.error(this, "The license file permits {} CPUs in the cluster, but more are in use. "+
                    "The following servers are ignored: {}", licensedCount, ignoredServers.toString());
        return finalList; 
    }

}
