package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.common.SortingAttributesProvider;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.DirectCustomAttributesMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages the direct custom attributes: custom attributes of extensible objects that are stored in a
 * column of the object's own table instead of an attribute value table. They are the dynamic attributes
 * of the ORM class descriptions, registered by their class name and attribute name. The custom
 * attribute values of an object show each of them as a {@link DCAAttributeValueImpl}.
 */
public class DirectCustomAttributesMgrImpl implements DirectCustomAttributesMgr
{
    /**
     * The direct custom attributes by class name and attribute name, in the order of registration.
     */
    private final Map<String, Map<String, AttributeDescription>> attributes =
        new ConcurrentHashMap<String, Map<String, AttributeDescription>>();

    /**
     * Registers the dynamic attributes of all ORM class descriptions as direct custom attributes,
     * except those that XMLCustomAttributeMgr adds: the columns that hold the XML custom attributes
     * and the sorting columns, copies of XML custom attributes (&lt;name&gt; and &lt;name&gt;_&lt;localeID&gt;).
     * Called at server startup, after the ORM engine has read its descriptions.
     */
    public void addDirectCustomAttributes()
    {
        ORMMgr ormMgr = NamingMgr.getManager(ORMMgr.class);
        for (ClassDescription cd : ormMgr.getORMEngine().getDescriptionManager().getClassDescriptions())
        {
            SortingAttributesProvider sorting = (SortingAttributesProvider)NamingMgr.getInstance()
                            .lookupProvider(cd.getPersistentClass().getName() + "_SortingAttributeProvider");
            for (AttributeDescription ad : cd.getAttributeDescriptions())
            {
                if (ad.isDynamic() && !(ad.getAttributeHandler() instanceof XMLAttributesHandler)
                    && (sorting == null || sorting.getSortingAttributes().stream().noneMatch(
                                    name -> ad.getAttributeName().equals(name) || ad.getAttributeName().startsWith(name + '_'))))
                {
                    addDirectCustomAttribute(ad);
                }
            }
        }
    }

    @Override
    public void addDirectCustomAttribute(AttributeDescription description)
    {
        String className = description.getClassDescription().getPersistentClass().getName();
        synchronized(attributes)
        {
            Map<String, AttributeDescription> byName = attributes.get(className);
            Map<String, AttributeDescription> newByName = byName == null
                            ? new LinkedHashMap<String, AttributeDescription>()
                            : new LinkedHashMap<String, AttributeDescription>(byName);
            newByName.put(description.getAttributeName(), description);
            attributes.put(className, Collections.unmodifiableMap(newByName));
        }
        Logger.debug(this, "Added direct custom attribute {} of {}.", description.getAttributeName(), className);
    }

    @Override
    public void removeDirectCustomAttribute(AttributeDescription description)
    {
        String className = description.getClassDescription().getPersistentClass().getName();
        synchronized(attributes)
        {
            Map<String, AttributeDescription> byName = attributes.get(className);
            if (byName != null && byName.containsKey(description.getAttributeName()))
            {
                Map<String, AttributeDescription> newByName = new LinkedHashMap<String, AttributeDescription>(byName);
                newByName.remove(description.getAttributeName());
                if (newByName.isEmpty())
                {
                    attributes.remove(className);
                }
                else
                {
                    attributes.put(className, Collections.unmodifiableMap(newByName));
                }
            }
        }
    }

    @Override
    public Iterator<String> createDirectCustomAttributesClassesIterator()
    {
        return new ArrayList<String>(attributes.keySet()).iterator();
    }

    @Override
    public Iterator<AttributeDescription> createDirectCustomAttributesIterator(String classname)
    {
        return getAttributes(classname).values().iterator();
    }

    @Override
    public Iterator<String> createDirectCustomAttributeNamesIterator(String classname)
    {
        return getAttributes(classname).keySet().iterator();
    }

    @Override
    public AttributeDescription getAttributeDescription(String classname, String attributename)
    {
        return getAttributes(classname).get(attributename);
    }

    /**
     * Returns the custom attribute values of an object: the given values, except those named like a
     * direct custom attribute of the object's class, and a value for each direct custom attribute.
     */
    @Override
    public Collection<AttributeValue> replaceAttributeValues(ORMObject object, AttributeDescription ad,
                    Collection<AttributeValue> values)
    {
        Map<String, AttributeDescription> dcas = getAttributes(object.getClass().getName());
        if (dcas.isEmpty())
        {
            return values;
        }
        List<AttributeValue> result = new ArrayList<AttributeValue>(values.size() + dcas.size());
        for (AttributeValue value : values)
        {
            if (!dcas.containsKey(value.getName()))
            {
                result.add(value);
            }
        }
        for (AttributeDescription dca : dcas.values())
        {
            result.add(new DCAAttributeValueImpl(object, ad, dca));
        }
        return result;
    }

    private Map<String, AttributeDescription> getAttributes(String classname)
    {
        Map<String, AttributeDescription> byName = classname == null ? null : attributes.get(classname);
        return byName == null ? Collections.<String, AttributeDescription>emptyMap() : byName;
    }
}
