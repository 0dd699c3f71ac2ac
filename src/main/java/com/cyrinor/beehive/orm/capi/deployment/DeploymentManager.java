package com.cyrinor.beehive.orm.capi.deployment;

import com.cyrinor.beehive.orm.capi.engine.Manager;

import java.io.File;
import java.io.InputStream;

/**
 * The <code>DeploymentManager</code> is responsible for deaming the ORM 
 * metamodel to the database.
 * <P>
 * In order to define a metamodel, a name must be specified 
 * for each class, attribute, and relation in the model.  Also, each member 
 * of the model must have another defined name (Id) associated with it that 
 * assists in creating and maintaining schema compatibility between instances
 * of the model that exist in the persistent store, and instances of the model
 * that are in an application's memory.  These names also assist in 
 * maintaining schema compatibility between multiple deployments that could use
 * the same persistent store.
 * 
 */
public interface DeploymentManager extends Manager
{
    /**
     * Used to define a model in the database which can be modified and
     * added to.
     *  
     * @param file
     */
    public void addDeployment(File file);

    /**
     * Used to define a model in the database which can be modified and
     * added to.
     *  
     * @param stream
     */
    public void addDeployment(InputStream stream);
    
    /** 
     * A simple helper method which takes a String which represents the path
     * of the File on the file system.
     * 
     * @param filename
     */
    public void addDeployment(String filename);
    
}
