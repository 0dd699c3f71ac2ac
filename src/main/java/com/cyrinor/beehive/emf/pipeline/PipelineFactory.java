/*
 * Declares the creation operations of the pipeline model, covering pipelines, nodes and their
 * connectors, successors with bend points, configuration values and bindings, plus access to the
 * model's package.
 */
package com.cyrinor.beehive.emf.pipeline;

import com.cyrinor.beehive.emf.core.ObjectPathElementReference;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.pipeline.impl.PipelineFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The <b>Factory</b> of the pipeline model: a create method for each concrete class.
 */
public interface PipelineFactory extends EFactory
{
	/**
	 * The shared factory instance, obtained once from PipelineFactoryImpl.init() when this
	 * interface is first initialized.
	 */
	PipelineFactory eINSTANCE = PipelineFactoryImpl.init();

	Pipeline createPipeline();

	NodeSuccessor createNodeSuccessor();

	Point createPoint();

	StartNode createStartNode();

	EndNode createEndNode();

	StopNode createStopNode();

	DecisionNode createDecisionNode();

	JoinNode createJoinNode();

	JumpNode createJumpNode();

	CallNode createCallNode();

	ExtensionPointNode createExtensionPointNode();

	InteractionNode createInteractionNode();

	InteractionContinueNode createInteractionContinueNode();

	LoopNode createLoopNode();

	LoopNodeEntry createLoopNodeEntry();

	Text createText();

	PipeletNode createPipeletNode();

	PipelineNodeNode createPipelineNodeNode();

	PipelineNodeInConnector createPipelineNodeInConnector();

	PipelineNodeOutConnector createPipelineNodeOutConnector();

	ConfigurationValue createConfigurationValue();

	<P extends Parameter> ParameterObjectPathBinding<P> createParameterObjectPathBinding();

	<R extends ReferenceableElement> ObjectPathElementReference<R> createObjectPathElementReference();

	/**
	 * Unlike the generic binding from createParameterObjectPathBinding, this type is itself a
	 * ReturnValue that carries its own object path, constant and null-binding flag.
	 */
	EndNodeReturnValue createEndNodeReturnValue();

	PipelinePackage getPipelinePackage();
} // PipelineFactory
