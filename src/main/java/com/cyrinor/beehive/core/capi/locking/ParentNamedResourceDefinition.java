package com.cyrinor.beehive.core.capi.locking;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * This is an annotation definition, which allows the definition of the parent
 * named resource.
 *
 */
@Qualifier
@Target( { ElementType.FIELD, ElementType.PARAMETER} )
@Retention( RetentionPolicy.RUNTIME )
public @interface ParentNamedResourceDefinition
{ }
