package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.internal.job.JobConfigurationPO;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory for JobResourceAssignment
 */
@SuppressWarnings("all")
public class JobResourceAssignmentPOFactory extends Factory
{
    /**
     * the name of this factory
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.locking.JobResourceAssignmentPO";
    /**
     * constructor for the factory
     * @param engine the ORMEngine the objects should be managed by this factory
     * @param classDescription the class description
     */
    public JobResourceAssignmentPOFactory( ORMEngine engine, 
                                           ClassDescription classDescription )
    {
        // The descriptions are written into static fields of JobResourceAssignmentPO, so every
        // instance shares them. Constructing another factory overwrites them with that factory's
        // class description. The names must match the attribute and relation names in the class
        // description.
        super(engine, classDescription);
        
        // initialize the descriptions in this part 
        JobResourceAssignmentPO.resourceIDAttribute = 
            classDescription.getAttributeDescription("resourceID");
        JobResourceAssignmentPO.jobIDAttribute = 
            classDescription.getAttributeDescription("jobID");
        JobResourceAssignmentPO.ocaAttribute = 
            classDescription.getAttributeDescription("oca");
        JobResourceAssignmentPO.resourcePORelation = 
            classDescription.getRelationDescription("resourcePO");
        JobResourceAssignmentPO.jobConfigurationPORelation = 
            classDescription.getRelationDescription("jobConfigurationPO");
    }
    
    /**
     * Creates a new JobResourceAssignmentPO instance and persists it
     * @param jobConfigurationPO the job configuration to assign
     * @param resourcePO the resource to assign
     * @return {@link JobResourceAssignmentPO}
     */
    public JobResourceAssignmentPO create(JobConfigurationPO jobConfigurationPO, ResourcePO resourcePO)
    {
        // create the primary key part
        String resourceID = resourcePO.getUUID();
        // Both arguments are dereferenced before anything is created, so a null job configuration
        // or resource throws NullPointerException and nothing is persisted.
        String jobID = jobConfigurationPO.getUUID();
        // The key takes the resource UUID first and the job UUID second, matching the
        // constructor's parameter order. Swapping the two gives a different key.
        JobResourceAssignmentPOKey key = new JobResourceAssignmentPOKey( resourceID, jobID );

        // create the new persistent object
        JobResourceAssignmentPO jobResourceAssignmentPO = (JobResourceAssignmentPO)
            getEngine().getPersistenceManager().createObject( key, getClassDescription() );

        // set the 1:1 relations
        jobResourceAssignmentPO.setRelatedObject( 
            JobResourceAssignmentPO.resourcePORelation, resourcePO );
        // The relations are attached only after createObject has registered the object under the
        // key. Both relations point to the same objects whose UUIDs form the key.
        jobResourceAssignmentPO.setRelatedObject( 
            JobResourceAssignmentPO.jobConfigurationPORelation, jobConfigurationPO );
        
        return jobResourceAssignmentPO;
    }
    /**
     * deletes a JobResourceAssignmentPO instance
     * @param key {@link JobResourceAssignmentPOKey}
     */
    public void remove(JobResourceAssignmentPOKey key)
    {
        // Removal uses the get variant, and the null check below makes removing an unknown key a
        // no-op. No FinderException is declared on this path.
        JobResourceAssignmentPO instance = getObjectByPrimaryKey(key);
        if (instance != null)
        {
            instance.remove();
        }
    }

    /**
     * Finds a JobResourceAssignmentPO instance by its primary key
     * @param key   {@link JobResourceAssignmentPOKey}
     * @return      {@link JobResourceAssignmentPO}
     * @throws FinderException
     */
    public JobResourceAssignmentPO findByPrimaryKey(JobResourceAssignmentPOKey key) throws FinderException
    {
        return (JobResourceAssignmentPO)super.findByPrimaryKeyObject(key);
    }

    /**
     * Gets an instance for the primary key, if such an instance exists or is
     * created throughout an upper layer business object.
     * @param key {@link JobResourceAssignmentPOKey}
     * @return {@link JobResourceAssignmentPO}
     */
    public JobResourceAssignmentPO getObjectByPrimaryKey(JobResourceAssignmentPOKey key)
    {
        return (JobResourceAssignmentPO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Finds an instance for the primary key.
     * @param key {@link JobResourceAssignmentPOKey}
     * @param findMode   {@link FindMode}
     * @return {@link JobResourceAssignmentPO}
     */
    public JobResourceAssignmentPO findByPrimaryKey(JobResourceAssignmentPOKey key, FindMode findMode) throws FinderException
    {
        return (JobResourceAssignmentPO)super.findByPrimaryKeyObject(key, findMode);
    }

    /**
     * Gets an instance for the primary key.
     * @param key {@link JobResourceAssignmentPOKey}
     * @param findMode   {@link FindMode}
     * @return {@link JobResourceAssignmentPO}
     */
    public JobResourceAssignmentPO getObjectByPrimaryKey(JobResourceAssignmentPOKey key, FindMode findMode)
    {
        return (JobResourceAssignmentPO)super.getObjectByPrimaryKeyObject(key, findMode);
    }


}
