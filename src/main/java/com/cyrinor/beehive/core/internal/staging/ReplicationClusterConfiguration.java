package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.internal.replication.xml.ReplicationConfigurationType;
import com.cyrinor.beehive.core.internal.replication.xml.TargetClusterType;
import com.cyrinor.beehive.core.internal.replication.xml.TargetSystemType;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.lang.StringUtils;

/**
 *
 *<p>
 * This singleton class represents the configuration of the staging clusters read from
 * the file {@code IS_CONFIG/replication-clusters.xml}. Each {@link TargetCluster} contains a collection of
 * {@link TargetSystem}s.
 */
public class ReplicationClusterConfiguration implements Serializable {

    public static final String DEFAULT_CLUSTERCONFIGURATION_FILE_NAME = "replication-clusters.xml";

    /**
     * The holder class is initialized only on the first getInstance() call, and JVM class
     * initialization guarantees that exactly one instance is built, without locking.
     */
    private static class SingletonHolder {
        private static final ReplicationClusterConfiguration INSTANCE = new ReplicationClusterConfiguration();
    }

    /**
     * Returns the instance of this class.
     * @return the instance
     */
    public static ReplicationClusterConfiguration getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Keyed by cluster name, so there is at most one cluster per name, and getTargetClusters()
     * returns them in natural name order.
     */
    private TreeMap<String, TargetCluster> targetClusters = new TreeMap<String, TargetCluster>();
    /**
     * Stays null if the constructor failed to create the context; init() then fails inside its try
     * block and throws a SystemException.
     */
    private JAXBContext jc;
    /**
     * Holds the last parsed document. clear() does not reset it, and init() leaves it unchanged
     * when no file exists, so it can outlive the clusters it came from.
     */
    private ReplicationConfigurationType config;

    /**
     * Creates the singleton object of this class and sets up the JAXB context
     * used to read the XML cluster configuration.
     */
    private ReplicationClusterConfiguration() {
        try {
            // A failure is only logged, so the singleton is still created even if the JAXB classes
            // cannot be loaded.
            this.jc = JAXBContext.newInstance("com.cyrinor.beehive.core.internal.replication.xml");
        } catch (Exception ex) {
            Logger.error(this, "Error initializing JAXBContext of replication cluster configuration!", ex);
        }
    }

    /**
     * Returns the {@link ReplicationConfigurationType}
     *
     * @return the replication configuration
     */
    public ReplicationConfigurationType getConfiguration() {
        return config;
    }

    /**
     * Adds the given {@link TargetCluster} to the list of target clusters.
     *
     * @param cluster
     *            the one to add
     */
    public void addToTargetClusters(TargetCluster cluster) {
        // A cluster with a name already present replaces the earlier one rather than being added
        // twice.
        if (targetClusters.containsKey(cluster.getName())) {
            removeFromTargetClusters(cluster);
        }
        targetClusters.put(cluster.getName(), cluster);
    }

    /**
     * Removes the given {@link TargetCluster} from the list of target clusters.
     *
     * @param cluster
     *            the one to remove
     */
    public void removeFromTargetClusters(TargetCluster cluster) {
        targetClusters.remove(cluster.getName());
    }

    /**
     * Gets an unmodifiable collection of target clusters.
     *
     * @return the collection
     */
    public Collection<TargetCluster> getTargetClusters() {
        // The values are copied first, so later additions or removals do not show up in a
        // collection already returned.
        return Collections.unmodifiableCollection(new ArrayList<TargetCluster>(targetClusters.values()));
    }

    /**
     * Returns an iterator for the list of replication target clusters.
     *
     * @return an iterator that contains the replication target clusters
     *
     * @deprecated use #getTargetClusters()
     */
    @Deprecated
    public Iterator<TargetCluster> getTargetClustersIterator() {
        return getTargetClusters().iterator();
    }

    /**
     * Returns the number of {@link com.cyrinor.beehive.core.capi.staging.TargetCluster}s being
     * maintained in this configuration.
     *
     * @return the number of {@link TargetCluster}s or <code>0</code> - never
     *         {@code null}
     */
    public int getTargetClustersCount() {
        return targetClusters.size();
    }

    /**
     * Returns the target cluster with the given name.
     *
     * @param clusterName
     *            the name of the cluster.
     * @return the target cluster or {@code null} if this is not found
     */
    public TargetCluster getTargetCluster(String clusterName) {
        // TreeMap with natural ordering throws NullPointerException on a null key, hence the
        // explicit null check.
        return (clusterName == null) ? null : targetClusters.get(clusterName);
    }

