package com.cyrinor.beehive.jmx.capi.annotation.jsr255;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose instances are registered as MBeans; its management interface is made from
 * the methods marked {@link ManagedAttribute} and {@link ManagedOperation}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MBean
{
}
