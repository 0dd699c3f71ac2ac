package com.cyrinor.beehive.component.capi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for Requirement. The &#064;Requirement annotation marks a setter
 * method of a component and takes the property name and type of the required
 * component. Required and many have to be given explicitly.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Requirement {

    /**
     * Property name of the requirement instance
     *
     * @return name of the requirement instance
     */
    public String name();

    /**
     * The type of the requirement, parameter in a setter (Class)
     *
     * @return class of the Requirement
     */
    public Class<?> type() default java.lang.Object.class;

    /**
     * in case of not fulfilled requirements the creation of component instances
     * fails
     *
     * @return true, if the requirement has to be fulfilled
     */
    public boolean required();

    /**
     * the requirement contains more than one component
     *
     * @return true, if the requirement contains more than one component instance
     */
    public boolean many();

}
