/*
 * Describes the pipeline model to EMF at runtime. It gives an int classifier ID for each class and
 * enum, an int feature ID for each structural feature of each class, and a getter for each
 * classifier and each locally declared feature, and the Literals interface caches what those
 * getters return. Each class numbers its features from 0: the inherited features come first, in
 * the order of its supertypes, then its own, and each *_FEATURE_COUNT is the highest ID plus one.
 * CallNodeImpl, for one, switches on these IDs in eGet, eSet, eUnset, eIsSet and its inverse
 * handlers. The package object itself comes from PipelinePackageImpl.init.
 */
package com.cyrinor.beehive.emf.pipeline;

import com.cyrinor.beehive.emf.pipeline.impl.PipelinePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The <b>Package</b> of the pipeline model. It holds a literal for each classifier and each feature
 * of the model; feature IDs are numbered per class, the features of the supertypes first.
 */
public interface PipelinePackage extends EPackage
{
	/**
	 * The package name as the EPackage metadata reports it; it is the same text as eNS_PREFIX.
	 */
	String eNAME = "pipeline";

	/**
	 * Serialized models refer to the package by this namespace URI.
	 */
	String eNS_URI = "http://www.cyrinor.de/pipeline/2010";

	/**
	 * The prefix bound to eNS_URI when models are written as XML.
	 */
	String eNS_PREFIX = "pipeline";

	/**
	 * eINSTANCE is not a compile-time constant, so the first read of it or of any Literals field
	 * initializes this interface and runs PipelinePackageImpl.init. Reading one of the int IDs
	 * below does not, because Java inlines constant values into the class that reads them.
	 */
	PipelinePackage eINSTANCE = PipelinePackageImpl.init();

	/**
	 * Classifier IDs run from 0 to 27 for the classes and from 28 to 31 for the enums. A
	 * classifier ID and a feature ID with the same value are unrelated, so an ID means something
	 * only together with the class it belongs to.
	 */
	int PIPELINE = 0;
	/**
	 * Pipeline inherits features 0 to 8, which get only an ID here and no getter or Literals
	 * field, so that its own TYPE and NODES can follow them at 9 and 10.
	 */
	int PIPELINE__NAME = 0;
	int PIPELINE__REGISTRY = 1;
	int PIPELINE__ID = 2;
	int PIPELINE__QUALIFIED_NAME = 3;
	int PIPELINE__OVERRIDE_MODE = 4;
	int PIPELINE__DISPLAY_NAME = 5;
	int PIPELINE__DESCRIPTION = 6;
	int PIPELINE__DOCUMENTATION = 7;
	int PIPELINE__DISPLAY_GROUP = 8;
	int PIPELINE__TYPE = 9;
	int PIPELINE__NODES = 10;
	int PIPELINE_FEATURE_COUNT = 11;

	/**
	 * Node's first four features are inherited and its own start at NODE_ID = 4. Text, the loop
	 * entry, the connectors and every *_NODE class below repeat IDs 0 to 7 unchanged before their
	 * own additions.
	 */
	int NODE = 1;
	int NODE__NAME = 0;
	int NODE__DISPLAY_NAME = 1;
	int NODE__DESCRIPTION = 2;
	int NODE__DOCUMENTATION = 3;
	int NODE__NODE_ID = 4;
	int NODE__X = 5;
	int NODE__Y = 6;
	int NODE__IS_HORIZONTAL = 7;
	/**
	 * Eight features, so each subclass of Node numbers its next feature 8.
	 */
	int NODE_FEATURE_COUNT = 8;

	/**
	 * SucceedingNode adds one feature after Node's eight: BEFORE = 8, the successors that lead to
	 * the node. CallNodeImpl keeps it as the inverse of NODE_SUCCESSOR__NEXT, so setting a
	 * successor's next adds that successor to the target's before list.
	 */
	int SUCCEEDING_NODE = 2;
	int SUCCEEDING_NODE__NAME = 0;
	int SUCCEEDING_NODE__DISPLAY_NAME = 1;
	int SUCCEEDING_NODE__DESCRIPTION = 2;
	int SUCCEEDING_NODE__DOCUMENTATION = 3;
	int SUCCEEDING_NODE__NODE_ID = 4;
	int SUCCEEDING_NODE__X = 5;
	int SUCCEEDING_NODE__Y = 6;
	int SUCCEEDING_NODE__IS_HORIZONTAL = 7;
	int SUCCEEDING_NODE__BEFORE = 8;
	int SUCCEEDING_NODE_FEATURE_COUNT = 9;

	/**
	 * SuccessorNode also puts its single feature at 8, so ID 8 means BEFORE on a succeeding node
	 * and NODE_SUCCESSORS on a successor node. A class that has both, such as CALL_NODE, takes
	 * BEFORE at 8 and NODE_SUCCESSORS at 9.
	 */
	int SUCCESSOR_NODE = 3;
	int SUCCESSOR_NODE__NAME = 0;
	int SUCCESSOR_NODE__DISPLAY_NAME = 1;
	int SUCCESSOR_NODE__DESCRIPTION = 2;
	int SUCCESSOR_NODE__DOCUMENTATION = 3;
	int SUCCESSOR_NODE__NODE_ID = 4;
	int SUCCESSOR_NODE__X = 5;
	int SUCCESSOR_NODE__Y = 6;
	int SUCCESSOR_NODE__IS_HORIZONTAL = 7;
	int SUCCESSOR_NODE__NODE_SUCCESSORS = 8;
	int SUCCESSOR_NODE_FEATURE_COUNT = 9;

