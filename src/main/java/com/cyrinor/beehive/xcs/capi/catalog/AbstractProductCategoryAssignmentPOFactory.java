package com.cyrinor.beehive.xcs.capi.catalog;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 *  A factory implementation for the <code>AbstractProductCategoryAssignmentPO</code>.<br>
 */
public class AbstractProductCategoryAssignmentPOFactory extends Factory
{
	/**
	 * factory name
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.capi.catalog.AbstractProductCategoryAssignmentPO";


	/**
	 * AbstractProductCategoryAssignmentPOFactory constructor
	 * @param aEngine The ORMEngine to work with
	 * @param classDescription The class description for the factory
	 */
	public AbstractProductCategoryAssignmentPOFactory(ORMEngine aEngine, ClassDescription classDescription)
	{
		// Fills the static descriptions of AbstractProductCategoryAssignmentPO. Until a factory is
		// constructed they are null. Since they are static, every later factory overwrites them
		// for all instances, and the last one constructed wins.
		super(aEngine, classDescription);
		// initialize the cached attribute descriptions
		AbstractProductCategoryAssignmentPO.catalogCategoryIDAttribute = classDescription.getAttributeDescription("catalogCategoryID");
		// Each name must match an attribute name in the class description passed in.
		AbstractProductCategoryAssignmentPO.productIDAttribute = classDescription.getAttributeDescription("productID");
		AbstractProductCategoryAssignmentPO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
		AbstractProductCategoryAssignmentPO.assignmentOnlineFlagAttribute = classDescription.getAttributeDescription("assignmentOnlineFlag");
		AbstractProductCategoryAssignmentPO.positionAttribute = classDescription.getAttributeDescription("position");
		AbstractProductCategoryAssignmentPO.ocaAttribute = classDescription.getAttributeDescription("oca");
		AbstractProductCategoryAssignmentPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
		// initialize the cached relation descriptions
		AbstractProductCategoryAssignmentPO.productPORelation = classDescription.getRelationDescription("productPO");
	}


    /**
     * Find database object by the primary key
     *
     * @param aPK               the primary key
     * @return AbstractProductCategoryAssignmentPO
     * @exception FinderException when object can not be found
     */
    public AbstractProductCategoryAssignmentPO findByPrimaryKey(AbstractProductCategoryAssignmentPOKey aPK) throws FinderException
    {
        // Narrows the generic finder result to the assignment type.
        return (AbstractProductCategoryAssignmentPO)super.findByPrimaryKeyObject(aPK);
    }


    /**
     * Get database object by the primary key
     *
     * @param aPK               the primary key
     * @return AbstractProductCategoryAssignmentPO
     */
    public AbstractProductCategoryAssignmentPO getObjectByPrimaryKey(AbstractProductCategoryAssignmentPOKey aPK)
    {
        // Same lookup as findByPrimaryKey, through getObjectByPrimaryKeyObject, and declares no
        // FinderException.
        return (AbstractProductCategoryAssignmentPO)super.getObjectByPrimaryKeyObject(aPK);
    }


    /**
     * Find database object by the primary key
     *
     * @param aPK               the primary key
     * @param findMode			the find mode
     * @return AbstractProductCategoryAssignmentPO
     * @exception FinderException when object can not be found
     */
    public AbstractProductCategoryAssignmentPO findByPrimaryKey(AbstractProductCategoryAssignmentPOKey aPK, FindMode findMode) throws FinderException
    {
        // Same as findByPrimaryKey(aPK), with the caller's find mode passed through.
        return (AbstractProductCategoryAssignmentPO)super.findByPrimaryKeyObject(aPK, findMode);
    }


    /**
     * Get database object by the primary key
     *
     * @param aPK               the primary key
     * @param findMode			the find mode
     * @return AbstractProductCategoryAssignmentPO
     */
    public AbstractProductCategoryAssignmentPO getObjectByPrimaryKey(AbstractProductCategoryAssignmentPOKey aPK, FindMode findMode)
    {
        return (AbstractProductCategoryAssignmentPO)super.getObjectByPrimaryKeyObject(aPK, findMode);
    }


    /**
     * Find database objects by the catalogCategoryID attribute
     *
     * @param aCatalogCategoryID The attribute to search for
     * @return Enumeration
     */
    public Enumeration findByCatalogCategoryID(String aCatalogCategoryID)
    {
        // Wraps the collection from getObjectsByCatalogCategoryID in a raw Enumeration for callers
        // that need one.
        return Collections.enumeration(getObjectsByCatalogCategoryID(aCatalogCategoryID));
    }


    /**
     * Find database objects by the catalogCategoryID attribute
     *
     * @param aCatalogCategoryID The attribute to search for
     * @return ORMObjectCollection
     */
    public ORMObjectCollection getObjectsByCatalogCategoryID(String aCatalogCategoryID)
    {
        // Matches the catalogCategoryID attribute by value and uses the persistence manager's
        // default cache mode.
        return getEngine().getPersistenceManager().getObjectsByAttribute(aCatalogCategoryID, AbstractProductCategoryAssignmentPO.catalogCategoryIDAttribute, getClassDescription());
    }


    /**
     * Find database objects by the catalogCategoryID attribute
     *
     * @param aCatalogCategoryID The attribute to search for
     * @param cacheMode returns an <code>ORMObjectCollection</code> with given cache mode
     * @return ORMObjectCollection
     */
    public ORMObjectCollection getObjectsByCatalogCategoryID(String aCatalogCategoryID, CacheMode cacheMode)
    {
        // Same query, with the caller's cache mode passed through.
        return getEngine().getPersistenceManager()
                .getObjectsByAttribute(aCatalogCategoryID, AbstractProductCategoryAssignmentPO.catalogCategoryIDAttribute, getClassDescription(), cacheMode);
    }
}
