/*
 * Persistent ORM object that ties an application, through its ID, to a localization domain ID,
 * with a read-only oca counter. Its attribute and relation descriptions are static fields that
 * LocalizationApplicationAssignmentPOFactory's constructor fills in. Until that factory has been
 * constructed they are null, so accessors depend on it.
 */
package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.domain.ApplicationPO;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

public class LocalizationApplicationAssignmentPO
	extends ORMObject
{
	/**
	 * Static and shared by all instances; the factory constructor assigns it.
	 */
	public static AttributeDescription applicationIDAttribute = null;
	public static AttributeDescription domainIDAttribute = null;
	public static AttributeDescription ocaAttribute = null;

	public static RelationDescription applicationRelation = null;

	public LocalizationApplicationAssignmentPO(ORMObjectFactory factory, LocalizationApplicationAssignmentPOKey key)
	{
		super(factory, key);
	}

	public String getFactoryName()
	{
		return this.getClass().getName();
	}

	public void load()
	{
		refresh();
	}

	public void onChange()
	{
		// Empty
	}
	public String getApplicationID()
	{
		// A missing value is returned as an empty string rather than null.
		String value = (String)getAttributeValue(applicationIDAttribute);
		return value != null ? value : "";
	}

	public String getDomainID()
	{
		String value = (String)getAttributeValue(domainIDAttribute);
		return value != null ? value : "";
	}

	public void setDomainID(String aValue)
	{
		// onChange runs only when setAttributeValue reports a change; here onChange does nothing.
		if (setAttributeValue(domainIDAttribute, aValue))
		{
			onChange();
		}
	}

	/**
	 * A null value reads as 0; use getOcaNull to tell that apart from a stored 0.
	 */
	public int getOca()
	{
		Integer value = (Integer)getAttributeValue(ocaAttribute);
		return value != null ? value.intValue() : 0;
	}

	/**
	 * The value is ignored, so oca cannot be set through this object.
	 */
	public void setOca(int aValue)
	{
		// Read-Only property
	}

	public boolean getOcaNull()
	{
		return getAttributeValue(ocaAttribute) == null;
	}

	public void setOcaNull(boolean aFlag)
	{
		// Read-Only property
	}

	public ApplicationPO getApplication()
	{
		return (ApplicationPO)getRelatedObject(applicationRelation);
	}

	public Domain getLocalizationDomain()
	{
		// The domain manager is looked up by name on every call; an unset domain ID is passed on
		// as an empty string.
		DomainMgr factory = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
		return factory.resolveDomainFromID(this.getDomainID());
	}

	public void setLocalizationDomain(Domain localizationDomain)
	{
		// Rejects null explicitly instead of storing a null domain ID.
		if (localizationDomain == null)
		{
			throw new NullPointerException("Domain parameter is null.");
		}

		setDomainID(localizationDomain.getUUID());
	}
}
