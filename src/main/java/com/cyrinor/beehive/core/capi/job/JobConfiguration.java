package com.cyrinor.beehive.core.capi.job;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

import java.util.Date;
import java.util.List;

/**
 * A JobConfiguration represents the configuration data for a job.
 * Creating this configuration does not immediately result in the job
 * to run. It will only schedule the job for execution, the actual time depends on the assigned
 * <code>JobCondition</code> and server settings. 
 * The JobConfiguration is divided into three different categories. 
 * 
 * <ul>
 * <li>
 * The first category is resource based. This category contains the information about the job itself, 
 * the data required for execution. This includes pipeline name, start node name, server name, locks. 
 * </li>
 * <li>
 * The second category is time based. This category contains the conditions and the enabled/disabled status. 
 * </li>
 * <li>
 * The third category is data regarding the status of the job, lastExecutionTime, lastExecutionDuration and CurrentProcessID.
 * </li>
 * </ul>
 * 
 */

public interface JobConfiguration extends ExtensibleObject
{

    /**
     * Return <code>true</code> of <code>false</code> if a password could not be
     * resolved or not.
     * 
     * @return <code>true</code> if the password is <code>null</code> or
     *         <code>false</code> if otherwise.
     */
    boolean getPasswordNull();


    /**
     * Returns the password for this <code>JobConfiguration</code>.
     * 
     * @return the password for this <code>JobConfiguration</code>
     */
    String getPassword();


    /**
     * Set this <code>JobConfiguration</code>s password null or not.
     * 
     * @param flag
     *            a boolean value which determines if the attribute should be
     *            set <code>null</code>.
     */
    void setPasswordNull(boolean flag);


    /**
     * Sets the password for this <code>JobConfiguration</code>.
     * 
     * @param newPassword
     *            the new password for this <code>JobConfiguration</code>.
     */
    void setPassword(String newPassword);


    /**
     * This method will set the List of required resources obtained
     * from the job.xml file.
     *
     * <pre>
     * &lt;job-description xmlns:xsi=&quot;http://www.w3.org/2001/XMLSchema-instance&quot; xsi:noNamespaceSchemaLocation=&quot;job.xsd&quot;&gt;
     *   &lt;job-name&gt;RPUpdateObjectIDs&lt;/job-name&gt;
     *   &lt;descriptions&gt;
     *      &lt;en&gt;Update domain object ID's, needed by routing.&lt;/en&gt;
     *   &lt;/descriptions&gt;
     *   &lt;category&gt;Routing&lt;/category&gt;
     *   &lt;pipeline-name&gt;RoutingObjectIDExport&lt;/pipeline-name&gt;
     *   &lt;start-node-name&gt;Start&lt;/start-node-name&gt;
     *   &lt;initially-enabled&gt;true&lt;/initially-enabled&gt;
     *   &lt;required-resources&gt;
     *         &lt;resource-name&gt;Resource1&lt;/resource-name&gt;
     *         &lt;resource-name&gt;Resource2&lt;/resource-name&gt;
     *   &lt;/required-resources&gt;
     * &lt;/job-description&gt;
     * </pre>
     * 
     * @param requiredResources the names of the required resources
     */
    void setRequiredResources(List requiredResources);


    /**
     * Gets the List of required resources for this {@code JobConfiguration}.
     * @return a <code>List</code> of Strings, null if the {@code JobConfiguration} uses no resources.
     */
    List getRequiredResources();


    /**
     * Returns the business status for this job. It can be used to indicate further
     * information about the execution.
     * 
     * @return the extended status information
     */
    int getExtendedStatus();


    /**
     * Gets the name for this <code>JobConfiguration</code>.
     * 
     * @return the name for this <code>JobConfiguration</code>.
     */
    String getName();


    /**
     * Sets a new name for this <code>JobConfiguration</code>.
     * 
     * @param newName
     *            the new name for this <code>JobConfiguration</code>.
     */
    void setName(String newName);


    /**
     * Gets the description for this <code>JobConfiguration</code>.
     * 
     * @return the description for this <code>JobConfiguration</code>.
     */
    String getDescription();


