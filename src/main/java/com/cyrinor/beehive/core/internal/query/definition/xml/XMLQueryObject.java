package com.cyrinor.beehive.core.internal.query.definition.xml;

/**
 * Component interface for query definition objects.
 * 
 * 
 */
public interface XMLQueryObject
{
}