	/**
	 * NodeSuccessor is a transition, not a node, so it has no Node IDs. After NAME come NEXT, the
	 * node it leads to, and BEND_POINTS, the Point objects its line passes through.
	 */
	int NODE_SUCCESSOR = 4;
	int NODE_SUCCESSOR__NAME = 0;
	int NODE_SUCCESSOR__NEXT = 1;
	int NODE_SUCCESSOR__ACTION = 2;
	int NODE_SUCCESSOR__BEND_POINTS = 3;
	int NODE_SUCCESSOR__TRANSITION_ID = 4;
	int NODE_SUCCESSOR_FEATURE_COUNT = 5;

	/**
	 * Point has only X and Y, so POINT__X is 0 while NODE__X is 5; passing one where the other is
	 * expected reads the wrong feature.
	 */
	int POINT = 5;
	int POINT__X = 0;
	int POINT__Y = 1;
	int POINT_FEATURE_COUNT = 2;

	/**
	 * StartNode's IDs follow its supertypes in the order they are declared. SuccessorNode gives 0
	 * to 8, then StrictElement adds STRICT = 9, VisibilityElement adds VISIBILITY = 10 and
	 * ParameterizedElement adds PARAMETERS = 11. Only then come its own SESSION_MODE, CALL_MODE
	 * and SECURE at 12 to 14, so the count is 15.
	 */
	int START_NODE = 6;
	int START_NODE__NAME = 0;
	int START_NODE__DISPLAY_NAME = 1;
	int START_NODE__DESCRIPTION = 2;
	int START_NODE__DOCUMENTATION = 3;
	int START_NODE__NODE_ID = 4;
	int START_NODE__X = 5;
	int START_NODE__Y = 6;
	int START_NODE__IS_HORIZONTAL = 7;
	int START_NODE__NODE_SUCCESSORS = 8;
	int START_NODE__STRICT = 9;
	int START_NODE__VISIBILITY = 10;
	int START_NODE__PARAMETERS = 11;
	int START_NODE__SESSION_MODE = 12;
	int START_NODE__CALL_MODE = 13;
	int START_NODE__SECURE = 14;
	int START_NODE_FEATURE_COUNT = 15;

	/**
	 * EndNode is a succeeding node only: BEFORE at 8, then the inherited STRICT at 9 and
	 * RETURN_VALUES at 10, and no NODE_SUCCESSORS ID. None of its features is its own, so
	 * getEndNode has no feature getters beside it.
	 */
	int END_NODE = 7;
	int END_NODE__NAME = 0;
	int END_NODE__DISPLAY_NAME = 1;
	int END_NODE__DESCRIPTION = 2;
	int END_NODE__DOCUMENTATION = 3;
	int END_NODE__NODE_ID = 4;
	int END_NODE__X = 5;
	int END_NODE__Y = 6;
	int END_NODE__IS_HORIZONTAL = 7;
	int END_NODE__BEFORE = 8;
	int END_NODE__STRICT = 9;
	int END_NODE__RETURN_VALUES = 10;
	int END_NODE_FEATURE_COUNT = 11;

	/**
	 * StopNode adds nothing to SucceedingNode, so its IDs and its count of 9 equal
	 * SUCCEEDING_NODE's.
	 */
	int STOP_NODE = 8;
	int STOP_NODE__NAME = 0;
	int STOP_NODE__DISPLAY_NAME = 1;
	int STOP_NODE__DESCRIPTION = 2;
	int STOP_NODE__DOCUMENTATION = 3;
	int STOP_NODE__NODE_ID = 4;
	int STOP_NODE__X = 5;
	int STOP_NODE__Y = 6;
	int STOP_NODE__IS_HORIZONTAL = 7;
	int STOP_NODE__BEFORE = 8;
	int STOP_NODE_FEATURE_COUNT = 9;

	/**
	 * DecisionNode has both BEFORE (8) and NODE_SUCCESSORS (9), then four features of its own at
	 * 10 to 13. These four are the only DecisionNode features with getters and Literals.
	 */
	int DECISION_NODE = 9;
	int DECISION_NODE__NAME = 0;
	int DECISION_NODE__DISPLAY_NAME = 1;
	int DECISION_NODE__DESCRIPTION = 2;
	int DECISION_NODE__DOCUMENTATION = 3;
	int DECISION_NODE__NODE_ID = 4;
	int DECISION_NODE__X = 5;
	int DECISION_NODE__Y = 6;
	int DECISION_NODE__IS_HORIZONTAL = 7;
	int DECISION_NODE__BEFORE = 8;
	int DECISION_NODE__NODE_SUCCESSORS = 9;
	int DECISION_NODE__CONDITION_ITEM = 10;
	int DECISION_NODE__CONDITION_KEY = 11;
	int DECISION_NODE__CONDITION_VALUE = 12;
	int DECISION_NODE__OPERATOR = 13;
	int DECISION_NODE_FEATURE_COUNT = 14;

	/**
	 * JoinNode is just BEFORE plus NODE_SUCCESSORS on top of Node, so its count is 10.
	 */
	int JOIN_NODE = 10;
	int JOIN_NODE__NAME = 0;
	int JOIN_NODE__DISPLAY_NAME = 1;
	int JOIN_NODE__DESCRIPTION = 2;
	int JOIN_NODE__DOCUMENTATION = 3;
	int JOIN_NODE__NODE_ID = 4;
	int JOIN_NODE__X = 5;
	int JOIN_NODE__Y = 6;
	int JOIN_NODE__IS_HORIZONTAL = 7;
	int JOIN_NODE__BEFORE = 8;
	int JOIN_NODE__NODE_SUCCESSORS = 9;
	int JOIN_NODE_FEATURE_COUNT = 10;

