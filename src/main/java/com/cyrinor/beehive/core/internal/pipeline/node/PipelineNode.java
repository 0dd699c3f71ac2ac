package com.cyrinor.beehive.core.internal.pipeline.node;

import com.google.common.base.Strings;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.internal.pipeline.AbstractPipelineNode;
import com.cyrinor.beehive.core.internal.pipeline.Pipeline;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.pipeline.PipelineRequest;
import com.cyrinor.beehive.core.internal.pipeline.RuntimeSensors;
import com.cyrinor.beehive.core.internal.pipeline.Transition;
import com.cyrinor.beehive.core.rapi.pipeline.DConfigurationValue;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineNode;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConfigurationParameter;
import com.cyrinor.beehive.pipeline.capi.PipelineNodeEntry;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeInput;
import com.cyrinor.beehive.pipeline.capi.definition.PipelineNodeDefinition;
import com.cyrinor.beehive.pipeline.capi.definition.PipelineNodeInputDefinition;
import com.cyrinor.beehive.pipeline.capi.definition.PipelineNodeOutputDefinition;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class models a pipeline node. It copies the definition and the node class of its node entry so
 * that it is independent of the objects in the pipeline store. Its main function is to execute itself within
 * a given pipeline environment.
 */
public class PipelineNode extends AbstractPipelineNode
{
	private final PipelineNodeDefinition definition;
	private final Class<?> nodeClass;

	private final DPipelineNode descriptor;
	private final BiMap<String, Transition> inTransitions;

	private final BiMap<String, Transition> outTransitions;
	private final Map<String, Class<?>> inputInterfaces;
	private final Map<String, Method> inputMethods;
	private final Map<String, Class<?>> outputInterfaces;
	private final Map<String, Field> outputFields;
	private final Map<Object, String> connectorMap;
	private final Object executable;

	/**
	 * Initialize a PipelineNode instance.
	 *
	 * @param pipeline the parent pipeline.
	 * @param dNode the node descriptor.
	 * @param entry the node entry.
	 * @throws PipelineInitializationException if the pipeline node information is incomplete.
	 */
	public PipelineNode(Pipeline pipeline, DPipelineNode dNode, PipelineNodeEntry entry)
					throws PipelineInitializationException
	{
		super(pipeline, dNode);

		Logger.debug(this, "Initializing pipeline node: {}, PipelineNode[{}].", pipeline.getPipelineIdentifier(), dNode.getPipelineNodeName());

		this.descriptor = dNode;
		this.nodeClass = entry.getNodeClass();
		this.definition = entry.getDefinition();
		this.inTransitions = HashBiMap.create();
		this.outTransitions = HashBiMap.create();

		try
		{
			this.inputInterfaces = getInputInterfaces();
			this.outputInterfaces = getOutputInterfaces();
		}
		catch (ClassNotFoundException cnfx)
		{
			throw new PipelineInitializationException("An exception occurred while initializing the interface types of pipeline node '"
								+ dNode.getId()
								+ "'",
							cnfx);
		}
		this.inputMethods = getInputMethods();

		try
		{
			this.outputFields = getOutputFields();
		}
		catch (NoSuchFieldException nsfx)
		{
			throw new PipelineInitializationException("An exception occurred while initializing the output types of pipeline node '"
								+ dNode.getId()
								+ "'",
							nsfx);
		}

		Map<String, List<String>> configParams = getConfigurationParameters(this.descriptor.getConfigurationParameters());

		this.executable = PipelineNodeConfigurator.from(this.nodeClass).configuration(configParams).definition(this.definition).configure();

		try
		{
			this.connectorMap = initializeOutputConnectors();
		}
		catch (Exception iax)
		{
			String msg = String.format("An error occurred while trying to initialize the output connectors of pipeline node: %s, PipelineNode[%s]", getPipeline().getPipelineIdentifier(), this.descriptor.getPipelineNodeName());
			throw new PipelineInitializationException(msg, iax);
		}

		Logger.debug(this, "Initialized pipeline node: {}, PipelineNode[{}].", pipeline.getPipelineIdentifier(), dNode.getPipelineNodeName());
	}

	/**
	 * Get the name of this node.
	 *
	 * @return the name from the node descriptor.
	 */
	public String getName()
	{
		return this.descriptor.getName();
	}

	/**
	 * Get the class for this node.
	 *
	 * @return the class for this node.
	 */
	public Class<?> getNodeClass()
	{
		return this.nodeClass;
	}

