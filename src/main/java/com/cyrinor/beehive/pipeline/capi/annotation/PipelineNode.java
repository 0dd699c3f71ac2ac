package com.cyrinor.beehive.pipeline.capi.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a pipeline node. Its inputs are the methods annotated with
 * {@link PipelineNodeInput}, its outputs the fields annotated with {@link PipelineNodeOutput} and
 * its configuration parameters the fields annotated with {@link PipelineNodeParameter}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PipelineNode
{
    /**
     * The kinds of pipeline nodes.
     */
    enum Types
    {
        /** A node that starts a pipeline: it has no incoming transition. */
        StartNode,
        /** A node within a pipeline, with incoming and outgoing transitions. */
        Node,
        /** A node that ends a pipeline: it has no outgoing transition. */
        EndNode
    }

    /**
     * @return the name of the node; empty means the simple name of the class
     */
    String name() default "";

    /**
     * @return the kind of the node
     */
    Types type() default Types.Node;

    /**
     * @return further attributes of the node
     */
    Attribute[] attributes() default {};

    /**
     * @return whether the node runs in a transaction of its own
     */
    boolean transactional() default false;
}
