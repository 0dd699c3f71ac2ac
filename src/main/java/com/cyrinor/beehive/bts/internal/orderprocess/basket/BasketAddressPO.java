package com.cyrinor.beehive.bts.internal.orderprocess.basket;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.component.address.orm.capi.AddressPO;

import java.util.Collection;
import java.util.Iterator;

/**
 * Container for data of a customer's or a contractual party' address.
 */
public class BasketAddressPO extends AddressPO 
{
    /**
     * Holds the description of the basketID attribute.
     */
    public static AttributeDescription basketIDAttribute = null;

    /**
     * Holds the description of the basket relation.
     */
    public static RelationDescription basketRelation = null;

    /**
     * Holds the description of the attributeValuePOs relation.
     */
    public static RelationDescription attributeValuePOsRelation = null;

    /**
     * Creates a new instance of this persistent object. Should only be called
     * from the factory object associated with this persistent object.
     *
     * @param factory the factory object responsible for creation
     * @param key     the primary key for this persistent object
     */
    public BasketAddressPO(ORMObjectFactory factory, BasketAddressPOKey key)
    {
        // Called only through the ORM factory; the key passed in is the only identity this object
        // has.
        super(factory, key);
    }

    /**
     * Returns the name of the factory associated with this persistent object.
     *
     * @return the name of the factory.
     */
    public String getFactoryName()
    {
        // Yields this class's own name, which equals BasketAddressPOFactory.FACTORY_NAME; renaming
        // the class breaks that match.
        return this.getClass().getName();
    }

    /**
     * Loads the state of this persistent object by refreshing it.
     */
    public void load()
    {
         refresh();
    }

    /**
     * This method is called before persisting this persistent object.
     */
    @Override
    public void onChange() 
    {
        super.onChange();
    }

    /**
     * Returns the basket ID for this basket address.
     *
     *
     * @return      the basket ID for this basket address.
     *
     * @pre         true
     * @post        true
     *
     */
    public String getBasketID()
    {
        // basketIDAttribute stays null until a BasketAddressPOFactory has been constructed, so
        // this getter depends on that factory existing first.
        String ret = (String)getAttributeValue(basketIDAttribute);
        // A missing basket ID is returned as an empty string, so callers never receive null here.
        return ret != null ? ret : "";
    }

    /**
     * Returns the basket for this basket address.
     *
     *
     * @return      the basket for this basket address.
     *
     * @pre         true
     * @post        true
     *
     * @see #setBasket
     *
     */
    public BasketPO getBasket()
    {
        // The cast assumes the basket relation only ever holds a BasketPO; any other related
        // object throws ClassCastException.
        return (BasketPO)getRelatedObject(basketRelation);
    }

    /**
     * Create a relation between this basket address and the given basket.
     *
     *
     * @param       instance the basket used in the relation
     *
     * @pre         true
     * @post        true
     *
     * @see #getBasket
     *
     */
    public void setBasket(BasketPO instance)
    {
        setRelatedObject(basketRelation,  instance);
    }

    /**
     * Returns the attribute values.
     *
     *
     * @return      a (possibly empty) collection of attributevalues
     *
     * @pre         true
     * @post        true
     *
     */
    public Collection<BasketAddressPOAttributeValuePO> getAttributeValuePOs() 
    {
        // basketRelation and this relation description are set by the BasketAddressPOFactory
        // constructor, not by this class.
        return getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * Checks if <code>anElement</code> is an element of the attributevalues of this basket address
     *
     *
     * @param       anElement the objekt that shall be checked
     *
     * @return      <code>true</code> if anElement is in the set of attributevalues (attributeValuePOsRelation)
     *
     * @pre         true
     * @post        true
     *
     */
    public boolean isInAttributeValuePOs(BasketAddressPOAttributeValuePO anElement) 
    {
        return getAttributeValuePOs().contains(anElement);
    }

    /**
    * Returns the size of the collection.
    *
    * @return <code>int</code> value which represents the collection size
    */
    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    /**
     * Creates an iterator for attributevalues.
     *
     *
     * @return      an iterator for attributevalues; note that the iterator may be empty
     *
     * @pre         true
     * @post        true
     *
     */
    public Iterator<BasketAddressPOAttributeValuePO> createAttributeValuePOsIterator() 
    {
        return getAttributeValuePOs().iterator();
    }

    /**
     * Checks if an element is an element of the attribute values.
     * Delegates to {@link #isInAttributeValuePOs}.
     */
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // An AttributeValue that is not a BasketAddressPOAttributeValuePO throws
        // ClassCastException here instead of yielding false; null passes the cast.
        return isInAttributeValuePOs((BasketAddressPOAttributeValuePO) anElement);
    }

    /**
     * Returns the number of attribute values.
     * Delegates to {@link #getAttributeValuePOsCount}.
     */
    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    /**
     * Creates an iterator for attribute values.
     * @see #createAttributeValuePOsIterator
     */
    @Override
    public Iterator<AttributeValue> createAttributeValuesIterator() 
    {
        // The raw cast is needed because Java generics do not treat
        // Iterator<BasketAddressPOAttributeValuePO> as an Iterator<AttributeValue>.
        return (Iterator) createAttributeValuePOsIterator();
    }
}
