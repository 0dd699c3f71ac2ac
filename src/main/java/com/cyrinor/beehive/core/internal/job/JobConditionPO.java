package com.cyrinor.beehive.core.internal.job;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.core.capi.job.JobCondition;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.io.Serializable;

/**
 * Base persistent object for conditions that belong to one job configuration. The relation to that
 * configuration is set up by JobConditionPOFactory.
 */
public abstract class JobConditionPO extends PersistentObjectPO implements JobCondition
{
    /**
     * RelationDescription instance that refers to the jobConfigurationPO
     * relation of the class description.
     */
    public static RelationDescription jobConfigurationPORelation = null;

    /**
     * Constructor.
     */
    public JobConditionPO(ORMObjectFactory factory, JobConditionPOKey aKey)
    {
        super(factory, aKey);
    }

    /**
     * This returns the name of the factory for this class.
     *
     * @return the fully qualified name of this class.
     */
    @Override
    public String getFactoryName()
    {
        // Uses the runtime class, so each concrete subclass reports its own name.
        return getClass().getName();
    }

    /**
     * Restores the attribute values of this object.
     */
    @Override
    public void load()
    {
        // Loading is a plain refresh of the attribute values from the store.
        refresh();
    }

    /**
     * Notifies that this object is about to change its state.
     */
    @Override
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Get the object referenced by the related attribute.
     *
     * @return       JobConfiguration
     */
    public JobConfigurationPO getJobConfigurationPO()
    {
        // jobConfigurationPORelation is static and stays null until a JobConditionPOFactory has
        // been constructed, so these accessors depend on that having happened first.
        return (JobConfigurationPO) getRelatedObject(jobConfigurationPORelation);
    }

    public void setJobConfigurationPO(JobConfigurationPO instance)
    {
        setRelatedObject(jobConfigurationPORelation, instance);
    }

    /**
     * Get the related (parent) object.
     *
     * @return       JobConfiguration
     */
    @Override
    public JobConfiguration getJobConfiguration()
    {
        return this.getJobConfigurationPO();
    }

    /**
     * Set the related object reference.
     */
    @Override
    public void setJobConfiguration(JobConfiguration instance)
    {
        // Passing a JobConfiguration that is not a JobConfigurationPO fails with a
        // ClassCastException.
        this.setJobConfigurationPO((JobConfigurationPO) instance);
    }


    /**
     * Returns true for any event and job unless a subclass overrides it.
     */
    public boolean isSatisfied(Serializable anEvent, JobConfigurationPO job)
    {
        return true;
    }

}
