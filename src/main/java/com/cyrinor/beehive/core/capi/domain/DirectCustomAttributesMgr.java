package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Collection;
import java.util.Iterator;

/**
 * Manager for attribute descriptions added directly to ORM classes. They are looked up by class
 * name, or by class name and attribute name, and listed per class. REGISTRY_NAME is the key an
 * implementation is registered under. replaceAttributeValues takes one object, one description and
 * the new values, and returns a collection of AttributeValue.
 */
public interface DirectCustomAttributesMgr  extends Manager
{
    /** property for setting the registration object name */
    public static final String REGISTRY_NAME = "DirectCustomAttributesMgr";

    /**
     * Method addDirectCustomAttribute.
     * @param description
     */
    public void addDirectCustomAttribute(AttributeDescription description);

    /**
     * Method removeDirectCustomAttribute.
     * @param description
     */
    public void removeDirectCustomAttribute(AttributeDescription description);

    /**
     * Method createDirectCustomAttributesClassesIterator.
     * @return Iterator (String)
     */
    public Iterator<String> createDirectCustomAttributesClassesIterator();

    /**
     * Method createDirectCustomAttributesIterator.
     * @param classname
     * @return Iterator (AttributeDescription)
     */
    public Iterator<AttributeDescription> createDirectCustomAttributesIterator(String classname);

    /**
     * Method createDirectCustomAttributeNamesIterator.
     * @param classname
     * @return Iterator (String)
     */
    public Iterator<String> createDirectCustomAttributeNamesIterator(String classname);

    /**
     * Method getAttributeDescription.
     * @param classname
     * @param attributename
     * @return AttributeDescription
     */
    public AttributeDescription getAttributeDescription(String classname, String attributename);

    /**
     * Method replaceAttributeValues.
     * @param object
     * @param ad
     * @param values
     * @return Collection (AttributeValue)
     */
    public Collection<AttributeValue> replaceAttributeValues(ORMObject object, AttributeDescription ad, Collection<AttributeValue> values);



}
