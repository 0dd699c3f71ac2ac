package com.cyrinor.beehive.pipeline.capi.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a pipeline node as an output connector. The field is of an interface type whose
 * setters (<code>setX(value)</code>) write the values X into the pipeline dictionary; the node
 * returns the field's value to leave through this connector.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PipelineNodeOutput
{
    /**
     * @return the name of the connector; empty means the name of the field
     */
    String name() default "";
}
