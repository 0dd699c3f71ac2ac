package com.cyrinor.beehive.component.capi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method to be called by the component engine when the component
 * is started.
 * <p/>
 * <code>
 * ...
 * &#064;Start
 * public void startUpMethod() { ...
 * ...
 * </code>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Start {
}