    /**
     * Set the description for this <code>JobConfiguration</code>.
     * 
     * @param newDescription the description for this <code>JobConfiguration</code>.
     */
    void setDescription(String newDescription);


    /**
     * Gets the name of the pipeline this <code>JobConfiguration</code> is
     * referring to.
     * 
     * @return the name of the pipeline this <code>JobConfiguration</code> is
     *         referring to.
     */
    String getPipelineName();


    /**
     * Sets the name of the pipeline this <code>JobConfiguration</code> is
     * referring to.
     * 
     * @param name
     *            the name of the pipeline this <code>JobConfiguration</code> is
     *            referring to.
     */
    void setPipelineName(String name);


    /**
     * Gets the name of the start node of the pipeline this
     * <code>JobConfiguration</code> is referring to.
     * 
     * @return the name of the start node name of the pipeline this
     *         <code>JobConfiguration</code> is referring to.
     */
    String getStartNodeName();


    /**
     * Sets the name of the start node of the pipeline this
     * <code>JobConfiguration</code> is referring to.
     * 
     * @param nodeName
     *            the name of the start node of the pipeline this
     *            <code>JobConfiguration</code> is referring to.
     */
    void setStartNodeName(String nodeName);

    /**
     * The name of the server, this job will be executed.
     * 
     * @return the servername
     */
    String getServerName();

    /**
     * Sets the name of the server the {@code JobConfiguration} should
     * run on.
     * 
     * @param servername the name of the server
     */
    void setServerName(String servername);

    /**
     * Gets the name of the domain user associated with this job.
     * 
     * @return the name of the domain user associated with this job
     */
    String getLogin();


    /**
     * Sets the name of the domain user associated with this job.
     * 
     * @param userName
     *            the name of the domain user associated with this job.
     */
    void setLogin(String userName);


    /**
     * Returns <code>true</code> if this <code>JobConfiguration</code> is
     * enabled, otherwise <code>false</code> is returned.
     * 
     * @return <code>true</code> if this <code>JobConfiguration</code> is
     *         enabled, otherwise <code>false</code>.
     */
    boolean isEnabled();


    /**
     * Submits a new enabled/disabled flag for this
     * <code>JobConfiguration</code>.
     * 
     * @param isEnabled
     *            <code>true</code> if the <code>JobConfiguration</code> you
     *            want to submit has be enabled, otherwise <code>false</code>.
     */
    void setEnabled(boolean isEnabled);


    /**
     * Returns the date and time this job has been executed the last time.
     * 
     * @return the date and time this job has been executed the last time.
     */
    Date getLastExecutionTime();


    /**
     * Returns <code>true</code> if the getLastExecutionTime attribute for this
     * <code>JobConfiguration</code> is not set, otherwise <code>false</code>.
     * 
     * @return <code>true</code> if this attribute has not been set, otherwise
     *         <code>false</code>.
     */
    boolean getLastExecutionTimeNull();


    /**
     * Returns the duration this job has run the last time.
     * 
     * @return the duration this job has run the last time.
     */
    int getLastExecutionDuration();


    /**
     * Returns <code>true</code> if the getLastExecutionDuration attribute for this
     * <code>JobConfiguration</code> is not set, otherwise <code>false</code>.
     * 
     * @return <code>true</code> if this attribute has not been set, otherwise
     *         <code>false</code>.
     */
    boolean getLastExecutionDurationNull();


    /**
     * Gets the status of this <code>JobConfiguration</code>.
     * 
     * @return the status of this <code>JobConfiguration</code>.
     * @see JobConstants
     */
    int getStatus();


    /**
     * Gets the hostname this JobConfiguration is executed.
     * 
     * @return the hostname this JobConfiguration is executed.
     */
    String getHostName();


    /**
     * Gets the installation ID related to this JobConfiguration is executed.
     * 
     * @return the installation ID related to this JobConfiguration is executed.
     */
    String getInstallationID();


    /**
     * Sets the hostname this <code>JobConfiguration</code> will be working on.
     * 
     * @param hostName
     *            the hostname this <code>JobConfiguration</code> will be
     *            working on.
     */
    void setHostName(String hostName);


