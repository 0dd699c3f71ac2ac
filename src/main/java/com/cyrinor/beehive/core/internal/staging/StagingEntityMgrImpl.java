package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingDirectory;
import com.cyrinor.beehive.core.capi.staging.StagingEntity;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingMView;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.capi.staging.TableReplicator;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.StringUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.inject.Inject;

/**
 * Data base implementation entity manager for staging data.
 */
public class StagingEntityMgrImpl implements StagingEntityMgr
{
	/**
	 * The staging group factory.
	 */
	@Inject
	private StagingGroupPOFactory groupHome;

	/**
	 * The directory factory.
	 */
	@Inject
	private StagingDirectoryPOFactory dirHome;

	/**
	 * The staging group resource assignment factory.
	 */
	@Inject
	private StagingGroupResourceAssignmentPOFactory resourceAssignmentHome;

	/**
		 * The table factory.
		 */
	@Inject
	private StagingTablePOFactory tableHome;

	/**
	 * The ORM manager.
	 */
	@Inject
	private ORMMgr ormMgr;

	/**
	 * The materialized view factory.
	 */
	@Inject
	private StagingMViewPOFactory mviewHome;
	
	/**
	 * The staging entity factory
	 */
	@Inject
	private StagingEntityPOFactory entityHome;
	
	/**
	 * The staging process component factory.
	 */
	@Inject
	private StagingProcessComponentPOFactory componentFactory;

	/**
	 * The domain manager is used.
	 */
	@Inject
	private DomainMgr domainMgr;

	/**
	 * The PropertyMgr is used
	 */
	@Inject
	private PropertyMgr propertyMgr;

	/**
	 * Vector containing all <code>TableReplicator</code>-objects. Needed by <code>createTableReplicatorsIterator()</code>.
	 */
	private volatile Vector tableReplicators = null;

	/**
	 * Hashtable containing the table replicators assigned to each staging group.
	 */
	private volatile Hashtable hashTableReplicators = null;

	/**
	 * Create an instance of this class.
	 */
	public StagingEntityMgrImpl()
	{
		// nothing to do
	}


	/**
	 * Returns the staging group with the specified name. When no group with the specified name exists, null is
	 * returned.
	 *
	 * @param name the name of the staging group to return.
	 * @return StagingGroup the found staging group.
	 * @throws SystemException
	 */
	public StagingGroup getStagingGroupByName(String name)
		throws SystemException
	{
		// A null or empty name returns null without querying, which looks the same as "no such
		// group".
		if (name == null || name.length() == 0) {
			return null;
		}

		// If several groups share a name, only the first element of the result is returned, and
		// the collection order decides which one.
		Collection groups = groupHome.getObjectsByName(name);
		return (groups.size() == 0) ? null : (StagingGroup) groups.iterator().next();
	}


	/**
	 * Returns the staging table with the specified name. If there is no such table with the specified name, null is
	 * returned.
	 *
	 * @param name the name of the staging table to return.
	 * @return StagingTable the found staging table
	 * @throws SystemException
	 */
	public StagingTable getStagingTableByTableName(String name)
		throws SystemException
	{
		if (name == null || name.length() == 0) {
			return null;
		}
		// Lookups use the upper-cased name, so "product" and "PRODUCT" find the same entry.
		Collection tables = tableHome.getObjectsByTableName(name.toUpperCase());

		// Return null if Object array is empty
		return (tables.size() == 0) ? null : (StagingTable) tables.iterator().next();
	}


	/**
	 * Creates a <code>Collection</code> of all staging groups in the repository.
	 *
	 * @return All staging groups in the repository.
	 */
	public Collection getStagingGroups()
	{
		return groupHome.getAllObjects();
	}

	/**
	 * Returns all staging groups that are components of the given staging process.
	 *
	 * @param process the staging process
	 * @return The staging groups of the staging process
	 */
	public Collection getStagingGroups(StagingProcess process)
	{
		// The process must not be null. Because of the IN subselect, each group is returned once
		// even if it is a component of the process several times.
		return groupHome.getObjectsBySQLWhere("uuid IN (SELECT staginggroupid FROM stagingprocesscomponent WHERE stagingprocessid=?)",
				new Object[] {process.getUUID()});
	}

