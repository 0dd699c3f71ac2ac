package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.locking.ParentNamedResourceDefinition;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.ProcessWrapper;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgr;
import com.cyrinor.beehive.core.internal.util.TransactionalTaskExecutor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

/**
 * Process wrapper giving access to the locking related settings of a process.
 */
public class LockingProcess extends ProcessWrapper
{
    /**
     * name for the process type of process used to store instance acquisition information
     */
    protected static final String PROCESS_TYPE_USER_CONTROLLED_LOCKING = "Instance Acquisition";

    /**
     * name for the process property name of the correlated locking enabled property
     */
    protected static final String PROCESS_ATTRIBUTE_CORRELATED_LOCKING_ENABLED = "CorrelatedLockingEnabled";

    /**
     * name for the instance acquisition related process property name of the user locking conflict strategy property
     */
    protected static final String PROCESS_ATTRIBUTE_USER_CONFLICT_POLICY = "UserLockingConflictPolicy";

    /**
     * name for the process property name of the system locking conflict strategy property
     */
    protected static final String PROCESS_ATTRIBUTE_SYSTEM_CONFLICT_POLICY = "SystemLockingConflictPolicy";

    /**
     * The injected fields stay unset until NamingMgr.injectMembers runs in the constructor.
     */
    @Inject
    private ServerRegistrationMgr serverRegistrationMgr;

    @Inject
    private ResourceMgr resourceMgr;

    @Inject
    private TransactionalTaskExecutor txExecutor;

    @Inject
    @ParentNamedResourceDefinition
    private Map<String, String> parentNamedResourceDef;

    /**
     * Enumeration of the conflict policies relevant for instance acquisition
     */
    public enum UserLockingConflictPolicy
    {
    	STEAL, FAIL, IGNORE;
    }

    /**
     * Enumeration of the conflict policies relevant for host process bound locks, e.g. slots
     */
    public enum SystemLockingConflictPolicy
    {
        WAIT, FAIL;
    }

    /**
     * Enumeration of the process types where an instance of this wrapper may be created for
     */
    public enum LockControlMode
    {
        USER_CONTROLLED, SYSTEM_CONTROLLED;
    }

    /**
     *  Enumeration of the states of a locked resource which is owned by this wrapped process. The state defines if
     *  the locking process probably is a running process on the running app server.
     */
    public enum ResourceProcessStatus
    {
        LOCKED_NOTRUNNING, LOCKED_RUNNING;
    }

    /**
     * constructor to wrap an instance of a process interface
     * @param process raw process instance to be wrapped
     */
    public LockingProcess(final Process process)
    {
        super(process);
        // inject members
        NamingMgr.injectMembers(this);
    }

    /**
     * Retrieves the underlying process
     */
    @Override
    public Process getProcess()
    {
        // This loop unwraps nested wrappers so attribute reads and writes reach the innermost raw
        // process, not another wrapper.
        Process _process = super.getProcess();

        while (_process instanceof ProcessWrapper)
        {
            _process = ((ProcessWrapper) _process).getProcess();
        }

        return _process;
    }

    /**
     * Returns the configured conflict policy or the default value if it was not set previously.
     * @return user locking conflicp policy
     */
    public UserLockingConflictPolicy getUserLockingConflictPolicy()
    {
        final String configuredPolicy = getProcess().getString(PROCESS_ATTRIBUTE_USER_CONFLICT_POLICY);

        if (null != configuredPolicy && !configuredPolicy.trim().isEmpty())
        {
           // An unset or blank value yields STEAL. A stored value that is not STEAL, FAIL or
           // IGNORE after upper-casing makes valueOf throw IllegalArgumentException instead of
           // falling back.
           return UserLockingConflictPolicy.valueOf(configuredPolicy.toUpperCase());
        }

        return UserLockingConflictPolicy.STEAL;
    }

    /**
     * Sets the conflict policy on the process.
     * @param policy    the policy which is set on the process.
     */
    public void setUserLockingConflictPolicy(final UserLockingConflictPolicy policy)
    {
        // The value is stored upper-case to match the getters' valueOf lookup. A null policy
        // throws NullPointerException.
        getProcess().putString(PROCESS_ATTRIBUTE_USER_CONFLICT_POLICY, policy.toString().toUpperCase());
    }

