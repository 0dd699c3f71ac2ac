/*
 * Turns an EMF Pipeline model into a DPipeline object tree, first node by node and then transition
 * by transition. convert makes two passes over the source nodes. The first pass sends each node by
 * runtime type to a convertNode overload, which builds the matching D node, adds it to the
 * pipeline and attaches its location. The second pass walks successor links, loop entries, out
 * connectors and embedded start nodes to emit DTransition objects, whose ends reuse the source
 * node IDs. Shared helpers turn bindings, parameters and enum modes into strings, invalid input is
 * reported through addProblem rather than thrown, and the result lists are sorted at the end.
 */
package com.cyrinor.beehive.core.internal.pipeline.emf;

import com.cyrinor.beehive.core.rapi.common.DDescribableObject;
import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.core.rapi.common.DPoint;
import com.cyrinor.beehive.core.rapi.pipeline.DCallNode;
import com.cyrinor.beehive.core.rapi.pipeline.DConfigurationValue;
import com.cyrinor.beehive.core.rapi.pipeline.DDecisionNode;
import com.cyrinor.beehive.core.rapi.pipeline.DDictionaryKeyBinding;
import com.cyrinor.beehive.core.rapi.pipeline.DEndNode;
import com.cyrinor.beehive.core.rapi.pipeline.DInteractionContinueNode;
import com.cyrinor.beehive.core.rapi.pipeline.DInteractionNode;
import com.cyrinor.beehive.core.rapi.pipeline.DJoinNode;
import com.cyrinor.beehive.core.rapi.pipeline.DJumpNode;
import com.cyrinor.beehive.core.rapi.pipeline.DLoopNode;
import com.cyrinor.beehive.core.rapi.pipeline.DNode;
import com.cyrinor.beehive.core.rapi.pipeline.DNodeDesc;
import com.cyrinor.beehive.core.rapi.pipeline.DNodeDisplay;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletConfigProperty;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletNode;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletNodeDesc;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletSetIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeline;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineDesc;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineNode;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConfigurationParameter;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnector;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnectorParameter;
import com.cyrinor.beehive.core.rapi.pipeline.DPlaceholderNode;
import com.cyrinor.beehive.core.rapi.pipeline.DReturnValue;
import com.cyrinor.beehive.core.rapi.pipeline.DReturnValueDesc;
import com.cyrinor.beehive.core.rapi.pipeline.DStartNode;
import com.cyrinor.beehive.core.rapi.pipeline.DStartParameter;
import com.cyrinor.beehive.core.rapi.pipeline.DStartParameterDesc;
import com.cyrinor.beehive.core.rapi.pipeline.DStopNode;
import com.cyrinor.beehive.core.rapi.pipeline.DTemplate;
import com.cyrinor.beehive.core.rapi.pipeline.DTextNode;
import com.cyrinor.beehive.core.rapi.pipeline.DTransition;
import com.cyrinor.beehive.core.rapi.pipeline.DTransitionDisplay;
import com.cyrinor.beehive.emf.core.CommonTools;
import com.cyrinor.beehive.emf.core.EMFUtils;
import com.cyrinor.beehive.emf.core.ICoreElement;
import com.cyrinor.beehive.emf.core.NameableElement;
import com.cyrinor.beehive.emf.core.OverridableMode;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.beehive.emf.core.VisibilityKind;
import com.cyrinor.beehive.emf.core.tools.StringTools;
import com.cyrinor.beehive.emf.pipelet.Pipelet;
import com.cyrinor.beehive.emf.pipelet.PipelineNode;
import com.cyrinor.beehive.emf.pipelet.ReturnValue;
import com.cyrinor.beehive.emf.pipelet.StartParameter;
import com.cyrinor.beehive.emf.pipelet.util.PipeletOperations;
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
import com.cyrinor.beehive.emf.pipeline.Node;
import com.cyrinor.beehive.emf.pipeline.NodeConnector;
import com.cyrinor.beehive.emf.pipeline.NodeSuccessor;
import com.cyrinor.beehive.emf.pipeline.ParameterObjectPathBinding;
import com.cyrinor.beehive.emf.pipeline.PipeletNode;
import com.cyrinor.beehive.emf.pipeline.Pipeline;
import com.cyrinor.beehive.emf.pipeline.PipelineNodeConnector;
import com.cyrinor.beehive.emf.pipeline.PipelineNodeInConnector;
import com.cyrinor.beehive.emf.pipeline.PipelineNodeNode;
import com.cyrinor.beehive.emf.pipeline.PipelineNodeOutConnector;
import com.cyrinor.beehive.emf.pipeline.Point;
import com.cyrinor.beehive.emf.pipeline.SessionModes;
import com.cyrinor.beehive.emf.pipeline.StartNode;
import com.cyrinor.beehive.emf.pipeline.StopNode;
import com.cyrinor.beehive.emf.pipeline.SucceedingNode;
import com.cyrinor.beehive.emf.pipeline.SuccessorNode;
import com.cyrinor.beehive.emf.pipeline.Text;
import com.cyrinor.beehive.emf.pipeline.TransactionMode;
import com.cyrinor.beehive.emf.pipeline.impl.NodeSuccessorImpl;
import com.cyrinor.beehive.emf.pipeline.impl.PipeletNodeImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Relies on the inherited getSource, applyDisplayProperties, addProblem and BY_ID_COMPARATOR, and
 * overrides the base hooks for IDs, description objects and the display-name property further
 * down.
 */
