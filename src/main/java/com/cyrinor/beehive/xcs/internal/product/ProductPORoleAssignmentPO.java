package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleAssignment;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Date;

/**
 * The persistent implementation of RoleAssignment.
 */
public class ProductPORoleAssignmentPO extends ORMObject implements RoleAssignment
{
	/**
	 * Cache for the attribute userGroupIDAttribute.
	 */
	public static AttributeDescription userGroupIDAttribute = null;

	/**
	 * Cache for the attribute userGroupDomainIDAttribute.
	 */
	public static AttributeDescription userGroupDomainIDAttribute = null;

	/**
	 * Cache for the attribute roleIDAttribute.
	 */
	public static AttributeDescription roleIDAttribute = null;

	/**
	 * Cache for the attribute domainIDAttribute.
	 */
	public static AttributeDescription domainIDAttribute = null;

	/**
	 * Cache for the attribute aO_UUIDAttribute.
	 */
	public static AttributeDescription aO_UUIDAttribute = null;

	/**
	 * Cache for the attribute lastModifiedAttribute.
	 */
	public static AttributeDescription lastModifiedAttribute = null;

	/**
	 * Cache for the attribute ocaAttribute.
	 */
	public static AttributeDescription ocaAttribute = null;

	/**
	 * Cache for the authorizationObjectRelation object relation.
	 */
	public static RelationDescription authorizationObjectRelation = null;

	/**
	 * Constructor
	 * @param factory ORMObjectFactory
	 * @param id ProductPORoleAssignmentPOKey
	 */
	public ProductPORoleAssignmentPO(ORMObjectFactory factory, ProductPORoleAssignmentPOKey id)
	{
		super(factory, id);
	}

	/**
	 * Returns the name of the factory that creates this PersistentObject.
	 * @return String
	 */
	public String getFactoryName()
	{
		// The factory name is this class's own name, which equals FACTORY_NAME in
		// ProductPORoleAssignmentPOFactory.
		return this.getClass().getName();
	}

	/**
	 * Loads the object state by refreshing it.
	 */
	public void load()
	{
		// Loading is a plain refresh; there is no separate load path.
		refresh();
	}

	/**
	 * This empty method can be used as hook for pre change processing.
	 */
	public void onChange()
	{
		// empty method
	}

	/**
	 * Get the Role.
	 * @return Role
	 */
	public Role getRole()
	{
		// An unset role ID is passed on as an empty string, because getRoleID never returns null.
		RoleMgr roleMgr = (RoleMgr) NamingMgr.getInstance().lookupManager("RoleMgr");
		return roleMgr.getRole(this.getRoleID());
	}

	/**
	 * Get the UserGroup.
	 * @return UserGroup
	 */
	public UserGroup getUserGroup()
	{
		UserGroupMgr usergroupMgr = (UserGroupMgr) NamingMgr.getInstance().lookupManager("UserGroupMgr");
		// The user group is resolved by its ID together with its domain ID. getUserGroupDomain
		// resolves the domain ID on its own.
		return usergroupMgr.getUserGroup(this.getUserGroupID(), this.getUserGroupDomainID());
	}

	/**
	 * Get the Domain.
	 * @return Domain
	 */
	public Domain getUserGroupDomain()
	{
		DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
		return domainMgr.getDomainByUUID(this.getUserGroupDomainID());
	}

	/**
	 * Getter for the attribute userGroupID.
	 * @return String
	 */
	public String getUserGroupID()
	{
		String value = (String) getAttributeValue(userGroupIDAttribute);
		// Null is mapped to an empty string, so this getter cannot tell an unset value from an
		// empty one.
		return (value != null) ? value : "";
	}

	/**
	 * Getter for the attribute userGroupDomainID.
	 * @return String
	 */
	public String getUserGroupDomainID()
	{
		String value = (String) getAttributeValue(userGroupDomainIDAttribute);
		return (value != null) ? value : "";
	}

	/**
	 * Getter for the attribute roleID.
	 * @return String
	 */
	public String getRoleID()
	{
		String value = (String) getAttributeValue(roleIDAttribute);
		return (value != null) ? value : "";
	}

	/**
	 * Getter for the attribute domainID.
	 * @return String
	 */
	public String getDomainID()
	{
		String value = (String) getAttributeValue(domainIDAttribute);
		// Returns an empty string when domainID is unset, for example when partitioning was off at
		// creation. Use getDomainIDNull to detect that case.
		return (value != null) ? value : "";
	}

	/**
	 * Setter for the attribute domainID.
	 * @param aValue String
	 */
	public void setDomainID(String aValue)
	{
		// onChange runs only when setAttributeValue returns true.
		if (setAttributeValue(domainIDAttribute, aValue))
		{
			onChange();
		}
	}

	/**
	 * Determine if domainID has a null value.
	 * @return boolean
	 */
	public boolean getDomainIDNull()
	{
		return getAttributeValue(domainIDAttribute) == null;
	}

	/**
	 * Set a null value for the attribute domainID.
	 * @param aFlag boolean
	 */
	public void setDomainIDNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(domainIDAttribute, null))
		{
			onChange();
		}
	}

	/**
	 * Getter for the attribute aO_UUID.
	 * @return String
	 */
	public String getAO_UUID()
	{
		String value = (String) getAttributeValue(aO_UUIDAttribute);
		return (value != null) ? value : "";
	}

	/**
	 * Getter for the attribute lastModified.
	 * @return Date
	 */
	public Date getLastModified()
	{
		return (Date) getAttributeValue(lastModifiedAttribute);
	}

	/**
	 * Setter for the attribute lastModified.
	 * @param aValue Date
	 */
	public void setLastModified(Date aValue)
	{
		if (setAttributeValue(lastModifiedAttribute, aValue))
		{
			onChange();
		}
	}

	/**
	 * Determine if lastModified has a null value.
	 * @return boolean
	 */
	public boolean getLastModifiedNull()
	{
		return getAttributeValue(lastModifiedAttribute) == null;
	}

	/**
	 * Set a null value for the attribute lastModified.
	 * @param aFlag boolean
	 */
	public void setLastModifiedNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(lastModifiedAttribute, null))
		{
			onChange();
		}
	}

	/**
	 * Getter for the attribute oca.
	 * @return int
	 */
	public int getOca()
	{
		Integer value = (Integer) getAttributeValue(ocaAttribute);
		// An unset oca reads as 0, never as null.
		return (value != null) ? value.intValue() : 0;
	}

	/**
	 * Setter for the attribute oca.  Not used by the ORM, but must be implemented.
	 * @param aValue new property value
	 */
	public void setOca(int aValue)
	{
		// field is handled by the ORM don't set it directly
	}

	/**
	 * Determine if oca has a null value.
	 * @return boolean
	 */
	public boolean getOcaNull()
	{
		return getAttributeValue(ocaAttribute) == null;
	}

	/**
	 * Set a null value for the attribute oca. Not used by the ORM, but must be implemented.
	 * @param aFlag boolean
	 */
	public void setOcaNull(boolean aFlag)
	{
		// field is handled by the ORM don't set it directly
	}

	/**
	 * Getter for the relationship authorizationObject.
	 * @return ProductPO
	 */
	public ProductPO getAuthorizationObject()
	{
		// The product comes from the relation, not from aO_UUID. The factory fills both from the
		// same ProductPO.
		return (ProductPO) getRelatedObject(authorizationObjectRelation);
	}
}
