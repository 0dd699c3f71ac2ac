package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

/**
 * ProductLinkPositionPO is a persistency PO.
 */
public class ProductLinkPositionPO extends ORMObject
{
    //------------------------------------------------------------
    // public static attributes
    //------------------------------------------------------------

    /** the attribute description for linkID */
    public static AttributeDescription linkIDAttribute = null;

    /** the attribute description for domainID */
    public static AttributeDescription domainIDAttribute = null;

    /** the attribute description for position */
    public static AttributeDescription positionAttribute = null;

    /** the attribute description for oca */
    public static AttributeDescription ocaAttribute = null;


    //------------------------------------------------------------
    // constructors
    //------------------------------------------------------------

    /**
     * Creation of persistent object.
     * This constructor should only be called by its factory
     *
     * @param aFactory  the object factory
     * @param aKey      the primary key of the object
     */
    public ProductLinkPositionPO(ORMObjectFactory aFactory, ProductLinkPositionPOKey aKey)
    {
        // Only the factory should call this. The static descriptions read by every accessor are
        // set in ProductLinkPositionPOFactory's constructor, not here.
        super(aFactory, aKey);
    }

    //------------------------------------------------------------
    // public methods
    //------------------------------------------------------------

    /**
     * Returns the name of the factory that manages this object.
     *
     * @return the factory name
     */
    public String getFactoryName()
    {
        // This yields the runtime class name, which for this class equals
        // ProductLinkPositionPOFactory.FACTORY_NAME. A subclass would report its own name instead.
        return this.getClass().getName();
    }

    /**
     * Loads the attributes of this object.
     */
    public void load()
    {
        // Loading re-reads the attributes through refresh.
        refresh();
    }

    /**
     * This method will be called after changes are performed on the object.
     */
    public void onChange()
    {
        // Override this method in subclasses if you want to perform some operation after changes
        // on the object (e.g. create audit log, touch permanently cached objects...).
    }

    //------------------------------------------------------------
    // Attribute methods for linkID
    //------------------------------------------------------------

    /**
     * Accessor for attribute linkID.
     *
     * @return the attribute value
     */
    public String getLinkID()
    {
        String value = (String)getAttributeValue(linkIDAttribute);
        // A missing linkID reads as an empty string, never as null.
        return (value != null) ? value : "";
    }

    //------------------------------------------------------------
    // Attribute methods for domainID
    //------------------------------------------------------------

    /**
     * Accessor for attribute domainID.
     *
     * @return the attribute value
     */
    public String getDomainID()
    {
        String value = (String)getAttributeValue(domainIDAttribute);
        // A missing domainID reads as an empty string, never as null.
        return (value != null) ? value : "";
    }

    //------------------------------------------------------------
    // Attribute methods for position
    //------------------------------------------------------------

    /**
     * Accessor for attribute position.
     *
     * @return the attribute value
     */
    public double getPosition()
    {
        Double value = (Double)getAttributeValue(positionAttribute);
        // A null position reads as 0, the same as a stored 0; getPositionNull tells the two apart.
        return (value != null) ? value.doubleValue() : 0;
    }

    /**
     * Mutator for attribute position.
     *
     * @param aValue the new attribute value
     */
    public void setPosition(double aValue)
    {
        // onChange runs only when setAttributeValue returns true.
        if (setAttributeValue(positionAttribute, new Double(aValue)))
        {
            onChange();
        }
    }

    /**
     * Returns <code><em>true</em></code> if the value of the position attribute this object
     * is <code><em>null</em></code>.
     *
     * @return <code><em>true</em></code> if position is null
     */
    public boolean getPositionNull()
    {
        return getAttributeValue(positionAttribute) == null;
    }

    /**
     * Sets the value of attribute position this object to <code>null</code>. If the value set,
     * using the mutator methods, is <code>null</code> then the values of the member variables
     * or the value of the underlying object have to be undefined. The <code>null</code> value
     * will not be stored persistent. After storing the object into the database all members
     * will be set to their initial values.
     *
     * @param aFlag should always be <code><em>true</em></code>
     */
    public void setPositionNull(boolean aFlag)
    {
        // Only a true aFlag clears the value; false leaves it. onChange follows only when
        // setAttributeValue returns true.
        if (aFlag && setAttributeValue(positionAttribute,null))
        {
            onChange();
        }
    }

    //------------------------------------------------------------
    // Attribute methods for oca
    //------------------------------------------------------------

    /**
     * Accessor for attribute oca.
     *
     * @return the attribute value
     */
    public int getOca()
    {
        Integer value = (Integer)getAttributeValue(ocaAttribute);
        // A null oca reads as 0. setOca and setOcaNull do nothing, so this class only ever reads
        // oca.
        return (value != null) ? value.intValue() : 0;
    }

    /**
     * Mutator for attribute oca.
     *
     * @param aValue the new attribute value
     */
    public void setOca(int aValue)
    {
        // oca is not modified in this context
    }

    /**
     * Returns <code><em>true</em></code> if the value of the oca attribute this object
     * is <code><em>null</em></code>.
     *
     * @return <code><em>true</em></code> if oca is null
     */
    public boolean getOcaNull()
    {
        return getAttributeValue(ocaAttribute) == null;
    }

    /**
     * Would set the value of attribute oca this object to <code>null</code>; does nothing,
     * since oca is not modified in this context.
     *
     * @param aFlag should always be <code><em>true</em></code>
     */
    public void setOcaNull(boolean aFlag)
    {
        // oca is not modified in this context
    }


}
