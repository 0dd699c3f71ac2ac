package com.cyrinor.beehive.core.internal.query;

import com.cyrinor.beehive.core.capi.query.processor.QueryExecutionException;
import com.cyrinor.beehive.core.capi.query.processor.QueryParameterHandler;
import com.cyrinor.beehive.core.capi.query.processor.QueryStatement;
import com.cyrinor.beehive.core.internal.query.definition.QueryPreprocessing;
import com.cyrinor.beehive.core.internal.query.definition.QueryTemplate;

import java.util.Iterator;
import java.util.List;

/**
 *	Performs the initial generation of a QueryStatement based on a given template.
 */
public class QueryTemplateInterpreter
{

	/**
	 *	Interprets the given QueryTemplate within the given QueryImpl.
	 *
	 *	@param	template	the query template we want to turn into an executable statement.
	 *	@param	query		the query that holds all needed informaition.
	 *	@return				the executable statement that is ready to be
	 *						associated with a connection and executed.
	 */
	public static QueryStatement interpret(QueryTemplate template, QueryImpl query)
	{
		try
		{
			// Run the pre processing data transformations
			ParameterHolder parameters = query.getValidatedParameters().createChild();
			// Preprocessings run in declaration order and each output is stored in the same
			// holder, so a later preprocessing can read an earlier one's output as its input.
			Iterator<QueryPreprocessing> preprocessings = query.getQueryDefinition().getPreprocessings();
			while (preprocessings.hasNext())
			{
				QueryPreprocessing p = preprocessings.next();
				Object input = parameters.getValue(p.getInput(), Object.class);

				QueryParameterHandler processor = p.getProcessing();

				Object value = null;
				parameters.put(p.getOutput(), value = processor.process(input));
				if (null != query.getInterpreterInterceptor())
				{
					// The interceptor receives the value exactly as stored, including null.
					query.getInterpreterInterceptor().preprocessingSet(query, template, p.getInput(), p.getOutput(), value);
				}
			}

			// Instantiate templates
			List tokens = template.interpret(parameters, query);

			QueryStatementImpl statement = new QueryStatementImpl(query, tokens);

			return statement;
		}
		catch (Exception ex)
		{
			// Any failure is rethrown as QueryExecutionException naming the query, including a
			// failing preprocessing or template.
			throw new QueryExecutionException("Error interpreting query '" + query + "'!", ex); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
