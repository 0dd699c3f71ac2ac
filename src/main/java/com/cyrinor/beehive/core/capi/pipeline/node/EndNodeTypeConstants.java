package com.cyrinor.beehive.core.capi.pipeline.node;

/**
 * Enum of types of EndNode classes a generic EndNode conditionally can be casted to
 */
public interface EndNodeTypeConstants
{
    /**
     * Types constants have the same names as the string constants below, so Types.valueOf accepts
     * any of them.
     */
    String ATTRIBUTE_NAME = "EndNodeType";

    public enum Types {EndNode, StopNode, InteractionNode};

    String END_NODE = "EndNode";

    String STOP_NODE = "StopNode";

    String INTERACTION_NODE = "InteractionNode";
}
