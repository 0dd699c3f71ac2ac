package com.cyrinor.beehive.core.pipelet.locking;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * <p>
 * This pipelet creates database table locking resources for all the tables
 * passed as an iterator in the dictionary and returns them in a list in the
 * dictionary
 * </p>
 * 
 * <p>
 * For creating the resources, this pipelet will look for a top level resource
 * with the name "Database". A resource is determined for each of the passed
 * table names, below this top level resource or, for staging tables, below the
 * resource of the table's staging group. This resource is then put into a
 * list and returned in the dictionary.
 * </p>
 * <dl>
 * <dt><b>Dictionary input parameters</b></dt>
 * <dd>
 * <table>
 * <tr valign="top">
 * <td>TableNames</td>
 * <td>{@link Iterator}</td>
 * <td>(of {@link String}) Mandatory parameter. The table names to be locked,
 * passed as an Iterator over a collection</td>
 * </tr>
 * </table>
 * 
 * <dt><b>Dictionary output parameters</b></dt>
 * <dd>
 * <table>
 * <tr valign="top">
 * <td>Resources</td>
 * <td>List</td>
 * <td>A list of locking resources.</td>
 * </tr>
 * </table>
 * </dd>
 * </dl>
 */
public class CreateDatabaseTableResources extends Pipelet
{
	/**
	 * The parameter name for output parameter, used for Localization.
	 */
	public static final String DN_RESOURCES = "Resources";

	/**
	 * The parameter name for table names input parameter, used for Localization.
	 */
	public static final String DN_TABLE_NAMES = "TableNames";
	
	@Inject
	private StagingEntityMgr entityMgr;
	
	@Inject
	private ResourceMgr resourceMgr;
	
	@Inject
	private DomainMgr domainMgr;

	/**
	 * execute the pipelet implementation.
	 * 
	 * @param PipelineDictionary
	 *            dict
	 * @return int Return code
	 * @throws PipeletExecutionException
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int execute(final PipelineDictionary dict) throws PipeletExecutionException
	{
		// The iterator is consumed by forEachRemaining below, so it cannot be reused by later
		// pipelets.
		final Iterator<String> tableNames = (Iterator<String>) dict.get(DN_TABLE_NAMES);

		if (null == tableNames)
		{
			throw new PipeletExecutionException("Mandatory input parameter 'TableNames' not available in pipeline dictionary.");
		}

		final List<Resource> resources = new ArrayList<Resource>();

		tableNames.forEachRemaining(s -> {
			// Names are upper-cased before both the staging table lookup and the resource lookup,
			// so "product" and "PRODUCT" resolve to the same resource.
			final String tableName = s.toUpperCase();
			Resource parent = null;

			StagingTable table = entityMgr.getStagingTableByTableName(tableName);
			Domain sysDomain = domainMgr.getSystemDomain();
			// The top level "Database" resource is looked up again for every table name.
			Resource databaseResource = resourceMgr.getResource("Database");

			if (table == null)
			{
				parent = databaseResource;
			}
			else
			{
				// Staging tables sit one level deeper, below the resource named after their
				// staging group, which itself sits below "Database".
				parent = resourceMgr.getResource(table.getStagingGroup().getName(), sysDomain, databaseResource);
			}

			Resource r = resourceMgr.getResource(tableName, sysDomain, parent);
			
			// The list keeps the iterator's order; an empty iterator yields an empty list.
			resources.add(r);
		});
		
		dict.put(DN_RESOURCES, resources);

		return PIPELET_NEXT;
	}
}
