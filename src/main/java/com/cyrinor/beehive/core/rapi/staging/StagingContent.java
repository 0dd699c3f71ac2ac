package com.cyrinor.beehive.core.rapi.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;

import java.util.Enumeration;

public class StagingContent extends com.cyrinor.beehive.core.common.DObject implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
	private String stagingMode;

	/**
	 * This field is public and can be set to null, so every accessor below checks for null instead
	 * of relying on this initial vector.
	 */
	public java.util.Vector assignments = new java.util.Vector(1);

	public void setStagingMode(String value)
	{
		stagingMode = value;
	}

	public String getStagingMode()
	{
		return stagingMode;
	}

	/**
	 * Recreates the vector if it was set to null. Nothing checks for duplicates or null values, so
	 * the same assignment or null can be added more than once.
	 */
	public void addToAssignments(DomainStagingGroupAssignment value)
	{
		if (assignments == null)
		{
			assignments = new java.util.Vector(2);
		}
		assignments.addElement(value);
	}

	/**
	 * Removes only the first element equal to value. Nothing happens when the vector is null or
	 * holds no match.
	 */
	public void removeFromAssignments(DomainStagingGroupAssignment value)
	{
		if (assignments != null)
		{
			assignments.removeElement(value);
		}
	}

	/**
	 * Vector.elements reads the vector directly, so changes made while enumerating show up in the
	 * enumeration.
	 */
	public Enumeration getAssignments()
	{
		if (assignments == null)
		{
			return com.cyrinor.beehive.foundation.util.Iterators.createEmptyEnumeration();
		}
		return assignments.elements();
	}

	public int getAssignmentsCount()
	{
		if (assignments == null)
		{
			return 0;
		}
		return assignments.size();
	}

	/**
	 * Add an assignment to the staging content. The parameters domain name and staging group name are mandatory.
	 *
	 * @param domainName the name of the domain that is associated to this assignment; mandatory
	 * @param stagingGroupName the name of the staging group that is associated to this assignment; mandatory
	 *
	 * @throws IllegalArgumentException if domainName is null or stagingGroupName is null
	 */
	public void addAssignment(String domainName, String stagingGroupName)
	{
		// Only null is rejected. Empty names are accepted and stored as they are.
		if (domainName == null)
		{
			throw new IllegalArgumentException("Mandatory input parameter 'domainName' is not available.");
		}

		if (stagingGroupName == null)
		{
			throw new IllegalArgumentException("Manadatory input parameter 'stagingGroupName' is not available.");
		}

		DomainStagingGroupAssignment assignment = new DomainStagingGroupAssignment();
		assignment.setDomainName(domainName);
		assignment.setStagingGroupName(stagingGroupName);

		addToAssignments(assignment);
	}

	/**
	 * Add an assignment to the staging content. The parameters domain and staging group are mandatory.
	 * @param domain the domain that is associated to this assignment; mandatory
	 * @param stagingGroup the staging group that is associated to this assignment; mandatory
	 * @throws SystemException
	 */
	public void addAssignment(com.cyrinor.beehive.core.capi.domain.Domain domain, com.cyrinor.beehive.core.capi.staging.StagingGroup stagingGroup)
		throws SystemException
	{
		if (domain == null)
		{
			throw new IllegalArgumentException("Mandatory input parameter 'domain' is not available.");
		}

		if (stagingGroup == null)
		{
			throw new IllegalArgumentException("Manadatory input parameter 'stagingGroup' is not available.");
		}

		// Stores the names, not the objects. If either object returns a null name, the string
		// overload throws IllegalArgumentException.
		addAssignment(domain.getDomainName(), stagingGroup.getName());
	}
}
