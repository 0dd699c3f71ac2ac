package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory for CategoryAssignmentInfoPO
 *
 * @generated
 */
public class CategoryAssignmentInfoPOFactory extends Factory
{
	
	/**
	 * @generated
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.catalog.CategoryAssignmentInfoPO";
	
	/**
	 * @generated
	 */
	public CategoryAssignmentInfoPOFactory(ORMEngine anEngine, ClassDescription cd)
	{
		super(anEngine, cd);

		CategoryAssignmentInfoPO.catalogCategoryIDAttribute = cd.getAttributeDescription("catalogCategoryID");

		CategoryAssignmentInfoPO.itemCountAttribute = cd.getAttributeDescription("itemCount");

		CategoryAssignmentInfoPO.maxPositionAttribute = cd.getAttributeDescription("maxPosition");

		CategoryAssignmentInfoPO.minPositionAttribute = cd.getAttributeDescription("minPosition");
	}

	public CategoryAssignmentInfoPO create(String catalogCategoryID)
	{
		CategoryAssignmentInfoPOKey key = new CategoryAssignmentInfoPOKey(catalogCategoryID);
		return (CategoryAssignmentInfoPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
	}


	/**
	 * @generated
	 */
	public void remove(CategoryAssignmentInfoPOKey aKey)
	{
		CategoryAssignmentInfoPO categoryAssignmentInfoPO = getObjectByPrimaryKey(aKey);
		if (categoryAssignmentInfoPO != null)
			categoryAssignmentInfoPO.remove();
	}

	/**
	 * @generated
	 */
	public CategoryAssignmentInfoPO findByPrimaryKey(CategoryAssignmentInfoPOKey aKey) throws FinderException
	{
		return (CategoryAssignmentInfoPO) super.findByPrimaryKeyObject(aKey);
	}

	/**
	 * @generated
	 */
	public CategoryAssignmentInfoPO getObjectByPrimaryKey(CategoryAssignmentInfoPOKey aKey)
	{
		return (CategoryAssignmentInfoPO) super.getObjectByPrimaryKeyObject(aKey);
	}


	/**
	 * @generated
	 */
	public CategoryAssignmentInfoPO findByPrimaryKey(CategoryAssignmentInfoPOKey aKey, FindMode aFindMode) throws FinderException
	{
		return (CategoryAssignmentInfoPO) super.findByPrimaryKeyObject(aKey, aFindMode);
	}

	/**
	 * @generated
	 */
	public CategoryAssignmentInfoPO getObjectByPrimaryKey(CategoryAssignmentInfoPOKey aKey, FindMode aFindMode)
	{
		return (CategoryAssignmentInfoPO) super.getObjectByPrimaryKeyObject(aKey, aFindMode);
	}

}
