/*
 * Creates, removes and looks up WorkflowProcessPOAttributeValuePO objects, each keyed by its
 * owning process's UUID plus a name and a locale ID. The constructor writes the owner relation
 * description into a static field of WorkflowProcessPOAttributeValuePO, and getOwner on every
 * instance reads that field, so a factory must exist before owners are read. Each lookup delegates
 * to the inherited Factory methods and casts the result.
 */
package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

public class WorkflowProcessPOAttributeValuePOFactory extends Factory {

    /**
     * Equals the fully qualified class name of WorkflowProcessPOAttributeValuePO, which is the
     * value getFactoryName returns for instances of that class.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.workflow.WorkflowProcessPOAttributeValuePO";

    /**
     * Instantiates a new workflow process po attribute value po factory.
     *
     * @param persistenceManager
     *            the ORM engine
     * @param classDescription
     *            the class description
     */
    public WorkflowProcessPOAttributeValuePOFactory(
            final ORMEngine persistenceManager,
            final ClassDescription  classDescription) {
        super(persistenceManager, classDescription);

        // This field is static and shared by all instances; each new factory overwrites it with
        // the description taken from its own class description.
        WorkflowProcessPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");

    }

    /**
     * Method create
     * @param name
     * @param localeID
     * @param type
     * @param owner
     * @return WorkflowProcessPOAttributeValuePO
     */
    public WorkflowProcessPOAttributeValuePO create(final String name,
                                                       final String localeID,
                                                       final int type,
                                                       final WorkflowProcessPO owner) {
        // A null owner fails here with a NullPointerException before anything is created. Example:
        // owner UUID "P1", name "priority" and locale "en" give the key (P1, priority, en), and a
        // second call with the same three values builds an equal key.
        final String ownerID = owner.getUUID();
        final WorkflowProcessPOAttributeValuePOKey key = new WorkflowProcessPOAttributeValuePOKey(ownerID, name, localeID);
        final WorkflowProcessPOAttributeValuePO instance = (WorkflowProcessPOAttributeValuePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // Type and owner are written through the generic setAttributeValue and setRelatedObject,
        // not through a setter that calls onChange.
        instance.setAttributeValue(WorkflowProcessPOAttributeValuePO.typeAttribute, new Integer(type));
        instance.setRelatedObject(WorkflowProcessPOAttributeValuePO.ownerRelation, owner);

        return instance;
    }

    /**
     * Method remove
     * @param key
     */
    public void remove(final WorkflowProcessPOAttributeValuePOKey key) {
        final WorkflowProcessPOAttributeValuePO object = this.getObjectByPrimaryKey(key);
        // getObjectByPrimaryKey can yield null for an unknown key, so removing such a key does
        // nothing.
        if (object != null) {
            object.remove();
        }
    }

    /**
     * Method findByPrimaryKey
     * @param key
     * @return WorkflowProcessPOAttributeValuePO
     */
    public WorkflowProcessPOAttributeValuePO findByPrimaryKey(final WorkflowProcessPOAttributeValuePOKey key)
            throws FinderException {
        // The find variants declare FinderException, while the get variants below return the
        // inherited lookup result directly; remove relies on a get variant and treats null as
        // absent.
        return (WorkflowProcessPOAttributeValuePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Method getObjectByPrimaryKey
     * @param key
     * @return WorkflowProcessPOAttributeValuePO
     */
    public WorkflowProcessPOAttributeValuePO getObjectByPrimaryKey(final WorkflowProcessPOAttributeValuePOKey key) {
        return (WorkflowProcessPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Method findByPrimaryKey
     * @param key
     * @param findMode
     * @return WorkflowProcessPOAttributeValuePO
     */
    public WorkflowProcessPOAttributeValuePO findByPrimaryKey(final WorkflowProcessPOAttributeValuePOKey key, final FindMode findMode)
            throws FinderException {
        return (WorkflowProcessPOAttributeValuePO) super.findByPrimaryKeyObject(key, findMode);
    }

    /**
     * Method getObjectByPrimaryKey
     * @param key
     * @param findMode
     * @return WorkflowProcessPOAttributeValuePO
     */
    public WorkflowProcessPOAttributeValuePO getObjectByPrimaryKey(final WorkflowProcessPOAttributeValuePOKey key,
            final FindMode findMode) {
        return (WorkflowProcessPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, findMode);
    }
}
