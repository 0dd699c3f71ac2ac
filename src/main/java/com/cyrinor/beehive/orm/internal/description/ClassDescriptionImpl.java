package com.cyrinor.beehive.orm.internal.description;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.ReferenceType;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementation of ClassDescription
 */
public class ClassDescriptionImpl implements ClassDescription {
    /**
     * Unique class id
     */
    private final Integer classID;

    /**
     * Class binding
     */
    private Class<ORMObject> persistentClass;

    /**
     * PK class
     */
    private Class<ORMObjectKey> pkClass;

    /**
     * AK class
     */
    private Class<ORMObjectAlternateKey> akClass;

    /**
     * Factory class
     */
    private Class<ORMObjectFactory> factoryClass;

    /**
     * Default Reference Type
     */
    private ReferenceType cachingPolicy;

    /**
     * Name of table
     */
    private String tableName;

    /**
     * Abstract flag
     */
    private boolean abstractFlag;

    /**
     * Superclass
     */
    private ClassDescriptionImpl superClass;

    /**
     * List of subclasses
     */
    private final List<ClassDescription> subclasses;

    /**
     * Attributes of this class
     */
    private final List<AttributeDescription> attributes;

    /**
     * Map of attribute descriptions
     */
    private final Map<String, AttributeDescription> attributeMap;

    /**
     * Relations for this class
     */
    private final List<RelationDescription> relations;

    /**
     * Map of relations for this class
     */
    private final Map<String, RelationDescription> relationMap;

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString() toString method
     */

    @Override
    public String toString() {
        return super.toString() + "[persistentClass=" + persistentClass + ", tableName=" + tableName + "]";
    }

    /**
     * OCA description
     */
    private AttributeDescription ocaDescription = null;

    /**
     * Timestamp description
     */
    private AttributeDescription timestampDescription = null;

    /**
     * Extra data used for schema generation
     */
    private String extraData;

    /**
     * Extra data used for primary key generation
     */
    private String primaryKeyExtraData;

    /**
     * Extra data used for index generation
     */
    private String indexExtraData;

    /**
     * Index
     */
    private static int index = 0;

    /**
     * Helper method for incrementing static counter.
     *
     * @return int
     */
    public static synchronized int incInstanceCount() {
        // Synchronized so that concurrent constructors get distinct IDs. The first class gets 1,
        // and this counter is separate from the attribute ID counter.
        return ++index;
    }

    /**
     * Constructor fuer ClassDescriptionImpl
     */
    public ClassDescriptionImpl() {
        attributes = new ArrayList<AttributeDescription>();
        attributeMap = new HashMap<String, AttributeDescription>();

        relations = new ArrayList<RelationDescription>();
        relationMap = new HashMap<String, RelationDescription>();
        subclasses = new ArrayList<ClassDescription>();

        classID = incInstanceCount();
    }

    /**
     * Get the class id
     * 
     * @return The class id
     */
    public Integer getClassID() {
        return classID;
    }

    /**
     * Get the abstract flag
     * 
     * @return The flag
     */
    public boolean isAbstract() {
        return abstractFlag;
    }

    /**
     * Set the abstract flag
     * 
     * @param flag abstract
     */
    public void setAbstract(final boolean flag) {
        this.abstractFlag = flag;
    }

    /**
     * Get the persistent class
     * 
     * @return The class
     */
    public Class<ORMObject> getPersistentClass() {
        return persistentClass;
    }

    /**
     * Set the persistent class
     * 
     * @param type The class
     */
    public void setPersistentClass(Class<ORMObject> type) {
        // Generic types are erased at run time, so this check is what rejects a class not
        // implementing ORMObject that arrives through a raw or unchecked cast. A null type throws
        // NullPointerException here.
        if (!ORMObject.class.isAssignableFrom(type)) {
            throw new ORMException("Invalid persistent class: " + type.getName());
        }

        persistentClass = type;
    }

    /**
     * Get the class of the primary key
     * 
     * @return The class
     */
    public Class<ORMObjectKey> getPrimaryKeyClass() {
        return pkClass;
    }

    /**
     * Get the class of the alternate key
     * 
     * @return The class
     */
    public Class<ORMObjectAlternateKey> getAlternateKeyClass() {
        return akClass;
    }

    /**
     * Set the class of the primary key
     * 
     * @param pkClass The class
     */
    public void setPrimaryKeyClass(Class<ORMObjectKey> pkClass) {
        // Same run-time check as for the persistent class, against ORMObjectKey.
        if (!ORMObjectKey.class.isAssignableFrom(pkClass)) {
            throw new ORMException("Invalid primary key class: " + pkClass.getName());
        }

        this.pkClass = pkClass;
    }

    /**
     * Set the class of the alternate key
     * 
     * @param akClass The class
     */
    public void setAlternateKeyClass(Class<ORMObjectAlternateKey> akClass) {
        // Same run-time check, against ORMObjectAlternateKey.
        if (!ORMObjectAlternateKey.class.isAssignableFrom(akClass)) {
            throw new ORMException("Invalid alternate key class: " + akClass.getName());
        }

        this.akClass = akClass;
    }

