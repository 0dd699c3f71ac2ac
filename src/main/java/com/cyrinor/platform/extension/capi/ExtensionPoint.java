package com.cyrinor.platform.extension.capi;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documents that a method calls the java extensions of an extension point.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface ExtensionPoint
{
    /**
     * @return the type every extension of the extension point implements
     */
    Class<?> type();

    /**
     * @return the ID of the extension point
     */
    String id();
}