    /**
     * Returns the configured conflict policy or the default value if it was not set previously.
     * @return system locking confli policy
     */
    public SystemLockingConflictPolicy getSystemLockingConflictPolicy()
    {
        final String configuredPolicy = super.getProcess().getString(PROCESS_ATTRIBUTE_SYSTEM_CONFLICT_POLICY);

        if (null != configuredPolicy && !configuredPolicy.trim().isEmpty())
        {
            // An unset or blank value yields WAIT. An unknown stored value makes valueOf throw
            // IllegalArgumentException.
            return SystemLockingConflictPolicy.valueOf(configuredPolicy.toUpperCase());
        }

        return SystemLockingConflictPolicy.WAIT;
    }

    /**
     * Sets the conflict policy on the process.
     * @param policy    the policy which is set on the process.
     */
    public void setSystemLockingConflictPolicy(final SystemLockingConflictPolicy policy)
    {
        getProcess().putString(PROCESS_ATTRIBUTE_SYSTEM_CONFLICT_POLICY, policy.toString().toUpperCase());
    }

    /**
     * Returns the lock control mode which is either <code>LockControlMode.USER_CONTROLLED</code> or
     * <code>LockControlMode.SYSTEM_CONTROLLED</code>.
     * @see LockControlMode
     * @return lock control mode which is heavliy depended by the wrapped process type.
     */
    public LockControlMode getLockControlMode()
    {
        // Only a type exactly equal to "Instance Acquisition" (case-sensitive) is user controlled.
        // Any other type, including none, is system controlled.
        if (PROCESS_TYPE_USER_CONTROLLED_LOCKING.equals(super.getProcess().getType()))
        {
            return LockControlMode.USER_CONTROLLED;
        }
        else
        {
            return LockControlMode.SYSTEM_CONTROLLED;
        }
    }

    /**
     * Sets the lock control process type if the user controlled mode is given; other modes change nothing.
     * @param mode  mode specifying the process type attribute for this instance.
     */
    public void setLockControlMode(final LockControlMode mode)
    {
        // SYSTEM_CONTROLLED or null leaves the type unchanged, so this method cannot switch a
        // process back from user-controlled mode.
        if (LockControlMode.USER_CONTROLLED.equals(mode))
        {
            getProcess().setType(PROCESS_TYPE_USER_CONTROLLED_LOCKING);
        }
    }

    /**
     * Sets the correlated locking enabled property for the process which is true or false.
     * @param enable   <code>true</code> if correlated locking is enabled, <code>false</code> otherwise.
     */
    public void setCorrelatedLockingEnabled(final boolean enable)
    {
        // This stores "true" or "false", which isCorrelatedLockingEnabled reads
        // case-insensitively.
        getProcess().putString(PROCESS_ATTRIBUTE_CORRELATED_LOCKING_ENABLED, String.valueOf(enable));
    }

    /**
     * Returns if the correlated locking functionality is enabled for the wrapped process. Correlated locking is only
     * available when instance acquisition mode is used.
     * @return true if correlated locking is enabled.
     */
    public boolean isCorrelatedLockingEnabled()
    {
        // Any value other than "true" (ignoring case), including an unset one, reads as disabled.
        return "true".equalsIgnoreCase(getProcess().getString(PROCESS_ATTRIBUTE_CORRELATED_LOCKING_ENABLED));
    }

