package com.cyrinor.beehive.core.internal.pipeline.node;

import com.google.common.base.Strings;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.pipeline.capi.ParameterizedPipelineElement;
import com.cyrinor.beehive.pipeline.capi.PipelineElementReference;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeParameter;
import com.cyrinor.beehive.pipeline.capi.definition.ParameterDefinition;
import com.cyrinor.beehive.pipeline.capi.definition.ParameterSetDefinition;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This is an utility class that provides values for input interfaces.
 */
public interface InputInterfaceMethodHandler
{
	/**
	 * Get the name of the method.
	 *
	 * @return the name of the method.
	 */
	String getMethodName();

	/**
	 * Get the property name.
	 *
	 * @return the property name.
	 */
	String getPropertyName();

	/**
	 * Get the value for the input interface.
	 *
	 * @param method the method to use.
	 * @param pipelineDict the pipeline dictionary to use.
	 * @return the value for the input interface.
	 * @throws PipelineExecutionException if an exception occurs.
	 */
	Object getValue(Method method, PipelineDictionary pipelineDict) throws PipelineExecutionException;

	/**
	 * This is a utility class that provides values for input interfaces.
	 */
	class SingleParameter implements InputInterfaceMethodHandler
	{
		private String methodName;

		private ParameterDefinition pd;

		/**
		 * Initialize SingleParameter from ParameterDefinition.
		 *
		 * @param pd the ParameterDefinition.
		 */
		SingleParameter(ParameterDefinition pd)
		{
			super();
			this.pd = pd;

			String namePart = "get";

			if (pd.getTypeLiteral().equals(Boolean.TYPE.getName()) || pd.getTypeLiteral().equals(Boolean.class.getName()))
			{
				namePart = "is";
			}

			this.methodName = namePart + pd.getName();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getMethodName()
		{
			return this.methodName;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getPropertyName()
		{
			return pd.getName();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Object getValue(Method m, PipelineDictionary dict)
		{
			String key = pd.getName();

			//automatic type conversion
			Class<?> returnType = m.getReturnType();

			//The parameter value of a String return type is from a HTTP form.
			//If one value is stored with the corresponding parameter name the value is used directly as a
			//String if not, it is resolved to an object and returned as an object.
			if ( returnType == String.class )
			{
				String s = dict.getFormValue(key, false);
				if ( s != null )
				{
					return s;
				}
			}

			// The parameter value of a String array is from a HTTP form.
			if ( returnType == String[].class )
			{
				String [] values = dict.getFormValues(key);
				if ( values != null )
				{
					return values;
				}
			}

			return dict.get(key);
		}
	}

	/**
	 * This is a utility class that provides values for input interfaces.
	 */
	class ParameterMap implements InputInterfaceMethodHandler
	{
		private final String methodName;
		private final ParameterSetDefinition definition;
		private final Collection<? extends ParameterDefinition> parameters;
		private final Map<String, Class<?>> parameterTypes;

		/**
		 * Initialize ParameterMap from ParameterSetDefinition and a node object.
		 *
		 * @param pd the ParameterSetDefinition.
		 * @param nodeObject the node object.
		 * @throws PipelineExecutionException if an execution exception occurs.
		 */
		ParameterMap(ParameterSetDefinition pd, Object nodeObject)
						throws PipelineExecutionException
		{
			super();

			this.definition = pd;
			this.methodName = "get" + this.definition.getName();

			try
			{
				Field f = getConfigurationParameterField(nodeObject.getClass(), this.definition.getConfigurationParameterName());
				boolean accessible = f.isAccessible();
				try
				{
					if (!accessible)
					{
						f.setAccessible(true);
					}

					@SuppressWarnings("unchecked")
					PipelineElementReference<ParameterizedPipelineElement> or = (PipelineElementReference<ParameterizedPipelineElement>)f.get(nodeObject);

					ParameterizedPipelineElement referencedElement = or.getReferencedElement();
					if (null == referencedElement)
					{
						throw new PipelineExecutionException("Unable to resolve " + or);
					}

					this.parameters = referencedElement.getParameters();

					this.parameterTypes = new HashMap<String, Class<?>>();
					for (ParameterDefinition pd2 : this.parameters)
					{
						Class<?> clazz = getClass(pd2.getTypeLiteral());
						this.parameterTypes.put(pd2.getName(), clazz);
					}
				}
				finally
				{
					f.setAccessible(accessible);
				}
			}
			catch (ClassNotFoundException | IllegalArgumentException | IllegalAccessException | NoSuchFieldException ex)
			{
				throw new PipelineExecutionException(ex);
			}
		}

		/**
		 * Gets the configuration parameter using the given configuration parameter
		 * name.
		 *
		 * We now search for an attribute that has a @PipelineNodeParameter annotation
		 * with the corresponding name. If we don't find an attribute, we search for
		 * an attribute having the name as an attribute.
		 *
		 * @param clazz the class to be used
		 * @param fieldName the configuration parameter name
		 * @return the Field instance based on the attribute name in the descriptor
		 * @throws NoSuchFieldException if there is no configuration parameter field with the corresponding name
		 * @throws SecurityException if there is a security manager installed and the field is not accessible from the calling code
		 */
		private Field getConfigurationParameterField(Class<?> clazz, String fieldName) throws NoSuchFieldException, SecurityException
		{
			for (Field f : clazz.getDeclaredFields())
			{
				PipelineNodeParameter pnp = f.getAnnotation(PipelineNodeParameter.class);
				if (pnp != null)
				{
					if (!Strings.isNullOrEmpty(pnp.name()) && pnp.name().equals(fieldName))
					{
						return f;
					}
				}
			}
			return clazz.getDeclaredField(fieldName);
		}

		/**
		 * Returns the corresponding class to the given type literal.
		 *
		 * @param typeLiteral the type literal to be used
		 * @return the corresponding class to the given type literal
		 * @throws ClassNotFoundException if the corresponding feasable class can not be loaded
		 */
		private static Class<?> getClass(String typeLiteral)
						throws ClassNotFoundException
		{
			String className;

			int pos = typeLiteral.indexOf('<');
			if (pos != -1)
			{
				className = typeLiteral.substring(0, pos);
			}
			else
			{
				className = typeLiteral;
			}

			return Class.forName(className);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getMethodName()
		{
			return this.methodName;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getPropertyName()
		{
			return this.definition.getName();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Object getValue(Method m, PipelineDictionary d)
						throws PipelineExecutionException
		{
			Map<String, Object> result = new HashMap<String, Object>();

			for (ParameterDefinition pd : this.parameters)
			{
				String key = pd.getName();

				Object value = d.get(key);
				if (value == null)
				{
					if (pd.isOptional())
					{
						continue;
					}
					throw new PipelineExecutionException("Cannot find parameter '" + key + "' in pipeline dictionary.");
				}

				Class<?> clazz = this.parameterTypes.get(pd.getName());
				if (!clazz.isAssignableFrom(value.getClass()))
				{
					throw new PipelineExecutionException("Parameter '" + key + "' in pipeline dictionary is no sub type of '" + clazz.getCanonicalName() + "'.");
				}

				result.put(key, d.get(key));
			}

			return Collections.unmodifiableMap(result);
		}
	}
}
