package com.cyrinor.beehive.orm.internal.description;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.TableDescription;
import com.cyrinor.beehive.orm.internal.engine.ManagerImpl;
import com.cyrinor.beehive.orm.internal.util.ClassUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of DescriptionManager.
 */
public class DescriptionManagerImpl extends ManagerImpl implements DescriptionManagerInternal {
    /**
     * List of class descriptions
     */
    private final List<ClassDescription> classDescriptions = new ArrayList<ClassDescription>();

    /**
     * Map of class descriptions
     */
    private final Map<Class<ORMObject>, ClassDescription> classMap = new HashMap<Class<ORMObject>, ClassDescription>();

    /**
     * Map of class descriptions
     */
    private final Map<Class<? extends ORMObjectKey>, ClassDescription> keyMap = new HashMap<Class<? extends ORMObjectKey>, ClassDescription>();

    /**
     * List of table descriptions
     */
    private final List<TableDescription> tableDescriptions = new ArrayList<TableDescription>();

    /**
     * Map of table descriptions
     */
    private final Map<String, TableDescription> tableMap = new HashMap<String, TableDescription>();

    /**
     * Method addClassDescription has the following parameters: A reference to
     * an object of the
     * {@link com.cyrinor.beehive.orm.internal.description.ClassDescriptionImpl}
     * class. Method is declared public. Method has the following return value:
     * The return value has no type.
     *
     * @param classDesc A reference to an object of the
     *        {@link com.cyrinor.beehive.orm.internal.description.ClassDescriptionImpl}
     *        class.
     */
    public void addClassDescription(ClassDescriptionImpl classDesc) {
        classDescriptions.add(classDesc);
        // Map keys are read now, so the persistent and key classes must be set before registering,
        // and later changes to them are not reflected. Registering a class twice adds a second
        // list entry, while the maps keep only the last.
        classMap.put(classDesc.getPersistentClass(), classDesc);
        keyMap.put(classDesc.getPrimaryKeyClass(), classDesc);
        if (classDesc.hasAlternateKey()) {
            // The alternate key class maps to the same description, so a lookup with either a
            // primary or an alternate key object finds the class.
            keyMap.put(classDesc.getAlternateKeyClass(), classDesc);
        }
    }

    /**
     * Method getClassDescription has the following parameters: The parameter
     * className has the following type: java.lang.String
     * 
     * Method is declared public. Method has the following return value: A
     * reference to an object of the
     * {@link com.cyrinor.beehive.orm.capi.description.ClassDescription}
     * interface.
     *
     * @param className The parameter className has the String type
     * @return  A reference to an object of the
     *         {@link com.cyrinor.beehive.orm.capi.description.ClassDescription}
     *         interface.
     */
    public ClassDescription getClassDescription(String className) {
        return getClassDescription(ClassUtils.getClass(className));
    }

    /**
     * Method getClassDescription has the following parameters: The parameter
     * persistentClass has the following type: java.lang.Class
     * 
     * Method is declared public. Method has the following return value: A
     * reference to an object of the
     * {@link com.cyrinor.beehive.orm.capi.description.ClassDescription}
     * interface.
     *
     * @param persistentClass The parameter persistentClass has a java Class
     * @return  A reference to an object of the
     *         {@link com.cyrinor.beehive.orm.capi.description.ClassDescription}
     *         interface.
     */
    public ClassDescription getClassDescription(Class<?> persistentClass) {
        // Only an exact class match is found. A class whose own description was not registered
        // yields null, even if a superclass was registered.
        return classMap.get(persistentClass);
    }

    /**
     * Method getClassDescription has the following parameters: The parameter
     * primaryKey has the following type: java.lang.object(com.cyrinor.
     * beehive.orm.capi.common.ORMObjectKey)
     * 
     * Method is declared public. Method has the following return value: A
     * reference to an object of the
     * {@link com.cyrinor.beehive.orm.capi.description.ClassDescription}
     * interface.
     *
     * @param primaryKey The parameter primaryKey has java Object from the
     *        {@link com.cyrinor.beehive.orm.capi.common.ORMObjectKey}
     * @return  A reference to an object of the
     *         {@link com.cyrinor.beehive.orm.capi.description.ClassDescription}
     *         interface.
     */
    public ClassDescription getClassDescription(ORMObjectKey primaryKey) {
        // Keyed by the key object's run-time class. A null key throws NullPointerException.
        return keyMap.get(primaryKey.getClass());
    }

    /**
     * Method getClassDescriptions has the following parameters: This method has
     * no parameters.
     * 
     * Method is declared public. Method has the following return value:
     * java.util.List&lt;com.cyrinor.beehive.orm.capi.description.
     * ClassDescription&gt;.The return value has the List type.
     *
     * @return Return value has the java List&lt;ClassDescription&gt; type.
     */
    public List<ClassDescription> getClassDescriptions() {
        // Returns the live list, so changes made by callers affect this manager.
        return classDescriptions;
    }

    /**
     * Method addTableDescription has the following parameters: A reference to
     * an object of the
     * {@link com.cyrinor.beehive.orm.internal.description.TableDescriptionImpl}
     * class is used as a parameter.
     * 
     * Method is declared public. Method has the following return value: The
     * return value has no type.
     *
     * @param tableDesc A reference to an object of the
     *        {@link com.cyrinor.beehive.orm.internal.description.TableDescriptionImpl}
     *        class.
     */
    public void addTableDescription(TableDescriptionImpl tableDesc) {
        tableDescriptions.add(tableDesc);
        // The table name is read at add time and matched exactly. A second table with the same
        // name replaces the map entry, but both stay in the list.
        tableMap.put(tableDesc.getTableName(), tableDesc);
    }

    /**
     * Method getTableDescription has the following parameters: The parameter
     * tableName has the following type: java.lang.String
     * Method is declared public. Method has the following return value: A
     * reference to an object of the
     * {@link com.cyrinor.beehive.orm.capi.description.TableDescription}
     * interface.
     *
     * @param tableName The parameter tableName has a String
     * @return  A reference to an object of the
     *         {@link com.cyrinor.beehive.orm.capi.description.TableDescription}
     *         interface.
     */
    public TableDescription getTableDescription(String tableName) {
        // Null for an unknown name.
        return tableMap.get(tableName);
    }

    /**
     * Method getTableDescriptions has the following parameters: This method has
     * no parameters.
     * 
     * Method is declared public. Method has the following return value:
     * java.util.List&lt;com.cyrinor.beehive.orm.capi.description.
     * TableDescription&gt;.The return value has the List type.
     *
     * @return Return value has the List&lt;TableDescription&gt; type.
     */
    public List<TableDescription> getTableDescriptions() {
        return tableDescriptions;
    }

}
