package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.Relation;
import com.cyrinor.beehive.core.capi.domain.RelationDefinition;
import com.cyrinor.beehive.core.capi.domain.RelationDefinitionInformation;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * This class represents a business object of type 'RelationDefinitionPO'.
 *
 */
public class RelationDefinitionPO extends ORMObject implements RelationDefinition
{
    /**
     * description of the 'name' attribute of business object type 'RelationDefinitionPO'
     */
    public static AttributeDescription nameAttribute = null;
    /**
     * description of the 'cardinalities' attribute of business object type 'RelationDefinitionPO'
     */
    public static AttributeDescription cardinalitiesAttribute = null;
    /**
     * description of the 'lastModified' attribute of business object type 'RelationDefinitionPO'
     */
    public static AttributeDescription lastModifiedAttribute = null;
    /**
     * description of the 'oca' attribute of business object type 'RelationDefinitionPO'
     */
    public static AttributeDescription ocaAttribute = null;

    /**
     * description of the 'relationDefinitionInformationPO' relation of business object type 'RelationDefinitionPO'
     */
    public static RelationDescription relationDefinitionInformationPORelation = null;
    /**
     * description of the 'relationsPO' relation of business object type 'RelationDefinitionPO'
     */
    public static RelationDescription relationsPORelation = null;

    /**
     * Creates a new instance of this object.
     * @param factory the factory managing this object.
     * @param key the primary key for the new object.
     */
    public RelationDefinitionPO(ORMObjectFactory factory, RelationDefinitionPOKey key)
    {
        super(factory, key);
    }

    /**
     * Returns the name of this factory class.
     * @return the name of this factory.
     */
    public String getFactoryName()
    {
        // This returns the runtime class name, which for this class equals
        // RelationDefinitionPOFactory.FACTORY_NAME. Moving or renaming the class must change both,
        // and a subclass would report its own name instead.
        return getClass().getName();
    }

    /**
     * Method for loading of the object.
     */
    public void load()
    {
        // Loading is done entirely by refresh. load adds no logic of its own.
        refresh();
    }

    /**
     * Method for initialization of the object change.
     * This method is called whenever an attribute value is changed.
     */
    public void onChange()
    {
    }

    /**
     * Returns the value of the 'name' attribute.
     * @return optional value of the attribute.
     */
    public String getName()
    {
        String value = (String) getAttributeValue(nameAttribute);
        // A missing name reads as an empty string, never null. RelationPOFactory.create uses this
        // value as part of every RelationPO key.
        return (value != null) ? value : "";
    }

    /**
     * Returns the value of the 'cardinalities' attribute.
     * @return value assigned to this attribute (default is '0').
     */
    public int getCardinalities()
    {
        Integer value = (Integer) getAttributeValue(cardinalitiesAttribute);
        // Null reads as 0, so use getCardinalitiesNull to tell an unset value from a stored 0.
        return (value != null) ? value.intValue() : 0;
    }

    /**
     * Sets a new value on the 'cardinalities' attribute.
     * @param aValue the new value of the attribute.
     */
    public void setCardinalities(int aValue)
    {
        // onChange runs only when setAttributeValue returns true. onChange is empty here, so this
        // only matters to a subclass that overrides it.
        if (setAttributeValue(cardinalitiesAttribute, new Integer(aValue)))
        {
            onChange();
        }
    }

        /**
     * Returns true if the value of the attribute 'cardinalities' is null.
     * @return true if the value is null, false otherwise.
     */
    public boolean getCardinalitiesNull()
    {
       return getAttributeValue(cardinalitiesAttribute) == null;
    }

    /**
     * Set the value of the attribute 'cardinalities' to null.
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setCardinalitiesNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(cardinalitiesAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Returns the value of the 'lastModified' attribute.
     * @return optional value of the attribute.
     */
    public Date getLastModified()
    {
        // Unlike the int getters, this returns null when the value is unset instead of a default.
        return (Date) getAttributeValue(lastModifiedAttribute);
    }

    /**
     * Sets a new value on the 'lastModified' attribute.
     * @param aValue the new value of the attribute.
     */
    public void setLastModified(Date aValue)
    {
        if (setAttributeValue(lastModifiedAttribute, aValue))
        {
            onChange();
        }
    }

        /**
     * Returns true if the value of the attribute 'lastModified' is null.
     * @return true if the value is null, false otherwise.
     */
    public boolean getLastModifiedNull()
    {
       return getAttributeValue(lastModifiedAttribute) == null;
    }

