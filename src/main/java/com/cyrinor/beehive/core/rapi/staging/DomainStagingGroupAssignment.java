/*
 * Serializable value object that pairs a domain name with a staging group name; both fields start
 * null and are set and read through plain accessors with no checks.
 */
package com.cyrinor.beehive.core.rapi.staging;

public class DomainStagingGroupAssignment extends com.cyrinor.beehive.core.common.DObject implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
	private String domainName;
	private String stagingGroupName;


	public void setDomainName(String value)
	{
		domainName = value;
	}

	public String getDomainName()
	{
		return domainName;
	}

	public void setStagingGroupName(String value)
	{
		stagingGroupName = value;
	}

	public String getStagingGroupName()
	{
		return stagingGroupName;
	}
}