	/**
	 * initializes the ordered list of methods that are annotated with the PipelineNodeInputs.
	 *
	 * @return the map of input methods.
	 */
	private Map<String, Method> getInputMethods()
	{
		Map<String, Method> methods = new HashMap<String, Method>();

		for (Method m : this.nodeClass.getDeclaredMethods())
		{
			if (m.getParameterTypes().length <= 1)
			{
				PipelineNodeInput pni = m.getAnnotation(PipelineNodeInput.class);
				if (pni != null)
				{
					String inputName = Strings.isNullOrEmpty(pni.name()) ? m.getName() : pni.name();
					Class<?> inputInterface = this.inputInterfaces.get(inputName);
					if (m.getParameterTypes().length == 0
						? inputInterface == Void.class
						: inputInterface == m.getParameterTypes()[0])
					{
						methods.put(inputName, m);
					}
				}
			}
		}

		return methods;
	}

	/**
	 * initializes the map of output connectors by name.
	 *
	 * @return the map of output connectors by name.
	 * @throws NoSuchFieldException if an exception occurs.
	 */
	private Map<String, Field> getOutputFields()
					throws NoSuchFieldException
	{
		Map<String, Field> fields = new HashMap<String, Field>();

		for (PipelineNodeOutputDefinition pnod : this.definition.getOutputDefinitions())
		{
			Field f = this.nodeClass.getDeclaredField(pnod.getAttributeName());

			fields.put(pnod.getName(), f);
		}

		return fields;
	}

	/**
	 * initializes the map of input interface classes by connector.
	 *
	 * @return the map of input interface classes by connector.
	 * @throws ClassNotFoundException if an exception occurs.
	 */
	private Map<String, Class<?>> getInputInterfaces()
					throws ClassNotFoundException
	{
		Map<String, Class<?>> interfaces = new HashMap<String, Class<?>>();
		ClassLoader cl = this.nodeClass.getClassLoader();

		for (PipelineNodeInputDefinition pnid : this.definition.getInputDefinitions())
		{
			String className = pnid.getClassName();
			if (Strings.isNullOrEmpty(className))
			{
				interfaces.put(pnid.getName(), Void.class);
			}
			else
			{
				interfaces.put(pnid.getName(), cl.loadClass(pnid.getClassName()));
			}
		}

		return interfaces;
	}

	/**
	 * initializes the map of output interface classes by connector.
	 *
	 * @return the map of output interface classes by connector.
	 * @throws ClassNotFoundException if an exception occurs.
	 */
	private Map<String, Class<?>> getOutputInterfaces()
					throws ClassNotFoundException
	{
		Map<String, Class<?>> interfaces = new HashMap<String, Class<?>>();
		ClassLoader cl = this.nodeClass.getClassLoader();

		for (PipelineNodeOutputDefinition pnod : this.definition.getOutputDefinitions())
		{
			interfaces.put(pnod.getName(), cl.loadClass(pnod.getClassName()));
		}

		return interfaces;
	}

	/**
	 * initializes the map of configuration parameters.
	 *
	 * @param params the parameters.
	 * @return the map of configuration parameters.
	 */
	private Map<String, List<String>> getConfigurationParameters(Enumeration<?> params)
	{
		Map<String, List<String>> paramMap = new HashMap<String, List<String>>();
		while (params.hasMoreElements())
		{
			DPipelineNodeConfigurationParameter param = (DPipelineNodeConfigurationParameter)params.nextElement();
			List<String> l = new LinkedList<String>();

			@SuppressWarnings("unchecked")
			Enumeration<DConfigurationValue> e = param.getValues();
			while (e.hasMoreElements())
			{
				DConfigurationValue configValue = e.nextElement();
				l.add(configValue.getValue());
			}

			paramMap.put(param.getName(), l);
		}

		return paramMap;
	}

	/**
	 * get the node definition.
	 *
	 * @return the definition.
	 */
	public PipelineNodeDefinition getDefinition()
	{
		return this.definition;
	}

