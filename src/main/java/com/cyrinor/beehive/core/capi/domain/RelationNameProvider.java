package com.cyrinor.beehive.core.capi.domain;

/**
 * Provides the name of a relation definition between two domains.
 * 
 */
public interface RelationNameProvider
{
	/**
	 * Name of a relation definition.
	 * 
	 */
	public String getRelationName();
}