	/**
	 * JumpNode has BEFORE but no NODE_SUCCESSORS, so PARAMETER_BINDINGS sits at 9 here and at 10
	 * in CALL_NODE. START_NODE and CALL_MODE_PERMISSIONS are its own features.
	 */
	int JUMP_NODE = 11;
	int JUMP_NODE__NAME = 0;
	int JUMP_NODE__DISPLAY_NAME = 1;
	int JUMP_NODE__DESCRIPTION = 2;
	int JUMP_NODE__DOCUMENTATION = 3;
	int JUMP_NODE__NODE_ID = 4;
	int JUMP_NODE__X = 5;
	int JUMP_NODE__Y = 6;
	int JUMP_NODE__IS_HORIZONTAL = 7;
	int JUMP_NODE__BEFORE = 8;
	int JUMP_NODE__PARAMETER_BINDINGS = 9;
	int JUMP_NODE__START_NODE = 10;
	int JUMP_NODE__CALL_MODE_PERMISSIONS = 11;
	int JUMP_NODE_FEATURE_COUNT = 12;

	/**
	 * CallNodeImpl handles IDs 8 to 13 itself and passes every lower ID to NodeImpl. START_NODE at
	 * 12 holds an ObjectPathElementReference, as CallNodeImpl's field shows, not a StartNode
	 * object.
	 */
	int CALL_NODE = 12;
	int CALL_NODE__NAME = 0;
	int CALL_NODE__DISPLAY_NAME = 1;
	int CALL_NODE__DESCRIPTION = 2;
	int CALL_NODE__DOCUMENTATION = 3;
	int CALL_NODE__NODE_ID = 4;
	int CALL_NODE__X = 5;
	int CALL_NODE__Y = 6;
	int CALL_NODE__IS_HORIZONTAL = 7;
	int CALL_NODE__BEFORE = 8;
	int CALL_NODE__NODE_SUCCESSORS = 9;
	int CALL_NODE__PARAMETER_BINDINGS = 10;
	int CALL_NODE__RETURN_VALUE_BINDINGS = 11;
	int CALL_NODE__START_NODE = 12;
	int CALL_NODE__CALL_MODE_PERMISSIONS = 13;
	int CALL_NODE_FEATURE_COUNT = 14;

	/**
	 * ExtensionPointNode takes STRICT at 10 and PARAMETERS at 11, then the two binding lists at 12
	 * and 13. It declares nothing of its own, so it has no feature getters.
	 */
	int EXTENSION_POINT_NODE = 13;
	int EXTENSION_POINT_NODE__NAME = 0;
	int EXTENSION_POINT_NODE__DISPLAY_NAME = 1;
	int EXTENSION_POINT_NODE__DESCRIPTION = 2;
	int EXTENSION_POINT_NODE__DOCUMENTATION = 3;
	int EXTENSION_POINT_NODE__NODE_ID = 4;
	int EXTENSION_POINT_NODE__X = 5;
	int EXTENSION_POINT_NODE__Y = 6;
	int EXTENSION_POINT_NODE__IS_HORIZONTAL = 7;
	int EXTENSION_POINT_NODE__BEFORE = 8;
	int EXTENSION_POINT_NODE__NODE_SUCCESSORS = 9;
	int EXTENSION_POINT_NODE__STRICT = 10;
	int EXTENSION_POINT_NODE__PARAMETERS = 11;
	int EXTENSION_POINT_NODE__PARAMETER_BINDINGS = 12;
	int EXTENSION_POINT_NODE__RETURN_VALUE_BINDINGS = 13;
	int EXTENSION_POINT_NODE_FEATURE_COUNT = 14;

	/**
	 * InteractionNode has BEFORE but no NODE_SUCCESSORS. TRANSACTION_REQUIRED at 9 is inherited,
	 * so only TEMPLATE, INTERACTION_PROCESSOR, BUFFERED and DYNAMIC have getters.
	 */
	int INTERACTION_NODE = 14;
	int INTERACTION_NODE__NAME = 0;
	int INTERACTION_NODE__DISPLAY_NAME = 1;
	int INTERACTION_NODE__DESCRIPTION = 2;
	int INTERACTION_NODE__DOCUMENTATION = 3;
	int INTERACTION_NODE__NODE_ID = 4;
	int INTERACTION_NODE__X = 5;
	int INTERACTION_NODE__Y = 6;
	int INTERACTION_NODE__IS_HORIZONTAL = 7;
	int INTERACTION_NODE__BEFORE = 8;
	int INTERACTION_NODE__TRANSACTION_REQUIRED = 9;
	int INTERACTION_NODE__TEMPLATE = 10;
	int INTERACTION_NODE__INTERACTION_PROCESSOR = 11;
	int INTERACTION_NODE__BUFFERED = 12;
	int INTERACTION_NODE__DYNAMIC = 13;
	int INTERACTION_NODE_FEATURE_COUNT = 14;

