package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.query.processor.QueryParameterHandler;
import com.cyrinor.beehive.core.capi.query.processor.QueryProcessor;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryPreprocessingDefinition;

/**
 * The query preprocessing handler that a query may declare.
 *
 */
public class QueryPreprocessing
{
	private String input;
	private String output;
	private QueryParameterHandler processing;

	/**
	 * Query preprocessing constructor
	 *
	 * @param xmlProcessing
	 *            the xml query preprocessing definition instance
	 * @param processor
	 *            the query processor to handle the processing
	 * @param processorName
	 *            the name of the query processor
	 * @throws QueryValidationException
	 *             thrown if a an error occurs loading the preprocessing
	 */
	public QueryPreprocessing(XMLQueryPreprocessingDefinition xmlProcessing, QueryProcessor processor, String processorName) throws QueryValidationException
	{
		input = xmlProcessing.getInput();
		output = xmlProcessing.getOutput();

		// With a null processor no handler is resolved and getProcessing returns null.
		// QueryDefinition always passes a non-null processor.
		if (null != processor)
		{
			processing = processor.getParameterHandler(xmlProcessing.getProcessing());
			// An unknown handler name fails when the definition is loaded rather than when the
			// query runs.
			if (processing == null)
			{
				throw new QueryValidationException(
								"Query parameter handler '" //$NON-NLS-1$
												+ xmlProcessing.getProcessing()
												+ "' could not be instantiated for processor '" //$NON-NLS-1$
												+ processorName + "'."); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Get input
	 *
	 * @return the input
	 */
	public String getInput()
	{
		return input;
	}

	/**
	 * Get output
	 *
	 * @return the output
	 */
	public String getOutput()
	{
		return output;
	}

	/**
	 * Get processing
	 *
	 * @return the processing
	 */
	public QueryParameterHandler getProcessing()
	{
		return processing;
	}
}
