package com.cyrinor.beehive.orm.capi.description;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

import java.util.List;

/**
 * A interface to describe the meta model information about an 
 * ORMObject with its corresponding ORMObjectFactory, and
 * ORMObjectKey.  This description will be used to tell the PM
 * how to build and manage instances of a business object.
 */
public interface ClassDescription {
    
    /**
     * Gets the ID for this ClassDescription.  This value
     * is unique within a given deployment descriptor,
     * and is used as part of the pk for the class.
     * 
     * @return The int id of this ClassDescription.
     */
    public Integer getClassID();
    

    /**
     * Returns <code>true</code> if this is an abstract class, <code>false</code>
     * otherwise.
     * 
     * @return True if this class is abstract.
     */
    public boolean isAbstract();


    /**
     * Returns the Class that is described by this ClassDescription.
     *
     * @return The Class that is described by this ClassDescription.
     */
    public Class<ORMObject> getPersistentClass();


    /**
     * If this class has its own primary key class,
     * then this will be it.  If not, this will return
     *  the primary key class of the superclass.
     *
     * @return Class of the primary key for this class
     */
    public Class<ORMObjectKey> getPrimaryKeyClass();


    /**
     * Returns the alternative key class for the
     * ORMObject that is described by this ClassDescription.
     *
     * @return The alternative key class of the described ORMObject.
     */
    public Class<ORMObjectAlternateKey> getAlternateKeyClass();
    
    
    /**
     * Returns <code>true</code> if this type represents an object that
     * has a alternate key.
     *
     * @return <code>true</code> if this type represents an object that
     *                 has a alternate key, <code>false</code> otherwise.
     */
    public boolean hasAlternateKey();

    
    /**
     * Returns the factory class for this objects persistence.
     *
     * @return The Class of the factory that is described by this 
     * ClassDescription.
     */
    public Class<ORMObjectFactory> getFactoryClass();


    /**
     * Returns the table name where this class is stored.  May be null 
     * if the table descriptions have not been mapped to their resolved 
     * descriptions.
     *
     * @return The name of the table that this object's persistent 
     * data is stored in.
     */
    public String getTableName();


    /**
     * Determines what parent PM will hold a reference to 
     * this object in memory.
     *
     * @return the type of reference used to access this object
     * through the parent PM.  Evaluates to one of the following 
     * values:  strong, soft, weak, or none.
     */
    public ReferenceType getReferenceType();


    /**
     * Returns true if this object's parent type is the
     * given type.  The legal values are:
     * <code>ReferenceType.STRONG</code>,
     * <code>ReferenceType.WEAK</code>,
     * <code>ReferenceType.SOFT</code>, or
     * <code>ReferenceType.NONE</code>
     *
     * @param type One of the four ReferenceTypes.
     *
     * @return True if this object's parent type is the
     * given type.
     */
    public boolean isReferenceType(ReferenceType type);


    /**
     * If this ClassDescription has a superclass, this
     * returns that superclass's ClassDescription.
     *
     * @return The superclass of this ClassDescription.
     */
    public ClassDescription getSuperclassDescription();


    /**
     * Returns a List of this object's subclass ClassDescriptions.
     *
     * @return A list of this object's subclass ClassDescriptions.
     */
    public List<ClassDescription> getSubclassDescriptions();
    
    
    /**
     * Returns a List of just the ClassDescriptions which describe the leaf 
     * sub-classes of this ClassDescription.
     * 
     * @return list of the ClassDescriptions of the leaf sub-classes of this
     *         ClassDescription.
     */
    public List<ClassDescription> getLeafSubclassDescriptions();


    /**
     * Returns a list of the Attribute Descriptions
     * that make up the primary key of the entity
     * value that this ClassDescription describes.
     *
     * Relations can be part of the primary key, so
     * that will be represented by one or more of the
     * attributes in the List that is returned.
     *
     * @return A list of the Attribute Descriptions that make
     * up the primary key of the entity that this ClassDescription
     * describes.
     */
    public List<AttributeDescription> getPrimaryKeyAttributeDescriptions();

    
    /**
     * Returns a list of the Attribute Descriptions
     * that make up the alternative key of the entity
     * value that this ClassDescription describes.
     *
     * Relations can be part of the alternative key, but if present they
     * must be simple relations, so
     * that will be represented by one or more of the
     * attributes in the List that is returned.
     *
     * @return A list of the Attribute Descriptions that make
     * up the alternative key of the entity that this ClassDescription
     * describes.
     */
    public List<AttributeDescription> getAlternateKeyAttributeDescriptions();
    

    /**
     * Returns the AttributeDescription for the specified
     * attribute.  This will also include primary key attributes
     * (again, these can be for relations).
     *
     * @param method The name of the attribute.
     *
     * @return The AttributeDescription for the specified attribute,
     * or null if no such attribute exists.
     */
    public AttributeDescription getAttributeDescription(String method);

    
    /**
     * Returns a list of AttributeDescriptions for this ClassDescription.
     *
     * @return A list of AttributeDescriptions for this ClassDescription.
     */
    public List<AttributeDescription> getAttributeDescriptions();

    
    /**
     * Returns the RelationDescription for the specified
     * relation
     *
     * @param fieldName the name of the desired relation
     * @return The RelationDescription for the specified
     *      field name.
     */
    public RelationDescription getRelationDescription(String fieldName);

    
    /**
     * Returns a list of RelationDescriptions for this ClassDescription.
     *
     * @return A list of RelationDescriptions for this ClassDescription.
     */
    public List<RelationDescription> getRelationDescriptions();


    /**
     * Returns any extra DDL which will be appended
     * to the table definition when it is created.
     *
     * @return Any extra DDL for the table definition.
     */
    public String getExtraData();


    /**
     * Returns any extra DDL which will be appended
     * to the primary key definition when the table is created.
     *
     * @return Any extra DDL for this object's primary key.
     */
    public String getPrimaryKeyExtraData();
    
    
    /**
     * Returns any extra DDL which will be appended
     * to to all index definitions when the table is created.
     *
     * @return Any extra DDL for index definitions.
     */
    public String getIndexExtraData();
}