	/**
	 * InteractionContinueNode repeats all 14 interaction-node IDs and adds START_NODE at 14, which
	 * brings its count to 15.
	 */
	int INTERACTION_CONTINUE_NODE = 15;
	int INTERACTION_CONTINUE_NODE__NAME = 0;
	int INTERACTION_CONTINUE_NODE__DISPLAY_NAME = 1;
	int INTERACTION_CONTINUE_NODE__DESCRIPTION = 2;
	int INTERACTION_CONTINUE_NODE__DOCUMENTATION = 3;
	int INTERACTION_CONTINUE_NODE__NODE_ID = 4;
	int INTERACTION_CONTINUE_NODE__X = 5;
	int INTERACTION_CONTINUE_NODE__Y = 6;
	int INTERACTION_CONTINUE_NODE__IS_HORIZONTAL = 7;
	int INTERACTION_CONTINUE_NODE__BEFORE = 8;
	int INTERACTION_CONTINUE_NODE__TRANSACTION_REQUIRED = 9;
	int INTERACTION_CONTINUE_NODE__TEMPLATE = 10;
	int INTERACTION_CONTINUE_NODE__INTERACTION_PROCESSOR = 11;
	int INTERACTION_CONTINUE_NODE__BUFFERED = 12;
	int INTERACTION_CONTINUE_NODE__DYNAMIC = 13;
	int INTERACTION_CONTINUE_NODE__START_NODE = 14;
	int INTERACTION_CONTINUE_NODE_FEATURE_COUNT = 15;

	/**
	 * In LoopNode, ENTRY is a reference and LOOP an attribute. LoopNodeEntry's own LOOP_NODE
	 * reference links the two classes the other way.
	 */
	int LOOP_NODE = 16;
	int LOOP_NODE__NAME = 0;
	int LOOP_NODE__DISPLAY_NAME = 1;
	int LOOP_NODE__DESCRIPTION = 2;
	int LOOP_NODE__DOCUMENTATION = 3;
	int LOOP_NODE__NODE_ID = 4;
	int LOOP_NODE__X = 5;
	int LOOP_NODE__Y = 6;
	int LOOP_NODE__IS_HORIZONTAL = 7;
	int LOOP_NODE__BEFORE = 8;
	int LOOP_NODE__NODE_SUCCESSORS = 9;
	int LOOP_NODE__ENTRY = 10;
	int LOOP_NODE__LOOP = 11;
	int LOOP_NODE_FEATURE_COUNT = 12;

	/**
	 * LoopNodeEntry is itself a node with BEFORE and NODE_SUCCESSORS, then KEY at 10 and LOOP_NODE
	 * at 11.
	 */
	int LOOP_NODE_ENTRY = 17;
	int LOOP_NODE_ENTRY__NAME = 0;
	int LOOP_NODE_ENTRY__DISPLAY_NAME = 1;
	int LOOP_NODE_ENTRY__DESCRIPTION = 2;
	int LOOP_NODE_ENTRY__DOCUMENTATION = 3;
	int LOOP_NODE_ENTRY__NODE_ID = 4;
	int LOOP_NODE_ENTRY__X = 5;
	int LOOP_NODE_ENTRY__Y = 6;
	int LOOP_NODE_ENTRY__IS_HORIZONTAL = 7;
	int LOOP_NODE_ENTRY__BEFORE = 8;
	int LOOP_NODE_ENTRY__NODE_SUCCESSORS = 9;
	int LOOP_NODE_ENTRY__KEY = 10;
	int LOOP_NODE_ENTRY__LOOP_NODE = 11;
	int LOOP_NODE_ENTRY_FEATURE_COUNT = 12;

	/**
	 * Text has no transition features: WIDTH and HEIGHT follow Node's 0 to 7 directly.
	 */
	int TEXT = 18;
	int TEXT__NAME = 0;
	int TEXT__DISPLAY_NAME = 1;
	int TEXT__DESCRIPTION = 2;
	int TEXT__DOCUMENTATION = 3;
	int TEXT__NODE_ID = 4;
	int TEXT__X = 5;
	int TEXT__Y = 6;
	int TEXT__IS_HORIZONTAL = 7;
	int TEXT__WIDTH = 8;
	int TEXT__HEIGHT = 9;
	int TEXT_FEATURE_COUNT = 10;

	/**
	 * In PipeletNode the two binding lists at 10 and 11 come before its five own features, PIPELET
	 * to PIPELET_NAME at 12 to 16.
	 */
	int PIPELET_NODE = 19;
	int PIPELET_NODE__NAME = 0;
	int PIPELET_NODE__DISPLAY_NAME = 1;
	int PIPELET_NODE__DESCRIPTION = 2;
	int PIPELET_NODE__DOCUMENTATION = 3;
	int PIPELET_NODE__NODE_ID = 4;
	int PIPELET_NODE__X = 5;
	int PIPELET_NODE__Y = 6;
	int PIPELET_NODE__IS_HORIZONTAL = 7;
	int PIPELET_NODE__BEFORE = 8;
	int PIPELET_NODE__NODE_SUCCESSORS = 9;
	int PIPELET_NODE__PARAMETER_BINDINGS = 10;
	int PIPELET_NODE__RETURN_VALUE_BINDINGS = 11;
	int PIPELET_NODE__PIPELET = 12;
	int PIPELET_NODE__PLACE_HOLDER = 13;
	int PIPELET_NODE__CONFIGURATION_VALUES = 14;
	int PIPELET_NODE__CARTRIDGE_NAME = 15;
	int PIPELET_NODE__PIPELET_NAME = 16;
	int PIPELET_NODE_FEATURE_COUNT = 17;

