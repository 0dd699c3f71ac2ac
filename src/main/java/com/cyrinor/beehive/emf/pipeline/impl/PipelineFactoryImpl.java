/*
 * Creates the model objects and enum values of the pipeline package. create maps an EClass's
 * classifier ID to the matching typed createX method, which only instantiates the implementation
 * class. createFromString and convertToString do the same for the four enum data types. init
 * returns the factory already registered in the global EPackage registry under the package's
 * namespace URI, and builds a new one only when none is registered or the lookup fails. An
 * unrecognised classifier ID in any of the three dispatch methods ends in an
 * IllegalArgumentException naming the class or data type.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.core.ObjectPathElementReference;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.pipeline.CallModes;
import com.cyrinor.beehive.emf.pipeline.CallNode;
import com.cyrinor.beehive.emf.pipeline.ConfigurationValue;
import com.cyrinor.beehive.emf.pipeline.DecisionNode;
import com.cyrinor.beehive.emf.pipeline.DecisionOperators;
import com.cyrinor.beehive.emf.pipeline.EndNode;
import com.cyrinor.beehive.emf.pipeline.EndNodeReturnValue;
import com.cyrinor.beehive.emf.pipeline.ExtensionPointNode;
import com.cyrinor.beehive.emf.pipeline.InteractionContinueNode;
import com.cyrinor.beehive.emf.pipeline.InteractionNode;
import com.cyrinor.beehive.emf.pipeline.JoinNode;
import com.cyrinor.beehive.emf.pipeline.JumpNode;
import com.cyrinor.beehive.emf.pipeline.LoopNode;
import com.cyrinor.beehive.emf.pipeline.LoopNodeEntry;
import com.cyrinor.beehive.emf.pipeline.NodeSuccessor;
import com.cyrinor.beehive.emf.pipeline.ParameterObjectPathBinding;
import com.cyrinor.beehive.emf.pipeline.PipeletNode;
import com.cyrinor.beehive.emf.pipeline.Pipeline;
import com.cyrinor.beehive.emf.pipeline.PipelineFactory;
import com.cyrinor.beehive.emf.pipeline.PipelineNodeInConnector;
import com.cyrinor.beehive.emf.pipeline.PipelineNodeNode;
import com.cyrinor.beehive.emf.pipeline.PipelineNodeOutConnector;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;
import com.cyrinor.beehive.emf.pipeline.Point;
import com.cyrinor.beehive.emf.pipeline.SessionModes;
import com.cyrinor.beehive.emf.pipeline.StartNode;
import com.cyrinor.beehive.emf.pipeline.StopNode;
import com.cyrinor.beehive.emf.pipeline.Text;
import com.cyrinor.beehive.emf.pipeline.TransactionMode;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class PipelineFactoryImpl extends EFactoryImpl implements PipelineFactory
{
	/**
	 * Returns the factory registered for the package's namespace URI, or a new one.
	 */
	public static PipelineFactory init()
	{
		try
		{
			// The lookup returns null when nothing is registered for the URI. A registered factory
			// of another type makes the cast throw, and the catch below handles that.
			PipelineFactory theFactory = (PipelineFactory) EPackage.Registry.INSTANCE.getEFactory(PipelinePackage.eNS_URI);
			if (theFactory != null)
			{
				return theFactory;
			}
		}
		catch (Exception exception)
		{
			// Failures are logged instead of rethrown, so init still falls through to a new
			// factory.
			EcorePlugin.INSTANCE.log(exception);
		}
		// This new factory is not put into the registry here, so repeated calls on this path
		// return different instances.
		return new PipelineFactoryImpl();
	}

	public PipelineFactoryImpl()
	{
		super();
	}

	@Override
	public EObject create(EClass eClass)
	{
		// Dispatch uses the classifier ID, not the EClass object. For example, an EClass whose ID
		// equals PipelinePackage.POINT yields a PointImpl.
		switch (eClass.getClassifierID())
		{
			case PipelinePackage.PIPELINE:
				return createPipeline();
			case PipelinePackage.NODE_SUCCESSOR:
				return createNodeSuccessor();
			case PipelinePackage.POINT:
				return createPoint();
			case PipelinePackage.START_NODE:
				return createStartNode();
			case PipelinePackage.END_NODE:
				return createEndNode();
			case PipelinePackage.STOP_NODE:
				return createStopNode();
			case PipelinePackage.DECISION_NODE:
				return createDecisionNode();
			case PipelinePackage.JOIN_NODE:
				return createJoinNode();
			case PipelinePackage.JUMP_NODE:
				return createJumpNode();
			case PipelinePackage.CALL_NODE:
				return createCallNode();
			case PipelinePackage.EXTENSION_POINT_NODE:
				return createExtensionPointNode();
			case PipelinePackage.INTERACTION_NODE:
				return createInteractionNode();
			case PipelinePackage.INTERACTION_CONTINUE_NODE:
				return createInteractionContinueNode();
			case PipelinePackage.LOOP_NODE:
				return createLoopNode();
			case PipelinePackage.LOOP_NODE_ENTRY:
				return createLoopNodeEntry();
			case PipelinePackage.TEXT:
				return createText();
			case PipelinePackage.PIPELET_NODE:
				return createPipeletNode();
			case PipelinePackage.PIPELINE_NODE_NODE:
				return createPipelineNodeNode();
			case PipelinePackage.PIPELINE_NODE_IN_CONNECTOR:
				return createPipelineNodeInConnector();
			case PipelinePackage.PIPELINE_NODE_OUT_CONNECTOR:
				return createPipelineNodeOutConnector();
			case PipelinePackage.CONFIGURATION_VALUE:
				return createConfigurationValue();
			case PipelinePackage.PARAMETER_OBJECT_PATH_BINDING:
				return createParameterObjectPathBinding();
			case PipelinePackage.OBJECT_PATH_ELEMENT_REFERENCE:
				return createObjectPathElementReference();
			case PipelinePackage.END_NODE_RETURN_VALUE:
				return createEndNodeReturnValue();
			// Any ID with no case lands here, including the IDs of this package's enum data types.
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue)
	{
		// Only the four enum data types have a string form here. An EClass ID such as PIPELINE
		// falls to the default and throws.
		switch (eDataType.getClassifierID())
		{
			case PipelinePackage.CALL_MODES:
				return createCallModesFromString(eDataType, initialValue);
			case PipelinePackage.SESSION_MODES:
				return createSessionModesFromString(eDataType, initialValue);
			case PipelinePackage.DECISION_OPERATORS:
				return createDecisionOperatorsFromString(eDataType, initialValue);
			case PipelinePackage.TRANSACTION_MODE:
				return createTransactionModeFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue)
	{
		// Uses the same ID space and the same fallback as createFromString, so an EClass ID here
		// also throws.
		switch (eDataType.getClassifierID())
		{
			case PipelinePackage.CALL_MODES:
				return convertCallModesToString(eDataType, instanceValue);
			case PipelinePackage.SESSION_MODES:
				return convertSessionModesToString(eDataType, instanceValue);
			case PipelinePackage.DECISION_OPERATORS:
				return convertDecisionOperatorsToString(eDataType, instanceValue);
			case PipelinePackage.TRANSACTION_MODE:
				return convertTransactionModeToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public Pipeline createPipeline()
	{
		// Each createX method returns a new object that belongs to no container, with every
		// feature at its field default. Callers must add it to a container or resource themselves.
		PipelineImpl pipeline = new PipelineImpl();
		return pipeline;
	}

	public NodeSuccessor createNodeSuccessor()
	{
		NodeSuccessorImpl nodeSuccessor = new NodeSuccessorImpl();
		return nodeSuccessor;
	}

	public Point createPoint()
	{
		PointImpl point = new PointImpl();
		return point;
	}

	public StartNode createStartNode()
	{
		StartNodeImpl startNode = new StartNodeImpl();
		return startNode;
	}

	public EndNode createEndNode()
	{
		EndNodeImpl endNode = new EndNodeImpl();
		return endNode;
	}

	public StopNode createStopNode()
	{
		StopNodeImpl stopNode = new StopNodeImpl();
		return stopNode;
	}

	public DecisionNode createDecisionNode()
	{
		DecisionNodeImpl decisionNode = new DecisionNodeImpl();
		return decisionNode;
	}

	public JoinNode createJoinNode()
	{
		JoinNodeImpl joinNode = new JoinNodeImpl();
		return joinNode;
	}

	public JumpNode createJumpNode()
	{
		JumpNodeImpl jumpNode = new JumpNodeImpl();
		return jumpNode;
	}

	public CallNode createCallNode()
	{
		CallNodeImpl callNode = new CallNodeImpl();
		return callNode;
	}

	public ExtensionPointNode createExtensionPointNode()
	{
		ExtensionPointNodeImpl extensionPointNode = new ExtensionPointNodeImpl();
		return extensionPointNode;
	}

	public InteractionNode createInteractionNode()
	{
		InteractionNodeImpl interactionNode = new InteractionNodeImpl();
		return interactionNode;
	}

	public InteractionContinueNode createInteractionContinueNode()
	{
		InteractionContinueNodeImpl interactionContinueNode = new InteractionContinueNodeImpl();
		return interactionContinueNode;
	}

	public LoopNode createLoopNode()
	{
		LoopNodeImpl loopNode = new LoopNodeImpl();
		return loopNode;
	}

	public LoopNodeEntry createLoopNodeEntry()
	{
		LoopNodeEntryImpl loopNodeEntry = new LoopNodeEntryImpl();
		return loopNodeEntry;
	}

	public Text createText()
	{
		TextImpl text = new TextImpl();
		return text;
	}

	public PipeletNode createPipeletNode()
	{
		PipeletNodeImpl pipeletNode = new PipeletNodeImpl();
		return pipeletNode;
	}

	public PipelineNodeNode createPipelineNodeNode()
	{
		PipelineNodeNodeImpl pipelineNodeNode = new PipelineNodeNodeImpl();
		return pipelineNodeNode;
	}

	public PipelineNodeInConnector createPipelineNodeInConnector()
	{
		PipelineNodeInConnectorImpl pipelineNodeInConnector = new PipelineNodeInConnectorImpl();
		return pipelineNodeInConnector;
	}

	public PipelineNodeOutConnector createPipelineNodeOutConnector()
	{
		PipelineNodeOutConnectorImpl pipelineNodeOutConnector = new PipelineNodeOutConnectorImpl();
		return pipelineNodeOutConnector;
	}

	public ConfigurationValue createConfigurationValue()
	{
		ConfigurationValueImpl configurationValue = new ConfigurationValueImpl();
		return configurationValue;
	}

	public <P extends Parameter> ParameterObjectPathBinding<P> createParameterObjectPathBinding()
	{
		// The type argument P comes from the caller's target type and is erased at runtime, so one
		// ParameterObjectPathBindingImpl class serves both start-parameter and return-value
		// bindings.
		ParameterObjectPathBindingImpl<P> parameterObjectPathBinding = new ParameterObjectPathBindingImpl<P>();
		return parameterObjectPathBinding;
	}

	public <R extends ReferenceableElement> ObjectPathElementReference<R> createObjectPathElementReference()
	{
		// R is likewise fixed only at compile time, by the caller's target type.
		ObjectPathElementReferenceImpl<R> objectPathElementReference = new ObjectPathElementReferenceImpl<R>();
		return objectPathElementReference;
	}

	public EndNodeReturnValue createEndNodeReturnValue()
	{
		EndNodeReturnValueImpl endNodeReturnValue = new EndNodeReturnValueImpl();
		return endNodeReturnValue;
	}

	public CallModes createCallModesFromString(EDataType eDataType, String initialValue)
	{
		// get receives the string as given. A null result, for a value the enum does not
		// recognise, becomes an IllegalArgumentException naming both the value and the data type.
		CallModes result = CallModes.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertCallModesToString(EDataType eDataType, Object instanceValue)
	{
		// A null value converts to null instead of throwing. Any other object is converted with
		// its own toString, without checking that it belongs to this enum.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public SessionModes createSessionModesFromString(EDataType eDataType, String initialValue)
	{
		// Same lookup-then-throw steps as createCallModesFromString, applied to SessionModes.
		SessionModes result = SessionModes.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertSessionModesToString(EDataType eDataType, Object instanceValue)
	{
		return instanceValue == null ? null : instanceValue.toString();
	}

	public DecisionOperators createDecisionOperatorsFromString(EDataType eDataType, String initialValue)
	{
		// Same lookup-then-throw steps, applied to DecisionOperators.
		DecisionOperators result = DecisionOperators.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertDecisionOperatorsToString(EDataType eDataType, Object instanceValue)
	{
		return instanceValue == null ? null : instanceValue.toString();
	}

	public TransactionMode createTransactionModeFromString(EDataType eDataType, String initialValue)
	{
		// Same lookup-then-throw steps, applied to TransactionMode.
		TransactionMode result = TransactionMode.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertTransactionModeToString(EDataType eDataType, Object instanceValue)
	{
		return instanceValue == null ? null : instanceValue.toString();
	}

	public PipelinePackage getPipelinePackage()
	{
		// The cast assumes this factory's package is a PipelinePackage. Any other package throws
		// ClassCastException, and a null package is returned as null.
		return (PipelinePackage) getEPackage();
	}
} // PipelineFactoryImpl
