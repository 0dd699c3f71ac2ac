/*
 * Maps one domain record onto ORM-managed attributes and relations, and exposes it through the
 * Domain interface. Attribute accessors pass the class-wide static descriptors to the base class:
 * reads turn a null into a default, and writes call onChange only when the base setter returns
 * true. Related units, sub-sites, relations, applications, attribute values and role assignments
 * come back as PO-typed collections. Domain-typed wrappers cast their arguments to the PO types
 * and delegate to those methods. Role assignments and applications are fetched through factories,
 * keyed by this domain's UUID together with other IDs.
 */
package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainConstants;
import com.cyrinor.beehive.core.capi.domain.DomainInformation;
import com.cyrinor.beehive.core.capi.domain.Relation;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Persistent domain object; most of its state lives in the base class and is reached through the
 * static descriptors declared below.
 */
public class DomainPO extends com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO implements Domain
{
	/**
	 * Attribute descriptors shared by every instance. They start as null, and each accessor hands
	 * them straight to getAttributeValue or setAttributeValue, so they must be assigned before any
	 * instance is read or written.
	 */
	public static AttributeDescription typeCodeAttribute = null;
	public static AttributeDescription statusAttribute = null;
	public static AttributeDescription parentSiteIDAttribute = null;
	public static AttributeDescription siteIDAttribute = null;
	public static AttributeDescription entryMaskAttribute = null;
	public static AttributeDescription pageCachingAllowedFlagAttribute = null;
	public static AttributeDescription staticContentMaxAgeAttribute = null;
	public static AttributeDescription pageCacheIDAttribute = null;
	public static AttributeDescription staticContentCacheIDAttribute = null;
	public static AttributeDescription profileIDAttribute = null;
	public static AttributeDescription serverGroupAttribute = null;
	public static AttributeDescription businessModelAttribute = null;
	public static AttributeDescription defaultApplicationIDAttribute = null;

	/**
	 * Relation descriptors, also class-wide and initially null. getRelatedObjects,
	 * getRelatedObject and their add, remove and set counterparts all use them as the relation
	 * key.
	 */
	public static com.cyrinor.beehive.orm.capi.description.RelationDescription unitsPORelation = null;
	public static com.cyrinor.beehive.orm.capi.description.RelationDescription domain1RelationsPORelation = null;
	public static com.cyrinor.beehive.orm.capi.description.RelationDescription domain2RelationsPORelation = null;
	public static com.cyrinor.beehive.orm.capi.description.RelationDescription subSitesPORelation = null;
	public static com.cyrinor.beehive.orm.capi.description.RelationDescription domainInformationPORelation = null;
	public static com.cyrinor.beehive.orm.capi.description.RelationDescription sitePORelation = null;
	public static com.cyrinor.beehive.orm.capi.description.RelationDescription parentSitePORelation = null;
	public static com.cyrinor.beehive.orm.capi.description.RelationDescription applicationsPORelation = null;
	public static com.cyrinor.beehive.orm.capi.description.RelationDescription applicationDomainRelationsPORelation = null;
	public static com.cyrinor.beehive.orm.capi.description.RelationDescription attributeValuePOsRelation = null;

	/**
	 * Describes the to-many relation that getRoleAssignments and its count, contains and iterator
	 * helpers read from.
	 */
	public static com.cyrinor.beehive.orm.capi.description.RelationDescription roleAssignmentsRelation = null;