	/**
	 * Creates a <code>Collection</code> of databasestaging groups in the repository.
	 *
	 * @return All database staging groups
	 */
	public Collection getDatabaseStagingGroups()
	{
		return this.groupHome.getObjectsByContentType("STAGINGTABLE");
	}

	/**
	 * Creates a <code>Collection</code> of filesystemstaging groups in the repository.
	 *
	 * @return All filesystem staging groups
	 */
	public Collection getFileSystemStagingGroups()
	{
		return this.groupHome.getObjectsByContentType("STAGINGDIRECTORY");
	}

	/**
	 * Creates an iterator of all directories in the repository defined for staging data.
	 *
	 * @return Iterator of all staging directories in the repository. The iterator result
	 * 		   types are instances of type StagingDirectoryPO.
	 */
	public Iterator createStagingDirectoriesIterator ()
		throws SystemException, FinderException
	{
		return Iterators.createResettableIterator(dirHome.getAllObjects());
	}

	/**
	 * Get <code>Iterator</code> over all staging tables for the cartridge 
	 * specified by the parameter.
	 *
	 * @param cartridgeName The name of the cartridge
	 * @return Iterator over all staging tables for a cartridge
	 */
	public Iterator createStagingTablesIterator(String cartridgeName)
	{
		return this.tableHome.getObjectsByCartridgeName(cartridgeName).iterator();
	}
	
	/**
	 * Returns all staging entities that haven't been prepared and have preparers assigned.
	 * 
	 * @return unprepared staging entities
	 */
	public Collection getUnpreparedStagingEntities()
	{
		// A flag value of 0 means not prepared, matching isPrepared(), which tests for 1. Entities
		// without a preparer name are left out because there is nothing to apply to them.
		return this.entityHome.getObjectsBySQLWhere("preparationflag=? AND preparerName IS NOT NULL", new Object []{new Integer(0)});
	}

	/**
	 * Creates a vector of all staging groups in the repository.
	 *
	 * @return Vector All staging groups in the repository. This could be specific
	 *		   staging groups for the specified domain type.
	 */
	public Vector createStagingGroupVector (Domain domain)
		throws SystemException, FinderException
	{
		// Sites get every group and units only those of domain type "UNIT". Unlike
		// createStagingGroupIterator(Domain), nothing is filtered by AssignedDomain here.
		return domain.isSite() ? createSiteStagingGroupVector() : createUnitStagingGroupVector();
	}

	/**
	 * Creates a vector of all staging groups in the repository belonging to a
	 * site.
	 *
	 * @return Vector All site specific staging groups in the repository
	 */
	public Vector createSiteStagingGroupVector ()
		throws SystemException, FinderException
	{
		// The groups are copied into a new Vector, so the caller may change it.
		return new Vector(getStagingGroups());
	}

	/**
	 * Creates a vector of all staging groups in the repository belonging to a
	 * unit.
	 *
	 * @return Vector All unit specific staging groups in the repository
	 */
	public Vector createUnitStagingGroupVector ()
		throws SystemException, FinderException
	{
		return new Vector(this.groupHome.getObjectsByDomainType("UNIT"));
	}
	
	/**
	 * Creates an iterator over all database staging tables (master).
	 */
	public Iterator createStagingTablesIterator()
	{
		return tableHome.getAllObjects().iterator();
	}


	/**
	 * Returns the staging directory with the specified path. When no directory with the specified path exists, null is
	 * returned.
	 *
	 * @param path the path of the staging directory to return.
	 * @return StagingDirectory the found staging directory.
	 * @throws SystemException
	 */
	public StagingDirectory getStagingDirectoryByPath(String path)
		throws SystemException
	{
		if (path == null || path.length() == 0) {
			return null;
		}

		// Matches the path across all groups and returns the first hit.
		Collection dirs = dirHome.getObjectsBySQLWhere("path=?", new String[] {path});
		return (dirs.size() == 0) ? null : (StagingDirectory) dirs.iterator().next();
	}


