package com.cyrinor.beehive.core.internal.query.definition;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryProcessor;
import com.cyrinor.beehive.core.internal.jdbc.JDBCDataSourceMgrImpl;
import com.cyrinor.beehive.core.internal.query.QueryLoadInterceptor;
import com.cyrinor.beehive.core.internal.query.definition.loader.ApplicationResourceID;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryDefinition;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryParameterDefinition;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryPreprocessingDefinition;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryProcessorConfiguration;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryProcessorDefinition;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryReturnMappingDefinition;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 *	Class that primarly holds the definition of all attributes
 *	of a query. This definition may be initialized by an
 *	QueryDefinitionLoader implementation.
 *
 *	When generating QueryStatements, the QueryDefinition is used
 *	as a template.
 */
public class QueryDefinition
{
	private HashMap<String, Class<?>> parameterTypes = new HashMap<String, Class<?>>();
	private HashMap<String, String> parameterProcessings = new HashMap<String, String>();
	private HashSet<String> parameterNames = new HashSet<String>();
	private HashSet<String> requiredParameters = new HashSet<String>();

	private ArrayList<QueryTemplate> templates = new ArrayList<QueryTemplate>();
	private String processorName;
	private QueryProcessor processor;
	private HashMap<String, String> processorConfiguration = new HashMap<String, String>();

	private ArrayList<QueryPreprocessing> preprocessings = new ArrayList<QueryPreprocessing>();

	private QueryResultMapper resultMapper;

	private ApplicationResourceID id;

	@Inject(optional = true)
	private QueryLoadInterceptor interceptor;
	
	@Inject
	protected QueryMgr mgr;
	
	@Inject
	protected JDBCDataSourceMgr dataSrcMgr;


	public QueryDefinition(XMLQueryDefinition definition, ApplicationResourceID id) throws QueryValidationException
	{
		this(definition, id, null); // no interceptor
	}

	public QueryDefinition(
					XMLQueryDefinition definition, ApplicationResourceID id, QueryLoadInterceptor interceptor)
					throws QueryValidationException
	{
		// Injection must come first: initializeProcessor uses mgr, and an explicit interceptor
		// must overwrite the optionally injected one.
		NamingMgr.injectMembers(this);

		// A null argument keeps the injected interceptor, which may itself be null.
		if (interceptor != null)
		{
			this.interceptor = interceptor;
		}

		// Parameters, result mappings, processor, then templates. The id is only set afterwards,
		// so callbacks made during template setup see a null id.
		initializeParameterDeclaration(definition.getQueryParameters());

		initializeResultMapper(definition.getQueryReturnMappings());
		initializeProcessor(definition.getProcessorDefinition());
		initializeTemplates(definition.getQueryTemplates());
		this.id = id;

		if (this.interceptor != null)
		{
			// Called last, with the fully built definition including its id.
			this.interceptor.finishedConverting(definition, this);
		}
	}

	public ApplicationResourceID getId()
	{
		return id;
	}

	public QueryLoadInterceptor getLoadInterceptor()
	{
		return interceptor;
	}

	protected void initializeResultMapper(List<XMLQueryReturnMappingDefinition> queryReturnMappings)
					throws QueryValidationException
	{
		// With no return mappings, resultMapper stays null and getResultMapper wraps null in an
		// UnpackingIdentityMapper.
		if (queryReturnMappings.size() == 0)
		{
			resultMapper = null;
			return;
		}

		QueryResultMapping[] mappings = new QueryResultMapping[queryReturnMappings.size()];
		for (int t = 0; t < mappings.length; t++)
		{
			XMLQueryReturnMappingDefinition xmlMapping =
							queryReturnMappings.get(t);
			// Codes 5 to 7 all become BOMapping, which picks its inner mapping from the same code.
			// An unknown code throws a plain RuntimeException, not QueryValidationException.
			switch (xmlMapping.getType())
			{
				case 1 :
					mappings[t] = new RenameMapping(xmlMapping);
					break;

				case 2 :
					mappings[t] = new ORMMapping(xmlMapping);
					break;

				case 3 :
					mappings[t] = new ConstructorMapping(xmlMapping);
					break;

				case 4 :
					mappings[t] = new ProviderMapping(xmlMapping);
					break;

				case 5 :
					mappings[t] = new BOMapping(xmlMapping);
					break;

				case 6 :
					mappings[t] = new BOMapping(xmlMapping);
					break;

				case 7 :
					mappings[t] = new BOMapping(xmlMapping);
					break;
				default :
					throw new RuntimeException();
			}
		}

		resultMapper = new QueryResultMapper(mappings);
	}