	/**
	 * PipelineNodeNode repeats all 17 PIPELET_NODE IDs, 0 to 16, and adds IN_CONNECTORS at 17 and
	 * OUT_CONNECTORS at 18. Any pipelet-node ID therefore reads the same feature here.
	 */
	int PIPELINE_NODE_NODE = 20;
	int PIPELINE_NODE_NODE__NAME = 0;
	int PIPELINE_NODE_NODE__DISPLAY_NAME = 1;
	int PIPELINE_NODE_NODE__DESCRIPTION = 2;
	int PIPELINE_NODE_NODE__DOCUMENTATION = 3;
	int PIPELINE_NODE_NODE__NODE_ID = 4;
	int PIPELINE_NODE_NODE__X = 5;
	int PIPELINE_NODE_NODE__Y = 6;
	int PIPELINE_NODE_NODE__IS_HORIZONTAL = 7;
	int PIPELINE_NODE_NODE__BEFORE = 8;
	int PIPELINE_NODE_NODE__NODE_SUCCESSORS = 9;
	int PIPELINE_NODE_NODE__PARAMETER_BINDINGS = 10;
	int PIPELINE_NODE_NODE__RETURN_VALUE_BINDINGS = 11;
	int PIPELINE_NODE_NODE__PIPELET = 12;
	int PIPELINE_NODE_NODE__PLACE_HOLDER = 13;
	int PIPELINE_NODE_NODE__CONFIGURATION_VALUES = 14;
	int PIPELINE_NODE_NODE__CARTRIDGE_NAME = 15;
	int PIPELINE_NODE_NODE__PIPELET_NAME = 16;
	int PIPELINE_NODE_NODE__IN_CONNECTORS = 17;
	int PIPELINE_NODE_NODE__OUT_CONNECTORS = 18;
	int PIPELINE_NODE_NODE_FEATURE_COUNT = 19;

	/**
	 * PipelineNodeConnector adds nothing to Node's eight features; the in connector and the out
	 * connector below build on it.
	 */
	int PIPELINE_NODE_CONNECTOR = 21;
	int PIPELINE_NODE_CONNECTOR__NAME = 0;
	int PIPELINE_NODE_CONNECTOR__DISPLAY_NAME = 1;
	int PIPELINE_NODE_CONNECTOR__DESCRIPTION = 2;
	int PIPELINE_NODE_CONNECTOR__DOCUMENTATION = 3;
	int PIPELINE_NODE_CONNECTOR__NODE_ID = 4;
	int PIPELINE_NODE_CONNECTOR__X = 5;
	int PIPELINE_NODE_CONNECTOR__Y = 6;
	int PIPELINE_NODE_CONNECTOR__IS_HORIZONTAL = 7;
	int PIPELINE_NODE_CONNECTOR_FEATURE_COUNT = 8;

	/**
	 * The in connector is a succeeding node with BEFORE at 8, followed by the inherited PARAMETERS
	 * at 9 and PARAMETER_BINDINGS at 10.
	 */
	int PIPELINE_NODE_IN_CONNECTOR = 22;
	int PIPELINE_NODE_IN_CONNECTOR__NAME = 0;
	int PIPELINE_NODE_IN_CONNECTOR__DISPLAY_NAME = 1;
	int PIPELINE_NODE_IN_CONNECTOR__DESCRIPTION = 2;
	int PIPELINE_NODE_IN_CONNECTOR__DOCUMENTATION = 3;
	int PIPELINE_NODE_IN_CONNECTOR__NODE_ID = 4;
	int PIPELINE_NODE_IN_CONNECTOR__X = 5;
	int PIPELINE_NODE_IN_CONNECTOR__Y = 6;
	int PIPELINE_NODE_IN_CONNECTOR__IS_HORIZONTAL = 7;
	int PIPELINE_NODE_IN_CONNECTOR__BEFORE = 8;
	int PIPELINE_NODE_IN_CONNECTOR__PARAMETERS = 9;
	int PIPELINE_NODE_IN_CONNECTOR__PARAMETER_BINDINGS = 10;
	int PIPELINE_NODE_IN_CONNECTOR_FEATURE_COUNT = 11;

	/**
	 * The out connector follows the extends list of its interface. PipelineNodeConnector gives 0
	 * to 7, SuccessorNode adds NODE_SUCCESSORS = 8, ReturningParametersElement adds RETURN_VALUES
	 * = 9 and ReturningParametersBindingElement adds RETURN_VALUE_BINDINGS = 10. None of these is
	 * its own, so getPipelineNodeOutConnector has no feature getters.
	 */
	int PIPELINE_NODE_OUT_CONNECTOR = 23;
	int PIPELINE_NODE_OUT_CONNECTOR__NAME = 0;
	int PIPELINE_NODE_OUT_CONNECTOR__DISPLAY_NAME = 1;
	int PIPELINE_NODE_OUT_CONNECTOR__DESCRIPTION = 2;
	int PIPELINE_NODE_OUT_CONNECTOR__DOCUMENTATION = 3;
	int PIPELINE_NODE_OUT_CONNECTOR__NODE_ID = 4;
	int PIPELINE_NODE_OUT_CONNECTOR__X = 5;
	int PIPELINE_NODE_OUT_CONNECTOR__Y = 6;
	int PIPELINE_NODE_OUT_CONNECTOR__IS_HORIZONTAL = 7;
	int PIPELINE_NODE_OUT_CONNECTOR__NODE_SUCCESSORS = 8;
	int PIPELINE_NODE_OUT_CONNECTOR__RETURN_VALUES = 9;
	int PIPELINE_NODE_OUT_CONNECTOR__RETURN_VALUE_BINDINGS = 10;
	int PIPELINE_NODE_OUT_CONNECTOR_FEATURE_COUNT = 11;