	/**
	 * Gets the staging group specified by the given <em>UUID</em>. If no staging group with that <em>UUID</em>
	 * exists, <code>null</code> is returned.
	 *
	 * @param uuid the UUID of the staging group to return
	 * @return StagingGroup the found StagingGroup
	 */
	public StagingGroup getStagingGroupByUUID (String uuid)
		throws SystemException
	{
		if (uuid == null || uuid.length() == 0)
		{
			return null;
		}
		return groupHome.getObjectByPrimaryKey(new StagingGroupPOKey(uuid));
	}


	/**
	 * Creates an iterator over all staging groups for the specified domain.
	 * For a site all staging groups are read, for a unit all unit specific
	 * staging groups. Groups assigned to another domain are filtered out.
	 *
	 * @param domain Domain for which a staging group iterator is created
	 * @return Iterator over all staging groups
	 */
	public Iterator createStagingGroupIterator(Domain domain)
	{
		Collection objects;

		if (domain.isSite()) {
			objects = getStagingGroups();    // return all available groups. The site selector will filter manually.
		}
		else {
			objects = groupHome.getObjectsByDomainType("UNIT");
		}
		// Both branches then drop groups that are assigned to a different domain.
		return filterDomainSpecificStagingGroups(objects.iterator(), domain);
	}


	/**
	 * Creates an iterator over all staging groups.
	 * @return Iterator over all staging groups.
	 */
	public Iterator createStagingGroupIterator()
	{
		return getStagingGroups().iterator();
	}


	/**
	 * Filters the staging groups for the given domain. The name of the assigned domain is saved in the
	 * AssignedDomain attribute of the staging group. Groups without that attribute are kept.
	 *
	 * @param it     the iterator over a collections of staging groups
	 * @param domain the domain for which the staging groups are filtered
	 * @return Iterator over all filtered staging groups
	 * @throws SystemException
	 */
	protected Iterator filterDomainSpecificStagingGroups(Iterator it, Domain domain)
		throws SystemException
	{

		// The result is collected eagerly, so the returned iterator keeps the input order and no
		// longer depends on the source iterator.
		List<StagingGroup> groups = new ArrayList<StagingGroup>();

		while (it.hasNext()) {
			StagingGroup group = (StagingGroup) it.next();

			// Skip it only in case this is a domain specific group and this
			// isn't the correct domain.
			if (group.containsAttribute("AssignedDomain") &&
					!domain.getDomainName().equals(group.getAttribute("AssignedDomain"))) {
				continue;
			}
			groups.add(group);
		}
		return groups.iterator();
	}


	/**
	 * Creates an <code>Iterator</code> over all available TableReplicators.
	 *
	 * @return Iterator over all available TableReplicators
	 * @throws SystemException
	 */
	public Iterator createTableReplicatorsIterator()
		throws SystemException
	{
		// The cache is built once and kept for the life of this manager. Nothing in this class
		// resets it, so staging tables created later through createStagingTable are not part of
		// it.
		if (tableReplicators == null) {
			initTableReplicators();
		}

		return Iterators.createResettableIterator(tableReplicators);
	}


	/**
	 * Creates an <code>Iterator</code> over all available TableReplicators for a given staging group.
	 *
	 * @param group instance of the StagingGroup
	 * @return Iterator over all available TableReplicators for the given staging group
	 * @throws SystemException
	 */
	public Iterator createTableReplicatorsIterator(StagingGroup group)
		throws SystemException
	{
		if (group == null) {
			throw new IllegalArgumentException("Mandatory parameter 'group' is not available.");
		}

		// Directory groups never have replicators, so the answer is empty before the cache is
		// touched and no initialization is triggered.
		if ("STAGINGDIRECTORY".equals(group.getContentType())) {
			// replicators only available for database content staging groups
			return Iterators.createEmptyIterator();
		}

		if (hashTableReplicators == null) {
			initTableReplicators();
		}

		// A database group with no staging tables has no entry. That case is logged and answered
		// with an empty iterator rather than an exception.
		Vector replicators = (Vector) hashTableReplicators.get(group.getUUID());
		if (replicators == null) {
			Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
					"ISH-CORE-2325", group.getName());
			// return empty iterator
			return Iterators.createEmptyIterator();
		}

