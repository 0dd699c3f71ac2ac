package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.Relation;
import com.cyrinor.beehive.core.capi.domain.RelationDefinition;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Date;

/**
 * This class represents a business object of type 'RelationPO'.
 *
 */
public class RelationPO extends ORMObject implements Relation
{
    /**
     * description of the 'domain1_ID' attribute of business object type 'RelationPO'
     */
    public static AttributeDescription domain1_IDAttribute = null;
    /**
     * description of the 'domain2_ID' attribute of business object type 'RelationPO'
     */
    public static AttributeDescription domain2_IDAttribute = null;
    /**
     * description of the 'relationDefinitionName' attribute of business object type 'RelationPO'
     */
    public static AttributeDescription relationDefinitionNameAttribute = null;
    /**
     * description of the 'lastModified' attribute of business object type 'RelationPO'
     */
    public static AttributeDescription lastModifiedAttribute = null;
    /**
     * description of the 'oca' attribute of business object type 'RelationPO'
     */
    public static AttributeDescription ocaAttribute = null;

    /**
     * description of the 'domain2PO' relation of business object type 'RelationPO'
     */
    public static RelationDescription domain2PORelation = null;
    /**
     * description of the 'relationDefinitionPO' relation of business object type 'RelationPO'
     */
    public static RelationDescription relationDefinitionPORelation = null;
    /**
     * description of the 'domain1PO' relation of business object type 'RelationPO'
     */
    public static RelationDescription domain1PORelation = null;

    /**
     * Creates a new instance of this object.
     * @param factory the factory managing this object.
     * @param key the primary key for the new object.
     */
    public RelationPO(ORMObjectFactory factory, RelationPOKey key)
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
        // RelationPOFactory.FACTORY_NAME. Moving or renaming the class must keep both in step, and
        // a subclass would report its own name.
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
     * Returns the value of the 'domain1_ID' attribute.
     * @return optional value of the attribute.
     */
    public String getDomain1_ID()
    {
        String value = (String) getAttributeValue(domain1_IDAttribute);
        // A missing value reads as an empty string, never null. The domain IDs and the definition
        // name have no setters in this class. RelationPOFactory.create builds the key from the
        // same three values.
        return (value != null) ? value : "";
    }

    /**
     * Returns the value of the 'domain2_ID' attribute.
     * @return optional value of the attribute.
     */
    public String getDomain2_ID()
    {
        String value = (String) getAttributeValue(domain2_IDAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Returns the value of the 'relationDefinitionName' attribute.
     * @return optional value of the attribute.
     */
    public String getRelationDefinitionName()
    {
        String value = (String) getAttributeValue(relationDefinitionNameAttribute);
        // Same empty-string rule as the domain IDs, so callers never see null here.
        return (value != null) ? value : "";
    }

    /**
     * Returns the value of the 'lastModified' attribute.
     * @return optional value of the attribute.
     */
    public Date getLastModified()
    {
        // Unlike the string and int getters, this returns null when the value is unset.
        return (Date) getAttributeValue(lastModifiedAttribute);
    }

    /**
     * Sets a new value on the 'lastModified' attribute.
     * @param aValue the new value of the attribute.
     */
    public void setLastModified(Date aValue)
    {
        // onChange runs only when setAttributeValue returns true. onChange is empty here, so this
        // only matters to a subclass that overrides it.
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
     * Returns the related object of the 'domain2PO' role.
     * @return a mandatory {@link DomainPO} object.
     */
    public DomainPO getDomain2PO()
    {
        // This role is documented as mandatory, unlike domain1PO, which is optional.
        return (DomainPO) getRelatedObject(domain2PORelation);
    }

    /**
     * Returns the related object of the 'relationDefinitionPO' role.
     * @return a mandatory {@link RelationDefinitionPO} object.
     */
    public RelationDefinitionPO getRelationDefinitionPO()
    {
        return (RelationDefinitionPO) getRelatedObject(relationDefinitionPORelation);
    }

    /**
     * Returns the related object of the 'domain1PO' role.
     * @return a optional {@link DomainPO} object.
     */
    public DomainPO getDomain1PO()
    {
        // This role is optional, so this may return null.
        return (DomainPO) getRelatedObject(domain1PORelation);
    }

    /**
     * Wraps the call of the specific getter method.
     * @return domain 1 of this relation
     */
    public Domain getDomain1()
    {
        // The DomainPO is returned as a Domain. A null from getDomain1PO passes straight through.
        return getDomain1PO();
    }

    /**
     * Wraps the call of the specific getter method.
     * @return domain 2 of this relation
     */
    public Domain getDomain2()
    {
        return getDomain2PO();
    }

    /**
     * Wraps the call of the specific getter method.
     * @return the relation definition of this relation
     */
    public RelationDefinition getRelationDefinition()
    {
        return getRelationDefinitionPO();
    }
}
