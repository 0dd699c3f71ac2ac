/*
 * Creates and looks up typed product–category assignment objects through the ORM base factory. The
 * constructor copies eight attribute descriptions from the class description into public static
 * fields of AbstractTypedProductCategoryAssignmentPO. Both the PO's accessors and the category
 * query here read those fields, so a factory must be constructed before either is used. Each new
 * factory overwrites the statics, so the last one constructed wins. Key lookups cast the base
 * factory's untyped result, and category lookups go straight to the engine's persistence manager.
 */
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

public class AbstractTypedProductCategoryAssignmentPOFactory extends Factory
{
    
    /**
     * Equals the fully qualified name of AbstractTypedProductCategoryAssignmentPO, not of this
     * factory class.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.capi.catalog.AbstractTypedProductCategoryAssignmentPO";
         
    /**
     * Constructor of AbstractTypedProductCategoryAssignmentPOFactory
     * 
     * @param engine
     *            the ORMEngine
     * @param classDescription
     *            the ClassDescription
     * 
     */
    public AbstractTypedProductCategoryAssignmentPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // The base factory is set up first. Each lookup below is by the attribute's name string in
        // the class description, so renaming an attribute there means renaming it here too.
        super(engine, classDescription);
        AbstractTypedProductCategoryAssignmentPO.catalogCategoryIDAttribute = classDescription
                        .getAttributeDescription("catalogCategoryID");
        AbstractTypedProductCategoryAssignmentPO.productIDAttribute = classDescription
                        .getAttributeDescription("productID");
        AbstractTypedProductCategoryAssignmentPO.domainIDAttribute = classDescription
                        .getAttributeDescription("domainID");        
        AbstractTypedProductCategoryAssignmentPO.typeCodeIntegerAttribute = classDescription
                        .getAttributeDescription("typeCodeInteger");       
        AbstractTypedProductCategoryAssignmentPO.assignmentOnlineFlagAttribute = classDescription
                        .getAttributeDescription("assignmentOnlineFlag");        
        AbstractTypedProductCategoryAssignmentPO.positionAttribute = classDescription
                        .getAttributeDescription("position");            
        AbstractTypedProductCategoryAssignmentPO.ocaAttribute = classDescription
                        .getAttributeDescription("oca");
        AbstractTypedProductCategoryAssignmentPO.lastModifiedAttribute = classDescription
                        .getAttributeDescription("lastModified");         
    }
        
    /**
     * @param key
     * @throws FinderException
     */
    public AbstractTypedProductCategoryAssignmentPO findByPrimaryKey(AbstractTypedProductCategoryAssignmentPOKey key) throws FinderException
    {
        // Delegates to the untyped base lookup and casts the result; unlike getObjectByPrimaryKey,
        // this form declares FinderException.
        return (AbstractTypedProductCategoryAssignmentPO)super.findByPrimaryKeyObject(key);
    }

    /**
     * @param key
     */
    public AbstractTypedProductCategoryAssignmentPO getObjectByPrimaryKey(AbstractTypedProductCategoryAssignmentPOKey key)
    {
        return (AbstractTypedProductCategoryAssignmentPO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * @param key
     * @param findMode
     * @throws FinderException
     */
    public AbstractTypedProductCategoryAssignmentPO findByPrimaryKey(AbstractTypedProductCategoryAssignmentPOKey key, FindMode findMode) throws FinderException
    {
        // Same as the one-argument form, with findMode passed through to the base lookup.
        return (AbstractTypedProductCategoryAssignmentPO)super.findByPrimaryKeyObject(key, findMode);
    }

    /**
     * @param key
     * @param findMode
     */
    public AbstractTypedProductCategoryAssignmentPO getObjectByPrimaryKey(AbstractTypedProductCategoryAssignmentPOKey key, FindMode findMode)
    {
        return (AbstractTypedProductCategoryAssignmentPO)super.getObjectByPrimaryKeyObject(key, findMode);
    }

    /**
     * @param catalogCategoryID
     */
    public Enumeration findByCatalogCategoryID(String catalogCategoryID)
    {
        // Wraps the collection in a legacy Enumeration via Collections.enumeration, so it walks
        // exactly the results of getObjectsByCatalogCategoryID.
        return Collections.enumeration(this.getObjectsByCatalogCategoryID(catalogCategoryID));
    }

    /**
     * @param catalogCategoryID
     */
    public ORMObjectCollection getObjectsByCatalogCategoryID(String catalogCategoryID)
    {
        // Asks the persistence manager for objects of this class whose catalogCategoryID attribute
        // equals the given value, using the static description set by the constructor.
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(catalogCategoryID, 
                                                                              AbstractTypedProductCategoryAssignmentPO.catalogCategoryIDAttribute,
                                                                              this.getClassDescription());
    }

    /**
     * @param catalogCategoryID
     * @param cacheMode
     */
    public ORMObjectCollection getObjectsByCatalogCategoryID(String catalogCategoryID, CacheMode cacheMode)
    {
        // Same query, with the caller's cacheMode handed on to the persistence manager.
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(catalogCategoryID, 
                                                                              AbstractTypedProductCategoryAssignmentPO.catalogCategoryIDAttribute,
                                                                              this.getClassDescription(), cacheMode);
    }
}
