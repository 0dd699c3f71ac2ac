package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 *
 * Factory class to handle the object ApplicationDomainRelationPO.
 * This class creates, deletes and finds objects.
 */
public class ApplicationDomainRelationPOFactory extends Factory
{
    /***
     * The name of the factory class.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.domain.ApplicationDomainRelationPO";

    /**
     * The constructor. Create a new factory object.
     * @param engine The ORM engine.
     * @param classDescription The descriptor of the ApplicationDomainRelationPO.
     */
    public ApplicationDomainRelationPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // Fills the static descriptions of ApplicationDomainRelationPO. The names must match the
        // class description, and this must run before any accessor of that class is used.
        super(engine, classDescription);

        // create the attribute and relation descriptions for the class descriptor
        ApplicationDomainRelationPO.applicationUUIDAttribute = classDescription.getAttributeDescription("applicationUUID");
        ApplicationDomainRelationPO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        ApplicationDomainRelationPO.nameAttribute = classDescription.getAttributeDescription("name");
        ApplicationDomainRelationPO.positionAttribute = classDescription.getAttributeDescription("position");
        ApplicationDomainRelationPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        ApplicationDomainRelationPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
        ApplicationDomainRelationPO.applicationPORelation = classDescription.getRelationDescription("applicationPO");
        ApplicationDomainRelationPO.domainPORelation = classDescription.getRelationDescription("domainPO");
    }

    /**
     * Create a new ApplicationDomainRelationPO in the persistent store.
     * @param name The name of the relation.
     * @param position The position of the relation.
     * @param applicationPO The related applicationPO.
     * @param domainPO The related domainPO.
     * @return ApplicationDomainRelationPO The created ApplicationDomainRelationPO.
     */
    public ApplicationDomainRelationPO create(String name, int position, ApplicationPO applicationPO, DomainPO domainPO)
    {
        // The key is application UUID, name and position. The domain is not part of it, so one key
        // can point to only one domain.
        String applicationUUID = applicationPO.getUUID();

        // create a new object key for the ApplicationDomainRelationPO
        ApplicationDomainRelationPOKey key = new ApplicationDomainRelationPOKey(applicationUUID,
                                                                                name,
                                                                                position);

        // create an object of the type ApplicationDomainRelationPO
        ApplicationDomainRelationPO instance = (ApplicationDomainRelationPO)getEngine().getPersistenceManager()
            .createObject(key, getClassDescription());

        // set the related objects
        instance.setRelatedObject(ApplicationDomainRelationPO.applicationPORelation, applicationPO);
        // Both relations are set after the object is created under its key.
        instance.setRelatedObject(ApplicationDomainRelationPO.domainPORelation, domainPO);

        return instance;
    }

    /**
     * Deletes the specified object of the class ApplicationDomainRelationPO.
     * If there exists an object of the class ApplicationDomainRelationPO with the specified ApplicationDomainRelationPOKey,
     * this object will be deleted.
     * @param key The ApplicationDomainRelationPOKey.
     */
    public void remove(ApplicationDomainRelationPOKey key)
    {
        // Removing a key with no object is a no-op.
        ApplicationDomainRelationPO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Default method reaches an object with a given primary key.
     * @param key Instance of a ApplicationDomainRelationPOKey.
     * @return ApplicationDomainRelationPO The found object.
     * @throws FinderException Throws an exception, if there is no object with the identifier.
     */
    public ApplicationDomainRelationPO findByPrimaryKey(ApplicationDomainRelationPOKey key) throws FinderException
    {
        // Throws FinderException when nothing is found, unlike getObjectByPrimaryKey, which
        // returns null.
        return (ApplicationDomainRelationPO)super.findByPrimaryKeyObject(key);
    }

    /**
     * Reaches an object with a given primary key. Returns null if no object is found.
     * @param key The key.
     * @return ApplicationDomainRelationPO The found object.
     */
    public ApplicationDomainRelationPO getObjectByPrimaryKey(ApplicationDomainRelationPOKey key)
    {
        // Returns null instead of throwing when no object matches.
        return (ApplicationDomainRelationPO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Reaches an object with a given primary key and FindMode.
     * @param key Instance of a ApplicationDomainRelationPOKey.
     * @param mode The find mode
     * @return ApplicationDomainRelationPO The found object.
     * @throws FinderException Throws an exception, if there is no object with the identifier.
     */
    public ApplicationDomainRelationPO findByPrimaryKey(ApplicationDomainRelationPOKey key, FindMode mode) throws FinderException
    {
        return (ApplicationDomainRelationPO)super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Reaches an object with a given primary key. Returns null if no object is found.
     * @param key The key.
     * @param mode The find mode
     * @return ApplicationDomainRelationPO The found object.
     */
    public ApplicationDomainRelationPO getObjectByPrimaryKey(ApplicationDomainRelationPOKey key, FindMode mode)
    {
        return (ApplicationDomainRelationPO)super.getObjectByPrimaryKeyObject(key, mode);
    }

}
