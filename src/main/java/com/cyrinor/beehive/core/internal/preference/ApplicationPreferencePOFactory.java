/*
 * Creates, finds and removes ApplicationPreferencePO rows through the ORM engine's persistence
 * manager. It also wires the attribute and relation descriptions that the row class reads and
 * writes. The constructor stores those descriptions in static fields of ApplicationPreferencePO,
 * so a factory must be constructed before any row accessor is used; until then those fields are
 * null. Rows are identified by ApplicationPreferencePOKey, and lookups by application UUID go
 * through the applicationUUID attribute description set here.
 */
package com.cyrinor.beehive.core.internal.preference;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

public class ApplicationPreferencePOFactory extends Factory
{
    /**
     * Equals the fully qualified name of ApplicationPreferencePO, which is also what
     * ApplicationPreferencePO.getFactoryName returns.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.preference.ApplicationPreferencePO";


    public ApplicationPreferencePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);

        // Each assignment writes shared static state, so constructing another factory replaces the
        // descriptions used by every existing row object.
        ApplicationPreferencePO.applicationUUIDAttribute = classDescription.getAttributeDescription("applicationUUID");
        ApplicationPreferencePO.preferenceNameAttribute = classDescription.getAttributeDescription("preferenceName");
        ApplicationPreferencePO.intValueAttribute = classDescription.getAttributeDescription("intValue");
        ApplicationPreferencePO.doubleValueAttribute = classDescription.getAttributeDescription("doubleValue");
        ApplicationPreferencePO.stringValueAttribute = classDescription.getAttributeDescription("stringValue");
        ApplicationPreferencePO.textValueAttribute = classDescription.getAttributeDescription("textValue");
        ApplicationPreferencePO.preferenceDefinitionIDAttribute = classDescription.getAttributeDescription("preferenceDefinitionID");
        ApplicationPreferencePO.ocaAttribute = classDescription.getAttributeDescription("oca");
        ApplicationPreferencePO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
                
        // The relation set here is used by create below and by the row's definition getters and
        // setters.
        ApplicationPreferencePO.prefDefinitionPORelation = classDescription.getRelationDescription("prefDefinitionPO");

    }
    
    public ApplicationPreferencePO create(String applicationUUID, String preferenceName, PreferenceDefinitionPO prefDefinitionPO)
    {
        ApplicationPreferencePOKey key = new ApplicationPreferencePOKey(applicationUUID, preferenceName);
        // The persistence manager builds the object for the key, and the definition relation is
        // set right after so that getPreferenceDefinition on the new row returns it.
        ApplicationPreferencePO instance = (ApplicationPreferencePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        instance.setRelatedObject(ApplicationPreferencePO.prefDefinitionPORelation, prefDefinitionPO);
        return instance;
    }
        
    public void remove(ApplicationPreferencePOKey key)
    {
        // Removing a key with no matching object does nothing.
        ApplicationPreferencePO object = getObjectByPrimaryKey(key);

        if(object != null)
        {
            object.remove();
        }
    }

    /**
     * The find variants declare FinderException while the get variants do not;
     * ApplicationPreferenceMgrImpl uses the get form and checks for null.
     */
    public ApplicationPreferencePO findByPrimaryKey(ApplicationPreferencePOKey key) throws FinderException
    {
        return (ApplicationPreferencePO)super.findByPrimaryKeyObject(key);
    }
    
    public ApplicationPreferencePO getObjectByPrimaryKey(ApplicationPreferencePOKey key)
    {
        return (ApplicationPreferencePO) super.getObjectByPrimaryKeyObject(key);
    }

    public ApplicationPreferencePO findByPrimaryKey(ApplicationPreferencePOKey key, FindMode mode) throws FinderException
    {
        return (ApplicationPreferencePO)super.findByPrimaryKeyObject(key, mode);
    }
    public ApplicationPreferencePO getObjectByPrimaryKey(ApplicationPreferencePOKey key, FindMode mode)
    {
        return (ApplicationPreferencePO) super.getObjectByPrimaryKeyObject(key, mode);
    }

    public Enumeration findByApplicationUUID(String value)
    {
        // Wraps the same collection that getObjectsByApplicationUUID returns.
        return Collections.enumeration(getObjectsByApplicationUUID(value));
    }
    
    public ORMObjectCollection getObjectsByApplicationUUID(String value)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, ApplicationPreferencePO.applicationUUIDAttribute, getClassDescription());
    }
    
    public ORMObjectCollection getObjectsByApplicationUUID(String value, CacheMode cacheMode)
    {
        // The CacheMode is passed through to the persistence manager unchanged.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, ApplicationPreferencePO.applicationUUIDAttribute, getClassDescription(), cacheMode);
    }

    
}