    /**
     * Determine if this class has an alternate key
     * 
     * @return The flag
     */
    public boolean hasAlternateKey() {
        // Whether there is an alternate key depends solely on an alternate key class having been
        // set.
        return akClass != null;
    }

    /**
     * Get the factory class
     * 
     * @return The factory class
     */
    public Class<ORMObjectFactory> getFactoryClass() {
        return factoryClass;
    }

    /**
     * Set the factory class
     * 
     * @param factoryClass The factory class
     */
    public void setFactoryClass(Class<ORMObjectFactory> factoryClass) {
        if (!ORMObjectFactory.class.isAssignableFrom(factoryClass)) {
            throw new ORMException("Invalid factory class: " + factoryClass.getName());
        }

        this.factoryClass = factoryClass;
    }

    /**
     * Set the table name
     * 
     * @param tableName The table name
     */
    public void setTableName(final String tableName) {
        this.tableName = tableName;
    }

    /**
     * Get the name of the base table
     * 
     * @return The name
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * Get the reference type of this class
     * 
     * @return The type
     */
    public ReferenceType getReferenceType() {
        return cachingPolicy;
    }

    /**
     * Set the caching policy.
     * 
     * @param policy policy
     */
    public void setCachingPolicy(final ReferenceType policy) {
        this.cachingPolicy = policy;
    }

    /**
     * Determine whether this class is using a specific reference type.
     * 
     * @param policy policy
     * @return true if is reference type
     */
    public boolean isReferenceType(final ReferenceType policy) {
        // Compared by identity, so passing null matches a class with no caching policy set.
        return cachingPolicy == policy;
    }

    /**
     * Get the description of the superclass.
     * 
     * @return The superclass
     */
    public ClassDescription getSuperclassDescription() {
        return superClass;
    }

    /**
     * Set the superclass description
     * 
     * @param superClass The superclass
     */
    public void setSuperclassDescription(final ClassDescriptionImpl superClass) {
        this.superClass = superClass;
    }

    /**
     * Add a subclass
     * 
     * @param subclass The subclass
     */
    public void addSubclassDescription(final ClassDescriptionImpl subclass) {
        subclasses.add(subclass);
    }

    /**
     * Get the list of subclass descriptions
     * 
     * @return list of subclass description
     */
    public List<ClassDescription> getSubclassDescriptions() {
        // Returns the live list, so changes made by callers affect this description.
        return subclasses;
    }

    /**
     * Get the list of leaf-class descriptions
     * 
     * @return list of leaf classes
     */
    public List<ClassDescription> getLeafSubclassDescriptions() {
        List<ClassDescription> leafClasses = new ArrayList<ClassDescription>();

        determineLeafClasses(this, leafClasses);

        return leafClasses;
    }

    /**
     * Helper recursive method for determineLeafClasses.
     * 
     * @param cd cd
     * @param leafClasses leafClasses
     */
    private void determineLeafClasses(final ClassDescription cd, final List<ClassDescription> leafClasses) {
        // Abstract classes are expanded into their subclasses. A concrete class is taken as a
        // leaf, and its own subclasses are not visited. An abstract class without subclasses adds
        // nothing, and a concrete class queried directly yields a list holding only itself.
        if (cd.isAbstract()) {
            // determine all leafs
            List<ClassDescription> subs = cd.getSubclassDescriptions();
            for (int i = 0; i < subs.size(); i++) {
                ClassDescription sub = subs.get(i);

                determineLeafClasses(sub, leafClasses);
            }
        } else {
            // it is a leaf
            leafClasses.add(cd);
        }
    }

    /**
     * Add an attribute to this class.
     * 
     * @param att New attribute
     */
    public void addAttributeDescription(final AttributeDescriptionImpl att) {
        this.attributes.add(att);
        // The name is read now, so it must be set before adding. A second attribute with the same
        // name replaces the map entry, while the list keeps both.
        this.attributeMap.put(att.getAttributeName(), att);
    }

    /**
     * Remove an attribute from this class.
     * 
     * @param att The attribute
     */
    public void removeAttributeDescription(final AttributeDescriptionImpl att) {
        this.attributes.remove(att);
        // Removal from the map uses the current name, so an attribute's name must not change
        // between adding and removing it.
        this.attributeMap.remove(att.getAttributeName());
    }

    /**
     * Get the list of attribute descriptions.
     * 
     * @return list of attribute descriptions
     */
    public List<AttributeDescription> getAttributeDescriptions() {
        return attributes;
    }

    /**
     * Get the list of primary key attributes.
     * 
     * @return list of attributes that are part of the primary key
     */
    public List<AttributeDescription> getPrimaryKeyAttributeDescriptions() {
        // ask the parent ...
        if (getSuperclassDescription() != null) {
            // Subclasses never use their own attributes here. The list always comes from the root
            // of the hierarchy, so primary key flags set on a subclass attribute are ignored.
            return getSuperclassDescription().getPrimaryKeyAttributeDescriptions();
        }

        ArrayList<AttributeDescription> r = new ArrayList<AttributeDescription>();
        for (AttributeDescription attr : attributes) {
            if (attr.isPrimaryKey()) {
                r.add(attr);
            }
        }

        return r;
    }

