package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory for CatalogCategoryPORoleAssignmentPO
 *
 * @generated
 */
public class CatalogCategoryPORoleAssignmentPOFactory extends Factory
{
	
	/**
	 * @generated
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPORoleAssignmentPO";
	
	/**
	 * @generated
	 */
	public CatalogCategoryPORoleAssignmentPOFactory(ORMEngine anEngine, ClassDescription cd)
	{
		super(anEngine, cd);

		CatalogCategoryPORoleAssignmentPO.userGroupIDAttribute = cd.getAttributeDescription("userGroupID");

		CatalogCategoryPORoleAssignmentPO.userGroupDomainIDAttribute = cd.getAttributeDescription("userGroupDomainID");

		CatalogCategoryPORoleAssignmentPO.roleIDAttribute = cd.getAttributeDescription("roleID");

		CatalogCategoryPORoleAssignmentPO.domainIDAttribute = cd.getAttributeDescription("domainID");

		CatalogCategoryPORoleAssignmentPO.aO_UUIDAttribute = cd.getAttributeDescription("aO_UUID");

		CatalogCategoryPORoleAssignmentPO.ocaAttribute = cd.getAttributeDescription("oca");

		CatalogCategoryPORoleAssignmentPO.lastModifiedAttribute = cd.getAttributeDescription("lastModified");

		CatalogCategoryPORoleAssignmentPO.authorizationObjectRelation = cd.getRelationDescription("authorizationObject");

	}

	public CatalogCategoryPORoleAssignmentPO create(String userGroupID, String userGroupDomainID, String roleID, CatalogCategoryPO authObj)
	{
		String aoUUID = authObj.getUUID();
		CatalogCategoryPORoleAssignmentPOKey key = new CatalogCategoryPORoleAssignmentPOKey(userGroupID, userGroupDomainID, roleID, aoUUID);
		CatalogCategoryPORoleAssignmentPO ro = (CatalogCategoryPORoleAssignmentPO) getEngine().getPersistenceManager().createObject(key, getClassDescription()); 
		ro.setRelatedObject(CatalogCategoryPORoleAssignmentPO.authorizationObjectRelation, authObj);
		return ro;
	}


	/**
	 * @generated
	 */
	public void remove(CatalogCategoryPORoleAssignmentPOKey aKey)
	{
		CatalogCategoryPORoleAssignmentPO catalogCategoryPORoleAssignmentPO = getObjectByPrimaryKey(aKey);
		if (catalogCategoryPORoleAssignmentPO != null)
			catalogCategoryPORoleAssignmentPO.remove();
	}

	/**
	 * @generated
	 */
	public CatalogCategoryPORoleAssignmentPO findByPrimaryKey(CatalogCategoryPORoleAssignmentPOKey aKey) throws FinderException
	{
		return (CatalogCategoryPORoleAssignmentPO) super.findByPrimaryKeyObject(aKey);
	}

	/**
	 * @generated
	 */
	public CatalogCategoryPORoleAssignmentPO getObjectByPrimaryKey(CatalogCategoryPORoleAssignmentPOKey aKey)
	{
		return (CatalogCategoryPORoleAssignmentPO) super.getObjectByPrimaryKeyObject(aKey);
	}


	/**
	 * @generated
	 */
	public CatalogCategoryPORoleAssignmentPO findByPrimaryKey(CatalogCategoryPORoleAssignmentPOKey aKey, FindMode aFindMode) throws FinderException
	{
		return (CatalogCategoryPORoleAssignmentPO) super.findByPrimaryKeyObject(aKey, aFindMode);
	}

	/**
	 * @generated
	 */
	public CatalogCategoryPORoleAssignmentPO getObjectByPrimaryKey(CatalogCategoryPORoleAssignmentPOKey aKey, FindMode aFindMode)
	{
		return (CatalogCategoryPORoleAssignmentPO) super.getObjectByPrimaryKeyObject(aKey, aFindMode);
	}

}