	/**
	 * The factory and key go unchanged to the base class; this constructor sets no other state.
	 */
	public DomainPO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory aFactory, DomainPOKey aKey)
	{
		super(aFactory, aKey);
	}

	/**
	 * @see com.cyrinor.beehive.orm.capi.common.ORMObject#getFactoryName()
	 */
	public String getFactoryName()
	{
		// Uses the runtime class, so a subclass reports its own name rather than this one.
		return getClass().getName();
	}

	/**
	 * @see com.cyrinor.beehive.orm.capi.common.ORMObject#load()
	 */
	@Override
	@Deprecated
	public void load()
	{
		// Kept only for the deprecated ORMObject contract; it reloads state through refresh().
		refresh();
	}

	/**
	 * This method invalidates the object's cache after the object has been
	 * modified.
	 */
	public void onChange()
	{
		// do not commit changes, but invalidate object's cache
		super.onChange();
	}

	/**
	 * A missing type code reads as 0, so isSystemDomain, isSite, isUnit and isMereUnit all return
	 * false for a domain whose type code is null.
	 */
	public int getTypeCode()
	{
		Integer value = (Integer)getAttributeValue(typeCodeAttribute);
		return (null != value) ? value : 0;
	}

	public void setTypeCode(int aValue)
	{
		// onChange runs only when setAttributeValue returns true; when it returns false the object
		// is left untouched.
		if (setAttributeValue(typeCodeAttribute, aValue))
		{
			onChange();
		}
	}

	public int getStatus()
	{
		Integer value = (Integer)getAttributeValue(statusAttribute);
		return (null != value) ? value : 0;
	}

	public void setStatus(int aValue)
	{

		if (setAttributeValue(statusAttribute, aValue))
		{
			// The timestamp is stored as the decimal text of System.currentTimeMillis() in the
			// string map. It is written only on the branch where setAttributeValue returned true,
			// and before onChange runs.
			if (4 == aValue)
			{
				// remember the time the status was set to deleted
				this.putString("DeletionStatusTimeMillis", String.valueOf(System
								.currentTimeMillis()));
			}
			onChange();
		}
	}

	public boolean getStatusNull()
	{
		return (null == getAttributeValue(statusAttribute));
	}

	/**
	 * Passing false does nothing: because of the short-circuit, setAttributeValue is never called.
	 * Only true clears the attribute. The other *Null setters follow the same rule.
	 */
	public void setStatusNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(statusAttribute, null))
		{
			onChange();
		}
	}

	/**
	 * Read-only here. An empty string may be a stored "" or a null, and getParentSiteIDNull tells
	 * the two apart. getSiteID works the same way.
	 */
	public String getParentSiteID()
	{
		String value = (String)getAttributeValue(parentSiteIDAttribute);
		return (null != value) ? value : "";
	}

	public boolean getParentSiteIDNull()
	{
		return (null == getAttributeValue(parentSiteIDAttribute));
	}

	public String getSiteID()
	{
		String value = (String)getAttributeValue(siteIDAttribute);
		return (null != value) ? value : "";
	}

	public boolean getSiteIDNull()
	{
		return (null == getAttributeValue(siteIDAttribute));
	}

	/**
	 * Returns 0 when unset, which callers cannot tell apart from a stored 0 without
	 * getEntryMaskNull.
	 */
	public int getEntryMask()
	{
		Integer value = (Integer)getAttributeValue(entryMaskAttribute);
		return (null != value) ? value : 0;
	}

	public void setEntryMask(int aValue)
	{

		if (setAttributeValue(entryMaskAttribute, aValue))
		{
			onChange();
		}
	}

	public boolean getEntryMaskNull()
	{
		return (null == getAttributeValue(entryMaskAttribute));
	}

	public void setEntryMaskNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(entryMaskAttribute, null))
		{
			onChange();
		}
	}

	/**
	 * An unset flag counts as not allowed.
	 */
	public boolean isPageCachingAllowed()
	{
		Boolean value = (Boolean)getAttributeValue(pageCachingAllowedFlagAttribute);
		return (null != value) ? value : false;
	}

	public void setPageCachingAllowed(boolean aFlag)
	{

		if (setAttributeValue(pageCachingAllowedFlagAttribute, aFlag))
		{
			onChange();
		}
	}

	/**
	 * A null max age reads as 0. Use getStaticContentMaxAgeNull to tell it apart from an explicit
	 * 0.
	 */
	public int getStaticContentMaxAge()
	{
		Integer value = (Integer)getAttributeValue(staticContentMaxAgeAttribute);
		return (null != value) ? value : 0;
	}

	public void setStaticContentMaxAge(int aValue)
	{

		if (setAttributeValue(staticContentMaxAgeAttribute, aValue))
		{
			onChange();
		}
	}

	public boolean getStaticContentMaxAgeNull()
	{
		return (null == getAttributeValue(staticContentMaxAgeAttribute));
	}

	public void setStaticContentMaxAgeNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(staticContentMaxAgeAttribute, null))
		{
			onChange();
		}
	}

	public String getPageCacheID()
	{
		String value = (String)getAttributeValue(pageCacheIDAttribute);
		return (null != value) ? value : "";
	}

	public void setPageCacheID(String aValue)
	{

		if (setAttributeValue(pageCacheIDAttribute, aValue))
		{
			onChange();
		}
	}

	public boolean getPageCacheIDNull()
	{
		return (null == getAttributeValue(pageCacheIDAttribute));
	}

	public void setPageCacheIDNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(pageCacheIDAttribute, null))
		{
			onChange();
		}
	}

	public String getStaticContentCacheID()
	{
		String value = (String)getAttributeValue(staticContentCacheIDAttribute);
		return (null != value) ? value : "";
	}

	public void setStaticContentCacheID(String aValue)
	{

		if (setAttributeValue(staticContentCacheIDAttribute, aValue))
		{
			onChange();
		}
	}

	public boolean getStaticContentCacheIDNull()
	{
		return (null == getAttributeValue(staticContentCacheIDAttribute));
	}

	public void setStaticContentCacheIDNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(staticContentCacheIDAttribute, null))
		{
			onChange();
		}
	}

	/**
	 * Without a locale this reads the plain string entry "displayName". The overload below reads
	 * the localized entry for the given locale.
	 */
	public String getDisplayName()
	{
		return getString("displayName");
	}

	public String getDisplayName(LocaleInformation aLocale)
	{
		return getLocalizedString("displayName", aLocale);
	}

	public void setDisplayName(String aDisplayName, LocaleInformation aLocale)
	{
		// Unlike the attribute setters, localized string setters call onChange every time, with no
		// check for whether anything changed.
		putLocalizedString("displayName", aDisplayName, aLocale);
		onChange();
	}

	public String getDescription()
	{
		return getString("description");
	}

	public String getDescription(LocaleInformation aLocale)
	{
		return getLocalizedString("description", aLocale);
	}

	public void setDescription(String aDescription, LocaleInformation aLocale)
	{
		putLocalizedString("description", aDescription, aLocale);
		onChange();
	}

	/**
	 * Stored in the string map under "PGIDPipeline", not through an attribute descriptor, so there
	 * is no matching *Null accessor.
	 */
	public String getPGIDPipeline()
	{
		return getString("PGIDPipeline");
	}

	public void setPGIDPipeline(String aPGIDPipeline)
	{
		putString("PGIDPipeline", aPGIDPipeline);
		onChange();
	}

	public String getProfileID()
	{
		String value = (String)getAttributeValue(profileIDAttribute);
		return (null != value) ? value : "";
	}

	public void setProfileID(String aValue)
	{

		if (setAttributeValue(profileIDAttribute, aValue))
		{
			onChange();
		}
	}

	public boolean getProfileIDNull()
	{
		return (null == getAttributeValue(profileIDAttribute));
	}

	public void setProfileIDNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(profileIDAttribute, null))
		{
			onChange();
		}
	}

	public String getServerGroup()
	{
		String value = (String)getAttributeValue(serverGroupAttribute);
		return (null != value) ? value : "";
	}

	public void setServerGroup(String aValue)
	{

		if (setAttributeValue(serverGroupAttribute, aValue))
		{
			onChange();
		}
	}

	public boolean getServerGroupNull()
	{
		return (null == getAttributeValue(serverGroupAttribute));
	}

	public void setServerGroupNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(serverGroupAttribute, null))
		{
			onChange();
		}
	}

	public String getBusinessModel()
	{
		String value = (String)getAttributeValue(businessModelAttribute);
		return (null != value) ? value : "";
	}

	public void setBusinessModel(String aValue)
	{

		if (setAttributeValue(businessModelAttribute, aValue))
		{
			onChange();
		}
	}

	public boolean getBusinessModelNull()
	{
		return (null == getAttributeValue(businessModelAttribute));
	}

	public void setBusinessModelNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(businessModelAttribute, null))
		{
			onChange();
		}
	}

	/**
	 * getDefaultApplication reads this UUID string to find the application.
	 */
	public String getDefaultApplicationID()
	{
		String value = (String)getAttributeValue(defaultApplicationIDAttribute);
		return (null != value) ? value : "";
	}

	public void setDefaultApplicationID(String aValue)
	{
		if (setAttributeValue(defaultApplicationIDAttribute, aValue))
		{
			onChange();
		}
	}

	public boolean getDefaultApplicationIDNull()
	{
		return (null == getAttributeValue(defaultApplicationIDAttribute));
	}

	public void setDefaultApplicationIDNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(defaultApplicationIDAttribute, null))
		{
			onChange();
		}
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.Domain#addRoleAssignment(com.cyrinor.beehive.core.capi.security.Role,
	 *      com.cyrinor.beehive.core.capi.user.UserGroup)
	 */
	public void addRoleAssignment(Role role, UserGroup group)
	{
		// The lookup comes first, so calling this again for the same role and group creates no
		// duplicate assignment.
		DomainPORoleAssignmentPO result = findRoleAssignment(role, group);
		if (null == result)
		{
			DomainPORoleAssignmentPOFactory factory = (DomainPORoleAssignmentPOFactory)getFactory()
							.getEngine().getFactory(DomainPORoleAssignmentPO.class);
			// The creation arguments are the same group ID, group domain ID and role ID that
			// findRoleAssignment puts in its key, with this domain in place of its UUID.
			result = factory.create(group.getID(), group.getDomainID(), role.getID(), this);
		}
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.Domain#removeRoleAssignment(com.cyrinor.beehive.core.capi.security.Role,
	 *      com.cyrinor.beehive.core.capi.user.UserGroup)
	 */
	public void removeRoleAssignment(Role role, UserGroup group)
	{
		// Does nothing when no assignment exists, so removing twice is harmless.
		DomainPORoleAssignmentPO result = findRoleAssignment(role, group);
		if (null != result)
		{
			result.remove();
		}
	}

	/**
	 * Looks up the assignment of the given role to the given user group in this domain.
	 */
	protected DomainPORoleAssignmentPO findRoleAssignment(Role role, UserGroup group)
	{
		// The factory is fetched from the ORM engine on each call; no reference is kept.
		DomainPORoleAssignmentPOFactory factory = (DomainPORoleAssignmentPOFactory)getFactory()
						.getEngine().getFactory(DomainPORoleAssignmentPO.class);
		// Key order is group ID, group's domain ID, role ID, then this domain's UUID. A null role
		// or group fails with a NullPointerException when dereferenced.
		return factory.getObjectByPrimaryKey(new DomainPORoleAssignmentPOKey(group.getID(), group
						.getDomainID(), role.getID(), this.getUUID()));
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.Domain#createAssignablePermissionTypesIdIterator()
	 */
	public Iterator createAssignablePermissionTypesIdIterator()
	{
		// The vector is never filled, so the returned iterator is always empty.
		Vector types = new Vector();

		return Iterators.createIterator(types);
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.Domain#isAssignableRole(com.cyrinor.beehive.core.capi.security.Role)
	 */
	public boolean isAssignableRole(Role role)
	{
		// An empty list of permission types means no restriction: any role is assignable.
		Iterator myTypes = this.createAssignablePermissionTypesIdIterator();
		if(!myTypes.hasNext())
		{
			return true;
		}

		// Otherwise the role's permission type ID must equal one listed type. For example, with
		// types {"A","B"}, a role with type "B" is assignable and one with type "C" is not.
		String roleTypeID = role.getPermissionTypeID();
		while (myTypes.hasNext())
		{
			String nextType = (String)myTypes.next();
			if(nextType.equals(roleTypeID))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Each of the contains, count and iterator helpers below calls this method again, so each one
	 * gets the collection from the base class anew.
	 */
	public Collection<DomainPO> getUnitsPO()
	{
		return this.getRelatedObjects(unitsPORelation);
	}

	public boolean isInUnitsPO(DomainPO anElement)
	{
		return getUnitsPO().contains(anElement);
	}

	public int getUnitsPOCount()
	{
		return getUnitsPO().size();
	}

	public Iterator<DomainPO> createUnitsPOIterator()
	{
		return getUnitsPO().iterator();
	}

	/**
	 * The explicit null check fails with a message before the relation is touched.
	 * removeFromUnitsPO and the sub-site methods do the same.
	 */
	public void addToUnitsPO(DomainPO instance)
	{
		if (null == instance)
		{
			throw new NullPointerException("DomainPO parameter is null.");
		}
		this.addToRelatedObjects(unitsPORelation, instance);
	}

	public void removeFromUnitsPO(DomainPO instance)
	{
		if (null == instance)
		{
			throw new NullPointerException("DomainPO parameter is null.");
		}
		this.removeFromRelatedObjects(unitsPORelation, instance);
	}

	/**
	 * The two Domain*Relations collections are read-only here: there are no add or remove methods
	 * for them.
	 */
	public Collection<RelationPO> getDomain1RelationsPO()
	{
		return this.getRelatedObjects(domain1RelationsPORelation);
	}

	public boolean isInDomain1RelationsPO(RelationPO anElement)
	{
		return getDomain1RelationsPO().contains(anElement);
	}

	public int getDomain1RelationsPOCount()
	{
		return getDomain1RelationsPO().size();
	}

	public Iterator<RelationPO> createDomain1RelationsPOIterator()
	{
		return getDomain1RelationsPO().iterator();
	}

	public Collection<RelationPO> getDomain2RelationsPO()
	{
		return this.getRelatedObjects(domain2RelationsPORelation);
	}

	public boolean isInDomain2RelationsPO(RelationPO anElement)
	{
		return getDomain2RelationsPO().contains(anElement);
	}

	public int getDomain2RelationsPOCount()
	{
		return getDomain2RelationsPO().size();
	}

	public Iterator<RelationPO> createDomain2RelationsPOIterator()
	{
		return getDomain2RelationsPO().iterator();
	}

	public Collection<DomainPO> getSubSitesPO()
	{
		return this.getRelatedObjects(subSitesPORelation);
	}

	public boolean isInSubSitesPO(DomainPO anElement)
	{
		return getSubSitesPO().contains(anElement);
	}

	public int getSubSitesPOCount()
	{
		return getSubSitesPO().size();
	}

	public Iterator<DomainPO> createSubSitesPOIterator()
	{
		return getSubSitesPO().iterator();
	}

	public void addToSubSitesPO(DomainPO instance)
	{
		if (null == instance)
		{
			throw new NullPointerException("DomainPO parameter is null.");
		}
		this.addToRelatedObjects(subSitesPORelation, instance);
	}

	public void removeFromSubSitesPO(DomainPO instance)
	{
		if (null == instance)
		{
			throw new NullPointerException("DomainPO parameter is null.");
		}
		this.removeFromRelatedObjects(subSitesPORelation, instance);
	}

	/**
	 * Single-valued relation. The result is cast, so anything other than a DomainInformationPO
	 * stored there would throw a ClassCastException.
	 */
	public DomainInformationPO getDomainInformationPO()
	{
		return (DomainInformationPO)this.getRelatedObject(domainInformationPORelation);
	}

	public void setDomainInformationPO(DomainInformationPO instance)
	{
		this.setRelatedObject(domainInformationPORelation, instance);
	}

	public DomainPO getSitePO()
	{
		return (DomainPO)this.getRelatedObject(sitePORelation);
	}

	public void setSitePO(DomainPO instance)
	{
		this.setRelatedObject(sitePORelation, instance);
	}

	public DomainPO getParentSitePO()
	{
		return (DomainPO)this.getRelatedObject(parentSitePORelation);
	}

	public void setParentSitePO(DomainPO instance)
	{
		this.setRelatedObject(parentSitePORelation, instance);
	}

	/**
	 * Applications and application-domain relations are also exposed read-only, with no add or
	 * remove methods.
	 */
	public Collection<ApplicationPO> getApplicationsPO()
	{
		return this.getRelatedObjects(applicationsPORelation);
	}

	public boolean isInApplicationsPO(ApplicationPO anElement)
	{
		return getApplicationsPO().contains(anElement);
	}

	public int getApplicationsPOCount()
	{
		return getApplicationsPO().size();
	}

	public Iterator<ApplicationPO> createApplicationsPOIterator()
	{
		return getApplicationsPO().iterator();
	}

	public Collection<ApplicationDomainRelationPO> getApplicationDomainRelationsPO()
	{
		return this.getRelatedObjects(applicationDomainRelationsPORelation);
	}

	public boolean isInApplicationDomainRelationsPO(ApplicationDomainRelationPO anElement)
	{
		return getApplicationDomainRelationsPO().contains(anElement);
	}

	public int getApplicationDomainRelationsPOCount()
	{
		return getApplicationDomainRelationsPO().size();
	}

	public Iterator<ApplicationDomainRelationPO> createApplicationDomainRelationsPOIterator()
	{
		return getApplicationDomainRelationsPO().iterator();
	}

	public Collection<DomainPOAttributeValuePO> getAttributeValuePOs()
	{
		return this.getRelatedObjects(attributeValuePOsRelation);
	}

	public boolean isInAttributeValuePOs(DomainPOAttributeValuePO anElement)
	{
		return getAttributeValuePOs().contains(anElement);
	}

	public int getAttributeValuePOsCount()
	{
		return getAttributeValuePOs().size();
	}

	public Iterator<DomainPOAttributeValuePO> createAttributeValuePOsIterator()
	{
		return getAttributeValuePOs().iterator();
	}

	/**
	 * The cast means any AttributeValue that is not a DomainPOAttributeValuePO throws a
	 * ClassCastException instead of returning false.
	 */
	public boolean isInAttributeValues(AttributeValue anElement)
	{
		return isInAttributeValuePOs((DomainPOAttributeValuePO)anElement);
	}

	public int getAttributeValuesCount()
	{
		return getAttributeValuePOsCount();
	}

	public Iterator<AttributeValue> createAttributeValuesIterator()
	{
		// A raw cast widens the element type from DomainPOAttributeValuePO to AttributeValue
		// without copying.
		return (Iterator)createAttributeValuePOsIterator();
	}

	public Collection<DomainPORoleAssignmentPO> getRoleAssignments()
	{
		return this.getRelatedObjects(roleAssignmentsRelation);
	}

	public boolean isInRoleAssignments(DomainPORoleAssignmentPO anElement)
	{
		return getRoleAssignments().contains(anElement);
	}

	public int getRoleAssignmentsCount()
	{
		return getRoleAssignments().size();
	}

	public Iterator<DomainPORoleAssignmentPO> createRoleAssignmentsIterator()
	{
		return getRoleAssignments().iterator();
	}

	/**
	 * Cache for getDomainName. Only setDomainInformation clears it; setting the relation through
	 * setDomainInformationPO leaves an old name in place.
	 */
	private String cachedDomainName = null;

	/**
	 * @see Domain#getDomainName()
	 */
	public String getDomainName()
	{
		// A null result is not cached as a value, so while no DomainInformation is related, every
		// call looks it up again.
		if (null == cachedDomainName)
		{
			DomainInformation info = getDomainInformation();

			cachedDomainName =  (null == info) ? null : info.getDomainName();
		}
		return cachedDomainName;
	}

	/**
	 * @see Domain#isSystemDomain()
	 */
	public boolean isSystemDomain()
	{
		// Bit test on the type code: any type code with SYSTEM_DOMAIN_BIT set yields true,
		// whatever other bits are set. isSite and isUnit work the same way with their own bits.
		return (DomainConstants.SYSTEM_DOMAIN_BIT & getTypeCode()) != 0;
	}

	/**
	 * @see Domain#isSite()
	 */
	public boolean isSite()
	{
		return (DomainConstants.SITE_BIT & getTypeCode()) != 0;
	}

	/**
	 * @see Domain#isUnit()
	 */
	public boolean isUnit()
	{
		return (DomainConstants.UNIT_BIT & getTypeCode()) != 0;
	}

	/**
	 * @see Domain#isMereUnit()
	 */
	public boolean isMereUnit()
	{
		// True only when the lowest bit is set and the second bit is clear. For example 1 gives
		// true, 3 gives false, and 5 (binary 101) gives true because 5 & 3 equals 1.
		return (3 & getTypeCode()) == 1;
	}

	/**
	 * The Domain-typed wrappers from here on cast their argument to the PO type, so a foreign
	 * implementation throws a ClassCastException.
	 */
	public boolean isInDomain2Relations(Relation anElement)
	{
		return isInDomain2RelationsPO((RelationPO) anElement);
	}

    public int getDomain2RelationsCount()
	{
		return getDomain2RelationsPOCount();
	}

    public Iterator createDomain2RelationsIterator()
	{
		return createDomain2RelationsPOIterator();
	}

    public boolean isInDomain1Relations(Relation anElement)
	{
        return isInDomain1RelationsPO((RelationPO) anElement);
	}

    public int getDomain1RelationsCount()
	{
		return getDomain1RelationsPOCount();
	}

    public Iterator createDomain1RelationsIterator()
	{
		return createDomain1RelationsPOIterator();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.Domain#getDomainInformation()
	 */
	public DomainInformation getDomainInformation()
	{
		return getDomainInformationPO();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.Domain#setDomainInformation(com.cyrinor.beehive.core.capi.domain.DomainInformation)
	 */
	public void setDomainInformation(DomainInformation instance)
	{
		// The cache is cleared before the relation changes, so the next getDomainName reads the
		// new information.
		cachedDomainName = null;
		setDomainInformationPO((DomainInformationPO)instance);
	}

	public boolean isInSubSites(Domain anElement)
	{
		return isInSubSitesPO((DomainPO) anElement);
	}

	public int getSubSitesCount()
	{
		return getSubSitesPOCount();
	}

	public Iterator createSubSitesIterator()
	{
		return createSubSitesPOIterator();
	}

	public void addToSubSites(Domain instance)
	{
		addToSubSitesPO((DomainPO) instance);
	}

	public void removeFromSubSites(Domain instance)
	{
		removeFromSubSitesPO((DomainPO) instance);
	}

	public Domain getParentSite()
	{
		return getParentSitePO();
	}

	public void setParentSite(Domain instance)
	{
		setParentSitePO((DomainPO) instance);
	}

	public boolean isInUnits(Domain anElement)
	{
		return isInUnitsPO((DomainPO) anElement);
	}

	public int getUnitsCount()
	{
		return getUnitsPOCount();
	}

	public Iterator createUnitsIterator()
	{
		return createUnitsPOIterator();
	}

	public void addToUnits(Domain instance)
	{
		addToUnitsPO((DomainPO) instance);
	}

	public void removeFromUnits(Domain instance)
	{
		removeFromUnitsPO((DomainPO) instance);
	}

	public Domain getSite()
	{
		return getSitePO();
	}

	public void setSite(Domain instance)
	{
		setSitePO((DomainPO) instance);
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.Domain#getConfiguration()
	 */
	public com.cyrinor.beehive.configuration.capi.common.Configuration getConfiguration()
	{
		// The configuration comes from the ConfigurationMgr singleton with this domain as the
		// lookup argument; nothing is cached here.
		return ConfigurationMgr.getInstance().getConfiguration(this);
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.Domain#isInApplications(com.cyrinor.beehive.core.capi.domain.Application)
	 */
	public boolean isInApplications(Application anElement)
	{
		return isInApplicationsPO((ApplicationPO) anElement);
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.Domain#getApplicationsCount()
	 */
	public int getApplicationsCount()
	{
		return getApplicationsPOCount();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.Domain#createApplicationsIterator()
	 */
	public Iterator<Application> createApplicationsIterator()
	{
		return (Iterator)createApplicationsPOIterator();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.Domain#getDefaultApplication()
	 */
	public Application getDefaultApplication()
	{
		// A null ID returns null without a lookup. An empty string is not treated as null and is
		// passed on to the lookup.
		if (getDefaultApplicationIDNull())
		{
			return null;
		}
		Application r = NamingMgr.getManager(ApplicationMgr.class).getApplicationByUUID(getDefaultApplicationID());
		if (r != null)
		{
			// The status checked is that of the application's own domain. A default application
			// whose domain is marked STATUS_TOBEDELETED is hidden and null is returned.
			if (r.getDomain().getStatus() != DomainConstants.STATUS_TOBEDELETED)
			{
				return r;
			}
		}
		return null;
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.Domain#setDefaultApplication(com.cyrinor.beehive.core.capi.domain.Application)
	 */
	public void setDefaultApplication(Application defaultApplication)
	{
		// A null argument clears the stored ID. Otherwise the UUID is stored and the application
		// is enabled, even when that UUID was already the stored one.
		if (defaultApplication == null)
		{
			this.setDefaultApplicationIDNull(true);
		}
		else
		{
			this.setDefaultApplicationID(defaultApplication.getUUID());
			defaultApplication.setEnabled(true);
		}
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.Domain#getApplication(java.lang.String)
	 */
	public Application getApplication(String urlIdentifier)
	{
		Application a = null;

		// A null identifier or "-" selects the default application. Any other value is looked up
		// by the alternate key (this domain's UUID, identifier). For example, "shop" queries
		// ("uuid-of-this", "shop").
		if ((null != urlIdentifier) && !urlIdentifier.equals("-"))
		{
			// This factory comes from NamingMgr, not from the ORM engine as in findRoleAssignment.
			ApplicationPOFactory factory = (ApplicationPOFactory) NamingMgr.getInstance().lookupFactory(
							ApplicationPO.class);
			a = factory.getObjectByAlternateKey(new ApplicationPOAlternateKey(getUUID(), urlIdentifier));
		}
		else
		{
			a = getDefaultApplication();
		}

		return a;
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.Domain#getApplicationByID(java.lang.String)
	 */
	public Application getApplicationByID(String id)
	{
		// Uses the same alternate key as getApplication but without the null or "-" fallback, so
		// getApplicationByID("-") searches for "-" literally.
		ApplicationPOFactory factory = (ApplicationPOFactory) NamingMgr.getInstance().lookupFactory(ApplicationPO.class);
		return factory.getObjectByAlternateKey(new ApplicationPOAlternateKey(getUUID(), id));
	}
}
