package com.cyrinor.beehive.pipeline.capi.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a pipeline node as an input connector. The method takes no argument or one
 * argument of an interface type whose getters (<code>getX()</code>, <code>isX()</code>) read the
 * values X from the pipeline dictionary.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PipelineNodeInput
{
    /**
     * @return the name of the connector; empty means the name of the method
     */
    String name() default "";
}
