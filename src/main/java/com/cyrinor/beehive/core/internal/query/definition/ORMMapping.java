/*
 * Maps a row to a persistent object of the class named in the mapping, located by its primary key.
 * The constructor finds the class's factory, pairs each declared input column with a primary key
 * attribute by position, and builds a JDBCBeanMapper from that pairing. resolve skips any row
 * where a key column is null and otherwise lets that mapper build the object from the JDBC row.
 */
package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.Row;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryReturnMappingDefinition;
import com.cyrinor.beehive.core.internal.search.sql.JDBCBeanMapper;
import com.cyrinor.beehive.core.internal.search.sql.SQLMappingException;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *	Mapper that prepares the query result as orm object.
 */
public class ORMMapping extends QueryResultMapping
{
	private JDBCBeanMapper mapper;
	/**
	 * Input column names that must all hold non-null values before a row is mapped.
	 */
	private Set<String> requiredNames = new HashSet<String>();


	/**
	 *	Constructor for ORMMapping
	 *
	 *	@param xmlMapping   The mapping used for the ORMMapper
	 *	@throws com.cyrinor.beehive.core.internal.query.definition.QueryValidationException
	 */
	public ORMMapping(XMLQueryReturnMappingDefinition xmlMapping)
					throws QueryValidationException
	{
		super(xmlMapping);

		Factory factory = NamingMgr.getInstance().lookupFactory(xmlMapping.getClassName());
		if (factory == null)
		{
			throw new QueryValidationException("Could not find factory for ORM type '" + xmlMapping.getClassName() + "'."); //$NON-NLS-1$ //$NON-NLS-2$
		}

		List<AttributeDescription> pks = factory.getClassDescription().getPrimaryKeyAttributeDescriptions();
		List<String> inputs = xmlMapping.getInputParameters();
		// The counts must be equal because inputs and key attributes are paired purely by
		// position.
		if (pks.size() != inputs.size())
		{
			throw new QueryValidationException("Declared parameters do not match the primary key of the ORM class '" //$NON-NLS-1$
							+ xmlMapping.getClassName()
							+ "'."); //$NON-NLS-1$
		}

		Map<String, String> attrMapping = new HashMap<String, String>();
		// Example: key attributes (id, version) and inputs (ORDER_ID, ORDER_VER) map ORDER_ID to
		// id and ORDER_VER to version.
		for (int t = 0; t < inputs.size(); t++)
		{
			requiredNames.add(inputs.get(t));
			attrMapping.put(inputs.get(t), pks.get(t).getAttributeName());
		}

		try
		{
			mapper = new JDBCBeanMapper(factory, attrMapping);
		}
		catch (SQLMappingException ex)
		{
			throw new QueryValidationException(ex);
		}
	}


	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.internal.query.definition.QueryResultMapping#resolve(com.cyrinor.beehive.core.capi.query.Row)
	 */
	@Override
	public Result resolve(Row source)
	{
		for (Iterator<String> i = requiredNames.iterator(); i.hasNext();)
		{
			String name = i.next();
			// A null in any key column yields a Result of null and false, so the mapper never sees
			// a row without a full key.
			if (source.get(name) == null)
			{
				return new Result(null, false);
			}
		}

		return new Result(mapper.resolve(source.getJDBCRow()), true);
	}
}
