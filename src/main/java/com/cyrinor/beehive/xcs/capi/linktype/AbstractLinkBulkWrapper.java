package com.cyrinor.beehive.xcs.capi.linktype;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeDefinition;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeRegistry;

/**
 * Abstract wrapper for link objects which shall be handled in bulk with, for example, the import framework. Supports holding a link IDs for links.
 * The main advantage is that it standardizes access to the type code.
 *
 */
public abstract class AbstractLinkBulkWrapper
{
	/**
	 * The typecode registry is used for resolving the integer type code from its type code string.
	 * The other way round is also possible.
	 */
	protected final TypeCodeRegistry typeCodeRegistry = NamingMgr.getManager(TypeCodeRegistry.class);

	/**
	 * Stores the number of links included in this object
	 */
	protected int linkCount;

	/**
	 * Treated as either a name or a UUID for link / product category ID
	 */
	protected String uniqueIdentifier;

	/**
	 * typeCodeName will only be set by this class, descendants supposed to work on type code only.
	 */
	protected String typeCodeName;

	/**
	 * Store the integer type code for for that type. 
	 */
	protected int typeCode;

	/**
	 * Construction is only allowed for descendants.
	 */
	public AbstractLinkBulkWrapper(int initialLinkCount)
	{
		// A new wrapper starts with type code 0 and no type code name, and no registry lookup is
		// made. Both stay like that until setTypeCodeName or setTypeCode is called.
		linkCount = initialLinkCount;
		typeCode = 0;
		typeCodeName = null;
		uniqueIdentifier = null;
	}

	/**
	 * Returns the number of links the implementation of this class is holding.
	 *  
	 * @return	the number of links.
	 */
	public int getLinkCount()
	{
		return linkCount;
	}

	public String getUniqueIdentifier()
	{
		return uniqueIdentifier;
	}

	public String getTypeCodeName()
	{
		return typeCodeName;
	}

	/**
	 * Keeps the name and the integer code in step through the registry. If the name is not defined
	 * in getTypeCodeGroup(), a SystemException propagates from the lookup.
	 */
	public void setTypeCodeName(String typeCodeName)
	{
		this.typeCodeName = typeCodeName;

		//update typeCode as well
		this.typeCode = convertToTypeCodeInt(typeCodeName);
	}

	public int getTypeCode()
	{
		return typeCode;
	}

	/**
	 * Mirror of setTypeCodeName: the code is stored, then its name is looked up in the same group.
	 * An unknown code throws SystemException.
	 */
	public void setTypeCode(int typeCode)
	{
		this.typeCode = typeCode;

		//update typeCodeName as well
		this.typeCodeName = convertToTypeCodeName(typeCode);
	}

	/**
	 * An implementation must return a type group specific to this type code for conversion via the type code
	 * registry.
	 */
	public abstract String getTypeCodeGroup();

	/**
	 * The lookup is limited to the group returned by getTypeCodeGroup(), so the same name can map
	 * to different codes in different subclasses. A missing definition throws and never falls back
	 * to a default.
	 */
	public int convertToTypeCodeInt(String theTypeCodeName) throws SystemException
	{
		TypeCodeDefinition tcd = this.typeCodeRegistry.getTypeCodeDefinition(theTypeCodeName, getTypeCodeGroup());
		if(null == tcd)
		{
			throw new SystemException("AbstractLinkBulkWrapper: no TypeCodeDefinition found for group '" + getTypeCodeGroup()
				+ "' and type code name" + theTypeCodeName);
		}
		return tcd.getTypeCode();
	}

	public String convertToTypeCodeName(int theTypeCode) throws SystemException
	{
		TypeCodeDefinition tcd = this.typeCodeRegistry.getTypeCodeDefinition(theTypeCode, getTypeCodeGroup());
		if(null == tcd)
		{
			throw new SystemException("AbstractLinkBulkWrapper: no TypeCodeDefinition found for group '" + getTypeCodeGroup()
				+ "' and integer type code " + theTypeCode);
		}
		return tcd.getName();
	}
}