    /**
     * Returns the target systems for the given cluster.
     *
     * @param targetClusterName
     *            the name of the target cluster
     * @return a collection of target systems or {@code null} if the given
     *         target cluster name is {@code null} or empty
     */
    public Collection<TargetSystem> getTargetSystems(String targetClusterName) {
        // A null or empty name yields null, while an unknown but non-empty name yields an empty
        // list; callers rely on that difference.
        if (null != targetClusterName && !targetClusterName.isEmpty()) {
            List<TargetSystem> systems = new ArrayList<TargetSystem>();
            TargetCluster targetCluster = getTargetCluster(targetClusterName);
            if (targetCluster != null) {
                Iterator<TargetSystem> tsi = targetCluster.createTargetSystemsIterator();
                while (tsi.hasNext()) {
                    systems.add(tsi.next());
                }
            }
            return systems;
        } else {
            return null;
        }
    }

    /**
     * Returns the number of {@link com.cyrinor.beehive.core.capi.staging.TargetSystem}s being maintained in the given
     * {@link TargetCluster}.
     *
     * @param clusterName
     *            the name of the cluster
     * @return the number of {@link TargetSystem}s or <code>0</code> if the cluster is
     *         not found - never {@code null}
     */
    public int getTargetSystemsCount(String clusterName) {
        TargetCluster targetCluster = getTargetCluster(clusterName);
        if (targetCluster != null) {
            return targetCluster.getTargetSystemsCount();
        } else {
            return 0;
        }
    }

    /**
     * Returns a special {@link com.cyrinor.beehive.core.capi.staging.TargetSystem} based on the values of the given {@code clusterName} and
     * {@code systemName}
     *
     * @param clusterName
     *            the name of the {@link TargetCluster}
     * @param systemName
     *            the name of the {@link TargetSystem}, compared ignoring case
     * @return the {@link TargetSystem} or {@code null} if the requested system was
     *         not found
     */
    public TargetSystem getTargetSystem(String clusterName, String systemName) {
        Collection<TargetSystem> systems = getTargetSystems(clusterName);
        if (systems == null) {
            return null;
        }
        for (TargetSystem ts : systems) {
            // systemName must not be null whenever the cluster has at least one system, or this
            // call throws.
            if (systemName.equalsIgnoreCase(ts.getName())) {
                return ts;
            }
        }
        return null;
    }

