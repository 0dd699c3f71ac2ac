package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;

/** An Object that encapsulates a single relation-ship between two
  * domains of the same site, modeling the data containers.
  */
public interface Relation
{
	java.util.Date getLastModified() throws SystemException;
	void setLastModified(java.util.Date lastModified) throws SystemException;
	boolean getLastModifiedNull() throws SystemException;
	void setLastModifiedNull(boolean nullFlag) throws SystemException;

	/**
	 * Returns the factory name of this persistent object.
	 * 
	 */
	public String getFactoryName() throws SystemException;


	/**
	 * Domain IDs of the two ends of the relation. Domain1 is the end the definition points from,
	 * and Domain2 is the end it points to.
	 */
	public String getDomain1_ID();
	
	
	public String getDomain2_ID();
	
	
	public String getRelationDefinitionName();
	
	
	public RelationDefinition getRelationDefinition();
	
	
	/** 
	  * @return the domain the relation definition points from.
	  */
	 public Domain getDomain1();
	
	/** 
	  * @return the domain the relation definition points to.
	  */
	 public Domain getDomain2();
	 
}
