package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * ProductLinkPOAttributeValuePOFactory is a factory for implementations of class
 * com.cyrinor.beehive.xcs.internal.product.ProductLinkPOAttributeValuePO.
 */
public class ProductLinkPOAttributeValuePOFactory
    extends Factory
{
    //------------------------------------------------------------
    // public static constants
    //------------------------------------------------------------

    /** the name of the factory */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.product.ProductLinkPOAttributeValuePO";

    //------------------------------------------------------------
    // public constructors
    //------------------------------------------------------------

    /**
     * Create a new factory object. No need to call this method explicitly,
     * it is called from the persistence manager once only for each factory.
     *
     * @param aEngine             the ORM engine
     * @param aClassDescription   the class description of the attribute value po
     */
    public ProductLinkPOAttributeValuePOFactory(ORMEngine aEngine,
                                                ClassDescription aClassDescription)
    {
        // ownerRelation is static and shared by every ProductLinkPOAttributeValuePO. This
        // assignment must therefore run before create or any owner lookup uses it, and "owner"
        // must match the relation name in the class description.
        super(aEngine, aClassDescription);
        // this will set the static descriptions of relations
        ProductLinkPOAttributeValuePO.ownerRelation = aClassDescription.getRelationDescription("owner");
    }

    //------------------------------------------------------------
    // public methods
    //------------------------------------------------------------

    /**
     * Creates a new attribute value PO object.
     *
     * @param aName      name of the attribute
     * @param aLocaleID  locale id of the attribute
     * @param aType      type of the attribute
     * @param aOwner     owner of the attribute
     *
     * @return ProductLinkPOAttributeValuePO
     */
    public ProductLinkPOAttributeValuePO create(String aName, String aLocaleID, int aType, ProductLinkPO aOwner)
    {
        // create persistent object
        String ownerID = aOwner.getUUID();
        // The key is built from the owner's UUID, the name and the locale. aOwner must be
        // non-null, and the owner, name and locale together identify one value object.
        ProductLinkPOAttributeValuePOKey key = new ProductLinkPOAttributeValuePOKey(ownerID, aName, aLocaleID);
        // The object is created from the key first and only then gets its type and owner. Code
        // that observes it between these steps sees both unset.
        ProductLinkPOAttributeValuePO instance =
            (ProductLinkPOAttributeValuePO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // initialize required attributes
        instance.setAttributeValue(ProductLinkPOAttributeValuePO.typeAttribute, new Integer(aType));
        // initialize owner
        instance.setRelatedObject(ProductLinkPOAttributeValuePO.ownerRelation, aOwner);
        // Only the type and the owner relation are set here; any further attributes are left to
        // the caller.
        return instance;
    }

    /**
     * Removes a persistent object from the database. The object is
     * identified by its primary key. If the object is not found no
     * operation is performed.
     *
     * @param aKey the primary key of the object to be removed
     */
    public void remove(ProductLinkPOAttributeValuePOKey aKey)
    {
        // get persistent object
        ProductLinkPOAttributeValuePO object = getObjectByPrimaryKey(aKey);
        // getObjectByPrimaryKey yields null for an unknown key instead of throwing, so removing an
        // object that does not exist does nothing.
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Finds a persistent object using the primary key
     * (see {@link com.cyrinor.beehive.core.capi.common.Factory#findByPrimaryKeyObject Factory.findByPrimaryKeyObject}).
     *
     * @param aKey  the primary key used for finding the object
     *
     * @return the persistent object with the given primary key
     *
     * @exception com.cyrinor.beehive.core.capi.common.FinderException
     *            if the find operation fails
     */
    public ProductLinkPOAttributeValuePO findByPrimaryKey(ProductLinkPOAttributeValuePOKey aKey)
        throws FinderException
    {
        // This throws FinderException when nothing matches, unlike getObjectByPrimaryKey, which
        // returns null.
        return (ProductLinkPOAttributeValuePO)super.findByPrimaryKeyObject(aKey);
    }

    /**
     * Returns a persistent object using the primary key
     * (see {@link com.cyrinor.beehive.core.capi.common.Factory#getObjectByPrimaryKeyObject Factory.getObjectByPrimaryKeyObject}).
     *
     * @param aKey  the primary key used for getting the object
     *
     * @return the persistent object with the given primary key, or <CODE>null</CODE>
     */
    public ProductLinkPOAttributeValuePO getObjectByPrimaryKey(ProductLinkPOAttributeValuePOKey aKey)
    {
        // This returns null for an unknown key; remove relies on that to ignore missing objects.
        return (ProductLinkPOAttributeValuePO)super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * Finds a persistent object using the primary key
     * (see {@link com.cyrinor.beehive.core.capi.common.Factory#findByPrimaryKeyObject Factory.findByPrimaryKeyObject}).
     *
     * @param aKey  the primary key used for finding the object
     * @param aMode the mode changing the find behavior
     *
     * @return the persistent object with the given primary key
     *
     * @exception com.cyrinor.beehive.core.capi.common.FinderException
     *            if the find operation fails
     */
    public ProductLinkPOAttributeValuePO findByPrimaryKey(ProductLinkPOAttributeValuePOKey aKey, FindMode aMode)
        throws FinderException
    {
        // The find mode is passed unchanged to the base factory; a miss still raises
        // FinderException.
        return (ProductLinkPOAttributeValuePO)super.findByPrimaryKeyObject(aKey, aMode);
    }

    /**
     * Returns a persistent object using the primary key
     * (see {@link com.cyrinor.beehive.core.capi.common.Factory#getObjectByPrimaryKeyObject Factory.getObjectByPrimaryKeyObject}).
     *
     * @param aKey  the primary key used for getting the object
     * @param aMode the mode changing the find behavior
     *
     * @return the persistent object with the given primary key, or <CODE>null</CODE>
     */
    public ProductLinkPOAttributeValuePO getObjectByPrimaryKey(ProductLinkPOAttributeValuePOKey aKey, FindMode aMode)
    {
        // The find mode is passed unchanged to the base factory; a miss yields null rather than an
        // exception.
        return (ProductLinkPOAttributeValuePO)super.getObjectByPrimaryKeyObject(aKey, aMode);
    }

}
