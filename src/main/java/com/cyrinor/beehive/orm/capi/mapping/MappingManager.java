package com.cyrinor.beehive.orm.capi.mapping;

import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.Manager;

import java.util.List;

/**
 * The <code>MappingManager</code> manages a registry of <code>ClassMapping</code>s
 *
 */
public interface MappingManager extends Manager
{
    /**
     * Returns the <code>ClassMapping</code> for a given <code>ClassDescription</code>.
     *
     * @param desc a <code>ClassDescription</code>
     * @return a <code>ClassMapping</code>
     */
    ClassMapping getClassMapping(ClassDescription desc);

    /**
     * Returns the <code>ClassMapping</code>s for a given <code>ClassDescription</code>.
     *
     * @param desc a <code>ClassDescription</code>
     * @return a <code>ClassMapping</code> List
     */
    List<ClassMapping> getClassMappings(ClassDescription desc);

    /**
     * Returns all <code>ClassMapping</code>s.
     *
     * @return a <code>ClassMapping</code> List
     */
    List<ClassMapping> getClassMappings();
}
