package com.cyrinor.beehive.orm.internal.mapping;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.TableDescription;
import com.cyrinor.beehive.orm.capi.mapping.AttributeMapping;
import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;
import com.cyrinor.beehive.orm.capi.mapping.RelationMapping;
import com.cyrinor.beehive.orm.internal.description.TableDescriptionImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the class mapping interface.
 */
public class ClassMappingImpl
    implements ClassMapping
{
    /**
     * Description of the mapped class.
     */
    private ClassDescription classDescription;

    /**
     * Description of the table the mapped class is mapped to.
     */
    private TableDescription tableDescription;

    /**
     * List of the attribute mapping for this class mapping.
     */
    private final List<AttributeMapping> attributeMappings = new ArrayList<AttributeMapping>();

    /**
     * Mapping of attribute names to their attribute mapping.
     */
    private final Map<String, AttributeMapping> attributeMap = new HashMap<String, AttributeMapping>();

    /**
     * List of the relation mappings for this class mapping.
     */
    private final List<RelationMapping> relationMappings = new ArrayList<RelationMapping>();

    /**
     * Mapping of relation names to relation mappings.
     */
    private final Map<String, List<RelationMapping>> relationMap = new HashMap<String, List<RelationMapping>>();

    /**
     * List of attribute mappings that are primary key attributes.
     */
    private final List<AttributeMapping> primaryKeyMappings = new ArrayList<AttributeMapping>();

    /**
     * List of attribute mappings that are a part of the alternate key.
     */
    private final List<AttributeMapping> alternateKeyMappings = new ArrayList<AttributeMapping>();

    /**
     * The attribute mapping for the OCA attribute.
     */
    private AttributeMapping ocaMapping;

    /**
     * Empty constructor.
     */
    public ClassMappingImpl()
    {}

    /**
     * @see ClassMapping#getClassDescription()
     */
    @Override
    public ClassDescription getClassDescription()
    {
        return classDescription;
    }

    /**
     * Set the description of the class.
     * @param desc  class description.
     */
    public void setClassDescription(ClassDescription desc)
    {
        classDescription = desc;
    }

    /**
     * @see ClassMapping#getTableDescription()
     */
    @Override
    public TableDescription getTableDescription()
    {
        return tableDescription;
    }

    /**
     * Sets the table description for this class mapping.
     * @param desc table description.
     */
    public void setTableDescription(TableDescription desc)
    {
        tableDescription = desc;
    }

    /**
     * Adds a new attribute mapping to this class mapping.
     * @param mapping   attribute mapping to add.
     */
    public void addAttributeMapping(AttributeMapping mapping)
    {
        // The attribute description must already be set, or the name lookup below fails with a
        // NullPointerException. If a second mapping has the same name, it replaces the entry in
        // the map, but both stay in the list.
        attributeMappings.add(mapping);
        attributeMap.put(mapping.getAttributeDescription().getAttributeName(), mapping);

        if (mapping.getAttributeDescription().isPrimaryKey())
        {
            primaryKeyMappings.add(mapping);
        }

        // If more than one attribute is flagged as OCA, the last one added wins.
        if (mapping.getAttributeDescription().isOCA())
        {
            ocaMapping = mapping;
        }
    }

    /**
     * Removes an attribute mapping from this class mapping.
     * @param name  name of the attribute for which its mapping should be removed.
     */
    public void removeAttributeMapping(String name)
    {
        AttributeMapping aMap = getAttributeMapping(name);

        if (aMap == null)
        {
            return;
        }

        attributeMappings.remove(aMap);
        attributeMap.remove(name);
        primaryKeyMappings.remove(aMap);
        alternateKeyMappings.remove(aMap);

        if (ocaMapping == aMap)
        {
            ocaMapping = null;
        }

        // remove the corresponding column from the description
        TableDescriptionImpl tDesc = (TableDescriptionImpl)getTableDescription();
        tDesc.removeColumnDescription(aMap.getColumnDescription());
    }

    /**
     * @see ClassMapping#getAttributeMappings()
     */
    @Override
    public List<AttributeMapping> getAttributeMappings()
    {
        // This returns the live list in insertion order. Callers can change the mapping's state
        // through it.
        return attributeMappings;
    }

    /**
     * @see ClassMapping#getAttributeMapping(String)
     */
    @Override
    public AttributeMapping getAttributeMapping(String attName)
    {
        return attributeMap.get(attName);
    }

    /**
     * Adds a relation mapping to this class mapping.
     * @param mapping   relation mapping to add.
     */
    public void addRelationMapping(RelationMapping mapping)
    {
        relationMappings.add(mapping);

        // The relation description must already be set. Several relations may share one name, so
        // each name maps to a list.
        String name = mapping.getRelationDescription().getRelationName();
        List<RelationMapping> mappings = relationMap.get(name);

        if (mappings == null)
        {
            mappings = new ArrayList<RelationMapping>();
            relationMap.put(name, mappings);
        }

        mappings.add(mapping);
    }

    /**
     * @see ClassMapping#getRelationMappings()
     */
    @Override
    public List<RelationMapping> getRelationMappings()
    {
        return relationMappings;
    }

    /**
     * @see ClassMapping#getRelationMappings(String)
     */
    @Override
    public List<RelationMapping> getRelationMappings(String name)
    {
        // Returns null for a name that was never added.
        return relationMap.get(name);
    }

    /**
     * @see ClassMapping#getPrimaryKeyMappings()
     */
    @Override
    public List<AttributeMapping> getPrimaryKeyMappings()
    {
        return primaryKeyMappings;
    }

    /**
     * @see ClassMapping#getAlternateKeyMappings()
     */
    @Override
    public List<AttributeMapping> getAlternateKeyMappings()
    {
        return alternateKeyMappings;
    }

    /**
     * @see ClassMapping#getOCAMapping()
     */
    @Override
    public AttributeMapping getOCAMapping()
    {
        return ocaMapping;
    }

    /**
     * Initializes the list of alternate key mappings based on the alternate
     * key class description.
     */
    public void initializeAlternateKeyMappings()
    {
        // The emptiness check makes repeated calls harmless, because the list is filled only once.
        // All attribute mappings must be added before this runs, since each key field is resolved
        // by name.
        if (classDescription.hasAlternateKey() && (alternateKeyMappings.isEmpty()))
        {
            Class<?> akClass = classDescription.getAlternateKeyClass();
            Field[] akFields = akClass.getDeclaredFields();

            // If no fields declared in the class, go up the hierarchy.
            while (akFields.length == 0)
            {
                akClass = akClass.getSuperclass();

                // If we have gone all the way up, no fields were found.
                if (akClass.equals(ORMObjectAlternateKey.class))
                {
                    throw new ORMException("No fields found in alternate key class '"
                                    + classDescription.getAlternateKeyClass().getName()
                                    + "' and it's superclasses.");
                }

                akFields = akClass.getDeclaredFields();
            }

            // getDeclaredFields returns fields in no guaranteed order, so the order of the
            // alternate key mappings follows the reflection order.
            for (Field f : akFields)
            {
                // Static fields, such as constants, are not key components.
                if (Modifier.isStatic(f.getModifiers()))
                {
                    continue;
                }

                AttributeMapping am = attributeMap.get(f.getName());

                if (am == null)
                {
                    throw new ORMException("Attribute mapping not found for alternate key field '"
                                    + f.getName() + "'.");
                }

                alternateKeyMappings.add(am);
            }
        }
    }
}
