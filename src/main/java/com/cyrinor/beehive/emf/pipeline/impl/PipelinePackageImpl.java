/*
 * Builds and registers the pipeline metamodel: its classes, their attributes and references, their
 * supertypes and four enumerations. init() is the entry point: it reuses a registered instance or
 * makes a new one, makes sure the core and pipelet packages are loaded, then calls
 * createPackageContents and initializePackageContents in that order, freezes the result and puts
 * it in the global EPackage registry. createPackageContents allocates each class and appends its
 * own features in a fixed order. initializePackageContents then wires supertypes, names, types,
 * multiplicities, containment and opposites onto those same objects, and adds the enum literals.
 * Every feature getter fetches its feature by position in the owning class's own feature list, so
 * those positions depend on the order of the create calls.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ObjectPathElementReference;
import com.cyrinor.beehive.emf.pipelet.PipeletPackage;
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
import com.cyrinor.beehive.emf.pipeline.NodeSuccessor;
import com.cyrinor.beehive.emf.pipeline.ParameterObjectPathBinding;
import com.cyrinor.beehive.emf.pipeline.PipeletNode;
import com.cyrinor.beehive.emf.pipeline.Pipeline;
import com.cyrinor.beehive.emf.pipeline.PipelineFactory;
import com.cyrinor.beehive.emf.pipeline.PipelineNodeConnector;
import com.cyrinor.beehive.emf.pipeline.PipelineNodeInConnector;
import com.cyrinor.beehive.emf.pipeline.PipelineNodeNode;
import com.cyrinor.beehive.emf.pipeline.PipelineNodeOutConnector;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;
import com.cyrinor.beehive.emf.pipeline.Point;
import com.cyrinor.beehive.emf.pipeline.SessionModes;
import com.cyrinor.beehive.emf.pipeline.StartNode;
import com.cyrinor.beehive.emf.pipeline.StopNode;
import com.cyrinor.beehive.emf.pipeline.SucceedingNode;
import com.cyrinor.beehive.emf.pipeline.SuccessorNode;
import com.cyrinor.beehive.emf.pipeline.Text;
import com.cyrinor.beehive.emf.pipeline.TransactionMode;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class PipelinePackageImpl extends EPackageImpl implements PipelinePackage
{
	/**
	 * Metaclass handles, like every EClass and EEnum field below, are assigned only in
	 * createPackageContents; until then the getters that return them give null and the feature
	 * getters throw NullPointerException.
	 */
	private EClass pipelineEClass = null;

	private EClass nodeEClass = null;

	private EClass succeedingNodeEClass = null;

	private EClass successorNodeEClass = null;

	private EClass nodeSuccessorEClass = null;

	private EClass pointEClass = null;

	private EClass startNodeEClass = null;

	private EClass endNodeEClass = null;

	private EClass stopNodeEClass = null;

	private EClass decisionNodeEClass = null;

	private EClass joinNodeEClass = null;

	private EClass jumpNodeEClass = null;

	private EClass callNodeEClass = null;

	private EClass extensionPointNodeEClass = null;

	private EClass interactionNodeEClass = null;

	private EClass interactionContinueNodeEClass = null;

	private EClass loopNodeEClass = null;

	private EClass loopNodeEntryEClass = null;

	private EClass textEClass = null;

	private EClass pipeletNodeEClass = null;

	private EClass pipelineNodeNodeEClass = null;

	private EClass pipelineNodeConnectorEClass = null;

	private EClass pipelineNodeInConnectorEClass = null;

	private EClass pipelineNodeOutConnectorEClass = null;

	private EClass configurationValueEClass = null;

	private EClass parameterObjectPathBindingEClass = null;

	private EClass objectPathElementReferenceEClass = null;

	private EClass endNodeReturnValueEClass = null;

	/**
	 * Enumeration handles are created empty in createPackageContents and receive their literals in
	 * initializePackageContents.
	 */
	private EEnum callModesEEnum = null;

	private EEnum sessionModesEEnum = null;

	private EEnum decisionOperatorsEEnum = null;

	private EEnum transactionModeEEnum = null;

	/**
	 * Passes the namespace URI and factory to EPackageImpl; private, so instances come only from
	 * init.
	 */
	private PipelinePackageImpl()
	{
		super(eNS_URI, PipelineFactory.eINSTANCE);
	}

	/**
	 * Static guard shared by all callers of init, so the package is built at most once per class
	 * loader.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers and initializes the <b>Package</b> for this model, or returns the
	 * registered one.
	 */
	public static PipelinePackage init()
	{
		// Repeat calls skip all building and return whatever the registry maps the namespace URI
		// to.
		if (isInited)
			return (PipelinePackage) EPackage.Registry.INSTANCE.getEPackage(PipelinePackage.eNS_URI);

		// Registry.get can hold an instance of this class or some other object for the URI; only
		// an instance of this class is reused, anything else leads to a fresh package.
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		PipelinePackageImpl thePipelinePackage = registered instanceof PipelinePackageImpl ? (PipelinePackageImpl) registered : new PipelinePackageImpl();

		// Set before the other packages are touched, so if their setup calls back into init it
		// takes the early return instead of building a second instance.
		isInited = true;

		// Reading eINSTANCE forces the core package to load; initializePackageContents later
		// fetches it from the registry to use its classes as supertypes and data types, so this
		// must happen first.
		CorePackage.eINSTANCE.eClass();
		// The pipelet package this one refers to is initialized first.
		PipeletPackage.eINSTANCE.eClass();

		// Creation must come first: initializePackageContents reads the class fields and the
		// feature lists that createPackageContents fills, and would fail on null fields otherwise.
		thePipelinePackage.createPackageContents();
		thePipelinePackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		thePipelinePackage.freeze();

		// Registration comes last, so the registry only ever receives a package that is fully
		// built and frozen.
		EPackage.Registry.INSTANCE.put(PipelinePackage.eNS_URI, thePipelinePackage);
		return thePipelinePackage;
	}

	public EClass getPipeline()
	{
		// Class getters such as this one return the field straight away; they do no lazy creation,
		// so they depend on init having run.
		return pipelineEClass;
	}

	public EAttribute getPipeline_Type()
	{
		// Index 0 because the type attribute is the first feature createPackageContents adds to
		// the pipeline class; swapping the create calls for type and nodes would make these two
		// getters return each other's feature and the casts fail.
		return (EAttribute) pipelineEClass.getEStructuralFeatures().get(0);
	}

	public EReference getPipeline_Nodes()
	{
		// Index 1: nodes is created right after type.
		return (EReference) pipelineEClass.getEStructuralFeatures().get(1);
	}

	public EClass getNode()
	{
		return nodeEClass;
	}

	public EAttribute getNode_NodeID()
	{
		// Node's own features sit at indexes 0 to 3 in creation order: nodeID, x, y, isHorizontal.
		return (EAttribute) nodeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getNode_X()
	{
		return (EAttribute) nodeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getNode_Y()
	{
		return (EAttribute) nodeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getNode_IsHorizontal()
	{
		// isHorizontal is the fourth create call on the node class, hence index 3.
		return (EAttribute) nodeEClass.getEStructuralFeatures().get(3);
	}

	public EClass getSucceedingNode()
	{
		return succeedingNodeEClass;
	}

	public EReference getSucceedingNode_Before()
	{
		// The before reference is the only feature created on the succeeding-node class, so it
		// sits at index 0.
		return (EReference) succeedingNodeEClass.getEStructuralFeatures().get(0);
	}

	public EClass getSuccessorNode()
	{
		return successorNodeEClass;
	}

	public EReference getSuccessorNode_NodeSuccessors()
	{
		// nodeSuccessors is the only feature created on the successor-node class; classes that
		// list this one as a supertype inherit it.
		return (EReference) successorNodeEClass.getEStructuralFeatures().get(0);
	}

	public EClass getNodeSuccessor()
	{
		return nodeSuccessorEClass;
	}

	public EReference getNodeSuccessor_Next()
	{
		// NodeSuccessor features by index: next 0, action 1, bendPoints 2, transitionID 3,
		// alternating references and attributes as they were created.
		return (EReference) nodeSuccessorEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getNodeSuccessor_Action()
	{
		return (EAttribute) nodeSuccessorEClass.getEStructuralFeatures().get(1);
	}

	public EReference getNodeSuccessor_BendPoints()
	{
		return (EReference) nodeSuccessorEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Index 3 matches the fourth create call for the node-successor class; the position counts
	 * attributes and references together.
	 */
	public EAttribute getNodeSuccessor_TransitionID()
	{
		return (EAttribute) nodeSuccessorEClass.getEStructuralFeatures().get(3);
	}

	public EClass getPoint()
	{
		return pointEClass;
	}

	public EAttribute getPoint_X()
	{
		// Point holds only x at 0 and y at 1.
		return (EAttribute) pointEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getPoint_Y()
	{
		return (EAttribute) pointEClass.getEStructuralFeatures().get(1);
	}

	public EClass getStartNode()
	{
		return startNodeEClass;
	}

	public EAttribute getStartNode_SessionMode()
	{
		// StartNode features by index: sessionMode 0, callMode 1, secure 2.
		return (EAttribute) startNodeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getStartNode_CallMode()
	{
		return (EAttribute) startNodeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getStartNode_Secure()
	{
		return (EAttribute) startNodeEClass.getEStructuralFeatures().get(2);
	}

	public EClass getEndNode()
	{
		// EndNode, like StopNode, gets no own features; anything it carries comes from its
		// supertypes.
		return endNodeEClass;
	}

	public EClass getStopNode()
	{
		return stopNodeEClass;
	}

	public EClass getDecisionNode()
	{
		return decisionNodeEClass;
	}

	public EAttribute getDecisionNode_ConditionItem()
	{
		// DecisionNode features by index: conditionItem 0, conditionKey 1, conditionValue 2,
		// operator 3.
		return (EAttribute) decisionNodeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getDecisionNode_ConditionKey()
	{
		return (EAttribute) decisionNodeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getDecisionNode_ConditionValue()
	{
		return (EAttribute) decisionNodeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getDecisionNode_Operator()
	{
		return (EAttribute) decisionNodeEClass.getEStructuralFeatures().get(3);
	}

	public EClass getJoinNode()
	{
		return joinNodeEClass;
	}

	public EClass getJumpNode()
	{
		return jumpNodeEClass;
	}

	public EReference getJumpNode_StartNode()
	{
		// JumpNode and CallNode both put startNode at 0 and callModePermissions at 1, but each
		// index is read from its own class's list, not shared between them.
		return (EReference) jumpNodeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getJumpNode_CallModePermissions()
	{
		return (EAttribute) jumpNodeEClass.getEStructuralFeatures().get(1);
	}

	public EClass getCallNode()
	{
		return callNodeEClass;
	}

	public EReference getCallNode_StartNode()
	{
		// Same layout as JumpNode, read from the call-node class.
		return (EReference) callNodeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCallNode_CallModePermissions()
	{
		return (EAttribute) callNodeEClass.getEStructuralFeatures().get(1);
	}

	public EClass getExtensionPointNode()
	{
		return extensionPointNodeEClass;
	}

	public EClass getInteractionNode()
	{
		return interactionNodeEClass;
	}

	public EReference getInteractionNode_Template()
	{
		// InteractionNode features by index: template 0, interactionProcessor 1, buffered 2,
		// dynamic 3.
		return (EReference) interactionNodeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getInteractionNode_InteractionProcessor()
	{
		return (EAttribute) interactionNodeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getInteractionNode_Buffered()
	{
		return (EAttribute) interactionNodeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getInteractionNode_Dynamic()
	{
		return (EAttribute) interactionNodeEClass.getEStructuralFeatures().get(3);
	}

	public EClass getInteractionContinueNode()
	{
		return interactionContinueNodeEClass;
	}

	public EReference getInteractionContinueNode_StartNode()
	{
		// The continue node creates only startNode; its other features come from InteractionNode
		// through the supertype added later.
		return (EReference) interactionContinueNodeEClass.getEStructuralFeatures().get(0);
	}

	public EClass getLoopNode()
	{
		return loopNodeEClass;
	}

	public EReference getLoopNode_Entry()
	{
		// LoopNode puts entry at 0 and loop at 1; the entry class puts key at 0 and the back
		// reference loopNode at 1.
		return (EReference) loopNodeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getLoopNode_Loop()
	{
		return (EAttribute) loopNodeEClass.getEStructuralFeatures().get(1);
	}

	public EClass getLoopNodeEntry()
	{
		return loopNodeEntryEClass;
	}

	public EAttribute getLoopNodeEntry_Key()
	{
		return (EAttribute) loopNodeEntryEClass.getEStructuralFeatures().get(0);
	}

	public EReference getLoopNodeEntry_LoopNode()
	{
		// Index 1 because key is created first on the loop-entry class.
		return (EReference) loopNodeEntryEClass.getEStructuralFeatures().get(1);
	}

	public EClass getText()
	{
		return textEClass;
	}

	public EAttribute getText_Width()
	{
		// Text puts width at 0 and height at 1.
		return (EAttribute) textEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getText_Height()
	{
		return (EAttribute) textEClass.getEStructuralFeatures().get(1);
	}

	public EClass getPipeletNode()
	{
		return pipeletNodeEClass;
	}

	public EReference getPipeletNode_Pipelet()
	{
		// PipeletNode features by index: pipelet 0, placeHolder 1, configurationValues 2,
		// cartridgeName 3, pipeletName 4.
		return (EReference) pipeletNodeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getPipeletNode_PlaceHolder()
	{
		return (EAttribute) pipeletNodeEClass.getEStructuralFeatures().get(1);
	}

	public EReference getPipeletNode_ConfigurationValues()
	{
		return (EReference) pipeletNodeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getPipeletNode_CartridgeName()
	{
		return (EAttribute) pipeletNodeEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getPipeletNode_PipeletName()
	{
		// pipeletName is the fifth create call on the pipelet-node class, hence index 4.
		return (EAttribute) pipeletNodeEClass.getEStructuralFeatures().get(4);
	}

	public EClass getPipelineNodeNode()
	{
		return pipelineNodeNodeEClass;
	}

	public EReference getPipelineNodeNode_InConnectors()
	{
		// inConnectors at 0 and outConnectors at 1, both own features of the pipeline-node class.
		return (EReference) pipelineNodeNodeEClass.getEStructuralFeatures().get(0);
	}

	public EReference getPipelineNodeNode_OutConnectors()
	{
		return (EReference) pipelineNodeNodeEClass.getEStructuralFeatures().get(1);
	}

	public EClass getPipelineNodeConnector()
	{
		// The three connector classes get no create calls for own features, so the package has no
		// feature getters for them.
		return pipelineNodeConnectorEClass;
	}

	public EClass getPipelineNodeInConnector()
	{
		return pipelineNodeInConnectorEClass;
	}

	public EClass getPipelineNodeOutConnector()
	{
		return pipelineNodeOutConnectorEClass;
	}

	public EClass getConfigurationValue()
	{
		return configurationValueEClass;
	}

	public EAttribute getConfigurationValue_Value()
	{
		// ConfigurationValue puts value at 0 and the list-valued values at 1.
		return (EAttribute) configurationValueEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getConfigurationValue_Values()
	{
		return (EAttribute) configurationValueEClass.getEStructuralFeatures().get(1);
	}

	public EClass getParameterObjectPathBinding()
	{
		return parameterObjectPathBindingEClass;
	}

	public EAttribute getParameterObjectPathBinding_ObjectPath()
	{
		// ParameterObjectPathBinding and EndNodeReturnValue share one layout: objectPath 0,
		// constant 1, nullBinding 2, each read from its own class.
		return (EAttribute) parameterObjectPathBindingEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getParameterObjectPathBinding_Constant()
	{
		return (EAttribute) parameterObjectPathBindingEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getParameterObjectPathBinding_NullBinding()
	{
		return (EAttribute) parameterObjectPathBindingEClass.getEStructuralFeatures().get(2);
	}

	public EClass getObjectPathElementReference()
	{
		return objectPathElementReferenceEClass;
	}

	public EAttribute getObjectPathElementReference_ObjectPath()
	{
		// The only feature created for this class is objectPath.
		return (EAttribute) objectPathElementReferenceEClass.getEStructuralFeatures().get(0);
	}

	public EClass getEndNodeReturnValue()
	{
		return endNodeReturnValueEClass;
	}

	public EAttribute getEndNodeReturnValue_ObjectPath()
	{
		return (EAttribute) endNodeReturnValueEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getEndNodeReturnValue_Constant()
	{
		return (EAttribute) endNodeReturnValueEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getEndNodeReturnValue_NullBinding()
	{
		// Index 2 matches the third create call on the end-node-return-value class.
		return (EAttribute) endNodeReturnValueEClass.getEStructuralFeatures().get(2);
	}

	public EEnum getCallModes()
	{
		// Enum getters, like the class getters, hand back the field set in createPackageContents.
		return callModesEEnum;
	}

	public EEnum getSessionModes()
	{
		return sessionModesEEnum;
	}

	public EEnum getDecisionOperators()
	{
		return decisionOperatorsEEnum;
	}

	public EEnum getTransactionMode()
	{
		return transactionModeEEnum;
	}

	public PipelineFactory getPipelineFactory()
	{
		// The factory given to the constructor is read back through EPackageImpl; the cast holds
		// because that constructor received PipelineFactory.eINSTANCE.
		return (PipelineFactory) getEFactoryInstance();
	}

	/**
	 * Per-instance guard that makes createPackageContents run its body only once, even if called
	 * again after init.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.
	 */
	public void createPackageContents()
	{
		if (isCreated)
			return;
		// Set before any class is created, so a nested call during creation returns at once rather
		// than adding duplicate classes.
		isCreated = true;

		// createEClass takes the class ID from PipelinePackage and adds the class to this package;
		// each following create call appends one feature to the class just made, and that append
		// order is what the feature getters' indexes rely on.
		pipelineEClass = createEClass(PIPELINE);
		createEAttribute(pipelineEClass, PIPELINE__TYPE);
		createEReference(pipelineEClass, PIPELINE__NODES);

		nodeEClass = createEClass(NODE);
		createEAttribute(nodeEClass, NODE__NODE_ID);
		createEAttribute(nodeEClass, NODE__X);
		createEAttribute(nodeEClass, NODE__Y);
		createEAttribute(nodeEClass, NODE__IS_HORIZONTAL);

		succeedingNodeEClass = createEClass(SUCCEEDING_NODE);
		createEReference(succeedingNodeEClass, SUCCEEDING_NODE__BEFORE);

		successorNodeEClass = createEClass(SUCCESSOR_NODE);
		createEReference(successorNodeEClass, SUCCESSOR_NODE__NODE_SUCCESSORS);

		nodeSuccessorEClass = createEClass(NODE_SUCCESSOR);
		createEReference(nodeSuccessorEClass, NODE_SUCCESSOR__NEXT);
		createEAttribute(nodeSuccessorEClass, NODE_SUCCESSOR__ACTION);
		createEReference(nodeSuccessorEClass, NODE_SUCCESSOR__BEND_POINTS);
		createEAttribute(nodeSuccessorEClass, NODE_SUCCESSOR__TRANSITION_ID);

		pointEClass = createEClass(POINT);
		createEAttribute(pointEClass, POINT__X);
		createEAttribute(pointEClass, POINT__Y);

		startNodeEClass = createEClass(START_NODE);
		createEAttribute(startNodeEClass, START_NODE__SESSION_MODE);
		createEAttribute(startNodeEClass, START_NODE__CALL_MODE);
		createEAttribute(startNodeEClass, START_NODE__SECURE);

		// Classes with no create calls after them, such as this one, carry only inherited
		// features.
		endNodeEClass = createEClass(END_NODE);

		stopNodeEClass = createEClass(STOP_NODE);

		decisionNodeEClass = createEClass(DECISION_NODE);
		createEAttribute(decisionNodeEClass, DECISION_NODE__CONDITION_ITEM);
		createEAttribute(decisionNodeEClass, DECISION_NODE__CONDITION_KEY);
		createEAttribute(decisionNodeEClass, DECISION_NODE__CONDITION_VALUE);
		createEAttribute(decisionNodeEClass, DECISION_NODE__OPERATOR);

		joinNodeEClass = createEClass(JOIN_NODE);

		jumpNodeEClass = createEClass(JUMP_NODE);
		createEReference(jumpNodeEClass, JUMP_NODE__START_NODE);
		createEAttribute(jumpNodeEClass, JUMP_NODE__CALL_MODE_PERMISSIONS);

		callNodeEClass = createEClass(CALL_NODE);
		createEReference(callNodeEClass, CALL_NODE__START_NODE);
		createEAttribute(callNodeEClass, CALL_NODE__CALL_MODE_PERMISSIONS);

		extensionPointNodeEClass = createEClass(EXTENSION_POINT_NODE);

		interactionNodeEClass = createEClass(INTERACTION_NODE);
		createEReference(interactionNodeEClass, INTERACTION_NODE__TEMPLATE);
		createEAttribute(interactionNodeEClass, INTERACTION_NODE__INTERACTION_PROCESSOR);
		createEAttribute(interactionNodeEClass, INTERACTION_NODE__BUFFERED);
		createEAttribute(interactionNodeEClass, INTERACTION_NODE__DYNAMIC);

		interactionContinueNodeEClass = createEClass(INTERACTION_CONTINUE_NODE);
		createEReference(interactionContinueNodeEClass, INTERACTION_CONTINUE_NODE__START_NODE);

		// The entry reference and the entry class's loopNode reference are created as two separate
		// features here; initializePackageContents later joins them as opposites.
		loopNodeEClass = createEClass(LOOP_NODE);
		createEReference(loopNodeEClass, LOOP_NODE__ENTRY);
		createEAttribute(loopNodeEClass, LOOP_NODE__LOOP);

		loopNodeEntryEClass = createEClass(LOOP_NODE_ENTRY);
		createEAttribute(loopNodeEntryEClass, LOOP_NODE_ENTRY__KEY);
		createEReference(loopNodeEntryEClass, LOOP_NODE_ENTRY__LOOP_NODE);

		textEClass = createEClass(TEXT);
		createEAttribute(textEClass, TEXT__WIDTH);
		createEAttribute(textEClass, TEXT__HEIGHT);

		pipeletNodeEClass = createEClass(PIPELET_NODE);
		createEReference(pipeletNodeEClass, PIPELET_NODE__PIPELET);
		createEAttribute(pipeletNodeEClass, PIPELET_NODE__PLACE_HOLDER);
		createEReference(pipeletNodeEClass, PIPELET_NODE__CONFIGURATION_VALUES);
		createEAttribute(pipeletNodeEClass, PIPELET_NODE__CARTRIDGE_NAME);
		createEAttribute(pipeletNodeEClass, PIPELET_NODE__PIPELET_NAME);

		pipelineNodeNodeEClass = createEClass(PIPELINE_NODE_NODE);
		createEReference(pipelineNodeNodeEClass, PIPELINE_NODE_NODE__IN_CONNECTORS);
		createEReference(pipelineNodeNodeEClass, PIPELINE_NODE_NODE__OUT_CONNECTORS);

		// The base connector class and both in and out connectors declare nothing of their own;
		// what they carry is set up through supertypes in initializePackageContents.
		pipelineNodeConnectorEClass = createEClass(PIPELINE_NODE_CONNECTOR);

		pipelineNodeInConnectorEClass = createEClass(PIPELINE_NODE_IN_CONNECTOR);

		pipelineNodeOutConnectorEClass = createEClass(PIPELINE_NODE_OUT_CONNECTOR);

		configurationValueEClass = createEClass(CONFIGURATION_VALUE);
		createEAttribute(configurationValueEClass, CONFIGURATION_VALUE__VALUE);
		createEAttribute(configurationValueEClass, CONFIGURATION_VALUE__VALUES);

		parameterObjectPathBindingEClass = createEClass(PARAMETER_OBJECT_PATH_BINDING);
		createEAttribute(parameterObjectPathBindingEClass, PARAMETER_OBJECT_PATH_BINDING__OBJECT_PATH);
		createEAttribute(parameterObjectPathBindingEClass, PARAMETER_OBJECT_PATH_BINDING__CONSTANT);
		createEAttribute(parameterObjectPathBindingEClass, PARAMETER_OBJECT_PATH_BINDING__NULL_BINDING);

		objectPathElementReferenceEClass = createEClass(OBJECT_PATH_ELEMENT_REFERENCE);
		createEAttribute(objectPathElementReferenceEClass, OBJECT_PATH_ELEMENT_REFERENCE__OBJECT_PATH);

		endNodeReturnValueEClass = createEClass(END_NODE_RETURN_VALUE);
		createEAttribute(endNodeReturnValueEClass, END_NODE_RETURN_VALUE__OBJECT_PATH);
		createEAttribute(endNodeReturnValueEClass, END_NODE_RETURN_VALUE__CONSTANT);
		createEAttribute(endNodeReturnValueEClass, END_NODE_RETURN_VALUE__NULL_BINDING);

		// Enumerations are created empty here; their literals are added in
		// initializePackageContents.
		callModesEEnum = createEEnum(CALL_MODES);
		sessionModesEEnum = createEEnum(SESSION_MODES);
		decisionOperatorsEEnum = createEEnum(DECISION_OPERATORS);
		transactionModeEEnum = createEEnum(TRANSACTION_MODE);
	}

	/**
	 * Per-instance guard so the wiring below runs once; set first so a nested call during wiring
	 * returns early.
	 */
	private boolean isInitialized = false;

	/**
	 * Completes the initialization of the package and its meta-model.
	 */
	public void initializePackageContents()
	{
		if (isInitialized)
			return;
		isInitialized = true;

		// Name, prefix and namespace URI identify the package in the registry and in serialized
		// models.
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Both packages are fetched from the registry, not from their eINSTANCE fields, and init
		// has already forced them to load; a missing entry would leave these null and fail on
		// first use below.
		CorePackage theCorePackage = (CorePackage) EPackage.Registry.INSTANCE.getEPackage(CorePackage.eNS_URI);
		PipeletPackage thePipeletPackage = (PipeletPackage) EPackage.Registry.INSTANCE.getEPackage(PipeletPackage.eNS_URI);

		// Add supertypes to classes
		pipelineEClass.getESuperTypes().add(theCorePackage.getRegistryElement());
		// When a class has several supertypes, their inherited features come in the order added
		// here, ahead of the class's own, in its full feature list; reordering these calls changes
		// that order.
		pipelineEClass.getESuperTypes().add(theCorePackage.getReferenceableElement());
		pipelineEClass.getESuperTypes().add(theCorePackage.getInheritingOverridable());
		pipelineEClass.getESuperTypes().add(theCorePackage.getNameableElement());
		pipelineEClass.getESuperTypes().add(theCorePackage.getDescribableElement());
		pipelineEClass.getESuperTypes().add(theCorePackage.getGroupableElement());
		nodeEClass.getESuperTypes().add(theCorePackage.getNamedElement());
		nodeEClass.getESuperTypes().add(theCorePackage.getNameableElement());
		nodeEClass.getESuperTypes().add(theCorePackage.getDescribableElement());
		// SucceedingNode and SuccessorNode both extend Node, so a class listing both, such as
		// DecisionNode, reaches Node along two paths and still has Node's features once.
		succeedingNodeEClass.getESuperTypes().add(this.getNode());
		successorNodeEClass.getESuperTypes().add(this.getNode());
		nodeSuccessorEClass.getESuperTypes().add(theCorePackage.getNamedElement());
		startNodeEClass.getESuperTypes().add(this.getSuccessorNode());
		startNodeEClass.getESuperTypes().add(theCorePackage.getStrictElement());
		startNodeEClass.getESuperTypes().add(theCorePackage.getVisibilityElement());
		startNodeEClass.getESuperTypes().add(theCorePackage.getParameterizedElement());
		// EndNode can only be entered, never left: it has SucceedingNode as a supertype but not
		// SuccessorNode, and so no nodeSuccessors list.
		endNodeEClass.getESuperTypes().add(this.getSucceedingNode());
		endNodeEClass.getESuperTypes().add(theCorePackage.getStrictElement());
		endNodeEClass.getESuperTypes().add(theCorePackage.getReturningParametersElement());
		stopNodeEClass.getESuperTypes().add(this.getSucceedingNode());
		decisionNodeEClass.getESuperTypes().add(this.getSucceedingNode());
		decisionNodeEClass.getESuperTypes().add(this.getSuccessorNode());
		joinNodeEClass.getESuperTypes().add(this.getSucceedingNode());
		joinNodeEClass.getESuperTypes().add(this.getSuccessorNode());
		jumpNodeEClass.getESuperTypes().add(this.getSucceedingNode());
		jumpNodeEClass.getESuperTypes().add(theCorePackage.getParametersBindingElement());
		callNodeEClass.getESuperTypes().add(this.getSucceedingNode());
		callNodeEClass.getESuperTypes().add(this.getSuccessorNode());
		callNodeEClass.getESuperTypes().add(theCorePackage.getParametersBindingElement());
		callNodeEClass.getESuperTypes().add(theCorePackage.getReturningParametersBindingElement());
		extensionPointNodeEClass.getESuperTypes().add(this.getSucceedingNode());
		extensionPointNodeEClass.getESuperTypes().add(this.getSuccessorNode());
		extensionPointNodeEClass.getESuperTypes().add(theCorePackage.getStrictElement());
		extensionPointNodeEClass.getESuperTypes().add(theCorePackage.getParameterizedElement());
		extensionPointNodeEClass.getESuperTypes().add(theCorePackage.getParametersBindingElement());
		extensionPointNodeEClass.getESuperTypes().add(theCorePackage.getReturningParametersBindingElement());
		interactionNodeEClass.getESuperTypes().add(this.getSucceedingNode());
		interactionNodeEClass.getESuperTypes().add(theCorePackage.getTransactionalElement());
		// The continue node takes everything from InteractionNode, including its supertypes, and
		// adds only its own startNode.
		interactionContinueNodeEClass.getESuperTypes().add(this.getInteractionNode());
		loopNodeEClass.getESuperTypes().add(this.getSucceedingNode());
		loopNodeEClass.getESuperTypes().add(this.getSuccessorNode());
		loopNodeEntryEClass.getESuperTypes().add(this.getSucceedingNode());
		loopNodeEntryEClass.getESuperTypes().add(this.getSuccessorNode());
		textEClass.getESuperTypes().add(this.getNode());
		pipeletNodeEClass.getESuperTypes().add(this.getSucceedingNode());
		pipeletNodeEClass.getESuperTypes().add(this.getSuccessorNode());
		pipeletNodeEClass.getESuperTypes().add(theCorePackage.getParametersBindingElement());
		pipeletNodeEClass.getESuperTypes().add(theCorePackage.getReturningParametersBindingElement());
		// PipelineNodeNode extends PipeletNode, so it carries the pipelet reference and
		// configuration values in addition to its connector lists.
		pipelineNodeNodeEClass.getESuperTypes().add(this.getPipeletNode());
		pipelineNodeConnectorEClass.getESuperTypes().add(this.getNode());
		pipelineNodeInConnectorEClass.getESuperTypes().add(this.getPipelineNodeConnector());
		pipelineNodeInConnectorEClass.getESuperTypes().add(this.getSucceedingNode());
		pipelineNodeInConnectorEClass.getESuperTypes().add(theCorePackage.getParameterizedElement());
		pipelineNodeInConnectorEClass.getESuperTypes().add(theCorePackage.getParametersBindingElement());
		// The out-connector class declares no features of its own; nodeSuccessors comes from
		// SuccessorNode here, and the return value lists handled in PipelineNodeOutConnectorImpl
		// are not declared anywhere in this package, so they come from the core package's classes.
		pipelineNodeOutConnectorEClass.getESuperTypes().add(this.getPipelineNodeConnector());
		pipelineNodeOutConnectorEClass.getESuperTypes().add(this.getSuccessorNode());
		pipelineNodeOutConnectorEClass.getESuperTypes().add(theCorePackage.getReturningParametersElement());
		pipelineNodeOutConnectorEClass.getESuperTypes().add(theCorePackage.getReturningParametersBindingElement());
		configurationValueEClass.getESuperTypes().add(theCorePackage.getNamedElement());
		parameterObjectPathBindingEClass.getESuperTypes().add(theCorePackage.getParameterBinding());
		objectPathElementReferenceEClass.getESuperTypes().add(theCorePackage.getNamedElementReference());
		// The only supertype taken from the pipelet package, which is why init loads that package
		// before initializing this one.
		endNodeReturnValueEClass.getESuperTypes().add(thePipeletPackage.getReturnValue());

		// Initialize classes and features
		initEClass(pipelineEClass, Pipeline.class, "Pipeline", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Optional single string: bounds 0..1, stored, changeable and not an ID.
		initEAttribute(getPipeline_Type(), ecorePackage.getEString(), "type", null, 0, 1, Pipeline.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Containment with upper bound -1 (unbounded): nodes belong to their pipeline, and proxies
		// are not resolved because contained objects live in the same resource.
		initEReference(getPipeline_Nodes(), this.getNode(), null, "nodes", null, 0, -1, Pipeline.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Abstract, so the factory can make no plain Node, only one of its concrete subclasses.
		initEClass(nodeEClass, Node.class, "Node", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getNode_NodeID(), ecorePackage.getEString(), "nodeID", null, 0, 1, Node.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNode_X(), ecorePackage.getEInt(), "x", null, 0, 1, Node.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNode_Y(), ecorePackage.getEInt(), "y", null, 0, 1, Node.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNode_IsHorizontal(), ecorePackage.getEBoolean(), "isHorizontal", null, 0, 1, Node.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Abstract and marked as interface, so it exists only to be mixed into other node classes.
		initEClass(succeedingNodeEClass, SucceedingNode.class, "SucceedingNode", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// before and next name each other as opposites: setting a successor's next to node N adds
		// it to N's before list, and clearing next removes it again; neither end contains the
		// other, and proxies may be resolved, so the target may sit in another resource.
		initEReference(getSucceedingNode_Before(), this.getNodeSuccessor(), this.getNodeSuccessor_Next(), "before", null, 0, -1, SucceedingNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(successorNodeEClass, SuccessorNode.class, "SuccessorNode", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Containment, so each NodeSuccessor is owned by the node it leaves from, while its next
		// end only refers to the target.
		initEReference(getSuccessorNode_NodeSuccessors(), this.getNodeSuccessor(), null, "nodeSuccessors", null, 0, -1, SuccessorNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(nodeSuccessorEClass, NodeSuccessor.class, "NodeSuccessor", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getNodeSuccessor_Next(), this.getSucceedingNode(), this.getSucceedingNode_Before(), "next", null, 0, 1, NodeSuccessor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The action is typed by the TransactionMode enum defined below, so only its literals are
		// valid values.
		initEAttribute(getNodeSuccessor_Action(), this.getTransactionMode(), "action", null, 0, 1, NodeSuccessor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Bend points are Point objects owned by the successor link and kept in order.
		initEReference(getNodeSuccessor_BendPoints(), this.getPoint(), null, "bendPoints", null, 0, -1, NodeSuccessor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNodeSuccessor_TransitionID(), ecorePackage.getEString(), "transitionID", null, 0, 1, NodeSuccessor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(pointEClass, Point.class, "Point", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getPoint_X(), ecorePackage.getEInt(), "x", null, 0, 1, Point.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPoint_Y(), ecorePackage.getEInt(), "y", null, 0, 1, Point.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(startNodeEClass, StartNode.class, "StartNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStartNode_SessionMode(), this.getSessionModes(), "sessionMode", null, 0, 1, StartNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStartNode_CallMode(), this.getCallModes(), "callMode", null, 0, 1, StartNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStartNode_Secure(), ecorePackage.getEBoolean(), "secure", null, 0, 1, StartNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(endNodeEClass, EndNode.class, "EndNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(stopNodeEClass, StopNode.class, "StopNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(decisionNodeEClass, DecisionNode.class, "DecisionNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getDecisionNode_ConditionItem(), ecorePackage.getEString(), "conditionItem", null, 0, 1, DecisionNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDecisionNode_ConditionKey(), ecorePackage.getEString(), "conditionKey", null, 0, 1, DecisionNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDecisionNode_ConditionValue(), ecorePackage.getEString(), "conditionValue", null, 0, 1, DecisionNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDecisionNode_Operator(), this.getDecisionOperators(), "operator", null, 0, 1, DecisionNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(joinNodeEClass, JoinNode.class, "JoinNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(jumpNodeEClass, JumpNode.class, "JumpNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// startNode is a contained ObjectPathElementReference that holds an object path, not a
		// direct reference to a node.
		initEReference(getJumpNode_StartNode(), this.getObjectPathElementReference(), null, "startNode", null, 0, 1, JumpNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getJumpNode_CallModePermissions(), this.getCallModes(), "callModePermissions", null, 0, 1, JumpNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(callNodeEClass, CallNode.class, "CallNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getCallNode_StartNode(), this.getObjectPathElementReference(), null, "startNode", null, 0, 1, CallNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCallNode_CallModePermissions(), this.getCallModes(), "callModePermissions", null, 0, 1, CallNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(extensionPointNodeEClass, ExtensionPointNode.class, "ExtensionPointNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(interactionNodeEClass, InteractionNode.class, "InteractionNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getInteractionNode_Template(), this.getObjectPathElementReference(), null, "template", null, 0, 1, InteractionNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getInteractionNode_InteractionProcessor(), ecorePackage.getEString(), "interactionProcessor", null, 0, 1, InteractionNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getInteractionNode_Buffered(), ecorePackage.getEBoolean(), "buffered", null, 0, 1, InteractionNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getInteractionNode_Dynamic(), ecorePackage.getEBoolean(), "dynamic", null, 0, 1, InteractionNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(interactionContinueNodeEClass, InteractionContinueNode.class, "InteractionContinueNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Unlike JumpNode and CallNode, this startNode contains an actual StartNode object.
		initEReference(getInteractionContinueNode_StartNode(), this.getStartNode(), null, "startNode", null, 0, 1, InteractionContinueNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(loopNodeEClass, LoopNode.class, "LoopNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// entry is contained by the loop and paired with the entry's loopNode reference, so each
		// side sees the other after a single set.
		initEReference(getLoopNode_Entry(), this.getLoopNodeEntry(), this.getLoopNodeEntry_LoopNode(), "entry", null, 0, 1, LoopNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLoopNode_Loop(), ecorePackage.getEString(), "loop", null, 0, 1, LoopNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(loopNodeEntryEClass, LoopNodeEntry.class, "LoopNodeEntry", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getLoopNodeEntry_Key(), ecorePackage.getEString(), "key", null, 0, 1, LoopNodeEntry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The back reference is transient, so it is not written when saving; containment already
		// records the link, and after loading it is restored as the opposite of entry.
		initEReference(getLoopNodeEntry_LoopNode(), this.getLoopNode(), this.getLoopNode_Entry(), "loopNode", null, 0, 1, LoopNodeEntry.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(textEClass, Text.class, "Text", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getText_Width(), ecorePackage.getEInt(), "width", null, 0, 1, Text.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getText_Height(), ecorePackage.getEInt(), "height", null, 0, 1, Text.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(pipeletNodeEClass, PipeletNode.class, "PipeletNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Non-containment and proxy-resolving: a pipelet node points at a pipelet that is owned
		// elsewhere, possibly in another resource.
		initEReference(getPipeletNode_Pipelet(), thePipeletPackage.getPipelet(), null, "pipelet", null, 0, 1, PipeletNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPipeletNode_PlaceHolder(), ecorePackage.getEBoolean(), "placeHolder", null, 0, 1, PipeletNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Configuration values are owned by the pipelet node and unbounded in number.
		initEReference(getPipeletNode_ConfigurationValues(), this.getConfigurationValue(), null, "configurationValues", null, 0, -1, PipeletNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPipeletNode_CartridgeName(), ecorePackage.getEString(), "cartridgeName", null, 0, 1, PipeletNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPipeletNode_PipeletName(), ecorePackage.getEString(), "pipeletName", null, 0, 1, PipeletNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(pipelineNodeNodeEClass, PipelineNodeNode.class, "PipelineNodeNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Both connector lists are containments, which is how
		// PipelineNodeOutConnectorImpl.getPipelineNodeNode finds its owner through eContainer.
		initEReference(getPipelineNodeNode_InConnectors(), this.getPipelineNodeInConnector(), null, "inConnectors", null, 0, -1, PipelineNodeNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPipelineNodeNode_OutConnectors(), this.getPipelineNodeOutConnector(), null, "outConnectors", null, 0, -1, PipelineNodeNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(pipelineNodeConnectorEClass, PipelineNodeConnector.class, "PipelineNodeConnector", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(pipelineNodeInConnectorEClass, PipelineNodeInConnector.class, "PipelineNodeInConnector", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(pipelineNodeOutConnectorEClass, PipelineNodeOutConnector.class, "PipelineNodeOutConnector", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(configurationValueEClass, ConfigurationValue.class, "ConfigurationValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getConfigurationValue_Value(), ecorePackage.getEString(), "value", null, 0, 1, ConfigurationValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Unbounded and non-unique string list, so the same value may appear more than once.
		initEAttribute(getConfigurationValue_Values(), ecorePackage.getEString(), "values", null, 0, -1, ConfigurationValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(parameterObjectPathBindingEClass, ParameterObjectPathBinding.class, "ParameterObjectPathBinding", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Typed by data types from the core package, so objectPath and constant values are held as
		// those types rather than plain strings.
		initEAttribute(getParameterObjectPathBinding_ObjectPath(), theCorePackage.getObjectPath(), "objectPath", null, 0, 1, ParameterObjectPathBinding.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getParameterObjectPathBinding_Constant(), theCorePackage.getObjectPathConstant(), "constant", null, 0, 1, ParameterObjectPathBinding.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getParameterObjectPathBinding_NullBinding(), ecorePackage.getEBoolean(), "nullBinding", null, 0, 1, ParameterObjectPathBinding.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(objectPathElementReferenceEClass, ObjectPathElementReference.class, "ObjectPathElementReference", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getObjectPathElementReference_ObjectPath(), theCorePackage.getObjectPath(), "objectPath", null, 0, 1, ObjectPathElementReference.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(endNodeReturnValueEClass, EndNodeReturnValue.class, "EndNodeReturnValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEndNodeReturnValue_ObjectPath(), theCorePackage.getObjectPath(), "objectPath", null, 0, 1, EndNodeReturnValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEndNodeReturnValue_Constant(), theCorePackage.getObjectPathConstant(), "constant", null, 0, 1, EndNodeReturnValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEndNodeReturnValue_NullBinding(), ecorePackage.getEBoolean(), "nullBinding", null, 0, 1, EndNodeReturnValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Literals are added in the order listed, which is also their order within the enum.
		initEEnum(callModesEEnum, CallModes.class, "CallModes");
		addEEnumLiteral(callModesEEnum, CallModes.PUBLIC);
		addEEnumLiteral(callModesEEnum, CallModes.INCLUDE);
		addEEnumLiteral(callModesEEnum, CallModes.PRIVATE);

		initEEnum(sessionModesEEnum, SessionModes.class, "SessionModes");
		addEEnumLiteral(sessionModesEEnum, SessionModes.TRANSIENT);
		addEEnumLiteral(sessionModesEEnum, SessionModes.PERSISTENT);
		addEEnumLiteral(sessionModesEEnum, SessionModes.VOLATILE);

		// Literal order here is the order the operator enum reports; inserting a new operator
		// mid-list shifts the positions of those after it.
		initEEnum(decisionOperatorsEEnum, DecisionOperators.class, "DecisionOperators");
		addEEnumLiteral(decisionOperatorsEEnum, DecisionOperators.DEF);
		addEEnumLiteral(decisionOperatorsEEnum, DecisionOperators.STR_EQ);
		addEEnumLiteral(decisionOperatorsEEnum, DecisionOperators.STR_NEQ);
		addEEnumLiteral(decisionOperatorsEEnum, DecisionOperators.EQ);
		addEEnumLiteral(decisionOperatorsEEnum, DecisionOperators.NEQ);
		addEEnumLiteral(decisionOperatorsEEnum, DecisionOperators.LT);
		addEEnumLiteral(decisionOperatorsEEnum, DecisionOperators.LTE);
		addEEnumLiteral(decisionOperatorsEEnum, DecisionOperators.GT);
		addEEnumLiteral(decisionOperatorsEEnum, DecisionOperators.GTE);
		addEEnumLiteral(decisionOperatorsEEnum, DecisionOperators.UNDEF);
		addEEnumLiteral(decisionOperatorsEEnum, DecisionOperators.STR_EMPTY);
		addEEnumLiteral(decisionOperatorsEEnum, DecisionOperators.HAS_ELEMENTS);

		// The TransactionMode literals are the allowed values of a successor link's action
		// attribute.
		initEEnum(transactionModeEEnum, TransactionMode.class, "TransactionMode");
		addEEnumLiteral(transactionModeEEnum, TransactionMode.NONE);
		addEEnumLiteral(transactionModeEEnum, TransactionMode.BEGIN);
		addEEnumLiteral(transactionModeEEnum, TransactionMode.COMMIT);
		addEEnumLiteral(transactionModeEEnum, TransactionMode.ROLLBACK);
		addEEnumLiteral(transactionModeEEnum, TransactionMode.SAVEPOINT);
		addEEnumLiteral(transactionModeEEnum, TransactionMode.STORE);
		addEEnumLiteral(transactionModeEEnum, TransactionMode.FLUSH);

		// Create resource
		createResource(eNS_URI);
	}
} // PipelinePackageImpl
