package com.cyrinor.beehive.core.internal.series;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * The class <code>BasicSeriesEntryPOFactory</code> provides the functionality to create, remove,
 * and access persistent objects of type <code>BasicSeriesEntryPO</code>. Nearly all the
 * methods are delegated to the ORM engine but it is possible to implement special
 * implementations for every business class.
 *
 */
public class BasicSeriesEntryPOFactory extends Factory
{
    /**
    * The name of the business object factory is required by the factory manager
    * to register and access a the factory later.
    */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.series.BasicSeriesEntryPO";

    /**
    * Create an instance of the <code>BasicSeriesEntryPOFactory</code> class.
    * This constructor is called by the factory manager to instantiate the
    * factory class.
    *
    * @param   ormEngine           the ORM engine instance used at runtime.
    * @param   classDescription    description of the business object class.
    */
    public BasicSeriesEntryPOFactory(final ORMEngine ormEngine, final ClassDescription classDescription)
    {
        // Each construction overwrites the static attribute descriptions of BasicSeriesEntryPO, so
        // the last factory built wins. The names must match the attributes in the class
        // description.
        super(ormEngine, classDescription);

        // retrieve available attribute descriptions
        BasicSeriesEntryPO.identifierAttribute = classDescription.getAttributeDescription("identifier");
        BasicSeriesEntryPO.numberPatternAttribute = classDescription.getAttributeDescription("numberPattern");
        BasicSeriesEntryPO.sequenceNameAttribute = classDescription.getAttributeDescription("sequenceName");
        BasicSeriesEntryPO.ocaAttribute = classDescription.getAttributeDescription("oca");
    }

    /**
    * Create a new persistent object in the persistent store based on
    * the specified <em>primary key</em>.
    *
    * @param   identifier - identifier of attribute 'identifier'.
    * @param   numberPattern - value for the attribute 'numberPattern'.
    * @param   sequenceName - value for the attribute 'sequenceName'.
    *
    * @return  instance of persistent object created.
    */
    public BasicSeriesEntryPO create(final String identifier, final String numberPattern, final String sequenceName)
    {
        // Create a primary key instance
        BasicSeriesEntryPOKey key = new BasicSeriesEntryPOKey(identifier);

        // Ask the persistence manager to create a new instance of a persistent
        // object specifying its class description for internal use.
        BasicSeriesEntryPO instance = (BasicSeriesEntryPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());

        // Set all the arguments - NOTE: during creation the 'on change' methods
        // are not called.
        instance.setAttributeValue(BasicSeriesEntryPO.numberPatternAttribute, numberPattern);
        // Attributes are set directly rather than through the setters, so onChange is not
        // triggered. The identifier is not set here because the key carries it.
        instance.setAttributeValue(BasicSeriesEntryPO.sequenceNameAttribute, sequenceName);

        // Return the newly created instance
        return instance;
    }

    /**
    * Removes an existing persistent object in the persistent store based on
    * the specified <em>primary key</em>.
    *
    * @param   key - instance of the primary key.
    */
    public void remove(BasicSeriesEntryPOKey key)
    {
        // Removing an unknown key is a silent no-op.
        BasicSeriesEntryPO object = getObjectByPrimaryKey(key);

        if (object != null)
            object.remove();
    }

    /**
    * Retrieve an instance of the persistent object based on the specified
    * <em>primary key</em>.
    *
    * @param   key - instance of the primary key.
    *
    * @return  instance of persistent object found.
    *
    * @throws  FinderException a finding error occurred.
    */
    public BasicSeriesEntryPO findByPrimaryKey(BasicSeriesEntryPOKey key) throws FinderException
    {
        // The find variants report a missing object through FinderException. The
        // getObjectByPrimaryKey variants return null instead, which is what the series provider
        // relies on.
        return (BasicSeriesEntryPO)super.findByPrimaryKeyObject(key);
    }
    
    /**
    * Get an instance of the persistent object based on the specified
    * <em>primary key</em>. If no instance could be found, <code>null</code>
    * will be returned.
    *
    * @param   key - instance of the primary key.
    *
    * @return  instance of persistent object found.
    */
    public BasicSeriesEntryPO getObjectByPrimaryKey(BasicSeriesEntryPOKey key)
    {
        return (BasicSeriesEntryPO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
    * Retrieve an instance of the persistent object based on the specified
    * <em>primary key</em> and on the given <em>find mode</em>.
    *
    * @param   key - instance of the primary key.
    * @param   mode - instance of the find mode.
    *
    * @return  instance of persistent object found.
    *
    * @throws  FinderException a finding error occurred.
    */
    public BasicSeriesEntryPO findByPrimaryKey(BasicSeriesEntryPOKey key, FindMode mode) throws FinderException
    {
        return (BasicSeriesEntryPO)super.findByPrimaryKeyObject(key, mode);
    }
    
    /**
    * Get an instance of the persistent object based on the specified
    * <em>primary key</em> and on the given <em>find mode</em>.
    * If no object could be found, <code>null</code> will be returned.
    *
    * @param   key - instance of the primary key.
    * @param   mode - instance of the 'find mode' to use.
    *
    * @return  instance of persistent object found.
    */
    public BasicSeriesEntryPO getObjectByPrimaryKey(BasicSeriesEntryPOKey key, FindMode mode)
    {
        return (BasicSeriesEntryPO)super.getObjectByPrimaryKeyObject(key, mode);
    }

}
