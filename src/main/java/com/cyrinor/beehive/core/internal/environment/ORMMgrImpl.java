package com.cyrinor.beehive.core.internal.environment;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeType;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.ColumnDescription;
import com.cyrinor.beehive.orm.capi.description.ColumnType;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.engine.ORMEngineFactory;
import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;
import com.cyrinor.beehive.orm.internal.description.AttributeDescriptionImpl;
import com.cyrinor.beehive.orm.internal.description.ClassDescriptionImpl;
import com.cyrinor.beehive.orm.internal.description.ColumnDescriptionImpl;
import com.cyrinor.beehive.orm.internal.description.TableDescriptionImpl;
import com.cyrinor.beehive.orm.internal.mapping.AttributeMappingImpl;
import com.cyrinor.beehive.orm.internal.mapping.ClassMappingImpl;
import com.cyrinor.beehive.orm.internal.engine.ORMEngineImpl;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.inject.Singleton;

/**
 * The ORM manager: it creates the ORM engine of the server on first use, from the server properties
 * (cyrinor.properties), deploys the ORM descriptors of all cartridges to it and starts it; the server
 * shutdown stops it.
 */
@Singleton
public class ORMMgrImpl implements ORMMgr
{
    /**
     * Creates the ORM engine; without a bound factory, the engine of the ORM is created directly.
     */
    @com.google.inject.Inject(optional = true)
    private ORMEngineFactory engineFactory;

    /**
     * ORM descriptors (.orm resources) bound by cartridge modules besides those of the listed ORM
     * classes.
     */
    @com.google.inject.Inject(optional = true)
    @ORMClassNames
    private Set<String> deployments = Collections.emptySet();

    /**
     * The names of the ORM classes by cartridge name; bound by the ORM factories module.
     */
    @com.google.inject.Inject(optional = true)
    @ORMClassNames
    private Map<String, List<String>> ormClassesByCartridge = Collections.emptyMap();

    /**
     * The engine, created on first use.
     */
    private volatile ORMEngine engine;

    @Override
    public ORMEngine getORMEngine()
    {
        ORMEngine result = engine;
        if (result == null)
        {
            synchronized(this)
            {
                result = engine;
                if (result == null)
                {
                    result = createEngine();
                    engine = result;
                }
            }
        }
        return result;
    }

    private ORMEngine createEngine()
    {
        Logger.debug(this, "Creating the ORM engine with {} deployments.", deployments.size());
        Properties properties = PropertyMgr.getInstance().getProperties();
        ORMEngine newEngine;
        if (engineFactory != null)
        {
            newEngine = engineFactory.create(properties);
        }
        else
        {
            newEngine = new ORMEngineImpl();
            newEngine.init(properties);
        }
        // the descriptor of each class the cartridges list, e.g. com/example/FooPO.orm
        Set<String> descriptors = new LinkedHashSet<String>(deployments);
        for (List<String> classNames : ormClassesByCartridge.values())
        {
            for (String className : classNames)
            {
                descriptors.add(className.replace('.', '/') + ".orm");
            }
        }
        for (String deployment : descriptors)
        {
            newEngine.getDeploymentManager().addDeployment(deployment);
        }
        newEngine.start();
        return newEngine;
    }

    /**
     * Adds an attribute, that no ORM descriptor declares, to the description of an ORM class.
     *
     * @param objectClass the ORM class
     * @param attributeName the name of the attribute
     * @param attributeType the type of the attribute
     * @param attMapped true if the attribute is stored in a column of the class's table
     * @param handler reads and writes the attribute's value, may be null
     * @param columnName the column of a mapped attribute
     * @param columnType the type of the column of a mapped attribute
     */
    @Override
    public void addDynamicAttribute(Class<? extends ORMObject> objectClass, String attributeName,
                    AttributeType attributeType, boolean attMapped, AttributeHandler handler,
                    String columnName, ColumnType columnType)
    {
        ClassDescription description = getORMEngine().getDescriptionManager().getClassDescription(objectClass);
        if (description == null)
        {
            throw new IllegalArgumentException("No ORM class description for " + objectClass.getName());
        }
        ClassDescriptionImpl classDescription = (ClassDescriptionImpl)description;
        AttributeDescriptionImpl attribute = new AttributeDescriptionImpl(classDescription, true);
        attribute.setAttributeName(attributeName);
        attribute.setAttributeType(attributeType);
        if (attMapped)
        {
            attribute.setColumnName(columnName);
            attribute.setColumnType(columnType);
        }
        if (handler != null)
        {
            attribute.setAttributeHandler(handler);
        }
        classDescription.addAttributeDescription(attribute);
        if (attMapped)
        {
            // the column in the class's table and the attribute's mapping to it, as the deployment
            // maps the attributes of the descriptors
            ClassMappingImpl classMapping = (ClassMappingImpl)getORMEngine().getMappingManager().getClassMapping(description);
            // a mapped attribute of the same name gives way, as its description does
            classMapping.removeAttributeMapping(attributeName);
            TableDescriptionImpl table = (TableDescriptionImpl)classMapping.getTableDescription();
            ColumnDescription column = table.getColumnDescription(attribute.getColumnName());
            if (column == null)
            {
                ColumnDescriptionImpl newColumn = new ColumnDescriptionImpl(table);
                newColumn.setColumnName(attribute.getColumnName());
                newColumn.setColumnType(columnType);
                table.addColumnDescription(newColumn);
                column = newColumn;
            }
            AttributeMappingImpl mapping = new AttributeMappingImpl(classMapping);
            mapping.setAttributeDescription(attribute);
            mapping.setColumnDescription(column);
            classMapping.addAttributeMapping(mapping);
        }
    }

    /**
     * @param cartridgeName the name of a cartridge
     * @return the names of the ORM classes of the cartridge (may be empty)
     */
    @Override
    public List<String> getORMClasses(String cartridgeName)
    {
        List<String> classes = ormClassesByCartridge.get(cartridgeName);
        return classes == null ? Collections.<String>emptyList() : classes;
    }

    /**
     * Stops the ORM engine, if it was created.
     */
    public void onShutdownHook()
    {
        ORMEngine current = engine;
        if (current != null)
        {
            current.stop();
        }
    }
}
