package com.cyrinor.beehive.core.internal.job;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * @generated
 */
public class JobConfigurationPOAttributeValuePO extends AttributeValuePO {
    /**
     * Role ownerRelation.
     *
     * @generated
     */
    public static RelationDescription ownerRelation;

    /**
     * @generated
     */
    public JobConfigurationPOAttributeValuePO(ORMObjectFactory factory, JobConfigurationPOAttributeValuePOKey key) {
        super(factory, key);
    }

    /**
     * @generated
     */
    public String getFactoryName() {
        return this.getClass().getName();
    }

    /**
     * @deprecated
     * @generated
     */
    @Deprecated
    public void load() {
        this.refresh();
    }

    /**
     * @generated
     */
    public void onChange() {
        super.onChange();
    }

    /**
     * Returns the JobConfigurationPO instance related with this JobConfigurationPOAttributeValuePO instance using the owner role.
     * @generated
     */
    public JobConfigurationPO getOwner() {
        return (JobConfigurationPO)getRelatedObject(ownerRelation);
    }

    public String toString() {
        return "Name: " + getName() + " Value: " + getObject();
    }

}