		return Iterators.createResettableIterator(replicators);
	}


	/**
	 * Returns the table replication of a staging table.
	 *
	 * @param table the staging table.
	 * @return TableReplicator the replication of a staging table.
	 * @throws SystemException
	 */
	public TableReplicator getTableReplicator(StagingTable table)
		throws SystemException
	{
		if (hashTableReplicators == null) {
			initTableReplicators();
		}

		// The key is the table's stagingGroupID attribute, while the cache was keyed by the UUID
		// of the related group object. An unset ID reads as "", which finds no entry.
		Vector replicators = (Vector) hashTableReplicators.get(table.getStagingGroupID());
		TableReplicator r;

		if (replicators != null) {
			for (int i = 0, s = replicators.size(); i < s; i++) {
				r = (TableReplicator) replicators.get(i);
				// Tables are matched with isIdenticalWith, not equals. The result is null when the
				// table's group has no replicators or the table was not loaded when the cache was
				// built.
				if (r.getStagingTable().isIdenticalWith(table)) {
					return r;
				}
			}
		}

		return null;
	}


	/**
	 * Creates and returns a file system staging group with the specified name.
	 *
	 * @param name the desired name of the staging group.
	 * @param domainType	@deprecated use constructor with domaintype as input variable
	 * @return StagingGroup the created staging group.
	 * @throws IllegalArgumentException
	 */
	@Deprecated
	public StagingGroup createFileSystemStagingGroup(String name, String domainType)
	{
		// Delegates to the generic creation. No content type is set here.
		return createStagingGroup(name, domainType);
	}


	/**
	 * Creates and returns a database staging group with the specified name.
	 *
	 * @param name        the desired name of the staging group.
	 * @param domainType  private/site(needed for site api)
	 * @return StagingGroup the created staging group.
	 * @throws IllegalArgumentException
	 */
	@Deprecated
	public StagingGroup createDatabaseStagingGroup(String name, String domainType)
	{
		// Delegates to the generic creation. No content type is set here.
		return createStagingGroup(name, domainType);
	}


	/**
	 * Creates and returns a staging group with the specified name.
	 *
	 * @param name        the desired name of the staging group.
	 * @param domainType  private/site(needed for site api)
	 * @return StagingGroup the created staging group.
	 * @throws IllegalArgumentException
	 */
	public StagingGroup createStagingGroup(String name, String domainType)
	{
		// A fresh UUID is created on every call and names are not checked for uniqueness, so
		// repeated calls make distinct groups with the same name.
		return createStagingGroup(UUIDMgr.getInstance().createUUIDString(), name, domainType);
	}

	/**
	 * Creates and returns a staging group with the specified name and the specified UUID.
	 *
	 * @param uuid        the UUID of the staging group.
	 * @param name        the desired name of the staging group.
	 * @param domainType  private/site(needed for site api)
	 * @return StagingGroup the created staging group.
	 * @throws IllegalArgumentException
	 */
	public StagingGroup createStagingGroup(String uuid, String name, String domainType)
	{
		// validate name and domain type are passed
		if ((name == null) || (name.length() == 0)) {
			throw new IllegalArgumentException("<StagingEntityMgr> Invalid group name.");
		}

		// Only the exact, case-sensitive values "SITE" and "UNIT" are accepted.
		if ((domainType == null) || (!domainType.equals("SITE") && !domainType.equals("UNIT"))) {
			throw new IllegalArgumentException("<StagingEntityMgr> Invalid domain type: " + domainType);
		}

		Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
				"core.StdInfo1", "Create staging group " + name + ".");

		// Every group is owned by the system domain, whatever domainType says.
		String systemDomainUUID = domainMgr.getSystemDomain().getUUID();
		return groupHome.create(uuid, systemDomainUUID, name, domainType);
	}

	/**
	 * Assignes a resource to a staging group to avoid replication when a resource doesn't exist
	 * anymore.
	 * @param resource the resource to assign to the staging group
	 * @param group the staging group
	 * @throws CreateException @throws SystemException
	 */
	public void assignResourceToStagingGroup(Resource resource, StagingGroup group) 
		throws SystemException, CreateException
	{
		// validate resource and group are passed
		if ((resource == null)) {
			throw new IllegalArgumentException("Mandatory input parameter 'resource' is not available.");
		}
		
		if ((group == null)) {
			throw new IllegalArgumentException("Mandatory input parameter 'group' is not available.");
		}
		// The lookup by the composite key (group UUID, resource UUID) makes repeated calls create
		// at most one assignment.
		StagingGroupResourceAssignmentPO po = this.resourceAssignmentHome.getObjectByPrimaryKey(new StagingGroupResourceAssignmentPOKey(group.getUUID(), resource.getUUID()));
		
		// only create entry if not existing already
		if (po == null) {
			// The group must be a StagingGroupPO, otherwise the cast fails with a
			// ClassCastException.
			resourceAssignmentHome.create(resource.getUUID(), (StagingGroupPO) group);
		}
	}


	/**
	 * Removes a staging group. All dependent staging data will be removed too.
	 *
	 * @param group Staging group instance that must be removed.
	 */
	public void removeStagingGroup(StagingGroup group)
	{
		// A null group is ignored.
		if (group == null) {
			return;
		}

		try {
			// The name is read before removal so it can still be logged afterwards.
			String name = group.getName();

			// remove all staging process components for a specified staging group
			Collection<StagingProcessComponentPO> components =
											this.componentFactory.getObjectsByStagingGroupID(group.getUUID());
			// Process components are removed and the entities are detached before the group itself
			// is removed, so nothing still refers to the group when its row goes.
			for (Iterator iter = components.iterator(); iter.hasNext(); )
			{
				StagingProcessComponentPO component = (StagingProcessComponentPO) iter.next();

				component.remove();
			}
			
			//clear staging group reference from staging entity
			for (Iterator iter = group.createStagingEntitiesIterator(); iter.hasNext(); )
			{
				// The entities are kept. Only their group link is cleared, so they outlive the
				// group. The cast requires every entity to be a StagingEntityPO.
				StagingEntityPO entity = (StagingEntityPO) iter.next();
				entity.setStagingGroupPO(null);
			}

			((StagingGroupPO) group).remove();

			Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
					"ISH-CORE-2328", name);

		}
		catch (RemoveException e) {
			// Failures are only logged. The caller gets no sign that the group or some of its
			// components were not removed.
			Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
					"ISH-CORE-2315", e);
		}
		catch (SystemException e) {
			Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
					"ISH-CORE-2316", e);
		}
	}

	/**
	 * Removes an staging entity (e.g staging table or staging mview). 
	 *
	 * @param stagingentity Staging entity instance to be removed.
	 */
	public void removeStagingEntity(StagingEntity stagingentity)
	{
		((StagingEntityPO) stagingentity).flush();
		((StagingEntityPO) stagingentity).refresh();
		((StagingEntityPO) stagingentity).remove();
		
	}

	/**
	 * Creates and returns a staging directory with the specified path and assigned to the specified
	 * staging group.
	 *
	 * @param path the desired path to the directory for the staging group.
	 * @param group the staging group owning the staging directory
	 *
	 * @return StagingDirectory the created staging directory.
	 */
	public StagingDirectory createStagingDirectory(String path, StagingGroup group)
	{
		return createStagingDirectory(UUIDMgr.getInstance().createUUIDString(), path, group);
	}


	/**
	 * Creates and returns a staging directory with the specified UUID and path, assigned to the specified
	 * staging group.
	 *
	 * @param uuid the UUID of the staging directory.
	 * @param path the desired path to the directory for the staging group.
	 * @param group the staging group owning the staging directory
	 *
	 * @return StagingDirectory the created staging directory.
	 */
	public StagingDirectory createStagingDirectory(String uuid, String path, StagingGroup group)
	{
		// validate name and  Group are passed
		if ((path == null) || (path.length() == 0)) {
			throw new IllegalArgumentException("<StagingEntityMgr> Invalid directory path and name.");
		}

		if (group == null) {
			throw new IllegalArgumentException("<StagingEntityMgr> Staging group is null!");
		}

		// check if this directory was already create for this staging group
		Collection exlist = dirHome
				.getObjectsBySQLWhere("path=? AND stagingGroupID=?", new Object[]{path, group.getUUID()});
		// A directory counts as existing only for the same path within the same group. The same
		// path under another group gets its own row.
		Iterator exiter = exlist.iterator();

		// Directory already available - just return
		if (exiter.hasNext()) {
			// On this path the passed uuid is not used. The existing directory is returned
			// unchanged.
			StagingDirectory curStagingDirectory = (StagingDirectory) exiter.next();

			Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
					"core.StdInfo1",
					"Staging directory of group " + curStagingDirectory.getStagingGroup().getName()
					+ " already exists: " + curStagingDirectory.getPath());

			return curStagingDirectory;
		}
		else {
			String systemDomainUUID = domainMgr.getSystemDomain().getUUID();
			// The row is created first and linked to the group afterwards.
			StagingDirectoryPO pd = dirHome.create(uuid, systemDomainUUID, path);
			pd.setStagingGroup(group);

			Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
					"ISH-CORE-2329", path);
			return pd;
		}
	}


	/**
	 * Creates the specified staging table.
	 * This method should only be used, when creating or refreshing the initial data set.
	 *
	 * @param tableName the name of the table to create.
	 * @param group the staging group owning the staging table
	 *
	 * @return StagingTable the created staging table.
	 */
	public StagingTable createStagingTable(String tableName, StagingGroup group, String cartridgeName)
	{
		return createStagingTable(UUIDMgr.getInstance().createUUIDString(), tableName, group, cartridgeName);
	}


	/**
	 * Creates the specified staging table with the specified UUID.
	 * This method should only be used, when creating or refreshing the initial data set.
	 *
	 * @param uuid the UUID of the staging table.
	 * @param tableName the name of the table to create.
	 * @param group the staging group owning the staging table
	 *
	 * @return StagingTable the created staging table.
	 */
	public StagingTable createStagingTable(String uuid, String tableName, StagingGroup group, String cartridgeName)
	{
		StagingTablePO table = null;

		// validate name and  Group are passed
		if ((tableName == null) || (tableName.length() == 0)) {
			throw new IllegalArgumentException("<StagingEntityMgr> Invalid table name.");
		}
		if (group == null) {
			throw new IllegalArgumentException("<StagingEntityMgr> Staging group is null!");
		}
		if ((cartridgeName == null) || (cartridgeName.length() == 0)) {
			throw new IllegalArgumentException("<StagingEntityMgr> Cartridge name is null!");
		}

		String systemDomainUUID = domainMgr.getSystemDomain().getUUID();
		// Unlike createStagingDirectory, no existing row is looked up here, so every call inserts
		// a new table entry with the given UUID.
		table = this.tableHome.create(uuid, systemDomainUUID, tableName, cartridgeName);
		table.setStagingGroup(group);

		Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
				"ISH-CORE-2330", tableName);

		return table;
	}


	/**
	 * Creates the specified staging materialized view.
	 *
	 * @param name the name of the view to create.
	 * @param group the staging group owning the materialized view.
	 * @return StagingMView the created or updated staging materialized view.
	 */
	public StagingMView createStagingMView(String name, StagingGroup group)
	{
		return createStagingMView(UUIDMgr.getInstance().createUUIDString(), name, group);
	}


	/**
	 * Creates the specified staging materialized view with the specified UUID.
	 *
	 * @param uuid the UUID of the materialized view.
	 * @param name the name of the view to create.
	 * @param group the staging group owning the materialized view.
	 * @return StagingMView the created or updated staging materialized view.
	 */
	public StagingMView createStagingMView(String uuid, String name, StagingGroup group)
	{
		// validate name and  Group are passed
		if ((name == null) || (name.length() == 0)) {
			throw new IllegalArgumentException("<StagingEntityMgr> Invalid view name.");
		}
		if (group == null) {
			throw new IllegalArgumentException("<StagingEntityMgr> Staging group is null!");
		}

		// read view query from the database
		try {
			// This is the connection of the current ORM engine. It is not closed here.
			Connection con = this.ormMgr.getORMEngine().getJDBCManager().getCurrentConnection();

			String query = null;

			// On Oracle the defining query is read from the materialized view dictionary. The
			// UNION ALL branch also accepts a synonym that points to a materialized view, so the
			// same name is bound to both placeholders. Other dialects read the object definition
			// from sys.sql_modules, as on SQL Server.
			if ("ORACLE".equalsIgnoreCase(JDBCUtils.getSqlDialect())) {
				query = (String) JDBCUtils.getObjectThroughJDBC(con,
						"SELECT query FROM user_mviews WHERE mview_name=? " +
						"UNION ALL SELECT query FROM user_synonyms s JOIN user_mviews v ON (s.table_name=v.mview_name) WHERE synonym_name=?", name, name);
			}
			else {
				query = (String) JDBCUtils.getObjectThroughJDBC(con,
						"SELECT definition FROM sys.sql_modules WHERE object_id = OBJECT_ID(?)", name);
			}
			// A missing definition is rejected before any staging row is created or changed.
			if (query == null) {
				throw new IllegalArgumentException("Error finding a materialized view with name: " + name);
			}

			// search for referenced staging tables
			Iterator tables = createStagingTablesIterator();
			Collection refTables = new ArrayList();
			while (tables.hasNext()) {
				StagingTable table = (StagingTable) tables.next();
				// search for the enclosed table name
				String parseStr = "\"" + table.getTableName() + "\"";
				if (query.indexOf(parseStr) > 0) {
					refTables.add(table.getTableName());
				}
			}

			// An existing row with this name is reused and updated. The uuid argument and the
			// freshly read query only take effect when a new row is created.
			Iterator result = mviewHome.getObjectsBySQLWhere("name=?", new Object[] {name}).iterator();
			StagingMViewPO mview = null;
			if (result.hasNext()) {
				Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
						"core.StdInfo1",
                        "Update staging materialized view: " + name);
				// get the materialized view object from the data base
				mview = (StagingMViewPO) result.next();
			}
			else {
				Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
						"core.StdInfo1",
                        "Create staging materialized view: " + name);
				String systemDomainUUID = domainMgr.getSystemDomain().getUUID();
				mview = this.mviewHome.create(uuid, systemDomainUUID, name, query);
			}
			mview.setStagingGroup(group);
			// This is stored as a comma-separated list in the order the staging tables were
			// iterated, for example PRODUCT,PRODUCTPRICE.
			mview.setReferencedTables(StringUtil.toCommaSeparatedString(refTables));
			mview.setLiveSuffix("$1");

			if (refTables.isEmpty()) {
				Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
						"core.StdInfo1",
                        "Create staging materialized view " + name + " (no staging tables are referenced)");
			}
			else {
				Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
						"core.StdInfo1",
                        "Create staging materialized view " + name + " (referenced staging tables: " +
				        mview.getReferencedTables() + ")");
			}
			return mview;
		}
		catch (SQLException ex) {
			// The SQLException is wrapped in the unchecked SystemException, keeping the cause.
			throw new SystemException("Error getting database connection: " + ex.getMessage(), ex);
		}

	}

	/**
	 * Returns the staging materialized view with the given name, or null if there is none.
	 * @param name the name of the staging view
	 */
	public StagingMView getStagingMViewByName(String name)
	{
		Iterator result = mviewHome.getObjectsBySQLWhere("name=?", new Object[] {name}).iterator();
		return result.hasNext() ? (StagingMView) result.next() : null;
	}

	/**
	 * Initializes the TableReplicator vector. First, a property is looked up to
	 * find out which implementatio of the interface to instantiate. If there is none
	 * the default implementation is used. A table specific property may override
	 * the class for a single staging table. Each staging table is assigned to a
	 * new instance of its TableReplicator.
	 *
	 * Besides the vector of all replicators, the hashTableReplicators hashtable
	 * stores the replicators accessible by the UUID of their staging group.
	 *
	 * @throws SystemException
	 */
	private synchronized void initTableReplicators()
		throws SystemException
	{
		String defaultTableReplicatorClazz, tableReplicator;

		defaultTableReplicatorClazz = propertyMgr.getProperty("staging.tablereplicator.class");

		if (defaultTableReplicatorClazz == null) {
			// log message, replicator property not set
			Logger.log(StagingConstants.LOG_SCOPE, "core", this,
					"core.StdInfo1",
                    "Property 'staging.tablereplicator.class' is not set. Use default one.");

			// use default class
			defaultTableReplicatorClazz = "com.cyrinor.beehive.core.internal.staging.TableReplicatorImpl";
		}
		else {
			Logger.log(StagingConstants.LOG_SCOPE, "core", this,
					"core.StdInfo1", "Use table replicator "
			        + defaultTableReplicatorClazz);
		}

		// Both caches are filled in local variables and assigned together at the end of this
		// synchronized method, because the public accessors read them without locking.
		Vector tableReplicators = new Vector();
		Hashtable hashTableReplicators = new Hashtable();

		Class clazz;
		TableReplicator replicator;
		StagingTable table;
		Vector groupVector;
		for (Iterator tables = createStagingTablesIterator(); tables.hasNext();) {
			table = (StagingTable) tables.next();

			// A per-table key is built from the lower-cased table name and overrides the global
			// class. For example, table PRODUCT is looked up as
			// staging.tablereplicator.product.class.
			tableReplicator = propertyMgr
					.getProperty("staging.tablereplicator."
                        + table.getTableName().toLowerCase()
										+ ".class");

			if (tableReplicator == null) {
				// use default table replicator class instead
				tableReplicator = defaultTableReplicatorClazz;
			}
			else {
				// log message using specific table replicator class for the handling of this table
				Logger.log(StagingConstants.LOG_SCOPE, "core", this,
						"core.StdInfo1", "Use specific table replicator '"
				        + tableReplicator + "' for table " + table.getTableName());
			}

			replicator = null;
			try {
				// The class is loaded by name and created through its no-argument constructor, so
				// a configured replicator must provide one.
				clazz = Class.forName(tableReplicator);
				replicator = (TableReplicator) clazz.newInstance();
			}
			catch (ClassNotFoundException e) {
				Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
					"ISH-CORE-2321", e, tableReplicator);
				replicator = null;
			}
			catch (InstantiationException e) {
				Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
					"ISH-CORE-2322", e, tableReplicator);
				replicator = null;
			}
			catch (IllegalAccessException e) {
				Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
					"ISH-CORE-2323", e, tableReplicator);
				replicator = null;
			}
			catch (ClassCastException e) {
				Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
					"ISH-CORE-2324", e, tableReplicator);
				replicator = null;
			}
			finally {
				// Every failure above falls back to TableReplicatorImpl, so each staging table
				// always gets a replicator, even when a configured class cannot be loaded or cast.
				if (replicator == null) {
					replicator = new TableReplicatorImpl();
				}
			}
			replicator.setStagingTable(table);
			replicator.setForeignKey(table.getForeignKey());

			tableReplicators.addElement(replicator);

			// initialize hashtable
			groupVector = (Vector) hashTableReplicators.get(table.getStagingGroup().getUUID());
			// A group's list is created when its first table is seen, so only groups that own at
			// least one staging table get an entry.
			if (groupVector == null) {
				groupVector = new Vector();
				hashTableReplicators.put(table.getStagingGroup().getUUID(), groupVector);
			}
			// tables with a foreign key are put in front of the group vector,
			// all others are appended
			if (table.getForeignKeyName() == null) {
				groupVector.addElement(replicator);
			}
			else {
				groupVector.insertElementAt(replicator, 0);
			}
		}

		this.hashTableReplicators = hashTableReplicators;
		this.tableReplicators = tableReplicators;

		// The logged count is the total number of replicators across all groups.
		Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
			"ISH-CORE-2331", new Integer(tableReplicators.size()));
	}
}
