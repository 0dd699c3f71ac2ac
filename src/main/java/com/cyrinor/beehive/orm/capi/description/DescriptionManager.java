package com.cyrinor.beehive.orm.capi.description;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.engine.Manager;

import java.util.List;

/**
 * The <code>DescriptionManager</code> is resposible for returning meta information 
 * information (<code>ClassDescription</code> and
 * <code>AttributeDescription</code>) about an Business Objects within the 
 * current or specified environment, given a unique name.
 * 
 */
public interface DescriptionManager extends Manager {
    /**
     * Returns the ClassDescription for the Business Object that corresponds
     * to the given name.
     * 
     * @param className A String which is the name of a ClassDescription.
     * 
     * @return the ClassDescription for the Business Object that corresponds
     *         to the given name
     */
    public ClassDescription getClassDescription(String className);

    
    /**
     * Returns the ClassDescription for the given Class.
     * 
     * @param cls The class to get the ClassDescription for.
     * 
     * @return the ClassDescription for the given Class
     */
    public ClassDescription getClassDescription(Class<?> cls);
     

    /**
     * Returns the ClassDescription for persistent business object of the 
     * given class, associated with the given ObjectKey.
     * 
     * @param key The ObjectKey which identifies the persistent Business Object
     *            to return the ClassDescription for.
     * 
     * @return the ClassDescription for persistent business object of the 
     *         given class, associated with the given ObjectKey
     */
    public ClassDescription getClassDescription(ORMObjectKey key);

    
    /**
     * Returns a list of the ClassDescriptions for all the Business Objects in
     * the current environment.
     * 
     * @return a list of the ClassDescriptions for all the Business Objects in
     *         the current environment
     */
    public List<ClassDescription> getClassDescriptions();
    
    
    /**
     * Returns the TableDescription for the database table represented by
     * the given name.  If there is no such table, then null is returned.
     * 
     * @param tableName A String which is the name of a TableDescription.
     * 
     * @return the TableDescription for the table represented by the
     *         given name, or null if there is no such table 
     */
    public TableDescription getTableDescription(String tableName);
    
    
    /**
     * Returns a list of the TableDescriptions for all of the database tables 
     * in the current environment.
     * 
     * @return a list of the TableDescriptions for all of the database tables 
     *         in the current environment
     */
    public List<TableDescription> getTableDescriptions();
}