public class Pipeline2DPipelineConverter extends
		CoreElement2DObjectConverter<Pipeline, DPipeline>
{
	/**
	 * Converter of a Pipeline
	 *
	 * @param element
	 *            Pipeline
	 */
	public Pipeline2DPipelineConverter(final Pipeline element)
	{
		super(element);
	}

	/**
	 * The node pass and the transition pass are separate loops. Transitions read their endpoint
	 * IDs straight from the source model, not from dPipeline, and the final sorts come after both
	 * passes so they see every added node and transition.
	 */
	@Override
	protected DPipeline convert()
	{
		final DPipeline dPipeline = new DPipeline();
		applyDisplayProperties((ICoreElement) getSource(), dPipeline);

		// Name
		dPipeline.setName(getSource().getName());
		dPipeline.setType(getSource().getType());
		// Only INHERIT mode sets a parent, and that parent is the pipeline's own name; every other
		// override mode leaves the parent unset.
		if (OverridableMode.INHERIT == getSource().getOverrideMode())
		{
			dPipeline.setParent(getSource().getName());
		}

		// Nodes
		for (final Node node : getSource().getNodes())
		{
			final DNode dNode = convertNode(node, dPipeline);
			// A location display is attached only when the node has a non-zero X or Y or is
			// horizontal, so a node at (0,0) that is not horizontal gets no center. Nodes for
			// which convertNode returned null are skipped.
			if (null != dNode && (0 != node.getX() || 0 != node.getY() || node.isIsHorizontal()))
			{
				// Reuses a display that already exists, such as the size set for Text nodes, so
				// adding the center does not discard it.
				final DNodeDisplay dNodeDisplay = null != dNode.getDisplay() ? dNode.getDisplay() : new DNodeDisplay();
				if (node.isIsHorizontal())
				{
					dNodeDisplay.setOrientation("horizontal");
				}
				final DPoint location = new DPoint();
				location.setX(node.getX());
				location.setY(node.getY());
				dNodeDisplay.setCenter(location);
				dNode.setDisplay(dNodeDisplay);
			}
		}

		// Transitions
		for (final Node node : getSource().getNodes())
		{
			// Each kind of node yields transitions in its own way. Pipeline-node nodes yield them
			// through their out connectors. Successor nodes yield their own successors plus, for
			// loops, the successors of the loop entry. Interaction-continue nodes yield them
			// through their embedded start node. Nodes matching none of these emit no transitions.
			if (node instanceof PipelineNodeNode)
			{
				convertTransitions((PipelineNodeNode) node, dPipeline);
			}
			else if (node instanceof SuccessorNode)
			{
				convertTransitions((SuccessorNode) node, dPipeline);
				if (node instanceof LoopNode)
				{
					LoopNodeEntry entry = ((LoopNode) node).getEntry();
					convertTransitions(entry, dPipeline);
				}
			}
			else if (node instanceof InteractionContinueNode)
			{
				StartNode sn = ((InteractionContinueNode) node).getStartNode();
				convertTransitions(sn, dPipeline);
			}

		}

		// Sorting with the inherited BY_ID_COMPARATOR makes the output order independent of the
		// order of getNodes() and of the order in which transitions were found.
		Collections.sort(dPipeline.nodes, BY_ID_COMPARATOR);
		Collections.sort(dPipeline.transitions, BY_ID_COMPARATOR);
		Collections.sort(dPipeline.descriptions, BY_ID_COMPARATOR);

		return dPipeline;
	}

	/**
	 * Convert the nodes
	 *
	 * @param node
	 *            Node
	 */
	protected DNode convertNode(final Node node, final DPipeline dPipeline)
	{
		// The first matching instanceof wins. InteractionContinueNode is tested before
		// InteractionNode, which it extends, since its converter passes it to the InteractionNode
		// overload; the reverse order would turn continue nodes into plain interaction nodes.
		// Unmatched types yield null and are not added.
		DNode dNode = null;
		if (node instanceof StartNode)
		{
			dNode = convertNode((StartNode) node);
		}
		else if (node instanceof PipelineNodeNode)
		{
			dNode = convertNode((PipelineNodeNode) node);
		}
		else if (node instanceof PipeletNode)
		{
			dNode = convertNode((PipeletNode) node);
		}
		else if (node instanceof DecisionNode)
		{
			dNode = convertNode((DecisionNode) node);
		}
		else if (node instanceof EndNode)
		{
			dNode = convertNode((EndNode) node);
		}
		else if (node instanceof StopNode)
		{
			dNode = convertNode((StopNode) node);
		}
		else if (node instanceof CallNode)
		{
			dNode = convertNode((CallNode) node);
		}
		else if (node instanceof ExtensionPointNode)
		{
			dNode = convertNode((ExtensionPointNode) node);
		}
		else if (node instanceof JumpNode)
		{
			dNode = convertNode((JumpNode) node);
		}
		else if (node instanceof InteractionContinueNode)
		{
			dNode = convertNode((InteractionContinueNode) node);
		}
		else if (node instanceof InteractionNode)
		{
			dNode = convertNode((InteractionNode) node);
		}
		else if (node instanceof LoopNode)
		{
			dNode = convertNode((LoopNode) node);
		}
		else if (node instanceof Text)
		{
			dNode = convertNode((Text) node);
		}
		else if (node instanceof JoinNode)
		{
			dNode = convertNode((JoinNode) node);
		}
		
		// Display properties are applied here to every converted node. This includes those whose
		// own converter does not call applyDisplayProperties, such as StartNode, StopNode,
		// JoinNode, PipeletNode and PipelineNodeNode.
		if (dNode != null)
		{
			applyDisplayProperties(node, dNode);
			dPipeline.addToNodes(dNode);
		}

		return dNode;
	}

	protected DNode convertNode(final JumpNode node)
	{
		final DJumpNode dNode = new DJumpNode();
		applyDisplayProperties(node, dNode);
		// The key holds the target start node's object path and the ref holds its referenced name.
		dNode.setStartNameKey(node.getStartNode().getObjectPath());
		dNode.setStartNameRef(node.getStartNode().getReferencedName());
		// The call-mode permission is written only when the start node is given by a non-empty
		// object path, whereas the CallNode converter always writes it.
		if (StringTools.hasContent(node.getStartNode().getObjectPath()))
		{
			dNode.setCallModePermission(getCallModeString(node.getCallModePermissions()));
		}

		// Bindings with no source (no object path, not a null binding, no constant) come back null
		// from convert and are dropped.
		for (final ParameterObjectPathBinding<?> binding : node.getParameterBindings())
		{
			final DDictionaryKeyBinding dBinding = convert(binding);
			if (null != dBinding)
			{
				dNode.addToKeyBindings(dBinding);
			}
		}

		return dNode;
	}

	protected DNode convertNode(final CallNode node)
	{
		final DCallNode dNode = new DCallNode();
		applyDisplayProperties(node, dNode);
		dNode.setStartNameKey(node.getStartNode().getObjectPath());
		dNode.setStartNameRef(node.getStartNode().getReferencedName());
		// getCallModeString maps only INCLUDE and PRIVATE, so any other permission, PUBLIC for
		// example, is stored as null.
		dNode.setCallModePermission(getCallModeString(node.getCallModePermissions()));

		for (final ParameterObjectPathBinding<?> binding : node.getParameterBindings())
		{
			final DDictionaryKeyBinding dBinding = convert(binding);
			if (null != dBinding)
			{
				dNode.addToKeyBindings(dBinding);
			}
		}

		// Return-value bindings go to a separate list from parameter bindings, with the same
		// conversion and the same dropping of unbound entries.
		for (final ParameterObjectPathBinding<?> binding : node.getReturnValueBindings())
		{
			final DDictionaryKeyBinding dBinding = convert(binding);
			if (null != dBinding)
			{
				dNode.addToReturnBindings(dBinding);
			}
		}

		return dNode;
	}

	protected DNode convertNode(final ExtensionPointNode node)
	{
		// An extension point becomes a DCallNode that carries the point's name as its extension
		// point ID instead of a start name key and ref.
		final DCallNode dNode = new DCallNode();
		dNode.setExtensionPointID(node.getName());
		applyDisplayProperties(node, dNode);

		for (final ParameterObjectPathBinding<?> binding : node.getParameterBindings())
		{
			final DDictionaryKeyBinding dBinding = convert(binding);
			if (null != dBinding)
			{
				dNode.addToKeyBindings(dBinding);
			}
		}

		for (final ParameterObjectPathBinding<?> binding : node.getReturnValueBindings())
		{
			final DDictionaryKeyBinding dBinding = convert(binding);
			if (null != dBinding)
			{
				dNode.addToReturnBindings(dBinding);
			}
		}

		// Start parameters without a name are skipped by convertStartParameter, and their IDs are
		// built from the extension point node's own ID.
		for (final StartParameter startParameter : node.getParameters())
		{
			final DStartParameter dParameter = convertStartParameter(startParameter, dNode);
			if (null != dParameter)
			{
				dNode.addToStartParameters(dParameter);
			}
		}

		dNode.setStrict(node.isStrict());

		return dNode;
	}

	protected DNode convertNode(Text node)
	{
		final DTextNode dNode = new DTextNode();
		applyDisplayProperties(node, dNode);
		
		// The size is written only when at least one dimension is positive, so a 0x0 text node
		// gets no display here. convert may still add one for its location, and then it reuses
		// this display when present.
		if (0 < node.getWidth() || 0 < node.getHeight())
		{
			final DPoint size = new DPoint();
			size.setX(node.getWidth());
			size.setY(node.getHeight());
			
			final DNodeDisplay display = new DNodeDisplay();
			display.setSize(size);
			dNode.setDisplay(display);
		}
		
		
		return dNode;
	}
	
	/**
	 * A join node carries no data of its own; its display properties are applied by the
	 * dispatching convertNode.
	 */
	protected DNode convertNode(JoinNode node)
	{
		final DJoinNode dNode = new DJoinNode();
		return dNode;
	}
	
	protected DNode convertNode(final LoopNode node)
	{
		final DLoopNode dNode = new DLoopNode();
		applyDisplayProperties(node, dNode);
		
		// The element key comes from the loop entry and the iterator key from the loop node's loop
		// value, so getEntry() must not be null here.
		dNode.setElementKey(node.getEntry().getKey());
		dNode.setIteratorKey(node.getLoop());
		
		return dNode;
	}
	
	protected DNode convertNode(final InteractionNode node)
	{
		return convertNode(new DInteractionNode(),node);
	}

	/**
	 * The shared overload fills the base interaction data first. The embedded start node then adds
	 * its name, session mode and start parameters; when there is no start node, those stay unset.
	 */
	protected DNode convertNode(final InteractionContinueNode node)
	{
		final DInteractionContinueNode dNode = new DInteractionContinueNode();
		convertNode(dNode,node);
		final StartNode startNode = node.getStartNode();
		
		if (null != startNode)
		{
			dNode.setStartName(startNode.getName());
			// Only PERSISTENT and VOLATILE map to strings; any other mode yields null, and a null
			// mode throws NullPointerException from the switch.
			dNode.setSessionMode(getSessionModeString(startNode.getSessionMode()));
	
			for (final StartParameter startParameter : startNode.getParameters())
			{
				final DStartParameter dParameter = convertStartParameter(startParameter,dNode);
				if (null != dParameter)
				{
					dNode.addToStartParameters(dParameter);
				}
			}
		}
		return dNode;
	}
	
	/**
	 * Shared by both interaction converters, this fills the given DInteractionNode in place and
	 * returns it. The node's template must be present: its referenced name and object path become
	 * templateName and templateNameKey.
	 */
	protected DNode convertNode(final DInteractionNode dNode, final InteractionNode node)
	{	
		applyDisplayProperties(node, dNode);
		dNode.setTransactionRequired(node.isTransactionRequired());
		dNode.setInteractionProcessor(node.getInteractionProcessor());
		
		final DTemplate dTemplate = new DTemplate();
		dNode.setTemplate(dTemplate);
		dTemplate.setBuffered(node.isBuffered());
		dTemplate.setTemplateName(node.getTemplate().getReferencedName());
		dTemplate.setTemplateNameKey(node.getTemplate().getObjectPath());
		dTemplate.setDynamic(node.isDynamic());
		
		return dNode;
	}

	/**
	 * Only the name is copied; display properties come from the dispatching convertNode.
	 */
	protected DNode convertNode(final StopNode node)
	{
		final DStopNode dNode = new DStopNode();
		dNode.setName(node.getName());
		return dNode;
	}

	protected DNode convertNode(final EndNode node)
	{
		final DEndNode dNode = new DEndNode();
		applyDisplayProperties(node, dNode);
		dNode.setName(node.getName());
		dNode.setStrict(node.isStrict());

		// Return values without a name are skipped. Each kept one gets an ID built from the node
		// ID, "ReturnValue" and its name, joined with '_'.
		for (final EndNodeReturnValue returnValue : node.getReturnValues())
		{
			if (null != returnValue.getName())
			{
				final DReturnValue dReturnValue = new DReturnValue();
				// Guaranteed is the inverse of the source's optional flag.
				dReturnValue.setGuaranteed(!returnValue.isOptional());
				dReturnValue.setKey(returnValue.getName());
				dReturnValue.setType(returnValue.getType());
				dReturnValue.setId(StringTools.concat('_', node.getNodeID(), "ReturnValue", returnValue.getName()));
				
				// Set alias
				if (returnValue.isNullBinding())
				{
					// The alias is chosen in this order: the literal null for a null binding, then
					// the constant wrapped in double quotes, then the object path. A constant abc
					// yields an alias of abc with the quotes included.
					dReturnValue.setAlias("null");
				}
				else if (null != returnValue.getConstant())
				{
					dReturnValue.setAlias(StringTools.concat("\"", returnValue.getConstant(), "\""));
				}
				else
				{
					dReturnValue.setAlias(returnValue.getObjectPath());
				}

				// Display
				applyDisplayProperties(returnValue, dReturnValue);

				dNode.addToReturnValues(dReturnValue);
			}
		}

		return dNode;
	}

	protected DNode convertNode(final DecisionNode node)
	{
		final DDecisionNode dNode = new DDecisionNode();
		applyDisplayProperties(node, dNode);
		dNode.setConditionItem(node.getConditionItem());
		dNode.setConditionKey(node.getConditionKey());
		dNode.setConditionValue(node.getConditionValue());

		// The DEF operator leaves the condition operator unset. Any other operator is written from
		// its name with '_' turned into '-' and lowercased, so a name X_Y becomes x-y.
		if (node.getOperator() != DecisionOperators.DEF)
		{
			dNode.setConditionOperator(node.getOperator().getName().replace('_', '-').toLowerCase());
		}

		return dNode;
	}

	protected DNode convertNode(final PipelineNodeNode node)
	{
		final DPipelineNode dNode = new DPipelineNode();
		dNode.setName(node.getName());

		final PipelineNode pipelet = node.getPipelet();
		// Cartridge and node names are first resolved from the referenced pipelet. The names
		// stored on the node are used only when that yields null and the node is a
		// PipeletNodeImpl.
		String[] cartridgeAndPipelet = PipeletOperations.getCartridgeAndPipelet(pipelet);
		if (null == cartridgeAndPipelet && node instanceof PipeletNodeImpl)
		{
			// The stored names are read only when the node is a PipeletNodeImpl; other
			// implementations get no identifier.
			final PipeletNodeImpl pipeletNodeImpl = (PipeletNodeImpl) node;
			if (null != pipeletNodeImpl.getCartridgeName() || null != pipeletNodeImpl.getPipeletName())
			{
				cartridgeAndPipelet = new String[] { pipeletNodeImpl.getCartridgeName(),
						pipeletNodeImpl.getPipeletName() };
			}
		}

		// Set cartridge and pipelet
		if (null != cartridgeAndPipelet)
		{
			// Missing parts are reported as problems, but conversion goes on and still writes
			// whatever values are there, null included.
			if (!StringTools.hasContent(cartridgeAndPipelet[0]))
			{
				addProblem("Pipeline Node in Node: " + node.getNodeID()
						+ " is illegal: Cartridge name is missing");
			}
			if (!StringTools.hasContent(cartridgeAndPipelet[1]))
			{
				addProblem("Pipeline Node in Node: " + node.getNodeID()
						+ " is illegal: Pipeline Node name is missing");
			}

			dNode.setPipelineNodeSetIdentifier(cartridgeAndPipelet[0]);
			dNode.setPipelineNodeName(cartridgeAndPipelet[1]);
		}

		// Set Configuration
		for (final ConfigurationValue config : node.getConfigurationValues())
		{
			final DPipelineNodeConfigurationParameter dConfigProperty = new DPipelineNodeConfigurationParameter();
			dConfigProperty.setName(config.getName());

			// A single value wins: when getValue() is non-null, the values list is ignored.
			// Otherwise each list entry becomes its own DConfigurationValue, and an empty list
			// gives a parameter with no values.
			if (null != config.getValue())
			{
				final DConfigurationValue dValue = new DConfigurationValue();
				dValue.setValue(config.getValue());
				dConfigProperty.addToValues(dValue);
			}
			else
			{
				for (final String value : config.getValues())
				{
					final DConfigurationValue dValue = new DConfigurationValue();
					dValue.setValue(value);
					dConfigProperty.addToValues(dValue);
				}
			}

			dNode.addToConfigurationParameters(dConfigProperty);
		}

		// Set connectors
		for (final PipelineNodeInConnector inConnector : node.getInConnectors())
		{
			// Unused connectors come back null and are left out. In and out connectors share one
			// ID scheme, so an in and an out connector of the same node with the same name get the
			// same ID.
			final DPipelineNodeConnector connector = convert(inConnector);
			if (null != connector)
			{
				dNode.addToInputConnectors(connector);
			}
		}
		for (final PipelineNodeOutConnector outConnector : node.getOutConnectors())
		{
			final DPipelineNodeConnector connector = convert(outConnector);
			if (null != connector)
			{
				dNode.addToOutputConnectors(connector);
			}
		}

		return dNode;
	}

	protected DPipelineNodeConnector convert(final PipelineNodeInConnector connector)
	{
		// An in connector counts as used when it has anything before it or any parameter binding;
		// otherwise it is dropped.
		if (connector.getBefore().isEmpty() && connector.getParameterBindings().isEmpty())
		{
			// not used connectors are ignored
			return null;
		}

		final DPipelineNodeConnector dConnector = new DPipelineNodeConnector();
		dConnector.setName(connector.getName());
		// The ID joins the owning node's ID and the connector name with '_', and
		// convertConnectorParameter extends this ID for each parameter.
		dConnector.setId(StringTools.concat('_', connector.getPipelineNodeNode().getNodeID(), connector.getName()));
		applyDisplayProperties(connector, dConnector);

		for (final ParameterObjectPathBinding<?> binding : connector.getParameterBindings())
		{
			final DDictionaryKeyBinding dBinding = convert(binding);
			if (null != dBinding)
			{
				dConnector.addToKeyBindings(dBinding);
			}
		}

		for (final StartParameter parameter : connector.getParameters())
		{
			final DPipelineNodeConnectorParameter dParameter = convertConnectorParameter(parameter, dConnector);
			if (null != dParameter)
			{
				dConnector.addToParameters(dParameter);
			}
		}

		return dConnector;
	}

	protected DPipelineNodeConnector convert(final PipelineNodeOutConnector connector)
	{
		// An out connector counts as used when it has successors or return-value bindings.
		if (connector.getNodeSuccessors().isEmpty() && connector.getReturnValueBindings().isEmpty())
		{
			// not used connectors are ignored
			return null;
		}

		final DPipelineNodeConnector dConnector = new DPipelineNodeConnector();
		dConnector.setName(connector.getName());
		dConnector.setId(StringTools.concat('_', connector.getPipelineNodeNode().getNodeID(), connector.getName()));
		applyDisplayProperties(connector, dConnector);

		// An out connector's return-value bindings are stored as its key bindings, the same list
		// that in connectors use for parameter bindings.
		for (final ParameterObjectPathBinding<?> binding : connector.getReturnValueBindings())
		{
			final DDictionaryKeyBinding dBinding = convert(binding);
			if (null != dBinding)
			{
				dConnector.addToKeyBindings(dBinding);
			}
		}

		for (final ReturnValue parameter : connector.getReturnValues())
		{
			final DPipelineNodeConnectorParameter dParameter = convertConnectorParameter(parameter, dConnector);
			if (null != dParameter)
			{
				dConnector.addToParameters(dParameter);
			}
		}

		return dConnector;
	}

	protected DNode convertNode(final PipeletNode node)
	{
		// Placeholder nodes keep only the proposed pipelet name, and only when the pipelet
		// resolves; their configuration and bindings are not converted.
		if (node.isPlaceHolder())
		{
			final DPlaceholderNode dNode = new DPlaceholderNode();
			final String[] cartridgeAndPipelet = PipeletOperations.getCartridgeAndPipelet(node.getPipelet());
			if (null != cartridgeAndPipelet)
			{
				dNode.setProposedPipeletName(cartridgeAndPipelet[1]);
			}
			return dNode;
		}
		
		final DPipeletNode dNode = new DPipeletNode();
		final Pipelet pipelet = node.getPipelet();
		String[] cartridgeAndPipelet = PipeletOperations.getCartridgeAndPipelet(pipelet);
		// This fallback casts to PipeletNodeImpl, so here the node must be that implementation.
		if (null == cartridgeAndPipelet)
		{
			final PipeletNodeImpl pipeletNodeImpl = (PipeletNodeImpl) node;
			if (null != pipeletNodeImpl.getCartridgeName() || null != pipeletNodeImpl.getPipeletName())
			{
				cartridgeAndPipelet = new String[] { pipeletNodeImpl.getCartridgeName(),
						pipeletNodeImpl.getPipeletName() };
			}
		}

		// Set cartridge and pipelet
		if (null != cartridgeAndPipelet)
		{
			// An empty resolved cartridge name is replaced by the one stored on the node. The set
			// identifier is created only if a cartridge name exists after that replacement.
			if (!StringTools.hasContent(cartridgeAndPipelet[0]))
			{
				final PipeletNodeImpl pipeletNodeImpl = (PipeletNodeImpl) node;
				cartridgeAndPipelet[0] = pipeletNodeImpl.getCartridgeName();
			}
			if (StringTools.hasContent(cartridgeAndPipelet[0]))
			{
				final DPipeletSetIdentifier dSetIdentifier = new DPipeletSetIdentifier();
				dSetIdentifier.setId(cartridgeAndPipelet[0]);
				dNode.setPipeletSetIdentifier(dSetIdentifier);
			}
			// Cartridge or pipelet names that are still missing are reported, but the pipelet name
			// is written anyway.
			if (!StringTools.hasContent(cartridgeAndPipelet[0]))
			{
				addProblem("Pipelet in Pipelet Node: " + node.getNodeID()
						+ " is illegal: Cartridge name is missing");
			}
			if (!StringTools.hasContent(cartridgeAndPipelet[1]))
			{
				addProblem("Pipelet in Pipelet Node: " + node.getNodeID()
						+ " is illegal: Pipelet name is missing");
			}

			dNode.setPipeletName(cartridgeAndPipelet[1]);
		}

		// Set configuration
		for (final ConfigurationValue config : node.getConfigurationValues())
		{
			// Only the single value is copied; a configuration value's list of values is not used
			// for pipelet nodes.
			final DPipeletConfigProperty dConfigProperty = new DPipeletConfigProperty();
			dConfigProperty.setKey(config.getName());
			dConfigProperty.setValue(config.getValue());

			dNode.addToConfigProperties(dConfigProperty);
		}

		// Set bindings
		final Map<String,String> keys = new HashMap<String, String>(3);
		// Each parameter binding's key and alias are remembered so that an identical return-value
		// binding is not added a second time.
		for (final ParameterObjectPathBinding<?> binding : node.getParameterBindings())
		{
			final DDictionaryKeyBinding dBinding = convert(binding);
			if (null != dBinding)
			{
				keys.put(dBinding.getKey(), dBinding.getAlias());
				dNode.addToKeyBindings(dBinding);
			}
		}
		for (final ParameterObjectPathBinding<?> binding : node.getReturnValueBindings())
		{
			final DDictionaryKeyBinding dBinding = convert(binding);
		
			// A return binding is added when its key is new or is bound to a different alias.
			// Parameter Order->Basket with return Order->Basket gives one binding; parameter
			// Order->Basket with return Order->NewBasket gives two.
			if (null != dBinding && 	
					(!keys.containsKey(dBinding.getKey()) ||  !CommonTools.equals(keys.get(dBinding.getKey()), dBinding.getAlias()))
				)
			{
				dNode.addToKeyBindings(dBinding);
			}
		}

		return dNode;
	}

	protected DDictionaryKeyBinding convert(ParameterObjectPathBinding<?> binding)
	{
		// An unbound binding returns null, and every caller drops null results.
		if (!StringTools.hasContent(binding.getObjectPath()) && !binding.isNullBinding()
				&& null == binding.getConstant())
		{
			return null;
		}

		final DDictionaryKeyBinding dKeyBinding = new DDictionaryKeyBinding();
		dKeyBinding.setKey(binding.getName());

		// Set source
		if (binding.isNullBinding())
		{
			// The alias order matches that of EndNode return values: the literal null first, then
			// the quoted constant, then the object path.
			dKeyBinding.setAlias("null");
		}
		else if (null != binding.getConstant())
		{
			dKeyBinding.setAlias(StringTools.concat("\"", binding.getConstant(), "\""));
		}
		else
		{
			dKeyBinding.setAlias(binding.getObjectPath());
		}

		return dKeyBinding;
	}

	protected DNode convertNode(final StartNode node)
	{
		final DStartNode dNode = new DStartNode();
		dNode.setName(node.getName());
		// The mode helpers return null for values they do not map, and CallModes.PUBLIC maps to
		// null. PUBLIC is also the only call mode for which the secure flag below is written.
		dNode.setSessionMode(getSessionModeString(node.getSessionMode()));
		dNode.setCallMode(getCallModeString(node.getCallMode()));
		dNode.setVisibility(getVisibilityString(node.getVisibility()));
		dNode.setStrict(node.isStrict());
		if (CallModes.PUBLIC.equals(node.getCallMode()))
		{
			dNode.setSecure(node.isSecure());
		}

		for (final StartParameter startParameter : node.getParameters())
		{
			final DStartParameter dParameter = convertStartParameter(startParameter, dNode);
			if (null != dParameter)
			{
				dNode.addToStartParameters(dParameter);
			}
		}

		return dNode;
	}

	protected DPipelineNodeConnectorParameter convertConnectorParameter(final Parameter parameter,
			final DPipelineNodeConnector dNodeConnector)
	{
		// Unnamed parameters yield null and are skipped. The ID is the connector ID, "param" and
		// the name joined with '_', so it depends on the connector ID being set first.
		if (null != parameter.getName())
		{
			final DPipelineNodeConnectorParameter dParameter = new DPipelineNodeConnectorParameter();
			dParameter.setOptional(parameter.isOptional());
			dParameter.setName(parameter.getName());
			dParameter.setType(parameter.getType());
			dParameter.setId(StringTools.concat('_', dNodeConnector.getId(), "param", parameter.getName()));
			applyDisplayProperties(parameter, dParameter);

			return dParameter;
		}

		return null;
	}

	protected DStartParameter convertStartParameter(StartParameter startParameter, DNode dNode)
	{
		if (null != startParameter.getName())
		{
			final DStartParameter dStartParameter = new DStartParameter();
			dStartParameter.setRequired(!startParameter.isOptional());
			dStartParameter.setKey(startParameter.getName());
			dStartParameter.setType(startParameter.getType());
			// The ID uses the node ID of the element that owns the parameter, which must be a
			// Node, and not anything from the dNode argument.
			dStartParameter.setId(StringTools.concat('_', ((Node) startParameter.getParameterizedElement())
					.getNodeID(), "param", startParameter.getName()));
			applyDisplayProperties(startParameter, dStartParameter);

			return dStartParameter;
		}

		return null;
	}

	protected String getVisibilityString(VisibilityKind visibility)
	{
		// Only three visibilities map to strings; any other returns null, and a null argument
		// throws NullPointerException from the switch.
		switch (visibility)
		{
			case CARTRIDGE:
				return "cartridge";
			case PRIVATE:
				return "private";
			case PROTECTED:
				return "protected";
		}

		return null;
	}

	/**
	 * Only INCLUDE and PRIVATE produce a string; other modes return null, and a null mode throws
	 * NullPointerException.
	 */
	protected String getCallModeString(CallModes callMode)
	{
		switch (callMode)
		{
			case INCLUDE:
				return "include";
			case PRIVATE:
				return "private";
		}

		return null;
	}

	protected String getSessionModeString(SessionModes sessionModes)
	{
		switch (sessionModes)
		{
			case PERSISTENT:
				return "persistent";
			case VOLATILE:
				return "volatile";
		}

		return null;
	}

	/**
	 * Create the Transitions
	 * 
	 * @param node
	 *            PipelineNodeNode
	 */
	protected void convertTransitions(final PipelineNodeNode node, final DPipeline dPipeline)
	{
		// Create Outgoing Connections
		for (final PipelineNodeOutConnector outConnector : node.getOutConnectors())
		{
			// Each out connector is itself a successor node, so its successors go through the
			// SuccessorNode overload, with the connector name as the source connector.
			convertTransitions(outConnector, dPipeline);
		}
	}

	/**
	 * Create the Transitions
	 * 
	 * @param node
	 *            SuccessorNode
	 */
	protected void convertTransitions(final SuccessorNode node, final DPipeline dPipeline)
	{
		// Successors with no next node produce no transition.
		for (final NodeSuccessor nodeSuccessor : node.getNodeSuccessors())
		{
			final SucceedingNode nextNode = nodeSuccessor.getNext();

			if (null != nextNode)
			{
				DTransition dTransition = null;

				// get Transition from next node
				if (node instanceof PipelineNodeOutConnector)
				{
					// Out connectors use their own name as the source connector.
					dTransition = convertTransition(node, nodeSuccessor, nextNode,
							((PipelineNodeOutConnector) node).getName(), dPipeline);
				}
				else
				{
					try
					{
						// Other sources try to map the successor name through the NodeConnector
						// enum to its connector name. StringTools.notNull keeps valueOf from
						// receiving null, which would throw NullPointerException instead of the
						// IllegalArgumentException caught below.
						final NodeConnector connector = NodeConnector.valueOf(StringTools.notNull(nodeSuccessor
								.getName()));
						dTransition = convertTransition(node, nodeSuccessor, nextNode, connector.getConnectorName(),
								dPipeline);
					}
					catch (final IllegalArgumentException e)
					{
						// Names that are not NodeConnector constants are used as they are; a null
						// name becomes "next" in convertTransition.
						dTransition = convertTransition(node, nodeSuccessor, nextNode, nodeSuccessor.getName(),
								dPipeline);
					}
				}

				if (null != dTransition)
				{
					// Transaction control is written only for a non-null mode other than NONE.
					final TransactionMode mode = nodeSuccessor.getAction();
					if (null != mode && !TransactionMode.NONE.equals(mode))
					{
						dTransition.setTransactionControl(mode.getName());
					}
				}
			}
		}
	}

	/**
	 * Create a transition for the given connector
	 * 
	 * @param source
	 *            the start node
	 * @param target
	 *            the end node
	 * @param sourceConnector
	 *            the start node connector
	 * @return the new transition
	 */
	protected DTransition convertTransition(final Node source, final NodeSuccessor nodeSuccessor, final Node target,
			final String sourceConnector, final DPipeline dPipeline)
	{
		// Source and target are held as Object so that they can be redirected to another element
		// below.
		Object sourceElement = source;
		Object targetElement = target;

		if (null != sourceElement && null != targetElement)
		{
			String targetConnector = null;
			// get target connector for node
			if (targetElement instanceof PipelineNodeInConnector)
			{
				// The target connector is an in connector's name, or "loop" for a loop entry
				// (whose loop node then becomes the target), or "in1" for a join node. Everything
				// else gets "in".
				targetConnector = ((PipelineNodeInConnector) targetElement).getName();
			}
			else if (targetElement instanceof LoopNodeEntry)
			{
				targetConnector = "loop";
				targetElement = ((LoopNodeEntry) targetElement).getLoopNode();
			}
			else if (targetElement instanceof JoinNode)
			{
				targetConnector = "in1";
			}

			// A start node embedded in an interaction-continue node is reported as coming from
			// that container, and a loop entry as coming from its loop node. This matches the
			// single D node each of those containers got in the node pass.
			if ((sourceElement instanceof StartNode) && (((Node) sourceElement).eContainer() instanceof InteractionContinueNode))
			{
				sourceElement = (Node) (((Node) sourceElement).eContainer());
			}
			if (sourceElement instanceof LoopNodeEntry)
			{
				sourceElement = ((LoopNodeEntry) sourceElement).getLoopNode();
			}

			// The target can be null here only if a loop entry has no loop node. In that case a
			// problem is recorded and no transition is made.
			if (null != targetElement)
			{
				final DTransition dTransition = new DTransition();

				// Connector ends take the ID of their owning pipeline-node node, so a transition
				// attaches to the node and names the connector separately.
				if (sourceElement instanceof PipelineNodeConnector) {
					dTransition.setFromId(((PipelineNodeConnector)sourceElement).getPipelineNodeNode().getNodeID());
				}
				else {
					dTransition.setFromId(((Node)sourceElement).getNodeID());
				}
				dTransition.setFromConnector((null != sourceConnector) ? sourceConnector : "next");

				if (targetElement instanceof PipelineNodeConnector) {
					dTransition.setToId(((PipelineNodeConnector)targetElement).getPipelineNodeNode().getNodeID());
				}
				else {
					dTransition.setToId(((Node)targetElement).getNodeID());	
				}				
				dTransition.setToConnector((null != targetConnector) ? targetConnector : "in");

				// transition id
				String id = ((NodeSuccessorImpl)nodeSuccessor).getTransitionID();
				// A stored transition ID is kept. Otherwise the ID is "transition" plus from ID,
				// from connector, to ID and to connector, joined by '_'. The cast on the line
				// above requires a NodeSuccessorImpl.
				if (StringTools.hasContent(id)) {
					dTransition.setId(id);
				} else {
					dTransition.setId(StringTools.concat('_', "transition", dTransition.getFromId(),
						dTransition.getFromConnector(), dTransition.getToId(), dTransition.getToConnector()));
				}
				dPipeline.addToTransitions(dTransition);

				// create transition display
				if (!nodeSuccessor.getBendPoints().isEmpty())
				{
					final DTransitionDisplay display = new DTransitionDisplay();
					DPoint dPoint = null;
					// Consecutive equal bend points collapse to one: (10,20),(10,20),(30,20) gives
					// two points. Repeats that are not adjacent, as in (10,20),(30,20),(10,20),
					// are all kept.
					for (final Point point : nodeSuccessor.getBendPoints())
					{
						if (null == dPoint || (dPoint.getX() != point.getX() || dPoint.getY() != point.getY()))
						{
							dPoint = new DPoint();
							dPoint.setX(point.getX());
							dPoint.setY(point.getY());
							display.addToDisplayPoints(dPoint);
						}

					}
					dTransition.setDisplay(display);
				}

				return dTransition;
			}
			else
			{
				addProblem("Unable to create transition from " + sourceElement + "-" + sourceConnector);
			}
		}
		return null;
	}

	@Override
	protected String createID(ICoreElement element)
	{
		// The pipeline always gets the fixed ID "Pipeline1" and nodes get their node ID; other
		// element types fall through to the base class.
		if (element instanceof Pipeline)
		{
			return "Pipeline1";
		}
		else if (element instanceof Node)
		{
			return ((Node) element).getNodeID();
		}
		else if (element instanceof StartParameter)
		{
			StartParameter parameter = (StartParameter) element;
			// Parameters and return values inside a node get the node ID plus "_Parameter_" plus
			// their name. Without an enclosing node, only the name is used.
			final Node startNode = EMFUtils.getParent(parameter, Node.class);
			if (null != startNode)
			{
				return StringTools.concat(startNode.getNodeID() + "_Parameter_" + parameter.getName());
			}
			return parameter.getName();
		}
		else if (element instanceof ReturnValue)
		{
			ReturnValue returnValue = (ReturnValue) element;
			final Node endNode = EMFUtils.getParent(returnValue, Node.class);
			if (null != endNode)
			{
				return StringTools.concat(endNode.getNodeID() + "_Parameter_" + returnValue.getName());
			}
			return returnValue.getName();

		}
		return super.createID(element);
	}

	@Override
	protected DDescription createDDescription(DDescribableObject dDescribableObject)
	{
		// special description types
		if (dDescribableObject instanceof DPipeline)
		{
			// The checks run in order, so a DPipeletNode gets its specific description before the
			// general DNode case can catch it.
			return new DPipelineDesc();
		}
		else if (dDescribableObject instanceof DPipeletNode)
		{
			return new DPipeletNodeDesc();
		}
		else if (dDescribableObject instanceof DNode)
		{
			return new DNodeDesc();
		}
		else if (dDescribableObject instanceof DStartParameter)
		{
			return new DStartParameterDesc();
		}
		else if (dDescribableObject instanceof DReturnValue)
		{
			return new DReturnValueDesc();
		}
		return super.createDDescription(dDescribableObject);
	}

	/**
	 * Returns an empty D node of the matching type, testing InteractionContinueNode before
	 * InteractionNode for the same reason as in convertNode. Types not listed, such as CallNode or
	 * Text, record a problem and get a DJoinNode, so the result is never null.
	 */
	protected DNode createDNode(Node node)
	{
		if (node instanceof StartNode)
		{
			return new DStartNode();
		}

		if (node instanceof PipeletNode)
		{
			return new DPipeletNode();
		}

		if (node instanceof DecisionNode)
		{
			return new DDecisionNode();
		}

		if (node instanceof EndNode)
		{
			return new DEndNode();
		}

		if (node instanceof StopNode)
		{
			return new DStopNode();
		}

		if (node instanceof InteractionContinueNode)
		{
			return new DInteractionContinueNode();
		}
		
		if (node instanceof InteractionNode)
		{
			return new DInteractionNode();
		}

		if (node instanceof LoopNode)
		{
			return new DLoopNode();
		}
		
		if (node instanceof JoinNode)
		{
			return new DJoinNode();
		}

		addProblem("Could not create associated DNode for: " + node);
		
		
		return new DJoinNode();

	}

	@Override
	protected String getDDesribableDisplayNameProperty(NameableElement nameableElement)
	{
		// Pipelet nodes take their display name from the "CustomName" property; every other
		// element uses the inherited property.
		return (nameableElement instanceof PipeletNode) ? "CustomName" : super
				.getDDesribableDisplayNameProperty(nameableElement);
	}

}
