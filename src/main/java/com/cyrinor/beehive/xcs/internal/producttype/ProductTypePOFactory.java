package com.cyrinor.beehive.xcs.internal.producttype;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * The factory of the product type persistent object. This factory
 * should never be used directly from the application, that
 * uses the {@link com.cyrinor.beehive.xcs.capi.producttype.ProductTypeMgr Product Type Manager}
 * to work with product types, that then delegates all requests
 * to this factory.
 */
public class ProductTypePOFactory extends Factory
{
    /**
     * The factory name, equal to the class name of the persistent object.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.producttype.ProductTypePO";


    /**
     * The standard constructor. 
     * 
     * @param engine is the current engine used to get for instance the local information.
     * @param classDescription is the appropriate class description derived from the Object/Relational Mapping File (ORM).
     */
    public ProductTypePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);

        // These are static fields of ProductTypePO shared by all instances. Its accessors see null
        // until this constructor has run, and a later factory replaces the values. The strings
        // must match the attribute and relation names of the class description.
        ProductTypePO.nameAttribute               = classDescription.getAttributeDescription("name");
        ProductTypePO.parentProductTypeIDAttribute= classDescription.getAttributeDescription("parentProductTypeID");
        ProductTypePO.defaultFlagAttribute        = classDescription.getAttributeDescription("defaultFlag");
        ProductTypePO.productAttributePOsRelation = classDescription.getRelationDescription("productAttributePOs");
        ProductTypePO.childProductTypePOsRelation = classDescription.getRelationDescription("childProductTypePOs");
        ProductTypePO.parentProductTypePORelation = classDescription.getRelationDescription("parentProductTypePO");
        ProductTypePO.attributeValuePOsRelation   = classDescription.getRelationDescription("attributeValuePOs");
    }


    /**
     * The factory method to create an instance of a product type.
     * 
     * @param UUID the UUID of the product type to be created.
     * @param domainID the domain id to which the new product type is assigned to.
     * @param name the name of the product type to be created.
     * @return an instance of the newly created product type.
     */
    public ProductTypePO create(String UUID, String domainID, String name)
    {
        // The UUID alone forms the primary key, and this method does not check it for uniqueness.
        ProductTypePOKey key = new ProductTypePOKey(UUID);
        ProductTypePO instance = (ProductTypePO)this.getEngine().getPersistenceManager().createObject(key, this.getClassDescription());
        // The fields are set through setAttributeValue directly, so setName's onChange does not
        // fire during creation. domainIDAttribute is declared outside this class.
        instance.setAttributeValue(ProductTypePO.domainIDAttribute, domainID);
        instance.setAttributeValue(ProductTypePO.nameAttribute, name);
        return instance;
    }

    /**
     * The factory method to create an instance of a product type. It
     * creates a new UUID automatically for the new product type.
     *  
     * @param domain the domain to which the new product type is assigned to.
     * @param name the name of the product type to be created.
     * @return an instance of the newly created product type.
     */
    public ProductTypePO create(Domain domain, String name)
    {
        // A fresh UUID string is generated on every call. The domain must not be null, because its
        // UUID is read here.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), name);
    }


    /**
     * @see com.cyrinor.beehive.orm.capi.common.ObjectFactory#remove(ORMObjectKey)
     */
    public void remove(ProductTypePOKey key)
    {
        // Removing a key that matches no object does nothing.
        ProductTypePO object = this.getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }


    /**
     * @see com.cyrinor.beehive.orm.capi.common.ObjectFactory#findByPrimaryKey(ORMObjectKey)
     */
    public ProductTypePO findByPrimaryKey(ProductTypePOKey key) throws FinderException
    {
        return (ProductTypePO)super.findByPrimaryKeyObject(key);
    }


    /**
     * @see com.cyrinor.beehive.orm.capi.common.ObjectFactory#getObjectByPrimaryKey(ORMObjectKey)
     */
    public ProductTypePO getObjectByPrimaryKey(ProductTypePOKey key)
    {
        return (ProductTypePO)super.getObjectByPrimaryKeyObject(key);
    }


    /**
     * @see com.cyrinor.beehive.orm.capi.common.ObjectFactory#findByPrimaryKey(ORMObjectKey, FindMode)
     */
    public ProductTypePO findByPrimaryKey(ProductTypePOKey key, FindMode mode) throws FinderException
    {
        return (ProductTypePO)super.findByPrimaryKeyObject(key, mode);
    }


    /**
     * @see com.cyrinor.beehive.orm.capi.common.ObjectFactory#getObjectByPrimaryKey(ORMObjectKey, FindMode)
     */
    public ProductTypePO getObjectByPrimaryKey(ProductTypePOKey key, FindMode mode)
    {
        return (ProductTypePO)super.getObjectByPrimaryKeyObject(key, mode);
    }


    /**
     * This method queries a single instance of {@link ProductTypePO}
     * using the given alternate key <CODE>key</CODE>. This method returns
     * the object if found, otherwise null.
     * 
     * @param key The alternate key to query the search result.
     * @return the found  product type persistent object instance instance.
     */
    public ProductTypePO getObjectByAlternateKey(ProductTypePOAlternateKey key)
    {
        // A miss yields null instead of an exception, unlike findByPrimaryKey, which declares
        // FinderException.
        return (ProductTypePO)super.getObjectByAlternateKeyObject(key);
    }


    /**
     * This method queries a single instance of {@link ProductTypePO}
     * using the given alternate key <CODE>key</CODE>. This method returns
     * the object if found, otherwise null.
     * 
     * @param key the alternate key to query the search result.
     * @param mode the find mode used to access the objects from the database.
     * @return the found product type persistent object instance.
     */
    public ProductTypePO getObjectByAlternateKey(ProductTypePOAlternateKey key, FindMode mode)
    {
        return (ProductTypePO)super.getObjectByAlternateKeyObject(key, mode);
    }


    /**
     * This method is the standard query method to retrieve a set of
     * product type instance objects handled by this factory, where
     * the domain ID attribute value is equal to <CODE>value</CODE>. The objects
     * are encapsulated into an {@link Enumeration}. The given attribute values
     * are not checked or validated at all but are directly passed to
     * the underlying persistence manager.
     * 
     * @param value the domain id to select the enumeration of instance.
     * @return an enumeration of instance objects that fullfill the above defined constraints
     */
    public Enumeration findByDomainID(String value)
    {
        // This wraps the same query result as getObjectsByDomainID in an Enumeration.
        return Collections.enumeration(this.getObjectsByDomainID(value));
    }


    /**
     * This method is the standard query method to retrieve a set of
     * product type instance objects handled by this factory, where
     * the domain ID attribute value is equal to <CODE>value</CODE>. The objects
     * are encapsulated into an {@link ORMObjectCollection}. The given
     * attribute values are not checked or validated at all but are
     * directly passed to the underlying persistence manager.
     * 
     * @param value the domain id to select the collection of instance.
     * @return a collection of instance objects that fullfill the above defined constraints.
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // The value is not checked, so a null or empty domain ID goes straight to the persistence
        // manager.
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(value, ProductTypePO.domainIDAttribute, this.getClassDescription());
    }


    /**
     * This method is the standard query method to retrieve a set of
     * product type instance objects handled by this factory, where
     * the domain ID attribute value is equal to <CODE>value</CODE>. The objects
     * are encapsulated into an {@link ORMObjectCollection}. The given
     * attribute values are not checked or validated at all but are
     * directly passed to the underlying persistence manager.
     * 
     * @param value the domain id to select the collection of instance.
     * @param cacheMode The cache mode use for this search request.
     * @return a collection of instance objects that fullfill the above defined constraints.
     * 
     * @see CacheMode
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        // This is the same query, with the caller choosing how the cache is used.
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(value, ProductTypePO.domainIDAttribute, this.getClassDescription(), cacheMode);
    }

}