    /**
     * Get the list of alternate key attributes.
     * 
     * @return list of attributes that are part of the alternate key
     */
    public List<AttributeDescription> getAlternateKeyAttributeDescriptions() {
        // Unlike the primary key list, only this class's own attributes are checked, not inherited
        // ones. The list is empty when no alternate key class is set.
        ArrayList<AttributeDescription> r = new ArrayList<AttributeDescription>();
        if (hasAlternateKey()) {
            Iterator<AttributeDescription> attrs = attributes.iterator();
            while (attrs.hasNext()) {
                // addAttributeDescription accepts only AttributeDescriptionImpl, so the cast holds
                // for attributes added through it.
                AttributeDescriptionImpl attr = (AttributeDescriptionImpl) attrs.next();
                if (attr.isPartOfAlternateKeyForClass(this)) {
                    r.add(attr);
                }
            }
        }
        return r;
    }

    /**
     * Get the attribute description with the given name.
     * 
     * @param attributeName Attribute name
     * @return The description, null unknown
     */
    public AttributeDescription getAttributeDescription(final String attributeName) {
        AttributeDescription desc = attributeMap.get(attributeName);

        // Lookup climbs the superclass chain. An attribute declared here hides a superclass
        // attribute of the same name. The result is null when no class in the chain has it.
        if (desc == null && superClass != null) {
            desc = superClass.getAttributeDescription(attributeName);
        }

        return desc;
    }

    /**
     * Get the list of relation descriptions.
     * 
     * @return list of relation descriptions
     */
    public List<RelationDescription> getRelationDescriptions() {
        return relations;
    }

    /**
     * Add a relation description.
     * 
     * @param rel The relation description
     */
    public void addRelationDescription(final RelationDescriptionImpl rel) {
        relations.add(rel);
        // Same rules as for attributes: the name is read at add time, and a duplicate replaces
        // only the map entry.
        relationMap.put(rel.getRelationName(), rel);
    }

    /**
     * Get the relation description with the given name.
     * 
     * @param relationName Relation name
     * @return The description, null unknown
     */
    public RelationDescription getRelationDescription(final String relationName) {
        RelationDescription desc = relationMap.get(relationName);

        if (desc == null && superClass != null) {
            desc = superClass.getRelationDescription(relationName);
        }

        return desc;
    }

    /**
     * Gets the o c a description.
     * 
     * @return the o c a description
     */
    public AttributeDescription getOCADescription() {
        // The nearest OCA attribute in the hierarchy wins, so one set on this class overrides an
        // inherited one. The result is null if no class in the chain has one.
        return ocaDescription != null ? ocaDescription : superClass != null ? superClass.getOCADescription() : null;
    }

    /**
     * Sets the o c a description.
     * 
     * @param oca oca
     */
    public void setOCADescription(final AttributeDescriptionImpl oca) {
        // Called by AttributeDescriptionImpl.setOCA(true).
        this.ocaDescription = oca;
    }

    /**
     * Gets the timestamp description.
     * 
     * @return the timestamp description
     */
    public AttributeDescription getTimestampDescription() {
        // Same nearest-wins lookup as the OCA description.
        return timestampDescription != null ? timestampDescription : superClass != null ? superClass
                .getTimestampDescription() : null;
    }

    /**
     * Sets the timestamp description.
     * 
     * @param timestamp timestamp
     */
    public void setTimestampDescription(final AttributeDescriptionImpl timestamp) {
        // Called by AttributeDescriptionImpl.setTimestamp(true).
        this.timestampDescription = timestamp;
    }

    /**
     * Get extra data.
     * 
     * @return Extra data string
     */
    public String getExtraData() {
        return extraData;
    }

    /**
     * Set extra data.
     * 
     * @param extraData Extra data string
     */
    public void setExtraData(final String extraData) {
        this.extraData = extraData;
    }

    /**
     * Get extra data for primary key.
     * 
     * @return Extra data string for primary key
     */
    public String getPrimaryKeyExtraData() {
        return primaryKeyExtraData;
    }

    /**
     * Set extra data for primary key.
     * 
     * @param primaryKeyExtraData Extra data string
     */
    public void setPrimaryKeyExtraData(final String primaryKeyExtraData) {
        this.primaryKeyExtraData = primaryKeyExtraData;
    }

    /**
     * Get extra data for index generation.
     * 
     * @return Extra data string for indexes
     */
    public String getIndexExtraData() {
        return indexExtraData;
    }

    /**
     * Set extra data for index generation.
     * 
     * @param indexExtraData Extra data string for indexes
     */
    public void setIndexExtraData(final String indexExtraData) {
        this.indexExtraData = indexExtraData;
    }
}