	protected void initializeProcessor(XMLQueryProcessorDefinition processorDefinition)
					throws QueryValidationException
	{
		processorName = processorDefinition.getName();
		// Resolved by name through the injected QueryMgr. A missing processor fails the whole
		// definition.
		processor = mgr.getQueryProcessor(processorName);
		if (processor  == null)
		{
			throw new QueryValidationException("Query processor with name '"//$NON-NLS-1$
							+ processorName
							+ "' could not be instantiated."); //$NON-NLS-1$
		}
		
		// Process processor configuration data
		Iterator<XMLQueryProcessorConfiguration> configurations = processorDefinition.getConfigurations().iterator();
		XMLQueryProcessorConfiguration config;
		String configName;

		while (configurations.hasNext())
		{
			config = configurations.next();
			configName = config.getName();

			// Configuration names must be unique. A repeated name fails validation instead of
			// overwriting the value.
			if (processorConfiguration.containsKey(configName))
			{
				throw new QueryValidationException("Duplicate value for configuration parameter '" + configName + "'."); //$NON-NLS-1$//$NON-NLS-2$
			}

			processorConfiguration.put(configName, config.getValue());
		}


		// Process preprocessings
		Iterator<XMLQueryPreprocessingDefinition> xmlProcessings =
						processorDefinition.getPreprocessings().iterator();
		while (xmlProcessings.hasNext())
		{
			XMLQueryPreprocessingDefinition xmlProcessing = xmlProcessings.next();

			// Each preprocessing gets the already resolved processor. They are kept in declaration
			// order, which is the order QueryTemplateInterpreter runs them in.
			QueryPreprocessing qp = new QueryPreprocessing(
							xmlProcessing, processor, processorName);
			preprocessings.add(qp);
		}
	}

	protected void initializeTemplates(List<XMLQueryTemplate> queryTemplates)
					throws QueryValidationException
	{
		// At least one template is required.
		if (queryTemplates.size() < 1)
		{
			throw new QueryValidationException("No query template definied."); //$NON-NLS-1$
		}

		Iterator<XMLQueryTemplate> i = queryTemplates.iterator();
		XMLQueryTemplate xmlTemplate;
		QueryTemplate queryTemplate;

		while (i.hasNext())
		{
			xmlTemplate = i.next();
			queryTemplate = new QueryTemplate(xmlTemplate, interceptor);

			if (interceptor != null)
			{
				interceptor.xmlTemplateInitialized(xmlTemplate, queryTemplate);
			}

			// Templates keep declaration order, and getTemplates and getTemplate search in that
			// order.
			templates.add(queryTemplate);
		}
	}

	protected void initializeParameterDeclaration(List<XMLQueryParameterDefinition> parameterDefinitions) throws QueryValidationException
	{
		try
		{
			Iterator<XMLQueryParameterDefinition> i = parameterDefinitions.iterator();
			XMLQueryParameterDefinition paramDef;
			String paramName;
			Class<?> type;
	
			while (i.hasNext())
			{
				paramDef = i.next();
				paramName = paramDef.getName();
	
				// Checked against parameterTypes because the name is only put there further down.
				// A repeated name fails validation.
				if (parameterTypes.containsKey(paramName))
				{
					throw new QueryValidationException("Duplicate declaration for parameter '"//$NON-NLS-1$
									+ paramName + "'.");//$NON-NLS-1$
				}
				parameterNames.add(paramName);
	
				// initialize=false loads the class without running its static initializers,
				// through this class's loader. An unknown class fails validation.
				type = Class.forName(paramDef.getClassName(), false, this.getClass().getClassLoader());
	
				parameterTypes.put(paramName, type);
	
				// Every parameter not marked optional is required.
				if (!paramDef.getOptional())
				{
					requiredParameters.add(paramName);
				}
	
				if (null != paramDef.getProcessing())
				{
					parameterProcessings.put(paramName, paramDef.getProcessing());
				}
			}
		}
		catch (ClassNotFoundException ex)
		{
			throw new QueryValidationException(ex);
		}
	}


	//---------------------------------------------------------------------------------------------


	/**
	 *	Returns an iterator with the Strings of all available parameters of the query
	 *	@return
	 */
	public Iterator<String> getParameters()
	{
		return parameterNames.iterator();
	}

	/**
	 *	Returns an iterator with the Strings of all required parameters of the query
	 *	@return
	 */
	public Iterator<String> getRequiredParameters()
	{
		return requiredParameters.iterator();
	}

	/**
	 *	Returns the class object that represents the objecttype that the caller has
	 * 	to provide as parameter for the given parameter name.
	 *
	 *	@param	parameterName	name of the parameter.
	 *	@return					type of the parameter needed by the query.
	 */
	public Class<?> getParameterType(String parameterName)
	{
		return parameterTypes.get(parameterName);
	}

	/**
	 *	Returns the the name of the processing that needs to be applied to the parameter.
	 *
	 *	@param	parameterName	name of the parameter.
	 *	@return					processing of the parameter needed by the query.
	 */
	public String getParameterProcessing(String parameterName)
	{
		return parameterProcessings.get(parameterName);
	}

