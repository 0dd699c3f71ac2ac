package com.cyrinor.beehive.core.internal.job;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * @generated
 */
public class JobConfigurationPOAttributeValuePOFactory extends Factory {
    /** The factory name constant **/
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.job.JobConfigurationPOAttributeValuePO";

    /**
     * @generated
     */
    public JobConfigurationPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription) {
        super(engine, classDescription);
        JobConfigurationPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    /**
     * @generated
     */
    public JobConfigurationPOAttributeValuePO create(String name, String localeID, int type, JobConfigurationPO owner) {
        String ownerID = owner.getUUID();
        JobConfigurationPOAttributeValuePOKey key = new JobConfigurationPOAttributeValuePOKey(ownerID, name, localeID);
        JobConfigurationPOAttributeValuePO instance = (JobConfigurationPOAttributeValuePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        instance.setAttributeValue(JobConfigurationPOAttributeValuePO.typeAttribute, new Integer(type));
        instance.setRelatedObject(JobConfigurationPOAttributeValuePO.ownerRelation, owner);
        return instance;
    }

    /**
     * @generated
     */
    public void remove(JobConfigurationPOAttributeValuePOKey key) {
        JobConfigurationPOAttributeValuePO object = getObjectByPrimaryKey(key);
        if (object != null) {
            object.remove();
        }
    }

    /**
     * @generated
     */
    public JobConfigurationPOAttributeValuePO findByPrimaryKey(JobConfigurationPOAttributeValuePOKey key) throws FinderException {
        return (JobConfigurationPOAttributeValuePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * @generated
     */
    public JobConfigurationPOAttributeValuePO getObjectByPrimaryKey(JobConfigurationPOAttributeValuePOKey key) {
        return (JobConfigurationPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * @generated
     */
    public JobConfigurationPOAttributeValuePO findByPrimaryKey(JobConfigurationPOAttributeValuePOKey key, FindMode mode) throws FinderException {
        return (JobConfigurationPOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * @generated
     */
    public JobConfigurationPOAttributeValuePO getObjectByPrimaryKey(JobConfigurationPOAttributeValuePOKey key, FindMode mode) {
        return (JobConfigurationPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
    }
}
