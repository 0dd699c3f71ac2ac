package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

import java.io.Serializable;

/**
 * Holds only the factory name and primary key, not the object, so the object is fetched anew on
 * each getPOObject call.
 */
public class LocalPOHandle implements Serializable
{

    private String factoryName;

    private ORMObjectKey primaryKey;
    
    /**
     * Constructor.
     * @param factoryName
     * @param primaryKey
     */
    public LocalPOHandle(String factoryName, ORMObjectKey primaryKey)
    {
        this.factoryName = factoryName;
        this.primaryKey = primaryKey;
    }
    
    /**
     * Method that returns the POObject referenced by this handle. The value
     * is looked up on every call.
     * 
     * @return the current POObject value, or null if the factory is not found
     */
    public ORMObject getPOObject()
    {
        ORMObject value = null;
        
        // Looked up on every call. An unknown factory name yields null instead of an exception.
        Factory factory = NamingMgr.getInstance().lookupFactory(this.factoryName);
        if (factory != null)
        {
            value = factory.getObjectByPrimaryKeyObject(this.primaryKey);
            
        }
        return value;
    }
    
    public String getFactoryName()
    {
        return this.factoryName;
    }
    
    public ORMObjectKey getPrimaryKey()
    {
        return this.primaryKey;
    }

}
