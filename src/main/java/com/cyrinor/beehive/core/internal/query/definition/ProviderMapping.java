/*
 * Maps a row to an object by calling a public create method on a provider looked up by name,
 * passing the values of the declared input columns in order. The constructor fails if the lookup
 * finds nothing.
 */
package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.Row;
import com.cyrinor.beehive.core.capi.query.processor.QueryExecutionException;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryReturnMappingDefinition;

import java.util.List;

/**
 *	Mapper that instances objects using provider methods.
 */
public class ProviderMapping extends QueryResultMapping
{
	private String[] inputs;
	private Object provider;



	/**
	 *	Constructor for ProviderMapping
	 *
	 *	@param xmlMapping   The mapping used for the ProviderMapping
	 *	@throws com.cyrinor.beehive.core.internal.query.definition.QueryValidationException
	 */
	public ProviderMapping(XMLQueryReturnMappingDefinition xmlMapping)
					throws QueryValidationException
	{
		super(xmlMapping);

		provider = NamingMgr.getInstance().lookupProvider(xmlMapping.getClassName());
		if (provider == null)
		{
			throw new QueryValidationException("Provider lookup was not successful for provider name: " + xmlMapping.getClassName()); //$NON-NLS-1$
		}

		List xmlInputs = xmlMapping.getInputParameters();
		inputs = (String[]) xmlInputs.toArray(new String[xmlInputs.size()]);
	}

	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.internal.query.definition.QueryResultMapping#resolve(com.cyrinor.beehive.core.capi.query.Row)
	 */
	@Override
	public Result resolve(Row source)
	{
		Object[] parameters = new Object[inputs.length];
		Class[] parameterTypes = new Class[inputs.length];

		for (int t = 0; t < inputs.length; t++)
		{
			parameters[t] = source.get(inputs[t]);

			// Any null input stops the row with a Result of null and false before reflection,
			// since a null value has no class to match a parameter.
			if (parameters[t] == null)
			{
				return new Result(null, false);
			}

			parameterTypes[t] = parameters[t].getClass();
		}

		try
		{
			// The method is found from the values' runtime classes, so those must equal the
			// declared parameter types: a Long value finds create(Long) but not create(long). A
			// missing method or a failure inside create becomes a QueryExecutionException.
			Object o = provider.getClass().getMethod("create", parameterTypes).invoke(provider, parameters); //$NON-NLS-1$

			return new Result(o, true);
		}
		catch (Exception ex)
		{
			throw new QueryExecutionException(ex);
		}
	}
}
