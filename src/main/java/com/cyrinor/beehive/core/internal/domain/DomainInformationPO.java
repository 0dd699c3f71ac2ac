/*
 * Reads and writes a domain's name, ID and last-modified date through the inherited attribute
 * store, keyed by the descriptions that DomainInformationPOFactory's constructor assigns to the
 * static fields below. The domainPO relation links it to its DomainPO, and getDomain and setDomain
 * expose that link through the Domain interface.
 */
package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainInformation;

/**
 * Persistent object holding the unique name of a domain; it is keyed by the name,
 * so domains are found by name through it.
 */
public class DomainInformationPO extends com.cyrinor.beehive.orm.capi.common.ORMObject
	implements DomainInformation
{
	/**
	 * These are static and stay null until DomainInformationPOFactory is constructed. Every
	 * accessor passes them to the attribute store.
	 */
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription domainNameAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription domainIDAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription lastModifiedAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.RelationDescription domainPORelation = null;

	public DomainInformationPO ( com.cyrinor.beehive.orm.capi.common.ORMObjectFactory aFactory,
	                             DomainInformationPOKey aKey)
	{
		super (aFactory, aKey);
	}

	public String getFactoryName()
	{
		// For this class the name equals DomainInformationPOFactory.FACTORY_NAME, which ties the
		// object to that factory.
		return getClass().getName();
	}

	public void load()
	{
		refresh();
	}

	public void onChange()
	{
	}

	public String getDomainName()
	{
		// A missing name is returned as an empty string, not null; getDomainID below does the
		// same.
		String ret = (String)getAttributeValue(DomainInformationPO.domainNameAttribute);
		return (ret != null) ? ret : "";
	}

	public String getDomainID()
	{
		String ret = (String)getAttributeValue(DomainInformationPO.domainIDAttribute);
		return (ret != null) ? ret : "";
	}

	public java.util.Date getLastModified()
	{
		return (java.util.Date)getAttributeValue(DomainInformationPO.lastModifiedAttribute);
	}

	public void setLastModified(java.util.Date aValue)
	{
		// onChange runs only when setAttributeValue reports a change, so setting the same date
		// twice calls it once.
		if (setAttributeValue(DomainInformationPO.lastModifiedAttribute, aValue))
			onChange();
	}

	public boolean getLastModifiedNull()
	{
		return getAttributeValue(DomainInformationPO.lastModifiedAttribute) == null;
	}

	public void setLastModifiedNull(boolean aFlag)
	{
		// Passing false does nothing; it never restores a value, only true clears the date.
		if (aFlag && setAttributeValue(DomainInformationPO.lastModifiedAttribute, null))
			onChange();
	}

	public DomainPO getDomainPO()
	{
		return (DomainPO)getRelatedObject(DomainInformationPO.domainPORelation);
	}

	public void setDomainPO(DomainPO instance)
	{
		setRelatedObject(DomainInformationPO.domainPORelation, instance);
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.DomainInformation#getDomain()
	 */
	public Domain getDomain()
	{
		return getDomainPO();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.DomainInformation#setDomain(com.cyrinor.beehive.core.capi.domain.Domain)
	 */
	public void setDomain(Domain value)
	{
		// The cast throws ClassCastException for a Domain that is not a DomainPO.
		setDomainPO((DomainPO)value);
	}
}
