package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * ProductLinkPositionPOFactory is a factory for implementations of class
 * com.cyrinor.beehive.xcs.internal.product.ProductLinkPositionPO.
 */
public class ProductLinkPositionPOFactory
    extends Factory
{
    //------------------------------------------------------------
    // public static constants
    //------------------------------------------------------------

    /** the name of the factory */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.product.ProductLinkPositionPO";

    //------------------------------------------------------------
    // public constructors
    //------------------------------------------------------------

    /**
     * Create a new factory object. No need to call this method explicitly,
     * it is called from the persistence manager once only for each factory.
     *
     * @param aEngine             the ORM engine
     * @param aClassDescription   the class description of the product link position PO
     */
    public ProductLinkPositionPOFactory(ORMEngine aEngine,
                                        ClassDescription aClassDescription)
    {
        // This fills the static descriptions that every ProductLinkPositionPO accessor reads;
        // until this constructor has run they are null. The quoted names must match the class
        // description.
        super(aEngine, aClassDescription);
        // this will set the static descriptions of attributes
        ProductLinkPositionPO.linkIDAttribute = aClassDescription.getAttributeDescription("linkID");
        ProductLinkPositionPO.domainIDAttribute = aClassDescription.getAttributeDescription("domainID");
        ProductLinkPositionPO.positionAttribute = aClassDescription.getAttributeDescription("position");
        ProductLinkPositionPO.ocaAttribute = aClassDescription.getAttributeDescription("oca");
    }

    //------------------------------------------------------------
    // public methods
    //------------------------------------------------------------

    /**
     * Creates a new product link position PO.
     *
     * @param aLinkID     the UUID of the product link
     * @param aDomainID   the ID of the domain the position belongs to
     *
     * @return the new product link position PO
     */
    public ProductLinkPositionPO create(String aLinkID, String aDomainID)
    {
        // create persistent object
        ProductLinkPositionPOKey key = new ProductLinkPositionPOKey(aLinkID, aDomainID);
        // Only the key fields linkID and domainID are set. position stays null, so getPositionNull
        // returns true until setPosition is called. Because of the key, each link has at most one
        // position per domain.
        ProductLinkPositionPO instance =
            (ProductLinkPositionPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());

        return instance;
    }

    /**
     * Removes a persistent object from the database. The object is
     * identified by its primary key. If the object is not found no
     * operation is performed.
     *
     * @param aKey the primary key of the object to be removed
     */
    public void remove(ProductLinkPositionPOKey aKey)
    {
        // get persistent object
        ProductLinkPositionPO object = getObjectByPrimaryKey(aKey);
        // getObjectByPrimaryKey yields null for an unknown key, so removing a missing position
        // does nothing.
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
    public ProductLinkPositionPO findByPrimaryKey(ProductLinkPositionPOKey aKey)
        throws FinderException
    {
        // This throws FinderException when nothing matches, unlike getObjectByPrimaryKey, which
        // returns null.
        return (ProductLinkPositionPO)super.findByPrimaryKeyObject(aKey);
    }

    /**
     * Returns a persistent object using the primary key
     * (see {@link com.cyrinor.beehive.core.capi.common.Factory#getObjectByPrimaryKeyObject Factory.getObjectByPrimaryKeyObject}).
     *
     * @param aKey  the primary key used for getting the object
     *
     * @return the persistent object with the given primary key, or <CODE>null</CODE>
     */
    public ProductLinkPositionPO getObjectByPrimaryKey(ProductLinkPositionPOKey aKey)
    {
        // This returns null for an unknown key; remove and ProductLinkViewImpl's position fallback
        // rely on that.
        return (ProductLinkPositionPO)super.getObjectByPrimaryKeyObject(aKey);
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
    public ProductLinkPositionPO findByPrimaryKey(ProductLinkPositionPOKey aKey, FindMode aMode)
        throws FinderException
    {
        // The find mode is passed unchanged to the base factory; a miss still raises
        // FinderException.
        return (ProductLinkPositionPO)super.findByPrimaryKeyObject(aKey, aMode);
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
    public ProductLinkPositionPO getObjectByPrimaryKey(ProductLinkPositionPOKey aKey, FindMode aMode)
    {
        // The find mode is passed unchanged to the base factory; a miss yields null.
        return (ProductLinkPositionPO)super.getObjectByPrimaryKeyObject(aKey, aMode);
    }
}