	/**
	 * Registers the incoming transition for the given connector.
	 *
	 * @param connector the input connector name.
	 * @param transition the incoming transition.
	 */
	public void setInTransition(String connector, Transition transition)
	{
		this.inTransitions.put(connector, transition);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOutTransition(String connector, Transition transition)
	{
		this.outTransitions.put(connector, transition);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Transition executeNode(Application application, Pipeline contextPipeline, PipelineDictionary dict, PipelineRequest request)
					throws PipelineExecutionException
	{
		final PipelineDictionaryImpl dictionary = (PipelineDictionaryImpl)dict;
		Transition inTransition = request.getPreviousTransition();

		// Dictionary bindings are saved and restored on each node execution
		Map<String,String> oldBindings = dictionary.getBindings();
		Set<String> oldNullBindings = dictionary.getNullBindings();

		Transition outTransition = executeNode(application, contextPipeline, dictionary, dictionary, request, inTransition.getToConnector());

		dictionary.setBindings( oldBindings );
		dictionary.setNullBindings( oldNullBindings );
		return outTransition;
	}

	/**
	 * This method is called by the pipeline to execute the node.
	 *
	 * @param application request execution context of the processor.
	 * @param contextPipeline the context pipeline for the pipelet execution.
	 * @param sourceDictionary the input dictionary to use.
	 * @param targetDictionary the output dictionary to use.
	 * @param request the related request object.
	 * @param connectorName the name of the connector
	 * @return the result of the node execution.
	 * @throws PipelineExecutionException if an exception occurs.
	 */
	Transition executeNode(Application application, Pipeline contextPipeline, PipelineDictionary sourceDictionary, PipelineDictionary targetDictionary, PipelineRequest request, String connectorName)
					throws PipelineExecutionException
	{
		// logging
		Logger.debug(this, "Executing pipeline node: {}, PipelineNode[{}]", this.getPipeline().getPipelineIdentifier(), this.descriptor.getPipelineNodeName());

		// create runtime sensor
		final RuntimeSensor sensor = RuntimeSensors.from(this.executable.getClass());
		Throwable failure = null;
		try
		{
			Object input = new PipelineNodeInputBuilder()
							.node(this.executable)
							.iface(this.inputInterfaces.get(connectorName))
							.definition(this.definition.getInputDefinition(connectorName))
							.connector(this.descriptor.getInputConnector(connectorName))
							.dictionary((PipelineDictionaryImpl)sourceDictionary)
							.build();

			try
			{
				// invoke the node
				Method m = this.inputMethods.get(connectorName);

				if (this.definition.isTransactional())
				{
					request.beginTransaction(this, sourceDictionary);
				}

				PipelineNodeOutput result = (PipelineNodeOutput)(input == Void.class ? m.invoke(this.executable) : m.invoke(this.executable, input));

				if (this.definition.isTransactional())
				{
					request.commitTransaction(sourceDictionary);
				}

				if (result != null)
				{
					Map<String, Object> values;
					try
					{
						result.validate();
					}
					finally
					{
						// Let's put all values to the dictionary even if an exception has thrown.
						values = result.entries();
					}
					targetDictionary.putAll(values);
				}
				Logger.debug(this, "Successfully executed pipeline node: {}, PipelineNode[{}]", this.getPipeline().getPipelineIdentifier(), this.descriptor.getPipelineNodeName());

				// return transition based on output connector
				return result != null ? this.outTransitions.get(this.connectorMap.get(result)) : null;
			}
			catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException reflectiveException)
			{
				throw new PipelineExecutionException("An exception occurred while trying to execute pipeline node.", reflectiveException);
			}
		}
		catch (Throwable t)
		{
			failure = t;
			throw t;
		}
		finally
		{
			// close runtime sensor
			if ( sensor != null )
			{
				if ( failure != null )
				{
					try
					{
						sensor.close();
					}
					catch (Throwable t)
					{
						failure.addSuppressed(t);
					}
				}
				else
				{
					sensor.close();
				}
			}
		}
	}

	/**
	 * initializes the output connector instances and computes the output connector map.
	 *
	 * @return the output connector map.
	 * @throws IllegalAccessException if an exception occurs.
	 */
	private Map<Object, String> initializeOutputConnectors()
					throws IllegalAccessException
	{
		Map<Object, String> m = new HashMap<Object, String>();

		for (PipelineNodeOutputDefinition pnod : this.definition.getOutputDefinitions())
		{
			String outputName = pnod.getName();

			Object output = PipelineNodeOutputBuilder.from(this.outputInterfaces.get(outputName))
							.connector(this.descriptor.getOuputConnector(outputName))
							.definition(this.definition.getOutputDefinition(outputName))
							.build();
			Field f = this.outputFields.get(outputName);

			// set the field and make it accessible if necessary
			boolean wasAccessible = f.isAccessible();
			f.setAccessible(true);
			f.set(this.executable, output);
			f.setAccessible(wasAccessible);

			m.put(output, outputName);
		}

		return m;
	}
}
