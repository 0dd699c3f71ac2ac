package com.cyrinor.beehive.pipeline.capi.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A name-value pair that a {@link PipelineNode} declares, e.g. the kind of an end node:
 * <code>@Attribute(name = "EndNodeType", value = "InteractionNode")</code>.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Attribute
{
    /**
     * @return the name of the attribute
     */
    String name();

    /**
     * @return the value of the attribute
     */
    String value();
}