	/**
	 * In ConfigurationValue, NAME at 0 is inherited; VALUE and VALUES at 1 and 2 are its own.
	 */
	int CONFIGURATION_VALUE = 24;
	int CONFIGURATION_VALUE__NAME = 0;
	int CONFIGURATION_VALUE__VALUE = 1;
	int CONFIGURATION_VALUE__VALUES = 2;
	int CONFIGURATION_VALUE_FEATURE_COUNT = 3;

	/**
	 * The binding's NAME and RESOLVED are inherited. OBJECT_PATH, CONSTANT and NULL_BINDING are
	 * its own and are read through the three getters further down.
	 */
	int PARAMETER_OBJECT_PATH_BINDING = 25;
	int PARAMETER_OBJECT_PATH_BINDING__NAME = 0;
	int PARAMETER_OBJECT_PATH_BINDING__RESOLVED = 1;
	int PARAMETER_OBJECT_PATH_BINDING__OBJECT_PATH = 2;
	int PARAMETER_OBJECT_PATH_BINDING__CONSTANT = 3;
	int PARAMETER_OBJECT_PATH_BINDING__NULL_BINDING = 4;
	int PARAMETER_OBJECT_PATH_BINDING_FEATURE_COUNT = 5;

	/**
	 * Unlike the binding, this class has no NAME and starts at RESOLVED. Only OBJECT_PATH is
	 * declared here.
	 */
	int OBJECT_PATH_ELEMENT_REFERENCE = 26;
	int OBJECT_PATH_ELEMENT_REFERENCE__RESOLVED = 0;
	int OBJECT_PATH_ELEMENT_REFERENCE__REFERENCED_NAME = 1;
	int OBJECT_PATH_ELEMENT_REFERENCE__OBJECT_PATH = 2;
	int OBJECT_PATH_ELEMENT_REFERENCE_FEATURE_COUNT = 3;

	/**
	 * EndNodeReturnValue inherits features 0 to 8 and declares OBJECT_PATH, CONSTANT and
	 * NULL_BINDING at 9 to 11, the same three names the binding class declares.
	 */
	int END_NODE_RETURN_VALUE = 27;
	int END_NODE_RETURN_VALUE__NAME = 0;
	int END_NODE_RETURN_VALUE__TYPE = 1;
	int END_NODE_RETURN_VALUE__OPTIONAL = 2;
	int END_NODE_RETURN_VALUE__ID = 3;
	int END_NODE_RETURN_VALUE__QUALIFIED_NAME = 4;
	int END_NODE_RETURN_VALUE__DESCRIPTION = 5;
	int END_NODE_RETURN_VALUE__DOCUMENTATION = 6;
	int END_NODE_RETURN_VALUE__PARAMETERIZED_ELEMENT = 7;
	int END_NODE_RETURN_VALUE__RETURN_PARAMETERS_ELEMENT = 8;
	int END_NODE_RETURN_VALUE__OBJECT_PATH = 9;
	int END_NODE_RETURN_VALUE__CONSTANT = 10;
	int END_NODE_RETURN_VALUE__NULL_BINDING = 11;
	int END_NODE_RETURN_VALUE_FEATURE_COUNT = 12;

	/**
	 * Enum IDs continue the classifier numbering after END_NODE_RETURN_VALUE = 27. Enums have no
	 * features, so they have no feature IDs or counts.
	 */
	int CALL_MODES = 28;

	int SESSION_MODES = 29;

	int DECISION_OPERATORS = 30;

	int TRANSACTION_MODE = 31;

	/**
	 * Each getter returns the metaobject of one classifier or of one feature declared in this
	 * package. Inherited features such as NAME have an ID above but no getter here.
	 */
	EClass getPipeline();

	EAttribute getPipeline_Type();

	EReference getPipeline_Nodes();

	EClass getNode();

	EAttribute getNode_NodeID();

	EAttribute getNode_X();

	EAttribute getNode_Y();

	EAttribute getNode_IsHorizontal();

	EClass getSucceedingNode();

	EReference getSucceedingNode_Before();

	EClass getSuccessorNode();

	EReference getSuccessorNode_NodeSuccessors();

	EClass getNodeSuccessor();

	EReference getNodeSuccessor_Next();

	EAttribute getNodeSuccessor_Action();

	EReference getNodeSuccessor_BendPoints();

	EAttribute getNodeSuccessor_TransitionID();

	EClass getPoint();

	EAttribute getPoint_X();

	EAttribute getPoint_Y();

	EClass getStartNode();

	EAttribute getStartNode_SessionMode();

	EAttribute getStartNode_CallMode();

	EAttribute getStartNode_Secure();

	EClass getEndNode();

	EClass getStopNode();

	EClass getDecisionNode();

	EAttribute getDecisionNode_ConditionItem();

	EAttribute getDecisionNode_ConditionKey();

	EAttribute getDecisionNode_ConditionValue();

	EAttribute getDecisionNode_Operator();

	EClass getJoinNode();

	EClass getJumpNode();

	EReference getJumpNode_StartNode();

	EAttribute getJumpNode_CallModePermissions();

	EClass getCallNode();

	EReference getCallNode_StartNode();

	EAttribute getCallNode_CallModePermissions();

	EClass getExtensionPointNode();

	EClass getInteractionNode();

	EReference getInteractionNode_Template();

	EAttribute getInteractionNode_InteractionProcessor();

	EAttribute getInteractionNode_Buffered();

	EAttribute getInteractionNode_Dynamic();

	EClass getInteractionContinueNode();

	EReference getInteractionContinueNode_StartNode();

	EClass getLoopNode();

