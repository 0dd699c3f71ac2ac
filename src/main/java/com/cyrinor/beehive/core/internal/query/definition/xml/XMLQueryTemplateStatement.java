package com.cyrinor.beehive.core.internal.query.definition.xml;

/**
 * The statements that can be used in filters to produce the query string specifies the available
 * statements to build a query template. This interface has no visible
 * operations.
 * 
 * 
 */
public interface XMLQueryTemplateStatement extends XMLQueryObject
{
}
