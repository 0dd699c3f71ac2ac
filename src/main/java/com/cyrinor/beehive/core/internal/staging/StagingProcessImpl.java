/*
 * Wraps a generic locking process and presents it as a staging process. Mode, system type, state
 * and target cluster are kept in the wrapped process's type, state and string attributes, so this
 * class holds no staging data of its own. Components are persisted rows keyed by the process UUID.
 * They are created through the component factory and read back by that UUID to derive the staging
 * content, the distinct groups and domains, and the resources the process needs. Managers and the
 * factory are looked up in the constructor and shared by every method.
 */
package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.locking.ProcessWrapper;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessMgr;
import com.cyrinor.beehive.core.capi.staging.process.StagingStateMgr;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.core.rapi.staging.StagingContent;
import com.cyrinor.beehive.core.rapi.staging.TargetSystemMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Class to represent the staging process itself.
 */
@SuppressWarnings({ "nls", "deprecation" })
public class StagingProcessImpl extends ProcessWrapper implements StagingProcess {
	public static final String ATTR_TARGET_CLUSTER_ID = "TargetClusterID";
    public static final String ATTR_STAGING_SYSTEM_TYPE = "StagingSystemType";
    
    // The single parameter is bound to the process UUID in getComponentsCount, the same key the
    // component factory searches by.
    protected static String STMT_COMPONENTS_COUNT = "SELECT count(1) FROM StagingProcessComponent WHERE stagingProcessID=?";
    
	// Attribute key under which getID stores its lazily generated ID, which is separate from the
	// process UUID that components refer to.
	private static final String STAGING_PROCESS_ID = "StagingProcessID";

	protected StagingProcessMgr     stagingProcessMgr = null;
	protected StagingEntityMgr      stagingEntityMgr  = null;
	protected TargetSystemMgr       targetSystemMgr   = null;
	protected StagingStateMgr       stagingStateMgr   = null;
	protected DomainMgr             domainMgr         = null;

	protected StagingProcessComponentPOFactory componentHome = null;

	public StagingProcessImpl(com.cyrinor.beehive.core.capi.locking.Process p) {
		super(p);

		// A failed lookup is logged, not thrown. Any field assigned after the failing lookup stays
		// null.
		try {
			stagingProcessMgr = (StagingProcessMgr) NamingMgr.getInstance().lookupManager("StagingProcessMgr");
			stagingEntityMgr = (StagingEntityMgr) NamingMgr.getInstance().lookupManager("StagingEntityMgr");
			targetSystemMgr = (TargetSystemMgr) NamingMgr.getInstance().lookupManager("TargetSystemMgr");
			stagingStateMgr = (StagingStateMgr) NamingMgr.getInstance().lookupManager("StagingStateMgr");
			domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");

			componentHome = (StagingProcessComponentPOFactory) NamingMgr.getInstance().lookupFactory(StagingProcessComponentPO.class);
		} catch (SystemException ex) {
			Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.Exception", ex);
		}
	}

	@Override
    @Deprecated
	public String getStagingMode() throws SystemException
	{
		// The staging mode has no attribute of its own; it is the wrapped process's type.
		return process.getType();
	}

	@Override
    public void setStagingMode(String aValue) throws SystemException {
		process.setType(aValue);
	}

    @Override
    public String getStagingSystemType() throws SystemException
    {
        return process.getString(ATTR_STAGING_SYSTEM_TYPE);
    }

    public void setStagingSystemType(String systemType) throws SystemException
    {
        process.putString(ATTR_STAGING_SYSTEM_TYPE, systemType);
    }
    
	@Override
    public TargetCluster getTargetCluster() {
		// The cluster is resolved from the stored ID on every call; no cluster object is cached
		// here.
		return targetSystemMgr.getTargetCluster(process.getString(ATTR_TARGET_CLUSTER_ID));
	}

	public void setTargetCluster(TargetCluster cluster) {
		// Only the cluster ID is stored, so a null cluster throws NullPointerException here.
		process.putString(ATTR_TARGET_CLUSTER_ID, cluster.getClusterID());
	}

	@Override
    public StagingState getStagingState() throws SystemException {
		// The stored state string is turned back into a StagingState by a lookup by name, while
		// setStagingState stores toString().
		return stagingStateMgr.getStagingStateByName(getState());
	}

	@Override
    public void setStagingState(StagingState state) throws SystemException {
		// A null state clears the stored state instead of storing the text "null".
		if (state != null) {
			setState(state.toString());
		} else {
			setState(null);
		}
	}

	/**
	 * Checks if the given <code>anElement</code> is a part of the staging
	 * process.
	 *
	 * @param anElement
	 *            the element which might be member of the staging process
	 * @return true if <code>anElement</code> is a member of the process
	 *         otherwise false
	 */
	@Override
    public boolean isInComponents(StagingProcessComponent anElement) throws SystemException {
		if (anElement == null) {
			return false;
		}
		// Membership is decided only by comparing the component's process ID with this process's
		// UUID; no database query is made.
		return anElement.getStagingProcessID().equals(process.getUUID());
	}

	/**
	 * @return the number of linked objects
	 */
	@Override
    public int getComponentsCount() throws SystemException {
		// The result stays -1 when the query returns no row or when an SQLException is caught and
		// logged, so -1 is not a real count.
		int result = -1;
		// The connection comes from the "core" cartridge and is closed by try-with-resources.
		try (Connection con = JDBCUtils.getCartridgeConnection("core");)
        {
			final PreparedStatement stmt = con.prepareStatement(STMT_COMPONENTS_COUNT);
            stmt.setString(1, process.getUUID());

            final ResultSet rs = stmt.executeQuery();

			if (rs.next()) {
				result = rs.getInt(1);
			}

			rs.close();
			stmt.close();
		} catch (SQLException ex) {
			Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.Exception", ex);
		}

		return result;
	}