	EReference getLoopNode_Entry();

	EAttribute getLoopNode_Loop();

	EClass getLoopNodeEntry();

	EAttribute getLoopNodeEntry_Key();

	EReference getLoopNodeEntry_LoopNode();

	EClass getText();

	EAttribute getText_Width();

	EAttribute getText_Height();

	EClass getPipeletNode();

	EReference getPipeletNode_Pipelet();

	EAttribute getPipeletNode_PlaceHolder();

	EReference getPipeletNode_ConfigurationValues();

	EAttribute getPipeletNode_CartridgeName();

	EAttribute getPipeletNode_PipeletName();

	EClass getPipelineNodeNode();

	EReference getPipelineNodeNode_InConnectors();

	EReference getPipelineNodeNode_OutConnectors();

	EClass getPipelineNodeConnector();

	EClass getPipelineNodeInConnector();

	EClass getPipelineNodeOutConnector();

	EClass getConfigurationValue();

	EAttribute getConfigurationValue_Value();

	EAttribute getConfigurationValue_Values();

	EClass getParameterObjectPathBinding();

	EAttribute getParameterObjectPathBinding_ObjectPath();

	EAttribute getParameterObjectPathBinding_Constant();

	EAttribute getParameterObjectPathBinding_NullBinding();

	EClass getObjectPathElementReference();

	EAttribute getObjectPathElementReference_ObjectPath();

	EClass getEndNodeReturnValue();

	EAttribute getEndNodeReturnValue_ObjectPath();

	EAttribute getEndNodeReturnValue_Constant();

	EAttribute getEndNodeReturnValue_NullBinding();

	EEnum getCallModes();

	EEnum getSessionModes();

	EEnum getDecisionOperators();

	EEnum getTransactionMode();

	PipelineFactory getPipelineFactory();

