package com.cyrinor.beehive.orm.capi.description;

import java.util.List;

/**
 * The <code>RelationDescription</code> interface is a 
 * an object that describes a relationship between one
 * ORMObject and another.  One of the possible sides of the 
 * relation must have a collectionOf cardinality, the other side can both
 * be many and have a collectionOf cardinality, or be one-to-one.
 * 
 */
public interface RelationDescription extends MemberDescription 
{
    /**
     * Returns the identifier for this RelationDescription.
     * 
     * @return the identifier for this RelationDescription
     */
    public Integer getRelationID();
    
    
    /**
     * Returns the unique name of the relationship being described.
     * 
     * @return the unique name of the relationship being described
     */
    public String getRelationName();
    
    
    /**
     * Returns the ClassDescription for this relationship's target class.
     * 
     * @return the ClassDescription for this relationship's target class
     */
    public ClassDescription getTargetDescription();
    
    
    /**
     * Returns the RelationDescription which describes the inverse relaion
     * of this RelationDescription, which is the same if it does not have an
     * inverse.
     * 
     * @return the RelationDescription which describes the inverse relationship,
     *         which is the same if it does not have an inverse
     */
    public RelationDescription getInverseRelationDescription();
    
    
    /**
     * Returns the Cardinality of this RelationDescription.
     * 
     * @return the Cardinality of this RelationDescritpion
     */
    public Cardinality getCardinality();
    
    /**
     * Returns <code>true</code> if this RelationDescription has a given
     * Cardinality.
     * 
     * @return <code>true</code> if this RelationDescription has a given
     *         Cardinality, <code>false</code> otherwise
     */
    public boolean isCardinality(Cardinality card);

    
    /**
     * Returns a list of descriptors for each foreign key which is used to 
     * represent this relationship.
     * 
     * @return a list of descriptors for each foreign key which is used to 
     *         represent this relationship
     */
    public List<ForeignKeyDescription> getForeignKeyDescriptions();
    

    /**
     * Returns the DeleteAction associated with this RelationDescription.
     * 
     * @return the DeleteAction associated with this RelationDescription
     */
    public DeleteAction getDeleteAction();
}