	/**
	 * Returns an iterator that contains all <code>StagingProcessComponent</code> 's
	 *
	 * @return the components of the staging process
	 */
	@Override
    public Iterator<StagingProcessComponent> createComponentsIterator() throws SystemException {
		// Components are fetched by process UUID, the same key used by the count query.
		return componentHome.getObjectsByStagingProcessID(process.getUUID()).iterator();
	}

	@Override
    public void addToComponents(String domainID, String groupID) throws SystemException, CreateException {
		// The factory takes the process UUID, then the group, then the domain, which is the
		// reverse of this method's parameter order. Each new component starts in state START.
		StagingProcessComponent comp = componentHome.create(getUUID(), groupID, domainID);
		comp.setState(StagingState.START.toString());
	}

	@Override
    public StagingContent getStagingContent() throws SystemException {
		// Adds one assignment per component, in iterator order, with no de-duplication here.
		StagingContent content = new StagingContent();
		Iterator<StagingProcessComponent> components = createComponentsIterator();

		while (components.hasNext()) {
			StagingProcessComponent c = components.next();
			content.addAssignment(c.getStagingDomain(), c.getStagingGroup());
		}
		return content;
	}

	/**
	 * Gets the staging process ID.
	 *
	 * @return the staging process ID
	 */
	@Override
    public String getID() {
		// The first call generates a UUID string and stores it, so later calls return that same
		// value; for example, two calls on a fresh process return one ID, not two.
		if (process.getString(STAGING_PROCESS_ID) == null) {
			process.putString(STAGING_PROCESS_ID, UUIDMgr.getInstance().createUUIDString());
		}
		return process.getString(STAGING_PROCESS_ID);

	}

	/**
	 * Returns an iterator for over the staging groups of the process components
	 * assigned to this process.
	 *
	 * @return An iterator for staging groups.
	 * @throws SystemException
	 */
	@Override
    public Iterator<StagingGroup> createStagingGroupsIterator() throws SystemException {
		Map<String, StagingGroup> groups = new HashMap<>();
		Iterator<StagingProcessComponent> components = createComponentsIterator();

		while (components.hasNext()) {
			StagingProcessComponent component = components.next();

			// De-duplicates by group ID, keeping the first group seen, and skips components whose
			// group is null. HashMap iteration order is unspecified.
			if (!groups.containsKey(component.getStagingGroupID()) && (component.getStagingGroup() != null)) {
				groups.put(component.getStagingGroupID(), component.getStagingGroup());
			}
		}

		return groups.values().iterator();
	}

	// Delegates to the entity manager, passing this process, rather than walking the components.
	public Collection<StagingGroup> getStagingGroups() {
		return stagingEntityMgr.getStagingGroups(this);
	}

	/**
	 * Returns an iterator for over the staging domains of the process
	 * components assigned to this process.
	 *
	 * @return An iterator for staging domains.
	 * @throws SystemException
	 */
	@Override
    public Iterator<Domain> createStagingDomainsIterator() throws SystemException {
		Map<String, Domain> domains = new HashMap<>();
		Iterator<StagingProcessComponent> components = createComponentsIterator();

		while (components.hasNext()) {
			StagingProcessComponent component = components.next();

			// Unlike the group iterator, a null domain is not filtered and is stored under its
			// domain ID.
			if (!domains.containsKey(component.getStagingDomainID())) {
				domains.put(component.getStagingDomainID(), component.getStagingDomain());
			}
		}

		return domains.values().iterator();
	}

    @Override
    public Iterator<Resource> getRequiredResourcesIterator() throws SystemException
    {
        //  if it's an editing process we need the resources one by one because each one is
        //  resolved with the staging domain of its component
        //
        Map<String, Resource> result = new HashMap<>();

        // The constant is compared first, so a null system type takes the else branch.
        if ("EDITING".equals(getStagingSystemType()))
        {
            // ResourceMgr is looked up on each call, not in the constructor.
            ResourceMgr resourceMgr = (ResourceMgr)NamingMgr.getInstance().lookupManager("ResourceMgr");
            Iterator<StagingProcessComponent> components = createComponentsIterator();

            while (components.hasNext())
            {
                StagingProcessComponent component = components.next();
                Iterator resources = component.getStagingGroup().createResourcesIterator();

                while (resources.hasNext())
                {
                    // Each group resource is resolved again by name within the component's domain.
                    // For example, resource "R" in one group used by components in domains A and B
                    // yields two entries if the two resolved UUIDs differ.
                    Resource resource = resourceMgr.getResource(((Resource)resources.next()).getName(), component.getStagingDomain());

                    // Results are de-duplicated by resource UUID; the first one seen is kept.
                    if (!result.containsKey(resource.getUUID()))
                    {
                        result.put(resource.getUUID(), resource);
                    }
                
                }
            }

        }
        else
        {
            // Here resources are taken as the groups return them, with no resolution per domain,
            // and each group appears only once.
            Iterator<StagingGroup> groups = createStagingGroupsIterator();
    
            while (groups.hasNext())
            {

                StagingGroup group = groups.next();
                Iterator<Resource> resources = group.createResourcesIterator();

                while (resources.hasNext())
                {
                    Resource resource = resources.next();

                    if (!result.containsKey(resource.getUUID()))
                    {
                        result.put(resource.getUUID(), resource);
                    }
                
                }
            }
        }
        // Order is unspecified because the values come from a HashMap.
        return result.values().iterator();
    }
}