	/**
	 * The meta objects of the classifiers and of the features declared in this package.
	 */
	interface Literals
	{
		/**
		 * Each field is assigned once, while Literals is initialized, from the matching getter of
		 * eINSTANCE, so reading any of them forces PipelinePackage and PipelinePackageImpl.init to
		 * run first. Afterwards the fields give code a fixed handle, as when
		 * CallNodeImpl.eStaticClass returns CALL_NODE.
		 */
		EClass PIPELINE = eINSTANCE.getPipeline();
		EAttribute PIPELINE__TYPE = eINSTANCE.getPipeline_Type();
		EReference PIPELINE__NODES = eINSTANCE.getPipeline_Nodes();
		EClass NODE = eINSTANCE.getNode();
		EAttribute NODE__NODE_ID = eINSTANCE.getNode_NodeID();
		EAttribute NODE__X = eINSTANCE.getNode_X();
		EAttribute NODE__Y = eINSTANCE.getNode_Y();
		EAttribute NODE__IS_HORIZONTAL = eINSTANCE.getNode_IsHorizontal();
		EClass SUCCEEDING_NODE = eINSTANCE.getSucceedingNode();
		EReference SUCCEEDING_NODE__BEFORE = eINSTANCE.getSucceedingNode_Before();
		EClass SUCCESSOR_NODE = eINSTANCE.getSuccessorNode();
		EReference SUCCESSOR_NODE__NODE_SUCCESSORS = eINSTANCE.getSuccessorNode_NodeSuccessors();
		EClass NODE_SUCCESSOR = eINSTANCE.getNodeSuccessor();
		EReference NODE_SUCCESSOR__NEXT = eINSTANCE.getNodeSuccessor_Next();
		EAttribute NODE_SUCCESSOR__ACTION = eINSTANCE.getNodeSuccessor_Action();
		EReference NODE_SUCCESSOR__BEND_POINTS = eINSTANCE.getNodeSuccessor_BendPoints();
		EAttribute NODE_SUCCESSOR__TRANSITION_ID = eINSTANCE.getNodeSuccessor_TransitionID();
		EClass POINT = eINSTANCE.getPoint();
		EAttribute POINT__X = eINSTANCE.getPoint_X();
		EAttribute POINT__Y = eINSTANCE.getPoint_Y();
		EClass START_NODE = eINSTANCE.getStartNode();
		EAttribute START_NODE__SESSION_MODE = eINSTANCE.getStartNode_SessionMode();
		EAttribute START_NODE__CALL_MODE = eINSTANCE.getStartNode_CallMode();
		EAttribute START_NODE__SECURE = eINSTANCE.getStartNode_Secure();
		EClass END_NODE = eINSTANCE.getEndNode();
		EClass STOP_NODE = eINSTANCE.getStopNode();
		EClass DECISION_NODE = eINSTANCE.getDecisionNode();
		EAttribute DECISION_NODE__CONDITION_ITEM = eINSTANCE.getDecisionNode_ConditionItem();
		EAttribute DECISION_NODE__CONDITION_KEY = eINSTANCE.getDecisionNode_ConditionKey();
		EAttribute DECISION_NODE__CONDITION_VALUE = eINSTANCE.getDecisionNode_ConditionValue();
		EAttribute DECISION_NODE__OPERATOR = eINSTANCE.getDecisionNode_Operator();
		EClass JOIN_NODE = eINSTANCE.getJoinNode();
		EClass JUMP_NODE = eINSTANCE.getJumpNode();
		EReference JUMP_NODE__START_NODE = eINSTANCE.getJumpNode_StartNode();
		EAttribute JUMP_NODE__CALL_MODE_PERMISSIONS = eINSTANCE.getJumpNode_CallModePermissions();
		EClass CALL_NODE = eINSTANCE.getCallNode();
		EReference CALL_NODE__START_NODE = eINSTANCE.getCallNode_StartNode();
		EAttribute CALL_NODE__CALL_MODE_PERMISSIONS = eINSTANCE.getCallNode_CallModePermissions();
		EClass EXTENSION_POINT_NODE = eINSTANCE.getExtensionPointNode();
		EClass INTERACTION_NODE = eINSTANCE.getInteractionNode();
		EReference INTERACTION_NODE__TEMPLATE = eINSTANCE.getInteractionNode_Template();
		EAttribute INTERACTION_NODE__INTERACTION_PROCESSOR = eINSTANCE.getInteractionNode_InteractionProcessor();
		EAttribute INTERACTION_NODE__BUFFERED = eINSTANCE.getInteractionNode_Buffered();
		EAttribute INTERACTION_NODE__DYNAMIC = eINSTANCE.getInteractionNode_Dynamic();
		EClass INTERACTION_CONTINUE_NODE = eINSTANCE.getInteractionContinueNode();
		EReference INTERACTION_CONTINUE_NODE__START_NODE = eINSTANCE.getInteractionContinueNode_StartNode();
		EClass LOOP_NODE = eINSTANCE.getLoopNode();
		EReference LOOP_NODE__ENTRY = eINSTANCE.getLoopNode_Entry();
		EAttribute LOOP_NODE__LOOP = eINSTANCE.getLoopNode_Loop();
		EClass LOOP_NODE_ENTRY = eINSTANCE.getLoopNodeEntry();
		EAttribute LOOP_NODE_ENTRY__KEY = eINSTANCE.getLoopNodeEntry_Key();
		EReference LOOP_NODE_ENTRY__LOOP_NODE = eINSTANCE.getLoopNodeEntry_LoopNode();
		EClass TEXT = eINSTANCE.getText();
		EAttribute TEXT__WIDTH = eINSTANCE.getText_Width();
		EAttribute TEXT__HEIGHT = eINSTANCE.getText_Height();
		EClass PIPELET_NODE = eINSTANCE.getPipeletNode();
		EReference PIPELET_NODE__PIPELET = eINSTANCE.getPipeletNode_Pipelet();
		EAttribute PIPELET_NODE__PLACE_HOLDER = eINSTANCE.getPipeletNode_PlaceHolder();
		EReference PIPELET_NODE__CONFIGURATION_VALUES = eINSTANCE.getPipeletNode_ConfigurationValues();
		EAttribute PIPELET_NODE__CARTRIDGE_NAME = eINSTANCE.getPipeletNode_CartridgeName();
		EAttribute PIPELET_NODE__PIPELET_NAME = eINSTANCE.getPipeletNode_PipeletName();
		EClass PIPELINE_NODE_NODE = eINSTANCE.getPipelineNodeNode();
		EReference PIPELINE_NODE_NODE__IN_CONNECTORS = eINSTANCE.getPipelineNodeNode_InConnectors();
		EReference PIPELINE_NODE_NODE__OUT_CONNECTORS = eINSTANCE.getPipelineNodeNode_OutConnectors();
		EClass PIPELINE_NODE_CONNECTOR = eINSTANCE.getPipelineNodeConnector();
		EClass PIPELINE_NODE_IN_CONNECTOR = eINSTANCE.getPipelineNodeInConnector();
		EClass PIPELINE_NODE_OUT_CONNECTOR = eINSTANCE.getPipelineNodeOutConnector();
		EClass CONFIGURATION_VALUE = eINSTANCE.getConfigurationValue();
		EAttribute CONFIGURATION_VALUE__VALUE = eINSTANCE.getConfigurationValue_Value();
		EAttribute CONFIGURATION_VALUE__VALUES = eINSTANCE.getConfigurationValue_Values();
		EClass PARAMETER_OBJECT_PATH_BINDING = eINSTANCE.getParameterObjectPathBinding();
		EAttribute PARAMETER_OBJECT_PATH_BINDING__OBJECT_PATH = eINSTANCE.getParameterObjectPathBinding_ObjectPath();
		EAttribute PARAMETER_OBJECT_PATH_BINDING__CONSTANT = eINSTANCE.getParameterObjectPathBinding_Constant();
		EAttribute PARAMETER_OBJECT_PATH_BINDING__NULL_BINDING = eINSTANCE.getParameterObjectPathBinding_NullBinding();
		EClass OBJECT_PATH_ELEMENT_REFERENCE = eINSTANCE.getObjectPathElementReference();
		EAttribute OBJECT_PATH_ELEMENT_REFERENCE__OBJECT_PATH = eINSTANCE.getObjectPathElementReference_ObjectPath();
		EClass END_NODE_RETURN_VALUE = eINSTANCE.getEndNodeReturnValue();
		EAttribute END_NODE_RETURN_VALUE__OBJECT_PATH = eINSTANCE.getEndNodeReturnValue_ObjectPath();
		EAttribute END_NODE_RETURN_VALUE__CONSTANT = eINSTANCE.getEndNodeReturnValue_Constant();
		EAttribute END_NODE_RETURN_VALUE__NULL_BINDING = eINSTANCE.getEndNodeReturnValue_NullBinding();
		EEnum CALL_MODES = eINSTANCE.getCallModes();
		EEnum SESSION_MODES = eINSTANCE.getSessionModes();
		EEnum DECISION_OPERATORS = eINSTANCE.getDecisionOperators();
		EEnum TRANSACTION_MODE = eINSTANCE.getTransactionMode();
	}
} // PipelinePackage
