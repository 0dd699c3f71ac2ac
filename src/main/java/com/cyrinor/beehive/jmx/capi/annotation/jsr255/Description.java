package com.cyrinor.beehive.jmx.capi.annotation.jsr255;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The description of an MBean, of one of its attributes or operations, or of an operation's parameter,
 * shown by management consoles.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.PARAMETER, ElementType.FIELD })
public @interface Description
{
    /**
     * @return the description text
     */
    String value();
}