    /**
     * Set the value of the attribute 'lastModified' to null.
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setLastModifiedNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastModifiedAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Returns the value of the 'oca' attribute.
     * @return a value assigned to this attribute (default is '0').
     */
    public int getOca()
    {
        Integer value = (Integer) getAttributeValue(ocaAttribute);
        // Null reads as 0. Use getOcaNull to tell an unset value from a stored 0.
        return (value != null) ? value.intValue() : 0;
    }

    /**
     * Does nothing; the 'oca' attribute is not set here.
     * @param aValue ignored.
     */
    public void setOca(int aValue)
    {
    }

        /**
     * Returns true if the value of the attribute 'oca' is null.
     * @return true if the value is null, false otherwise.
     */
    public boolean getOcaNull()
    {
       return getAttributeValue(ocaAttribute) == null;
    }

    /**
     * Does nothing; the 'oca' attribute is not set here.
     * @param aFlag ignored.
     */
    public void setOcaNull(boolean aFlag)
    {
    }

    /**
     * Returns the related object of the 'relationDefinitionInformationPO' role.
     * @return a optional {@link RelationDefinitionInformationPO} object.
     */
    public RelationDefinitionInformationPO getRelationDefinitionInformationPO()
    {
        // This relation is optional, so the result may be null.
        return (RelationDefinitionInformationPO) getRelatedObject(relationDefinitionInformationPORelation);
    }

    /**
     * Sets a {@link RelationDefinitionInformationPO} object on the 'relationDefinitionInformationPO' role.
     * @param instance optional {@link RelationDefinitionInformationPO} object.
     *
     */
    public void setRelationDefinitionInformationPO(RelationDefinitionInformationPO instance)
    {
        setRelatedObject(relationDefinitionInformationPORelation, instance);
    }

    /**
     * Returns all related objects of the 'relationsPO' role.
     * @return collection of related {@link RelationPO} objects. (never null)
     */
    public Collection<RelationPO> getRelationsPO()
    {
        // Each call asks the ORM layer for the related collection. isInRelationsPO,
        // getRelationsPOCount and createRelationsPOIterator all go through here.
        return getRelatedObjects(relationsPORelation);
    }

    /**
     * Checks if the given {@link RelationPO} object
     * is related with this object.
     * @param anElement {@link RelationPO} object to search for.
     * @return true if the given object is related, false otherwise.
     */
    public boolean isInRelationsPO(RelationPO anElement)
    {
        return getRelationsPO().contains(anElement);
    }

    /**
     * Returns the number of related {@link RelationPO} objects.
     * @return amount of {@link RelationPO} objects in this relation.
     */
    public int getRelationsPOCount()
    {
        return getRelationsPO().size();
    }

    /**
     * Creates an iterator for the related {@link RelationPO} objects.
     * @return the iterator over all related {@link RelationPO} objects. (never null)
     */
    public Iterator<RelationPO> createRelationsPOIterator()
    {
        return getRelationsPO().iterator();
    }

    /**
     * Wraps the call of the specific getter method.
     * @return the related information
     */
    public RelationDefinitionInformation getRelationDefinitionInformation()
    {
        return getRelationDefinitionInformationPO();
    }

    /**
     * Wraps the call of the specific setter method.
     * @param instance the new information
     */
    public void setRelationDefinitionInformation(RelationDefinitionInformation instance)
    {
        // The cast requires a RelationDefinitionInformationPO. Any other
        // RelationDefinitionInformation implementation throws ClassCastException, while null
        // passes the cast.
        setRelationDefinitionInformationPO((RelationDefinitionInformationPO)instance);
    }

    /**
     * Wraps the call of the specific contains method.
     * @param anElement the element to check
     * @return true, if the collection contains the element
     */
    public boolean isInRelations(Relation anElement)
    {
        // The same cast rule applies here: a Relation that is not a RelationPO throws
        // ClassCastException, and null passes the cast.
        return isInRelationsPO((RelationPO)anElement);
    }

    /**
     * Wraps the call of the specific size method.
     * @return collection size
     */
    public int getRelationsCount()
    {
        return getRelationsPOCount();
    }

    /**
     * Wraps the call of the specific iterator method  .
     * @return the iterator
     */
    public Iterator createRelationsIterator()
    {
        // The raw Iterator yields RelationPO elements from the relationsPO role.
        return createRelationsPOIterator();
    }
}
