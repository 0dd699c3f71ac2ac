package com.cyrinor.beehive.pipeline.capi.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a pipeline node as a configuration parameter, set from the configuration values
 * of the node in the pipeline.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PipelineNodeParameter
{
    /**
     * @return the name of the parameter; empty means the name of the field
     */
    String name() default "";
}
