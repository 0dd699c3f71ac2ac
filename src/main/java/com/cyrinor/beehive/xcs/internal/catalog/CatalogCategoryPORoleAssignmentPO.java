package com.cyrinor.beehive.xcs.internal.catalog;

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
 * CatalogCategoryPORoleAssignmentPO
 *
 * @generated
 */
public class CatalogCategoryPORoleAssignmentPO extends ORMObject implements RoleAssignment
{
	/**
	 * Attribute description for property userGroupID.
	 * @generated
	 */
	static public AttributeDescription userGroupIDAttribute = null;
	
	/**
	 * Attribute description for property userGroupDomainID.
	 * @generated
	 */
	static public AttributeDescription userGroupDomainIDAttribute = null;

	/**
	 * Attribute description for property roleID.
	 * @generated
	 */
	static public AttributeDescription roleIDAttribute = null;

	/**
	 * Attribute description for property domainID.
	 * @generated
	 */
	static public AttributeDescription domainIDAttribute = null;

	/**
	 * Attribute description for property aO_UUID.
	 * @generated
	 */
	static public AttributeDescription aO_UUIDAttribute = null;

	/**
	 * Attribute description for property lastModified.
	 * @generated
	 */
	static public AttributeDescription lastModifiedAttribute = null;
	
	/**
	 * Attribute description for property oca.
	 * @generated
	 */
	static public AttributeDescription ocaAttribute = null;

	/**
	 * Relation description for relation authorizationObject.
	 * @generated
	 */
	 static public RelationDescription authorizationObjectRelation = null;

	/**
	 * @generated
	 * @param aFactory
	 * @param aKey
	 */
	public CatalogCategoryPORoleAssignmentPO (ORMObjectFactory aFactory, CatalogCategoryPORoleAssignmentPOKey aKey)
	{
		super(aFactory, aKey);
	}



	/**
	 * @see com.cyrinor.beehive.orm.capi.common.ORMObject#getFactoryName()
	 * @generated
	 */
	public String getFactoryName()
	{
		return getClass().getName();	
	}

	/**
	 * @see com.cyrinor.beehive.orm.capi.common.ORMObject#load()
	 * @generated
	 */
	public void load()
	{
		refresh();
	}

	/**
	 * @generated
	 * @see com.cyrinor.beehive.orm.capi.common.ORMObject#onChange()
	 */
	public void onChange()
	{
	}


public Role getRole()
{
		RoleMgr rm = (RoleMgr) NamingMgr.getInstance().lookupManager("RoleMgr");
		return rm.getRole(getRoleID());
}

public UserGroup getUserGroup()
{
		UserGroupMgr ugm = (UserGroupMgr) NamingMgr.getInstance().lookupManager(
				"UserGroupMgr");
		return ugm.getUserGroup(getUserGroupID(), getUserGroupDomainID());
}

public Domain getUserGroupDomain()
{
		DomainMgr dm = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");		
		return dm.getDomainByUUID(getUserGroupDomainID());				
}



	/**
	 * Returns the userGroupID (primary key element of type string).
	 * @generated
	 */
	public String getUserGroupID()
	{
		String uID = (String) getAttributeValue(userGroupIDAttribute);
		return (uID != null) ? uID : ""; //$NON-NLS-1$						
	}

	/**
	 * Returns the userGroupDomainID (primary key element of type String).
	 * @generated
	 */
	public String getUserGroupDomainID()
	{
		String uID = (String) getAttributeValue(userGroupDomainIDAttribute);
		return (uID != null) ? uID : ""; //$NON-NLS-1$						
	}

	/**
	 * Returns the roleID (attribute of type string).
	 * @generated
	 */
	public String getRoleID()
	{
		String rID = (String) getAttributeValue(roleIDAttribute);
		return (rID != null) ? rID : ""; //$NON-NLS-1$						
	}

	/**
	 * Returns the domainID(attribute of type string).
	 * @generated
	 */
	public String getDomainID()
	{
		String borID = (String) getAttributeValue(domainIDAttribute);
		return (borID != null) ? borID : ""; //$NON-NLS-1$						
	}

	/**
	 * Sets the domainID.  
	 * @generated
	 */
	public void setDomainID(String aValue)
	{
		if(setAttributeValue(domainIDAttribute, aValue))
		{
			onChange();			
		}
	}


	/**
	 * Returns true, if the attribute domainID is undefined.
	 * @generated
	 */
	public boolean getDomainIDNull()
	{
		return (getAttributeValue(domainIDAttribute) == null);
	}

	/**
	 * Sets the domainID to undefined.
	 * @generated
	 */
	public void setDomainIDNull(boolean aFlag)
	{
		if(aFlag && setAttributeValue(domainIDAttribute, null))
		{
			onChange();			
		}
	}





	/**
	 * Returns the aO_UUID (primary key element of type String).
	 * @generated
	 */
	public String getAO_UUID()
	{
		String uID = (String) getAttributeValue(aO_UUIDAttribute);
		return (uID != null) ? uID : ""; //$NON-NLS-1$						
	}

	


	/**
	 * Returns the lastModified (attribute of type java.util.Date).
	 * @generated
	 */

	public Date getLastModified()
	{
		return (Date) getAttributeValue(lastModifiedAttribute);		
	}


	/**
	 * Sets the lastModified.  
	 * @generated
	 */
	
	public void setLastModified(Date aValue) {
		if (setAttributeValue(lastModifiedAttribute, aValue))
			onChange();
	}

	/**
	 * Returns true, if the attribute lastModified is undefined.
	 * @generated
	 */

	public boolean getLastModifiedNull() {
		return (getAttributeValue(lastModifiedAttribute)) == null;
	}

	/**
	 * Sets the lastModified to undefined.
	 * @generated
	 */

	public void setLastModifiedNull(boolean aFlag) {
		if (aFlag && setAttributeValue(lastModifiedAttribute, null))
			onChange();
	}

	/**
	 * Returns the OCA (attribute of type int).
	 * @generated
	 */
	public int getOca()
	{
		Integer oca = (Integer) getAttributeValue(ocaAttribute);
		return (oca != null) ? oca.intValue() : 0;
	}

	/**
	 * Does nothing; the OCA cannot be set here.
	 * @generated
	 */
	public void setOca(int aValue)
	{
	}


	/**
	 * Returns true, if the attribute OCA is undefined.
	 * @generated
	 */
	public boolean getOcaNull()
	{
		return (getAttributeValue(ocaAttribute) == null);
	}

	/**
	 * Does nothing; the OCA cannot be set to undefined here.
	 * @generated
	 */
	public void setOcaNull(boolean aFlag)
	{
	}

	




	/**
		Returns the related CatalogCategoryPO object.

	* @generated
	*/
	
	public com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPO getAuthorizationObject()
	{
		return (com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPO) getRelatedObject(authorizationObjectRelation);
	}

}
