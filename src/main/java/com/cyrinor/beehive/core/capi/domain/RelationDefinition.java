package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;

import java.util.Iterator;

/**
 * Objects of this class contain a definition of a relationship between
 * two domains of the same site.
 * A relationship is a connection between two domains having an internal
 * name represented by this relation definition. The set of relation
 * definitions provides a kind of schema for relations in the system.
 */
public interface RelationDefinition
{
	/**
	 * Whether cardinalities is stored as null is read and set through this flag, separately from
	 * the int accessors below.
	 */
	boolean getCardinalitiesNull() throws SystemException;
	void setCardinalitiesNull(boolean nullFlag) throws SystemException;
	java.util.Date getLastModified() throws SystemException;
	void setLastModified(java.util.Date lastModified) throws SystemException;
	boolean getLastModifiedNull() throws SystemException;
	void setLastModifiedNull(boolean nullFlag) throws SystemException;
	
    /**
     * Returns the factory name of this persistent persistent object.
     * 
     */
    public String getFactoryName() throws SystemException;    

    
    /**
     * Returns the name of this relation definition object.
     */
	public String getName();


	/**
	 * Gets the number of relations of this definition.
	 */
	public int getCardinalities();
	/**
	 * Sets the number of relations of this definition.
	 */
	public void setCardinalities(int cardinalities);

	/**
	 * Gets the relation definition information object for this relation definition
	 */
	public RelationDefinitionInformation getRelationDefinitionInformation();

	/**
	 * Sets the relation definition information object for this relation definition
	 */
	public void setRelationDefinitionInformation(RelationDefinitionInformation relationDefinitionInformation);
	
	
	/**
	 * Determines if the relation is in the set of relations of this definition.
	 */
	public boolean isInRelations(Relation relation);

	/**
	 * Gets the size of the set of relations of this definition.
	 */
	public int getRelationsCount();

	/**
	 * Returns an interator over the set of relations of this definition.
	 * 
	 */
	public Iterator<Relation> createRelationsIterator();
}
