/*
 * Creates a pipeline node instance for a class and writes the descriptor's configuration values
 * into its annotated parameter fields. A caller obtains the builder with from(), must set
 * definition() before configure(), and may set configuration(), which maps parameter names to
 * their string values. configure() takes the instance from the NamingMgr object graph, then hands
 * each defined parameter that has values to injectParameterValue. That method finds the field via
 * getParameterField, converts the values with ConfigurationParameterFieldHandler and sets the
 * field, restoring its accessibility afterwards.
 */
package com.cyrinor.beehive.core.internal.pipeline.node;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeParameter;
import com.cyrinor.beehive.pipeline.capi.definition.ParameterDefinition;
import com.cyrinor.beehive.pipeline.capi.definition.PipelineNodeDefinition;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PipelineNodeConfigurator
{
	private Class<?> nodeClass;
	private PipelineNodeDefinition definition;
	
	public static PipelineNodeConfigurator from(Class<?> nodeClass)
	{
		Preconditions.checkNotNull(nodeClass);
		return new PipelineNodeConfigurator(nodeClass);
	}
	
	/**
	 * Defaults to an empty map, so configure() without configuration() injects nothing and every
	 * field keeps the value the instance already holds.
	 */
	private Map<String, List<String>> configuration = Collections.emptyMap();
	
	private PipelineNodeConfigurator(Class<?> nodeClass)
	{
		this.nodeClass = nodeClass;
	}
	
	public PipelineNodeConfigurator definition(PipelineNodeDefinition definition)
	{	
		this.definition = definition;
		return this;
	}
	
	public PipelineNodeConfigurator configuration(Map<String, List<String>> configuration)
	{
		this.configuration = configuration;
		return this;
	}
	
	public Object configure()
		throws PipelineInitializationException
	{
		// A missing definition fails here with a NullPointerException before any instance is
		// created.
		Preconditions.checkNotNull(this.definition);
		
		Object node = NamingMgr.getObjectGraph().getInstance(this.nodeClass);
		for (ParameterDefinition pd : this.definition.getConfigurationParameters())
		{
			List<String> values = this.configuration.get(pd.getName());
			// A parameter absent from the map, or mapped to an empty list, is skipped and keeps
			// the instance's own value.
			if (values != null && values.size() > 0)
			{
				injectParameterValue(node, values, pd);
			}
		}
		
		return node;
	}
	
	private void injectParameterValue(Object node, List<String> value, ParameterDefinition pd)
					throws PipelineInitializationException
	{
		Field field = null;
		try
		{
			field = getParameterField(pd.getName());
		}
		catch (SecurityException ex)
		{
			String msg = String.format("Could not find or access pipeline node configuration parameter: '%s:%s'.", this.definition.getName(), pd.getName());
			throw new PipelineInitializationException(msg, ex);
		}

		// getParameterField signals no match with null, not with an exception, so the missing
		// field is reported here.
		if (field == null)
		{
			String msg = String.format("Could not find configuration parameter attribute in the pipeline node class matching the attribute name in the pipeline node descriptor: '%s:%s'.", this.definition.getName(), pd.getName());
			throw new PipelineInitializationException(msg);
		}

		boolean fieldIsAccessible = field.isAccessible();
		if (!fieldIsAccessible)
		{
			field.setAccessible(true);
		}

		try
		{
			if (value == null || value.size() == 0)
			{
				if (!pd.isOptional())
				{
					if (field.get(node) == null)
					{
						String msg = String.format("There is neither a configuration value nor a default value for pipeline node configuration parameter: '%s:%s'.", this.definition.getName(), pd.getName());
						throw new PipelineInitializationException(msg);
					}
				}
			}

			// Conversion from the string list to the field's type is left to
			// ConfigurationParameterFieldHandler; a failing set surfaces as a
			// PipelineInitializationException.
			Object o = ConfigurationParameterFieldHandler.getObjectValue(field, value);

			field.set(node, o);
		}
		catch (IllegalArgumentException|IllegalAccessException ex)
		{
			String msg = String.format("Could not set value of pipeline node configuration parameter: '%s:%s'.", this.definition.getName(), pd.getName());
			throw new PipelineInitializationException(msg, ex);
		}
		finally
		{
			// Restores the original flag even when conversion or assignment throws.
			field.setAccessible(fieldIsAccessible);
		}
	}
	
	/**
	 * Gets the configuration parameter using the given configuration parameter
	 * name.
	 *
	 * We now search for an attribute that has a @PipelineNodeParameter annotation
	 * with the corresponding name. If the annotation has no name, the attribute
	 * name itself is compared.
	 *
	 * @param attributeName the configuration parameter name
	 * @return the Field instance based on the attribute name in the descriptor, or null if none matches
	 */
	private Field getParameterField(String attributeName)
	{
		Field field = null;
		// Only fields with the annotation can match, and the first match wins. An unnamed
		// annotation compares the field name; a named one compares only its name. For example, a
		// field exceptionMessage annotated with name "msg" matches "msg" but not
		// "exceptionMessage".
		for (Field f : this.nodeClass.getDeclaredFields())
		{
			PipelineNodeParameter pnp = f.getAnnotation(PipelineNodeParameter.class);
			if (pnp != null)
			{
				if (Strings.isNullOrEmpty(pnp.name()))
				{
					if (f.getName().equals(attributeName))
					{
						field = f;
						break;
					}
				}
				else
				{
					if (pnp.name().equals(attributeName))
					{
						field = f;
						break;
					}
				}
			}
		}
		return field;
	}
}