    /**
     * Reads the replication cluster configuration from
     * the cluster configuration file {@value #DEFAULT_CLUSTERCONFIGURATION_FILE_NAME} in folder
     * IS_CONFIG and rebuilds the {@link TargetCluster} and {@link TargetSystem} representing
     * the replication system landscape.
     *
     * @throws SystemException Thrown if the configuration cannot be read.
     */
    public synchronized void init() throws SystemException {
        // IS_DATA_CENTER is optional. When set, for example to "eu", the file
        // "eu_replication-clusters.xml" is tried before the plain file name.
        String dataCenter = ConfigurationMgr.getInstance().getConfiguration().getString("IS_DATA_CENTER");
        String clusterConfigurationFilename = ConfigurationMgr.getInstance().getConfiguration().getString("IS_CLUSTER_CONFIG_FILE", DEFAULT_CLUSTERCONFIGURATION_FILE_NAME);

        File configFile = null;
        if (StringUtils.isNotBlank(dataCenter)) {
            configFile = new File(FileUtils.getClusterConfigDirectory(), dataCenter + "_" + clusterConfigurationFilename);
        }

        // in case no data center is configured or configuration file for this data center is not available, try the standard file...
        if (null == configFile || !configFile.exists()) {
            configFile = new File(FileUtils.getClusterConfigDirectory(), clusterConfigurationFilename);
        }

        // A missing file is not an error. It is logged at debug level only, and the existing
        // clusters stay as they are.
        if (configFile.exists()) {
            try {
                final Unmarshaller unmarshaller = jc.createUnmarshaller();
                final JAXBElement<ReplicationConfigurationType> doc = (JAXBElement) unmarshaller.unmarshal(configFile);
                config = doc.getValue();

                // init() only adds or replaces clusters and never removes ones dropped from the
                // file; reload() clears the map first for that reason.
                if (config != null && config.getTargetClusters() != null) {
                    for (Object c : config.getTargetClusters().getTargetCluster()) {
                        boolean containsAtLeastOneActiveTargetSystem = false;

                        final TargetClusterType tc = (TargetClusterType) c;
                        final Collection<TargetSystem> activeSystems = new HashSet<TargetSystem>();
                        final Collection<TargetSystem> inactiveSystems = new HashSet<TargetSystem>();
                        if (tc.getTargetSystems() != null) {
                            for (Object s : tc.getTargetSystems().getTargetSystem()) {
                                final TargetSystemType ts = (TargetSystemType) s;
                                // A malformed webserver URL throws here and aborts the whole
                                // parse, but clusters added earlier in the loop remain registered.
                                final TargetSystem system = new TargetSystemImpl(ts.getId(), ts.isActive(),
                                                                                 new URL(ts.getWebserverUrl()), ts
                                                                                         .getSourceServerGroup(), ts
                                                                                         .getTargetServerGroup(), ts
                                                                                         .getSourceDatabaseLink(), ts
                                                                                         .getTargetDatabaseUser(), tc
                                                                                         .getId());
                                if (ts.isActive()) {
                                    activeSystems.add(system);
                                    containsAtLeastOneActiveTargetSystem = true;
                                } else {
                                    inactiveSystems.add(system);
                                }
                            }
                        }

                        // a target cluster without at least one active target system cannot be used for staging
                        if (containsAtLeastOneActiveTargetSystem) {
                            // Active systems are sorted by name so their order does not depend on
                            // HashSet iteration; inactive systems are passed on unsorted.
                            List<TargetSystem> sortedActiveTargetSystems = new ArrayList<TargetSystem>(activeSystems);
                            Collections.sort(sortedActiveTargetSystems, new Comparator<TargetSystem>() {
                                @Override
                                public int compare(TargetSystem ts1, TargetSystem ts2) {
                                    return ts1.getName().compareTo(ts2.getName());
                                }
                            });
                            final TargetCluster cluster = new TargetClusterImpl(tc.getId(),
                                                                                sortedActiveTargetSystems,
                                                                                inactiveSystems);
                            addToTargetClusters(cluster);
                        } else {
                            Logger.warn(this, "Target cluster with ID='{}' in '{}' contains no active target systems and cannot be used for staging.", tc.getId(), configFile.getAbsolutePath());
                        }
                    }
                }
            } catch (Exception ex) {
                // Every failure, including a null JAXB context or a bad cast, is wrapped together
                // with the file path.
                throw new SystemException("Error parsing: " + configFile, ex);
            }
        } else {
            Logger.debug(this, "No replication cluster configuration available!");
        }
    }

    /**
     * Clears all data in this instance
     */
    public synchronized void clear() {
        // Only the cluster map is emptied; the parsed configuration object is kept.
        this.targetClusters.clear();
    }

    /**
     * Reloads the replication configuration from
     * the cluster configuration file {@value #DEFAULT_CLUSTERCONFIGURATION_FILE_NAME} in folder
     * IS_CONFIG and rebuilds the {@link TargetCluster} and {@link TargetSystem} representing
     * the replication system landscape.
     * @exception SystemException if reloading fails.
     */
    public synchronized void reload() throws SystemException {
        // Clearing must come before init(), because init() never removes clusters that are no
        // longer in the file.
        clear();
        init();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("\nReplicationClusterConfiguration:\n  ");
        b.append(getTargetClustersCount() + " target cluster configuration(s) found.\n");
        Iterator<TargetCluster> i = getTargetClustersIterator();
        while (i.hasNext()) {
            TargetCluster c = i.next();
            b.append("    Cluster " + c.getName() + " contains " + c.getTargetSystemsCount() + " TargetSystem(s).\n");
            Iterator<TargetSystem> j = c.createTargetSystemsIterator();
            while (j.hasNext()) {
                TargetSystem s = j.next();
                b.append("      WebServerURL: " + s.getWebServerURL() + ".\n");
                b.append("      SourceServerGroup: " + s.getSourceServerGroup() + "; TargetServerGroup: " + s.getTargetServerGroup() + ".\n");
                b.append("      SourceDatabaseLinkName: " + s.getSourceDatabaseLinkName() + ".\n");
                b.append("      SourceDatabaseUser: " + s.getSourceDatabaseUser() + ".\n");
                b.append("      TargetDatabaseUser: " + s.getTargetDatabaseUser() + ".\n");
            }
        }
        b.append("\n");
        return b.toString();
    }
}