    /**
     * Sets the installation ID this <code>JobConfiguration</code> will be working on.
     * 
     * @param installationID
     *            the installation ID this <code>JobConfiguration</code> will be
     *            working on.
     */
    void setInstallationID(String installationID);


    /**
     * Returns the dataCenter this JobConfiguration belongs to.
     * @return the dataCenter this JobConfiguration belongs to.
     */
    String getDataCenter();


    /**
     * Sets the dataCenter this {@code JobConfiguration}
     * belongs to.
     * 
     * @param newDataCenter
     *            the dataCenter the {@code JobConfiguration}
     *            should run on.
     */
    void setDataCenter(String newDataCenter);


    /**
     * Returns <code>true</code> if the getDataCenter attribute for this
     * <code>JobConfiguration</code> is not set, otherwise <code>false</code>.
     * 
     * @return <code>true</code> if this attribute has not been set, otherwise
     *         <code>false</code>.
     */
    boolean getDataCenterNull();


    /**
     * Sets the datacenter value null or not.
     * 
     * @param dataCenterNull the new value for the datacenter null flag
     */
    void setDataCenterNull(boolean dataCenterNull);


    /**
     * Returns the server group for this <code>JobConfiguration</code>.
     * 
     * @return the server group for this <code>JobConfiguration</code>.
     */
    String getServerGroup();


    /**
     * Sets the server group for this <code>JobConfiguration</code>.
     * 
     * @param newServerGroup
     *            the server group for this <code>JobConfiguration</code>.
     */
    void setServerGroup(String newServerGroup);


    /**
     * Returns <code>true</code> if the getServerGroup attribute for this
     * <code>JobConfiguration</code> is not set, otherwise <code>false</code>.
     * 
     * @return <code>true</code> if this attribute has not been set, otherwise
     *         <code>false</code>.
     */
    boolean getServerGroupNull();


    /**
     * Sets the server group null or not.
     * 
     * @param serverGroupNull the new value for the server group null flag
     */
    void setServerGroupNull(boolean serverGroupNull);


    /**
     * Returns the id of the process handling this
     * <code>JobConfiguration</code>.
     * 
     * @return the id of the process handling this
     *         <code>JobConfiguration</code>, otherwise <code>null</code>.
     */
    String getCurrentProcessID();


    /**
     * Sets a new process handle for management this
     * <code>JobConfiguration</code>.
     * 
     * @param processID
     *            the ID of the new handling process.
     */
    void setCurrentProcessID(String processID);


    /**
     * Returns <code>true</code> if the CurrentProcess attribute for this
     * <code>JobConfiguration</code> is not set, otherwise <code>false</code>.
     * 
     * @return <code>true</code> if this attribute has not been set, otherwise
     *         <code>false</code>.
     */
    boolean getCurrentProcessIDNull();


    /**
     * Sets the CurrentProcess oid value null or not.
     * 
     * @param currentProcessIDNull the new value for the current process ID null flag
     */
    void setCurrentProcessIDNull(boolean currentProcessIDNull);

    /**
     * Returns the Process attached to this <code>JobConfiguration</code>.
     * 
     * @return the Process attached to this <code>JobConfiguration</code>.
     */
    com.cyrinor.beehive.core.capi.locking.Process getCurrentProcess();

    /**
     * Attaches the assigned Process to this <code>JobConfiguration</code>.
     * 
     * @param newProcess the Process attached to this <code>JobConfiguration</code>.
     */
    void setCurrentProcess(com.cyrinor.beehive.core.capi.locking.Process newProcess);

    /**
     * Returns the <code>JobCondition</code> for this JobConfiguration.
     * 
     * @return the <code>JobCondition</code> for this JobConfiguration.
     */
    JobCondition getJobCondition();

    /**
     * Sets the <code>JobCondition</code> for this JobConfiguration.
     * 
     * @param newJobCondition
     *            the <code>JobCondition</code> for this JobConfiguration.
     */
    void setJobCondition(JobCondition newJobCondition);


    /**
     * The JobConfiguration may belong to an application.
     * 
     * @return the application this job belongs to.
     */
    Application getApplication();


	/**
     * Sets the {@code Application} this job belongs to.
	 * @param application	the Application this job configuration belongs to.
	 */
	void setApplication(Application application);

}
