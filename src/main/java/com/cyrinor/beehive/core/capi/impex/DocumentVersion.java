package com.cyrinor.beehive.core.capi.impex;

/**
 * All information available about the version of an XML
 * document processed.
 */
public class DocumentVersion
{
	/**
	 * Field majorVersionNumber.
	 */
	private int majorVersionNumber;
	
	/**
	 * Field minorVersionNumber.
	 */
	private int minorVersionNumber;
	
	/**
	 * Field family.
	 */
	private String family;
	
	/**
	 * Field branch.
	 */
	private String branch;

	/**
	 * Creates a new DocumentVersion object to hold version information
	 * about a specific document.
	 * 
	 * @param majorVersionNumber
	 * @param minorVersionNumber
	 * @param family
	 * @param branch
	 */
	public DocumentVersion(int majorVersionNumber, int minorVersionNumber, String family, String branch)
	{
		// Nothing is validated. Negative numbers and a null family or branch are stored as given,
		// and getBranch documents null as "no branch specified".
		this.majorVersionNumber = majorVersionNumber;
		this.minorVersionNumber = minorVersionNumber;
		this.family = family;
		this.branch = branch;
	}
	
	/**
	 * Returns the major version of the document processed.
	 * @return int major version number
	 */
	public int getMajorVersionNumber()
	{
		return majorVersionNumber;
	}

	/**
	 * Returns the minor version of the document processed.
	 * @return int minor version number
	 */
	public int getMinorVersionNumber()
	{
		return minorVersionNumber;
	}
	
	/**
	 * Returns the family name, the document processed belongs to.
	 * @return String family
	 */
	public String getFamily()
	{
		return family;
	}
	
	/**
	 * Returns the branch of the document processed or null if no
	 * branch was specified.
	 * @return String branch or null
	 */
	public String getBranch()
	{
		return branch;
	}

}