	/**
	 *	Returns all matching templates for the current connection's dialect.
	 *	In case no template applies, an empty list is returned!
	 *
	 *	@return							all matching templates for the current connection's dialect.
	 */
	public List<QueryTemplate> getTemplates()
	{
		return getTemplates((String[]) null);
	}

	/**
	 *	Returns all matching templates for the given dialects (in preference order).
	 *	If NULL is given, the current connection's dialect is used. In case no template applies,
	 *	an empty list is returned!
	 *
	 *	@param							sqlDialects preferred sql dialects.
	 *	@return							all matching templates for the given dialect.
	 */
	public List<QueryTemplate> getTemplates(String... sqlDialects)
	{
		// Null or empty means the connection dialect, then "ANSI". If the connection dialect is
		// itself ANSI, it appears twice, which is harmless for matching.
		if (sqlDialects == null || sqlDialects.length == 0)
		{
			sqlDialects = new String[] {getConnectionSqlDialect(),
						"ANSI"}; //$NON-NLS-1$
		}

		List<QueryTemplate> matchingTemplates = new ArrayList<QueryTemplate>(templates.size());

		for (QueryTemplate template : templates)
		{
			if (template.matches(sqlDialects))
			{
				matchingTemplates.add(template);
			}
		}

		return matchingTemplates;
	}

	/**
	 * Returns a single template matching the parameters or null if no template
	 * is found.
	 *
	 * @param type	type template matching the parameters or null if does not exist
	 * @param sqlDialects	sql dialect for which a template shall be retrieved
	 * @return the found template or <code>null</code>
	 */
	public QueryTemplate getTemplate(int type, String... sqlDialects)
	{
		if (sqlDialects == null || sqlDialects.length == 0)
		{
			sqlDialects = new String[] {getConnectionSqlDialect(),
						"ANSI"}; //$NON-NLS-1$
		}

		// Dialects form the outer loop, so dialect preference outranks template order. The first
		// template of the given type in the first dialect that has one wins.
		for (String sqlDialect : sqlDialects)
		{
			for (QueryTemplate template : templates)
			{
				if (template.getType() == type && template.matches(sqlDialect))
				{
					return template;
				}
			}
		}

		return null;
	}

	/**
	 *	Returns the name of the query processor.
	 *
	 *	@return		name of the query processor.
	 */
	public String getProcessorName()
	{
		return processorName;
	}

	/**
	 * Returns the query processor.
	 *
	 * @return query processor
	 */
	public QueryProcessor getProcessor()
	{
		return processor;
	}

	/**
	 * Returns the result mapper. If there is none given the identity mapper
	 * will be returned.
	 *
	 * @return result mapper
	 */
	public SourceDeclaringResultMapper getResultMapper()
	{
		// The mapper itself is returned only with at most one template, a mapper present, and a
		// mapping count other than 1. Otherwise it is wrapped, possibly as null. For example,
		// exactly one return mapping is always wrapped.
		if (templates.size() <= 1 && resultMapper != null && resultMapper.getReturnMappingsCount() != 1)
		{
			return resultMapper;
		}

		return new UnpackingIdentityMapper(resultMapper);
	}

	/**
	 *	Returns an iterator with the QueryPreprocessing items defined in this query.
	 *
	 *	@return	an iterator with the QueryPreprocessing items defined in this query.
	 */
	public Iterator<QueryPreprocessing> getPreprocessings()
	{
		return preprocessings.iterator();
	}

	/**
	 *	Returns a map with the configuration data.
	 *
	 *	@return a map with the configuration data.
	 */
	public Map<String, Object> getProcessorConfiguration()
	{
		// A read-only view over the configuration names and string values.
		return Collections.unmodifiableMap(processorConfiguration);
	}
	
	/** 
	 * Returns the sql dialect of the current connection if available, otherwise 
	 * the the ANSI dialect will be returned.
	 * 
	 * @return the SQL dialect of the current connection, "ANSI" otherwise
	 */
	public String getConnectionSqlDialect()
	{
		String dialect = "ANSI"; //$NON-NLS-1$
		
		// An injected data source manager's dialect is used as returned. The static dialect is
		// only used when non-empty, otherwise "ANSI" stays.
		if (dataSrcMgr != null)
		{
			dialect = dataSrcMgr.getSqlDialect();
		}
		else
		{
			String tmpDialect = JDBCDataSourceMgrImpl.getStaticSqlDialect();
			if (StringUtils.isNotEmpty(tmpDialect))
			{
				dialect = tmpDialect;
			}
		}
		
		return dialect;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return String.valueOf(id);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Without an id, identity hashing applies.
		if (id == null)
		{
			return super.hashCode();
		}

		return id.hashCode();
	}
}
