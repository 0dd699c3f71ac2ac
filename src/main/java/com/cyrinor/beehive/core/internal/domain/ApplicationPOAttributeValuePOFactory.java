package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/** 
 * This factory is responsible for creating and finding {@link
 * ApplicationPOAttributeValuePO} objects in the database.
 */
public class ApplicationPOAttributeValuePOFactory  extends Factory
{

    /** Qualified factory name. */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.domain.ApplicationPOAttributeValuePO";

    /**
     * Creates the factory and initializes the relation descriptions of
     * {@link ApplicationPOAttributeValuePO}.
     *
     * @param engine the currently used OR Manager representing one persistence unit
     * @param classDescription the class description for ApplicationPOAttributeValuePO
     */
    public ApplicationPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        // Stored in a static field shared by every ApplicationPOAttributeValuePO. create() reads
        // it, so this factory must be constructed before any instance is created. A later factory
        // instance overwrites the value.
        ApplicationPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    /**
     * This method initializes the attributes and relations of the ApplicationPOAttributeValuePO.
     *
     * @param name the name of the AttributeValue.
     * @param localeID the ID of the locale assigned to this attribute.
     * @param type the type of the attribute value. One of the types which are defined in AttributeValue.
     * @param owner the Application, which is 'owning' this AttributeValue.
     * @return The initialized instance of an ApplicationPOAttributeValuePO.
     * @see AttributeValue
     */
    public ApplicationPOAttributeValuePO create(String name, String localeID, int type, ApplicationPO owner)
    {
        // A null owner fails here with a NullPointerException, before any object is created.
        String ownerID = owner.getUUID();
        // The primary key is the triple of owner UUID, attribute name and locale ID. Creating the
        // same triple twice targets the same key.
        ApplicationPOAttributeValuePOKey key = new ApplicationPOAttributeValuePOKey(ownerID, name, localeID);
        ApplicationPOAttributeValuePO instance =
        (ApplicationPOAttributeValuePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // The int type is boxed because attribute values are set as objects.
        instance.setAttributeValue(ApplicationPOAttributeValuePO.typeAttribute, new Integer(type));
        // The owner relation is set after creation and links the value to its application.
        instance.setRelatedObject(ApplicationPOAttributeValuePO.ownerRelation, owner);
        return instance;
    }


    /**
     * Removes an ApplicationPOAttributeValuePO identified by the specified set of values from the database
     *
     * @param key the instance of a primary key
     */
    public void remove(ApplicationPOAttributeValuePOKey key)
    {
        // A key with no stored object is a silent no-op, not an error.
        ApplicationPOAttributeValuePO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Find an application po attribute value po object by the specified primary key and the default find mode.
     * If no object can be found a {@link FinderException} is thrown.
     *
     * @param key   the primary key
     * @return the application po attribute value po object found
     * @throws FinderException an object can not be found
     */
    public ApplicationPOAttributeValuePO findByPrimaryKey(ApplicationPOAttributeValuePOKey key) throws FinderException
    {
        return (ApplicationPOAttributeValuePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Find an application po attribute value po object by the specified primary key and the default find mode.
     * If no object can be found a {@code null} value is returned.
     *
     * @param key   the primary key
     * @return      the application po attribute value po object found or {@code null}
     */
    public ApplicationPOAttributeValuePO getObjectByPrimaryKey(ApplicationPOAttributeValuePOKey key)
    {
        return (ApplicationPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Find an application po attribute value po object by the specified primary key and the defined find mode.
     * If no object can be found a {@link FinderException} is thrown.
     *
     * @param key   the primary key
     * @param mode  the find mode
     * @return      the application po attribute value po object found
     * @throws FinderException an object can not be found
     */
    public ApplicationPOAttributeValuePO findByPrimaryKey(ApplicationPOAttributeValuePOKey key, FindMode mode) throws FinderException
    {
        return (ApplicationPOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Find an application po attribute value po object by the specified primary key and the defined find mode.
     * If no object can be found a {@code null} value is returned.
     *
     * @param key   the primary key
     * @param mode  the find mode
     * @return      the application po attribute value po object found or {@code null}
     */
    public ApplicationPOAttributeValuePO getObjectByPrimaryKey(ApplicationPOAttributeValuePOKey key, FindMode mode)
    {
        return (ApplicationPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
    }

}
