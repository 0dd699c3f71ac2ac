package com.cyrinor.beehive.core.capi.replication;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Collections of utility methods for collections of AbstractReplicationTime objects.
 * 
 */
public abstract class ReplicationTimesAdapter
{
    /**
     * Maps the replication target IDs to their last replication times.
     * 
     * @param replicationTimes
     * @return Map<String, Date>
     */
    public static Map<String, Date> getReplicationTimesMap(
        final Collection<? extends AbstractReplicationTimePO> replicationTimes)
    {
        // The TreeMap keeps entries sorted by target ID. If two entries share a target ID, the
        // later one in iteration order wins.
        Map<String, Date> result = new TreeMap<String, Date>();
        // A null collection yields an empty map, not null.
        if (replicationTimes != null)
        {
            for (AbstractReplicationTimePO entry : replicationTimes)
            {
                Date lastReplicationTime = null;
                if (!entry.getLastReplicationTimeNull())
                {
                    lastReplicationTime = entry.getLastReplicationTime();
                }
                // A missing time is stored as a null value, so the target still appears as a key.
                result.put(entry.getReplicationTargetID(), lastReplicationTime);
            }
        }

        return result;
    }


    /**
     * Returns the ReplicationTime for the given TargetID.
     * 
     * @param replicationTimes
     *        the collection of all ReplicationTime objects.
     * @param replicationTargetID
     *        the ID of the target for which the ReplicationTime object
     *        is asked.
     */
    public static <T extends AbstractReplicationTimePO> T getReplicationTimePOByTarget(final Collection<T> replicationTimes,
                                                                                   final String replicationTargetID)
    {
        if (replicationTimes != null)
        {
            for (T entry : replicationTimes)
            {
                // replicationTargetID must be non-null whenever the collection has entries. The
                // first match in iteration order is returned.
                if (replicationTargetID.equals(entry.getReplicationTargetID()))
                {
                    return entry;
                }
            }
        }
        
        return null;
    }


    /**
     * Returns the minimum date of replication for the given list of replication times.
     * 
     * @param replicationTimes
     *        replication times
     * @return Date
     */
    public static Date getMinReplicationTime(final Collection<? extends AbstractReplicationTimePO> replicationTimes)
    {
        // Passing null for targetNames includes every entry.
        return ReplicationTimesAdapter.getMinReplicationTime(replicationTimes, null);
    }


    /**
     * Returns the minimum date of replication for the given list of replication times.
     * 
     * @param replicationTimes
     *        replication times
     * @param targetNames
     *        list of target names of interest
     * @return Date
     */
    public static Date getMinReplicationTime(final Collection<? extends AbstractReplicationTimePO> replicationTimes,
                                                    final List<String> targetNames)
    {
        boolean atLeastOneChecked = false;
        // The search starts from the current time. Only an entry earlier than now lowers min and
        // counts as checked.
        Date min = new Date();
        if (replicationTimes != null)
        {
            for (AbstractReplicationTimePO entry : replicationTimes)
            {
                if (targetNames == null || targetNames.contains(entry.getReplicationTargetID()))
                {
                    // A target that was never replicated makes the result the epoch, Date(0), at
                    // once; the remaining entries are not examined.
                    if (entry.getLastReplicationTimeNull())
                    {
                        return min = new Date(0);
                    }
                    if (min.after(entry.getLastReplicationTime()))
                    {
                        min = entry.getLastReplicationTime();
                        atLeastOneChecked = true;
                    }
                }
            }
        }
        // All of these give Date(0): a null or empty collection, no matching target, or no time
        // earlier than now.
        if (!atLeastOneChecked)
        {
            min = new Date(0);
        }
        return min;
    }


    /**
     * Calculates the minimum last replication time of all target names passed.
     * If no target names are passed, all available
     * targets are included.
     * 
     * @param replicationObject
     *            the object for which teh replication time is asked.
     * @param targetNames
     *            names of targets of interest.
     * @return the min last replication time of the objects for all given
     *         targets.
     */
    public static Date getMinReplicationTime(final ReplicationObject replicationObject, final Collection<String> targetNames)
    {
        boolean atLeastOneChecked = false;
        Date min = new Date();
        Collection<String> targets = targetNames;
        if (targetNames == null)
        {
            // replicationObject must be non-null. With null targetNames, every target in its
            // replication-time map is included.
            targets = replicationObject.getLastReplicationTimes().keySet();
        }
        for (String replicationTargetID : targets)
        {
            // at first, investigate the current last replication time.
            Date lastReplicationTime = replicationObject.getLastReplicationTime(replicationTargetID);
            // Any target without a time forces the epoch immediately, as in the collection
            // overload.
            if (lastReplicationTime == null)
            {
                return min = new Date(0);
            }
            if (min.after(lastReplicationTime))
            {
                min = lastReplicationTime;
                atLeastOneChecked = true;
            }
        }

        // no target checked --> fall back to the earliest possible date.
        if (!atLeastOneChecked)
        {
            min = new Date(0);
        }

        return min;
    }

}
