/*
 * Wraps one of three inner mappings, chosen by the mapping type, and turns the object it builds
 * from a row into a business object. The constructor picks the inner mapping and keeps the mapper
 * name. resolve lets the inner mapping build an object, then hands it to a named ObjectMapper
 * looked up in the current application context.
 */
package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.query.Row;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryReturnMappingDefinition;

/**
 *	Mapper that prepares the query result as business objects.
 */
public class BOMapping extends QueryResultMapping
{
	private final QueryResultMapping queryResultMapper;
	private final String boMapperInterface;

	/**
	 *	Constructor for BOMapping
	 *
	 *	@param xmlMapping   The mapping used for the BOMapping
	 *	@throws com.cyrinor.beehive.core.internal.query.definition.QueryValidationException
	 */
	public BOMapping(XMLQueryReturnMappingDefinition xmlMapping) throws QueryValidationException
	{
		super(xmlMapping);

		// Types 5, 6 and 7 select the ORM, constructor and provider mappings, each built from the
		// same XML definition; any other type fails here with a RuntimeException rather than a
		// QueryValidationException.
		switch (xmlMapping.getType())
		{
			case 5 :
				queryResultMapper = new ORMMapping(xmlMapping);
				break;
			case 6 :
				queryResultMapper = new ConstructorMapping(xmlMapping);
				break;
			case 7 :
				queryResultMapper = new ProviderMapping(xmlMapping);
				break;
			default :
				throw new RuntimeException("mode unknown!"); //$NON-NLS-1$
		}

		this.boMapperInterface = xmlMapping.getMapperClassName();
	}

	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.internal.query.definition.QueryResultMapping#resolve(com.cyrinor.beehive.core.capi.query.Row)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Result resolve(Row source)
	{
		Object mappedObject = queryResultMapper.resolve(source).getValue();
		// When the inner mapping yields null, the row ends here, so the named mapper is never
		// looked up or called for it.
		if (mappedObject == null)
		{
			return new Result(null, false);
		}

		// Instantiate the mapper defined in the XML.
		App app = AppContextUtil.getCurrentAppContext().getApp();
		// The lookup runs on every call in whichever app context is current; at runtime only the
		// ObjectMapper type is checked, not its type arguments.
		ObjectMapper<Object, BusinessObject> objectmapper = (ObjectMapper<Object, BusinessObject>) app
						.getNamedObject(boMapperInterface);

		return new Result(objectmapper.resolve(mappedObject), true);
	}
}