    /**
     * assumes that the given resource is owned by this process and returns the state of this process on the
     * resource. It returns ResourceProcessStatus.LOCKED_RUNNING if the process owns the resource and it is
     * probably being executed on a running app server.
     * @param resource  resource locked by the wrapped process
     * @return resource process state of the wrapped process.
     */
    public ResourceProcessStatus getResourceProcessStatus(final Resource resource)
    {
        // The owner is compared with the fully unwrapped process. A resource owned by any other
        // process throws IllegalArgumentException rather than returning a status.
        if (!getProcess().equals(resource.getResourceOwner()))
        {
            throw new IllegalArgumentException("Resource is not owned by this process");
        }

        // if process state is finished or failed then the resource should be unlocked
        final String processState = getState();
        // A finished or failed process counts as not running, whatever server it was on.
        if ("finished".equals(processState) || "failed".equals(processState))
        {
            return ResourceProcessStatus.LOCKED_NOTRUNNING;
        }

        // the wrapped process started the related resource locking
        if (process.isStartedByThisAppServer())
        {
            return ResourceProcessStatus.LOCKED_RUNNING;
        }

        // host name is unknown, so process is running
        if (StringUtils.isBlank(process.getHostName()))
        {
            // When host, installation or server name is unknown, no registered server can be
            // matched. The lock is then treated as held by a live process rather than released.
            return ResourceProcessStatus.LOCKED_RUNNING;
        }

        // installation id is unknown, so process is running
        if (StringUtils.isBlank(process.getInstallationID()))
        {
            return ResourceProcessStatus.LOCKED_RUNNING;
        }

        // server name is unknown, so process is running
        if (StringUtils.isBlank(process.getServerName()))
        {
            return ResourceProcessStatus.LOCKED_RUNNING;
        }

        // now we have a running process on a remote server
		// Iterate over all running servers and find out if one matches the process' host, installation and server name.
		final Iterator<ServerInformation> runningServerInfos = serverRegistrationMgr
				.createServerInfoIteratorForCondition(null, "running");
		// A remote process counts as running only if host, installation ID and server name all
		// match one server registered as "running". The early returns above ensure none of the
		// three is blank here.
		while (runningServerInfos.hasNext())
		{
			final ServerInformation serverInformation = runningServerInfos.next();
			// the process is on a running server, so it is running
			if (process.getHostName().equals(serverInformation.getHostName())
					&& process.getInstallationID().equals(serverInformation.getInstallationID())
					&& process.getServerName().equals(serverInformation.getName()))
			{
				return ResourceProcessStatus.LOCKED_RUNNING;
			}
		}

		// no running server matches, so the locker process is not running
		return ResourceProcessStatus.LOCKED_NOTRUNNING;
    }

    /**
     * Returns the list of parent named ResourcePO setting the parent resource of the given instance resources where
     * the instance resource class name and the configured class access path is matching.
     * @param instanceResources  instance resources which probably has a parent resource
     * @return set of all possible parent resources. Empty set if no one was found.
     */
    public Set<ResourcePO> getParentNamedResourcesForInstanceResources(final List<ResourcePO> instanceResources)
    {
        // A null list throws NullPointerException, and an empty list gives an empty set.
        final Set<ResourcePO> parentNamedResources = new HashSet<ResourcePO>();
        for (final ResourcePO instanceResource : instanceResources)
        {
            // The mapping is looked up by the resource's instance class name. No mapping, or an
            // empty or whitespace name, skips the resource.
            final String parentResourceName = this.parentNamedResourceDef.get(instanceResource.getInstanceClass());
            if (parentResourceName != null && !parentResourceName.trim().isEmpty())
            {
                final ResourcePO parentResource =
                             (ResourcePO) this.resourceMgr.getResource(parentResourceName,
                                                                       instanceResource.getDomain());
                if (null == parentResource)
                {
                    // If the named parent does not exist in the instance resource's domain, the
                    // instance resource is skipped and nothing is added.
                    continue;
                }

                // link the parent resource for correlated locking.
                if (null == instanceResource.getParentResource()
                                || !instanceResource.getParentResource().getUUID().equals(parentResource.getUUID()))
                {
                    // The link is written in its own transaction, and only when it is missing or
                    // points to a different UUID. A parent already linked correctly causes no
                    // write.
                    this.txExecutor.execute(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            instanceResource.setParentResource(parentResource);
                        }
                    });
                }

                // The parent is added even when it was already linked, so the result holds every
                // mapped parent found, not only newly linked ones.
                parentNamedResources.add(parentResource);
            }
        }

        return parentNamedResources;
    }
}
