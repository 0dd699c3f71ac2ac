package com.cyrinor.beehive.orm.internal.mapping;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;
import com.cyrinor.beehive.orm.internal.engine.ManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the mapping manager interface.
 */
public class MappingManagerImpl
    extends ManagerImpl
    implements MappingManagerInternal
{
    /**
     * Mappings in a List for easy traversal
     */
    private final List<ClassMapping> mappingList = new ArrayList<ClassMapping>();

    /**
     * Mappings in a Map structure, to retrieve mappings very quickly
     */
    private final Map<Class<ORMObject>, ClassMapping> mappingMap
                = new HashMap<Class<ORMObject>, ClassMapping>();

    @Override
    public void addClassMapping(ClassMappingImpl classMapping)
    {
        // Mappings are keyed by persistent class. Adding a second mapping for the same class
        // replaces the map entry, but both mappings remain in the list.
        Class<ORMObject> persistentClass = classMapping.getClassDescription().getPersistentClass();
        mappingList.add(classMapping);
        mappingMap.put(persistentClass, classMapping);
    }

    @Override
    public ClassMapping getClassMapping(ClassDescription cd)
    {
        return mappingMap.get(cd.getPersistentClass());
    }

    @Override
    public List<ClassMapping> getClassMappings(ClassDescription cd)
    {
        // Each call builds a new list. The no-argument variant instead returns the live internal
        // list.
        List<ClassMapping> mappings = new ArrayList<ClassMapping>();
        determineClassMappings(cd, mappings);
        return mappings;
    }

    @Override
    public List<ClassMapping> getClassMappings()
    {
        return mappingList;
    }

    /**
     * Find all class mappings which are child class mappings of the given
     * class description. This is stored in the passed list.
     * @param cd        class description to start with.
     * @param mappings  list receiving the found class mappings.
     */
    private void determineClassMappings(ClassDescription cd, List<ClassMapping> mappings)
    {
        // A description without a table name has no mapping of its own. Its mapped descendants are
        // collected depth-first, in subclass order. For example, an abstract base with two tabled
        // subclasses yields their two mappings.
        if (cd.getTableName() == null)
        {
            List<ClassDescription> subs = cd.getSubclassDescriptions();

            for (int i = 0; i < subs.size(); i++)
            {
                ClassDescription sub = subs.get(i);
                determineClassMappings(sub, mappings);
            }
        }
        else
        {
            // If no mapping was added for a tabled class, null is added to the result.
            mappings.add(getClassMapping(cd));
        }
    }
}
